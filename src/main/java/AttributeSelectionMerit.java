import java.util.BitSet;

import weka.attributeSelection.ASEvaluation;
import weka.attributeSelection.AttributeSelection;
import weka.attributeSelection.SubsetEvaluator;
import weka.core.Instances;

/** Weka's AttributeSelection that also keeps the merit of the selected subset. */
public class AttributeSelectionMerit extends AttributeSelection {

	/** Merit the subset evaluator gives the selected subset. */
	public double m_bestMerit;
	private ASEvaluation m_Eval;

	public void setEvaluator(ASEvaluation evaluator) {
		super.setEvaluator(evaluator);
		m_Eval = evaluator;
	}

	public void SelectAttributes(Instances data) throws Exception {
		super.SelectAttributes(data);
		// The selection ends with the class index, which is no feature
		BitSet subset = new BitSet();
		for (int a : selectedAttributes())
			subset.set(a);
		subset.clear(data.classIndex());
		// The search has already scored this subset, so the evaluator still has
		// every correlation it needs (CfsSubsetEval keeps them after clean())
		m_bestMerit = ((SubsetEvaluator) m_Eval).evaluateSubset(subset);
	}
}
