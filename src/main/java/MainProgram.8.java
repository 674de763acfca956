import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Random;
import weka.classifiers.Classifier;
import weka.classifiers.evaluation.NominalPrediction;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instances;

public class MainProgram {

	// instance variables
	private static int NumDimensions;
	private static int m_NumFolds;
	private static int m_NumRepeats;
	private static int m_NumInstances;
	private static int m_NumAtributes;
	private static int m_NumVars;
        
        private static FastVector m_PredictionsAll;
        
	private static int[][][][] arrAccRightALL;	
	public static int m_FirstClassIndex;

	static boolean bUseKononenko;
	static int m_CardClasses;
	static boolean bUseMOP;

	static double[] arrBestScores;
	static String[] arrBestAlgorithm;
	static double[][][] arrBestScoresPerAlgorithm;
	static int iNumRep;

	static boolean bPruneMI;
	static double MITreshold;
	static int iMaxParents;

	static boolean bGenerateArtificialDB;
	
	static double dJointBrierScore;
        
        static int iPipeline;
	
	static BufferedWriter bwSummary;
	static BufferedWriter bwSummaryVars;
	
	static String[] sMissingStrategies;
	static String[] sDiscretizationStrategies;
	static String[] sCFSStrategies;
	static String[] sMultiDimClassifiersList;

	private static void EvaluateMultiDimensionalNaiveBayes(String sFuenteDatos, Instances dataSet, int iModelStrategy, int iMissingStrategy, int iDiscretizationStrategy, int iFSSStrategy, int iMisIndex, int iDiscIndex, int iFSSIndex)
	{
		try 
		{
			BufferedWriter bw=null;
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
					
					Classifier classifier=null;
					if (bUseMOP)
						classifier = getMultiBN_MOP();
					else
						classifier = getNaiveBayesMulti(NumDimensions);
					
					train = runInstances.trainCV(m_NumFolds, fold);				
					test = runInstances.testCV(m_NumFolds, fold);				
					
					m_NumInstances = runInstances.numInstances();
					m_NumAtributes = runInstances.numAttributes() - NumDimensions;
					m_NumVars = runInstances.numAttributes();
					m_FirstClassIndex=m_NumAtributes;
					
					TrainTestPair classMisTrainTest = new TrainTestPair(new Instances(train), new Instances(test));					
					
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
					
					train.setClassIndex(m_NumAtributes);
					classMisTrainTest = multiFSS(new TrainTestPair(train, test), iFSSStrategy);
					train = classMisTrainTest.insTrain;
					test = classMisTrainTest.insTest;						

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

					Classifier m_Classifier = classifier;	

					train.setClassIndex(train.numAttributes() - NumDimensions);
					test.setClassIndex(train.numAttributes() - NumDimensions);

					calculateArrNumClassDim(train);

					m_CardClasses = getCardClases();

					m_Classifier.buildClassifier(train);

					iNumRep++;

					double[][] predictions = evaluateModel(m_Classifier, test);
					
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
					arrMeansBrierRightALL[numRepeat][fold]=dJointBrierScore;
				}
				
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
					bw.write(m_NumRepeats + "x" + m_NumFolds +"cv Dimension Accuracy" + dataSet.attribute(m_NumAtributes+k).name() + ": " + ((double)(Math.rint(meanRepeats[k]*100.))/100.) + "(" + varRepeats[k] +")");
				if(!bGenerateArtificialDB)
					bw.write(m_NumRepeats + "x" + m_NumFolds +"cv Dimension Brier Score" + dataSet.attribute(m_NumAtributes+k).name() + ": " + ((double)(Math.rint(meanRepeatsBrier[k]*100.))/100.) + "(" + varRepeatsBrier[k] +")\n");

				sWriteInSummary +=((double)(Math.rint(meanRepeats[k]*100.))/100.) + "(" + ((double)(Math.rint(varRepeats[k]*100.))/100.)  +") Acc," +((double)(Math.rint(meanRepeatsBrier[k]*100.))/100.) + "(" + ((double)(Math.rint(varRepeatsBrier[k]*100.))/100.)  +") BrierScore,";
			}								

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
				bw.write(m_NumRepeats + "x" + m_NumFolds +"cv Mean all dimensions: " + ((double)(Math.rint(dMeanDimensions*100.))/100.) + "(" + ((double)(Math.rint(dStdDimensions*100.))/100.)  +")\n");
			
	
			bwSummary.write( sFuenteDatos + "," + sMissingStrategies[iMissingStrategy] + "," + sDiscretizationStrategies[iDiscretizationStrategy] + "," + sCFSStrategies[iFSSStrategy] + "," + sMultiDimClassifiersList[iModelStrategy] + "," + sWriteInSummary + ((double)(Math.rint(dMeanDimensions*100.))/100.)  + "(" + ((double)(Math.rint(dStdDimensions*100.))/100.) + "),");
			bwSummary.write(((double)(Math.rint(dMeanDimensionsBrier*100.))/100.)  + "(" + ((double)(Math.rint(dStdDimensionsBrier*100.))/100.) + ")," + ((double)(Math.rint(dMeanAccRightALL*10000.))/100.)  + "(" + ((double)(Math.rint(dVarAccRightALL*10000.))/100.) + "),");			
			bwSummary.flush();

			// All features
			int iFeatures=classMisFull.insTrain.numAttributes()-NumDimensions;
			int iIntervals=0;
			for(int iNumFeatures=0; iNumFeatures<iFeatures; iNumFeatures++)
				iIntervals+=classMisFull.insTrain.attribute(iNumFeatures).numValues();
			bwSummary.write(iFeatures + "," + iIntervals + "," + (double)(Math.rint((double)iIntervals/(double)iFeatures*10.))/10. + "," + (double)(Math.rint(dMeanBrierRightALL*100.))/100. + "(" + (double)(Math.rint(dVarBrierRightALL*100.))/100. + ")\n");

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
				if (dMeanDimensionsBrier>arrBestScores[4])
				{
					arrBestScores[4]=dMeanDimensionsBrier;
					arrBestAlgorithm[4]=sMissingStrategies[iMissingStrategy];
				}
				if (dMeanDimensionsBrier>arrBestScores[5])
				{
					arrBestScores[5]=dMeanDimensionsBrier;
					arrBestAlgorithm[5]=sDiscretizationStrategies[iDiscretizationStrategy];
				}				
				if (dMeanDimensionsBrier>arrBestScores[6])
				{
					arrBestScores[6]=dMeanDimensionsBrier;
					arrBestAlgorithm[6]=sCFSStrategies[iFSSStrategy];
				}				
				
				if (dMeanDimensionsBrier>arrBestScores[7])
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
				if (dMeanDimensionsBrier>arrBestScoresPerAlgorithm[2][0][iMisIndex])
					arrBestScoresPerAlgorithm[2][0][iMisIndex]=dMeanDimensionsBrier;
				if (dMeanDimensionsBrier>arrBestScoresPerAlgorithm[2][1][iDiscIndex])
					arrBestScoresPerAlgorithm[2][1][iDiscIndex]=dMeanDimensionsBrier;
				if (dMeanDimensionsBrier>arrBestScoresPerAlgorithm[2][2][iFSSIndex])
					arrBestScoresPerAlgorithm[2][2][iFSSIndex]=dMeanDimensionsBrier;
				arrBestScoresPerAlgorithm[2][3][iPipeline]=dMeanDimensionsBrier;

				iPipeline++;
			}						
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ex.getCause();	
		} 
	}

}
