import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;

import weka.classifiers.Classifier;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;

public class ClassifiersTest {

	private static final double EPS = 1e-9;

	/**
	 * Tests change these statics, and every later MultiBN_MOP reads them. Resetting them here
	 * keeps the results independent of test order.
	 */
	@Before
	public void resetStatics() {
		MultiBN_MOP.bPruneMI = false;
		MultiBN_MOP.MITreshold = 0.1;
		MultiBN_MOP.iNMaxParents = 0;
	}

	// Nominal attributes with cards[a] values; rows of value indices, -1 missing
	private static Instances data(int[] cards, int classIndex, int[]... rows) {
		// A value of -1 is never set, and a new Instance(n) starts with all values missing.
		FastVector atts = new FastVector();
		for (int a = 0; a < cards.length; a++) {
			FastVector vals = new FastVector();
			for (int v = 0; v < cards[a]; v++)
				vals.addElement("v" + v);
			atts.addElement(new Attribute("a" + a, vals));
		}
		Instances d = new Instances("t", atts, rows.length);
		d.setClassIndex(classIndex);
		for (int[] r : rows) {
			Instance in = new Instance(cards.length);
			in.setDataset(d);
			for (int a = 0; a < r.length; a++)
				if (r[a] >= 0) in.setValue(a, r[a]);
			d.add(in);
		}
		return d;
	}

	@Test
	public void jointIndexFirstDimensionMostSignificant() throws Exception {
		// feature x, dimensions c1 (2 values), c2 (3 values); (c1=1,c2=0) is index 1*3+0 = 3
		int[] cards = {2, 2, 3};
		NaiveBayesMulti nb = new NaiveBayesMulti();
		nb.setNumDimensions(2);
		nb.buildClassifier(data(cards, 1, new int[] {0, 1, 0}, new int[] {0, 1, 0}, new int[] {0, 1, 0},
				new int[] {0, 1, 0}, new int[] {0, 1, 0}, new int[] {1, 0, 1}));
		double[] p = nb.distributionForInstanceJoint(data(cards, 1, new int[] {0, -1, -1}).instance(0));
		// prior (5+1)/(6+6) * P(x=0) (5+1)/(5+2) = 3/7; index 1: 2/12 * 1/3; four others: 1/12 * 1/2
		assertEquals(27.0 / 41, p[3], EPS);
		// 2 × 3 joint configurations of c1 and c2.
		assertEquals(6, p.length);
		assertEquals(1.0, Utils.sum(p), EPS);
	}

	@Test
	public void distributionOfDimensionAtClassIndexGivenOthers() throws Exception {
		// feature x, dimensions c1, c2; joint counts (0,0):3 (0,1):1 (1,1):3
		int[] cards = {2, 2, 2};
		NaiveBayesMulti nb = new NaiveBayesMulti();
		nb.setNumDimensions(2);
		nb.buildClassifier(data(cards, 1, new int[] {0, 0, 0}, new int[] {0, 0, 0}, new int[] {0, 0, 0},
				new int[] {0, 0, 1}, new int[] {1, 1, 1}, new int[] {1, 1, 1}, new int[] {1, 1, 1}));
		// ask c2 (class index 2); x missing, so the Laplace joint prior alone: (n+1)/(7+4)
		Instances q = data(cards, 2, new int[] {-1, 0, -1}, new int[] {-1, 1, -1});
		// For c1=0 the counts are (0,0):3+1 and (0,1):1+1, giving 4/6 and 2/6. For c1=1 they are
		// (1,0):0+1 and (1,1):3+1, giving 1/5 and 4/5.
		assertArrayEquals(new double[] {4.0 / 6, 2.0 / 6}, nb.distributionForInstance(q.instance(0)), EPS);
		assertArrayEquals(new double[] {1.0 / 5, 4.0 / 5}, nb.distributionForInstance(q.instance(1)), EPS);
	}

	@Test
	public void pruningRemovesDimensionIndependentOfFeature() throws Exception {
		// x depends on c1 (MI 0.19 bits) and not on c2 (MI 0), but P(x|c1,c2) varies with c2
		int[] cards = {2, 2, 2};
		Instances train = data(cards, 1, new int[] {0, 0, 0}, new int[] {0, 0, 0}, new int[] {0, 0, 1},
				new int[] {1, 0, 1}, new int[] {1, 1, 0}, new int[] {1, 1, 0}, new int[] {1, 1, 1}, new int[] {0, 1, 1});
		Instance q = data(cards, 2, new int[] {0, 0, -1}).instance(0);
		MultiBN_MOP full = new MultiBN_MOP();
		full.buildClassifier(train);
		// P(x=0|c1=0,c2) = 3/4 and 2/4, uniform prior of c2
		assertArrayEquals(new double[] {0.6, 0.4}, full.distributionForInstance(q), EPS);
		MultiBN_MOP.bPruneMI = true;
		MultiBN_MOP pruned = new MultiBN_MOP();
		pruned.buildClassifier(train);
		// x without parent c2: c2 keeps its prior
		assertArrayEquals(new double[] {0.5, 0.5}, pruned.distributionForInstance(q), EPS);
	}

	@Test
	public void featureParentCapturesXor() throws Exception {
		// c = x1 XOR x2, each feature alone independent of c
		int[] cards = {2, 2, 2};
		Instances train = data(cards, 2, new int[] {0, 0, 0}, new int[] {0, 0, 0}, new int[] {1, 1, 0},
				new int[] {1, 1, 0}, new int[] {0, 1, 1}, new int[] {0, 1, 1}, new int[] {1, 0, 1}, new int[] {1, 0, 1});
		Instance q = data(cards, 2, new int[] {0, 0, -1}).instance(0);
		MultiBN_MOP naive = new MultiBN_MOP();
		naive.buildClassifier(train);
		// Each feature alone has P(x|c) = 1/2 for either c, so the product is flat.
		assertArrayEquals(new double[] {0.5, 0.5}, naive.distributionForInstanceJoint(q), EPS);
		MultiBN_MOP.iNMaxParents = 1;
		MultiBN_MOP tan = new MultiBN_MOP();
		tan.buildClassifier(train);
		// x2 with parent x1: P(x2=0|x1=0,c=0) = 3/4, P(x2=0|x1=0,c=1) = 1/4
		assertArrayEquals(new double[] {0.75, 0.25}, tan.distributionForInstanceJoint(q), EPS);
	}

	// Always predicts (0.7, 0.3)
	public static class Fixed extends Classifier {
		public void buildClassifier(Instances data) {
		}

		public double[] distributionForInstance(Instance inst) {
			return new double[] {0.7, 0.3};
		}
	}

	@Test
	public void brierScoreOfCrossValidation() throws Exception {
		Instances d = data(new int[] {2}, 0, new int[] {0}, new int[] {0}, new int[] {1}, new int[] {1});
		EvaluationBrier eval = new EvaluationBrier(d);
		eval.crossValidateModel(new Fixed(), d, 2, new Random(1));
		// one prediction per instance; class 0: 0.3^2 + 0.3^2 = 0.18, class 1: 0.7^2 + 0.7^2 = 0.98
		assertEquals(4, eval.m_Predictions.size());
		// The squared errors are summed and divided by 2 class values × 4 predictions: 2.32 / 8 =
		// 0.29.
		assertEquals((2 * 0.18 + 2 * 0.98) / (2 * 4), eval.BrierScore(), EPS);
		// It always picks class 0, so it is right on the 2 class-0 instances.
		assertEquals(50.0, eval.pctCorrect(), EPS);
	}
}
