import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;
import weka.core.Instances;

public class MainProgram {

	private static int NumDimensions; // Total number of dimensions/class variables			
	private static int m_NumFolds; // Total number of folds
	private static int m_NumRepeats; // Total number of repeats
	private static int m_NumAtributes; // Total number of predictors
	private static int m_NumVars; // Total number of vars (class vars & predictors)
	private static int[][][][] arrAccRightALL;// Stores the evaluation for each time, each var
	public static int m_FirstClassIndex; // Index (pointer) to the first class variable

	public static int[][] 	arrDimensionsStatsNumClassNumInstNoMissing; // Info about the clasess VALUES
	
	static double[] arrBestScores;
	
	static double[] arrUnidimScores;
	
	static String[] arrBestAlgorithm;
	
	static double[][][] arrBestScoresPerAlgorithm;
	static double[] arrBestScoresPerAlgorithmUnidim;
	
	static boolean bCalculatePairMI;
		
	static boolean vflag;
	static boolean bGenerateArtificialDB;
	static boolean bTryAllDimCombinations;
	static int iNumArtificialDB;
	static boolean bDBGeneratedSuccesfully;
	static int iPipeline; // Track the combination of pipelines

	static String sLearningFiles;	
	static String sMissingImStrategies;	
	static String sDiscretStrategies;
	static String sFSStrategies;
	static String	sModelStrategies;	
	static BufferedWriter bwSummary; 
	static BufferedWriter bwSummaryVars;	
	static BufferedWriter bwArtificialDBs;
	static BufferedWriter bwAcc;
	static BufferedWriter bwAccAll;
	static BufferedWriter bwBS;
	static BufferedWriter bwBSall;
	static Date dDate;

	static String[] sMissingStrategies;	
	static String[] sDiscretizationStrategies;	
	static String[] sCFSStrategies;	
	
	static String[] arrSelDiscretization;
	static String[] arrSelFSS;
	static String[] arrSelMissing;
	static String[] arrSelModel;
	/**
   * Main method.
   *
   */
	
