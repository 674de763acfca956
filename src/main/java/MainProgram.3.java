import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import weka.classifiers.Classifier;
import weka.classifiers.bayes.BayesNet;
import weka.classifiers.bayes.NaiveBayes;
import weka.core.Instances;
import weka.core.converters.CSVLoader;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.Add;
import weka.filters.unsupervised.attribute.Copy;
import weka.filters.unsupervised.attribute.NumericToNominal;
import weka.filters.unsupervised.attribute.Remove;

public class MainProgram {
		
	// Information from the data set
	private static int NumDimensions;
	private static int m_NumInstances;	// Absolute number
	private static int m_NumAtributes;	// Absolute number (I don't include fixed ones)
	private static int m_NumVars;	// Absolute number 
	public static int m_FirstClassIndex;	// Zero based index
		
    // Program parameters
    //--------------------
    // -- Conditional independence tests
    static boolean bUseKononenko;
    // Verbose output
    static boolean vflag;
    // Cross-validation prune rule
    static int m_cv_rule;
    // -- Optimization control
    static int m_MaxEvaluation;
    // -- Optimization initialization, one weight per dimension
    static double[] arrDimWeights;
    //--------------------
    // Specific BN parameters.
    static boolean bPruneMI;	// Prune arcs with low mutual information
    static double MITreshold;
    static int iMaxParents;	// Max number of bayes net parents
    // Maximum percentage of missing values allowed
    static int iMaxPercentMissing;
    
    
    /**
     * Computes the mutual information of every pair of attributes, together with an
     * asymptotic p-value, and writes the results to a csv file.
     * @param sDataSource The name of the csv file
     */
    private static void CalculateMIPairs(String sDataSource){
    	Instances dataSetWeka = LoadData(sDataSource);
    	try{
	    	BufferedWriter bwMI = new BufferedWriter(new FileWriter( "MIpairs__" + sDataSource + ".csv"));
	    	bwMI.write("VarPair,MI,2NI,pValue");
	    	int i2N = -2*dataSetWeka.numInstances();
	    	double dMI = 0;
	    	double dPvalue = 0;
	    	int iDegreesOfFreedom = 0;
	    	// Use a filter to discretize data
	        NumericToNominal attNominal = new NumericToNominal();
	        attNominal.setInputFormat(dataSetWeka);
	        Instances tempWeka = Filter.useFilter(dataSetWeka, attNominal);
	        double[][] priorCounts = new double[tempWeka.numAttributes()][];
	        for (int i = 0; i < tempWeka.numAttributes(); i++)
	          priorCounts[i] = new double[tempWeka.attribute(i).numValues()];
	        for (int iInstance = 0; iInstance < tempWeka.numInstances(); iInstance++){
		          for (int i = 0; i < tempWeka.numAttributes(); i++){
		            priorCounts[i][(int) tempWeka.instance(iInstance).value(i)] += tempWeka.instance(iInstance).weight();
		          }
	        }
	        double[][] dContingency = new double[2][];
	    	for(int x=0;x<tempWeka.numAttributes()-1;x++){
	    		dContingency[0] = priorCounts[x];
	    		for(int y=x+1;y<tempWeka.numAttributes();y++){
	    			dContingency[1] = priorCounts[y];
	    			dMI = entropyDiscreteBits(priorCounts[x]) - entropyConditionedOnRowsDiscreteBits(dContingency);
	    			dPvalue = 0;
	    			iDegreesOfFreedom = (dContingency[0].length-1) * (dContingency[1].length-1);
	    			dPvalue = GammaDist.cdf(iDegreesOfFreedom/2.0, 0.5, 5, i2N*dMI);
	    			bwMI.newLine();
	    			bwMI.write(tempWeka.attribute(x).name() + "_" + tempWeka.attribute(y).name() + 
	    					"," + dMI + "," + i2N*dMI + "," + dPvalue);
	    			bwMI.flush();
	    		}
	    	}
	    	bwMI.close();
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
    	for(int i=(dataSet.numAttributes()-NumDimensions);i>=0;i--)
    		if((double)dataSet.attributeStats(i).missingCount/m_NumInstances*100 > iMaxPercentMissing)
    			dataSet.deleteAttributeAt(i);
    	// Update this information
    	m_NumAtributes = dataSet.numAttributes()-NumDimensions;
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
    	CSVLoader csvRead = new CSVLoader();
    	Instances dataSet = null;
    	File fCargar = new File(sFuenteDatos);
    	try {
    		// Cargar archivo csv
    		csvRead.setFile(fCargar);
			dataSet = csvRead.getDataSet();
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
			attTrack = new Copy();
			// Copy the nominal features at the end of the table
			for(int iVar=dataSet.numAttributes()-1;iVar>=0;iVar--)
				if(dataSet.attribute(iVar).isNominal()){
					// The copy filter has an index base 1
					try{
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
  	      DiscretizeFayyadMulti discretizeData = new DiscretizeFayyadMulti();
  	      try {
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
    	ArrayList[] arrMergedCutPoints = new ArrayList[m_FirstClassIndex];
    	Instances TempDataset;
    	DiscretizeFayyad discretizeData;
    	// Discretize against each dimension and collect the cut points
    	for(int i=m_FirstClassIndex;i<trainTest.insTrain.numAttributes();i++){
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
	    for(int i=0;i<arrToKeep.size()-1;i++)
	    	arrInToKeep[i] = (Integer)arrToKeep.get(i);
	    arrInToKeep[arrToKeep.size()-1] = (Integer)arrToKeep.get(arrToKeep.size()-1);
    	// Remove the columns that are not kept (the ones without cut points)
	    Remove removeData = new Remove();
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
    	attClassDis.setNominalLabels(sNominalValues);
        attClassDis.setAttributeIndex(new Integer(iAttributeIndex+2).toString());
        
        try {
			// Create the new nominal attribute
        	attClassDis.setInputFormat(trainTestPair.insTrain);
			trainTestPair.insTrain = Filter.useFilter(trainTestPair.insTrain, attClassDis);
	       	if(trainTestPair.insTest != null)
	     		trainTestPair.insTest = Filter.useFilter(trainTestPair.insTest, attClassDis);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	// Assign proper values to the instances INSTANCES TRAINING
    	for(int iActualIns=0;iActualIns<trainTestPair.insTrain.numInstances();iActualIns++){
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
}
