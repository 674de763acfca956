import java.util.ArrayList;

/** The cut points of a feature's discretization, and how often they were chosen. */
public class CutPointSetPredictor implements Comparable<CutPointSetPredictor> {

	/** The cut points (Double), in order. */
	public ArrayList listPoints = new ArrayList();
	public int countSelected = 1;

	/** cutPoints null: no cut point. */
	public CutPointSetPredictor(double[] cutPoints) {
		if (cutPoints != null)
			for (double p : cutPoints)
				listPoints.add(Double.valueOf(p));
	}

	public boolean equals(Object o) {
		return o instanceof CutPointSetPredictor && listPoints.equals(((CutPointSetPredictor) o).listPoints);
	}

	public int hashCode() {
		return listPoints.hashCode();
	}

	/** Most selected first. */
	public int compareTo(CutPointSetPredictor o) {
		return Integer.compare(o.countSelected, countSelected);
	}
}
