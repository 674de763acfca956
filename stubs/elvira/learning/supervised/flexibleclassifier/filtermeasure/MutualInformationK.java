/* Replacement for Elvira's elvira.learning.supervised.flexibleclassifier.filtermeasure.MutualInformationK,
 * written for MainProgram: only the members it calls. */
package elvira.learning.supervised.flexibleclassifier.filtermeasure;

import Jama.Matrix;
import elvira.FiniteStates;
import elvira.Node;
import elvira.NodeList;
import elvira.learning.supervised.flexibleclassifier.statistics.CondGaussianKernel;
import elvira.learning.supervised.flexibleclassifier.statistics.GaussianKernelStat;

/** Entropies and mutual informations of continuous variables from Gaussian kernel
 * (resubstitution) estimates. Entries with no usable case are 0. */
public class MutualInformationK {
	private final double lnBase;

	/** Gaussian kernel, bits. */
	public MutualInformationK() { this(0, 2); }

	/** kernel: 0 Gaussian (the only one here); logBase: base of the logarithms (e.g. 2: bits). */
	public MutualInformationK(int kernel, int logBase) {
		if (kernel != 0) throw new IllegalArgumentException("Only the Gaussian kernel (0) is available");
		lnBase = logBase > 1 ? Math.log(logBase) : 1;
	}

	/** [i][i] entropy H(Xi), [i][j] I(Xi;Xj). */
	public Matrix massiveMeasure(NodeList vars, GaussianKernelStat st) {
		int n = vars.size();
		Matrix m = new Matrix(n, n);
		for (int i = 0; i < n; i++) {
			Node xi = vars.elementAt(i);
			double[] r = st.meanLogs(xi, null);
			m.set(i, i, r == null ? 0 : -r[4] / lnBase);
			for (int j = i + 1; j < n; j++) {
				r = st.meanLogs(xi, vars.elementAt(j));
				double v = r == null ? 0 : (r[3] - r[4] - r[5]) / lnBase;
				m.set(i, j, v); m.set(j, i, v);
			}
		}
		return m;
	}

	/** [i][i] I(Xi;C), [i][j] I({Xi,Xj};C) - I(Xi;C) - I(Xj;C) (the three on the cases where
	 * Xi, Xj and C are known); C is the discrete variable st was built for. */
	public Matrix massiveCondMeasure(NodeList vars, FiniteStates c, CondGaussianKernel st) {
		int n = vars.size();
		Matrix m = new Matrix(n, n);
		for (int i = 0; i < n; i++) {
			Node xi = vars.elementAt(i);
			double[] r = st.meanLogs(xi, null);
			m.set(i, i, r == null ? 0 : (r[1] - r[4]) / lnBase);
			for (int j = i + 1; j < n; j++) {
				r = st.meanLogs(xi, vars.elementAt(j));
				double v = r == null ? 0 : ((r[0] - r[3]) - (r[1] - r[4]) - (r[2] - r[5])) / lnBase;
				m.set(i, j, v); m.set(j, i, v);
			}
		}
		return m;
	}
}
