/* Replacement for Elvira's elvira.learning.supervised.flexibleclassifier.statistics.CondGaussianKernel,
 * written for MainProgram: only the members it calls. */
package elvira.learning.supervised.flexibleclassifier.statistics;

import elvira.ContinuousCaseListMem;
import elvira.FiniteStates;
import elvira.NodeList;

/** Gaussian kernel density estimates of continuous variables for each value of one discrete
 * variable (the first of the discrete list): bandwidths by Silverman's rule within each value. */
public class CondGaussianKernel extends GaussianKernelStat {
	public CondGaussianKernel(NodeList discrete, NodeList continuous, ContinuousCaseListMem data) {
		super((FiniteStates) discrete.elementAt(0), continuous, data);
	}
}
