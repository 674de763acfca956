import weka.attributeSelection.ASEvaluation;
import weka.attributeSelection.BestFirst;
import weka.core.Instances;

/**
 * Weka's best-first search over the attributes before the class index only,
 * so the class dimensions that follow it never enter a subset.
 */
public class BestFirstMulti extends BestFirst {

	public int[] search(ASEvaluation eval, Instances data) throws Exception {
		// BestFirst reads only the number of attributes and the class index:
		// hand it a header without the attributes after the class
		Instances header = new Instances(data, 0);
		for (int i = header.numAttributes() - 1; i > header.classIndex(); i--)
			header.deleteAttributeAt(i);
		return super.search(eval, header);
	}
}
