import elvira.ContinuousCaseListMem;
import elvira.learning.supervised.flexibleclassifier.FlexibleClassifierMulti;
import elvira.learning.supervised.flexibleclassifier.experimenter.BayesianNetworkSamplerMulti;

import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import weka.core.Instances;

public class MainProgram {

    static int [] arrAttr ={5,10,15,20,25};
    static int [] arrCasesLevels = {25,50,100};
    static int [] arrMissLevels;
    static  int minAttr;
    static  int maxArcs;
    static  int minCardinalityClass;
    static  int maxCardinalityClass;
    static  int minNumberDimensions;
    static  int maxNumberDimensions;
    private static int m_NumFolds;
    private static int m_NumRepeats;
    private static int m_NumAtributes;
    static boolean bUseMOP;
    static boolean bCalculatePairMI;
    static boolean vflag;
    static int m_cv_rule;
    static int m_MaxEvaluation;
    static boolean bPruneMI;
    static double  MITreshold;
    static  int iMaxParents;
    static boolean bGenerateArtificialDB;
    static boolean bTryAllDimCombinations;
    static int iNumArtificialDB;
    static boolean bDBGeneratedSuccesfully;
    static boolean bSaveArtificialDBs;
    static boolean bCalculateStatistiscs;
    static boolean bCalculatePerformance;
    static int iFirstArtificialDB;
    static int [] arrCaseLevelsToSave;
    static String sLearningFiles;
    static String sMissingImStrategies;
    static String sDiscretStrategies;
    static String sFSStrategies;
    static String sModelStrategies;
    static int iMaxPercentMissing;
    static BufferedWriter bwArtificialDBs;

