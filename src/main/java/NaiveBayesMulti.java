import weka.classifiers.Classifier;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;

/**
 * Multi-dimensional naive Bayes: the class is the cartesian product of the
 * dimensions (the last m_NumDims attributes). Prior over the joint combinations,
 * each feature conditioned on its parents (here every dimension). Laplace correction.
 * Joint index: first dimension most significant, the last varies fastest.
 */
public class NaiveBayesMulti extends Classifier {

	protected int m_NumDims;
	protected int m_First;			// index of the first dimension
	protected int[] m_Dims;			// attribute indices of the dimensions
	protected int m_NumJoint;		// number of joint combinations
	protected Instances m_Header;
	protected int[][] m_Parents;	// parents of each feature (attribute indices)
	protected double[][][] m_Counts;	// [feature][parent configuration][value]
	protected double[] m_Prior;		// counts of the joint combinations

	public void setNumDimensions(int numDimensions) {
		m_NumDims = numDimensions;
	}

	public void buildClassifier(Instances data) throws Exception {
		m_Header = new Instances(data, 0);
		m_First = data.numAttributes() - m_NumDims;
		m_Dims = new int[m_NumDims];
		for (int d = 0; d < m_NumDims; d++)
			m_Dims[d] = m_First + d;
		m_NumJoint = size(m_Dims);
		m_Parents = parents(data);
		m_Prior = new double[m_NumJoint];
		m_Counts = new double[m_First][][];
		for (int i = 0; i < m_First; i++)
			m_Counts[i] = new double[size(m_Parents[i])][data.attribute(i).numValues()];
		for (int k = 0; k < data.numInstances(); k++) {
			Instance inst = data.instance(k);
			int j = index(inst, null, m_Dims);
			if (j < 0) continue;	// a dimension is missing
			m_Prior[j] += inst.weight();
			for (int i = 0; i < m_First; i++) {
				int c = index(inst, null, m_Parents[i]);
				if (!inst.isMissing(i) && c >= 0)
					m_Counts[i][c][(int) inst.value(i)] += inst.weight();
			}
		}
	}

	// Parents of each feature: every dimension
	protected int[][] parents(Instances data) throws Exception {
		int[][] pa = new int[m_First][];
		for (int i = 0; i < m_First; i++)
			pa[i] = m_Dims;
		return pa;
	}

	// Log prior of the joint combination j (values v)
	protected double logPrior(int j, int[] v) {
		return Math.log((m_Prior[j] + 1) / (Utils.sum(m_Prior) + m_NumJoint));
	}

	/** Normalised posterior over the joint combinations of the dimensions. */
	public double[] distributionForInstanceJoint(Instance inst) throws Exception {
		double[] lp = new double[m_NumJoint];
		for (int j = 0; j < m_NumJoint; j++) {
			int[] v = decode(j);
			lp[j] = logPrior(j, v);
			for (int i = 0; i < m_First; i++) {
				int c = index(inst, v, m_Parents[i]);
				if (inst.isMissing(i) || c < 0) continue;
				double[] n = m_Counts[i][c];
				lp[j] += Math.log((n[(int) inst.value(i)] + 1) / (Utils.sum(n) + n.length));
			}
		}
		return Utils.logs2probs(lp);
	}

	/** Posterior of the dimension at the class index given the other dimensions' values (missing ones summed out). */
	public double[] distributionForInstance(Instance inst) throws Exception {
		int d = inst.classIndex() - m_First;
		double[] joint = distributionForInstanceJoint(inst);
		double[] dist = new double[m_Header.attribute(m_First + d).numValues()];
		for (int j = 0; j < m_NumJoint; j++) {
			int[] v = decode(j);
			boolean match = true;
			for (int e = 0; e < m_NumDims; e++)
				if (e != d && !inst.isMissing(m_First + e) && v[e] != (int) inst.value(m_First + e))
					match = false;
			if (match)
				dist[v[d]] += joint[j];
		}
		Utils.normalize(dist);
		return dist;
	}

	// Values of the dimensions coded in the joint index j
	protected int[] decode(int j) {
		int[] v = new int[m_NumDims];
		for (int d = m_NumDims - 1; d >= 0; d--) {
			int card = m_Header.attribute(m_First + d).numValues();
			v[d] = j % card;
			j /= card;
		}
		return v;
	}

	// Mixed-radix index of the values of atts (first most significant); dimensions
	// take their value from v when given; -1 if a value is missing
	protected int index(Instance inst, int[] v, int[] atts) {
		int r = 0;
		for (int a : atts) {
			double x = (v != null && a >= m_First) ? v[a - m_First] : inst.value(a);
			if (Instance.isMissingValue(x)) return -1;
			r = r * m_Header.attribute(a).numValues() + (int) x;
		}
		return r;
	}

	// Number of configurations of atts
	protected int size(int[] atts) {
		int n = 1;
		for (int a : atts)
			n *= m_Header.attribute(a).numValues();
		return n;
	}
}
