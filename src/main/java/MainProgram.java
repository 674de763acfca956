import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.Date;
import weka.classifiers.evaluation.NominalPrediction;
import weka.core.FastVector;
import weka.core.Instances;

public class MainProgram {
	static int[] arrAttr = { 5, 10, 15, 20, 25 };
	static int[] arrCasesLevels = { 25, 50, 100 };
	static int[] arrMissLevels = { 0, 10, 25 };
	static int minAttr = 5;
	static int maxArcs = 2;
	static int minCardinalityClass = 2;
	static int maxCardinalityClass = 4;
	static int minNumberDimensions = 2;
	static int maxNumberDimensions = 4;
	private static double log10 = Math.log(10);
	private static double log2 = Math.log(2);
	
	// Number of possible dimensions to use
	private static int NumDimensions = 8;
	// Number of folds to perform
	private static int m_NumFolds = 5;
	private static int m_NumRepeats = 10;
	
	private static int m_NumInstances;
	private static int m_NumAtributes;
	private static int m_NumVars;
	
	private static FastVector m_PredictionsAll = null;
	
	public static NominalPrediction[] m_Predictions;
	
	private static int arrAccRightALL[][][][];
	private static int arrBrierRightALL[][][];
	public static int m_FirstClassIndex;
	public static int arrDimensionsStatsNumClassNumInstNoMissing[][];
	
	static Instances dataSetToPredict = null;
	// Keeps if the predictor is discretized
	static ArrayList listPredictorsDiscretization[];	
	
	// Actual Instance Evaluated
	static int iActualInstanceEvaluated = 0;
	static boolean bUseKononenko = false;
	static int m_CardClasses = 0; // Contains the cardinality of all the
									// dimensions
	// Boolean to use the net to predict
	static boolean bUseMOP = false;
	static boolean bUseJoint = true;
	//Minimun number of cases to be considered in the edge (for CFS)
	static int iMinSampleSizeArtificial = 30;
	static double arrBestScores[];
	static double arrUnidimScores[];
	static String arrBestAlgorithm[];
	static double arrBestScoresPerAlgorithm[][][];
	static double arrBestScoresPerAlgorithmUnidim[];
	static double arrProbabilitiesCartesianProduct[];
	static boolean bCalculatePairMI = false;
	protected final static double MIN_SF_PROB = Double.MIN_VALUE;
	static double[] m_CutPoints = null;
	static int iNumCutPoints = 0;
	static int iNumRep = 0;
	protected static int factorIndice[], factorIndice2[], factorIndice3[];
	static boolean vflag = false;
	static boolean fUseLOOCVinCFS = false;
	public static int arrNumClasses[];
	static int m_cv_rule = 1; // Correlation based; 2: Accuracy based
	static int m_MaxEvaluation = 500;
	static double arrDimWeights[] = null;
	static boolean bPruneMI = false;
	static double MITreshold = 0.1;
	static int iMaxParents = 0;
	static boolean bGenerateArtificialDB = true;
	static boolean bTryAllDimCombinations = true;
	static boolean bCalculateStatisticsRealDomain = true;
	// Number of artificial databases to be used
	static int iNumArtificialDB = 1000;
	static boolean bDBGeneratedSuccesfully = false; // Ensure if the DB were
													// generated successfully
	static boolean bSaveArtificialDBs = false;
	// Specify which functions will be called
	static boolean bCalculateStatistiscs = true;

	static boolean bCalculatePerformance = true;

	static int iFirstArtificialDB = 1;
	static int[] arrCaseLevelsToSave = { 25, 50, 100 };
	static double dJointBrierScore = 0;
	
	// Variables that contain variables for testing pipeline computation
	// iPipeline if set to 0 -> it test all the input parameters set.
	static int iPipeline = 0; // if set to 1 -> it loads one set of parameters
	static String sLearningFiles = "MultispecieARI_SR_HR.csv,3";
	static String sMissingImStrategies = "0,1,2";	
	static String sDiscretStrategies = "0,1,2,3";
	static String sFSStrategies = "3,4,5,8";
	static String sModelStrategies = "0";
	
	
	static BufferedWriter bwSummary = null;
	static BufferedWriter bwSummaryVars = null;	
	static BufferedWriter bwArtificialDBs = null;
	static BufferedWriter bwAcc = null;
	static BufferedWriter bwAccAll = null;
	static BufferedWriter bwBS = null;
	static BufferedWriter bwBSall = null;
	// Date to create log
	static Date dDate = null;
	
	static String[] sMissingStrategies = { "NI", "CMcart", "CMindiv" };
	static String[] sDiscretizationStrategies = { "MIDcart", "MIDindiv",
			"MIDmean", "MIDsum" };
	static String[] sCFSStrategies = { "0. Unidimensional Dimension 3",
			"1. Unidimensional Dimension 2", "2. Unidimensional Dimension 1",
			"CFSmean", "CFSsum", "CFSindiv",
			"6. Intersection CFS each dimension",
			"7. Unidimensional Dimension 0", "CFScart" };

	static String[] sMultiDimClassifiersList = { "0. Fully MulNaiveBayes",
			"1. MOP naiveBayes", "2. MOP TAN", "3. MOP MIThreshold 0.1" };

	
	// ------------Parameters for change----------
	static String[] arrSelDiscretization = null;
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
	
}
