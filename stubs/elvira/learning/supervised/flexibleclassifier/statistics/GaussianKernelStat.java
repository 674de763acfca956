/* Replacement for Elvira's elvira.learning.supervised.flexibleclassifier.statistics.GaussianKernelStat,
 * written for MainProgram: only the members it calls. */
package elvira.learning.supervised.flexibleclassifier.statistics;

import elvira.ContinuousCaseListMem;
import elvira.FiniteStates;
import elvira.Node;
import elvira.NodeList;
import java.util.Arrays;

/** Gaussian kernel density estimates of continuous variables, one bandwidth per variable
 * (per variable and group when the cases are grouped by a discrete variable, see CondGaussianKernel). */
public class GaussianKernelStat {
	private final Node[] vars;
	private final double[][] x;	// [var][case], NaN when missing
	private final int[] g;		// group of each case, -1 when unknown
	private final int ng;		// number of groups
	private final double[][] h;	// bandwidth [var][group]

	public GaussianKernelStat(NodeList continuous, ContinuousCaseListMem data) { this(null, continuous, data); }

	GaussianKernelStat(FiniteStates c, NodeList continuous, ContinuousCaseListMem data) {
		int n = data.getNumberOfCases();
		ng = c == null ? 1 : c.getNumStates();
		g = new int[n];
		int gc = c == null ? -1 : column(data, c);
		for (int i = 0; i < n; i++) {
			double v = gc < 0 ? 0 : data.getValue(i, gc);
			g[i] = (v >= 0 && v < ng && v == Math.floor(v)) ? (int) v : -1;
		}
		vars = new Node[continuous.size()];
		x = new double[vars.length][n];
		h = new double[vars.length][ng];
		for (int k = 0; k < vars.length; k++) {
			vars[k] = continuous.elementAt(k);
			int col = column(data, vars[k]);
			for (int i = 0; i < n; i++) x[k][i] = data.getValue(i, col);
			double all = silverman(x[k], -1);
			if (!(all > 0)) all = 1;	// constant or (nearly) empty column
			for (int q = 0; q < ng; q++) {
				h[k][q] = silverman(x[k], q);
				if (!(h[k][q] > 0)) h[k][q] = all;
			}
		}
	}

	/** Column of a variable in the case list, found by name. */
	static int column(ContinuousCaseListMem data, Node v) {
		NodeList l = data.getVariables();
		for (int j = 0; j < l.size(); j++) if (l.elementAt(j).getName().equals(v.getName())) return j;
		throw new IllegalArgumentException("No variable " + v.getName() + " in the case list");
	}

	/** Silverman's rule 1.06 sd n^-1/5 over the known values of group q (all when q < 0). */
	private double silverman(double[] v, int q) {
		double s = 0, s2 = 0; int n = 0;
		for (int i = 0; i < v.length; i++)
			if (!Double.isNaN(v[i]) && (q < 0 || g[i] == q)) { s += v[i]; s2 += v[i] * v[i]; n++; }
		if (n < 2) return 0;
		double var = (s2 - s * s / n) / (n - 1);
		return var > 0 ? 1.06 * Math.sqrt(var) * Math.pow(n, -0.2) : 0;
	}

	private int index(Node v) {
		for (int k = 0; k < vars.length; k++) if (vars[k].getName().equals(v.getName())) return k;
		throw new IllegalArgumentException("No kernel estimate for " + v.getName());
	}

	/** Resubstitution means (nats) over the cases where a, b (if not null) and the group are known:
	 * {log f(a,b|g), log f(a|g), log f(b|g), log f(a,b), log f(a), log f(b)}, f(.|g) the kernel
	 * estimate from the cases of group g and f = sum over groups of p(g) f(.|g); null when no case. */
	public double[] meanLogs(Node na, Node nb) {
		double[] a = x[index(na)], b = nb == null ? null : x[index(nb)];
		double[] ha = h[index(na)], hb = nb == null ? null : h[index(nb)];
		int[] s = new int[g.length], cnt = new int[ng];
		int n = 0;
		for (int i = 0; i < g.length; i++)
			if (g[i] >= 0 && !Double.isNaN(a[i]) && (b == null || !Double.isNaN(b[i]))) { s[n++] = i; cnt[g[i]]++; }
		if (n == 0) return null;
		double[] r = new double[6], t = new double[6];
		for (int p = 0; p < n; p++) {
			int i = s[p], gi = g[i];
			Arrays.fill(t, 0);
			for (int q = 0; q < n; q++) {
				int j = s[q], gj = g[j];
				double ka = kernel(a[i] - a[j], ha[gj]), kb = b == null ? 1 : kernel(b[i] - b[j], hb[gj]);
				t[3] += ka * kb; t[4] += ka; t[5] += kb;
				if (gj == gi) { t[0] += ka * kb; t[1] += ka; t[2] += kb; }
			}
			for (int k = 0; k < 6; k++) r[k] += Math.log(t[k] / (k < 3 ? cnt[gi] : n));
		}
		for (int k = 0; k < 6; k++) r[k] /= n;
		return r;
	}

	private static double kernel(double d, double h) {
		double z = d / h;
		return Math.exp(-0.5 * z * z) / (h * 2.5066282746310002);
	}
}
