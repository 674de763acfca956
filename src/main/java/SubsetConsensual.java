import java.util.ArrayList;

/** A feature subset chosen in consensual CFS: how often, its merit and the cut points of its features. */
public class SubsetConsensual implements Comparable<SubsetConsensual> {

	private String m_SubsetNames;
	private int m_SelectedCounts;
	private double m_Merit;
	/** For each selected feature, in order, its list of CutPointSetPredictor. */
	public ArrayList[] arrDiscretizationPoints;

	/** indices: the selected features followed by the class index; discretizations: the lists of every feature. */
	public SubsetConsensual(String subsetNames, int[] indices, int selectedCounts,
			double merit, ArrayList[] discretizations) {
		m_SubsetNames = subsetNames;
		m_SelectedCounts = selectedCounts;
		m_Merit = merit;
		arrDiscretizationPoints = new ArrayList[indices.length - 1];
		for (int i = 0; i < indices.length - 1; i++)
			arrDiscretizationPoints[i] = new ArrayList(discretizations[indices[i]]);
	}

	public String getSubsetNames() {
		return m_SubsetNames;
	}

	public int getSelectedCounts() {
		return m_SelectedCounts;
	}

	public void setSelectedCounts(int selectedCounts) {
		m_SelectedCounts = selectedCounts;
	}

	public double getMerit() {
		return m_Merit;
	}

	public void setMerit(double merit) {
		m_Merit = merit;
	}

	public boolean equals(Object o) {
		return o instanceof SubsetConsensual && m_SubsetNames.equals(((SubsetConsensual) o).m_SubsetNames);
	}

	public int hashCode() {
		return m_SubsetNames.hashCode();
	}

	/** Best first: selected most often, then higher merit. */
	public int compareTo(SubsetConsensual o) {
		if (m_SelectedCounts != o.m_SelectedCounts)
			return Integer.compare(o.m_SelectedCounts, m_SelectedCounts);
		return Double.compare(o.m_Merit, m_Merit);
	}
}
