import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.BitSet;

import org.junit.Test;

import weka.attributeSelection.ASEvaluation;
import weka.attributeSelection.ASSearch;
import weka.attributeSelection.AttributeSelection;
import weka.attributeSelection.BestFirst;
import weka.attributeSelection.CfsSubsetEval;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

public class FeatureSelectionTest {

	// Binary nominal attributes a0, a1, ... from the given columns
	private static Instances data(int classIndex, int[]... cols) {
		FastVector vals = new FastVector();
		vals.addElement("0");
		vals.addElement("1");
		FastVector atts = new FastVector();
		for (int a = 0; a < cols.length; a++)
			atts.addElement(new Attribute("a" + a, vals));
		Instances data = new Instances("t", atts, 0);
		for (int r = 0; r < cols[0].length; r++) {
			Instance ins = new Instance(cols.length);
			for (int a = 0; a < cols.length; a++)
				ins.setValue((Attribute) atts.elementAt(a), cols[a][r]);
			data.add(ins);
		}
		data.setClassIndex(classIndex);
		return data;
	}

	/**
	 * NOISE takes each value once with each (D0, D1) pair, so it tells nothing of either.
	 */
	static final int[] D0 = {0, 1, 0, 1, 0, 1, 0, 1}, D1 = {0, 0, 1, 1, 0, 0, 1, 1},
			NOISE = {0, 0, 0, 0, 1, 1, 1, 1};

	// f0 = d0, f1 = d1, f2 depends on no dimension; dimensions d0 (class index), d1 last
	static Instances twoDims() {
		// The columns are a0=f0, a1=f1, a2=noise, a3=d0 (the class) and a4=d1.
		return data(3, D0, D1, NOISE, D0, D1);
	}

	private static int[] select(AttributeSelection as, ASEvaluation eval, ASSearch search,
			Instances data) throws Exception {
		as.setEvaluator(eval);
		as.setSearch(search);
		as.SelectAttributes(data);
		// The returned array ends with the class index, hence the trailing 3 in the expectations
		// below.
		return as.selectedAttributes();
	}

	// As multiFSS does: plain BestFirst, the class index appended at the end
	private static int[] selectMulti(int strategy, BestFirst search) throws Exception {
		CfsSubsetEvalMulticlass eval = new CfsSubsetEvalMulticlass();
		eval.setStrategy(strategy);
		return select(new AttributeSelection(), eval, search, twoDims());
	}

	@Test
	public void singleDimensionRulesChooseTheFeatureOfTheirDimension() throws Exception {
		// 0 takes the last dimension, 7 the first
		assertArrayEquals(new int[] {1, 3}, selectMulti(0, new BestFirst()));
		assertArrayEquals(new int[] {0, 3}, selectMulti(7, new BestFirst()));
	}

	@Test
	public void meanRuleKeepsTheFeaturesOfEveryDimensionAndDropsNoise() throws Exception {
		assertArrayEquals(new int[] {0, 1, 3}, selectMulti(3, new BestFirst()));
	}

	@Test
	public void postProcessDropsClassDimensions() throws Exception {
		// The search starts from the subset {d1}, which adds nothing and stays in it
		BestFirst search = new BestFirst();
		// Weka ranges are 1-based, so 5 is a4, the dimension d1.
		search.setStartSet("5");
		assertArrayEquals(new int[] {0, 3}, selectMulti(7, search));
	}

	@Test
	public void bestFirstMultiSearchesOnlyBeforeTheClass() throws Exception {
		// d1 copies the class d0; f0 is d0 with one value flipped
		int[] f0 = D0.clone();
		f0[0] = 1;
		Instances data = data(2, f0, NOISE, D0, D0);
		CfsSubsetEval eval = new CfsSubsetEval();
		eval.setLocallyPredictive(false);
		// The class index 2 comes last. Plain BestFirst picks a3, the copy of the class that sits
		// after it. BestFirstMulti instead settles on a0, before the class.
		assertArrayEquals(new int[] {3, 2}, select(new AttributeSelection(), eval, new BestFirst(), data));
		assertArrayEquals(new int[] {0, 2}, select(new AttributeSelection(), eval, new BestFirstMulti(), data));
	}

	@Test
	public void meritIsTheEvaluatorsMeritOfTheSelectedSubset() throws Exception {
		// a1 copies the class; a0, close to it, is added after the search as locally predictive
		Instances data = data(3, new int[] {0, 1, 0, 1, 0, 1, 1, 1}, D0, NOISE, D0);
		AttributeSelectionMerit as = new AttributeSelectionMerit();
		int[] sel = select(as, new CfsSubsetEval(), new BestFirstMulti(), data);
		CfsSubsetEval fresh = new CfsSubsetEval();
		fresh.buildEvaluator(data);
		BitSet subset = new BitSet();
		// Drops the trailing class index before the subset is evaluated.
		for (int a : Arrays.copyOf(sel, sel.length - 1))
			subset.set(a);
		assertArrayEquals(new int[] {0, 1, 3}, sel);
		assertEquals(fresh.evaluateSubset(subset), as.m_bestMerit, 1e-12);
	}
}
