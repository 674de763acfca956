/*
 * Runs a benchmark of preprocessing pipelines for multi-dimensional classification, where each
 * dataset ends with NumDimensions nominal class columns placed after its predictors. main either
 * writes the pairwise mutual information of one CSV file, or handles each randomly sampled
 * artificial database or each listed CSV file in turn. For each one it builds datasets for subsets
 * of the class columns, scores a per-dimension naive Bayes baseline, then runs repeated k-fold
 * cross-validation for every chosen combination of model, missing-value, discretization and
 * feature-selection strategy. Scores are written as CSV rows and, for artificial databases,
 * compared to pick the best strategy per criterion. Most state lives in static fields that one
 * step sets and the next reads, such as the dimension count, predictor count, first class index,
 * class cardinalities, the per-instance right/wrong table and the best-score arrays, so the order
 * of calls matters.
 */
import Jama.Matrix;

import elvira.ContinuousCaseListMem;
import elvira.FiniteStates;
import elvira.NodeList;
import elvira.learning.supervised.flexibleclassifier.FlexibleClassifierMulti;
import elvira.learning.supervised.flexibleclassifier.experimenter.BayesianNetworkSamplerMulti;
import elvira.learning.supervised.flexibleclassifier.filtermeasure.MutualInformationK;
import elvira.learning.supervised.flexibleclassifier.statistics.CondGaussianKernel;
import elvira.learning.supervised.flexibleclassifier.statistics.GaussianKernelStat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import umontreal.iro.lecuyer.probdist.GammaDist;

import weka.attributeSelection.AttributeSelection;
import weka.attributeSelection.BestFirst;
import weka.attributeSelection.CfsSubsetEval;
import weka.classifiers.Classifier;
import weka.classifiers.bayes.BayesNet;
import weka.classifiers.bayes.NaiveBayes;
import weka.classifiers.evaluation.NominalPrediction;
import weka.classifiers.meta.AttributeSelectedClassifier;
import weka.core.Attribute;
import weka.core.ContingencyTables;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;
import weka.core.converters.CSVLoader;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.Add;
import weka.filters.unsupervised.attribute.Copy;
import weka.filters.unsupervised.attribute.NumericToNominal;
import weka.filters.unsupervised.attribute.Remove;

public class MainProgram {
	/**
	 * Upper bounds for the number of predictors of a sampled database; generateArtificialDB picks
	 * one entry at random and passes it as the maximum, with minAttr as the minimum.
	 */
	static int[] arrAttr = { 5, 10, 15, 20, 25 };
	/**
	 * Sample sizes for artificial databases; one is chosen at random per database and is also
	 * written to that database's row in the artificial databases file.
	 */
	static int[] arrCasesLevels = { 25, 50, 100 };
	/**
	 * Percent of predictor cells blanked after sampling. With level 10 each cell turns missing
	 * with probability 11/100, because the test is rand.nextInt(100) <= 10.
	 */
	static int[] arrMissLevels = { 0, 10, 25 };
	static int minAttr = 5;
	/**
	 * Bounds passed to the network sampler: maxArcs, used with a minimum of 0 arcs, then the class
	 * cardinality bounds 2 to 4 and the dimension-count bounds 2 to 4.
	 */
	static int maxArcs = 2;
	static int minCardinalityClass = 2;
	static int maxCardinalityClass = 4;
	static int minNumberDimensions = 2;
	static int maxNumberDimensions = 4;
	/**
	 * Natural logarithms of 10 and 2, used to turn natural-log entropies into dits or bits; for
	 * example, dividing a value in nats by log2 gives bits.
	 */
	private static double log10 = Math.log(10);
	private static double log2 = Math.log(2);
	
	// Number of possible dimensions to use
	private static int NumDimensions = 8;
	// Number of folds to perform
	private static int m_NumFolds = 5;
	/**
	 * Number of cross-validation repeats. The repeat number is also the shuffling seed, so repeat
	 * j always uses Random(j). -repeat overrides it, and every table indexed by repeat is sized
	 * from it.
	 */
	private static int m_NumRepeats = 10;
	
	private static int m_NumInstances;	// Absolute number
	private static int m_NumAtributes; // Total number of predictors
	private static int m_NumVars; // Total number of vars (class vars & predictors)
	
	/**
	 * Holds one NominalPrediction array per test instance of the last fold, in test order;
	 * evaluateModel refills it and the fold scoring methods read it.
	 */
	private static FastVector m_PredictionsAll = null;
	
	/**
	 * Per-dimension predictions for the instance being evaluated. evaluateModel allocates a fresh
	 * array before each instance, so the arrays stored in m_PredictionsAll are never shared.
	 */
	public static NominalPrediction[] m_Predictions; // Array with nominal label
	
	/**
	 * Right/wrong table indexed [repeat][fold][dimension][instance], holding 1 for right, 0 for
	 * wrong and -1 for untested. The joint-accuracy loops count a row as right only if every
	 * dimension holds 1.
	 */
	private static int arrAccRightALL[][][][];
	private static int arrBrierRightALL[][][];
	public static int m_FirstClassIndex; // Index (pointer) to the first class variable
	public static int arrDimensionsStatsNumClassNumInstNoMissing[][]; // Info about the clasess VALUES
	
	/**
	 * Optional extra data set. When it is non-null, supervisedDiscretization and
	 * supervisedDiscretizationMulti set its class to the last column, and supervisedDiscretization
	 * replaces it with a copy passed through the same filters as the training data.
	 */
	static Instances dataSetToPredict = null;
	// Keeps if the predictor is discretized
	static ArrayList listPredictorsDiscretization[];	
	
	// Actual Instance Evaluated
	static int iActualInstanceEvaluated = 0;
	// -- Conditional independence tests
	static boolean bUseKononenko = false;
	/**
	 * Product of all class-dimension cardinalities; for example, 2, 3 and 4 values give 24. It
	 * sizes the joint distribution and the loop over other-dimension combinations.
	 */
	static int m_CardClasses = 0; // Contains the cardinality of all the
									// dimensions
	// Boolean to use the net to predict
	static boolean bUseMOP = false;
	/**
	 * Chooses how evaluateModel predicts. True decodes the classifier's joint distribution over
	 * all dimensions; false sums per-dimension distributions over every value combination of the
	 * other dimensions.
	 */
	static boolean bUseJoint = true;
	//Minimun number of cases to be considered in the edge (for CFS)
	static int iMinSampleSizeArtificial = 30;
	/**
	 * Best score per criterion for the current artificial database, in groups of four slots: 0-3
	 * per-dimension accuracy, 4-7 Brier score (kept as minima) and 8-11 joint accuracy. Inside
	 * each group the slots track the missing strategy, discretization, feature selection and the
	 * full pipeline.
	 */
	static double arrBestScores[];
	/**
	 * Baseline scores from EvaluateUniDimensionalNaiveBayes: [0] mean accuracy, [1] joint accuracy
	 * and [2] mean Brier score. main compares them with pipeline slots 3, 11 and 7.
	 */
	static double arrUnidimScores[];
	/**
	 * Name of the strategy that holds the matching slot of arrBestScores; the names are written in
	 * slot order to the artificial databases file.
	 */
	static String arrBestAlgorithm[];
	/**
	 * Best scores indexed [metric][group][position]. The metric is 0 accuracy, 1 joint accuracy or
	 * 2 Brier. The group is 0 missing, 1 discretization, 2 feature selection or 3 pipeline. The
	 * position is the strategy's place in its selection list, or the pipeline counter.
	 */
	static double arrBestScoresPerAlgorithm[][][];
	/**
	 * Baseline scores in the order of the per-algorithm metric rows: accuracy, joint accuracy,
	 * Brier, and then 0.
	 */
	static double arrBestScoresPerAlgorithmUnidim[];
	/**
	 * Joint distribution of the last instance evaluated with the joint method.
	 */
	static double arrProbabilitiesCartesianProduct[];
	static boolean bCalculatePairMI = false;
	protected final static double MIN_SF_PROB = Double.MIN_VALUE;
	static double[] m_CutPoints = null;
	/**
	 * Running count of cut points filled by cutPointsForSubset. It is not reset there, so it must
	 * be 0 before any call that should start a new list.
	 */
	static int iNumCutPoints = 0;
	/**
	 * Counts the classifiers built across every fold, repeat and pipeline of the run.
	 */
	static int iNumRep = 0;
	/**
	 * Place-value multipliers for turning an index into class values. factorIndice covers the
	 * dimensions other than one (updateFactorIndice), factorIndice2 covers all dimensions (joint
	 * decoding), and factorIndice3 is read by descodificarTodo3.
	 */
	protected static int factorIndice[], factorIndice2[], factorIndice3[];
	// Verbose output
	static boolean vflag = false;
	/**
	 * When true, the baseline uses leave-one-out consensual CFS instead of a single CFS run for
	 * training folds with fewer than 100 instances.
	 */
	static boolean fUseLOOCVinCFS = false;
	/**
	 * Number of values of each class dimension, filled by calculateArrNumClassDim from the
	 * training fold before each evaluation.
	 */
	public static int arrNumClasses[];
	/**
	 * Copied into every MultiBN_MOP built by getMultiBN_MOP; -rule sets it.
	 */
	static int m_cv_rule = 1; // Correlation based; 2: Accuracy based
	// -- Optimization control
	static int m_MaxEvaluation = 500;
	// -- Optimization initialization, one weight per dimension
	static double arrDimWeights[] = null;
	// Specific BN parameters.
	static boolean bPruneMI = false;	// Prune arcs with low mutual information
	/**
	 * Mutual information threshold handed to MultiBN_MOP; model strategies 1 to 3 reset it to 0.1
	 * on each fold.
	 */
	static double MITreshold = 0.1;
	/**
	 * Parent limit handed to MultiBN_MOP. Model strategy 1 sets it to 0 and strategy 2 to 1, while
	 * strategy 3 keeps whatever value is current.
	 */
	static int iMaxParents = 0;	// Max number of bayes net parents
	/**
	 * True runs on sampled databases. -LearningFile sets it to false, and main then reads file
	 * names and dimension counts from sLearningFiles.
	 */
	static boolean bGenerateArtificialDB = true; //If false, we are interested in a specific problem in the real domain
	/**
	 * When true, main evaluates every subset of two or more class dimensions separately; otherwise
	 * the dataset is evaluated once with all its dimensions.
	 */
	static boolean bTryAllDimCombinations = true;
	/**
	 * In file mode, controls whether the data statistics are computed and appended to each
	 * baseline summary row.
	 */
	static boolean bCalculateStatisticsRealDomain = true;
	// Number of artificial databases to be used
	static int iNumArtificialDB = 1000;
	/**
	 * Set by generateArtificialDB once a database is sampled and described. main writes the
	 * per-model rows and the winner columns only when it is set, then clears it.
	 */
	static boolean bDBGeneratedSuccesfully = false; // Ensure if the DB were
													// generated successfully
	static boolean bSaveArtificialDBs = false;
	// Specify which functions will be called
	static boolean bCalculateStatistiscs = true;

	static boolean bCalculatePerformance = true;

	/**
	 * Read from -FirstArtificialDB and echoed in verbose mode.
	 */
	static int iFirstArtificialDB = 1;
	/**
	 * Sample sizes saved as separate CSV files when -SaveArtificialDBs is given; each size is
	 * sampled afresh from the same network.
	 */
	static int[] arrCaseLevelsToSave = { 25, 50, 100 };
	/**
	 * Mean joint Brier score. The joint predictor sets it for each instance, and evaluateModel
	 * then overwrites it with the mean over the fold.
	 */
	static double dJointBrierScore = 0;
	
	// Variables that contain variables for testing pipeline computation
	// iPipeline if set to 0 -> it test all the input parameters set.
	static int iPipeline = 0; // if set to 1 -> it loads one set of parameters
	/**
	 * Comma-separated pairs of a file name and its class-dimension count, for example a.csv,3.
	 * main reads each file at an even position and its count right after it.
	 */
	static String sLearningFiles = "MultispecieARI_SR_HR.csv,3";
	/**
	 * Each list holds indexes into the matching name array below: missing strategies into
	 * sMissingStrategies, discretization into sDiscretizationStrategies, feature selection into
	 * sCFSStrategies and models into sMultiDimClassifiersList. Lists are comma-separated, without
	 * spaces.
	 */
	static String sMissingImStrategies = "0,1,2";	
	static String sDiscretStrategies = "0,1,2,3";
	static String sFSStrategies = "3,4,5,8";
	static String sModelStrategies = "0";
	
	
	/**
	 * Receives summary rows for every evaluation in both modes. bwSummaryVars is opened only in
	 * file mode, so every write to it is guarded by !bGenerateArtificialDB.
	 */
	static BufferedWriter bwSummary = null;
	static BufferedWriter bwSummaryVars = null;	
	/**
	 * Open only when sampling databases. bwArtificialDBs gets one row of statistics and winners
	 * per database, and the other four files get per-strategy best scores.
	 */
	static BufferedWriter bwArtificialDBs = null;
	static BufferedWriter bwAcc = null;
	static BufferedWriter bwAccAll = null;
	static BufferedWriter bwBS = null;
	static BufferedWriter bwBSall = null;
	// Date to create log
	static Date dDate = null;
	
	/**
	 * Names indexed by missing strategy number: 0 no imputation, 1 imputation over the
	 * cartesian-product class, 2 imputation per dimension followed by a merge.
	 */
	static String[] sMissingStrategies = { "NI", "CMcart", "CMindiv" };
	/**
	 * Names indexed by discretization strategy number, matching the cases of the discretization
	 * switch in EvaluateMultiDimensionalNaiveBayes.
	 */
	static String[] sDiscretizationStrategies = { "MIDcart", "MIDindiv",
			"MIDmean", "MIDsum" };
	/**
	 * Names indexed by feature-selection strategy number. The same number is passed to multiFSS,
	 * where 5 unites per-dimension selections, 6 intersects three evaluator strategies and 8 uses
	 * the cartesian-product class.
	 */
	static String[] sCFSStrategies = { "0. Unidimensional Dimension 3",
			"1. Unidimensional Dimension 2", "2. Unidimensional Dimension 1",
			"CFSmean", "CFSsum", "CFSindiv",
			"6. Intersection CFS each dimension",
			"7. Unidimensional Dimension 0", "CFScart" };

	/**
	 * Names indexed by model strategy number. 0 uses NaiveBayesMulti, and 1 to 3 use MultiBN_MOP
	 * with different parent and pruning settings.
	 */
	static String[] sMultiDimClassifiersList = { "0. Fully MulNaiveBayes",
			"1. MOP naiveBayes", "2. MOP TAN", "3. MOP MIThreshold 0.1" };

	
	// ------------Parameters for change----------
	static String[] arrSelDiscretization = null;
	/**
	 * Strategy lists split from the strings above in main; entries stay strings and are parsed to
	 * ints where they are used.
	 */
	static String[] arrSelFSS = null;
	static String[] arrSelMissing = null;
	static String[] arrSelModel = null;
	// Maximum percent allowed per dimension
	static int iMaxPercentMissing = 10;
	static int iMaxPercentMissingInClassValue = 25;
	//Flag to calculate feature statistics.
	boolean bCalculateFeatureStatistics = false;
	//Flag to calculate statistics using full domain
	boolean bCalculateFullDomain = false;

	/**
   * Main method.
   *
   */
	
	public static void main(String[] args) {
		
		// In artificial mode this stays empty, so output file names and summary rows built from it
		// carry no source name there.
		String sFuenteDatos = "";				
		int iNumItes = 0;
		
		Instances dataSet;
		
		try {
			
			if (vflag) System.out.println("Starting...");							
						
			// ParseArguments may turn bGenerateArtificialDB off (through -LearningFile) and change
			// fold and repeat counts, so it must run before anything reads them.
			ParseArguments(args);
			
			// In file mode the tokens alternate between file name and dimension count, so
			// "a.csv,3,b.csv,2" gives four tokens; result[0] is also the file used for MI pairs.
			String[] result = sLearningFiles.split(",");
						
			// The lists stay as strings; each element is parsed to an int when it indexes a name
			// array or is passed to an Evaluate method.
			arrSelDiscretization = sDiscretStrategies.split(",");
			arrSelFSS = sFSStrategies.split(",");
			arrSelMissing = sMissingImStrategies.split(",");
			arrSelModel = sModelStrategies.split(",");
			
			// MI-pair mode computes its file and ends without opening any summary writer; the
			// close block at the end tests the same flag.
			if  (bCalculatePairMI) { // Calculate MI between pairs of vars
				CalculateMIPairs(result[0]);
			}
			else {
				// dDate stamps every output file name. Date.getYear counts years since 1900 and
				// getMonth is zero-based, so the names carry those raw numbers.
				dDate = new Date();
					 			
				if (bGenerateArtificialDB) {
					if (vflag) System.out.println("Generating artificial DBs ...");
					
	  				String sFicheroArtificial = "ArtificialDBs_" + dDate.getYear() + "_" + dDate.getMonth() + "_" + dDate.getDate() +
  						"_" + dDate.getHours() + "_" + dDate.getMinutes() + "_" + dDate.getSeconds() + ".csv";
	  				
	  				File fichero = new File (sFicheroArtificial);
		  			// An existing file of the same name is removed so the run starts from an empty
		  			// file; the same is done for each companion file below.
		  			if (fichero.exists()) fichero.delete();
		  			
		  			fichero = new File(sFicheroArtificial);

		  			File ficheroAcc = new File("Acc_" + sFicheroArtificial);
		  			if (ficheroAcc.exists()) ficheroAcc.delete();
		  			
		  			ficheroAcc = new File("Acc_" + sFicheroArtificial);
		  			
		  			File ficheroAccAll = new File("AccAll_" + sFicheroArtificial);
		  			if (ficheroAccAll.exists()) ficheroAccAll.delete();
		  			
		  			ficheroAccAll = new File("AccAll_" + sFicheroArtificial);
		  			
		  			File ficheroBS = new File("BS_" + sFicheroArtificial);
		  			if (ficheroBS.exists()) ficheroBS.delete();
		  			
		  			ficheroBS = new File("BS_" + sFicheroArtificial);
		  			
		  			File ficheroBSall = new File("BSall_" + sFicheroArtificial);
		  			if (ficheroBSall.exists()) ficheroBSall.delete();
		  			
		  			ficheroBSall = new File("BSall_" + sFicheroArtificial);
		  			
		  			// Header of the per-database file. Each later row begins with the database id
		  			// written by generateArtificialDB, followed by its statistics, settings and
		  			// winner columns in this order.
		  			bwArtificialDBs = new BufferedWriter(new FileWriter(sFicheroArtificial));
		  			bwArtificialDBs.write("idDB,");
		  			bwArtificialDBs.write("ClassInteraction_SubDomain,FeatureRedundancy_SubDomain,FeatureRelevance_SubDomain,ClassEntropy_SubDomain,FeatureInteraction_SubDomain,ClassFeatureInteraction_SubDomain," +
		  				"NumClassVariables,NumClassValues,NumTotalClassValues,ClassCardinality," +
		  				"NumPredictors,MaxNumParents," + 		  					
		  				"NumLinksC_C,NumLinksC_F,NumLinksF_F,LinksTotal," +		  					
		  				"NumCases,MissingLevel,VarsRelevanceLevel," + 		   
		  				"Probs_C-C,Probs_F-C,Probs_F-F," +
		  				"WinAccMissing,WinAccDiscret,WinAccFSS,WinAccPipeline,WinBSMissing,WinBSDiscret,WinBSFSS,WinBSPipeline," +
		  				"WinAllAccMissing,WinAllAccDiscret,WinAllAccFSS,WinAllAccPipeline,WinAllBSMissing,WinAllBSDiscret,WinAllBSFSS,WinAllBSPipeline," +
		  				"UnidimWinsAcc,UnidimWinsBS,UnidimWinsAccAll");
	  						  			
		  			// These four files get one row per model and database with the best scores per
		  			// strategy for accuracy, joint accuracy and Brier score; the fourth holds
		  			// placeholders.
		  			bwAcc = new BufferedWriter(new FileWriter(ficheroAcc));
		  			bwAccAll = new BufferedWriter(new FileWriter(ficheroAccAll));
		  			bwBS = new BufferedWriter(new FileWriter(ficheroBS));
		  			bwBSall = new BufferedWriter(new FileWriter(ficheroBSall));
		  			
		  			String sHeaderTestGarciaHerrera = "";
		  			
		  			// Header columns: one per chosen missing strategy, then per discretization,
		  			// then per feature selection, then one per full pipeline in nested missing,
		  			// discretization, selection order, and a final baseline column. The default 3,
		  			// 4 and 4 strategies give 3+4+4+48+1 = 60 columns, and the write loops after
		  			// each model follow the same order.
		  			for (int l = 0; l < arrSelMissing.length; l++)
		  				sHeaderTestGarciaHerrera += sMissingStrategies[Integer.parseInt(arrSelMissing[l])] + ",";
		  			
		  			for (int k = 0; k < arrSelDiscretization.length; k++)
		  				sHeaderTestGarciaHerrera += sDiscretizationStrategies[Integer.parseInt(arrSelDiscretization[k])] + ",";
		  			
		  			for (int m = 0; m < arrSelFSS.length; m++)
		  				sHeaderTestGarciaHerrera += sCFSStrategies[Integer.parseInt(arrSelFSS[m])] + ",";
		  			
		  			for (int l = 0; l < arrSelMissing.length; l++)
		  				for (int k = 0; k < arrSelDiscretization.length; k++)
		  					for (int m = 0; m < arrSelFSS.length; m++)
		  						sHeaderTestGarciaHerrera += sMissingStrategies[Integer.parseInt(arrSelMissing[l])] + "_" + sDiscretizationStrategies[Integer.parseInt(arrSelDiscretization[k])] + "_" +
		  							sCFSStrategies[Integer.parseInt(arrSelFSS[m])] + ",";
		  			
		  			sHeaderTestGarciaHerrera += "UnidimMisDiscFSS";		   
		  			
		  			bwAcc.write(sHeaderTestGarciaHerrera);
		  			bwAccAll.write(sHeaderTestGarciaHerrera);
		  			bwBS.write(sHeaderTestGarciaHerrera);
		  			bwBSall.write(sHeaderTestGarciaHerrera);
		  			
		  			bwAcc.flush();
		  			bwAccAll.flush();
		  			bwBS.flush();
		  			bwBSall.flush();
				}
				else iNumArtificialDB = result.length - 1;
					
				// Collects the names of the files processed.
				ArrayList <String> arrLearningFiles = new ArrayList<String>();
				// Each element is a two-item list of a reduced Instances object and its dimension
				// count.
				ArrayList <ArrayList> arrCombinations = new ArrayList <ArrayList>();				
							
				// Summary file names embed the learning file list with commas replaced by
				// underscores.
				String sFicheroSummary = "Summary__" + sLearningFiles.replace(",", "_") + dDate.getYear()   + "_" + dDate.getMonth() + "_" + dDate.getDate() +
						"_" + dDate.getHours() + "_" + dDate.getMinutes() + "_" + dDate.getSeconds() + ".csv";
				
				String sFicheroSummaryVars = "SummaryVars__" + sLearningFiles.replace(",", "_") + dDate.getYear()   + "_" + dDate.getMonth() + "_" + dDate.getDate() +
						"_" + dDate.getHours() + "_" + dDate.getMinutes() + "_" + dDate.getSeconds() + ".csv";

				File fichero = new File (sFicheroSummary);
				if (fichero.exists()) fichero.delete();
				
				fichero = new File (sFicheroSummaryVars);
				if (fichero.exists()) fichero.delete();
				
				// The summary writer exists in both modes; the per-variable log is opened only for
				// real files.
				bwSummary = new BufferedWriter(new FileWriter(sFicheroSummary));
				
				if (!bGenerateArtificialDB)
					bwSummaryVars = new BufferedWriter(new FileWriter(sFicheroSummaryVars));
								
				/***********************************************************************************************************************************
				 ***********************************************************************************************************************************
				 * This loop is the one to do alternative tests / executions  / combinations. 
				 ***********************************************************************************************************************************
				 ***********************************************************************************************************************************/
				for (int x = 0; x < iNumArtificialDB; x++) {
					String sDims = "";
					
					if (bGenerateArtificialDB) {
						// Reset for each database. Slots 0-3 and 8-11 start at 0 and keep maxima;
						// slots 4-7 start at MAX_VALUE and keep minima.
						arrBestScores = new double[16];					
						Arrays.fill(arrBestScores, 4, 8, Double.MAX_VALUE); // Brier scores: the lower the better
						arrBestAlgorithm = new String[16];
						
						arrUnidimScores = new double[3];
						
						// Per-strategy best scores, sized from the selection lists; the pipeline
						// row has one slot per combination of missing, discretization and
						// selection strategies.
						arrBestScoresPerAlgorithm = new double[4][4][];							
						arrBestScoresPerAlgorithmUnidim = new double[4];
						
						for (int iScore = 0; iScore < 4; iScore++) { 
							arrBestScoresPerAlgorithm[iScore][0] = new double[arrSelMissing.length]; 
							arrBestScoresPerAlgorithm[iScore][1] = new double[arrSelDiscretization.length]; 
							arrBestScoresPerAlgorithm[iScore][2] = new double[arrSelFSS.length]; 
							arrBestScoresPerAlgorithm[iScore][3] = new double[arrSelMissing.length * arrSelDiscretization.length * arrSelFSS.length];
						}
						// The Brier rows for groups 0-2 start at MAX_VALUE so the first Brier
						// score replaces them; the pipeline row is written without comparison.
						for (int iAlgorithm = 0; iAlgorithm < 3; iAlgorithm++)
							Arrays.fill(arrBestScoresPerAlgorithm[2][iAlgorithm], Double.MAX_VALUE); // Brier: the lower the better
						
						// Starts this database's row; generateArtificialDB then appends its id,
						// statistics and settings.
						bwArtificialDBs.write("\n");						
						bwArtificialDBs.flush();
						
						dataSet = generateArtificialDB (x);
						
						// The class columns are those from the class index on, which
						// generateArtificialDB sets to the first class dimension. A null dataset
						// keeps the previous NumDimensions.
						if (dataSet != null)
							NumDimensions = dataSet.numAttributes() - dataSet.classIndex();
						
						// A database with fewer than two class columns is skipped by nulling it.
						if (NumDimensions < 2)
							dataSet = null;
						
						arrCombinations = new ArrayList <ArrayList>();
					}
					else {
						
						arrLearningFiles.add(new String(result[x]));
						
						sFuenteDatos = result[x];
																
						// The dimension count sits right after the file name and must be set
						// before RemoveColumnsMissingData, which reads it.
						NumDimensions = Integer.parseInt(result[x + 1]);
						
						// LoadData also sets m_NumInstances, which RemoveColumnsMissingData uses
						// to compute percentages.
						dataSet = LoadData(sFuenteDatos);
						    
					    dataSet = RemoveColumnsMissingData(dataSet);
						    
					    // Skips the dimension-count token; the loop increment then moves to the
					    // next file name.
					    ++x;		
					}									
						
					if (dataSet != null) { 						

						// GenerateDimsCombinations reads m_NumAtributes, which
						// RemoveColumnsMissingData set in file mode and generateArtificialDB in
						// artificial mode.
						if (bTryAllDimCombinations)
							arrCombinations = GenerateDimsCombinations(dataSet, NumDimensions);   // For this file (sFuenteDatos),  all the possible combinations of the vars are calculated and stored.
						else {
							// Without combinations, the single entry is the whole dataset with all
							// its dimensions.
							ArrayList arrDataDims = new ArrayList();
							arrDataDims.add(dataSet);
							arrDataDims.add(NumDimensions);
							arrCombinations.add(arrDataDims);
						}

						/**************************
						 * For each combination of dimensions, the multi-dimensional algorithms will be  
						 * executed. Different model assumptions and different ways to deal with the missing values
						 * can be assessed.   
						 *******************************/	
																	
						for (int iDimCombinations = 0; iDimCombinations < arrCombinations.size(); iDimCombinations++) {
							
							// iPipeline indexes the pipeline slot written by each evaluation, so
							// it restarts for each combination.
							iPipeline = 0;
							
							if (vflag) System.out.println("Combination :" + iDimCombinations);
							
							if (bTryAllDimCombinations) {
								// Each entry brings its own reduced dataset and dimension count,
								// which replace the globals for this pass.
								ArrayList arrActualCombinationDims = arrCombinations.get(iDimCombinations);    // The list of dimensions to process.
								dataSet = (Instances) arrActualCombinationDims.get(0);  // The data set with the corresponding dims
								NumDimensions = Integer.parseInt( arrActualCombinationDims.get(1).toString());  // Number of dimensions
							}

							// Every helper reads these globals, so they are recomputed for each
							// combination before any evaluation.
							m_NumAtributes = dataSet.numAttributes() - NumDimensions; // Number of features (number of attributes except the class variables)
							m_NumVars = dataSet.numAttributes(); // Total number of variables (class + features)
							m_FirstClassIndex = dataSet.numAttributes() - NumDimensions; // Index (pointer) to the first class variable

							sDims = "";
							
							// Adds an accuracy column and a Brier column per dimension to the
							// summary header.
							for (int k = 0; k < NumDimensions; k++)
								sDims += ",Acc_" + dataSet.attribute(m_NumAtributes + k).name() + ",BS_" + dataSet.attribute(m_NumAtributes + k).name();
							
							// The summary header labels the rows with the combination index in
							// file mode, or with the database number in artificial mode.
							int iNumberBD = iDimCombinations;
							if (bGenerateArtificialDB) iNumberBD = x;
							
							bwSummary.write("Database:" +  iNumberBD + ",MissingStrategy,DiscretStrategy,CFSStragegy,Classifier" + 
									sDims + ",Acc_MeanDimensions,BS_MeanDimensions,Acc_RighALL,NumFeatures,NumIntervals,MeanIntervals,CalibratedBrierScore,ClassInteraction,FeatureRedundancy,FeatureRelevance,ClassEntropy,FeatureInteraction,ClassFeatureInteraction\n");
										
							if (!bGenerateArtificialDB) bwSummaryVars.write("Vars selected and breakpoints for each strategie and fold:\n");
							
							// 1st (Repeats), 2on (NumFolds), 3rd (ones per column (dimension))
							arrAccRightALL = new int [m_NumRepeats][m_NumFolds][NumDimensions][dataSet.numInstances()]; // To store the result accuracy (right/wrong) for each case
							
							// Initialization
							// Init the table that contains the accuracy for each instance
							for (int i = 0; i < m_NumRepeats; i++)
							{
								// Every cell starts at -1, meaning not tested in that repeat and
								// fold; evaluations write 0 or 1, and the joint-accuracy loops
								// skip -1 when counting tested rows.
								for (int j = 0; j < m_NumFolds; j++)
								    {
									for (int k = 0; k < NumDimensions; k++)
									    {
										for (int m = 0; m < dataSet.numInstances(); m++)
											arrAccRightALL[i][j][k][m] = -1;
									    }
								    }
							}
							
							if (vflag) System.out.println("Starting intrinsic data factors calculation and uni-dimensional approach...");
							// The baseline runs first; in artificial mode it stores the baseline
							// scores that main later compares with the best pipelines.
							EvaluateUniDimensionalNaiveBayes(sFuenteDatos, dataSet, false);
							
							// Class value counts and non-missing counts per dimension, read by
							// calculateAccuracyBrierScoreFold for the Brier score.
							arrDimensionsStatsNumClassNumInstNoMissing = DimensionsStatsNumClassNumInstNoMissing(dataSet);
							
							for (int p = 0; p < arrSelModel.length; p++) {
								// iPipeline restarts for each model, so the pipeline slots are
								// overwritten model by model.
								iPipeline = 0;
								for (int l = 0; l < arrSelMissing.length; l++) 
			   		  				for (int k = 0; k < arrSelDiscretization.length; k++)
			   		  					for (int m = 0; m < arrSelFSS.length; m++) {	   		  				  				
			   		  						
			   		  						// The table is reallocated and reset for each
			   		  						// pipeline, so results of one pipeline never enter the
			   		  						// joint-accuracy counts of the next.
			   		  						arrAccRightALL = new int [m_NumRepeats][m_NumFolds][NumDimensions][dataSet.numInstances()]; // To store the result accuracy (right/wrong) for each case
			   		  						
			   		  						for (int i = 0; i < m_NumRepeats; i++)
			   		  						{
			   		  							for (int j = 0; j < m_NumFolds; j++)
			   		  							    {
			   		  								for (int tt = 0; tt < NumDimensions;tt++)
			   		  								    {
			   		  									for (int s = 0; s < dataSet.numInstances(); s++)
			   		  										arrAccRightALL[i][j][tt][s] = -1;	   		  								
			   		  							    }
			   		  							    }
			   		  					        }
			   		  						
			   		  						if (vflag) System.out.println("Starting Multi... Model: " + arrSelModel[p] + ", Miss: " + arrSelMissing[l] + ", Disc: " + arrSelDiscretization[k] + ",FSS:" + arrSelFSS[m]);
			   		  						// Strategy numbers are parsed from the lists; the
			   		  						// positions l, k and m index the per-strategy
			   		  						// best-score arrays.
			   		  						EvaluateMultiDimensionalNaiveBayes(sFuenteDatos, dataSet, Integer.parseInt(arrSelModel[p]), Integer.parseInt(arrSelMissing[l]), 
			   		  								Integer.parseInt(arrSelDiscretization[k]), Integer.parseInt(arrSelFSS[m]), l, k, m);
			   		  						
	
			   		  				}// NEXT FSS							
					
								// After all pipelines of a model, one row per score file is
								// written, following the header's column order.
								if (bGenerateArtificialDB && bDBGeneratedSuccesfully) {
									bwAcc.write("\n");
									bwAccAll.write("\n");
									bwBS.write("\n");
									bwBSall.write("\n");
				   		  						   		  								   		  								   		  							
									// Missing
									for (int iAlgorithm = 0; iAlgorithm < arrSelMissing.length; iAlgorithm++) {
										// Values of the missing-strategy group are rounded to two
										// decimals; the other groups are written as computed.
										bwAcc.write(Math.rint(arrBestScoresPerAlgorithm[0][0][iAlgorithm] * 100) / 100 + ",");
										bwAccAll.write(Math.rint(arrBestScoresPerAlgorithm[1][0][iAlgorithm] * 100) / 100 + ",");
										bwBS.write(Math.rint(arrBestScoresPerAlgorithm[2][0][iAlgorithm] * 100) / 100 + ",");
										bwBSall.write("NOT_IMPLEMENTED" + ",");
									}
							    
									// Discret
									for (int iAlgorithm = 0; iAlgorithm < arrSelDiscretization.length; iAlgorithm++) {
										bwAcc.write(arrBestScoresPerAlgorithm[0][1][iAlgorithm] + ",");
										bwAccAll.write(arrBestScoresPerAlgorithm[1][1][iAlgorithm] + ",");
										bwBS.write(arrBestScoresPerAlgorithm[2][1][iAlgorithm] + ",");
										bwBSall.write("NOT_IMPLEMENTED" + ",");
									}
							    
									// FSS
									for (int iAlgorithm = 0; iAlgorithm < arrSelFSS.length; iAlgorithm++) {
										bwAcc.write(arrBestScoresPerAlgorithm[0][2][iAlgorithm] + ",");
										bwAccAll.write(arrBestScoresPerAlgorithm[1][2][iAlgorithm] + ",");
										bwBS.write(arrBestScoresPerAlgorithm[2][2][iAlgorithm] + ",");
										bwBSall.write("NOT_IMPLEMENTED" + ",");
									}									    					    									
							    
									// Pipelines
									for (int iAlgorithm = 0; iAlgorithm < iPipeline; iAlgorithm++) {
										bwAcc.write(arrBestScoresPerAlgorithm[0][3][iAlgorithm] + ",");
										bwAccAll.write(arrBestScoresPerAlgorithm[1][3][iAlgorithm] + ",");
										bwBS.write(arrBestScoresPerAlgorithm[2][3][iAlgorithm] + ",");
										bwBSall.write("NOT_IMPLEMENTED" + ",");
									}
							    
									// The final column repeats the baseline score of the same
									// metric.
									bwAcc.write(arrBestScoresPerAlgorithmUnidim[0] + "");
									bwAccAll.write(arrBestScoresPerAlgorithmUnidim[1] + "");
									bwBS.write(arrBestScoresPerAlgorithmUnidim[2] + "");
									bwBSall.write("NOT_IMPLEMENTED");
										    					    
									bwAcc.flush();
									bwAccAll.flush();
									bwBS.flush();
									bwBSall.flush();
								}
							} // NEXT MODEL

						} // END for of dimension combs							
				    }// END IF of data load
					
					String sUnidimWins = "";
					
					// Here the data set has finished its processing writing the summary to the DB
					if (bGenerateArtificialDB && bDBGeneratedSuccesfully) {
						// The flag is cleared so a later database that fails is not taken as
						// generated.
						bDBGeneratedSuccesfully = false;
																		
						// Winner names are written in slot order after the settings already on the
						// row.
						for (int iWins = 0; iWins < arrBestAlgorithm.length; iWins++)
			  				bwArtificialDBs.write("," + arrBestAlgorithm[iWins]);
												
						sUnidimWins = "0";
						// Baseline win flags: accuracy (higher is better) against pipeline slot 3,
						// Brier (lower is better) against slot 7, and joint accuracy against slot
						// 11.
						if (arrUnidimScores[0] > arrBestScores[3]) sUnidimWins = "1";
						bwArtificialDBs.write("," + sUnidimWins);
								
						sUnidimWins = "0";
						if (arrUnidimScores[2] < arrBestScores[7]) sUnidimWins = "1";
						bwArtificialDBs.write("," + sUnidimWins);

						sUnidimWins = "0";
						if (arrUnidimScores[1] > arrBestScores[11]) sUnidimWins = "1";
						bwArtificialDBs.write("," + sUnidimWins);								
					}					

				} // END for each DB	

			} // END ELSE of MI pairs
		} // TRY
		catch (Exception e) {
		     e.printStackTrace();
		     e.getCause();
		}						

		try {			
			// Only the writers opened in the current mode are closed.
			if (!bCalculatePairMI) bwSummary.close();			
			if (!bGenerateArtificialDB && !bCalculatePairMI) bwSummaryVars.close();
			if (bGenerateArtificialDB && !bCalculatePairMI) {
				bwArtificialDBs.close();
				bwAcc.close();
				bwAccAll.close();
				bwBS.close();
				bwBSall.close();
			}
		}
		catch (Exception e) {
		     e.printStackTrace();
		     e.getCause();
		}							

		if (vflag) System.out.println("Finalizando...");
	}

    
    
