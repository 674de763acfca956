/* Replacement for Elvira's elvira.ContinuousCaseListMem, written for MainProgram: only the members it calls. */
package elvira;

import java.util.Vector;
import weka.core.Attribute;
import weka.core.Instance;
import weka.core.Instances;

/** Cases in memory: one double[] per case, a column per variable (state index for
 * FiniteStates, value for continuous nodes), NaN when missing. */
public class ContinuousCaseListMem {
	private final NodeList vars;
	private final Vector<double[]> cases;

	/** Nominal attributes become FiniteStates, the others continuous nodes; same order. */
	public ContinuousCaseListMem(Instances data) {
		vars = new NodeList();
		for (int j = 0; j < data.numAttributes(); j++) {
			Attribute a = data.attribute(j);
			vars.insertNode(a.isNominal() ? new FiniteStates(a.name(), a.numValues()) : new Node(a.name()));
		}
		cases = new Vector<double[]>();
		for (int i = 0; i < data.numInstances(); i++) {
			Instance in = data.instance(i);
			double[] c = new double[data.numAttributes()];
			for (int j = 0; j < c.length; j++) c[j] = in.isMissing(j) ? Double.NaN : in.value(j);
			cases.add(c);
		}
	}

	/** Internal: a list over the given variables and cases (not copied). */
	public ContinuousCaseListMem(NodeList vars, Vector<double[]> cases) { this.vars = vars; this.cases = cases; }

	public NodeList getVariables() { return vars; }

	public Vector<double[]> getCases() { return cases; }

	/** Same variables, own copies of the cases. */
	public ContinuousCaseListMem copy() {
		Vector<double[]> c = new Vector<double[]>(cases.size());
		for (double[] x : cases) c.add(x.clone());
		return new ContinuousCaseListMem(new NodeList(vars), c);
	}

	public int getNumberOfCases() { return cases.size(); }

	public double getValue(int c, int var) { return cases.get(c)[var]; }

	public void remove(int c) { cases.remove(c); }

	/** Removes the variables at the given indices (Integers, any order) and their columns. */
	public void deleteVariablesMulti(Vector<?> idx) {
		int n = vars.size();
		boolean[] del = new boolean[n];
		for (Object o : idx) del[((Number) o).intValue()] = true;
		for (int j = n - 1; j >= 0; j--) if (del[j]) vars.removeNode(j);
		for (int i = 0; i < cases.size(); i++) {
			double[] x = cases.get(i), y = new double[vars.size()];
			for (int j = 0, k = 0; j < n; j++) if (!del[j]) y[k++] = x[j];
			cases.set(i, y);
		}
	}
}
