/* Replacement for Elvira's elvira.learning.supervised.flexibleclassifier.experimenter.BayesianNetworkSamplerMulti,
 * written for MainProgram: only the members it calls. */
package elvira.learning.supervised.flexibleclassifier.experimenter;

import elvira.FiniteStates;
import elvira.Node;
import elvira.NodeList;
import elvira.learning.supervised.flexibleclassifier.FlexibleClassifierMulti;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/** Draws random multi-dimensional networks (deterministic for a seed). */
public class BayesianNetworkSamplerMulti {
	/** Of the last network: ",NumClassVariables,NumClassValues,NumTotalClassValues,ClassCardinality,
	 * NumPredictors,MaxNumParents,NumLinksC_C,NumLinksC_F,NumLinksF_F,LinksTotal". */
	public static String sRandomParameters = "";
	/** Probability (%) of a feature-to-feature arc in the last network. */
	public static int iProb_f_to_f;
	private final Random rand;

	public BayesianNetworkSamplerMulti(long seed) { rand = new Random(seed); }

	private int between(int lo, int hi) { return lo + rand.nextInt(Math.max(hi - lo, 0) + 1); }

	private double[] simplex(int n) {
		double[] p = new double[n];
		double s = 0;
		for (int k = 0; k < n; k++) s += p[k] = 0.5 + rand.nextDouble(); // no value left (almost) unseen in a small sample
		for (int k = 0; k < n; k++) p[k] /= s;
		return p;
	}

	private static int[] toArray(ArrayList<Integer> l) {
		int[] a = new int[l.size()];
		for (int k = 0; k < a.length; k++) a[k] = l.get(k);
		return a;
	}

	/** A random network. Probabilities in %; arcs go from earlier to later variables;
	 * relevantVarsLevel % of the features get at least one class parent, the others none;
	 * kernel means in +-meanRange, deviations in (0, sdRange], feature-parent coefficients in [-1, 1]. */
	public FlexibleClassifierMulti flexibleClassifierMulti(int probArcsClassFeature, int probArcsClassClass,
			int minCardinalityClass, int maxCardinalityClass, int minNumberDimensions, int maxNumberDimensions,
			int minAttr, int maxAttr, int minArcs, int maxArcs, int numMinKernels, int numMaxKernels,
			int meanRange, int sdRange, int relevantVarsLevel) {
		iProb_f_to_f = (rand.nextInt(9) + 1) * 10;
		FlexibleClassifierMulti net = new FlexibleClassifierMulti();
		int nc = between(minNumberDimensions, maxNumberDimensions), nf = between(minAttr, maxAttr);
		int sumCard = 0, prodCard = 1, maxCard = 0, lcc = 0, lcf = 0, lff = 0, maxPar = 0;
		// class variables, class-class arcs, class tables
		int[] card = new int[nc];
		net.classNodes = new NodeList();
		net.classParents = new int[nc][];
		net.cpt = new double[nc][][];
		for (int c = 0; c < nc; c++) {
			card[c] = between(minCardinalityClass, maxCardinalityClass);
			sumCard += card[c]; prodCard *= card[c]; maxCard = Math.max(maxCard, card[c]);
			net.classNodes.insertNode(new FiniteStates("C" + (c + 1), card[c]));
			ArrayList<Integer> par = new ArrayList<Integer>();
			int conf = 1;
			for (int p = 0; p < c; p++)
				if (rand.nextInt(100) < probArcsClassClass) { par.add(p); conf *= card[p]; }
			lcc += par.size();
			net.classParents[c] = toArray(par);
			net.cpt[c] = new double[conf][];
			for (int k = 0; k < conf; k++) net.cpt[c][k] = simplex(card[c]);
		}
		// features: which are relevant, their parents and mixtures
		ArrayList<Integer> order = new ArrayList<Integer>();
		for (int f = 0; f < nf; f++) order.add(f);
		Collections.shuffle(order, rand);
		boolean[] relevant = new boolean[nf];
		for (int k = 0; k < Math.round(nf * relevantVarsLevel / 100.0); k++) relevant[order.get(k)] = true;
		net.features = new NodeList();
		net.featClassParents = new int[nf][];
		net.featParents = new int[nf][];
		net.coef = new double[nf][];
		net.weight = new double[nf][][]; net.mean = new double[nf][][]; net.sd = new double[nf][][];
		for (int f = 0; f < nf; f++) {
			net.features.insertNode(new Node("X" + (f + 1)));
			ArrayList<Integer> cp = new ArrayList<Integer>(), fp = new ArrayList<Integer>(), rest = new ArrayList<Integer>();
			if (relevant[f]) {
				for (int c = 0; c < nc; c++) if (rand.nextInt(100) < probArcsClassFeature) cp.add(c);
				if (cp.isEmpty()) cp.add(rand.nextInt(nc));
			}
			for (int p = 0; p < f; p++) (rand.nextInt(100) < iProb_f_to_f ? fp : rest).add(p);
			int lo = Math.min(minArcs, f), hi = Math.min(maxArcs, f);
			Collections.shuffle(fp, rand); Collections.shuffle(rest, rand);
			while (fp.size() > hi) fp.remove(fp.size() - 1);
			while (fp.size() < lo) fp.add(rest.remove(rest.size() - 1));
			Collections.sort(fp);
			lcf += cp.size(); lff += fp.size(); maxPar = Math.max(maxPar, cp.size() + fp.size());
			net.featClassParents[f] = toArray(cp);
			net.featParents[f] = toArray(fp);
			net.coef[f] = new double[fp.size()];
			for (int p = 0; p < fp.size(); p++) net.coef[f][p] = 2 * rand.nextDouble() - 1;
			int conf = 1;
			for (int c : cp) conf *= card[c];
			net.weight[f] = new double[conf][]; net.mean[f] = new double[conf][]; net.sd[f] = new double[conf][];
			for (int k = 0; k < conf; k++) {
				int nk = between(numMinKernels, numMaxKernels);
				net.weight[f][k] = simplex(nk);
				net.mean[f][k] = new double[nk]; net.sd[f][k] = new double[nk];
				for (int q = 0; q < nk; q++) {
					net.mean[f][k][q] = meanRange * (2 * rand.nextDouble() - 1);
					net.sd[f][k][q] = sdRange * (1 - rand.nextDouble());
				}
			}
		}
		net.rand = new Random(rand.nextLong());
		sRandomParameters = "," + nc + "," + sumCard + "," + prodCard + "," + maxCard + "," + nf + "," + maxPar
				+ "," + lcc + "," + lcf + "," + lff + "," + (lcc + lcf + lff);
		return net;
	}
}
