import elvira.ContinuousCaseListMem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Random;
import weka.attributeSelection.CfsSubsetEval;
import weka.classifiers.Classifier;
import weka.classifiers.evaluation.NominalPrediction;
import weka.core.Instances;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.Copy;
import weka.filters.unsupervised.attribute.Remove;

public class MainProgram {
	private static int NumDimensions;
	private static int m_NumFolds;
	private static int m_NumRepeats;
	private static int m_NumAtributes;

	private static int[][][][] arrAccRightALL;
	static boolean bUseKononenko;
	
	static double[] arrUnidimScores;
	static double[] arrBestScoresPerAlgorithmUnidim;
	
	//Flags
	static boolean vflag;
	static boolean fUseLOOCVinCFS;
	static boolean bGenerateArtificialDB; //If false, we are interested in a specific problem in the real domain
	static boolean bCalculateStatisticsRealDomain;
	
	static BufferedWriter bwSummary;
	static BufferedWriter bwSummaryVars;
	
	
	private static void EvaluateUniDimensionalNaiveBayes(String sFuenteDatos, Instances dataSetOri, boolean bUseOtherDimensions) {
		try {
			ArrayList arrStatistics = null;
			
			String sFichero = "NaiveBayesUnidimensionalWithOtherDimension_"
					+ sFuenteDatos + "_UseOtherDimensionS"+bUseOtherDimensions+".txt";

			File fichero = new File(sFichero);
			if (fichero.exists())
				fichero.delete();	
			BufferedWriter bw = new BufferedWriter(new FileWriter(sFichero));
			if(!bGenerateArtificialDB) bw.write("Data set: " + sFichero + "\n\n");
			if(!bGenerateArtificialDB) bwSummaryVars.write("Unidim naive Bayes: \n");
			
			//Aux variables
			String sWriteInSummary = "";
			Instances dataSet = new Instances(dataSetOri);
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
				if(bCalculateStatisticsRealDomain) arrStatistics = CalculateDBproperties(new ContinuousCaseListMem(tempDataSet), ttPair.insTrain, NumDimensions);
			}
				
			
			
			for(int i = 0; i < NumDimensions; ++i){
				//Do calculate the whole model --> Remove the others dimensions
				dataSet = new Instances(dataSetOri);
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
				dataSet.deleteWithMissing(dataSet.numAttributes() - 1);
		
				Instances dataSetFull = new Instances(dataSet);
				dataSetFull.setClassIndex(dataSetFull.numAttributes()-1);
				ReplaceMissingValuesCmean discretizeDataM = new ReplaceMissingValuesCmean();
				discretizeDataM.setInputFormat(dataSetFull);
				dataSetFull = Filter.useFilter(dataSetFull, discretizeDataM);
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
							arrIntervalsTemp.add((String) enumClassValues.nextElement());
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
	
						train.setClassIndex(train.numAttributes() - 1);
						test.setClassIndex(test.numAttributes() - 1);
	
						// The training sets are given to the filter and then used
						// to build and evaluate the classifier.
						discretizeDataM = new ReplaceMissingValuesCmean();
						try {
							discretizeDataM.setInputFormat(train);
							train = Filter.useFilter(train, discretizeDataM);
							test = Filter.useFilter(test, discretizeDataM);
						}  catch (Exception ex) {
							if (vflag)
								System.out.println("Exception: "
										+ ex.getCause() + ex.getStackTrace()
										+ ex.getMessage());
						}
	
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
							if(((NominalPrediction)evalC.m_Predictions.elementAt(iPred)).actual() !=
									((NominalPrediction)evalC.m_Predictions.elementAt(iPred)).predicted()){
								arrAccRightALL[j][fold][i][iPred] = 0; // mistake
							}
							else{
								arrAccRightALL[j][fold][i][iPred] = 1; //right
							}
						}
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
				meanPctCorrectDimensions[i] = meanPctCorrectDimensions[i] / m_NumRepeats;
				meanBrierScoreDimensions[i] = meanBrierScoreDimensions[i] / m_NumRepeats;
			} //Dimensions	
						
			//Calculating Brier Score, accuracy & their variance
			for(int iDim=0; iDim < NumDimensions; ++iDim){
				desviationCorrectDimensions[iDim] = standardDeviation(meanPctCorrectCVs[iDim],m_NumRepeats); //iDim: The dimension, m_NumRepeats: cv repeats
				desviationBrierScoreDimensions[iDim] = standardDeviation(meanBrierScoreCVs[iDim],m_NumRepeats);
				meanAllDimensions += meanPctCorrectDimensions[iDim];
				meanAllDimensionsBS += meanBrierScoreDimensions[iDim];
				if(!bGenerateArtificialDB)bw.write("10x10cv Dimension Accuracy"+ DimensionsName[iDim] +": " +
				(Math.rint(meanPctCorrectDimensions[iDim]*100)/100)+"("+desviationCorrectDimensions[iDim]+")");
				if(!bGenerateArtificialDB)bw.write("10x10cv Dimension Brier Score"+ DimensionsName[iDim] +": " +
						(Math.rint(meanBrierScoreDimensions[iDim]*100)/100)+"("+desviationBrierScoreDimensions[iDim]+")" + "\n");
				sWriteInSummary += Math.rint(meanPctCorrectDimensions[iDim]*100)/100 + "(" + 
				Math.rint(desviationCorrectDimensions[iDim]*100)/100 + ") Acc," + 
				Math.rint(meanBrierScoreDimensions[iDim]*100)/100 + "(" + 
				Math.rint(desviationBrierScoreDimensions[iDim]*100)/100 + ") BrierScore," ;
			}
			
			//Mean Accuracy--No partial case//
			int iNumTestedInstances = 0;
			boolean bALLright = true;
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
			bwSummary.flush();
			//Get the values to decide which algorithm is the best one
			if(bGenerateArtificialDB){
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
				iIntervals += ((ArrayList)arrIntervalsCount.get(iCountingInter)).size();
			}
			bwSummary.write(arrFeaturesCount.size() + "," + iIntervals + "," + Math.rint((double)iIntervals/iFeatures*10)/10 + 
					",-");
			bwSummary.flush();
			
			//------Checking statistics of the real data---//
			if(!bGenerateArtificialDB && bCalculateStatisticsRealDomain){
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
	}
	
	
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
}
