/* Replacement for Elvira's elvira.learning.supervised.flexibleclassifier.FlexibleClassifierMulti,
 * written for MainProgram: only the members it calls. */
package elvira.learning.supervised.flexibleclassifier;

import elvira.ContinuousCaseListMem;
import elvira.FiniteStates;
import elvira.NodeList;
import java.util.Random;
import java.util.Vector;

/** A multi-dimensional network: discrete class variables, then continuous features. Filled in by
 * BayesianNetworkSamplerMulti; parents are always earlier variables of the same kind. */
public class FlexibleClassifierMulti {
	public NodeList classNodes;
	/** Internal: the features. */
	public NodeList features;
	/** Internal: class parents of each class; cpt[c][config][value]. */
	public int[][] classParents;
	public double[][][] cpt;
	/** Internal: class and feature parents of each feature, coefficients of the feature parents. */
	public int[][] featClassParents, featParents;
	public double[][] coef;
	/** Internal: mixture of each feature for each class-parent configuration, [f][config][kernel]. */
	public double[][][] weight, mean, sd;
	/** Internal: source of the samples. */
	public Random rand;

	/** Index of the configuration of the given class parents (the first one most significant). */
	public int config(int[] parents, double[] cs) {
		int k = 0;
		for (int p : parents) k = k * ((FiniteStates) classNodes.elementAt(p)).getNumStates() + (int) cs[p];
		return k;
	}

	/** n cases drawn forward: class variables first, then the features. */
	public ContinuousCaseListMem sample(int n) {
		int nc = classNodes.size(), nf = features.size();
		NodeList vars = new NodeList(classNodes);
		for (int f = 0; f < nf; f++) vars.insertNode(features.elementAt(f));
		Vector<double[]> cases = new Vector<double[]>();
		for (int i = 0; i < n; i++) {
			double[] x = new double[nc + nf];
			for (int c = 0; c < nc; c++) x[c] = draw(cpt[c][config(classParents[c], x)]);
			for (int f = 0; f < nf; f++) {
				int k = config(featClassParents[f], x), q = draw(weight[f][k]);
				double v = mean[f][k][q] + sd[f][k][q] * rand.nextGaussian();
				for (int p = 0; p < featParents[f].length; p++) v += coef[f][p] * x[nc + featParents[f][p]];
				x[nc + f] = v;
			}
			cases.add(x);
		}
		return new ContinuousCaseListMem(vars, cases);
	}

	private int draw(double[] p) {
		double u = rand.nextDouble();
		for (int k = 0; k < p.length - 1; k++) if ((u -= p[k]) < 0) return k;
		return p.length - 1;
	}
}
