import weka.filters.supervised.attribute.Discretize;

/** Weka's MDL supervised discretization (Fayyad & Irani, or Kononenko) with its cut points in view. */
public class DiscretizeFayyad extends Discretize {
	/** After the first batch: each attribute's cut points in order, null where it got none. */
	public double[][] m_CutPoints;

	protected void calculateCutPoints() {
		super.calculateCutPoints();
		m_CutPoints = super.m_CutPoints;
	}
}