	public static void main(String[] args) {
		
		String sFuenteDatos = "";				
		int iNumItes = 0;
		
		Instances dataSet;
		
		try {
			
			if (vflag) System.out.println("Starting...");							
						
			ParseArguments(args);
			
			String[] result = sLearningFiles.split(",");
						
			arrSelDiscretization = sDiscretStrategies.split(",");
			arrSelFSS = sFSStrategies.split(",");
			arrSelMissing = sMissingImStrategies.split(",");
			arrSelModel = sModelStrategies.split(",");
			
			if  (bCalculatePairMI) { // Calculate MI between pairs of vars
				CalculateMIPairs(sLearningFiles);
			}
			else {
				dDate = new Date();
					 			
				if (bGenerateArtificialDB) {
					if (vflag) System.out.println("Generating artificial DBs ...");
					
	  				String sFicheroArtificial = "ArtificialDBs_" + dDate.getYear() + "_" + dDate.getMonth() + "_" + dDate.getDay() +
  						"_" + dDate.getHours() + "_" + dDate.getMinutes() + "_" + dDate.getSeconds() + ".csv";
	  				
	  				File fichero = new File (sFicheroArtificial);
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
	  						  			
		  			bwAcc = new BufferedWriter(new FileWriter(ficheroAcc));
		  			bwAccAll = new BufferedWriter(new FileWriter(ficheroAccAll));
		  			bwBS = new BufferedWriter(new FileWriter(ficheroBS));
		  			bwBSall = new BufferedWriter(new FileWriter(ficheroBSall));
		  			
		  			String sHeaderTestGarciaHerrera = "";
		  			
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
					
				ArrayList <String> arrLearningFiles = new ArrayList<String>();
				ArrayList <ArrayList> arrCombinations = new ArrayList <ArrayList>();				
							
				String sFicheroSummary = "Summary__" + sLearningFiles.replace(",", "_") + dDate.getYear()   + "_" + dDate.getMonth() + "_" + dDate.getDay() +
						"_" + dDate.getHours() + "_" + dDate.getMinutes() + "_" + dDate.getSeconds() + ".csv";
				
				String sFicheroSummaryVars = "SummaryVars__" + sLearningFiles.replace(",", "_") + dDate.getYear()   + "_" + dDate.getMonth() + "_" + dDate.getDay() +
						"_" + dDate.getHours() + "_" + dDate.getMinutes() + "_" + dDate.getSeconds() + ".csv";

				File fichero = new File (sFicheroSummary);
				if (fichero.exists()) fichero.delete();
				
				fichero = new File (sFicheroSummaryVars);
				if (fichero.exists()) fichero.delete();
				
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
						arrBestScores = new double[16];					
						arrBestAlgorithm = new String[16];
						
						arrUnidimScores = new double[3];
						
						arrBestScoresPerAlgorithm = new double[4][4][];							
						arrBestScoresPerAlgorithmUnidim = new double[4];
						
						for (int iScore = 0; iScore < 4; iScore++) { 
							arrBestScoresPerAlgorithm[iScore][0] = new double[arrSelMissing.length]; 
							arrBestScoresPerAlgorithm[iScore][1] = new double[arrSelDiscretization.length]; 
							arrBestScoresPerAlgorithm[iScore][2] = new double[arrSelFSS.length]; 
							arrBestScoresPerAlgorithm[iScore][3] = new double[arrSelMissing.length * arrSelDiscretization.length * arrSelFSS.length];
						}
						
						bwArtificialDBs.write("\n");						
						bwArtificialDBs.flush();
						
						dataSet = generateArtificialDB (x);
						
						if (dataSet != null)
							NumDimensions = dataSet.numAttributes() - dataSet.classIndex();
						
						if (NumDimensions < 2)
							dataSet = null;
						
						arrCombinations = new ArrayList <ArrayList>();
					}
					else {
						
						arrLearningFiles.add(new String(result[x]));
						
						sFuenteDatos = result[x];
																
						NumDimensions = Integer.parseInt(result[x + 1]);
						
						dataSet = LoadData(sFuenteDatos);
						    
					    dataSet = RemoveColumnsMissingData(dataSet);
						    
					    ++x;		
					}									
						
					if (dataSet != null) { 						

						if (bTryAllDimCombinations)
							arrCombinations = GenerateDimsCombinations(dataSet, NumDimensions);   // For this file (sFuenteDatos),  all the possible combinations of the vars are calculated and stored.
						else {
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
							
							iPipeline = 0;
							
							if (vflag) System.out.println("Combination :" + iDimCombinations);
							
							if (bTryAllDimCombinations) {
								ArrayList arrActualCombinationDims = arrCombinations.get(iDimCombinations);    // The list of dimensions to process.
								dataSet = (Instances) arrActualCombinationDims.get(0);  // The data set with the corresponding dims
								NumDimensions = Integer.parseInt( arrActualCombinationDims.get(1).toString());  // Number of dimensions
							}

							m_NumAtributes = dataSet.numAttributes() - NumDimensions; // Number of features (number of attributes except the class variables)
							m_NumVars = dataSet.numAttributes(); // Total number of variables (class + features)
							m_FirstClassIndex = dataSet.numAttributes() - NumDimensions; // Index (pointer) to the first class variable

							sDims = "";
							
							for (int k = 0; k < NumDimensions; k++)
								sDims += ",Acc_" + dataSet.attribute(m_NumAtributes + k).name() + ",BS_" + dataSet.attribute(m_NumAtributes + k).name();
							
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
							EvaluateUniDimensionalNaiveBayes(sFuenteDatos, dataSet, false);
							
							arrDimensionsStatsNumClassNumInstNoMissing = DimensionsStatsNumClassNumInstNoMissing(dataSet);
							
							for (int p = 0; p < arrSelModel.length; p++) {
								for (int l = 0; l < arrSelMissing.length; l++) 
			   		  				for (int k = 0; k < arrSelDiscretization.length; k++)
			   		  					for (int m = 0; m < arrSelFSS.length; m++) {	   		  				  				
			   		  						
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
			   		  						EvaluateMultiDimensionalNaiveBayes(sFuenteDatos, dataSet, Integer.parseInt(arrSelModel[p]), Integer.parseInt(arrSelMissing[l]), 
			   		  								Integer.parseInt(arrSelDiscretization[k]), Integer.parseInt(arrSelFSS[m]), l, k, m);
			   		  						
	
			   		  				}// NEXT FSS							
					
								if (bGenerateArtificialDB && bDBGeneratedSuccesfully) {
									bwAcc.write("\n");
									bwAccAll.write("\n");
									bwBS.write("\n");
									bwBSall.write("\n");
				   		  						   		  								   		  								   		  							
									// Missing
									for (int iAlgorithm = 0; iAlgorithm < arrSelMissing.length; iAlgorithm++) {
										bwAcc.write(Math.rint(arrBestScoresPerAlgorithm[0][0][iAlgorithm] * 100) / 100 + ",");
										bwAccAll.write(Math.rint(arrBestScoresPerAlgorithm[1][0][iAlgorithm] * 100) / 100 + ",");
										bwBS.write(Math.rint(arrBestScoresPerAlgorithm[2][0][iAlgorithm] * 100) / 100 + ",");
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
						bDBGeneratedSuccesfully = false;
																		
						for (int iWins = 0; iWins < arrBestAlgorithm.length; iWins++)
			  				bwArtificialDBs.write("," + arrBestAlgorithm[iWins]);
												
						sUnidimWins = "0";
						if (arrUnidimScores[0] > arrBestScores[3]) sUnidimWins = "1";
						bwArtificialDBs.write("," + sUnidimWins);
								
						sUnidimWins = "0";
						if (arrUnidimScores[1] > arrBestScores[7]) sUnidimWins = "1";
						bwArtificialDBs.write("," + sUnidimWins);

						sUnidimWins = "0";
						if (arrUnidimScores[2] > arrBestScores[11]) sUnidimWins = "1";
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
			if (!bCalculatePairMI) bwSummary.close();			
			if (!bGenerateArtificialDB) bwSummaryVars.close();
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
}
