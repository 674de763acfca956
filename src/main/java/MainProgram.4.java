import java.util.ArrayList;
import java.util.Hashtable;

import weka.attributeSelection.AttributeSelection;
import weka.attributeSelection.BestFirst;
import weka.attributeSelection.CfsSubsetEval;
import weka.core.Attribute;
import weka.core.Instances;
import weka.core.Utils;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.Add;
import weka.filters.unsupervised.attribute.Remove;

public class MainProgram {

	private static int NumDimensions;
	private static int m_NumAtributes;
	static boolean bUseKononenko;
	static boolean vflag;

	/**
	 * Imputation of missing values by the mean value of the individual dimension
	 * 
	 * @param trainTest
	 */
	private static TrainTestPair CMeanIndivualDimensionMean(TrainTestPair trainTest) {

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
		TrainTestPair trainTestReference = new TrainTestPair(new Instances(trainTest.insTrain), tempTest);

		trainTestReference.insTrain.insertAttributeAt(new Attribute("Iden"), 0);
		for (int i = 0; i < trainTestReference.insTrain.numInstances(); i++)
			trainTestReference.insTrain.instance(i).setValue(0, i);
		if (trainTestReference.insTest != null) {
			trainTestReference.insTest.insertAttributeAt(new Attribute("Iden"), 0);
			for (int i = 0; i < trainTestReference.insTest.numInstances(); i++)
				trainTestReference.insTest.instance(i).setValue(0, i);
		}

		for (int i = 0; i < NumDimensions; i++) {
			Instances TempTestD = null;
			if (trainTestReference.insTest != null)
				TempTestD = new Instances(trainTestReference.insTest);
			arrTrainTests[i] = new TrainTestPair(new Instances(trainTestReference.insTrain), TempTestD);
			int iCont = 0;
			int[] iRemove = new int[NumDimensions - 1];

			for (int h = 0; h < NumDimensions; h++) {
				if (h != i) {
					iRemove[iCont] = m_NumAtributes + h;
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

			ReplaceMissingValuesCmean discretizeDataM = new ReplaceMissingValuesCmean();
			try {
				arrTrainTests[i].insTrain.setClassIndex(arrTrainTests[i].insTrain.numAttributes() - 1);

				if (trainTest.insTest != null)
					arrTrainTests[i].insTest.setClassIndex(arrTrainTests[i].insTest.numAttributes() - 1);

				discretizeDataM.setInputFormat(arrTrainTests[i].insTrain);
				arrTrainTests[i].insTrain = Filter.useFilter(
						arrTrainTests[i].insTrain, discretizeDataM);

				if (arrTrainTests[i].insTest != null)
					arrTrainTests[i].insTest = Filter.useFilter(
							arrTrainTests[i].insTest, discretizeDataM);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		double dNominalValue = 0.0;
		double dNumericValue = 0.0;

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

			for (int j = 0; j < trainTest.insTrain.numAttributes() - NumDimensions; j++)
				if (trainTest.insTrain.instance(i).isMissing(j)) {
					if (trainTest.insTrain.attribute(j).isNominal()) {

						int[] arrCounts = new int[trainTest.insTrain.attribute(j).numValues()];

						for (int r = 0; r < NumDimensions; r++) {
							if (arrPresent[r])
								arrCounts[(int) arrTrainTests[r].insTrain.instance(arrCont[r] - 1).value(j + 1)]++;
						}

						dNominalValue = Utils.maxIndex(arrCounts);
						trainTest.insTrain.instance(i).setValue(j, dNominalValue);
					} else {

						try {
							dNumericValue = 0.0;
							for (int r = 0; r < NumDimensions; r++) {

								if (arrPresent[r])
									dNumericValue = dNumericValue + arrTrainTests[r].insTrain.instance(arrCont[r] - 1).value(j + 1);

							}
							trainTest.insTrain.instance(i).setValue(j, (dNumericValue / numDimensionsPresent));

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}

		}

		// Test (only if there is a test set)
		if (trainTest.insTest != null) {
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

			// Add filter indices start at 1
			attClassDis.setAttributeIndex(new Integer(iNewAttributeIndex + 1).toString());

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

			trainTest.insTrain.setClassIndex(iNewAttributeIndex);

			ReplaceMissingValuesCmean discretizeDataM = new ReplaceMissingValuesCmean();
		
				discretizeDataM.setInputFormat(trainTest.insTrain);
				trainTest.insTrain = Filter.useFilter(trainTest.insTrain,
						discretizeDataM);

				if (trainTest.insTest != null) {
					trainTest.insTest.setClassIndex(iNewAttributeIndex);
					trainTest.insTest = Filter.useFilter(trainTest.insTest,
							discretizeDataM);
					// Remove the class attributes and recover the original
					// class
					trainTest.insTest
							.setClassIndex(iNewAttributeIndex - 1);
					trainTest.insTest.deleteAttributeAt(iNewAttributeIndex);
				}

				// Remove the class attributes and recover the original class
				trainTest.insTrain.setClassIndex(iNewAttributeIndex - 1);
				trainTest.insTrain.deleteAttributeAt(iNewAttributeIndex);

				return trainTest;
		

		} catch (Exception e) {
			e.printStackTrace();

		}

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

			trainTest.insTrain.setClassIndex(trainTest.insTrain.numAttributes() - 1);

			for (int i = NumDimensions - 1; i >= 0; i--)
				trainTest.insTrain.deleteAttributeAt(m_NumAtributes + i);

			AttributeSelection attsel = new AttributeSelection();
			CfsSubsetEval eval = new CfsSubsetEval();

			BestFirst search = new BestFirst();
			attsel.setEvaluator(eval);
			attsel.setSearch(search);
			attsel.SelectAttributes(trainTest.insTrain);
			arrSelectedAttr = attsel.selectedAttributes();

			return arrSelectedAttr;

		} catch (Exception e) {
			e.printStackTrace();
		}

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

		for (int i = 0; i < trainTest.insTrain.numAttributes(); i++)
			if (trainTest.insTrain.attribute(i).numValues() > 1)
				arrToKeep.add(new Integer(i));

		// Keep only those, removing the rest
		int[] arrInToKeep = new int[arrToKeep.size()];
		for (int i = 0; i < arrToKeep.size() - 1; i++)
			arrInToKeep[i] = ((Integer) arrToKeep.get(i)).intValue();

		arrInToKeep[arrToKeep.size() - 1] = ((Integer) arrToKeep.get(arrToKeep.size() - 1)).intValue();

		Remove removeData = new Remove();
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

}
