import java.util.ArrayList;
import java.util.Arrays;

import weka.core.Instance;
import weka.core.Instances;

/**
 * Multi-dimensional Bayesian network classifier. Empty class subgraph (each
 * dimension its own prior); each feature has the dimensions as parents (with
 * bPruneMI only those with MI >= MITreshold) and up to iNMaxParents feature
 * parents: features ordered by MI with the joint class, each takes the earlier
 * features with the highest MI with it given the dimensions (k-dependence).
 * The dimensions are the attributes from the class index to the last one.
 */
public class MultiBN_MOP extends NaiveBayesMulti {

	public int m_cv;
	public int m_MaxEvaluation;
	public double[] arrDimWeights;
	public static boolean bPruneMI = false;
	public static double MITreshold = 0.1;	// in bits
	public static int iNMaxParents = 0;

	protected double[][] m_LogDimPrior;	// [dimension][value]

	public void buildClassifier(Instances data) throws Exception {
		setNumDimensions(data.numAttributes() - data.classIndex());
		super.buildClassifier(data);
		// Each dimension's prior from the marginal counts of the joint combinations
		m_LogDimPrior = new double[m_NumDims][];
		double[][] n = new double[m_NumDims][];
		for (int d = 0; d < m_NumDims; d++)
			n[d] = new double[data.attribute(m_Dims[d]).numValues()];
		double total = 0;
		for (int j = 0; j < m_NumJoint; j++) {
			int[] v = decode(j);
			for (int d = 0; d < m_NumDims; d++)
				n[d][v[d]] += m_Prior[j];
			total += m_Prior[j];
		}
		for (int d = 0; d < m_NumDims; d++) {
			m_LogDimPrior[d] = new double[n[d].length];
			for (int c = 0; c < n[d].length; c++)
				m_LogDimPrior[d][c] = Math.log((n[d][c] + 1) / (total + n[d].length));
		}
	}

	protected double logPrior(int j, int[] v) {
		double lp = 0;
		for (int d = 0; d < m_NumDims; d++)
			lp += m_LogDimPrior[d][v[d]];
		return lp;
	}

	protected int[][] parents(Instances data) throws Exception {
		int[][] pa = new int[m_First][];
		final double[] mic = new double[m_First];
		Integer[] order = new Integer[m_First];
		for (int i = 0; i < m_First; i++) {
			order[i] = i;
			mic[i] = cmi(data, new int[] {i}, m_Dims, new int[0]);
		}
		Arrays.sort(order, (a, b) -> Double.compare(mic[b], mic[a]));
		for (int k = 0; k < m_First; k++) {
			int i = order[k];
			ArrayList<Integer> p = new ArrayList<Integer>();
			for (int d : m_Dims)
				if (!bPruneMI || cmi(data, new int[] {i}, new int[] {d}, new int[0]) >= MITreshold)
					p.add(d);
			// Earlier features by MI with this one given the dimensions
			final double[] cm = new double[m_First];
			Integer[] prev = Arrays.copyOf(order, k);
			for (int f : prev)
				cm[f] = cmi(data, new int[] {i}, new int[] {f}, m_Dims);
			Arrays.sort(prev, (a, b) -> Double.compare(cm[b], cm[a]));
			for (int q = 0; q < Math.min(iNMaxParents, k); q++)
				p.add(prev[q]);
			pa[i] = p.stream().mapToInt(Integer::intValue).toArray();
		}
		return pa;
	}

	// Conditional mutual information I(A;B|Z) in bits on the instances with every dimension
	protected double cmi(Instances data, int[] a, int[] b, int[] z) {
		int na = size(a), nb = size(b), nz = size(z);
		double[] n = new double[nz * na * nb], naz = new double[nz * na], nbz = new double[nz * nb], nzz = new double[nz];
		double total = 0;
		for (int k = 0; k < data.numInstances(); k++) {
			Instance inst = data.instance(k);
			int ia = index(inst, null, a), ib = index(inst, null, b), iz = index(inst, null, z);
			if (ia < 0 || ib < 0 || iz < 0 || index(inst, null, m_Dims) < 0) continue;
			double w = inst.weight();
			n[(iz * na + ia) * nb + ib] += w;
			naz[iz * na + ia] += w;
			nbz[iz * nb + ib] += w;
			nzz[iz] += w;
			total += w;
		}
		double mi = 0;
		for (int iz = 0; iz < nz; iz++)
			for (int ia = 0; ia < na; ia++)
				for (int ib = 0; ib < nb; ib++) {
					double c = n[(iz * na + ia) * nb + ib];
					if (c > 0)
						mi += c / total * Math.log(c * nzz[iz] / (naz[iz * na + ia] * nbz[iz * nb + ib]));
				}
		return mi / Math.log(2);
	}
}
