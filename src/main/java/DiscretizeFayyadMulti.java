import weka.core.Capabilities;
import weka.core.Capabilities.Capability;
import weka.core.ContingencyTables;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;
import weka.filters.supervised.attribute.Discretize;

/**
 * Fayyad & Irani's MDL supervised discretization against several class variables: the attributes from
 * the class index to the last. Every numeric attribute before the class index is discretized, with
 * Discretize's intervals and labels. The class entropy and the number of class values of a set are the
 * mean (bUseMean) or the sum over the dimensions; each dimension counts only its non-missing values.
 */
public class DiscretizeFayyadMulti extends Discretize {
	/** Mean over the dimensions if true, sum if false */
	public boolean bUseMean;

	public Capabilities getCapabilities() {
		Capabilities result = super.getCapabilities();
		result.enable(Capability.MISSING_CLASS_VALUES);
		return result;
	}

	public boolean setInputFormat(Instances instanceInfo) throws Exception {
		setAttributeIndices("first-" + instanceInfo.classIndex());
		return super.setInputFormat(instanceInfo);
	}

	protected void calculateCutPoints() {
		Instances data = new Instances(getInputFormat());
		m_CutPoints = new double[data.numAttributes()][];
		for (int i = 0; i < data.classIndex(); i++) {
			if (!data.attribute(i).isNumeric())
				continue;
			// Sorting puts the instances missing the value at the end, out of the search
			data.sort(i);
			int n = 0;
			while (n < data.numInstances() && !data.instance(n).isMissing(i))
				n++;
			m_CutPoints[i] = cutPointsForSubset(data, i, 0, n);
		}
	}

	/** Cut points, in order, of the attribute among the sorted instances first to lastPlusOne-1; null if none. */
	private double[] cutPointsForSubset(Instances data, int att, int first, int lastPlusOne) {
		if (lastPlusOne - first < 2)
			return null;
		int nd = data.numAttributes() - data.classIndex();
		// counts[d][0]: left subset, counts[d][1]: right subset, by value of dimension d
		double[][][] counts = new double[nd][][], prior = new double[nd][][], best = null;
		for (int d = 0; d < nd; d++)
			counts[d] = new double[2][data.attribute(data.classIndex() + d).numValues()];
		double numInstances = 0, bestCutPoint = 0;
		int bestIndex = -1;
		for (int i = first; i < lastPlusOne; i++) {
			numInstances += data.instance(i).weight();
			move(data.instance(i), counts, 1, 1);
		}
		for (int d = 0; d < nd; d++)
			prior[d] = new double[][] { counts[d][1].clone() };
		double priorEntropy = entropy(prior, 0), bestEntropy = priorEntropy;
		for (int i = first; i < lastPlusOne - 1; i++) {
			move(data.instance(i), counts, 0, 1);
			move(data.instance(i), counts, 1, -1);
			if (data.instance(i).value(att) < data.instance(i + 1).value(att)) {
				double e = entropy(counts, -1);
				if (e < bestEntropy) {
					bestEntropy = e;
					bestIndex = i;
					bestCutPoint = (data.instance(i).value(att) + data.instance(i + 1).value(att)) / 2;
					best = new double[nd][][];
					for (int d = 0; d < nd; d++)
						best[d] = new double[][] { counts[d][0].clone(), counts[d][1].clone() };
				}
			}
		}
		double gain = priorEntropy - bestEntropy;
		if (gain <= 0)
			return null;
		// MDL stop: gain > (log2(N-1) + log2(3^k-2) - [k Ent(S) - k1 Ent(S1) - k2 Ent(S2)]) / N
		double k = classes(prior, 0), k1 = classes(best, 0), k2 = classes(best, 1);
		double delta = Utils.log2(Math.pow(3, k) - 2)
				- (k * priorEntropy - k1 * entropy(best, 0) - k2 * entropy(best, 1));
		if (gain <= (Utils.log2(lastPlusOne - first - 1) + delta) / numInstances)
			return null;
		double[] left = cutPointsForSubset(data, att, first, bestIndex + 1);
		double[] right = cutPointsForSubset(data, att, bestIndex + 1, lastPlusOne);
		int nl = left == null ? 0 : left.length, nr = right == null ? 0 : right.length;
		double[] cutPoints = new double[nl + 1 + nr];
		if (left != null)
			System.arraycopy(left, 0, cutPoints, 0, nl);
		cutPoints[nl] = bestCutPoint;
		if (right != null)
			System.arraycopy(right, 0, cutPoints, nl + 1, nr);
		return cutPoints;
	}

	/** Adds the instance's weight times sign to row of each dimension's counts where the dimension is not missing. */
	private static void move(Instance inst, double[][][] counts, int row, int sign) {
		int c = inst.classIndex();
		for (int d = 0; d < counts.length; d++)
			if (!inst.isMissing(c + d))
				counts[d][row][(int) inst.value(c + d)] += sign * inst.weight();
	}

	/** Mean or sum over the dimensions of the entropy of the row, or of the entropy conditioned on the rows if row < 0. */
	private double entropy(double[][][] counts, int row) {
		double s = 0;
		for (double[][] c : counts)
			s += row < 0 ? ContingencyTables.entropyConditionedOnRows(c) : ContingencyTables.entropy(c[row]);
		return bUseMean ? s / counts.length : s;
	}

	/** Mean or sum over the dimensions of the number of values occurring in the row. */
	private double classes(double[][][] counts, int row) {
		double s = 0;
		for (double[][] c : counts)
			for (double v : c[row])
				if (v > 0)
					s++;
		return bUseMean ? s / counts.length : s;
	}
}
