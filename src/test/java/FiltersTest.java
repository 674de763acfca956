import static org.junit.Assert.*;

import org.junit.Test;

import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.filters.Filter;

/** What each discretization and imputation filter does on a small table. */
public class FiltersTest {
	static final double M = Instance.missingValue();

	static Attribute nominal(String name, String... values) {
		FastVector v = new FastVector();
		for (String s : values)
			v.addElement(s);
		return new Attribute(name, v);
	}

	/** A table of the attributes and rows (nominal values by index, M for missing) with the class at classIndex. */
	static Instances table(int classIndex, Attribute[] atts, double[][] rows) {
		FastVector v = new FastVector();
		for (Attribute a : atts)
			v.addElement(a);
		Instances data = new Instances("t", v, 0);
		for (double[] r : rows)
			data.add(new Instance(1, r));
		data.setClassIndex(classIndex);
		return data;
	}

	@Test
	public void fayyadCutsWhereTheFeatureSeparatesTheClass() throws Exception {
		// x separates the class at 4.5; each value of z comes once with each class
		Attribute[] atts = { new Attribute("x"), new Attribute("z"), nominal("c", "a", "b") };
		Instances train = table(2, atts, new double[][] { { 1, 1, 0 }, { 2, 2, 0 }, { 3, 3, 0 }, { 4, 4, 0 },
				{ 5, 1, 1 }, { 6, 2, 1 }, { 7, 3, 1 }, { 8, 4, 1 } });
		Instances test = table(2, atts, new double[][] { { 4.4, 9, 1 }, { 4.6, 0, 0 } });
		DiscretizeFayyad f = new DiscretizeFayyad();
		// Cut points are learnt from the first batch filtered and reused for later batches.
		f.setInputFormat(train);
		train = Filter.useFilter(train, f);
		test = Filter.useFilter(test, f);
		// The cut is midway between 4 (last a) and 5 (first b).
		assertArrayEquals(new double[] { 4.5 }, f.m_CutPoints[0], 0);
		// A null array means no cut. The attribute becomes a single interval, as checked on the
		// next lines.
		assertNull(f.m_CutPoints[1]);
		assertEquals(2, train.attribute(0).numValues());
		assertEquals(1, train.attribute(1).numValues());
		// The test batch is cut where the training batch was
		assertEquals(0, test.instance(0).value(0), 0);
		assertEquals(1, test.instance(1).value(0), 0);
	}

	@Test
	public void fayyadMultiSumsOrAveragesTheDimensions() throws Exception {
		// x separates y1 at 4.5 and says nothing of y2; z says nothing of either;
		// a row misses y1 (which Discretize refuses as a missing class), another y2
		Attribute[] atts = { new Attribute("x"), new Attribute("z"), nominal("y1", "a", "b"), nominal("y2", "a", "b") };
		double[][] rows = { { 1, 1, 0, 0 }, { 2, 2, 0, 1 }, { 3, 3, 0, 0 }, { 4, 4, 0, 1 }, { 5, 2, 1, 0 },
				{ 6, 1, 1, 1 }, { 7, 4, 1, 0 }, { 8, 3, 1, 1 }, { 0, M, M, 0 }, { 9, M, 1, M } };
		Instances test = table(2, atts, new double[][] { { 4, 5, M, M }, { 5, 0, 0, 0 } });
		DiscretizeFayyadMulti f = new DiscretizeFayyadMulti();
		// With false, the gains of the dimensions are summed rather than averaged.
		f.bUseMean = false;
		// Format and data are separate tables built from the same rows.
		f.setInputFormat(table(2, atts, rows));
		Instances train = Filter.useFilter(table(2, atts, rows), f);
		test = Filter.useFilter(test, f);
		assertArrayEquals(new double[] { 4.5 }, f.getCutPoints(0), 0);
		assertNull(f.getCutPoints(1));
		// Weka's label for the lower interval. An attribute with no cut gets the one label 'All'.
		assertEquals("'(-inf-4.5]'", train.attribute(0).value(0));
		assertEquals("'All'", train.attribute(1).value(0));
		// The class dimensions pass through unchanged.
		assertTrue(train.attribute(2).equals(atts[2]) && train.attribute(3).equals(atts[3]));
		// A test row whose classes are missing is still cut: 4 ≤ 4.5 gives interval 0.
		assertEquals(0, test.instance(0).value(0), 0);
		assertEquals(1, test.instance(1).value(0), 0);
		// The mean halves the gain y1 brings, below the MDL bar for 10 instances
		f = new DiscretizeFayyadMulti();
		f.bUseMean = true;
		f.setInputFormat(table(2, atts, rows));
		Filter.useFilter(table(2, atts, rows), f);
		assertNull(f.getCutPoints(0));
	}

	@Test
	public void cmeanFillsWithTheClassMeanOrMode() throws Exception {
		Attribute[] atts = { new Attribute("n"), nominal("s", "u", "v"), nominal("c", "p", "q", "r") };
		Instances train = table(2, atts, new double[][] { { 1, 0, 0 }, { 3, 0, 0 }, { 10, 1, 1 }, { 20, 1, 1 },
				{ 30, 1, 1 }, { M, M, 0 }, { M, M, M } });
		Instances test = table(2, atts, new double[][] { { M, M, 1 }, { M, M, 2 }, { 100, M, 0 } });
		ReplaceMissingValuesCmean f = new ReplaceMissingValuesCmean();
		f.setInputFormat(train);
		train = Filter.useFilter(train, f);
		test = Filter.useFilter(test, f);
		// Class p: mean 2, mode u; class missing: overall mean 12.8 and mode v, the class left missing
		assertEquals("2,u,p", train.instance(5).toString());
		// (1 + 3 + 10 + 20 + 30) / 5 = 12.8. v appears three times against u's two.
		assertEquals("12.8,v,?", train.instance(6).toString());
		// Test rows take the training statistics; class r, never seen in training, takes the overall ones
		assertEquals("20,v,q", test.instance(0).toString());
		assertEquals("12.8,v,r", test.instance(1).toString());
		// A value that is present is kept, even outside the training range.
		assertEquals("100,u,p", test.instance(2).toString());
	}
}