    static void ParseArguments( String [] args ) {
        int i = 0;
        String outputfile    = "";

        outputfile    = "";
        int numArgs = args.length;
        while (i < numArgs) {
            if (args[i].startsWith("-")) {
                // check for options
                String option = args[i++];
                if (option.equals("-verbose")) {
                    System.out.println("verbose mode on");
                    vflag = true;
                };
                if (option.equals("-UseMOP")){
                    System.out.println("Using MOP");
                    bUseMOP = true;
                } ;
                if (option.equals("-UseMIprune")){
                    System.out.println("Using MI prune");
                    bPruneMI = true;
                } ;
                if (option.equals("-GenerateArtificial")){
                    System.out.println("Generate artificial data bases");
                    bGenerateArtificialDB = true;
                } ;
                if (option.equals("-TryAllDimCombinations")){
                    System.out.println("Trying all dimensions combinations");
                    bTryAllDimCombinations = true;
                } ;
                if (option.equals("-SaveArtificialDBs")){
                    System.out.println("Saving generated artificial dbs ...");
                    bSaveArtificialDBs = true;
                } ;
                if (option.equals("-CalculateStatistiscsStoredBDs")){
                    System.out.println("Calculating statistics ...");
                    bCalculateStatistiscs = true;
                } ;
                if (option.equals("-CalculatePairMI")){
                    System.out.println("Calculating MI by pairs ...");
                    bCalculatePairMI = true;
                } ;
                if (option.equals("-CalculatePerformance")){
                    System.out.println("Calculating performance on artificial databases...");
                    bCalculatePerformance = true;
                } ;
                if (option.equals("-fold")) {
                    if (i < args.length) {
                        m_NumFolds = Integer.parseInt(args[i++]);
                    } else {
                        System.err.println("-folds requires a number");
                    }
                    if (vflag)
                        System.out.println("number of folds in cross-validation = "+
                                m_NumFolds);
                }
                if (option.equals("-repeat")) {
                    if (i < args.length) {
                        m_NumRepeats = Integer.parseInt(args[i++]);
                    } else {
                        System.err.println("-repeat requires a number");
                    }
                    if (vflag)
                        System.out.println("number of times cross-validation is repeated = "+
                                m_NumRepeats);
                }

                if (option.equals("-rule")) {
                    if (i < args.length) {
                        m_cv_rule = Integer.parseInt(args[i++]);
                    } else {
                        System.err.println("-rule requires a number from 1 to 3");
                    }
                    if (vflag)
                        System.out.println("Appling rule "+
                                m_cv_rule);
                }
                if (option.equals("-MaxEvaluation")) {
                    if (i < args.length) {
                        m_MaxEvaluation = Integer.parseInt(args[i++]);
                    } else {
                        System.err.println("-MaxEvaluation requires a number superior to 500000");
                    }
                    if (vflag)
                        System.out.println("Max evaluations in MOP learning = "+
                                m_MaxEvaluation);
                }

                if (option.equals("-MIThreshold")) {
                    if (i < args.length) {
                        MITreshold = Double.parseDouble(args[i++]);
                    } else {
                        System.err.println("-MIThreshold requires a number between 0 and 1");
                    }
                    if (vflag)
                        System.out.println("Threhold applied to MI prune = "+
                                MITreshold);
                }
                if (option.equals("-MaxParentes")) {
                    if (i < args.length) {
                        iMaxParents = Integer.parseInt(args[i++]);
                    } else {
                        System.err.println("-MaxParentes requires a number");
                    }
                    if (vflag)
                        System.out.println("Number of parents for MOP models = "+
                                iMaxParents);
                }
                if (option.equals("-NumArtificialDB")) {
                    if (i < args.length) {
                        iNumArtificialDB = Integer.parseInt(args[i++]);
                    } else {
                        System.err.println("-NumArtificialDB requires a number");
                    }
                    if (vflag)
                        System.out.println("Number of artificial data base = "+
                                iNumArtificialDB);
                }
                if (option.equals("-FirstArtificialDB")) {
                    if (i < args.length) {
                        iFirstArtificialDB = Integer.parseInt(args[i++]);
                    } else {
                        System.err.println("-FirstArtificialDB requires a number");
                    }
                    if (vflag)
                        System.out.println("First artificial database id = "+
                                iFirstArtificialDB);
                }
                if (option.equals("-LearningFile")) {
                    if (i < args.length) {
                        sLearningFiles = args[i++];
                        bGenerateArtificialDB = false;
                    } else {
                        System.err.println("-LearningFile requires a file name in current directory followed by a ',' and number of dimensions");
                    }
                    if (vflag)
                        System.out.println("Learning data filename = "+
                                sLearningFiles);
                }
                if (option.equals("-MissingStrategies")) {
                    if (i < args.length) {
                        sMissingImStrategies = args[i++];
                    } else {
                        System.err.println("-MissingStrategies requires a list of numbers comma separated without spaces");
                    }
                    if (vflag)
                        System.out.println("MissingStrategies = "+
                                sMissingImStrategies);
                }

                if (option.equals("-DiscretStrategies")) {
                    if (i < args.length) {
                        sDiscretStrategies = args[i++];
                    } else {
                        System.err.println("-DiscretStrategies requires a list of numbers comma separated without spaces");
                    }
                    if (vflag)
                        System.out.println("DiscretStrategies = "+
                                sDiscretStrategies);
                }

                if (option.equals("-FSSStrategies")) {
                    if (i < args.length) {
                        sFSStrategies = args[i++];
                    } else {
                        System.err.println("-FSSStrategies  requires a list of numbers comma separated without spaces");
                    }
                    if (vflag)
                        System.out.println("Learning data filename = "+
                                sFSStrategies);
                }

                if (option.equals("-ModelStrategies")) {
                    if (i < args.length) {
                        sModelStrategies = args[i++];
                    } else {
                        System.err.println("-ModelStrategies requires a list of numbers comma separated without spaces");
                    }
                    if (vflag)
                        System.out.println("Learning data filename = "+
                                sModelStrategies);
                }

                if (option.equals("-MaxPercentMissing")) {
                    if (i < args.length) {
                        iMaxPercentMissing = Integer.parseInt(args[i++]);
                    } else {
                        System.err.println("-MaxPercentMissing a number between 0 and 100");
                    }
                    if (vflag)
                        System.out.println("MaxPercentMissing = "+
                                iMaxPercentMissing+" percent");
                }
            }
            else {
                // skip arguments that are not options
                i++;
            }
        }

        if (i == args.length)
            System.err.println("Usage: MainProgram [-verbose] [-NumArtificialDB number]"+
                    " [-LearningFile filename]"
            );
        else System.out.println("Success!");
    }

