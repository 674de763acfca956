import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import weka.attributeSelection.CfsSubsetEval;
import weka.core.Instances;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.Remove;

public class MainProgram {

	private static int NumDimensions;

	private static int m_NumAtributes;

	public static int m_FirstClassIndex;

	static Instances dataSetToPredict;

	static ArrayList[] listPredictorsDiscretization;

	static boolean bUseKononenko;

	static boolean bGenerateArtificialDB;

	// Consensual CFS: leave-one-out feature subset selection over the training set
	private static TrainTestPair ConsensualCFS(TrainTestPair datasetPair,
			ArrayList listSubsets, boolean bOutputToFile) {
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
			fssInstances = fssInstancesPair.insTrain;
			fssInstances.setClassIndex(fssInstances.numAttributes() - 1);
			// We then estimate the FSS.
			if (fssInstances.numAttributes() > 1) {
				try {
					attsel.SelectAttributes(fssInstances);
					sSelectedIndexes = attsel.selectedAttributes().toString();
					dMerit = attsel.m_bestMerit;
					indicesFull = attsel.selectedAttributes();
					
					
					sSelectedAtt = "";
					for (int iAtt = 0; iAtt < indicesFull.length - 1; iAtt++) {
							sSelectedAtt = sSelectedAtt
									+ fssInstances.attribute(indicesFull[iAtt]).name() + ";";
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
							+ (String) enumClassValues.nextElement();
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

	// Consensual CFS for a multi-class database
	private static TrainTestPair ConsensualCFSmulti(TrainTestPair datasetPair,
			ArrayList listSubsets, boolean bOutputToFile, int iFSSStrategy,
			int iDiscretStrategy) {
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
					case 5:
						eval.setStrategy(0);
						attsel.SelectAttributes(fssInstances);
						
						(indices) = attsel
								.selectedAttributes();
						sSelectedIndexes = attsel.selectedAttributes()
								.toString();
						for (int i = 0; i < indices.length - 1; i++) {
								indicesFullTemp[iContFeatures] = indices[i];
								iContFeatures++;
						}

						eval.setStrategy(1);
						attsel.SelectAttributes(fssInstances);
						(indices) = attsel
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
						(indices) = attsel.selectedAttributes();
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
						(indices) = attsel
								.selectedAttributes();
						for (int i = 0; i < indices.length - 1; i++) {
								indicesFullTemp[iContFeatures] = indices[i];
								iContFeatures++;
						}

						eval.setStrategy(1);
						attsel.SelectAttributes(fssInstances);
						sSelectedIndexes = attsel.selectedAttributes()
								.toString();
						(indices) = attsel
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
						(indices) = attsel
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
						eval.setStrategy(iFSSStrategy);
					attsel.SelectAttributes(fssInstances);
						(indices) = attsel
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
							+ (String) enumClassValues.nextElement();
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
		StringTokenizer st = new StringTokenizer(subsetNames, ";");
		int iNumFeatures = st.countTokens();
		int[] arrFeatures = new int[iNumFeatures+1];
		for (int i = 0; i < iNumFeatures; i++) {
			arrFeatures[i] = insTrain.attribute(st.nextToken()).index();
		}
		arrFeatures[iNumFeatures] = insTrain.numAttributes()-1;
		return arrFeatures;

	}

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
			dataset.insTrain.setClassIndex(dataset.insTrain.numAttributes() - 1);
			if (dataset.insTest != null) {
				dataset.insTest.setClassIndex(dataset.insTest.numAttributes() - 1);
			}
			if (dataSetToPredict != null) {
				dataSetToPredict.setClassIndex(dataSetToPredict.numAttributes() - 1);
			}

			// Perform the discretization for the training and testing set
			DiscretizeFayyad discretizeData = new DiscretizeFayyad();

			discretizeData.setInputFormat(dataset.insTrain);

			discretizeData.setUseKononenko(bUseKononenko);

			dataset.insTrain = Filter.useFilter(dataset.insTrain,
					discretizeData);

			// We keep only attributes with more than one value
			ArrayList arrToKeep = new ArrayList();
			for (int i = 0; i < dataset.insTrain.numAttributes(); i++) {
				if (dataset.insTrain.attribute(i).numValues() > 1)
					arrToKeep.add(new Integer(i));
			}
			int[] arrInToKeep = new int[arrToKeep.size()];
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

			listPredictorsDiscretization = new ArrayList[1];
			discretizedInstances = new TrainTestPair(dataset.insTrain,
					dataset.insTest);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return discretizedInstances;
	}

}
