import java.util.Arrays;
import java.util.BitSet;

import weka.attributeSelection.ASEvaluation;
import weka.attributeSelection.SubsetEvaluator;
import weka.core.ContingencyTables;
import weka.core.Instance;
import weka.core.Instances;

/**
 * CFS subset evaluator for several class dimensions: the attributes from the
 * class index to the last. The features are the attributes before it.
 */
public class CfsSubsetEvalMulticlass extends ASEvaluation implements SubsetEvaluator {

	private int m_Strategy;
	private Instances m_Data;
	private int m_ClassIndex;
	// Symmetrical uncertainty between two attributes, NaN until computed
	private double[][] m_Corr;

	/**
	 * 0, 1, 2: the dimension at attribute numAttributes-1-strategy (the first
	 * one when that falls before it); 3 mean over the dimensions; 4 their sum;
	 * 7 the first dimension.
	 */
	public void setStrategy(int strategy) {
		m_Strategy = strategy;
	}

	public void buildEvaluator(Instances data) throws Exception {
		m_Data = data;
		m_ClassIndex = data.classIndex();
		m_Corr = new double[data.numAttributes()][data.numAttributes()];
		for (double[] row : m_Corr)
			Arrays.fill(row, Double.NaN);
	}

	// Symmetrical uncertainty of two nominal attributes, over the instances where both are present
	private double corr(int i, int j) {
		if (Double.isNaN(m_Corr[i][j])) {
			double[][] counts = new double[m_Data.attribute(i).numValues()][m_Data.attribute(j).numValues()];
			for (int r = 0; r < m_Data.numInstances(); r++) {
				Instance ins = m_Data.instance(r);
				if (!ins.isMissing(i) && !ins.isMissing(j))
					counts[(int) ins.value(i)][(int) ins.value(j)] += ins.weight();
			}
			m_Corr[i][j] = m_Corr[j][i] = ContingencyTables.symmetricalUncertainty(counts);
		}
		return m_Corr[i][j];
	}

	// Feature-class correlation under the strategy
	private double classCorr(int f) {
		int n = m_Data.numAttributes();
		if (m_Strategy == 3 || m_Strategy == 4) {
			double sum = 0;
			for (int d = m_ClassIndex; d < n; d++)
				sum += corr(f, d);
			return m_Strategy == 3 ? sum / (n - m_ClassIndex) : sum;
		}
		return corr(f, m_Strategy == 7 ? m_ClassIndex : Math.max(m_ClassIndex, n - 1 - m_Strategy));
	}

	/** CFS merit k*r_cf / sqrt(k + k(k-1)*r_ff) of the features in the subset; class dimensions add nothing. */
	public double evaluateSubset(BitSet subset) throws Exception {
		double num = 0, denom = 0;
		for (int i = subset.nextSetBit(0); i >= 0 && i < m_ClassIndex; i = subset.nextSetBit(i + 1)) {
			num += classCorr(i);
			denom += 1;
			for (int j = subset.nextSetBit(0); j < i; j = subset.nextSetBit(j + 1))
				denom += 2 * corr(i, j);
		}
		return denom > 0 ? num / Math.sqrt(denom) : 0;
	}

	/** Drops the class dimensions from the selection. */
	public int[] postProcess(int[] attributeSet) {
		return Arrays.stream(attributeSet).filter(a -> a < m_ClassIndex).toArray();
	}
}