    public static Instances generateArtificialDB (int iNumBD) {
        if (vflag)
            System.out.println("Generating DBs: "+iNumBD+" :"+new Date());

        Random rand = new Random(System.currentTimeMillis());
        BayesianNetworkSamplerMulti BNS = new BayesianNetworkSamplerMulti(System.currentTimeMillis());
        int maxAttr            = 0;      //0.- arrAttr= 5, 1.- arrAttr[1]=10 maxima cantidad de features

        int trainSize = 500;
        maxAttr = rand.nextInt(arrAttr.length);
        int minArcs               = 0;
        int numMaxKernels         = 1024;
        int numMinKernels         = 1;
        int [] arrRelevantVarsLevel = {100, 100, 100};
        int			ProbArcsClassFeature= (rand.nextInt(9)+1)*10;       // probability of a feature being conditioned by a class  *10%
        int			ProbArcsClassClass  = (rand.nextInt(9)+1)*10;       // probability of a class being a parent of another class *10%
        int iMissing = rand.nextInt(arrMissLevels.length);
        int trainTestSize = rand.nextInt(arrCasesLevels.length);
        int iRelevance = rand.nextInt(arrRelevantVarsLevel.length);

        Instances train2 = null;
        ContinuousCaseListMem trainSubDomain;
        ContinuousCaseListMem train = null;
        ArrayList arrStatistics = null;

        FlexibleClassifierMulti domain=null;


        try {

            domain = BNS.flexibleClassifierMulti(ProbArcsClassFeature, ProbArcsClassClass,
                    minCardinalityClass, maxCardinalityClass, minNumberDimensions, maxNumberDimensions,
                    minAttr, arrAttr[maxAttr], minArcs, maxArcs, numMinKernels, numMaxKernels, 10, 10, arrRelevantVarsLevel[iRelevance]);

        }
        catch (Exception ex) {
            ex.printStackTrace();
            ex.getCause();
        }
        try {
            if (vflag)
                System.out.println("Sampling...:"+new Date());

            trainSubDomain = domain.sample(arrCasesLevels[trainTestSize]);
            if (trainSubDomain != null) {
                if (bSaveArtificialDBs){
                    String sCode = ("0"+iNumBD);
                    for (int i=sCode.length(); i<7;i++)
                        sCode = "0"+sCode;
                    for (int iLevels=0; iLevels<arrCaseLevelsToSave.length; iLevels++){
                        train = domain.sample(arrCaseLevelsToSave[iLevels]);

                        if (arrCaseLevelsToSave[iLevels]==arrCasesLevels[trainTestSize])
                            trainSubDomain = train;

                        if (vflag)
                            System.out.println("Saving cases: "+arrCaseLevelsToSave[iLevels]+": "+new Date());
                        SaveCaseListToCSV(train, "ADB_"+sCode+"_"+arrCaseLevelsToSave[iLevels]+".csv", domain.classNodes.size());
                    };
                };
                bwArtificialDBs.write(String.valueOf(iNumBD));
                bwArtificialDBs.flush();
                if (vflag)
                    System.out.println("Calculating sub-domain properties...:"+new Date());
                SaveCaseListToCSV(trainSubDomain, "tempDB.csv", domain.classNodes.size());
                train2 = LoadDataDiscreteAtEnd("tempDB.csv");
                arrStatistics = CalculateDBproperties(trainSubDomain, train2,domain.classNodes.size());

                train2.setClassIndex(train2.numAttributes() - domain.classNodes.size());

                for (int i=0; i< arrStatistics.size(); i++)
                    bwArtificialDBs.write(","+arrStatistics.get(i).toString());
                bwArtificialDBs.write(BayesianNetworkSamplerMulti.sRandomParameters);
                bwArtificialDBs.write(","+arrCasesLevels[trainTestSize]+","+arrMissLevels[iMissing]
                        +","+arrRelevantVarsLevel[iRelevance]+
                        ","+"0."+ProbArcsClassClass+","+"0."+ProbArcsClassFeature+","+"0."+BayesianNetworkSamplerMulti.iProb_f_to_f);
                bwArtificialDBs.flush();

                bDBGeneratedSuccesfully = true;
                // valores perdidos
                if (arrMissLevels[iMissing]>0) {
                    for (int iVar = 0; iVar<train2.classIndex(); iVar++)
                        for (int iInstance =0; iInstance<train2.numInstances(); iInstance++)
                            if (rand.nextInt(100)<=arrMissLevels[iMissing])
                                train2.instance(iInstance).setMissing(iVar);
                };

                if (vflag)
                    System.out.println("End calculating sub-domain properties...:"+new Date());
                return train2;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return train2;
    }

    // Builds one dataset per subset (binary mask) of the class dimensions with more than one dimension
    public static ArrayList GenerateDimsCombinations(Instances dataSet, int iNumDimensions) {
        ArrayList arrCombinations = new ArrayList();
        int              iNumCombinations = (int) Math.pow(2.0, iNumDimensions) - 1;
        int iNumCombinationsAux = 0;
        int              iLastCocient = 0;
        int iNumOnes = 0;
        String sBinary = "";
        while (iNumCombinations>0){
            iNumCombinationsAux = iNumCombinations;
            while (iNumCombinationsAux/2>0){
                sBinary = (iNumCombinationsAux % 2)+sBinary;
                if (iNumCombinationsAux % 2==1)
                    iNumOnes++;
                iNumCombinationsAux = iNumCombinationsAux/2;
            }
            ;
            sBinary = iNumCombinationsAux + sBinary;
            ;
            if (iNumCombinationsAux==1)
                iNumOnes++;
            for (int i=sBinary.length(); i<iNumDimensions;i++)
                sBinary = "0"+sBinary;
            iNumCombinations--;
            if (iNumOnes>1){
                Instances tempDataset =  new Instances(dataSet);
                for (int k = sBinary.length()-1; k>=0; k--)
                    if (sBinary.charAt(k)=='0'){
                        tempDataset.deleteAttributeAt(m_NumAtributes+k);
                    };
                ArrayList arrDataDims = new ArrayList();
                arrDataDims.add(tempDataset);
                arrDataDims.add(iNumOnes);
                arrCombinations.add(arrDataDims);
            }
            iNumOnes = 0;
            sBinary = "";
        };
        return arrCombinations;
    }

}
