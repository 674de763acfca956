import Jama.Matrix;

import elvira.ContinuousCaseListMem;
import elvira.FiniteStates;
import elvira.NodeList;
import elvira.learning.supervised.flexibleclassifier.filtermeasure.MutualInformationK;
import elvira.learning.supervised.flexibleclassifier.statistics.CondGaussianKernel;
import elvira.learning.supervised.flexibleclassifier.statistics.GaussianKernelStat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Vector;
import weka.core.ContingencyTables;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;

public class MainProgram {

	private static double log10;
	private static double log2;

	public static ArrayList CalculateDBproperties (ContinuousCaseListMem dataSet2, Instances dataSet, int NumberDimensions)
	{
		ArrayList arrStatistics = new ArrayList();
		int iNumDims = NumberDimensions;
		dataSet.setClassIndex (dataSet.numAttributes() - NumberDimensions);
		int iNumVars = dataSet.numAttributes() - iNumDims;
		//Prior Class Counts according to the number of Dimensions
		double [][] priorCountsDims = new double [iNumDims][];
		for (int iDims = 0; iDims < iNumDims; iDims++)
			priorCountsDims[iDims]= new double [dataSet.attribute(dataSet.classIndex()+iDims).numValues()];
		for (int iInstance = 0; iInstance < dataSet.numInstances(); iInstance++)
		{
			for (int iDims = 0; iDims < iNumDims; iDims++)
				priorCountsDims [iDims][(int) dataSet.instance(iInstance).value(dataSet.classIndex()+iDims)] += dataSet.instance(iInstance).weight();
		}
		//Calculate the class Entropy for the different dimensions
		double dClassEntropy = 0, dHX = 0, dHXY = 0, dHY = 0;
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
		for (int iSum = 0; iSum < iNumDims-1; iSum++)
			for (int iSum2 = iSum + 1; iSum2 < iNumDims; iSum2++)
			{
				boolean m_missing_merge = true;
				double sum = (double) 0;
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
				{																		        Instance inst = dataSet.instance(i);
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
		dClassInterc = (2.0/(1.0*iNumDims*(iNumDims-1)))*dClassInterc;
		//Calculate the variable redundancy using the mutual information between the predictors
		double dFeatureRedundancy = 0, dFeatureRelevance = 0, dFeatureInteraction = 0, 
				dClassFeatureInteraction = 0;
		NodeList preds = new NodeList(dataSet2.getVariables());
		NodeList continuousPreds = new NodeList(dataSet2.getVariables());
		//Discard the class nodes			
		NodeList arrClassNodes = new NodeList();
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
			for (int iDim = 0; iDim < iNumDims; iDim++){
				arrDiscreteNode = new NodeList();
				arrDiscreteNode.insertNode(arrClassNodes.elementAt(iDim));
				cgkStat[iDim] = new CondGaussianKernel(arrDiscreteNode, continuousPreds, dataSet2);
				Ixy_c[iDim] = mI.
						massiveCondMeasure(continuousPreds,
								(FiniteStates)arrDiscreteNode.elementAt(0), cgkStat[iDim]);
			}	
			new MutualInformationK(0, 2);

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
			for (int i =0; i< vCases.size()-1; i++)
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
	 return x/(log10/log2);
 }
 private static double lnFunc(double num) {
    
    if (num < 1e-6) {
        return 0;
    } else {
        return num * Math.log(num);
    }
  }
 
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
 public static double entropy(double[] array, int sum) {
	    
	    double returnValue = 0, dPXi = 0;
	    for (int i = 0; i < array.length; i++) {
	      dPXi = array[i]/(sum*1.0);
	      returnValue -= lnFunc(dPXi); //Pi*ln(Pi);
	    }
	   return returnValue/log2;
	  }
}