    /**
     * Computes the mutual information of every pair of attributes, together with an
     * asymptotic p-value, and writes the results to a csv file.
     * @param sDataSource The name of the csv file
     */
    private static void CalculateMIPairs(String sDataSource){
    	// LoadData also updates m_NumInstances. A missing file leaves dataSetWeka null and the
    	// filter setup below throws, which the catch prints.
    	Instances dataSetWeka = LoadData(sDataSource);
    	// try-with-resources closes the writer on every path, and each row is flushed so partial
    	// results remain if a later pair fails.
    	try (BufferedWriter bwMI = new BufferedWriter(new FileWriter( "MIpairs__" + sDataSource + ".csv"))) {
	    	bwMI.write("VarPair,MI,2NI,pValue");
	    	double d2N = 0;
	    	double dMI = 0;
	    	double dPvalue = 0;
	    	int iDegreesOfFreedom = 0;
	    	// Use a filter to discretize data
	        NumericToNominal attNominal = new NumericToNominal();
	        // NumericToNominal turns every numeric column into a nominal one with one value per
	        // distinct number, so the counts below treat each exact value as its own category.
	        attNominal.setInputFormat(dataSetWeka);
	        Instances tempWeka = Filter.useFilter(dataSetWeka, attNominal);
	    	// Visits each unordered pair once, with x before y, so n attributes give n(n-1)/2
	    	// rows; four attributes give 6.
	    	for(int x=0;x<tempWeka.numAttributes()-1;x++){
	    		for(int y=x+1;y<tempWeka.numAttributes();y++){
	    			// Joint counts of x (columns) and y (rows) over the instances where both are present
	    			double[][] dContingency = new double[tempWeka.attribute(y).numValues()][tempWeka.attribute(x).numValues()];
	    			double[] priorCounts = new double[tempWeka.attribute(x).numValues()];
	    			for (int iInstance = 0; iInstance < tempWeka.numInstances(); iInstance++){
	    				Instance instance = tempWeka.instance(iInstance);
	    				// Rows missing either value are skipped, so priorCounts and the table
	    				// cover the same rows, and N below is the weighted number of rows holding
	    				// both values.
	    				if (instance.isMissing(x) || instance.isMissing(y)) continue;
	    				dContingency[(int) instance.value(y)][(int) instance.value(x)] += instance.weight();
	    				priorCounts[(int) instance.value(x)] += instance.weight();
	    			}
	    			// MI in bits as H(X) minus H(X given Y); the table rows are y values, so
	    			// entropyConditionedOnRowsDiscreteBits gives H(X|Y). Two identical binary
	    			// attributes split 50/50 give 1 - 0 = 1 bit.
	    			dMI = entropyDiscreteBits(priorCounts) - entropyConditionedOnRowsDiscreteBits(dContingency);
	    			// For N = 100 rows and MI = 0.1 bits, d2N is about 138.6 and the statistic
	    			// d2N*dMI about 13.86.
	    			d2N = 2*Utils.sum(priorCounts)*log2; // 2N, and MI from bits to nats (G statistic)
	    			// Degrees of freedom (|X|-1)(|Y|-1) from the table's column and row counts; a
	    			// 3-valued x with a 2-valued y gives 2.
	    			iDegreesOfFreedom = (dContingency[0].length-1) * (dContingency.length-1);
	    			// barF gives the upper tail of a gamma law with shape df/2 and rate 0.5, which
	    			// is the chi-square law with df degrees, to 5 decimal digits. For example, df
	    			// 1 with statistic 3.84 gives about 0.05.
	    			dPvalue = iDegreesOfFreedom == 0 ? 1 : GammaDist.barF(iDegreesOfFreedom/2.0, 0.5, 5, d2N*dMI); // a constant attribute: G is 0
	    			bwMI.newLine();
	    			bwMI.write(tempWeka.attribute(x).name() + "_" + tempWeka.attribute(y).name() + 
	    					"," + dMI + "," + d2N*dMI + "," + dPvalue);
	    			bwMI.flush();
	    		}
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    		e.getCause();
    	} 
    }

    
    /**
     * Returns the number of class values and number of instances available for each dimension
     * @param dataSet The instance set to consult
     * @return A matrix with [d][0] the number of class values and [d][1] the number of instances without missing value
     */
    private static int[][] DimensionsStatsNumClassNumInstNoMissing(Instances dataSet){
    	// Reads m_NumAtributes for the first class column and m_NumInstances for the total, so
    	// both must describe dataSet. The non-missing count is the total minus Weka's missing
    	// count; 100 rows with 7 missing give 93.
    	int[][] arrStats = new int[NumDimensions][2];
    	for(int iDim=0;iDim<NumDimensions;iDim++){
    		arrStats[iDim][0] = dataSet.attribute(m_NumAtributes+iDim).numValues();
    		arrStats[iDim][1] = m_NumInstances-dataSet.attributeStats(m_NumAtributes+iDim).missingCount;
    	}
    	return arrStats;
    }

    
    /**
     * Deletes the attributes whose percentage of missing data exceeds iMaxPercentMissing
     * @param dataSet The dataset to analyze
     * @return The dataset without the removed attributes
     */
    private static Instances RemoveColumnsMissingData(Instances dataSet){
    	//Remove columns that have more than x% (iMaxPercentMissing) of missing values
    	for(int i=(dataSet.numAttributes()-NumDimensions-1);i>=0;i--)
    		if((double)dataSet.attributeStats(i).missingCount/m_NumInstances*100 > iMaxPercentMissing)
    			dataSet.deleteAttributeAt(i);
    	// Update this information
    	m_NumAtributes = dataSet.numAttributes()-NumDimensions;
		// The loop above runs from the last predictor down, so a deletion never shifts an index
		// still to be visited, and class columns are never tested. With 100 instances, an
		// attribute with 11 missing (11%) is dropped and one with 10 is kept. After deletions the
		// predictor count, total count and first class index are recomputed.
		m_NumVars = dataSet.numAttributes();
		m_FirstClassIndex = dataSet.numAttributes()-NumDimensions;
		return dataSet;
    }

   
    /**
     * Get the Tree-Augmented NaiveBayes classifier
     * @return A classifier
     */
    private static Classifier getTAN(){
    	Classifier cls = new BayesNet();
    	// Weka BayesNet options: -D turns off the ADTree count cache, and -Q names the structure
    	// search with its own options after '--' (here -S BAYES scoring). -E names
    	// SimpleEstimator, and -A 0.5 sets the prior count added to each cell.
    	String[] options = new String[11];
    	options[0] = "-D";
        options[1] = "-Q";
        options[2] = "weka.classifiers.bayes.net.search.local.TAN";
        options[3] = "--";
        options[4] = "-S";
        options[5] = "-BAYES";
        options[6] = "-E";
        options[7] = "weka.classifiers.bayes.net.estimate.SimpleEstimator";
        options[8] = "--";
        options[9] = "-A";
        options[10] = "0.5";
        // set the options
        try{
        	// If the options are rejected, the error is shown only in verbose mode and the
        	// classifier is returned anyway.
        	cls.setOptions(options);
        }catch(Exception ex){
        	if(vflag)
        		System.out.println("Exception on seting options: " + ex.getMessage());
        }
        return cls;
    }

    
    /**
     * Get the Naive Bayes classifier for multidimensional data
     * @return A classifier
     */
    private static Classifier getNaiveBayesMulti(int NumDimensions){
    	// The parameter shadows the static NumDimensions; the classifier is told how many trailing
    	// columns are class dimensions.
    	Classifier cls = new NaiveBayesMulti();
    	((NaiveBayesMulti)cls).setNumDimensions(NumDimensions);
    	return cls;
    }

    
    /**
     * Get the multi-dimensional Bayesian network classifier
     * @return A Bayesian Network for multidimensional data
     */
    private static Classifier getMultiBN_MOP(){
    	Classifier cls = new MultiBN_MOP();
    	// Default every dimension weight to 1.0 if none given
    	if(arrDimWeights == null){
    		arrDimWeights = new double[NumDimensions];
    		for(int i=0;i<NumDimensions;i++)
    			arrDimWeights[i] = 1.0;
    	}
    	((MultiBN_MOP)cls).m_cv = m_cv_rule;
    	((MultiBN_MOP)cls).m_MaxEvaluation = m_MaxEvaluation;
    	((MultiBN_MOP)cls).arrDimWeights = arrDimWeights;
    	// bPruneMI, MITreshold and iNMaxParents are static on MultiBN_MOP, so these copies affect
    	// every instance; EvaluateMultiDimensionalNaiveBayes sets the local values just before
    	// each call.
    	MultiBN_MOP.bPruneMI = bPruneMI;
    	MultiBN_MOP.MITreshold = MITreshold;
    	MultiBN_MOP.iNMaxParents = iMaxParents;
    	return cls;
    }

    
    /**
     * Get the Naive Bayes classifier
     * @return A classifier
     */
    private static Classifier getNaiveBayes(){
    	Classifier cls = new NaiveBayes();
    	return cls;
    }

    
    /**
     * Get MulTAN from BayesNet classifier
     * @return A Bayesian Network based classifier
     */
    private static Classifier getMultiTAN(){
    	Classifier cls = new BayesNet();
    	String[] options = new String[11];
    	options[0] = "-D";
        options[1] = "-Q";
        // Same options as getTAN except the search class name, which Weka resolves by name when
        // the options are set.
        options[2] = "MultiTAN";
        options[3] = "--";
        options[4] = "-S";
        options[5] = "-BAYES";
        options[6] = "-E";
        options[7] = "weka.classifiers.bayes.net.estimate.SimpleEstimator";
        options[8] = "--";
        options[9] = "-A";
        options[10] = "0.5";
        // Set the options
        try{
        	cls.setOptions(options);
        }catch(Exception ex){
        	if(vflag)
        		System.out.println("Exception on setting options: " + ex.getMessage());
        }
        return cls;
    }

    
    /**
     * Load the data from a csv file pointed by a path and file name.
     * @param sFuenteDatos The path and filename
     * @return The Weka Instances
     */
    private static Instances LoadData(String sFuenteDatos){
    	// CSVLoader makes a column numeric when all its values parse as numbers, and nominal
    	// otherwise; the V prefix written by SaveCaseListToCSV makes class columns nominal.
    	CSVLoader csvRead = new CSVLoader();
    	Instances dataSet = null;
    	File fCargar = new File(sFuenteDatos);
    	try {
    		// Cargar archivo csv
    		csvRead.setFile(fCargar);
			dataSet = csvRead.getDataSet();
			// Side effect: m_NumInstances is read later by RemoveColumnsMissingData and
			// DimensionsStatsNumClassNumInstNoMissing. On IOException the method returns null and
			// the count keeps its old value.
			m_NumInstances = dataSet.numInstances();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return dataSet;
    }

    
    /**
     * Loads the data and moves the nominal attributes to the end, so they are taken as dimensions
     * @param sFuenteDatos File source
     * @return The loaded data set
     */
    private static Instances LoadDataDiscreteAtEnd(String sFuenteDatos){
    	CSVLoader csvRead = new CSVLoader();
    	Instances dataSet = null;
    	File fCargar = new File(sFuenteDatos);
    	Copy attTrack;
    	try {
    		// Cargar archivo csv
    		csvRead.setFile(fCargar);
			dataSet = csvRead.getDataSet();
			m_NumInstances = dataSet.numInstances();
			// One Copy filter is reused; each nominal attribute gets its index set and the input
			// format refreshed before filtering.
			attTrack = new Copy();
			// Copy the nominal features at the end of the table
			for(int iVar=dataSet.numAttributes()-1;iVar>=0;iVar--)
				if(dataSet.attribute(iVar).isNominal()){
					// The copy filter has an index base 1
					try{
						// Copy appends a duplicate at the end (its index string is 1-based, hence
						// iVar+1), and the original is then deleted. Working from the last
						// attribute down means the appended copy is never revisited and earlier
						// indices never shift. For example, [C1 nominal, X numeric, C2 nominal]
						// becomes [C1, X, C2] and then [X, C2, C1], so the nominal columns end up
						// last in reverse order.
						attTrack.setAttributeIndices(""+(iVar+1));
						attTrack.setInputFormat(dataSet);
						dataSet = Filter.useFilter(dataSet, attTrack);
						dataSet.deleteAttributeAt(iVar);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}	
			return dataSet;
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return dataSet;
    }

    /**
     * Offer discrete values of the available attributes using the multi-dimensional Fayyad entropy discretization.
     * @param trainTest The train and test instances
     * @param bUseMean Passed to the discretizer
     * @return The set of discretized instances
     */
    private static TrainTestPair DiscretizeMultiEntropySumatoryOptimization(TrainTestPair trainTest, boolean bUseMean){
  	      // The filter is fitted on the training instances only, and the same fitted filter is
  	      // applied to the test set, so both get the same cut points. Callers set the class index
  	      // to the first class column first. A failure is printed only in verbose mode, and the
  	      // pair is returned with whatever was already replaced.
  	      DiscretizeFayyadMulti discretizeData = new DiscretizeFayyadMulti();
  	      try {
  	        // bUseMean is copied into the discretizer; pipeline case 2 passes true and case 3
  	        // passes false.
  	        discretizeData.bUseMean = bUseMean;
  	        discretizeData.setInputFormat(trainTest.insTrain);
  	        trainTest.insTrain = Filter.useFilter(trainTest.insTrain, discretizeData);
  	        if(trainTest.insTest != null)
  		        trainTest.insTest = Filter.useFilter(trainTest.insTest, discretizeData);
  	      }catch (Exception ex) {
  	    	  if(vflag)
  	    		  System.out.println("Exception: " + ex.getCause() + ex.getStackTrace() + ex.getMessage());
  	      }
  	return trainTest;
    }

    /**
     * Discretize a dataset using the merging of individual optimal cut points of all the dimensions
     * @param trainTest The dataset to discretize
     * @return The dataset discretized
     */
    private static TrainTestPair DiscretizeMultiMergeIndividualOptimizations(TrainTestPair trainTest){
    	// One list of cut points per predictor, indexed by predictor position below
    	// m_FirstClassIndex; a list stays null when no dimension cuts that predictor.
    	ArrayList[] arrMergedCutPoints = new ArrayList[m_FirstClassIndex];
    	Instances TempDataset;
    	DiscretizeFayyad discretizeData;
    	// Discretize against each dimension and collect the cut points
    	for(int i=m_FirstClassIndex;i<trainTest.insTrain.numAttributes();i++){
    		// Each class dimension is handled on its own copy, with that dimension as class and
    		// its missing-label rows removed, so its cut points come only from labelled rows.
    		TempDataset = new Instances(trainTest.insTrain);
    		TempDataset.setClassIndex(i);
    		TempDataset.deleteWithMissing(i);
    		discretizeData = new DiscretizeFayyad();
		    try {
		    	discretizeData.setInputFormat(TempDataset);
		    	discretizeData.setUseKononenko(bUseKononenko);
		        TempDataset = Filter.useFilter(TempDataset, discretizeData);
			}catch (Exception ex) {
				if(vflag)
		    		  System.out.println("Exception: " + ex.getCause() + ex.getStackTrace() + ex.getMessage());
			}
			// Copy the cut points obtained to a common array
			for(int k=0;k<m_FirstClassIndex;k++){
				// Cut points of all dimensions are merged without duplicates, using Double
				// equality. For example, {2.5} from one dimension and {2.5, 7.0} from another give
				// {2.5, 7.0}.
				if(discretizeData.m_CutPoints[k] != null)
				for(int m=0;m<discretizeData.m_CutPoints[k].length;m++){
					if(arrMergedCutPoints[k] == null)
						arrMergedCutPoints[k] = new ArrayList();
					if(!arrMergedCutPoints[k].contains(new Double(discretizeData.m_CutPoints[k][m])))
						arrMergedCutPoints[k].add(new Double(discretizeData.m_CutPoints[k][m]));
				}
			}
    	}
    	// Discretize each feature with its merged cut points
	    ArrayList<Integer> arrToKeep = new ArrayList<Integer>();
    	for(int i=0;i<m_FirstClassIndex;i++){
    		if(arrMergedCutPoints[i] != null){
    			// Ascending order is required by DiscretizeFeature, which builds interval labels
    			// from consecutive points. DiscretizeFeature leaves the new attribute at index i,
    			// so the indices of later predictors stay valid for the next iterations.
    			Collections.sort(arrMergedCutPoints[i]);
    			trainTest = DiscretizeFeature(trainTest, arrMergedCutPoints[i], i);
    			// Track the ones that will  keep
    		    arrToKeep.add(new Integer(i));    		    
    		}
    	}
		// Keep the dimensions as well
    	for(int i=0;i<NumDimensions;i++)
    		arrToKeep.add(new Integer(m_FirstClassIndex+i));
    	// Transforms the ArrayList into an array
	    int[] arrInToKeep = new int[arrToKeep.size()];
	    // The list always ends with the NumDimensions class indices, so it is never empty; the
	    // last element is copied separately after the loop.
	    for(int i=0;i<arrToKeep.size()-1;i++)
	    	arrInToKeep[i] = arrToKeep.get(i);
	    arrInToKeep[arrToKeep.size()-1] = arrToKeep.get(arrToKeep.size()-1);
    	// Remove the columns that are not kept (the ones without cut points)
	    Remove removeData = new Remove();
	    // The inverted selection keeps the listed indices and drops predictors that have no cut
	    // point. The same fitted Remove is applied to the test set, so both keep the same columns.
	    removeData.setInvertSelection(true);
	    removeData.setAttributeIndicesArray(arrInToKeep);
	    // Select output and remove unused features
	    try{
	    	removeData.setInputFormat(trainTest.insTrain);
	    	trainTest.insTrain = Filter.useFilter(trainTest.insTrain, removeData);
	    	if(trainTest.insTest != null)
	    		trainTest.insTest = Filter.useFilter(trainTest.insTest, removeData);
	    }catch (Exception e) {
	    	e.printStackTrace();
	    }
    	return trainTest;
    }

    /**
     * Replaces a numeric attribute by a nominal one built from an ordered list of cut points
     * @param trainTestPair The train and test instances
     * @param listPoints List of cut points in order
     * @param iAttributeIndex Index of the attribute to discretize
     * @return The instances with the attribute discretized
     */
    private static TrainTestPair DiscretizeFeature(TrainTestPair trainTestPair,
    		ArrayList listPoints, int iAttributeIndex){
    	Add attClassDis = new Add();
    	double previousCutPoint, cutPointToPerform;
    	int iActualCutPoint;
    	// listPoints must be non-empty and ascending. The labels are Less_p1, p1__p2, ...,
    	// p(n-1)__pn and More_pn, n+1 labels in all; for example, [2.0, 5.0] gives Less_2.0,
    	// 2.0__5.0 and More_5.0.
    	previousCutPoint = (Double)listPoints.get(0);
    	String sNominalValues = "Less_" + previousCutPoint + ",";
    	iActualCutPoint = 1;
    	// More than one cut point
   		if(listPoints.size() > 1)
    		for(;iActualCutPoint<listPoints.size();iActualCutPoint++){
	    		cutPointToPerform = (Double)listPoints.get(iActualCutPoint);
	    		sNominalValues += previousCutPoint + "__" + cutPointToPerform + ",";
	    		previousCutPoint = cutPointToPerform;
	    	}
    	// Done with the class label
   		cutPointToPerform = (Double)listPoints.get(listPoints.size()-1);
    	sNominalValues += "More_" + cutPointToPerform;
    	// Attach feature to the dataset
        attClassDis.setAttributeName(trainTestPair.insTrain.attribute(iAttributeIndex).name());
        // The original is renamed until it is removed, so the two never share a name
        trainTestPair.insTrain.renameAttribute(iAttributeIndex, "_" + attClassDis.getAttributeName());
        // The original keeps its column until the end but takes a leading underscore, so the new
        // attribute can carry the plain name in both sets.
        if(trainTestPair.insTest != null)
        	trainTestPair.insTest.renameAttribute(iAttributeIndex, "_" + attClassDis.getAttributeName());
    	attClassDis.setNominalLabels(sNominalValues);
        // Add indices are 1-based, so iAttributeIndex+2 puts the new attribute at 0-based position
        // iAttributeIndex+1, right after the original. The original is removed at the end, which
        // moves the new attribute into its place and leaves every other index unchanged.
        attClassDis.setAttributeIndex(new Integer(iAttributeIndex+2).toString());
        
        try {
			// Create the new nominal attribute
        	attClassDis.setInputFormat(trainTestPair.insTrain);
			// The Add filter is fitted on the training set and reused for the test set, so both
			// carry identical labels; the new column starts with missing values until it is filled
			// below.
			trainTestPair.insTrain = Filter.useFilter(trainTestPair.insTrain, attClassDis);
	       	if(trainTestPair.insTest != null)
	     		trainTestPair.insTest = Filter.useFilter(trainTestPair.insTest, attClassDis);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	// Assign proper values to the instances INSTANCES TRAINING
    	for(int iActualIns=0;iActualIns<trainTestPair.insTrain.numInstances();iActualIns++){
    		// Each value gets the first interval whose upper point it does not exceed. With points
    		// [2.0, 5.0], 1 gives Less_2.0, 3 and 5 give 2.0__5.0, and 6 gives More_5.0. A missing
    		// value reads as NaN, fails every comparison and leaves the new cell missing.
    		double actualValue = trainTestPair.insTrain.instance(iActualIns).value(iAttributeIndex);
    		// Compare every value agains every cut point
    		previousCutPoint = (Double)listPoints.get(0);
			if(actualValue <= previousCutPoint)
				trainTestPair.insTrain.instance(iActualIns).setValue(iAttributeIndex+1,"Less_" + previousCutPoint);
			else
				{
				boolean notFound = true;
				iActualCutPoint = 1;
				if(listPoints.size() > 1)
				for(;notFound && iActualCutPoint<listPoints.size();iActualCutPoint++){
					cutPointToPerform = (Double)listPoints.get(iActualCutPoint);
					// It already has a proper value
					if(actualValue <= cutPointToPerform){
						trainTestPair.insTrain.instance(iActualIns).setValue(iAttributeIndex+1,previousCutPoint + "__" +
									cutPointToPerform);
						notFound = false;
					}
					previousCutPoint = cutPointToPerform;
				}
				// Value is greater than the last cutPoint
				if(notFound){
					cutPointToPerform = (Double)listPoints.get(listPoints.size()-1);
					if(actualValue > cutPointToPerform)
						trainTestPair.insTrain.instance(iActualIns).setValue(iAttributeIndex+1,
								"More_" + cutPointToPerform);
				}
			}
    	}
    	// Assign proper values to the instances INSTANCES TEST
    	if(trainTestPair.insTest != null)
        	for(int iActualIns=0;iActualIns<trainTestPair.insTest.numInstances();iActualIns++){
	    		// Test rows use the same rule and the same labels as training rows.
	    		double actualValue = trainTestPair.insTest.instance(iActualIns).value(iAttributeIndex);
	    		// Compare every value agains every cut point
	    		previousCutPoint = (Double)listPoints.get(0);
				if(actualValue <= previousCutPoint){
					trainTestPair.insTest.instance(iActualIns).setValue(iAttributeIndex+1,"Less_" + previousCutPoint);
				}else{
					boolean notFound = true;
					iActualCutPoint = 1;
					if(listPoints.size() > 1)
					for(;notFound && iActualCutPoint<listPoints.size();iActualCutPoint++){
						cutPointToPerform = (Double)listPoints.get(iActualCutPoint);
						// It already has a proper value
						if(actualValue <= cutPointToPerform){
							trainTestPair.insTest.instance(iActualIns).setValue(iAttributeIndex+1,
									previousCutPoint +"__" + cutPointToPerform);
							notFound = false;
						}
						previousCutPoint = cutPointToPerform;
					}
					// Value is greater than the last cutPoint
					if(notFound){
						cutPointToPerform = (Double)listPoints.get(listPoints.size()-1);
						if(actualValue > cutPointToPerform)
							trainTestPair.insTest.instance(iActualIns).setValue(iAttributeIndex+1,
									"More_" + cutPointToPerform);
					}
				}
			}
		// Remove the original numeric attribute
    	Remove removeData = new Remove();
	    // Removing the original numeric column at iAttributeIndex shifts the new nominal column
	    // down into that index in both sets.
	    int[] arrClass = new int[1];
	    arrClass[0] = iAttributeIndex;	
	    removeData.setAttributeIndicesArray(arrClass);
	    // Procesing attributes
	    try{
	    	removeData.setInputFormat(trainTestPair.insTrain);
	    	trainTestPair.insTrain = Filter.useFilter(trainTestPair.insTrain, removeData);
	    	if(trainTestPair.insTest != null)
	    		trainTestPair.insTest = Filter.useFilter(trainTestPair.insTest, removeData);
	    } catch (Exception e) {
			e.printStackTrace();
		}
    	return trainTestPair;
    }

	/**
	 * Imputation of missing values by the mean value of the individual dimension
	 * 
	 * @param trainTest
	 */
	private static TrainTestPair CMeanIndivualDimensionMean(TrainTestPair trainTest) {

		// Test rows lacking any class value are removed first, so each remaining test row is
		// present in every per-dimension subset and the merge below finds it in all of them.
		if (trainTest.insTest != null)
		// Erase instances with missing class values in test file
			for (int i = trainTest.insTest.numAttributes() - NumDimensions; i < trainTest.insTest.numAttributes(); i++)
			trainTest.insTest.deleteWithMissing(i);

		int[] arrCont;
		// Separate instances for each MTS dimension
		TrainTestPair[] arrTrainTests = new TrainTestPair[NumDimensions];

		Instances tempTest = null;
		if (trainTest.insTest != null)
			tempTest = new Instances(trainTest.insTest);
		// Working copies get an extra first column, Iden, holding each row's position. The
		// per-dimension subsets lose rows, and Iden lets each kept row be matched back to its
		// original.
		TrainTestPair trainTestReference = new TrainTestPair(new Instances(trainTest.insTrain), tempTest);

		trainTestReference.insTrain.insertAttributeAt(new Attribute("Iden"), 0);
		for (int i = 0; i < trainTestReference.insTrain.numInstances(); i++)
			trainTestReference.insTrain.instance(i).setValue(0, i);
		if (trainTestReference.insTest != null) {
			trainTestReference.insTest.insertAttributeAt(new Attribute("Iden"), 0);
			for (int i = 0; i < trainTestReference.insTest.numInstances(); i++)
				trainTestReference.insTest.instance(i).setValue(0, i);
		}

		// For each dimension i, a copy keeps only that dimension's class column; indices are
		// shifted by one for Iden. For example, with 5 predictors and 3 dimensions, i = 0 removes
		// columns 7 and 8.
		for (int i = 0; i < NumDimensions; i++) {
			Instances TempTestD = null;
			if (trainTestReference.insTest != null)
				TempTestD = new Instances(trainTestReference.insTest);
			arrTrainTests[i] = new TrainTestPair(new Instances(trainTestReference.insTrain), TempTestD);
			int iCont = 0;
			int[] iRemove = new int[NumDimensions - 1];

			for (int h = 0; h < NumDimensions; h++) {
				if (h != i) {
					iRemove[iCont] = m_NumAtributes + 1 + h; // after the Iden column
					iCont++;
				}
			}

			try {
				// Remove the class attributes of the other dimensions
				Remove removeData = new Remove();
				removeData.setAttributeIndicesArray(iRemove);
				removeData.setInputFormat(arrTrainTests[i].insTrain);
				arrTrainTests[i].insTrain = Filter.useFilter(arrTrainTests[i].insTrain, removeData);
				arrTrainTests[i].insTrain.setClassIndex(arrTrainTests[i].insTrain.numAttributes() - 1);
				// Rows without a value for this dimension are removed, so its imputation sees only
				// labelled rows.
				arrTrainTests[i].insTrain.deleteWithMissing(arrTrainTests[i].insTrain.numAttributes() - 1);
				arrTrainTests[i].insTrain
						.attribute(arrTrainTests[i].insTrain.numAttributes() - 1)
						.addStringValue("MissVal");
				if (arrTrainTests[i].insTest != null) {
					arrTrainTests[i].insTest = Filter.useFilter(arrTrainTests[i].insTest, removeData);
					arrTrainTests[i].insTest.setClassIndex(arrTrainTests[i].insTest.numAttributes() - 1);
					arrTrainTests[i].insTest.deleteWithMissing(arrTrainTests[i].insTest.numAttributes() - 1);
				}

			} catch (Exception ex) {
				if (vflag)
					System.out.println("Exception: " + ex.getCause() + ex.getStackTrace() + ex.getMessage());
			}

			// ReplaceMissingValuesCmean is fitted on this dimension's training rows, with its
			// class last, and applied to both sets; the merge below reads these imputed values.
			ReplaceMissingValuesCmean replaceMissingData = new ReplaceMissingValuesCmean();
			try {
				arrTrainTests[i].insTrain.setClassIndex(arrTrainTests[i].insTrain.numAttributes() - 1);

				if (trainTest.insTest != null)
					arrTrainTests[i].insTest.setClassIndex(arrTrainTests[i].insTest.numAttributes() - 1);

				replaceMissingData.setInputFormat(arrTrainTests[i].insTrain);
				arrTrainTests[i].insTrain = Filter.useFilter(
						arrTrainTests[i].insTrain, replaceMissingData);

				if (arrTrainTests[i].insTest != null)
					arrTrainTests[i].insTest = Filter.useFilter(
							arrTrainTests[i].insTest, replaceMissingData);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		double dNominalValue = 0.0;
		double dNumericValue = 0.0;

		// arrCont[k] is a cursor into dimension k's subset. Subsets keep the original order and
		// only lose rows, so row i is in subset k exactly when its Iden equals the Iden at the
		// cursor. For example, a subset with Idens 0, 2 and 3 matches rows 0, 2 and 3 and skips
		// row 1.
		arrCont = new int[NumDimensions];

		// Training (reference data)
		for (int i = 0; i < trainTest.insTrain.numInstances(); i++) {

			boolean[] arrPresent = new boolean[NumDimensions];
			int numDimensionsPresent = 0;

			for (int k = 0; k < NumDimensions; k++) {
				if (arrCont[k] < arrTrainTests[k].insTrain.numInstances()) {
					if (trainTestReference.insTrain.instance(i).value(0) == arrTrainTests[k].insTrain.instance(
							arrCont[k]).value(0)) {
						arrPresent[k] = true;
						arrCont[k]++;
						numDimensionsPresent = numDimensionsPresent + 1;
					}
				}
			}

			// Only missing predictor cells are filled; values are read at j+1 in the subsets
			// because of the leading Iden column.
			for (int j = 0; j < trainTest.insTrain.numAttributes() - NumDimensions; j++)
				if (trainTest.insTrain.instance(i).isMissing(j)) {
					if (trainTest.insTrain.attribute(j).isNominal()) {

						int[] arrCounts = new int[trainTest.insTrain.attribute(j).numValues()];

						for (int r = 0; r < NumDimensions; r++) {
							if (arrPresent[r])
								arrCounts[(int) arrTrainTests[r].insTrain.instance(arrCont[r] - 1).value(j + 1)]++;
						}

						// A nominal cell takes the value chosen by most of the dimensions where
						// the row is present; Utils.maxIndex returns the first maximum, so ties go
						// to the lower value index.
						dNominalValue = Utils.maxIndex(arrCounts);
						trainTest.insTrain.instance(i).setValue(j, dNominalValue);
					} else {

						try {
							dNumericValue = 0.0;
							for (int r = 0; r < NumDimensions; r++) {

								if (arrPresent[r])
									dNumericValue = dNumericValue + arrTrainTests[r].insTrain.instance(arrCont[r] - 1).value(j + 1);

							}
							// A numeric cell takes the mean of the imputed values over the
							// dimensions where the row is present; for example, 4.0 and 6.0 give
							// 5.0.
							trainTest.insTrain.instance(i).setValue(j, (dNumericValue / numDimensionsPresent));

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}

		}

		// Test (only if there is a test set)
		if (trainTest.insTest != null) {
			// Test rows are merged with fresh cursors in the same way as training rows.
			arrCont = new int[NumDimensions];
			for (int i = 0; i < trainTest.insTest.numInstances(); i++) {
				boolean[] arrPresent = new boolean[NumDimensions];
				int numDimensionsPresent = 0;

				for (int k = 0; k < NumDimensions; k++) {
					if (arrCont[k] < arrTrainTests[k].insTest.numInstances()) {
						if (trainTestReference.insTest.instance(i).value(0) == arrTrainTests[k].insTest.instance(
								arrCont[k]).value(0)) {
							arrPresent[k] = true;
							arrCont[k]++;
							numDimensionsPresent = numDimensionsPresent + 1;
						}
					}
				}

				for (int j = 0; j < trainTest.insTest.numAttributes() - 1; j++)
					if (trainTest.insTest.instance(i).isMissing(j)) {
						if (trainTest.insTest.attribute(j).isNominal()) {

							int[] arrCounts = new int[trainTest.insTest.attribute(j).numValues()];

							for (int r = 0; r < NumDimensions; r++) {
								if (arrPresent[r])
									arrCounts[(int) arrTrainTests[r].insTest.instance(arrCont[r] - 1).value(j + 1)]++;
							}

							dNominalValue = Utils.maxIndex(arrCounts);
							trainTest.insTest.instance(i).setValue(j, dNominalValue);
						} else {

							dNumericValue = 0.0;
							for (int r = 0; r < NumDimensions; r++) {
								if (arrPresent[r])
									dNumericValue = dNumericValue + arrTrainTests[r].insTest.instance(arrCont[r] - 1).value(j + 1);
							}
							trainTest.insTest.instance(i).setValue(j, (dNumericValue / numDimensionsPresent));
						}

					}

			}

			return trainTest;

		} else
			return trainTest;

	}

	/**
	 * Imputation of missing values by the mean value of the class. No discretization.
	 * 
	 * @param trainTest
	 */
	private static TrainTestPair CMeanCartesianproduct(TrainTestPair trainTest) {

		// Compute all the possible class labels (cartesian product)
		Hashtable hashClassCombinations = new Hashtable();
		String sNewLabel = "";
		String sAllLabels = "";
		int k = 0;
		double dNewClassValue = 0.0;
		ArrayList arrNewClassValuesTrain = new ArrayList();
		ArrayList arrNewClassValuesTest = new ArrayList();
		Double dActualClassValue;

		// Create the new labels in training file
		for (int i = 0; i < trainTest.insTrain.numInstances(); i++) {

			// Each row's combined label joins every dimension's name and value. For example,
			// dimensions A and B with values 0 and 2 give A0.0__B2.0__; a missing value appears as
			// NaN in the label.
			sNewLabel = "";

			// The class is composed for the different NumDimensions class values
			for (k = 0; k < NumDimensions; k++)
				sNewLabel = sNewLabel
						+ trainTest.insTrain.attribute(m_NumAtributes + k)
								.name()
						+ trainTest.insTrain.instance(i).value(m_NumAtributes + k) + "__";

			dActualClassValue = (Double) hashClassCombinations
					.get(sNewLabel);

			arrNewClassValuesTrain.add(sNewLabel);

			// A label seen for the first time gets the next number and is appended to sAllLabels,
			// so the label list holds each distinct combination once, in order of first
			// appearance.
			if (dActualClassValue == null) {
				hashClassCombinations.put(sNewLabel, new Double(
						dNewClassValue));
				dNewClassValue = dNewClassValue + 1;
				// sAllLabels starts as the literal "", so this identity test is true only until
				// the first label is appended.
				if (sAllLabels == "")
					sAllLabels = sNewLabel;
				else
					sAllLabels += "," + sNewLabel;
			}

		}

		// Test labels go into the same table, so combinations seen only in the test set still
		// exist as values of the new attribute.
		if (trainTest.insTest != null)

			// Create the new labels in test file
			for (int i = 0; i < trainTest.insTest.numInstances(); i++) {

				sNewLabel = "";

				// The class is composed for the different NumDimensions class values
				for (k = 0; k < NumDimensions; k++)
					sNewLabel = sNewLabel
							+ trainTest.insTest.attribute(
									m_NumAtributes + k).name()
							+ trainTest.insTest.instance(i).value(
									m_NumAtributes + k) + "__";

				dActualClassValue = (Double) hashClassCombinations
						.get(sNewLabel);

				arrNewClassValuesTest.add(sNewLabel);

				if (dActualClassValue == null) {
					hashClassCombinations.put(sNewLabel, new Double(
							dNewClassValue));
					dNewClassValue = dNewClassValue + 1;
					if (sAllLabels == "")
						sAllLabels = sNewLabel;
					else
						sAllLabels += "," + sNewLabel;
				}

			}

		try {

			// First, create the new Class attribute
			int iNewAttributeIndex = trainTest.insTrain.numAttributes();
			Add attClassDis = new weka.filters.unsupervised.attribute.Add();

			attClassDis.setAttributeName("CartesianProductClass");
			attClassDis.setNominalLabels(sAllLabels);

			// Add filter indices start at 1
			attClassDis.setAttributeIndex(new Integer(iNewAttributeIndex + 1).toString());

			// The Add filter is fitted on the training set and reused for the test set, so both
			// share the label list.
			attClassDis.setInputFormat(trainTest.insTrain);
			trainTest.insTrain = weka.filters.Filter.useFilter(
					trainTest.insTrain, attClassDis);
			// Set the class attribute value
			for (int i = 0; i < trainTest.insTrain.numInstances(); i++)
				trainTest.insTrain.instance(i).setValue(
						iNewAttributeIndex,
						arrNewClassValuesTrain.get(i).toString());

			if (trainTest.insTest != null) {
				trainTest.insTest = weka.filters.Filter.useFilter(
						trainTest.insTest, attClassDis);
				for (int i = 0; i < trainTest.insTest.numInstances(); i++)
					trainTest.insTest.instance(i).setValue(
							iNewAttributeIndex,
							arrNewClassValuesTest.get(i).toString());
			}

			// The combined label is the class while ReplaceMissingValuesCmean is fitted on the
			// training rows, and the fitted filter is reused for the test rows.
			trainTest.insTrain.setClassIndex(iNewAttributeIndex);

			ReplaceMissingValuesCmean replaceMissingData = new ReplaceMissingValuesCmean();
		
				replaceMissingData.setInputFormat(trainTest.insTrain);
				trainTest.insTrain = Filter.useFilter(trainTest.insTrain,
						replaceMissingData);

				if (trainTest.insTest != null) {
					trainTest.insTest.setClassIndex(iNewAttributeIndex);
					trainTest.insTest = Filter.useFilter(trainTest.insTest,
							replaceMissingData);
					// Remove the class attributes and recover the original
					// class
					trainTest.insTest
							.setClassIndex(iNewAttributeIndex - 1);
					trainTest.insTest.deleteAttributeAt(iNewAttributeIndex);
				}

				// Remove the class attributes and recover the original class
				trainTest.insTrain.setClassIndex(iNewAttributeIndex - 1);
				// The class moves back to the last original dimension before the combined column
				// is deleted, so the data leave with the same columns they arrived with.
				trainTest.insTrain.deleteAttributeAt(iNewAttributeIndex);

				return trainTest;
		

		} catch (Exception e) {
			e.printStackTrace();

		}

		// If any step throws, the pair is returned as far as it was processed.
		return trainTest;
	}

	/**
	 * Attribute selection by CFS, using the cartesian product of the class dimensions as class
	 * 
	 * @param trainTest
	 */
	private static int[] CFSCartesianproduct(TrainTestPair trainTest) {

		int[] arrSelectedAttr = null;

		// Compute all the possible class labels
		// (cartesian product)
		Hashtable hashClassCombinations = new Hashtable();
		String sNewLabel = "";
		String sAllLabels = "";
		int k = 0;
		double dNewClassValue = 0.0;
		ArrayList arrNewClassValuesTrain = new ArrayList();
		ArrayList arrNewClassValuesTest = new ArrayList();
		Double dActualClassValue;

		// Create the new labels in training file
		for (int i = 0; i < trainTest.insTrain.numInstances(); i++) {

			// Same combined labels as in CMeanCartesianproduct: each dimension's name and value
			// joined with __, numbered in order of first appearance over training rows and then
			// test rows.
			sNewLabel = "";

			// The class is composed for the different NumDimensions class values
			for (k = 0; k < NumDimensions; k++)
				sNewLabel = sNewLabel
						+ trainTest.insTrain.attribute(m_NumAtributes + k)
								.name()
						+ trainTest.insTrain.instance(i).value(m_NumAtributes + k) + "__";

			dActualClassValue = (Double) hashClassCombinations
					.get(sNewLabel);

			arrNewClassValuesTrain.add(sNewLabel);

			if (dActualClassValue == null) {
				hashClassCombinations.put(sNewLabel, new Double(
						dNewClassValue));
				dNewClassValue = dNewClassValue + 1;
				if (sAllLabels == "")
					sAllLabels = sNewLabel;
				else
					sAllLabels += "," + sNewLabel;
			}

		}

		if (trainTest.insTest != null)

			// Create the new labels in test file
			for (int i = 0; i < trainTest.insTest.numInstances(); i++) {

				sNewLabel = "";

				// The class is composed for the different NumDimensions class values
				for (k = 0; k < NumDimensions; k++)
					sNewLabel = sNewLabel
							+ trainTest.insTest.attribute(
									m_NumAtributes + k).name()
							+ trainTest.insTest.instance(i).value(
									m_NumAtributes + k) + "__";

				dActualClassValue = (Double) hashClassCombinations
						.get(sNewLabel);

				arrNewClassValuesTest.add(sNewLabel);

				if (dActualClassValue == null) {
					hashClassCombinations.put(sNewLabel, new Double(
							dNewClassValue));
					dNewClassValue = dNewClassValue + 1;
					if (sAllLabels == "")
						sAllLabels = sNewLabel;
					else
						sAllLabels += "," + sNewLabel;
				}

			}

		try {

			// First, create the new Class attribute
			int iNewAttributeIndex = trainTest.insTrain.numAttributes();
			Add attClassDis = new weka.filters.unsupervised.attribute.Add();

			attClassDis.setAttributeName("CartesianProductClass");
			attClassDis.setNominalLabels(sAllLabels);

			attClassDis.setAttributeIndex(new Integer(iNewAttributeIndex + 1).toString());

			attClassDis.setInputFormat(trainTest.insTrain);
			trainTest.insTrain = weka.filters.Filter.useFilter(
					trainTest.insTrain, attClassDis);

			// Set the class attribute value
			for (int i = 0; i < trainTest.insTrain.numInstances(); i++)
				trainTest.insTrain.instance(i).setValue(
						iNewAttributeIndex,
						arrNewClassValuesTrain.get(i).toString());

			// The combined label, now the last column, is the class for selection.
			trainTest.insTrain.setClassIndex(trainTest.insTrain.numAttributes() - 1);

			// All original class columns are deleted, last first so positions stay valid.
			// Predictors keep their indices, so the returned numbers index the caller's predictors
			// directly. The pair's field holds new Instances from the Add filter, so the caller's
			// own training data keep their class columns.
			for (int i = NumDimensions - 1; i >= 0; i--)
				trainTest.insTrain.deleteAttributeAt(m_NumAtributes + i);

			AttributeSelection attsel = new AttributeSelection();
			CfsSubsetEval eval = new CfsSubsetEval();

			BestFirst search = new BestFirst();
			attsel.setEvaluator(eval);
			attsel.setSearch(search);
			// Weka's AttributeSelection returns the selected indices followed by the class index,
			// so callers drop the last entry.
			attsel.SelectAttributes(trainTest.insTrain);
			arrSelectedAttr = attsel.selectedAttributes();

			return arrSelectedAttr;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The result is null when a step above throws.
		return arrSelectedAttr;

	}

	/**
	 * 
	 * Discretize a dataset using Fayyad & Irani's MDL method, with the cartesian product of the class dimensions as
	 * class.
	 * 
	 * 
	 */
	private static TrainTestPair DiscretizeMultiCartesianProduct(
			TrainTestPair trainTest) {

		// Compute all the possible class labels
		// (cartesian product)
		Hashtable hashClassCombinations = new Hashtable();
		String sNewLabel = "";
		String sAllLabels = "";
		int k = 0;
		double dNewClassValue = 0.0;
		ArrayList arrNewClassValuesTrain = new ArrayList();
		ArrayList arrNewClassValuesTest = new ArrayList();
		Double dActualClassValue;

		// Create the new labels in training file
		for (int i = 0; i < trainTest.insTrain.numInstances(); i++) {

			// Same combined labelling as CMeanCartesianproduct. Callers remove training rows
			// missing a class value beforehand, so training labels carry no NaN.
			sNewLabel = "";

			// The class is composed for the different NumDimensions class values
			for (k = 0; k < NumDimensions; k++)
				sNewLabel = sNewLabel
						+ trainTest.insTrain.attribute(m_NumAtributes + k)
								.name()
						+ trainTest.insTrain.instance(i).value(m_NumAtributes + k) + "__";

			dActualClassValue = (Double) hashClassCombinations
					.get(sNewLabel);

			arrNewClassValuesTrain.add(sNewLabel);

			if (dActualClassValue == null) {
				hashClassCombinations.put(sNewLabel, new Double(
						dNewClassValue));
				dNewClassValue = dNewClassValue + 1;
				if (sAllLabels == "")
					sAllLabels = sNewLabel;
				else
					sAllLabels += "," + sNewLabel;
			}

		}

		if (trainTest.insTest != null)

			// Create the new labels in test file
			for (int i = 0; i < trainTest.insTest.numInstances(); i++) {

				sNewLabel = "";

				// The class is composed for the different NumDimensions class values
				for (k = 0; k < NumDimensions; k++)
					sNewLabel = sNewLabel
							+ trainTest.insTest.attribute(
									m_NumAtributes + k).name()
							+ trainTest.insTest.instance(i).value(
									m_NumAtributes + k) + "__";

				dActualClassValue = (Double) hashClassCombinations
						.get(sNewLabel);

				arrNewClassValuesTest.add(sNewLabel);

				if (dActualClassValue == null) {
					hashClassCombinations.put(sNewLabel, new Double(
							dNewClassValue));
					dNewClassValue = dNewClassValue + 1;
					if (sAllLabels == "")
						sAllLabels = sNewLabel;
					else
						sAllLabels += "," + sNewLabel;
				}

			}

		try {

			// First, create the new Class attribute
			int iNewAttributeIndex = trainTest.insTrain.numAttributes();

			Add attClassDis = new Add();

			attClassDis.setAttributeName("CartesianProductClass");
			attClassDis.setNominalLabels(sAllLabels);
			attClassDis.setAttributeIndex(new Integer(iNewAttributeIndex + 1).toString());
			attClassDis.setInputFormat(trainTest.insTrain);

			trainTest.insTrain = Filter.useFilter(trainTest.insTrain,
					attClassDis);

			// Set the class attribute value
			for (int i = 0; i < trainTest.insTrain.numInstances(); i++)
				trainTest.insTrain.instance(i).setValue(
						iNewAttributeIndex,
						arrNewClassValuesTrain.get(i).toString());

			if (trainTest.insTest != null) {
				trainTest.insTest = weka.filters.Filter.useFilter(
						trainTest.insTest, attClassDis);
				for (int i = 0; i < trainTest.insTest.numInstances(); i++)
					trainTest.insTest.instance(i).setValue(
							iNewAttributeIndex,
							arrNewClassValuesTest.get(i).toString());
			}

			// Call the Fayyad filter
			trainTest.insTrain.setClassIndex(iNewAttributeIndex);

			// The discretizer is fitted with the combined label as class, so its cut points
			// separate joint class combinations rather than the values of one dimension; the
			// fitted filter is then applied to the test set.
			DiscretizeFayyad discretizeData = new DiscretizeFayyad();

			discretizeData.setInputFormat(trainTest.insTrain);
			discretizeData.setUseKononenko(bUseKononenko);

			trainTest.insTrain = Filter.useFilter(trainTest.insTrain,
					discretizeData);

			if (trainTest.insTest != null) {

				trainTest.insTest.setClassIndex(iNewAttributeIndex);
				trainTest.insTest = Filter.useFilter(trainTest.insTest,
						discretizeData);

				// Remove the class attributes and recover the original class
				trainTest.insTest.setClassIndex(iNewAttributeIndex - 1);
				trainTest.insTest.deleteAttributeAt(iNewAttributeIndex);
			}

			// Remove the class attributes and recover the original class
			trainTest.insTrain.setClassIndex(iNewAttributeIndex - 1);
			// Deleting the combined column after resetting the class leaves the discretized
			// predictors followed by the original dimensions.
			trainTest.insTrain.deleteAttributeAt(iNewAttributeIndex);

			return trainTest;

		} catch (Exception e) {
			e.printStackTrace();

		}

		return trainTest;
	}

	// Delete attributes with a unique value
	private static TrainTestPair DeleteUniqueIntervals(TrainTestPair trainTest) {

		// Look for attributes with more than one value
		ArrayList arrToKeep = new ArrayList();

		// Keeps columns with two or more values, class columns included. Weka reports 0 values for
		// numeric attributes, so any numeric column is dropped too, as is any discretized
		// predictor left with a single interval.
		for (int i = 0; i < trainTest.insTrain.numAttributes(); i++)
			if (trainTest.insTrain.attribute(i).numValues() > 1)
				arrToKeep.add(new Integer(i));

		// Keep only those, removing the rest
		int[] arrInToKeep = new int[arrToKeep.size()];
		for (int i = 0; i < arrToKeep.size() - 1; i++)
			arrInToKeep[i] = ((Integer) arrToKeep.get(i)).intValue();

		// The kept list must not be empty, since its last element is read here.
		arrInToKeep[arrToKeep.size() - 1] = ((Integer) arrToKeep.get(arrToKeep.size() - 1)).intValue();

		Remove removeData = new Remove();
		// The inverted selection keeps the listed columns, and the same Remove is applied to the
		// test set, so both keep matching columns.
		removeData.setInvertSelection(true);

		removeData.setAttributeIndicesArray(arrInToKeep);

		try {
			removeData.setInputFormat(trainTest.insTrain);
			trainTest.insTrain = Filter.useFilter(trainTest.insTrain,
					removeData);

			if (trainTest.insTest != null)
				trainTest.insTest = Filter.useFilter(trainTest.insTest,
						removeData);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return trainTest;
	}

    
    
      
    
    //1A ---------- Uni-Dimensional TAN ---------- A1//
    private static void EvaluateUniDimensionalTAN(String sFuenteDatos)
    {
        try
        {
            //Creacion del fichero donde se vuelcan los resultados
            String sFichero = "TANunidimensional.txt";
            File fichero = new File(sFichero);
            if(fichero.exists()) fichero.delete();
            BufferedWriter bw = new BufferedWriter(new FileWriter(sFichero));
        	
               
            //Lectura de los datos de entrenamiento
            CSVLoader csvRead = new CSVLoader();
            File fCargar = new File(sFuenteDatos);
            csvRead.setFile(fCargar);
            // The whole file is read again here, independent of the data held by main.
            Instances dataSet = csvRead.getDataSet();
           
            //Usaremos 3 clases (los tres ultimos atributos)
            for (int i=0; i<3; i++)
            {
                //Independientemente de la etiqueta, y para poder obtener la clase de manera independiente, la puesta a punto se hara sobre este index
                dataSet.setClassIndex(dataSet.numAttributes() - 1 - i);

                // The last three attributes serve in turn as the class, the others staying as
                // predictors; results are written only in file mode.
                if (!bGenerateArtificialDB) bw.write("Results class " + dataSet.classAttribute() + ":\n");

                //Aplicacion de Weka
                AttributeSelectedClassifier classifier = new AttributeSelectedClassifier();
                AttributeSelection filter = new AttributeSelection();
                CfsSubsetEval eval = new CfsSubsetEval();
                BestFirst search = new BestFirst();

                //-------- TAN Uni-Dimensional ---------
                classifier.setClassifier(getTAN());
                // AttributeSelectedClassifier runs CFS with best-first search inside each training
                // fold, so test folds play no part in the selection.
                classifier.setEvaluator(eval);
                classifier.setSearch(search);
                EvaluationBrier evaluation = new EvaluationBrier(dataSet);
                // Ten-fold cross-validation with seed 1, so repeated runs give the same folds.
                evaluation.crossValidateModel(classifier, dataSet, 10, new Random(1));
                if(vflag) System.out.println(evaluation.toSummaryString());
                //Si se ha elegido generar la base de datos artificial no se escriben resultados del clasificador
                if (!bGenerateArtificialDB) bw.write(evaluation.toSummaryString());
                
                //separadores
                if (!bGenerateArtificialDB) bw.write("\n\n\n");
            }
        		
            //Se cierra el fichero
            if (!bGenerateArtificialDB) bw.close();
        }
        catch(Exception ex)
        {
            if(vflag) System.out.println("Exception: " + ex.getCause() + ex.getStackTrace() + ex.getMessage());
        }
    }

    //Fin 1A ---------- Uni-Dimensional TAN ---------- Fin 1A//
    
    //2A ---------- Multi-Dimensional TAN ---------- 2A//
    private static void EvaluateMultiDimensionalTAN(String sFuenteDatos)
    {
        try
        {
            //Creacion del fichero donde se vuelcan los resultados
            String sFichero = "TANmultidimensional.txt";
            File fichero = new File(sFichero);
            if(fichero.exists()) fichero.delete();
            BufferedWriter bw = new BufferedWriter(new FileWriter(sFichero));
        	
               
            //Lectura de los datos de entrenamiento
            CSVLoader csvRead = new CSVLoader();
            File fCargar = new File(sFuenteDatos);
            csvRead.setFile(fCargar);
            Instances dataSet = csvRead.getDataSet();
           
            //Usaremos 3 clases (los tres ultimos atributos)
            for (int i=0; i<3; i++)
            {
                //Independientemente de la etiqueta, y para poder obtener la clase de manera independiente, la puesta a punto se hara sobre este index
                dataSet.setClassIndex(dataSet.numAttributes() - 1 - i);

                if (!bGenerateArtificialDB) bw.write("Results class " + dataSet.classAttribute() + ":\n");

                //Aplicacion de Weka
                AttributeSelectedClassifier classifier = new AttributeSelectedClassifier();
                AttributeSelection filter = new AttributeSelection();
                CfsSubsetEval eval = new CfsSubsetEval();
                BestFirst search = new BestFirst();

                //-------- TAN Multi-Dimensional ---------
                classifier.setClassifier(getMultiTAN());
                // Identical to the unidimensional version except that the wrapped classifier comes
                // from getMultiTAN; results go to TANmultidimensional.txt in file mode.
                classifier.setEvaluator(eval);
                classifier.setSearch(search);
                EvaluationBrier evaluation = new EvaluationBrier(dataSet);
                evaluation.crossValidateModel(classifier, dataSet, 10, new Random(1));
                if(vflag) System.out.println(evaluation.toSummaryString());
                //Si se ha elegido generar la base de datos artificial no se escriben resultados del clasificador
                if (!bGenerateArtificialDB) bw.write(evaluation.toSummaryString());
                
                //separadores
                if (!bGenerateArtificialDB) bw.write("\n\n\n");
            }
        		
            //Se cierra el fichero
            if (!bGenerateArtificialDB) bw.close();
        }
        catch(Exception ex)
        {
            if(vflag) System.out.println("Exception: " + ex.getCause() + ex.getStackTrace() + ex.getMessage());
        }

    }

	
	
	/**
	 * Baseline in which each class dimension is predicted on its own by naive Bayes, after
	 * imputation, discretization and CFS inside every fold, over m_NumRepeats shuffles of
	 * m_NumFolds folds. The per-dimension accuracy and Brier means, their deviations and the joint
	 * accuracy are written as one summary row. Feature and interval counts from a whole-data pass
	 * follow, and, in file mode, data statistics. It fills arrAccRightALL, which main must have
	 * sized and set to -1, and in artificial mode it stores the baseline scores.
	 */
	private static void EvaluateUniDimensionalNaiveBayes(String sFuenteDatos, Instances dataSetOri, boolean bUseOtherDimensions) {
		BufferedWriter bw = null;
		try {
			ArrayList arrStatistics = null;
			
			String sFichero = "NaiveBayesUnidimensionalWithOtherDimension_"
					+ sFuenteDatos + "_UseOtherDimensionS"+bUseOtherDimensions+".txt";

			File fichero = new File(sFichero);
			if (fichero.exists())
				fichero.delete();	
			// The detail file is always created but written only in file mode.
			bw = new BufferedWriter(new FileWriter(sFichero));
			if(!bGenerateArtificialDB) bw.write("Data set: " + sFichero + "\n\n");
			// bwSummaryVars exists only in file mode, hence the guard.
			if(!bGenerateArtificialDB) bwSummaryVars.write("Unidim naive Bayes: \n");
			
			//Aux variables
			String sWriteInSummary = "";
			Instances dataSet = new Instances(dataSetOri);
			// Fold means per dimension and repeat, with rows as dimensions and columns as repeats,
			// so each row feeds one standard deviation across repeats.
			double[][] meanPctCorrectCVs = new double[NumDimensions][m_NumRepeats];
			double[][] meanBrierScoreCVs = new double[NumDimensions][m_NumRepeats];
			double[] meanPctCorrectDimensions = new double[NumDimensions];
			double[] meanBrierScoreDimensions = new double[NumDimensions];
			double[] desviationCorrectDimensions = new double[NumDimensions];
			double[] desviationBrierScoreDimensions = new double[NumDimensions];
			double meanAllDimensions = 0;
			double varAllDimensions = 0;
			double meanAllDimensionsBS = 0;
			double varAllDimensionsBS = 0;
			//---
			double[][] arrMeansAccRightALL = new double[m_NumRepeats][m_NumFolds];
			double[] arrMeansAccRightALLRepeats = new double[m_NumRepeats];
			double dMeanAccRightALL = 0;
			double dVarAccRightALL = 0;
			//-----Metrics of the final discretization------
			int iIntervals = 0;
			int iFeatures = 0;
			// Names of the features selected on the whole data for any dimension and, for each,
			// the union of its interval labels.
			ArrayList arrFeaturesCount = new ArrayList();
			ArrayList arrIntervalsCount = new ArrayList();
			//-----------------------------
			
			String[] DimensionsName = new String[NumDimensions];
			m_NumAtributes = dataSet.numAttributes() - NumDimensions;
			
			for(int i = 0; i < NumDimensions; ++i){
				meanPctCorrectDimensions[i] = 0;
				meanBrierScoreDimensions[i] = 0;
				DimensionsName[i] = dataSet.attribute(m_NumAtributes + i).name();
			}
			
			//Preprocessed copy of the data, used for the statistics of the real domain
			TrainTestPair ttPair = new TrainTestPair(new Instances(dataSetOri), null);
			ttPair = CMeanCartesianproduct(ttPair);
			if(!bGenerateArtificialDB){
				Instances tempDataSet = new Instances(ttPair.insTrain);
				Copy attTrack = new Copy();
				int iNumFeatures = tempDataSet.numAttributes()-NumDimensions;
				tempDataSet.setClassIndex(iNumFeatures);
				String sVarsIndex = "";
				// Copy takes 1-based indices, so "1,...,F" copies all F predictors to the end.
				// Deleting the originals from the last down leaves the class columns first and the
				// predictors after them; for example, [p0,p1,p2,c0,c1] becomes [c0,c1,p0,p1,p2].
				for(int iVars=1; iVars<iNumFeatures; iVars++){
					sVarsIndex = sVarsIndex+iVars+",";
				}
				sVarsIndex = sVarsIndex+iNumFeatures;
				attTrack.setAttributeIndices(sVarsIndex);
				attTrack.setInputFormat(tempDataSet);
				tempDataSet = Filter.useFilter(tempDataSet, attTrack);
				tempDataSet.setClassIndex(iNumFeatures+1);
				for(int iVars=iNumFeatures-1; iVars>=0; iVars--){
					tempDataSet.deleteAttributeAt(iVars);
				}
				// CalculateDBproperties receives the reordered copy as a case list, and the
				// imputed data in their original column order.
				if(bCalculateStatisticsRealDomain) arrStatistics = CalculateDBproperties(new ContinuousCaseListMem(tempDataSet), ttPair.insTrain, NumDimensions);
			}
				
			
			
			for(int i = 0; i < NumDimensions; ++i){
				//Do calculate the whole model --> Remove the others dimensions
				dataSet = new Instances(dataSetOri);
				// Unless bUseOtherDimensions is set, all other class columns are removed, so the
				// kept dimension is the last column.
				if(!bUseOtherDimensions){
					int[] iRemove = new int[NumDimensions-1];
					int iCont = 0;
					for(int h = 0; h < NumDimensions; ++h){
						if(h!=i){
							iRemove[iCont] = (m_NumAtributes+h);
							iCont++;
						}
					}
					Remove removeData = new Remove();
					removeData.setAttributeIndicesArray(iRemove);
					removeData.setInputFormat(dataSet);
					dataSet = Filter.useFilter(dataSet, removeData);
				}
				dataSet.insertAttributeAt(new Attribute("Iden"), 0); // row in dataSetOri, to pair the dimensions' predictions
				for (int s = 0; s < dataSet.numInstances(); s++)
					dataSet.instance(s).setValue(0, s);
				// Rows without this dimension's label are dropped after Iden is filled, so Iden
				// still holds each row's position in dataSetOri and results map back to the
				// original rows.
				dataSet.deleteWithMissing(dataSet.numAttributes() - 1);
		
				// This whole-data pass (imputation, discretization, CFS) only feeds the feature
				// and interval counts in the summary; the cross-validated scores come from the
				// fold loop below.
				Instances dataSetFull = new Instances(dataSet);
				dataSetFull.deleteAttributeAt(0);
				dataSetFull.setClassIndex(dataSetFull.numAttributes()-1);
				ReplaceMissingValuesCmean replaceMissingData = new ReplaceMissingValuesCmean();
				replaceMissingData.setInputFormat(dataSetFull);
				dataSetFull = Filter.useFilter(dataSetFull, replaceMissingData);
				DiscretizeFayyad discretizeData = new DiscretizeFayyad();
				discretizeData.setInputFormat(dataSetFull);
				discretizeData.setUseKononenko(bUseKononenko);
				dataSetFull = Filter.useFilter(dataSetFull, discretizeData);
				
				//Feature selection with CFS
				AttributeSelectionMerit attsel2 = new AttributeSelectionMerit();
				CfsSubsetEval eval2 = new CfsSubsetEval();
				BestFirstMulti search2 = new BestFirstMulti();
				attsel2.setEvaluator(eval2);
				attsel2.setSearch(search2);
				attsel2.SelectAttributes(dataSetFull);
				Remove removeData = new Remove();
				removeData.setInvertSelection(true);
				// selectedAttributes includes the class index, so the inverted Remove keeps the
				// chosen features and the class.
				removeData.setAttributeIndicesArray(attsel2.selectedAttributes());
				removeData.setInputFormat(dataSetFull);
				dataSetFull = Filter.useFilter(dataSetFull, removeData);
			
				//Calculating number of intervals
				iFeatures += dataSetFull.numAttributes()-1; //except class
				int iFeaturePos = 0;
				for(int iNumFeatures=0; iNumFeatures<dataSetFull.numAttributes()-1; ++iNumFeatures){	
					if(!arrFeaturesCount.contains(dataSetFull.attribute(iNumFeatures).name())){
						//New feature
						arrFeaturesCount.add(dataSetFull.attribute(iNumFeatures).name());
						ArrayList arrIntervalsTemp = new ArrayList();
						Enumeration enumClassValues = dataSetFull.attribute(iNumFeatures).enumerateValues();
						while (enumClassValues.hasMoreElements()) {
							arrIntervalsTemp.add(enumClassValues.nextElement());
						}
						arrIntervalsCount.add(arrIntervalsTemp);
					}
					else{
						//Already did
						iFeaturePos = arrFeaturesCount.indexOf(dataSetFull.attribute(iNumFeatures).name());
						ArrayList arrIntervalsTemp = (ArrayList)arrIntervalsCount.get(iFeaturePos);
						Enumeration enumClassValues = dataSetFull.attribute(iNumFeatures).enumerateValues();
						while (enumClassValues.hasMoreElements()) {
							String sInterval = (String) enumClassValues.nextElement();
							if(!arrIntervalsTemp.contains(sInterval)) arrIntervalsTemp.add(sInterval);
						}
						arrIntervalsCount.set(iFeaturePos, arrIntervalsTemp);
					}
				}

	
				
				
				//Repeated cross-validation
				double meanPctCorrect = 0;
				double meanBrierScore = 0;
				Instances train;
				Instances test;
				Instances dataSetPart = null;
				// Each repeat shuffles with Random(j), so repeat j reproduces the same order for
				// this dimension.
				for (int j = 0; j < m_NumRepeats; j++) {
					dataSet.setClassIndex(dataSet.numAttributes() - 1);
					if(!bGenerateArtificialDB) bw.write("Results class " + dataSet.classAttribute() + ":\n");
					if(!bGenerateArtificialDB) bwSummaryVars.write("Repeat: " + j + "\n");
	
					// Do repeated cross-validation to obtain an
					// estimate of the PCC.
					dataSetPart = new Instances(dataSet);
					Random random = new Random(j);
					dataSetPart.randomize(random);
	
					//stratify only if the class variable is a nominal variable
					if (dataSetPart.classAttribute().isNominal())
						dataSetPart.stratify(m_NumFolds);
	
					for (int fold = 0; fold < m_NumFolds; fold++) {
						train = dataSetPart.trainCV(m_NumFolds, fold);
						test = dataSetPart.testCV(m_NumFolds, fold);
						// The Iden values of the test rows are saved in test order before the
						// column is dropped. Predictions come back in the same order, so
						// arrTestRows[iPred] is the original row of prediction iPred.
						int[] arrTestRows = new int[test.numInstances()];
						for (int s = 0; s < test.numInstances(); s++)
							arrTestRows[s] = (int) test.instance(s).value(0);
						train.deleteAttributeAt(0);
						test.deleteAttributeAt(0);
	
						train.setClassIndex(train.numAttributes() - 1);
						test.setClassIndex(test.numAttributes() - 1);
	
						// The training sets are given to the filter and then used
						// to build and evaluate the classifier.
						replaceMissingData = new ReplaceMissingValuesCmean();
						try {
							replaceMissingData.setInputFormat(train);
							train = Filter.useFilter(train, replaceMissingData);
							test = Filter.useFilter(test, replaceMissingData);
						}  catch (Exception ex) {
							if (vflag)
								System.out.println("Exception: "
										+ ex.getCause() + ex.getStackTrace()
										+ ex.getMessage());
						}
	
						// With the flag set and fewer than 100 training rows, leave-one-out
						// consensual CFS picks the features and their cut points; otherwise one
						// discretization and one CFS run are used.
						if( fUseLOOCVinCFS && train.numInstances()<100){
							TrainTestPair classDisTrain = new TrainTestPair(train, test);
							classDisTrain = ConsensualCFS(classDisTrain, new ArrayList(), false);
							train = classDisTrain.insTrain;
							test = classDisTrain.insTest;
						}
						else{
							// PreProcessing, discretization and deleting
							// unique intervals across the train and test sets.
							//Used by non-LOOCV CFS
							discretizeData = new DiscretizeFayyad();
							discretizeData.setInputFormat(train);
							discretizeData.setUseKononenko(bUseKononenko);
							train = Filter.useFilter(train, discretizeData);
							test = Filter.useFilter(test, discretizeData);
	
							// Unify the different discretization tables
							TrainTestPair classDisTrain = new TrainTestPair(train,
									test);
							// Drops single-value columns from both sets with one shared Remove, so
							// train and test keep matching columns.
							classDisTrain = DeleteUniqueIntervals(classDisTrain);
	
							// Select features and remove those not selected for
							// training and test tables.
							train = classDisTrain.insTrain;
							test = classDisTrain.insTest;
							
							//Feature selection with CFS
							attsel2 = new AttributeSelectionMerit();
							eval2 = new CfsSubsetEval();
							search2 = new BestFirstMulti();
							attsel2.setEvaluator(eval2);
							attsel2.setSearch(search2);
							// CFS runs on the discretized training fold only; the Remove built
							// from its selection is applied to both sets.
							attsel2.SelectAttributes(train);
							removeData = new Remove();
							removeData.setInvertSelection(true);
							removeData.setAttributeIndicesArray(attsel2.selectedAttributes());
							removeData.setInputFormat(train);
							/* apply the features selected before to the tables. */
							train = Filter.useFilter(train, removeData);
							test = Filter.useFilter(test, removeData);
						}
						
						// Build and evaluate classifier
						EvaluationBrier evalC = ModelValidation(train, test);
						
						
						//Counting right predicted instances
						if(!bGenerateArtificialDB) bwSummaryVars.write("Fold " + fold + ":" + fold + "\n");
						if(!bGenerateArtificialDB) bw.write(evalC.toSummaryString());
						for(int iPred=0;iPred<evalC.m_Predictions.size(); iPred++){
							// A prediction scores 1 when the actual value equals the predicted
							// one, and 0 otherwise.
							int iRight = 1; //right
							if(((NominalPrediction)evalC.m_Predictions.elementAt(iPred)).actual() !=
									((NominalPrediction)evalC.m_Predictions.elementAt(iPred)).predicted())
								iRight = 0; // mistake
							// each dimension tests a row in a fold of its own: the row's result goes to every fold of the repeat
							for(int iFold=0;iFold<m_NumFolds; iFold++)
								arrAccRightALL[j][iFold][i][arrTestRows[iPred]] = iRight;
						}
						// Fold scores are summed here and divided by m_NumFolds after the last
						// fold.
						meanPctCorrect += evalC.pctCorrect();
						meanBrierScore += evalC.BrierScore();
						if(!bGenerateArtificialDB) bw.write("\n\n\n");
					} // folds
	
					meanPctCorrectCVs[i][j] = meanPctCorrect / m_NumFolds;
					meanBrierScoreCVs[i][j] = meanBrierScore / m_NumFolds;
					meanPctCorrect = 0;
					meanBrierScore = 0;
					meanPctCorrectDimensions[i] += meanPctCorrectCVs[i][j];
					meanBrierScoreDimensions[i] += meanBrierScoreCVs[i][j];
				} // repeats
				// Mean over repeats of the per-repeat fold means.
				meanPctCorrectDimensions[i] = meanPctCorrectDimensions[i] / m_NumRepeats;
				meanBrierScoreDimensions[i] = meanBrierScoreDimensions[i] / m_NumRepeats;
			} //Dimensions	
						
			//Calculating Brier Score, accuracy & their variance
			for(int iDim=0; iDim < NumDimensions; ++iDim){
				// Sample standard deviation of the per-repeat means, giving the spread across
				// repeats.
				desviationCorrectDimensions[iDim] = standardDeviation(meanPctCorrectCVs[iDim],m_NumRepeats); //iDim: The dimension, m_NumRepeats: cv repeats
				desviationBrierScoreDimensions[iDim] = standardDeviation(meanBrierScoreCVs[iDim],m_NumRepeats);
				meanAllDimensions += meanPctCorrectDimensions[iDim];
				meanAllDimensionsBS += meanBrierScoreDimensions[iDim];
				if(!bGenerateArtificialDB)bw.write("10x10cv Dimension Accuracy"+ DimensionsName[iDim] +": " +
				(Math.rint(meanPctCorrectDimensions[iDim]*100)/100)+"("+desviationCorrectDimensions[iDim]+")");
				if(!bGenerateArtificialDB)bw.write("10x10cv Dimension Brier Score"+ DimensionsName[iDim] +": " +
						(Math.rint(meanBrierScoreDimensions[iDim]*100)/100)+"("+desviationBrierScoreDimensions[iDim]+")" + "\n");
				// Per dimension: mean accuracy and Brier score with their deviations, rounded to
				// two decimals, so 81.236 becomes 81.24.
				sWriteInSummary += Math.rint(meanPctCorrectDimensions[iDim]*100)/100 + "(" + 
				Math.rint(desviationCorrectDimensions[iDim]*100)/100 + ") Acc," + 
				Math.rint(meanBrierScoreDimensions[iDim]*100)/100 + "(" + 
				Math.rint(desviationBrierScoreDimensions[iDim]*100)/100 + ") BrierScore," ;
			}
			
			//Mean Accuracy--No partial case//
			int iNumTestedInstances = 0;
			boolean bALLright = true;
			// Joint accuracy per repeat and fold. A row counts as right only if every dimension
			// holds 1, and the check stops at the first cell that is not 1. It counts as tested
			// when the cell that ended the check is not -1: [1,1] is right and tested, [1,0] is
			// tested but wrong, and a -1 in dimension 0 stops at once and is not counted.
			for(int iRepeat = 0 ; iRepeat < m_NumRepeats ; ++iRepeat){
				for(int iFold = 0 ; iFold < m_NumFolds ; ++iFold){
					iNumTestedInstances = 0;
					for(int iInstance = 0; iInstance < dataSetOri.numInstances(); ++iInstance){
						bALLright = true;
						int iDim;
						for(iDim = 0 ; bALLright && iDim < NumDimensions ; ++iDim){
							if(arrAccRightALL[iRepeat][iFold][iDim][iInstance]<1){ //Mistake
								bALLright=false;
							}
						}
						if(bALLright){
							arrMeansAccRightALL[iRepeat][iFold] += 1;
						}
						if(arrAccRightALL[iRepeat][iFold][iDim-1][iInstance]!=-1) //meaning test
							iNumTestedInstances++;
					}
					// Fraction of tested rows that are right in every dimension.
					arrMeansAccRightALL[iRepeat][iFold] = arrMeansAccRightALL[iRepeat][iFold] / iNumTestedInstances;
					arrMeansAccRightALLRepeats[iRepeat] += arrMeansAccRightALL[iRepeat][iFold];
					dMeanAccRightALL += arrMeansAccRightALL[iRepeat][iFold];
				}
				arrMeansAccRightALLRepeats[iRepeat] = arrMeansAccRightALLRepeats[iRepeat] / m_NumFolds;
			}
			//Mean
			dMeanAccRightALL = dMeanAccRightALL / (m_NumRepeats*m_NumFolds);
			//Variance
			dVarAccRightALL = standardDeviation(arrMeansAccRightALLRepeats,m_NumRepeats);
			
			// Mean over dimensions, with the standard deviation taken across the dimension means.
			meanAllDimensions = meanAllDimensions / NumDimensions;
			meanAllDimensionsBS = meanAllDimensionsBS / NumDimensions;
			varAllDimensions = standardDeviation(meanPctCorrectDimensions, NumDimensions);
			varAllDimensionsBS = standardDeviation(meanBrierScoreDimensions, NumDimensions);
			//Calculating all Accuracy & Accuracy Variance with the values previously calculated
			if(!bGenerateArtificialDB)bw.write("10x10cv Mean all dimensions Accuracy: " + Math.rint(meanAllDimensions*100)/100 + "(" + Math.rint(varAllDimensions*100)/100 + ")\n");
			//Calculating all Brier Score & Brier Score Variance with the values previously calculated
			if(!bGenerateArtificialDB)bw.write("10x10cv Mean all dimensions Brier Score: " + Math.rint(meanAllDimensionsBS*100)/100 + "(" + Math.rint(varAllDimensionsBS*100)/100 + ")\n");
			
		
			
			//Output in a summary file
			bwSummary.write(sFuenteDatos + ",CMeanMode,FayyadIranyMDL,CFS,naiveBayesUnidim," + sWriteInSummary + Math.rint(meanAllDimensions*100)/100 + "(" + Math.rint(varAllDimensions*100)/100 + ")," + Math.rint(meanAllDimensionsBS*100)/100 +
							"(" +Math.rint(varAllDimensionsBS*100)/100 + ")," + Math.rint(dMeanAccRightALL*10000)/100 + "(" + Math.rint(dVarAccRightALL*10000)/100 +  "),");
			// Joint accuracy is printed as a percent with two decimals through *10000 then /100,
			// so 0.73456 becomes 73.46.
			bwSummary.flush();
			//Get the values to decide which algorithm is the best one
			if(bGenerateArtificialDB){
				// Baseline scores are kept for main's comparison with the best pipeline of each
				// criterion.
				arrBestScoresPerAlgorithmUnidim[0] = meanAllDimensions;
				arrBestScoresPerAlgorithmUnidim[1] = dMeanAccRightALL;
				arrBestScoresPerAlgorithmUnidim[2] = meanAllDimensionsBS;
				arrBestScoresPerAlgorithmUnidim[3] = 0;
			
				arrUnidimScores[0] = meanAllDimensions;
				arrUnidimScores[1] =  dMeanAccRightALL;
				arrUnidimScores[2] = meanAllDimensionsBS;
			}
	
			//-----------Final metrics calculated in this method--------
			//numFeatures(without the value-target) and numIntervals
			for(int iCountingInter=0; iCountingInter<arrIntervalsCount.size(); iCountingInter++){
				// Total interval labels over distinct selected features. The mean written next
				// divides by iFeatures, which is counted per dimension, to one decimal; 10
				// intervals over 3 selections give 3.3. The '-' fills the calibrated Brier column.
				iIntervals += ((ArrayList)arrIntervalsCount.get(iCountingInter)).size();
			}
			bwSummary.write(arrFeaturesCount.size() + "," + iIntervals + "," + Math.rint((double)iIntervals/iFeatures*10)/10 + 
					",-");
			bwSummary.flush();
			
			//------Checking statistics of the real data---//
			if(!bGenerateArtificialDB && bCalculateStatisticsRealDomain){
				// Statistics are appended only in file mode, where arrStatistics was computed.
				for(int i=0;i<arrStatistics.size();i++){
					bwSummary.write("," + arrStatistics.get(i).toString());
				}
			}
			
			bwSummary.write("\n");
			bwSummary.flush();
			
			//Closing files
			if(!bGenerateArtificialDB)bw.close();
			
		} catch (Exception ex) {
			ex.printStackTrace();
			ex.getCause();
		}
		finally {
			try {
				// The finally block closes the detail file on every path, including after an
				// exception.
				if (bw != null) bw.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	
	
	/**
	 * Builds a naive Bayes model on train with the last column as class and scores it on test with
	 * EvaluationBrier. A failed build or evaluation is printed and the evaluation object is still
	 * returned; the result is null only if creating the pair or the evaluation itself throws.
	 */
	private static EvaluationBrier ModelValidation(Instances train, Instances test) {
		EvaluationBrier evalC = null;
		TrainTestPair classDisTrain;
		try {
			classDisTrain = new TrainTestPair(train, test);
			
			Classifier m_Classifier = getNaiveBayes();
			classDisTrain.insTrain.setClassIndex(classDisTrain.insTrain.numAttributes()-1);
			classDisTrain.insTest.setClassIndex(classDisTrain.insTest.numAttributes()-1);
			
			//Build model
			try{
				m_Classifier.buildClassifier(classDisTrain.insTrain);
			}
			catch(Exception e){
				if(vflag) System.out.println("Error in model validation");
				e.printStackTrace();
			}
			evalC = new EvaluationBrier(classDisTrain.insTrain);
			try{
				evalC.evaluateModel(m_Classifier, classDisTrain.insTest);
			}
			catch(Exception e){
				if(vflag) System.out.println("Error evaluating in model validation: ");
				e.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return evalC;
	}

	// Consensual CFS: leave-one-out feature subset selection over the training set
	private static TrainTestPair ConsensualCFS(TrainTestPair datasetPair,
			ArrayList listSubsets, boolean bOutputToFile) {
		// Leave-one-out over the training rows: each run drops one row, discretizes the rest, runs
		// CFS and records the chosen subset with its merit and each predictor's cut points. After
		// sorting, the first subset is kept on train and test, and its best cut points are
		// applied.
		int numInstances = datasetPair.insTrain.numInstances();
		datasetPair.insTrain.setClassIndex(datasetPair.insTrain.numAttributes() - 1);
		Instances fssInstances = new Instances(datasetPair.insTrain);
		AttributeSelectionMerit attsel = new AttributeSelectionMerit();
		CfsSubsetEval eval = new CfsSubsetEval();
		BestFirstMulti search = new BestFirstMulti();
		attsel.setEvaluator(eval);
		attsel.setSearch(search);
		String sSelectedAtt = "";
		String sSelectedIndexes = "";
		double dMerit = 0;
		Remove removeData = new Remove();
		int[] indicesFull = null;
		Instances fssInstancesTest = null;
		
		for (int iActualIns = 0; iActualIns < numInstances; iActualIns++) {
			// We first obtain the subset without the instance
			fssInstances = new Instances(datasetPair.insTrain);
			fssInstances.delete(iActualIns);
			fssInstances.setClassIndex(fssInstances.numAttributes() - 1);
			// We discretize the feature subset from the instances
			TrainTestPair fssInstancesPair = supervisedDiscretization(new TrainTestPair(
					new Instances(fssInstances), null));
			// supervisedDiscretization also replaces listPredictorsDiscretization with this run's
			// cut points, which the SubsetConsensual below receives.
			fssInstances = fssInstancesPair.insTrain;
			fssInstances.setClassIndex(fssInstances.numAttributes() - 1);
			// We then estimate the FSS.
			if (fssInstances.numAttributes() > 1) {
				try {
					// This runs only when some predictor survived discretization besides the
					// class.
					attsel.SelectAttributes(fssInstances);
					sSelectedIndexes = attsel.selectedAttributes().toString();
					dMerit = attsel.m_bestMerit;
					indicesFull = attsel.selectedAttributes();
					
					
					sSelectedAtt = "";
					// The loop stops before the last index, which is the class, so the key lists
					// only feature names, each followed by ';'.
					for (int iAtt = 0; iAtt < indicesFull.length - 1; iAtt++) {
							sSelectedAtt = sSelectedAtt
									+ fssInstances.attribute(indicesFull[iAtt]).name() + ";";
					}
					
					SubsetConsensual actualSubsetConsensual = new SubsetConsensual(
							sSelectedAtt, indicesFull, 1, dMerit,
							listPredictorsDiscretization);

					// A subset already in the list, by SubsetConsensual's equality, gets its count
					// raised by one and this run's merit added, so merit divided by count is the
					// mean merit written to the file.
					if (listSubsets.contains(actualSubsetConsensual)) {
						// We found the subset with this name in already
						// registered subset,
						// increment the selection count
						SubsetConsensual actualizeSubsetConsensual = (SubsetConsensual) listSubsets
								.get(listSubsets.indexOf(actualSubsetConsensual));
						actualizeSubsetConsensual
								.setSelectedCounts(actualizeSubsetConsensual
										.getSelectedCounts() + 1);
						actualizeSubsetConsensual.setMerit(actualizeSubsetConsensual
								.getMerit()
								+ actualSubsetConsensual.getMerit());
						
						// Update the counts for each feature and the
						// discretization registered so far
						for (int i = 0; i < indicesFull.length - 1; i++) {
							
							// For each predictor position, this run's cut-point set either raises
							// the count of an equal stored set or is added as a new candidate.
							if (actualizeSubsetConsensual.arrDiscretizationPoints[i]
									.contains(actualSubsetConsensual.arrDiscretizationPoints[i]
											.get(0)))
								((CutPointSetPredictor) actualizeSubsetConsensual.arrDiscretizationPoints[i]
										.get(actualizeSubsetConsensual.arrDiscretizationPoints[i]
												.indexOf(actualSubsetConsensual.arrDiscretizationPoints[i]
														.get(0)))).countSelected += 1;
							else
								actualizeSubsetConsensual.arrDiscretizationPoints[i]
										.add(actualSubsetConsensual.arrDiscretizationPoints[i]
												.get(0));
						}
					} else {
						// Add the actual subset to the list of feature subsets
						listSubsets.add(actualSubsetConsensual);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		// Sort the subsets; the best one comes first
		Collections.sort(listSubsets);

		SubsetConsensual bestSubsetConsensual = null;

		try {
			// The file name joins the class values, each prefixed with four underscores.
			if (bOutputToFile) {
				String sClassValues = "";
				// We are now writing the details of each subsetConsensual into a
				// file
				Enumeration enumClassValues = datasetPair.insTrain
						.classAttribute().enumerateValues();
				while (enumClassValues.hasMoreElements())
					sClassValues += "____"
							+ enumClassValues.nextElement();
				String sFichero = "CFSsubsetConsensualScores_" + sClassValues
						+ ".csv";
				File fichero = new File(sFichero);
				if (fichero.exists())
					fichero.delete();

				BufferedWriter bw = new BufferedWriter(new FileWriter(sFichero));

				if (!bGenerateArtificialDB) {

					bw.write("SubsetNames, SelectedCounts, Merit, MeanMerit\n");
				}
				Iterator iter = listSubsets.iterator();
				while (iter.hasNext()) {
					SubsetConsensual recordSubsetConsensual = (SubsetConsensual) iter
							.next();

					if (!bGenerateArtificialDB) {
						bw.write(recordSubsetConsensual.getSubsetNames()
								+ ","
								+ recordSubsetConsensual.getSelectedCounts()
								+ ","
								+ recordSubsetConsensual.getMerit()
								+ ","
								+ (recordSubsetConsensual.getMerit() / recordSubsetConsensual
										.getSelectedCounts()) + "\n");
					}
				}
				bw.close();
			}
			
			boolean bSetFound = false;
			// get(0) throws on an empty list; the catch turns that into the fallback of keeping
			// only the class column.
			try {
				bestSubsetConsensual = (SubsetConsensual) listSubsets.get(0);
				bSetFound = true;
			} catch (Exception e) {
				bSetFound = false;
			}
			if (bSetFound) {
				// FindSubsetIndex maps the names back to indices in the full training set and
				// appends the last index, the class.
				removeData.setAttributeIndicesArray(FindSubsetIndex(
						bestSubsetConsensual.getSubsetNames(),
						datasetPair.insTrain));
			} else {
				int[] arrFeature = new int[1];
				arrFeature[0] = datasetPair.insTrain.numAttributes()-1;
				removeData.setAttributeIndicesArray(arrFeature);
			}
			// The inverted selection keeps exactly the listed columns in both sets.
			removeData.setInvertSelection(true);
			removeData.setInputFormat(datasetPair.insTrain);

			
			fssInstances = Filter.useFilter(datasetPair.insTrain,
					removeData);
			if (datasetPair.insTest != null) {
				fssInstancesTest = Filter.useFilter(datasetPair.insTest,
						removeData);
			}
		} catch (Exception e) {
		}
		// The kept columns then receive the best cut points of the chosen subset, matched by
		// position.
		return PerformPredictorsBestDiscretization(new TrainTestPair(
				fssInstances, fssInstancesTest), bestSubsetConsensual);
	}

	// Consensual CFS for a multi-class database
	private static TrainTestPair ConsensualCFSmulti(TrainTestPair datasetPair,
			ArrayList listSubsets, boolean bOutputToFile, int iFSSStrategy,
			int iDiscretStrategy) {
		// Leave-one-out like ConsensualCFS, but each run discretizes with
		// supervisedDiscretizationMulti and selects with CfsSubsetEvalMulticlass under the given
		// strategy.
		int numInstances = datasetPair.insTrain.numInstances();
		int[] indicesFullTemp;
		datasetPair.insTrain.setClassIndex(datasetPair.insTrain.numAttributes() - 1);
		int[] indices;
		Instances fssInstances = new Instances(datasetPair.insTrain);
		AttributeSelectionMerit attsel = new AttributeSelectionMerit();
		CfsSubsetEvalMulticlass eval = new CfsSubsetEvalMulticlass();
		BestFirstMulti search = new BestFirstMulti();
		attsel.setEvaluator(eval);
		attsel.setSearch(search);
		String sSelectedAtt = "";
		String sSelectedIndexes = "";
		double dMerit = 0;
		Remove removeData = new Remove();
		int[] indicesFull = null;
		Instances fssInstancesTest = null;
		
		for (int iActualIns = 0; iActualIns < numInstances; iActualIns++) {
			// We first obtain the subset without the instance
			fssInstances = new Instances(datasetPair.insTrain);
			fssInstances.delete(iActualIns);
			fssInstances.setClassIndex(fssInstances.numAttributes() - 1);
			// We discretize the feature subset from the instances
			TrainTestPair fssInstancesPair = supervisedDiscretizationMulti(new TrainTestPair(
					new Instances(fssInstances), null), iDiscretStrategy);
			fssInstances = fssInstancesPair.insTrain;
			// We then estimate the FSS.
			if ((fssInstances.numAttributes() - NumDimensions) > 0) {
				try {
					indicesFullTemp = new int[m_NumAtributes];
					int iContFeatures = 0;

					
					switch (iFSSStrategy) {
					// Strategy 5 unites the selections of evaluator strategies 0, 1 and 2, adding
					// each index once.
					case 5:
						eval.setStrategy(0);
						attsel.SelectAttributes(fssInstances);
						
						indices = attsel
								.selectedAttributes();
						sSelectedIndexes = attsel.selectedAttributes()
								.toString();
						for (int i = 0; i < indices.length - 1; i++) {
								indicesFullTemp[iContFeatures] = indices[i];
								iContFeatures++;
						}

						eval.setStrategy(1);
						attsel.SelectAttributes(fssInstances);
						indices = attsel
								.selectedAttributes();
						
						for (int i = 0; i < indices.length - 1; i++) {
							boolean bAdd = true;
							for (int j = 0; j < iContFeatures; j++) {
								if (indicesFullTemp[j] == indices[i])
									bAdd = false;
							}
							if (bAdd) {
								indicesFullTemp[iContFeatures] = indices[i];
								iContFeatures++;
							}
						}

						eval.setStrategy(2);
						attsel.SelectAttributes(fssInstances);
						sSelectedIndexes = attsel.selectedAttributes()
								.toString();
						indices = attsel.selectedAttributes();
						for (int i = 0; i < indices.length - 1; i++) {
							boolean bAdd = true;
							for (int j = 0; j < iContFeatures; j++) {
								if (indicesFullTemp[j] == indices[i])
									bAdd = false;
							}
							if (bAdd) {
								indicesFullTemp[iContFeatures] = indices[i];
								iContFeatures++;
							}
						}

						indicesFull = new int[iContFeatures + NumDimensions];
						for (int i = 0; i < iContFeatures; i++) {
							indicesFull[i] = indicesFullTemp[i];
						}

						break;

					case 6:

						eval.setStrategy(0);
						attsel.SelectAttributes(fssInstances);
						indices = attsel
								.selectedAttributes();
						for (int i = 0; i < indices.length - 1; i++) {
								indicesFullTemp[iContFeatures] = indices[i];
								iContFeatures++;
						}

						eval.setStrategy(1);
						attsel.SelectAttributes(fssInstances);
						sSelectedIndexes = attsel.selectedAttributes()
								.toString();
						indices = attsel
								.selectedAttributes();
						for (int i = 0; i < indices.length - 1; i++) {
							boolean bAdd = false;
							for (int j = 0; j < iContFeatures; j++) {
								if (indicesFullTemp[j] == indices[i])
									bAdd = true;
							}
							if (bAdd) {
								indicesFullTemp[iContFeatures] = indices[i];
								iContFeatures++;
							}
						}

						eval.setStrategy(2);
						attsel.SelectAttributes(fssInstances);
						indices = attsel
								.selectedAttributes();
						for (int i = 0; i < indices.length - 1; i++) {
							boolean bAdd = false;
							for (int j = 0; j < iContFeatures; j++) {
								if (indicesFullTemp[j] == indices[i])
									bAdd = true;

							}
							if (bAdd) {
								try {
									indicesFullTemp[iContFeatures] = indices[i];

								} catch (Exception ex) {
									ex.printStackTrace();
									ex.getCause();
								}
								iContFeatures++;
							}
						}

						indicesFull = new int[iContFeatures + NumDimensions];
						for (int i = 0; i < iContFeatures; i++) {
							indicesFull[i] = indicesFullTemp[i];
						}

						break;
					default:
						// Any other strategy number is passed straight to the evaluator.
						eval.setStrategy(iFSSStrategy);
					attsel.SelectAttributes(fssInstances);
						indices = attsel
								.selectedAttributes();
						sSelectedIndexes = attsel.selectedAttributes()
								.toString();

						indicesFull = new int[indices.length + NumDimensions];
						for (int i = 0; i < indices.length - 1; i++) {
							indicesFull[i] = indices[i];
						}
						iContFeatures += indices.length;

						break;
					}
					// The merit and the subset key are taken from the last SelectAttributes run of
					// the chosen case.
					dMerit = attsel.m_bestMerit;
					indicesFull = attsel.selectedAttributes();
					sSelectedAtt = "";
					for (int iAtt = 0; iAtt < indicesFull.length - 1; iAtt++) {
						sSelectedAtt = sSelectedAtt
								+ fssInstances.attribute(indicesFull[iAtt])
										.name() + ";";
					}
					SubsetConsensual actualSubsetConsensual = new SubsetConsensual(
							sSelectedAtt, indicesFull, 1, dMerit,
							listPredictorsDiscretization);

					if (listSubsets.contains(actualSubsetConsensual)) {
						// We found the subset with this name in already
						// registered subset,
						// increment the selection count
						SubsetConsensual actualizeSubsetConsensual = (SubsetConsensual) listSubsets
								.get(listSubsets.indexOf(actualSubsetConsensual));
						actualizeSubsetConsensual
								.setSelectedCounts(actualizeSubsetConsensual
										.getSelectedCounts() + 1);
						actualizeSubsetConsensual.setMerit(actualizeSubsetConsensual
								.getMerit()
								+ actualSubsetConsensual.getMerit());

						// Update the counts for each feature and the
						// discretization registered so far
						for (int i = 0; i < indicesFull.length - 1; i++) {
							if (actualizeSubsetConsensual.arrDiscretizationPoints[i]
									.contains(actualSubsetConsensual.arrDiscretizationPoints[i]
											.get(0)))
								((CutPointSetPredictor) actualizeSubsetConsensual.arrDiscretizationPoints[i]
										.get(actualizeSubsetConsensual.arrDiscretizationPoints[i]
												.indexOf(actualSubsetConsensual.arrDiscretizationPoints[i]
														.get(0)))).countSelected += 1;
							else
								actualizeSubsetConsensual.arrDiscretizationPoints[i]
										.add(actualSubsetConsensual.arrDiscretizationPoints[i]
												.get(0));
						}
					} else {
						// Add the actual subset to the list of feature subsets
						listSubsets.add(actualSubsetConsensual);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		// Sort the subsets; the best one comes first
		Collections.sort(listSubsets);

		SubsetConsensual bestSubsetConsensual = null;

		try {
			if (bOutputToFile) {
				String sClassValues = "";
				// We are now writing the details of each subsetConsensual into a
				// file
				Enumeration enumClassValues = datasetPair.insTrain
						.classAttribute().enumerateValues();
				while (enumClassValues.hasMoreElements())
					sClassValues += "____"
							+ enumClassValues.nextElement();
				String sFichero = "CFSsubsetConsensualScores_" + sClassValues
						+ ".csv";
				File fichero = new File(sFichero);
				if (fichero.exists())
					fichero.delete();

				BufferedWriter bw = new BufferedWriter(new FileWriter(sFichero));

				if (!bGenerateArtificialDB) {

					bw.write("SubsetNames, SelectedCounts, Merit, MeanMerit\n");
				}
				Iterator iter = listSubsets.iterator();
				while (iter.hasNext()) {
					SubsetConsensual recordSubsetConsensual = (SubsetConsensual) iter
							.next();

					if (!bGenerateArtificialDB) {
						bw.write(recordSubsetConsensual.getSubsetNames()
								+ ","
								+ recordSubsetConsensual.getSelectedCounts()
								+ ","
								+ recordSubsetConsensual.getMerit()
								+ ","
								+ (recordSubsetConsensual.getMerit() / recordSubsetConsensual
										.getSelectedCounts()) + "\n");
					}
				}
				bw.close();
			}
			
			boolean bSetFound = false;
			try {
				bestSubsetConsensual = (SubsetConsensual) listSubsets.get(0);
				bSetFound = true;
			} catch (Exception e) {
				bSetFound = false;
			}
			if (bSetFound) {
				removeData.setAttributeIndicesArray(FindSubsetIndex(
						bestSubsetConsensual.getSubsetNames(),
						datasetPair.insTrain));
			} else {
				int[] arrFeature = new int[1];
				arrFeature[0] = datasetPair.insTrain.numAttributes()-1;
				removeData.setAttributeIndicesArray(arrFeature);
			}
		
			removeData.setInvertSelection(true);
			removeData.setInputFormat(datasetPair.insTrain);

			fssInstances = Filter.useFilter(datasetPair.insTrain,
					removeData);
			if (datasetPair.insTest != null) {
				fssInstancesTest = Filter.useFilter(datasetPair.insTest,
						removeData);
			}
			

		} catch (Exception e) {
		}
		return PerformPredictorsBestDiscretization(new TrainTestPair(
				fssInstances, fssInstancesTest), bestSubsetConsensual);
	}

	/**
	 * @param subsetNames
	 *            feature names separated by ';'
	 * @param insTrain
	 *            instance from which we obtain the indices
	 * @return indices of attributes, followed by the index of the last attribute
	 */
	private static int[] FindSubsetIndex(String subsetNames, Instances insTrain) {
		// StringTokenizer skips the trailing ';', so "x1;x3;" yields two names and the result
		// [index of x1, index of x3, last index]. Every name must exist in insTrain, since
		// attribute(name) returns null otherwise.
		StringTokenizer st = new StringTokenizer(subsetNames, ";");
		int iNumFeatures = st.countTokens();
		int[] arrFeatures = new int[iNumFeatures+1];
		for (int i = 0; i < iNumFeatures; i++) {
			arrFeatures[i] = insTrain.attribute(st.nextToken()).index();
		}
		arrFeatures[iNumFeatures] = insTrain.numAttributes()-1;
		return arrFeatures;

	}

	/**
	 * Applies to each predictor position of the chosen subset the first cut-point set after
	 * sorting its candidates. Attribute i of the pair is discretized with entry i, so the entries
	 * must follow the column order of the pair. A null subset leaves the pair unchanged.
	 */
	private static TrainTestPair PerformPredictorsBestDiscretization(
			TrainTestPair trainTestPair, SubsetConsensual bestSubsetConsensual) {
		if (bestSubsetConsensual != null) {
			// Apply the best cut points found for each predictor
			for (int i = 0; i < bestSubsetConsensual.arrDiscretizationPoints.length; i++) {
				Collections.sort(bestSubsetConsensual.arrDiscretizationPoints[i]);
				CutPointSetPredictor bestCutPoints = (CutPointSetPredictor) bestSubsetConsensual.arrDiscretizationPoints[i]
						.get(0);
				trainTestPair = DiscretizeFeature(trainTestPair,
						bestCutPoints.listPoints, i);
			}

			return trainTestPair;

		}
		return trainTestPair;
	}

	/**
	 * Discretize the given instances feature-wise
	 * 
	 * @param dataset
	 *            instances to discretize
	 */
	private static TrainTestPair supervisedDiscretization(
			TrainTestPair dataset) {

		TrainTestPair discretizedInstances = null;
		try {
			// Sets the last column as class in every set handed in, including dataSetToPredict
			// when present.
			dataset.insTrain.setClassIndex(dataset.insTrain.numAttributes() - 1);
			if (dataset.insTest != null) {
				dataset.insTest.setClassIndex(dataset.insTest.numAttributes() - 1);
			}
			if (dataSetToPredict != null) {
				dataSetToPredict.setClassIndex(dataSetToPredict.numAttributes() - 1);
			}

			// Perform the discretization for the training and testing set
			DiscretizeFayyad discretizeData = new DiscretizeFayyad();

			// The discretizer is fitted on the training set only.
			discretizeData.setInputFormat(dataset.insTrain);

			discretizeData.setUseKononenko(bUseKononenko);

			dataset.insTrain = Filter.useFilter(dataset.insTrain,
					discretizeData);

			// We keep only attributes with more than one value
			ArrayList arrToKeep = new ArrayList();
			// Only columns with more than one value survive, and the class is expected to be the
			// last kept column.
			for (int i = 0; i < dataset.insTrain.numAttributes(); i++) {
				if (dataset.insTrain.attribute(i).numValues() > 1)
					arrToKeep.add(new Integer(i));
			}
			int[] arrInToKeep = new int[arrToKeep.size()];
			// One list per kept predictor, each starting with a CutPointSetPredictor built from
			// the cut points of that predictor's index before removal; consensual CFS reads this
			// static field after each call.
			listPredictorsDiscretization = new ArrayList[arrToKeep.size()-1];
			
			for (int i = 0; i < arrToKeep.size()-1; i++) {
				arrInToKeep[i] = ((Integer) arrToKeep.get(i)).intValue();
				listPredictorsDiscretization[i] = new ArrayList();
				listPredictorsDiscretization[i]
						.add(new CutPointSetPredictor(
								discretizeData.m_CutPoints[arrInToKeep[i]]));
			}
			// Add the class attribute
			arrInToKeep[arrToKeep.size()-1] = ((Integer) arrToKeep.get(arrToKeep.size()-1)).intValue();
			
			Remove removeData = new Remove();
			removeData.setInvertSelection(true);
			removeData.setAttributeIndicesArray(arrInToKeep);
			removeData.setInputFormat(dataset.insTrain);

			// Remove the other attributes and discretize the remaining sets

			dataset.insTrain = Filter.useFilter(dataset.insTrain,
					removeData);
			// Test data and dataSetToPredict pass through the same fitted discretizer and Remove,
			// so all sets keep matching columns and intervals.
			if (dataset.insTest != null) {
				dataset.insTest = Filter.useFilter(dataset.insTest,
						discretizeData);
				dataset.insTest = Filter.useFilter(dataset.insTest,
						removeData);
			}
			if (dataSetToPredict != null) {
				dataSetToPredict = Filter.useFilter(dataSetToPredict,
						discretizeData);
				dataSetToPredict = Filter.useFilter(dataSetToPredict,
						removeData);
			}

			discretizedInstances = new TrainTestPair(dataset.insTrain,
					dataset.insTest);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is null when any step throws.
		return discretizedInstances;
	}

	// Supervised discretization for multi-classes databases
	private static TrainTestPair supervisedDiscretizationMulti(
			TrainTestPair dataset, int iDiscretizationStrategy) {

		TrainTestPair discretizedInstances = null;
		try {

			dataset.insTrain.setClassIndex(dataset.insTrain.numAttributes() - 1);
			if (dataset.insTest != null) {
				dataset.insTest
						.setClassIndex(dataset.insTest.numAttributes() - 1);
			}
			if (dataSetToPredict != null) {
				dataSetToPredict.setClassIndex(dataSetToPredict.numAttributes() - 1);
			}

			// Strategy 0 drops training rows missing any class value, discretizes against the
			// combined class and removes single-value columns. Strategy 1 merges per-dimension cut
			// points. Other numbers leave the data as they are.
			switch (iDiscretizationStrategy) {
			case 0:
				for (int i = m_FirstClassIndex; i < dataset.insTrain.numAttributes(); i++) {
					dataset.insTrain.deleteWithMissing(i);
				}
				dataset = DiscretizeMultiCartesianProduct(dataset);
				dataset = DeleteUniqueIntervals(dataset);
				break;
			case 1:
				dataset = DiscretizeMultiMergeIndividualOptimizations(dataset);
				break;
			default:
				break;
			}

			// listPredictorsDiscretization becomes a one-slot array whose slot stays null.
			listPredictorsDiscretization = new ArrayList[1];
			discretizedInstances = new TrainTestPair(dataset.insTrain,
					dataset.insTest);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return discretizedInstances;
	}

	/**
	 * Scores one pipeline. For every repeat and fold it imputes, discretizes and selects features
	 * with the given strategies, builds the model of iModelStrategy and predicts every class
	 * dimension of the test fold. It writes per-dimension accuracy and Brier score, joint accuracy
	 * and joint Brier score to the summary. For artificial databases it also updates the
	 * best-score arrays using iMisIndex, iDiscIndex, iFSSIndex and iPipeline. main must have sized
	 * arrAccRightALL and set it to -1, and filled arrDimensionsStatsNumClassNumInstNoMissing.
	 */
	private static void EvaluateMultiDimensionalNaiveBayes(String sFuenteDatos, Instances dataSet, int iModelStrategy, int iMissingStrategy, int iDiscretizationStrategy, int iFSSStrategy, int iMisIndex, int iDiscIndex, int iFSSIndex)
	{
		BufferedWriter bw=null;
		try 
		{
			// The detail file name lists all four strategy numbers; it is created only in file
			// mode.
			String sFichero = "NaiveBayesMultiDime_" + sFuenteDatos + "_strategyModel_" + iModelStrategy + "_strategyMiss_" + iMissingStrategy + "_strategyDisc_" + iDiscretizationStrategy + "_strategyCfs_" + iFSSStrategy + "_UseKononenko_" + bUseKononenko + ".csv";
			
			if(!bGenerateArtificialDB)
			{ 
				bwSummaryVars.write("\n\nMulti strategies: Model " + iModelStrategy + ", Miss " + iMissingStrategy + ", Discre " + iDiscretizationStrategy + ", FSS " + iFSSStrategy + "\n");
			}
			
			if(!bGenerateArtificialDB)
			{ 
				File fichero = new File(sFichero);
				if (fichero.exists())
					fichero.delete();
				bw = new BufferedWriter(new FileWriter(sFichero));			
			
				if(!bGenerateArtificialDB)
					bw.write("Data set: " + sFichero + "\n\n");
			
				if(!bGenerateArtificialDB)
					bw.write("CFS selected strategy: " + sCFSStrategies[iFSSStrategy] + "\n\n");
			}
			
			String sWriteInSummary = "";
			
			//Calculate means and variances.			
			double[] meanRepeats;
			double[] varRepeats;
			meanRepeats = new double[NumDimensions];
			varRepeats = new double[NumDimensions];			
			
			double[] meanRepeatsBrier;
			double[] varRepeatsBrier;
			meanRepeatsBrier = new double[NumDimensions];
			varRepeatsBrier = new double[NumDimensions];			
			
			double meanRepeatsBrierJoint=0.0;			
			double varRepeatsBrierJoint=0.0;			
			
			double[][] PctCorrectCV;
			double[][] PctCorrectCVBrier;
			double[] PctCorrectCVBrierJoint;
			String sVarsDiscret;
			Instances train;
			Instances test;

			
			double[][] arrMeansAccRightALL;
			double[] arrMeansAccRightALLRepeats;
			double dMeanAccRightALL=0.0, dVarAccRightALL=0.0;			
			// Mean joint Brier score per repeat and fold, taken from dJointBrierScore after each
			// fold's evaluation.
			double[][] arrMeansBrierRightALL;
			double[] arrMeansBrierRightALLRepeats;
			double dMeanBrierRightALL=0.0, dVarBrierRightALL=0.0;
			
			
			
			PctCorrectCV= new double[NumDimensions][m_NumRepeats];
			PctCorrectCVBrier= new double[NumDimensions][m_NumRepeats];
			PctCorrectCVBrierJoint= new double[m_NumRepeats];
			sVarsDiscret="";
			arrMeansAccRightALL= new double[m_NumRepeats][m_NumFolds];
			arrMeansAccRightALLRepeats= new double[m_NumRepeats];
			
			arrMeansBrierRightALL= new double[m_NumRepeats][m_NumFolds];
			arrMeansBrierRightALLRepeats= new double[m_NumRepeats];
			
			// A whole-data copy processed once, at repeat 0 fold 0, with the same missing,
			// discretization and selection strategies; it feeds only the feature and interval
			// counts in the summary.
			Instances dataSetCount = new Instances(dataSet);
			dataSetCount.setClassIndex(dataSetCount.numAttributes() - NumDimensions);
			TrainTestPair classMisFull = new TrainTestPair(dataSetCount,null);//just for CFS strategy

			
			for (int numRepeat=0;numRepeat<m_NumRepeats;numRepeat++)
			{
				if(!bGenerateArtificialDB)
					bwSummaryVars.write("Repeat " + numRepeat + "\n");
				
				double[] meanPctCorrectA;
				double[] meanPctCorrectABrier;
				double meanPctCorrectABrierJoint=0.0;
				double[][][] PctCorrect;
				meanPctCorrectA = new double[NumDimensions];
				meanPctCorrectABrier = new double[NumDimensions];
				PctCorrect=new double[m_NumFolds][NumDimensions][2];
				
				// The class is set to the last column before shuffling; Random(numRepeat) makes
				// each repeat's order reproducible. No stratification is done here.
				dataSet.setClassIndex(m_NumVars - 1);				
				Instances runInstances = new Instances(dataSet);
				// Randomize instances based on seed value, which is number of the repeat
				Random random = new Random(numRepeat);// so for numRepeats=10, set 0..9
				runInstances.randomize(random);
				
				for (int fold = 0; fold < m_NumFolds; fold++)
				{			
					for (int k=0;k<NumDimensions;k++)
					{
						meanPctCorrectA[k]=0.0;
						meanPctCorrectABrier[k]=0.0;
					}
					meanPctCorrectABrierJoint=0.0;					
					
					// Model settings are static and persist after this call. 0 uses
					// NaiveBayesMulti; 1 and 2 use MultiBN_MOP without pruning and with at most 0
					// or 1 parents; 3 turns on pruning at threshold 0.1 and keeps the current
					// parent limit.
					switch(iModelStrategy)
					{
					case 0:
						bUseMOP = false;
						break;
					case 1:
						bPruneMI = false;
						MITreshold = 0.1;
						iMaxParents = 0;
						bUseMOP = true;
						break;
					case 2:
						bPruneMI = false;
						MITreshold = 0.1;
						iMaxParents = 1;
						bUseMOP = true;
						break;
					case 3:
						bPruneMI = true;
						MITreshold = 0.1;
						bUseMOP = true;
						break;
					}
					
					// A new classifier is built for each fold, so no fitted state carries over.
					Classifier classifier=null;
					if (bUseMOP)
						classifier = getMultiBN_MOP();
					else
						classifier = getNaiveBayesMulti(NumDimensions);
					
					train = runInstances.trainCV(m_NumFolds, fold);				
					test = runInstances.testCV(m_NumFolds, fold);				
					
					// Globals are set from the shuffled full data before the helpers run, since
					// they read m_NumAtributes and m_FirstClassIndex.
					m_NumInstances = runInstances.numInstances();
					m_NumAtributes = runInstances.numAttributes() - NumDimensions;
					m_NumVars = runInstances.numAttributes();
					m_FirstClassIndex=m_NumAtributes;
					
					// Copies, so the strategies never alter runInstances, which later folds still
					// need.
					TrainTestPair classMisTrainTest = new TrainTestPair(new Instances(train), new Instances(test));					
					
					// Missing strategy 0 leaves the gaps for later steps; 1 imputes over the
					// combined class; 2 imputes per dimension and merges.
					switch(iMissingStrategy)
					{
					case 0:
						// Nothing to do
						break;
					case 1:
						// Imputation 1 by means:
						classMisTrainTest = CMeanCartesianproduct(classMisTrainTest);
						//Just for CFS
						if (numRepeat==0 && fold==0)
							classMisFull = CMeanCartesianproduct(classMisFull);
						break;
					case 2:
						// Imputation 2 by means:
						classMisTrainTest = CMeanIndivualDimensionMean(classMisTrainTest);
						//Just for CFS
						if (numRepeat==0 && fold==0)
							classMisFull = CMeanIndivualDimensionMean(classMisFull);
						break;					
					}
					train = classMisTrainTest.insTrain;
					test = classMisTrainTest.insTest;						
					
					TrainTestPair trainTest = new TrainTestPair(new Instances(train), new Instances(test));					
					
					//Discretization
					switch(iDiscretizationStrategy)
					{
					// Training rows lacking any class value are removed before the combined labels
					// are built; the test fold keeps all its rows.
					case 0:
						// Cartesian product
						for(int i=m_FirstClassIndex;i<trainTest.insTrain.numAttributes();i++)
							trainTest.insTrain.deleteWithMissing(i);
						trainTest=DiscretizeMultiCartesianProduct(trainTest);
						trainTest = DeleteUniqueIntervals(trainTest);
						//Just for CFS
						if (numRepeat==0 && fold==0)
						{
							for(int i=m_FirstClassIndex;i<classMisFull.insTrain.numAttributes();i++)
								classMisFull.insTrain.deleteWithMissing(i);
							classMisFull=DiscretizeMultiCartesianProduct(classMisFull);
							classMisFull = DeleteUniqueIntervals(classMisFull);
						}
						break;	
					case 1:
						// Mixed discretization 1:
						trainTest = DiscretizeMultiMergeIndividualOptimizations(trainTest);
						//Just for CFS
						if (numRepeat==0 && fold==0)
							classMisFull = DiscretizeMultiMergeIndividualOptimizations(classMisFull);
						break;
					case 2:
						// Mixed entropy with optimization 1 discretization 2:
						trainTest.insTrain.setClassIndex(trainTest.insTrain.numAttributes()-NumDimensions);
						if(trainTest.insTest!=null)
						    trainTest.insTest.setClassIndex(trainTest.insTest.numAttributes()-NumDimensions);

						trainTest = DiscretizeMultiEntropySumatoryOptimization(trainTest, true);
						//Just for CFS
						if (numRepeat==0 && fold==0)
						{
							classMisFull.insTrain.setClassIndex(classMisFull.insTrain.numAttributes()-NumDimensions);
							classMisFull = DiscretizeMultiEntropySumatoryOptimization(classMisFull, true);
						}
						break;
					case 3:
						// Mixed entropy with optimization 2 discretization 2
						trainTest.insTrain.setClassIndex(trainTest.insTrain.numAttributes()-NumDimensions);
						if(trainTest.insTest!=null)
						    trainTest.insTest.setClassIndex(trainTest.insTest.numAttributes()-NumDimensions);

						trainTest = DiscretizeMultiEntropySumatoryOptimization(trainTest, false);
						//Just for CFS
						if (numRepeat==0 && fold==0)
						{
							classMisFull.insTrain.setClassIndex(classMisFull.insTrain.numAttributes()-NumDimensions);
							classMisFull = DiscretizeMultiEntropySumatoryOptimization(classMisFull, false);
						}
						break;
					}
					
					train = trainTest.insTrain;
					test = trainTest.insTest;						
					
					// For CFS:
					if (numRepeat==0 && fold==0)
					{
						// At repeat 0 fold 0 the globals are first set from classMisFull so
						// multiFSS selects on the whole data, then reset from the training fold
						// just below.
						m_NumInstances = classMisFull.insTrain.numInstances();
						m_NumAtributes = classMisFull.insTrain.numAttributes() - NumDimensions;
						m_NumVars = classMisFull.insTrain.numAttributes();
						m_FirstClassIndex=classMisFull.insTrain.numAttributes()-NumDimensions;
						classMisFull.insTrain.setClassIndex(m_NumAtributes);
						classMisFull = multiFSS(classMisFull, iFSSStrategy);						
					}
					
					m_NumInstances = train.numInstances();
					m_NumAtributes = train.numAttributes() - NumDimensions;
					m_NumVars = train.numAttributes();
					m_FirstClassIndex=train.numAttributes()-NumDimensions;
					
					// multiFSS reads m_NumAtributes and m_NumVars, so they must describe this
					// training fold at this point.
					train.setClassIndex(m_NumAtributes);
					classMisTrainTest = multiFSS(new TrainTestPair(train, test), iFSSStrategy);
					train = classMisTrainTest.insTrain;
					test = classMisTrainTest.insTest;						

					// sVarsDiscret lists each kept predictor with its values, for example
					// x1(Less_2.0;More_2.0;);, for the file-mode log.
					sVarsDiscret="";
					Enumeration enumAttrs = train.enumerateAttributes();
					for(int iNumAttrActual = 0; enumAttrs.hasMoreElements() && iNumAttrActual < train.numAttributes() - NumDimensions; iNumAttrActual++)
					{
						Attribute tempAttribute = (Attribute)enumAttrs.nextElement();
						Enumeration enumVals = tempAttribute.enumerateValues();
						sVarsDiscret += tempAttribute.name() + "(";
						while(enumVals.hasMoreElements())
							sVarsDiscret+=enumVals.nextElement().toString() + ";";
						sVarsDiscret+=")";
						sVarsDiscret+=";";
					}

					// Both sets use the first class column as class; test uses train's count
					// because the two carry the same columns.
					train.setClassIndex(train.numAttributes() - NumDimensions);
					test.setClassIndex(train.numAttributes() - NumDimensions);

					// arrNumClasses and m_CardClasses must be set before evaluateModel, which
					// decodes class combinations with them; cardinalities 2 and 3 give 6
					// combinations.
					calculateArrNumClassDim(train);

					m_CardClasses = getCardClases();

					classifier.buildClassifier(train);

					iNumRep++;

					// evaluateModel fills m_PredictionsAll in test order and leaves the fold's
					// mean joint Brier score in dJointBrierScore.
					double[][] predictions = evaluateModel(classifier, test);
					
					// The last index is the row's position within the test fold. Positions past
					// the fold size keep -1 and are skipped by the joint-accuracy count below.
					for(int iPred=0; iPred<m_PredictionsAll.size(); iPred++)
					{
						for (int iDimPred=0;iDimPred<NumDimensions;iDimPred++)
						{	
							if (((NominalPrediction[])m_PredictionsAll.elementAt(iPred))[iDimPred].actual() != ((NominalPrediction[])m_PredictionsAll.elementAt(iPred))[iDimPred].predicted()) 
								arrAccRightALL[numRepeat][fold][iDimPred][iPred]= 0;
							else
								arrAccRightALL[numRepeat][fold][iDimPred][iPred]= 1;
						}
					}
					
					// Accuracy and Brier score of the fold:
					PctCorrect[fold] = calculateAccuracyBrierScoreFold(predictions, test.numInstances());		
					if(!bGenerateArtificialDB)
						bwSummaryVars.write("Fold " + fold + ": " + sVarsDiscret + " \n");
					// The fold's joint Brier score is stored before the next fold overwrites
					// dJointBrierScore.
					arrMeansBrierRightALL[numRepeat][fold]=dJointBrierScore;
				}
				
				// Fold scores are summed per dimension and divided by m_NumFolds below.
				for (int l=0; l<m_NumFolds;l++)
				{
					for (int k=0;k<NumDimensions;k++)
					{
						meanPctCorrectA[k]+=PctCorrect[l][k][0];
						meanPctCorrectABrier[k]+=PctCorrect[l][k][1];
					}
				}
				
				try 
				{
					// m_NumAtributes is reset from the original data, so m_NumAtributes+k names
					// the k-th class dimension in the output.
					m_NumAtributes = dataSet.numAttributes() - NumDimensions;								
					
					if(!bGenerateArtificialDB)
						bw.write("Results for repeat:" + numRepeat +"\n\n");
					if(!bGenerateArtificialDB)
						bw.flush();

					meanPctCorrectABrierJoint/=m_NumFolds;
					for (int k=0;k<NumDimensions;k++)
					{
						meanPctCorrectA[k]/=m_NumFolds;
						meanPctCorrectABrier[k]/=m_NumFolds;					
						if(!bGenerateArtificialDB) {
							bw.write("Dimension " + dataSet.attribute(m_NumAtributes+k).name() + ": " + meanPctCorrectA[k] + ", Folds :, ");				
							for(int fold=0; fold<m_NumFolds; fold++)
								bw.write((PctCorrect[fold][k][0] + "(" + PctCorrect[fold][k][1] +")") + ",");	
							bw.write(",, Mean Acc: " + meanPctCorrectA[k] + "Mean BS: " + meanPctCorrectABrier[k]);
							bw.write("\n");
						}
						meanRepeats[k]+=meanPctCorrectA[k];
						PctCorrectCV[k][numRepeat]=meanPctCorrectA[k];
						meanRepeatsBrier[k]+=meanPctCorrectABrier[k];
						PctCorrectCVBrier[k][numRepeat]=meanPctCorrectABrier[k];
					}

					meanRepeatsBrierJoint+=meanPctCorrectABrierJoint;
					PctCorrectCVBrierJoint[numRepeat]=meanPctCorrectABrierJoint;					
					
					if(!bGenerateArtificialDB)
						bw.flush();
				}
				catch (Exception ex) {
					ex.printStackTrace();
					ex.getCause();
				}	
				
				if(!bGenerateArtificialDB)
					bw.write("\n\n\n");
			}		
			
			double dMeanDimensions=0.0;
			double dMeanDimensionsBrier=0.0;
			double[] arrMeanDimensions = new double[NumDimensions];
			double[] arrMeanDimensionsBrier = new double[NumDimensions];
			
			double dStdDimensions=0.0;
			double dStdDimensionsBrier=0.0;
			
			meanRepeatsBrierJoint/=m_NumRepeats;
			varRepeatsBrierJoint=standardDeviation(PctCorrectCVBrierJoint,m_NumRepeats);			

			// Per dimension, the mean and standard deviation over repeats are computed, and the
			// means are then summed for the mean over dimensions.
			for (int k=0;k<NumDimensions;k++)
			{
				meanRepeats[k]/=m_NumRepeats;
				varRepeats[k]=standardDeviation(PctCorrectCV[k],m_NumRepeats);
				dMeanDimensions+=meanRepeats[k];
				
				meanRepeatsBrier[k]/=m_NumRepeats;
				varRepeatsBrier[k]=standardDeviation(PctCorrectCVBrier[k],m_NumRepeats);
				dMeanDimensionsBrier+=meanRepeatsBrier[k];
				
				arrMeanDimensions[k]=meanRepeats[k];
				arrMeanDimensionsBrier[k]=meanRepeatsBrier[k];
				
				if(!bGenerateArtificialDB)
					bw.write(m_NumRepeats + "x" + m_NumFolds +"cv Dimension Accuracy" + dataSet.attribute(m_NumAtributes+k).name() + ": " + (Math.rint(meanRepeats[k]*100.)/100.) + "(" + varRepeats[k] +")");
				if(!bGenerateArtificialDB)
					bw.write(m_NumRepeats + "x" + m_NumFolds +"cv Dimension Brier Score" + dataSet.attribute(m_NumAtributes+k).name() + ": " + (Math.rint(meanRepeatsBrier[k]*100.)/100.) + "(" + varRepeatsBrier[k] +")\n");

				sWriteInSummary +=(Math.rint(meanRepeats[k]*100.)/100.) + "(" + (Math.rint(varRepeats[k]*100.)/100.)  +") Acc," +(Math.rint(meanRepeatsBrier[k]*100.)/100.) + "(" + (Math.rint(varRepeatsBrier[k]*100.)/100.)  +") BrierScore,";
			}								

			// Joint accuracy with the same rule as the baseline: a row is right only if every
			// dimension holds 1, and counts as tested when the cell that ended the check is not
			// -1.
			int iNumTestedInstances=0;
			boolean bALLright=true;
			for (int iRepeat=0; iRepeat<m_NumRepeats;iRepeat++)
			{
				for (int iFold=0;iFold<m_NumFolds;iFold++)
				{
					iNumTestedInstances=0;
					for (int iInstance=0;iInstance<dataSet.numInstances();iInstance++)
					{
						bALLright=true;
						int iDim;
						for(iDim=0;bALLright && iDim<NumDimensions;iDim++)
						{
							if (arrAccRightALL[iRepeat][iFold][iDim][iInstance]<1)
								bALLright=false;
						}						
						if (bALLright)
 							arrMeansAccRightALL[iRepeat][iFold]++;
						if (arrAccRightALL[iRepeat][iFold][iDim-1][iInstance]!=-1)
							iNumTestedInstances++;
					}
					arrMeansAccRightALL[iRepeat][iFold]/=iNumTestedInstances;
					arrMeansAccRightALLRepeats[iRepeat]+= arrMeansAccRightALL[iRepeat][iFold];
					dMeanAccRightALL+=arrMeansAccRightALL[iRepeat][iFold];

					// Brier:
					arrMeansBrierRightALLRepeats[iRepeat]+=arrMeansBrierRightALL[iRepeat][iFold];
					dMeanBrierRightALL+=arrMeansBrierRightALL[iRepeat][iFold];
				}
				arrMeansAccRightALLRepeats[iRepeat]/=m_NumFolds;
				arrMeansBrierRightALLRepeats[iRepeat]/=m_NumFolds;
			}
			dMeanAccRightALL/=m_NumRepeats*m_NumFolds;
			dVarAccRightALL=standardDeviation(arrMeansAccRightALLRepeats, m_NumRepeats);

			dMeanBrierRightALL/=m_NumRepeats*m_NumFolds;
			dVarBrierRightALL=standardDeviation(arrMeansBrierRightALLRepeats, m_NumRepeats);
			
			dMeanDimensions/= NumDimensions;
			dStdDimensions=standardDeviation(arrMeanDimensions, NumDimensions);
			
			dMeanDimensionsBrier/= NumDimensions;
			dStdDimensionsBrier=standardDeviation(arrMeanDimensionsBrier, NumDimensions);

			if(!bGenerateArtificialDB)
				bw.write(m_NumRepeats + "x" + m_NumFolds +"cv Mean all dimensions: " + (Math.rint(dMeanDimensions*100.)/100.) + "(" + (Math.rint(dStdDimensions*100.)/100.)  +")\n");
			
	
			// Summary row: source, the three strategy names and the model name, the per-dimension
			// scores, the means over dimensions with their deviations, and joint accuracy as a
			// percent with two decimals.
			bwSummary.write( sFuenteDatos + "," + sMissingStrategies[iMissingStrategy] + "," + sDiscretizationStrategies[iDiscretizationStrategy] + "," + sCFSStrategies[iFSSStrategy] + "," + sMultiDimClassifiersList[iModelStrategy] + "," + sWriteInSummary + (Math.rint(dMeanDimensions*100.)/100.)  + "(" + (Math.rint(dStdDimensions*100.)/100.) + "),");
			bwSummary.write((Math.rint(dMeanDimensionsBrier*100.)/100.)  + "(" + (Math.rint(dStdDimensionsBrier*100.)/100.) + ")," + (Math.rint(dMeanAccRightALL*10000.)/100.)  + "(" + (Math.rint(dVarAccRightALL*10000.)/100.) + "),");			
			bwSummary.flush();

			// All features
			int iFeatures=classMisFull.insTrain.numAttributes()-NumDimensions;
			// Counts come from the whole-data copy: columns before the dimensions are features,
			// and their value counts sum to the intervals, with numeric columns adding 0. The last
			// value written is the joint Brier mean with its deviation.
			int iIntervals=0;
			for(int iNumFeatures=0; iNumFeatures<iFeatures; iNumFeatures++)
				iIntervals+=classMisFull.insTrain.attribute(iNumFeatures).numValues();
			bwSummary.write(iFeatures + "," + iIntervals + "," + Math.rint((double)iIntervals/iFeatures*10.)/10. + "," + Math.rint(dMeanBrierRightALL*100.)/100. + "(" + Math.rint(dVarBrierRightALL*100.)/100. + ")\n");

			bwSummary.flush();			
			if(!bGenerateArtificialDB)
				bw.close();			

			// Calculate the best algorithms:
			if (bGenerateArtificialDB)
			{
				// For each criterion the best results:
				// accuracy:
				
				if (dMeanDimensions>arrBestScores[0])
				{
					// Comparisons are strict, so on ties the pipeline evaluated first keeps the
					// slot. The accuracy and joint accuracy slots keep maxima, and the Brier slots
					// keep minima.
					arrBestScores[0]=dMeanDimensions;
					arrBestAlgorithm[0]=sMissingStrategies[iMissingStrategy];
				}
				if (dMeanDimensions>arrBestScores[1])
				{
					arrBestScores[1]=dMeanDimensions;
					arrBestAlgorithm[1]=sDiscretizationStrategies[iDiscretizationStrategy];
				}
				if (dMeanDimensions>arrBestScores[2])
				{
					arrBestScores[2]=dMeanDimensions;
					arrBestAlgorithm[2]=sCFSStrategies[iFSSStrategy];
				}
				if (dMeanDimensions>arrBestScores[3])
				{
					arrBestScores[3]=dMeanDimensions;
					arrBestAlgorithm[3]=sMissingStrategies[iMissingStrategy] + "_" + sDiscretizationStrategies[iDiscretizationStrategy] + "_" +  sCFSStrategies[iFSSStrategy];
				}
				
				// Brier Score:
				if (dMeanDimensionsBrier<arrBestScores[4])
				{
					arrBestScores[4]=dMeanDimensionsBrier;
					arrBestAlgorithm[4]=sMissingStrategies[iMissingStrategy];
				}
				if (dMeanDimensionsBrier<arrBestScores[5])
				{
					arrBestScores[5]=dMeanDimensionsBrier;
					arrBestAlgorithm[5]=sDiscretizationStrategies[iDiscretizationStrategy];
				}				
				if (dMeanDimensionsBrier<arrBestScores[6])
				{
					arrBestScores[6]=dMeanDimensionsBrier;
					arrBestAlgorithm[6]=sCFSStrategies[iFSSStrategy];
				}				
				
				if (dMeanDimensionsBrier<arrBestScores[7])
				{
					arrBestScores[7]=dMeanDimensionsBrier;
					arrBestAlgorithm[7]=sMissingStrategies[iMissingStrategy] + "_" + sDiscretizationStrategies[iDiscretizationStrategy] + "_" +  sCFSStrategies[iFSSStrategy];
				}
				// Joint accuracy
				if (dMeanAccRightALL>arrBestScores[8])
				{
					arrBestScores[8]=dMeanAccRightALL;
					arrBestAlgorithm[8]=sMissingStrategies[iMissingStrategy];
				}
				if (dMeanAccRightALL>arrBestScores[9])
				{
					arrBestScores[9]=dMeanAccRightALL;
					arrBestAlgorithm[9]=sDiscretizationStrategies[iDiscretizationStrategy];
				}				
				if (dMeanAccRightALL>arrBestScores[10])
				{
					arrBestScores[10]=dMeanAccRightALL;
					arrBestAlgorithm[10]=sCFSStrategies[iFSSStrategy];
				}				
				
				if (dMeanAccRightALL>arrBestScores[11])
				{
					arrBestScores[11]=dMeanAccRightALL;
					arrBestAlgorithm[11]=sMissingStrategies[iMissingStrategy] + "_" + sDiscretizationStrategies[iDiscretizationStrategy] + "_" +  sCFSStrategies[iFSSStrategy];
				}
				
				// For each fixed strategy the best of the others:
				// Accuracy;				
				if (dMeanDimensions>arrBestScoresPerAlgorithm[0][0][iMisIndex])
					arrBestScoresPerAlgorithm[0][0][iMisIndex]=dMeanDimensions;
				if (dMeanDimensions>arrBestScoresPerAlgorithm[0][1][iDiscIndex])
					arrBestScoresPerAlgorithm[0][1][iDiscIndex]=dMeanDimensions;
				if (dMeanDimensions>arrBestScoresPerAlgorithm[0][2][iFSSIndex])
					arrBestScoresPerAlgorithm[0][2][iFSSIndex]=dMeanDimensions;
				// The pipeline slot at the current iPipeline is written without comparison, one
				// slot per pipeline.
				arrBestScoresPerAlgorithm[0][3][iPipeline]=dMeanDimensions;
				
				// Joint accuracy;
				if (dMeanAccRightALL>arrBestScoresPerAlgorithm[1][0][iMisIndex])
					arrBestScoresPerAlgorithm[1][0][iMisIndex]=dMeanAccRightALL;
				if (dMeanAccRightALL>arrBestScoresPerAlgorithm[1][1][iDiscIndex])
					arrBestScoresPerAlgorithm[1][1][iDiscIndex]=dMeanAccRightALL;
				if (dMeanAccRightALL>arrBestScoresPerAlgorithm[1][2][iFSSIndex])
					arrBestScoresPerAlgorithm[1][2][iFSSIndex]=dMeanAccRightALL;
				arrBestScoresPerAlgorithm[1][3][iPipeline]=dMeanAccRightALL;
				
				// Brier;
				if (dMeanDimensionsBrier<arrBestScoresPerAlgorithm[2][0][iMisIndex])
					arrBestScoresPerAlgorithm[2][0][iMisIndex]=dMeanDimensionsBrier;
				if (dMeanDimensionsBrier<arrBestScoresPerAlgorithm[2][1][iDiscIndex])
					arrBestScoresPerAlgorithm[2][1][iDiscIndex]=dMeanDimensionsBrier;
				if (dMeanDimensionsBrier<arrBestScoresPerAlgorithm[2][2][iFSSIndex])
					arrBestScoresPerAlgorithm[2][2][iFSSIndex]=dMeanDimensionsBrier;
				arrBestScoresPerAlgorithm[2][3][iPipeline]=dMeanDimensionsBrier;

				// Advanced once per pipeline that gets this far; main uses it as the number of
				// pipeline columns to write.
				iPipeline++;
			}						
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ex.getCause();	
		} 
		finally {
			try {
				if (bw != null) bw.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

    /**
	 * @param 	trainTest 	pareja train test de orginal,
	 * 						de dataFolds posición actual.
	 * 						TrainTestPair que contiene el conjunto
	 * 						de entrenamiento y el de tests.
	 * 
	 * @return 	valores train y test reducidos segun CFS multi-etiqueta.
	 * 			TrainTestPair que contine el conjunto
	 * 			de entrenamiento y el de tests.
	 * 
	 * @brief 	Realiza la selección de atributos de entrenamiento y test.
	 */
    public static TrainTestPair multiFSS(TrainTestPair trainTest, int iFSSStrategy)
    {
        // Selects features on train with CfsSubsetEvalMulticlass and best-first search, then keeps
        // the selected features followed by all class dimensions in both sets. It reads
        // m_NumAtributes, m_NumVars and NumDimensions, which must describe train. On an exception
        // the sets come back unchanged.
        Instances train = trainTest.insTrain;
        Instances test = trainTest.insTest;
      
        try {

            AttributeSelection attsel = new AttributeSelection();
            CfsSubsetEvalMulticlass eval = new CfsSubsetEvalMulticlass();
            
            eval.setStrategy(iFSSStrategy);
            BestFirst search = new BestFirst();
            attsel.setEvaluator(eval);
            attsel.setSearch(search);

			int[] indicesFullTemp;
			int iContFeatures=0;
			int[] indicesFull;
			// At most m_NumAtributes features can be selected, which sizes the scratch array.
			indicesFullTemp = new int[m_NumAtributes];
			indicesFull = new int[iContFeatures+NumDimensions];

			switch (iFSSStrategy)
			{
				case 5:
					// Union of the features selected for each dimension on its own
					ArrayList<Integer> listFeatures = new ArrayList<Integer>();

					eval.setStrategy(0);

					Instances tempTrain=null;
					// For each class column, a copy keeps that column as the only class. Deletions
					// start at the last column, so earlier positions do not shift; with
					// [p0,p1,c0,c1,c2] and iDim 1, c2 and c0 are deleted and c1 is left last.
					for (int iDim=0;iDim<NumDimensions;iDim++)
					{
						tempTrain = new Instances(train);
						// Weka refuses to delete the class attribute, so the class first points at
						// column 0 and moves to the kept dimension; once the others are gone, that
						// dimension is the last column.
						tempTrain.setClassIndex(0);
						int iNumAttr = train.numAttributes()-1;

						for (int h=0;h<NumDimensions;h++)
						{
							if (h!=iDim)
								tempTrain.deleteAttributeAt(iNumAttr - h);
							else
								tempTrain.setClassIndex(iNumAttr - h);
						}
						tempTrain.setClassIndex(tempTrain.numAttributes()-1);

						attsel.SelectAttributes(tempTrain);
						int[] indices = attsel.selectedAttributes();
						// The last selected index is the class and is skipped; each feature joins
						// the union once.
						for (int i=0;i<indices.length-1;i+=1)
						{
							if (!listFeatures.contains(indices[i]))
								listFeatures.add(indices[i]);
						}
					}//DIMENSIONES

					indicesFull = new int[listFeatures.size()+NumDimensions];
					for (int i=0;i<listFeatures.size();i++)
					{
						indicesFull[i] = listFeatures.get(i);
					}
					iContFeatures=listFeatures.size();
				break;

				case 6:
					// Strategy 6 keeps the features chosen by all of evaluator strategies 0, 1 and
					// 2, compacting the list in place. For example, {1,4,7} then {4,7,9} leaves
					// {4,7}, and then {7} leaves {7}.
					eval.setStrategy(0);
					attsel.SelectAttributes(train);
					int[] indices = attsel.selectedAttributes();	

					for (int i=0;i<indices.length-1;i++)
					{
						indicesFullTemp[iContFeatures]=indices[i];
						iContFeatures++;
					}

					eval.setStrategy(1);
					attsel.SelectAttributes(train);
					indices = attsel.selectedAttributes();	

					// Keep only the features already kept that this strategy chose too
					int iKept = 0;
					for (int j=0;j<iContFeatures;j++)
					{
						boolean bAdd = false;
						for (int i=0;i<indices.length-1;i++)
						{
							if (indicesFullTemp[j] == indices[i])
								bAdd = true;
						}
						if (bAdd)
						{
							indicesFullTemp[iKept]=indicesFullTemp[j];
							iKept++;
						}
					}
					iContFeatures = iKept;

					eval.setStrategy(2);
					attsel.SelectAttributes(train);
					indices = attsel.selectedAttributes();	

					iKept = 0;
					for (int j=0;j<iContFeatures;j++)
					{
						boolean bAdd = false;
						for (int i=0;i<indices.length-1;i++)
						{
							if (indicesFullTemp[j] == indices[i])
								bAdd = true;
						}
						if (bAdd)
						{
							try {
							indicesFullTemp[iKept]=indicesFullTemp[j];
							} catch (Exception e) {
								e.printStackTrace();
								e.getCause();
							}
							iKept++;
						}
					}
					iContFeatures = iKept;

					indicesFull = new int[iContFeatures+NumDimensions];
					for (int i=0;i<iContFeatures;i++)
					{
						indicesFull[i]=indicesFullTemp[i];
					}

				break;

				case 8:
					
					// Strategy 8 selects against the combined class; the returned indices end with
					// the class, so one fewer slot is used.
					int[] arrSelectedAttr = CFSCartesianproduct(new TrainTestPair(trainTest.insTrain,trainTest.insTest));
					indicesFull = new int[arrSelectedAttr.length+NumDimensions-1];

					for (int i=0;i<arrSelectedAttr.length-1;i++)
					{
						indicesFull[i] = arrSelectedAttr[i];
					}

					iContFeatures+=arrSelectedAttr.length-1;
					
				break;

				default:
					// Any other number uses the evaluator strategy set before the switch.
					attsel.SelectAttributes(train);
					indices = attsel.selectedAttributes();	

					indicesFull = new int[indices.length-1+NumDimensions];
					for (int i=0;i<indices.length-1;i++)
					{
						indicesFull[i] = indices[i];
					}

					iContFeatures+=indices.length-1;
				break;
			}

			// Append the indices of the class dimensions after the selected features.
			for (int i=0;i<NumDimensions;i++)
			{
				// Class dimensions keep their original indices, m_NumAtributes+i, and follow the
				// features.
				indicesFull[iContFeatures+i] = m_NumAtributes+i;
			}

            Remove attRem = new Remove();
            attRem.setAttributeIndicesArray(indicesFull);
            attRem.setInvertSelection(true);
            
			// Filtering happens only if some column is dropped. The class then points at the first
			// class dimension, which sits right after the iContFeatures kept features.
			if (indicesFull.length<m_NumVars)
            {	
				attRem.setInputFormat(train);
				train = Filter.useFilter(train, attRem);

				if (test != null) {
					test = Filter.useFilter(test, attRem);
				}
				train.setClassIndex(iContFeatures);
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.getCause();
        }
        return new TrainTestPair(train, test);
    }

    
	/**
	 * @param 	classifier	clasificador que da la distribución de cada dimensión.
	 * @param 	instance	instancia a evaluar.
	 *
	 * @return 	la clase predicha para cada dimensión.
	 * 
	 * @brief Predice cada dimensión sumando las distribuciones sobre todas
	 * 		  las combinaciones de valores de las demás dimensiones.
	 */

	public static double[] evaluateModelOnceAndRecordPrediction(
			Classifier classifier, Instance instance) throws Exception {

		// Counts every instance evaluated this way over the whole run.
		iActualInstanceEvaluated++;
		// The copy shares the dataset header, whose class index is moved to each dimension in turn
		// below, so the test set's class index changes as a side effect.
		Instance classMissing = (Instance) instance.copy();
		double[] pred = new double[NumDimensions];

		classMissing.setDataset(instance.dataset());
		double[][] dist = new double[NumDimensions][];
		double[] distTemp = null;
		// One accumulator per dimension, sized from arrNumClasses.
		for (int iDim=0;iDim<NumDimensions;iDim++) dist[iDim] = new double[arrNumClasses[iDim]];

		int cardRestoClases = 0;
		int numAtt = instance.numAttributes();
		int iFirstClassIndex = instance.numAttributes() - NumDimensions;
		for (int iDim=0;iDim<NumDimensions;iDim++) // for each label predict the class with the highest probability.
		{
			//Por cada DImension establecemos a 'missing' su valor para preguntarle
			//al clasificador por las predicciones.
			classMissing.setMissing(numAtt + iDim - NumDimensions);
			classMissing.dataset().setClassIndex(numAtt + iDim - NumDimensions);

	        // instance.numClasses() reflects the class just set, so this is the number of value
	        // combinations of the other dimensions. With cardinalities 2, 3 and 4 the total is 24,
	        // and for the 3-valued dimension the count is 8.
	        cardRestoClases = m_CardClasses/instance.numClasses();  //cuantas combinaciones de etiquetas
	        
	        //rellenamos el factorIndice
	        updateFactorIndice(iDim);

	        //asignar a cada etiqueta del resto de dimensiones el valor leido 'i'.
            //y evalua cada una de ellas.
	        for (int i=0;i<cardRestoClases;i++){
                //traducir el indice a los valores de las etiquetas del resto de dimensiones
	        	int[] otrasClases = descodificar(i,iDim);
	        	
                // Every other dimension is set to its decoded value while this dimension stays
                // missing; the distributions returned are summed over all combinations.
                for (int j=0;j<NumDimensions;j++){ 
                    if(j!=iDim){
            			classMissing.setValue(numAtt - NumDimensions+j,otrasClases[j]);
                    }
                }
				distTemp = classifier.distributionForInstance(classMissing); //llama al modelo que toque
				for (int iClassDimActual=0;iClassDimActual<arrNumClasses[iDim]; iClassDimActual++)
					dist[iDim][iClassDimActual] += distTemp[iClassDimActual];
			}

		}

		// normalizar probabilidades por dimensión
		for (int j=0; j<NumDimensions; j++){
			// Utils.normalize scales each summed distribution to a total of 1.
			Utils.normalize(dist[j]);
		}
		// Record the predicted distribution of each dimension.
		for (int i = 0; i < NumDimensions; i++) {

			// Predict most likely class
			pred[i] = Utils.maxIndex(dist[i]);
			// A winning probability of 0 carries no information, so the prediction becomes
			// missing.
			if (dist[i][(int)pred[i]] <= 0) {
				pred[i] = Instance.missingValue();
			}

			// Save visible distributions
			m_Predictions[i] = new NominalPrediction(instance.value(iFirstClassIndex + i), dist[i],instance.weight());
		}

		return pred;
	}

	/**
	 * @param 	indice		índice de la combinación de clases.
	 * @param 	iNumDim		número de dimensiones.
	 *
	 * @return 	el valor de cada dimensión codificado en el índice, según factorIndice3.
	 */
	public static int[] descodificarTodo3(int indice, int iNumDim){
		
		// Mixed-radix decoding: for i from 1 to iNumDim-1, the value at i-1 is the quotient by
		// factorIndice3[i] and the remainder carries on; what remains is the last value.
		int[] valorClases = new int[iNumDim];
		for(int i=1;i<iNumDim;i++){
			valorClases[i-1]=indice/factorIndice3[i];
			indice=indice%factorIndice3[i];
		}
		valorClases[iNumDim-1]=indice;
		return valorClases;
		
	}

	/**
	 * @param 	indice		índice de la combinación de clases.
	 *
	 * @return 	el valor de cada dimensión codificado en el índice, según factorIndice2.
	 */
	public static double[] descodificarTodo(int indice){
		
		// factorIndice2[i] is the product of the cardinalities from dimension i on, so the first
		// dimension varies slowest. With cardinalities [2,3], factorIndice2 is [6,3] and index 4
		// decodes to 4/3 = 1 and then 4%3 = 1, giving (1,1).
		double[] valorClases = new double[NumDimensions];
		for(int i=1;i<NumDimensions;i++){
			valorClases[i-1]=indice/factorIndice2[i];
			indice=indice%factorIndice2[i];
		}
		valorClases[NumDimensions-1]=indice;
		return valorClases;
		
	}

	
	/**
	 * Predicts all dimensions at once from the classifier's joint distribution over every class
	 * combination. The most probable combination is the prediction, each dimension's marginal goes
	 * into m_Predictions, and dJointBrierScore gets this instance's joint Brier score. Combination
	 * j is decoded by descodificarTodo, so the joint array must list combinations with the last
	 * dimension varying fastest.
	 */
	public static double[] evaluateModelOnceAndRecordPredictionJoint(
			Classifier classifier, Instance instance) throws Exception {

		double[] pred = new double[NumDimensions];
		double[] tempPred = new double[m_CardClasses];
		int m_NumClassCombinationAllDimensionsBis = 1;
		int iNumFeature = instance.numAttributes() - NumDimensions;

		// Place-value factors of each class dimension in the joint index.
		factorIndice2 = new int[NumDimensions];
		// Place values are built from the last dimension up; cardinalities [2,3,4] give [24,12,4].
		for (int i = NumDimensions-1; i >= 0; i -= 1) {				
			m_NumClassCombinationAllDimensionsBis *= arrNumClasses[i];
			factorIndice2[i] = m_NumClassCombinationAllDimensionsBis;
		}		

		// bUseMOP picks the class the classifier is cast to, so it must match the type that was
		// built.
		if (bUseMOP)
		{
			tempPred = ((MultiBN_MOP)classifier).distributionForInstanceJoint(instance);
		} else
		{
			tempPred = ((NaiveBayesMulti)classifier).distributionForInstanceJoint(instance);
		}
		
		int iMaxPredIndex = 0;
		double dMaxPred = 0.0D;
		// The first maximum wins, and an all-zero distribution leaves index 0.
		for (int j=0;j<tempPred.length; j++)
		{		
			if (dMaxPred<tempPred[j])
			{
				dMaxPred=tempPred[j];
				iMaxPredIndex=j;
			}
		}

		double[][] dist = new double[NumDimensions][];
		for (int iDim=0;iDim<NumDimensions;iDim++)
			dist[iDim ] = new double[arrNumClasses[iDim]];

		
		dJointBrierScore = 0.0D;

		double dCurrentObservedRight = 0.0D;
		// Each combination's probability adds to every dimension's marginal, and the number of
		// dimensions it gets wrong, weighted by that probability, adds to the Brier sum. With two
		// dimensions, true value (0,1) and probabilities 0.2, 0.5, 0.1 and 0.2 for (0,0), (0,1),
		// (1,0) and (1,1), the wrong counts 1, 0, 2 and 1 give 0.6, which the division below turns
		// into 0.3.
		for (int j =0;j<tempPred.length; j++)
		{
			pred = descodificarTodo(j);
			dCurrentObservedRight=0.D;
			for (int k=0;k<NumDimensions; k++) 
			{
				if (instance.value(iNumFeature+k)== pred[k])
					dCurrentObservedRight++;
	
				dist[k][(int)pred[k]]+=tempPred[j];
			}
			
			dJointBrierScore += (NumDimensions-dCurrentObservedRight)*tempPred[j];
		}
		dJointBrierScore /= NumDimensions;
		
		//Encontrar SOLO la combinacion de etiquetas con maxima probabilidad
		pred = descodificarTodo(iMaxPredIndex);

		// Record the marginal distribution of each dimension.
		for (int i = 0; i < NumDimensions; i++) {
			// Save visible distributions
			m_Predictions[i] = new NominalPrediction(
					instance.value(instance.numAttributes() - NumDimensions + i), dist[i], instance.weight());
		}
		// The last joint distribution stays available after the call.
		arrProbabilitiesCartesianProduct = tempPred;
		

		return pred;
	}

	
	/**
	 * Product of the cardinalities in arrNumClasses; the reversed loop visits every entry once, so
	 * [2,3,4] gives 24.
	 */
	public static int getCardClases(){
		
        int m_cardTotalClases=1;
    	for (int i=NumDimensions-1;i>=0;i--)
		{		
			m_cardTotalClases*=arrNumClasses[(NumDimensions-(i+1))];
		}
		return m_cardTotalClases;
	}

	/**
	 * Place values over the dimensions other than iDim, with the lowest-numbered varying fastest.
	 * With cardinalities [2,3,4] and iDim 1, factorIndice becomes [1,0,2], and the other
	 * dimensions span 8 combinations.
	 */
	public static void updateFactorIndice(int iDim) {
		
        //rellenamos el factorIndice
        int m_cardClases = 1;
    	factorIndice = new int[NumDimensions];
        for (int i=0;i< NumDimensions;i++)
        {	
        	
        	if (i!=iDim){
        		factorIndice[i] = m_cardClases;
        		m_cardClases*=arrNumClasses[i];
        	}    
        }
        
	}

	
	/**
	 * @param	indice			índice de la combinación de clases del resto de dimensiones.
	 * @param	iDim			dimensión que se excluye.
	 * 
	 * @return	int[]		vector de dimensiones con el valor descodificado.
	 * 
	 * @brief Descodifica el índice en los valores de las demás dimensiones según factorIndice.
	 */
	public static int[] descodificar(int indice, int iDim){
		// Decodes from the highest dimension down with factorIndice. In the example above, index 5
		// gives 5/2 = 2 for dimension 2 with remainder 1, then 1 for dimension 0; dimension iDim
		// stays 0.
		int[] valorClases = new int[NumDimensions];

        for (int i=NumDimensions-1;i>=0;i--)  
        {
        	if (i!=iDim){
        		valorClases[i] =indice/factorIndice[i]; 
        		indice=indice%factorIndice[i];
        	}
        }
		return valorClases;
	}

	
    /**
     * Reads the value count of each of the last NumDimensions attributes of train, so it must
     * follow any filtering that changes those columns.
     */
    public static void calculateArrNumClassDim(Instances train)
    {
    	//Calculate arrNumClasses
    	arrNumClasses = new int[NumDimensions];
        int iNumAtt = train.numAttributes()-NumDimensions;
        for (int i = 0; i < NumDimensions; i++)
        {
        	arrNumClasses[i] = train.attribute(iNumAtt + i).numValues();
        }
        
    }

    
    
    /**
     * Predicts every instance of data, storing each instance's per-dimension NominalPrediction
     * array in m_PredictionsAll in the same order. bUseJoint chooses the joint or the
     * per-dimension predictor, and dJointBrierScore ends as the mean of the per-instance values.
     */
    public static double[][] evaluateModel(Classifier classifier, Instances data) throws Exception {

    	double[][] predictions = new double[data.numInstances()][NumDimensions];
        m_PredictionsAll = new FastVector();

        // para cada instancia predictions[i] son las clases predichas de cada dimension
		double dTempBrierScore = 0.0D;
	    for (int i = 0; i < data.numInstances(); i++) {

			m_Predictions = new NominalPrediction[NumDimensions];

		
			if (bUseJoint)
			{
				predictions[i] = evaluateModelOnceAndRecordPredictionJoint(classifier, data.instance(i));
			} else
				predictions[i] = evaluateModelOnceAndRecordPrediction(classifier, data.instance(i));
    		
    		m_PredictionsAll.addElement(m_Predictions);
			dTempBrierScore += dJointBrierScore;
		}
		dJointBrierScore = dTempBrierScore/data.numInstances();
		
        return predictions;
    }

	
	
    /**
     * Percent of right predictions per dimension over the first iNumPredictions stored arrays; 7
     * right out of 10 gives 70.0.
     */
    public static double[] calculateAccuracyFold(double[][] predictions, int iNumPredictions){
    	double[] PctCorrectAcc = new double[NumDimensions];
		for (int k = 0; k < NumDimensions; k++) {
			PctCorrectAcc[k] = 0.0;
		}
        NominalPrediction[] arrPredictions = new NominalPrediction[NumDimensions];
    	
        for (int i = 0; i < iNumPredictions; i++) {
        	arrPredictions = (NominalPrediction[])m_PredictionsAll.elementAt(i);

			for (int j = 0; j < NumDimensions; j++) {
				if (arrPredictions[j].actual() == arrPredictions[j].predicted()) {
					PctCorrectAcc[j]++;
				}
			}
		}

		for (int k = 0; k < NumDimensions; k++) {
			PctCorrectAcc[k] = PctCorrectAcc[k] * 100 / iNumPredictions;
		}
		return PctCorrectAcc;
   	
    }

    /**
     * For each dimension, [0] is percent right and [1] the Brier score: the sum over instances and
     * classes of (p - y)^2, divided by 2N, so it lies between 0 and 1. One instance with
     * probabilities (0.7, 0.2, 0.1) and actual class 0 gives (0.09+0.04+0.01)/2 = 0.07. The class
     * count comes from arrDimensionsStatsNumClassNumInstNoMissing and must match the distribution
     * length.
     */
    public static double[][] calculateAccuracyBrierScoreFold(double[][] predictions, int iNumPredictions){
    	double[][] PctCorrectAcc = new double[NumDimensions][2];
		
        NominalPrediction[] arrPredictions = new NominalPrediction[NumDimensions];
    	
        for (int i = 0; i < iNumPredictions; i++) {
        	arrPredictions = (NominalPrediction[])m_PredictionsAll.elementAt(i);

			for (int j = 0; j < NumDimensions; j++) {
				
				if (arrPredictions[j].actual() == arrPredictions[j].predicted()) {
					PctCorrectAcc[j][0]++;
				}
				double[] arrPredictionDistribution = arrPredictions[j].distribution();
			    
				//Brier score: suma de (prob. predicha - observada)^2 sobre las clases, dividida por 2N
				double dY = 0.0D;
				for (int iClass = 0; iClass < arrDimensionsStatsNumClassNumInstNoMissing[j][0]; iClass++)
				{
					if (arrPredictions[j].actual() == iClass)
						dY=1.0D;
					else
						dY=0.0D;
					// Probabilities are floored at the smallest positive double, which changes a
					// term by far less than rounding.
					PctCorrectAcc[j][1]+=Math.pow(Math.max(Double.MIN_VALUE,arrPredictionDistribution[iClass])-dY,2);
				}
			}
			
		}

		for (int k = 0; k < NumDimensions; k++) {
			PctCorrectAcc[k][0] = PctCorrectAcc[k][0] * 100 / iNumPredictions;
			PctCorrectAcc[k][1] = PctCorrectAcc[k][1]/ (2*iNumPredictions);
		}
		
		return PctCorrectAcc;
   	
    }

	
	/**
	 * Sample standard deviation over the first iNumSamples entries, as sqrt((n·Σx² −
	 * (Σx)²)/(n(n−1))). [1,3] gives (20−16)/2 = 2 and a square root of 1.414. n must be at least
	 * 2.
	 */
	public static double standardDeviation(double[] arrSamples, int iNumSamples)
	{
		double std=0.0D;
		double std1=0.0D;
		double std2=0.0D;
		
		for (int i=0;i<iNumSamples;i++)
		{
			std1+=arrSamples[i]*arrSamples[i];
			std2+=arrSamples[i];
		}
		std1*=iNumSamples;
		std2*=std2;
		double denominator = iNumSamples * (iNumSamples - 1);
		std = Math.sqrt((std1 - std2) / denominator);
		return std;
	}

    //Cut-points at the midpoints between consecutive increasing values of an attribute.
    //The count is kept in iNumCutPoints.
    protected static double [] cutPointsForSubset(Instances instances, int attIndex, int first, int lastPlusOne) {

		// Rows must already be sorted on attIndex; a cut point is placed midway between
		// consecutive rows whose value increases, so values 1, 1, 3, 4 give 2.0 and 3.5.
		int numInstances = instances.numInstances();
		double[] temp = null;
		temp = new double[numInstances];

		for (int iActualIns = 0; iActualIns < numInstances - 1; iActualIns++) {

			//We've a cutPoint in two consecutive instances
			//over the specified attribute.
			if (instances.instance(iActualIns).value(attIndex) < instances.instance(iActualIns + 1).value(attIndex)) {

				double currentCutPoint = (instances.instance(iActualIns).value(attIndex)
					+ instances.instance(iActualIns + 1).value(attIndex)) / 2.0D;

				// Points are stored from the current iNumCutPoints, which persists across calls.
				temp[iNumCutPoints] = currentCutPoint;
				iNumCutPoints++;
			}

		}

		//copiar el resultado
		double[] arrCutPoints = new double[iNumCutPoints];
		for (int k = 0; k < iNumCutPoints; k++)
			arrCutPoints[k] = temp[k];
		
		return arrCutPoints;
	}

    /**
     * Scans args in order. Tokens starting with '-' are matched against each option, and value
     * options take the next token; tokens that are not options, and options that match nothing,
     * are skipped. -LearningFile also switches to file mode. With no arguments a usage line is
     * printed and the defaults still run.
     */
    static void ParseArguments( String [] args ) {
        int i = 0;
        int numArgs = args.length;
        while (i < numArgs) {
            if (args[i].startsWith("-")) {
                // check for options
                String option = args[i++];
                if (option.equals("-verbose")) {
                    System.out.println("verbose mode on");
                    vflag = true;
                }
                if (option.equals("-UseMOP")){
                    System.out.println("Using MOP");
                    bUseMOP = true;
                }
                if (option.equals("-UseMIprune")){
                    System.out.println("Using MI prune");
                    bPruneMI = true;
                }
                if (option.equals("-GenerateArtificial")){
                    System.out.println("Generate artificial data bases");
                    bGenerateArtificialDB = true;
                }
                if (option.equals("-TryAllDimCombinations")){
                    System.out.println("Trying all dimensions combinations");
                    bTryAllDimCombinations = true;
                }
                if (option.equals("-SaveArtificialDBs")){
                    System.out.println("Saving generated artificial dbs ...");
                    bSaveArtificialDBs = true;
                }
                if (option.equals("-CalculateStatistiscsStoredBDs")){
                    System.out.println("Calculating statistics ...");
                    bCalculateStatistiscs = true;
                }
                if (option.equals("-CalculatePairMI")){
                    System.out.println("Calculating MI by pairs ...");
                    bCalculatePairMI = true;
                }
                if (option.equals("-CalculatePerformance")){
                    System.out.println("Calculating performance on artificial databases...");
                    bCalculatePerformance = true;
                }
                if (option.equals("-fold")) {
                    if (i < args.length) {
                        // A non-numeric value makes Integer.parseInt throw; main's catch prints it
                        // before any work starts.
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
                        // Naming a file implies file mode, whatever the order of the other
                        // options.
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

        if (numArgs == 0)
            System.err.println("Usage: MainProgram [-verbose] [-NumArtificialDB number]"+
                    " [-LearningFile filename]"
            );
        else System.out.println("Success!");
    }

    /**
     * Samples one artificial database. Random structure and size settings build a network through
     * BayesianNetworkSamplerMulti, and cases are sampled and round-tripped through tempDB.csv into
     * Weka Instances with the class columns last. CalculateDBproperties then describes the data,
     * and one row is written with the settings used. Missing predictor cells are injected last. It
     * returns null if sampling fails, and sets m_NumAtributes, m_NumInstances and
     * bDBGeneratedSuccesfully.
     */
    public static Instances generateArtificialDB (int iNumBD) {
        if (vflag)
            System.out.println("Generating DBs: "+iNumBD+" :"+new Date());

        // Both generators are seeded from the clock, so runs are not repeatable.
        Random rand = new Random(System.currentTimeMillis());
        BayesianNetworkSamplerMulti BNS = new BayesianNetworkSamplerMulti(System.currentTimeMillis());
        int maxAttr            = 0;      //0.- arrAttr= 5, 1.- arrAttr[1]=10 maxima cantidad de features

        // Index into arrAttr for the maximum predictor count.
        maxAttr = rand.nextInt(arrAttr.length);
        int minArcs               = 0;
        int numMaxKernels         = 1024;
        int numMinKernels         = 1;
        int [] arrRelevantVarsLevel = {100, 100, 100};
        // Arc probabilities are multiples of 10 from 10 to 90, written later as 0.10 to 0.90 by
        // prefixing "0.".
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

            // If building the network fails, domain stays null and the sampling below throws,
            // which the second catch prints before null is returned.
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
                    // The database number is zero-padded to 7 digits, so 12 becomes 0000012.
                    String sCode = ("0"+iNumBD);
                    for (int i=sCode.length(); i<7;i++)
                        sCode = "0"+sCode;
                    for (int iLevels=0; iLevels<arrCaseLevelsToSave.length; iLevels++){
                        train = domain.sample(arrCaseLevelsToSave[iLevels]);

                        // Each saved size is a fresh sample; the one matching the chosen size
                        // replaces trainSubDomain, so the evaluated data equal a saved file.
                        if (arrCaseLevelsToSave[iLevels]==arrCasesLevels[trainTestSize])
                            trainSubDomain = train;

                        if (vflag)
                            System.out.println("Saving cases: "+arrCaseLevelsToSave[iLevels]+": "+new Date());
                        SaveCaseListToCSV(train, "ADB_"+sCode+"_"+arrCaseLevelsToSave[iLevels]+".csv", domain.classNodes.size());
                    }
                }
                // The row starts with the database number; the statistics and settings follow on
                // the same row.
                bwArtificialDBs.write(String.valueOf(iNumBD));
                bwArtificialDBs.flush();
                if (vflag)
                    System.out.println("Calculating sub-domain properties...:"+new Date());
                // The CSV round trip yields Weka Instances, and LoadDataDiscreteAtEnd moves the
                // nominal class columns to the end.
                SaveCaseListToCSV(trainSubDomain, "tempDB.csv", domain.classNodes.size());
                train2 = LoadDataDiscreteAtEnd("tempDB.csv");
                arrStatistics = CalculateDBproperties(trainSubDomain, train2,domain.classNodes.size());

                // The class points at the first class column, and m_NumAtributes becomes the
                // predictor count.
                train2.setClassIndex(train2.numAttributes() - domain.classNodes.size());
                m_NumAtributes = train2.classIndex();

                for (int i=0; i< arrStatistics.size(); i++)
                    bwArtificialDBs.write(","+arrStatistics.get(i).toString());
                bwArtificialDBs.write(BayesianNetworkSamplerMulti.sRandomParameters);
                bwArtificialDBs.write(","+arrCasesLevels[trainTestSize]+","+arrMissLevels[iMissing]
                        +","+arrRelevantVarsLevel[iRelevance]+
                        ","+"0."+ProbArcsClassClass+","+"0."+ProbArcsClassFeature+","+"0."+BayesianNetworkSamplerMulti.iProb_f_to_f);
                bwArtificialDBs.flush();

                // Success is set before missing values are injected, so the statistics describe
                // the complete sample.
                bDBGeneratedSuccesfully = true;
                // valores perdidos
                if (arrMissLevels[iMissing]>0) {
                    // Only predictor cells can turn missing. rand.nextInt(100) <= level hits
                    // level+1 of 100 values, so level 25 gives 26%.
                    for (int iVar = 0; iVar<train2.classIndex(); iVar++)
                        for (int iInstance =0; iInstance<train2.numInstances(); iInstance++)
                            if (rand.nextInt(100)<=arrMissLevels[iMissing])
                                train2.instance(iInstance).setMissing(iVar);
                }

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
        // Builds one dataset per subset of two or more class dimensions. Masks run from 2^D − 1
        // down to 1, written most significant digit first and padded to D digits, and digit k
        // refers to class column m_NumAtributes+k. For D = 3, masks 111, 110, 101 and 011 are kept
        // and 100, 010 and 001 skipped, giving 4 datasets. Each entry is a list of the reduced
        // Instances and its dimension count.
        ArrayList arrCombinations = new ArrayList();
        int              iNumCombinations = (int) Math.pow(2.0, iNumDimensions) - 1;
        int iNumCombinationsAux = 0;
        int iNumOnes = 0;
        String sBinary = "";
        while (iNumCombinations>0){
            iNumCombinationsAux = iNumCombinations;
            // Binary digits are built from the low end by repeated halving, counting ones as they
            // appear.
            while (iNumCombinationsAux/2>0){
                sBinary = (iNumCombinationsAux % 2)+sBinary;
                if (iNumCombinationsAux % 2==1)
                    iNumOnes++;
                iNumCombinationsAux = iNumCombinationsAux/2;
            }
            sBinary = iNumCombinationsAux + sBinary;
            if (iNumCombinationsAux==1)
                iNumOnes++;
            for (int i=sBinary.length(); i<iNumDimensions;i++)
                sBinary = "0"+sBinary;
            iNumCombinations--;
            if (iNumOnes>1){
                Instances tempDataset =  new Instances(dataSet);
                tempDataset.setClassIndex(-1); // lets the first class column be deleted too
                for (int k = sBinary.length()-1; k>=0; k--)
                    if (sBinary.charAt(k)=='0'){
                        // Columns for '0' digits are deleted starting from the rightmost digit, so
                        // lower positions do not shift; m_NumAtributes must be the predictor count
                        // of dataSet.
                        tempDataset.deleteAttributeAt(m_NumAtributes+k);
                    }
                ArrayList arrDataDims = new ArrayList();
                arrDataDims.add(tempDataset);
                arrDataDims.add(iNumOnes);
                arrCombinations.add(arrDataDims);
            }
            iNumOnes = 0;
            sBinary = "";
        }
        return arrCombinations;
    }

	/**
	 * Computes six data descriptors in the order of the statistics columns in main's headers:
	 * class interdependence, feature redundancy, feature relevance, class entropy, feature
	 * interaction and class-feature interaction. dataSet supplies the class counts, and dataSet2
	 * supplies the case list for the kernel-based information measures. A part that throws is
	 * printed and its value stays 0.
	 */
	public static ArrayList CalculateDBproperties (ContinuousCaseListMem dataSet2, Instances dataSet, int NumberDimensions)
	{
		ArrayList arrStatistics = new ArrayList();
		int iNumDims = NumberDimensions;
		// The class index moves to the first class column, which changes the caller's dataSet.
		dataSet.setClassIndex (dataSet.numAttributes() - NumberDimensions);
		int iNumVars = dataSet.numAttributes() - iNumDims;
		//Prior Class Counts according to the number of Dimensions
		double [][] priorCountsDims = new double [iNumDims][];
		for (int iDims = 0; iDims < iNumDims; iDims++)
			priorCountsDims[iDims]= new double [dataSet.attribute(dataSet.classIndex()+iDims).numValues()];
		// Weighted counts of each class value per dimension.
		for (int iInstance = 0; iInstance < dataSet.numInstances(); iInstance++)
		{
			for (int iDims = 0; iDims < iNumDims; iDims++)
				priorCountsDims [iDims][(int) dataSet.instance(iInstance).value(dataSet.classIndex()+iDims)] += dataSet.instance(iInstance).weight();
		}
		//Calculate the class Entropy for the different dimensions
		double dClassEntropy = 0, dHX = 0, dHXY = 0, dHY = 0;
		// Each dimension's entropy is scaled by its cardinality, and the result is averaged over
		// the dimensions.
		for (int iDims = 0; iDims < iNumDims; iDims++)
		{
			dClassEntropy += entropy(priorCountsDims[iDims], dataSet.numInstances())
					/Math.log(dataSet.attribute(dataSet.classIndex()+iDims).numValues())
					/log2; //In units of log2
		}
		dClassEntropy = dClassEntropy/iNumDims;
		//Calculate the interdependence of the classes
		double dClassInterc = 0;
		double[][][] dContingency = new double[2][][];
		// For each pair of class dimensions: a contingency table with one extra row and column for
		// missing values, the missing counts spread proportionally, and then symmetrical
		// uncertainty.
		for (int iSum = 0; iSum < iNumDims-1; iSum++)
			for (int iSum2 = iSum + 1; iSum2 < iNumDims; iSum2++)
			{
				boolean m_missing_merge = true;
				double sum = 0;
				int m_numClasses = dataSet.attribute(dataSet.classIndex()+iSum).numValues();
				int ni = dataSet.attribute(dataSet.classIndex()+iSum2).numValues() + 1;
				int nj = m_numClasses + 1;
				double[] sumi, sumj;
				double temp = 0;
				double[][] counts = new double[ni][nj];
				sumi = new double[ni];
				sumj = new double[nj];
				for (int i = 0; i < ni; i++) {
					sumi[i] = 0;
					for (int j = 0; j < nj; j++) {
						sumj[j] = 0;
						counts[i][j] = 0;
					}
				}

				// Fill the contingency table
				for (int i = 0; i < dataSet.numInstances(); i++)
				{
					Instance inst = dataSet.instance(i);
					int ii;
					if (inst.isMissing(dataSet.classIndex()+iSum2)) {
						ii = ni - 1;
					} else {
						ii = (int) inst.value(dataSet.classIndex()+iSum2);
					}								
					int jj;
					if (inst.isMissing(dataSet.classIndex()+iSum)) {
						jj = nj - 1;
					} else {
						jj = (int) inst.value(dataSet.classIndex()+iSum);
					}								
					// Missing values go to the extra last row or column.
					counts[ii][jj] += 1;
				}

				// get the row totals
				for (int i = 0; i < ni; i++) {
					sumi[i] = 0;
					for (int j = 0; j < nj; j++) {
						sumi[i] += counts[i][j];
						sum += counts[i][j];
					}
				}
				// get the column totals
				for (int j = 0; j < nj; j++) {
					sumj[j] = 0;
					for (int i = 0; i < ni; i++) {
						sumj[j] += counts[i][j];
					}
				}
				// merge missing values if neccessary
				if (m_missing_merge &&
						(sumi[ni - 1] < dataSet.numInstances()) &&
						(sumj[nj - 1] < dataSet.numInstances())) {
					// Counts in the missing row are spread over the rows in proportion to the row
					// totals, then the missing column over the columns in the same way, then the
					// both-missing cell over all cells in proportion to their counts. Merging
					// happens only when neither variable is missing in every row.
					double[] i_copy = new double[sumi.length];
					double[] j_copy = new double[sumj.length];
					double[][] counts_copy = new double[sumi.length][sumj.length];
					for (int i = 0; i < ni; i++) {
						System.arraycopy(counts[i], 0, counts_copy[i], 0,
								sumj.length);
					}
					System.arraycopy(sumi, 0, i_copy, 0, sumi.length);
					System.arraycopy(sumj, 0, j_copy, 0, sumj.length);
					double total_missing = (sumi[ni - 1] + sumj[nj - 1] - counts[ni - 1][nj - 1]);

					// do the missing i's
					if (sumi[ni - 1] > 0.0) {
						for (int j = 0; j < nj - 1; j++) {
							if (counts[ni - 1][j] > 0.0) {
								for (int i = 0; i < ni - 1; i++) {
									temp = ((i_copy[i] / (sum - i_copy[ni - 1])) * counts[ni - 1][j]);
									counts[i][j] += temp;
									sumi[i] += temp;
								}
								counts[ni - 1][j] = 0.0;
							}
						}
					}
					sumi[ni - 1] = 0.0;

					// do the missing j's
					if (sumj[nj - 1] > 0.0) {
						for (int i = 0; i < ni - 1; i++) {
							if (counts[i][nj - 1] > 0.0) {
								for (int j = 0; j < nj - 1; j++) {
									temp = ((j_copy[j] / (sum - j_copy[nj - 1])) * counts[i][nj - 1]);
									counts[i][j] += temp;
									sumj[j] += temp;
								}
								counts[i][nj - 1] = 0.0;
							}
						}
					}
					sumj[nj - 1] = 0.0;

					// do the both missing
					if ((counts[ni - 1][nj - 1] > 0.0) && (total_missing != sum)) {
						for (int i = 0; i < ni - 1; i++) {
							for (int j = 0; j < nj - 1; j++) {
								temp = ((counts_copy[i][j] / (sum - total_missing)) * counts_copy[ni - 1][nj - 1]);
								counts[i][j] += temp;
								sumi[i] += temp;
								sumj[j] += temp;
							}
						}
						counts[ni - 1][nj - 1] = 0.0;
					}
				}

				//symmetrical uncertainty
				double dSU = ContingencyTables.symmetricalUncertainty(counts);			
				//Calculate formula;
				dClassInterc += dSU;

			}		
		// Average over the D(D−1)/2 pairs; with 3 dimensions the factor is 2/6.
		dClassInterc = (2.0/(1.0*iNumDims*(iNumDims-1)))*dClassInterc;
		//Calculate the variable redundancy using the mutual information between the predictors
		double dFeatureRedundancy = 0, dFeatureRelevance = 0, dFeatureInteraction = 0, 
				dClassFeatureInteraction = 0;
		NodeList preds = new NodeList(dataSet2.getVariables());
		NodeList continuousPreds = new NodeList(dataSet2.getVariables());
		//Discard the class nodes			
		NodeList arrClassNodes = new NodeList();
		// Walks the variables from last to first. Finite-state nodes are the classes and are
		// removed from the continuous list highest index first, so lower indices stay valid.
		for (int iVar = dataSet.numAttributes() - 1; iVar >=0; iVar--)
			if (preds.elementAt(iVar) instanceof FiniteStates)
			{
				arrClassNodes.insertNode((FiniteStates)preds.elementAt(iVar));
				continuousPreds.removeNode(iVar);
			}
		double H_Xi = 0, H_Xj = 0, minH_X = 0;
		MutualInformationK mI = new MutualInformationK();
		try {
			GaussianKernelStat gkStats = new GaussianKernelStat(continuousPreds, dataSet2);
			// The diagonal of Ixy is read as each predictor's entropy and the off-diagonal as
			// pairwise information; redundancy averages the information over the smaller entropy
			// across the V(V−1)/2 pairs.
			Matrix Ixy = mI.massiveMeasure(continuousPreds, gkStats);

			for (int iSum = 0; iSum < Ixy.getRowDimension()-1; iSum++)
			{
				H_Xi = Ixy.get(iSum,iSum);
				for (int iSum2 = iSum + 1; iSum2 < Ixy.getRowDimension(); iSum2++)
				{
					H_Xj = Ixy.get(iSum2,iSum2);
					if (H_Xj < H_Xi) minH_X = H_Xj; else minH_X = H_Xi;
					dFeatureRedundancy += Ixy.get(iSum,iSum2)/minH_X;
				}
			}
			dFeatureRedundancy = (2.0/(1.0*iNumVars*(iNumVars-1)))*dFeatureRedundancy;
		} catch (Exception e){
			e.printStackTrace();
			e.getCause();
		}
		//Calculate the variable Relevance using the Conditional Information
		//InformationClassVariables/ClassEntropy
		//iNumClasses x iNumVars	
		Matrix[] Ixy_c = new Matrix[iNumDims];
		try{
			CondGaussianKernel[] cgkStat = new CondGaussianKernel[iNumDims];
			NodeList arrDiscreteNode = null;
			// One conditional measure per class dimension, each using that class node as the
			// conditioning variable.
			for (int iDim = 0; iDim < iNumDims; iDim++){
				arrDiscreteNode = new NodeList();
				arrDiscreteNode.insertNode(arrClassNodes.elementAt(iNumDims - 1 - iDim)); // arrClassNodes holds the classes last first
				cgkStat[iDim] = new CondGaussianKernel(arrDiscreteNode, continuousPreds, dataSet2);
				Ixy_c[iDim] = mI.
						massiveCondMeasure(continuousPreds,
								(FiniteStates)arrDiscreteNode.elementAt(0), cgkStat[iDim]);
			}	
			new MutualInformationK(0, 2);

			// Relevance averages each predictor's diagonal entry, divided by that dimension's
			// class entropy, over D·V terms.
			for (int iDims = 0; iDims < iNumDims; iDims++)
				for (int iSum = 0; iSum < Ixy_c[iDims].getRowDimension(); iSum++){
					dFeatureRelevance +=
							Ixy_c[iDims].get(iSum, iSum)/
							entropy(priorCountsDims[iDims], dataSet.numInstances());
				}
			dFeatureRelevance = dFeatureRelevance/(iNumDims*iNumVars*1.0);
			//Calculate the variable Interaction using the Joint Information
			//InteractionInformation/MaxInteraction
			Double dDenominator = new Double(0);
			int iNANs = 0;
			// Pairs whose denominator is NaN are counted and taken out of the averaging count.
			for (int iDims = 0; iDims < iNumDims; iDims++)
				for (int iSum = 0; iSum < Ixy_c[iDims].getRowDimension()-1; iSum++)
					for (int iSum2 = iSum + 1; iSum2 < Ixy_c[iDims].getRowDimension(); iSum2++){
						dDenominator = Ixy_c[iDims].get(iSum, iSum2) 
								+ Ixy_c[iDims].get(iSum, iSum) + Ixy_c[iDims].get(iSum2, iSum2);
						if (dDenominator.isNaN()) iNANs++;
						else
							dFeatureInteraction += Ixy_c[iDims].get(iSum, iSum2) /
							(Ixy_c[iDims].get(iSum, iSum2) 
									+ Ixy_c[iDims].get(iSum, iSum) + Ixy_c[iDims].get(iSum2, iSum2));
					}
			dFeatureInteraction = (2.0*dFeatureInteraction)
					/(((iNumDims*iNumVars*(iNumVars-1)) - iNANs)*1.0);	  				
			//Calculate the Class-variable interaction using the trivariate Information	 			
			double dConditionalMI = 0;		
			NodeList tempPreds = new NodeList(dataSet2.getVariables());
			Vector varDel = new Vector();
			double dICX_C = 0;
			//For each class calculate the class-variable interaction with the rest of the classes
			for (int iDims = 0; iDims < iNumDims-1; iDims++)
				for (int iDims2 = iDims + 1; iDims2 < iNumDims; iDims2++){		
					//Split the original dataset according to each class dimension values
					ContinuousCaseListMem tempPredsValuesOri = (ContinuousCaseListMem)dataSet2.copy();
					int iNumValues = ((FiniteStates)tempPreds.elementAt(iDims2)).getNumStates();
					ContinuousCaseListMem[] tempPredsValues = 
							new ContinuousCaseListMem[iNumValues];
					NodeList[] tempNLpreds = new NodeList[iNumValues];
					NodeList[] tempNLpredsCont = new NodeList[iNumValues];
					double[] dFrecuencies = new double[iNumValues];
					varDel = new Vector();
					for (int iVal = 0; iVal < iNumValues; iVal++)
						tempPredsValues[iVal] = 
						(ContinuousCaseListMem)tempPredsValuesOri.copy();
					// Cases are removed from the highest index down so lower indices stay valid;
					// each part keeps only the cases with its value.
					for (int iInstance = tempPredsValuesOri.getNumberOfCases()-1; iInstance >= 0; iInstance--){
						double dValue = tempPredsValuesOri.getValue(iInstance, iDims2);
						for (int iVal = 0; iVal < iNumValues; iVal++)
							if (dValue != iVal) tempPredsValues[iVal].remove(iInstance);
					}
					//In each case delete variables not in each class value
					for (int iVal = 0; iVal < iNumValues; iVal++){
						tempNLpreds[iVal] = new NodeList(tempPredsValues[iVal].getVariables());
						//Discard all the class variables except the selected one
						for (int iDimRem = iNumDims-1; iDimRem >= 0; iDimRem--){
							if (iDimRem != iDims) {
								tempNLpreds[iVal].removeNode(iDimRem);
								//Collect the variables to delete with each value
								if (iVal == 0) varDel.insertElementAt(iDimRem, 0);
							}
						}
						tempPredsValues[iVal].deleteVariablesMulti(varDel);
						tempNLpredsCont[iVal] = new NodeList(tempPredsValues[iVal].getVariables());
						for (int iNode = 0; iNode < tempNLpredsCont[iVal].size(); iNode++)
							if (tempNLpredsCont[iVal].elementAt(iNode) instanceof FiniteStates)
								tempNLpredsCont[iVal].removeNode(iNode);
					}
					// Calculate the conditional Information of 
					//MutualInformation(variables; class_selected | vars_eliminados(1,2))
					CondGaussianKernel[] cgkStatCC = 
							new CondGaussianKernel[iNumValues];
					Matrix[] Ixy_cc = new Matrix[iNumValues];
					FiniteStates[] discretVar = new FiniteStates[iNumValues];
					try{
						for (int iVal = 0; iVal < iNumValues; iVal++){												
							dFrecuencies[iVal] = (double) tempPredsValues[iVal].getNumberOfCases()
									/ (dataSet2.getNumberOfCases());
							for (int iNode = 0; iNode < tempNLpreds[iVal].size(); iNode++)
							if (tempNLpreds[iVal].elementAt(iNode) instanceof FiniteStates)
								discretVar[iVal] = (FiniteStates)tempNLpreds[iVal].elementAt(iNode);
							arrDiscreteNode = new NodeList();
							arrDiscreteNode.insertNode(discretVar[iVal]);
							cgkStatCC[iVal] = new CondGaussianKernel(arrDiscreteNode, tempNLpredsCont[iVal], 
									tempPredsValues[iVal]);
							Ixy_cc[iVal] = mI.massiveCondMeasure(tempNLpredsCont[iVal], 
									discretVar[iVal], cgkStatCC[iVal]);
						}
						for (int iSum = 0; iSum < Ixy_cc[0].getRowDimension(); iSum++)
						{
							dICX_C = 0;
							//Calculate variable by variable the weighted conditional information							

							for (int iVal = 0; iVal < iNumValues; iVal++)
								dICX_C += (dFrecuencies[iVal])*Ixy_cc[iVal].get(iSum, iSum);
							// Add the difference with the information given the class alone								
							dClassFeatureInteraction += (dICX_C  
									- Ixy_c[iDims].get(iSum, iSum));
						}
					} catch (Exception e){}
				}							
			// Averaged over V predictors and the D(D−1)/2 class pairs.
			dClassFeatureInteraction = (2.0/(1.0*iNumVars*iNumDims*(iNumDims-1)))*dClassFeatureInteraction;					
		} catch (Exception e){
			e.printStackTrace();
			e.getCause();
		}
		//Add the statistics to the list
		arrStatistics.add(dClassInterc); arrStatistics.add(dFeatureRedundancy); 
		arrStatistics.add(dFeatureRelevance); arrStatistics.add(dClassEntropy);
		arrStatistics.add(dFeatureInteraction);
		arrStatistics.add(dClassFeatureInteraction);
		return arrStatistics;
	}

	/**
	 * n! as a BigInteger by recursion, with 1 for n ≤ 1, so 5 gives 120; recursion depth grows
	 * with n.
	 */
	public static BigInteger factorial(int n) {
        if (n <= 1) return new BigInteger("1");
        else
        {
        	BigInteger bigN = new BigInteger(String.valueOf(n));
        return bigN.multiply(factorial(n-1));
        }            
    }

    public static Instances ConvertCaseListToWekaClassAtEnd (ContinuousCaseListMem train, int iNumDims)
    {	
    	return null;
    	
    }

    /**
     * Writes the case list as CSV with the variables in reverse order, in the header and in every
     * row. Finite-state values get a V prefix, so 1.0 becomes V1.0 and CSVLoader reads those
     * columns as nominal.
     */
    public static void SaveCaseListToCSV(ContinuousCaseListMem train, String sFileName, int iNumDims)
	{
  	try{
			File fichero = new File(sFileName);
			if (fichero.exists()) fichero.delete();
			fichero = new File(sFileName);
			if (fichero.exists()) fichero.delete();
			BufferedWriter bwTemp = new BufferedWriter (new FileWriter(sFileName));
			Vector vCases = train.getCases();
			NodeList nlVars = new NodeList (train.getVariables());
			for (int i = nlVars.size()-1; i > 0; i--)
				bwTemp.write(nlVars.elementAt(i).getName()+",");
			bwTemp.write(nlVars.elementAt(0).getName());
			for (int i =0; i< vCases.size(); i++)
			{	bwTemp.newLine();
			double [] oneCase = (double[])vCases.get(i);
			for (int j =oneCase.length-1; j> 0; j--)
			{
				if (nlVars.elementAt(j) instanceof FiniteStates)
					bwTemp.write("V"+oneCase[j]+",");
				else
					bwTemp.write(oneCase[j]+",");
			}
                if (nlVars.elementAt(0) instanceof FiniteStates)
				bwTemp.write("V"+oneCase[0]);
			else
				bwTemp.write(oneCase[0]+"");
			}
			bwTemp.flush();
			bwTemp.close();
		}catch (Exception e){e.printStackTrace();e.getCause();}
	}

 /**
  * Entropy of counts in base 10, as (S ln S − Σ c ln c)/(S ln 10) with S the total; counts [5,5]
  * give 0.301, and a zero total gives 0.
  */
 public static double entropyDiscreteDits(double[] array) {
    
    double returnValue = 0, sum = 0;
    for (int i = 0; i < array.length; i++) {
      returnValue -= lnFunc(array[i]);
      sum += array[i];
    }
    if (Utils.eq(sum,  0)) {
      return 0;
    } else {
      return (returnValue + lnFunc(sum)) / (sum* log10);
    }
  }

 
 /**
  * Base-2 version of the same formula: counts [5,5] give 1 bit and [10,0] give 0.
  */
 public static double entropyDiscreteBits(double[] array) {
    
    double returnValue = 0, sum = 0;
    for (int i = 0; i < array.length; i++) {
      returnValue -= lnFunc(array[i]);
      sum += array[i];
    }
    if (Utils.eq(sum,  0)) {
      return 0;
    } else {
      return (returnValue + lnFunc(sum)) / (sum* log2);
    }
  }

 /**
  * Convert from Bits to Dits
  */
 public static double BitsToDits(double x)
 {
	 // Divides by log2(10), about 3.32, so 1 bit is about 0.301 dits.
	 return x/(log10/log2);
 }

 /**
  * x·ln x, taken as 0 below 1e-6 (its limit at 0), which also keeps ln 0 out of the sums.
  */
 private static double lnFunc(double num) {
    
    if (num < 1e-6) {
        return 0;
    } else {
        return num * Math.log(num);
    }
  }

 
 /**
  * Entropy of the column variable given the row variable in base 10, as (Σ over rows of r ln r − Σ
  * over cells of c ln c)/(T ln 10); a zero total gives 0.
  */
 public static double entropyConditionedOnRowsDiscreteDits(double[][] matrix) {
    
    double returnValue = 0, sumForRow, total = 0;

    for (int i = 0; i < matrix.length; i++) {
      sumForRow = 0;
      for (int j = 0; j < matrix[i].length; j++) {
	returnValue += lnFunc(matrix[i][j]);
	sumForRow += matrix[i][j];

      }
      returnValue -= lnFunc(sumForRow);
      total += sumForRow;
    }
    if (Utils.eq(total, 0)) {
      return 0;
    } else {
      return -returnValue / (total * log10);
    }
  }

 /**
  * Base-2 version: [[5,0],[0,5]] gives 0 bits because each row fixes the column, and [[5,5]] gives
  * 1 bit.
  */
 public static double entropyConditionedOnRowsDiscreteBits(double[][] matrix) {
    
    double returnValue = 0, sumForRow, total = 0;

    for (int i = 0; i < matrix.length; i++) {
      sumForRow = 0;
      for (int j = 0; j < matrix[i].length; j++) {
	returnValue += lnFunc(matrix[i][j]);
	sumForRow += matrix[i][j];
      }
      returnValue -= lnFunc(sumForRow);
      total += sumForRow;
    }
    if (Utils.eq(total, 0)) {
      return 0;
    } else {
      return -returnValue / (total * log2);
    }
  }

 /**
  * Entropy in bits of array[i]/sum. The total is passed separately, so counts [2,2] with sum 4
  * give 1 bit.
  */
 public static double entropy(double[] array, int sum) {
	    
	    double returnValue = 0, dPXi = 0;
	    for (int i = 0; i < array.length; i++) {
	      dPXi = array[i]/(sum*1.0);
	      returnValue -= lnFunc(dPXi); //Pi*ln(Pi);
	    }
	   return returnValue/log2;
	  }
}
