import weka.core.Capabilities;
import weka.core.Capabilities.Capability;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;
import weka.filters.Filter;
import weka.filters.SupervisedFilter;

/**
 * Replaces the missing values of every attribute but the class by the mean (numeric) or mode (nominal)
 * of the training instances (first batch) of the same class; by those of all training instances when
 * the class is missing or that class has no observed value.
 */
public class ReplaceMissingValuesCmean extends Filter implements SupervisedFilter {
	/** Replacement of attribute a for class value c in [a][c]; over all training instances in [a][numClasses]. */
	private double[][] m_Values;

	public Capabilities getCapabilities() {
		Capabilities result = super.getCapabilities();
		result.disableAll();
		result.enable(Capability.NOMINAL_ATTRIBUTES);
		result.enable(Capability.NUMERIC_ATTRIBUTES);
		result.enable(Capability.MISSING_VALUES);
		result.enable(Capability.NOMINAL_CLASS);
		result.enable(Capability.MISSING_CLASS_VALUES);
		return result;
	}

	public boolean setInputFormat(Instances instanceInfo) throws Exception {
		super.setInputFormat(instanceInfo);
		setOutputFormat(instanceInfo);
		m_Values = null;
		return true;
	}

	public boolean input(Instance instance) {
		if (getInputFormat() == null)
			throw new IllegalStateException("No input instance format defined");
		if (m_NewBatch) {
			resetQueue();
			m_NewBatch = false;
		}
		if (m_Values == null) {
			bufferInput(instance);
			return false;
		}
		convertInstance(instance);
		return true;
	}

	public boolean batchFinished() {
		if (getInputFormat() == null)
			throw new IllegalStateException("No input instance format defined");
		if (m_Values == null) {
			computeValues(getInputFormat());
			for (int i = 0; i < getInputFormat().numInstances(); i++)
				convertInstance(getInputFormat().instance(i));
		}
		flushInput();
		m_NewBatch = true;
		return numPendingOutput() != 0;
	}

	/** Learns the class-conditional and overall means and modes from the training instances. */
	private void computeValues(Instances data) {
		int nc = data.numClasses();
		m_Values = new double[data.numAttributes()][nc + 1];
		for (int a = 0; a < data.numAttributes(); a++) {
			if (a == data.classIndex())
				continue;
			boolean nominal = data.attribute(a).isNominal();
			// Per class value (last row: all instances), counts of each value or {weighted sum, weight}
			double[][] stats = new double[nc + 1][nominal ? data.attribute(a).numValues() : 2];
			for (int i = 0; i < data.numInstances(); i++) {
				Instance inst = data.instance(i);
				if (inst.isMissing(a))
					continue;
				for (int c : inst.classIsMissing() ? new int[] { nc } : new int[] { (int) inst.classValue(), nc }) {
					if (nominal)
						stats[c][(int) inst.value(a)] += inst.weight();
					else {
						stats[c][0] += inst.weight() * inst.value(a);
						stats[c][1] += inst.weight();
					}
				}
			}
			for (int c = nc; c >= 0; c--) {
				double[] s = stats[c];
				m_Values[a][c] = nominal ? (Utils.sum(s) > 0 ? Utils.maxIndex(s) : Instance.missingValue()) : s[0] / s[1];
				if (Instance.isMissingValue(m_Values[a][c]))
					m_Values[a][c] = m_Values[a][nc];
			}
		}
	}

	/** Fills the missing values of an instance and queues it for output. */
	private void convertInstance(Instance instance) {
		Instance inst = (Instance) instance.copy();
		int ci = getInputFormat().classIndex();
		for (int a = 0; a < inst.numAttributes(); a++)
			if (a != ci && inst.isMissing(a))
				inst.setValue(a, m_Values[a][inst.isMissing(ci) ? m_Values[a].length - 1 : (int) inst.value(ci)]);
		push(inst);
	}
}
