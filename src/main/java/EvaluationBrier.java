import weka.classifiers.Classifier;
import weka.classifiers.Evaluation;
import weka.classifiers.evaluation.NominalPrediction;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

/**
 * Weka's Evaluation plus the list of nominal predictions and the Brier score.
 */
public class EvaluationBrier extends Evaluation {

	public FastVector m_Predictions = new FastVector();	// NominalPrediction per instance evaluated

	public EvaluationBrier(Instances data) throws Exception {
		super(data);
	}

	// evaluateModel and crossValidateModel record every prediction through here,
	// in Evaluation's own list (public through predictions())
	public double evaluateModelOnceAndRecordPrediction(Classifier classifier, Instance instance) throws Exception {
		double pred = super.evaluateModelOnceAndRecordPrediction(classifier, instance);
		m_Predictions = predictions();
		return pred;
	}

	/** Sum over predictions of sum over classes (p_c - y_c)^2, divided by 2N. */
	public double BrierScore() {
		double bs = 0;
		for (int i = 0; i < m_Predictions.size(); i++) {
			NominalPrediction p = (NominalPrediction) m_Predictions.elementAt(i);
			double[] dist = p.distribution();
			for (int c = 0; c < dist.length; c++)
				bs += Math.pow(dist[c] - (p.actual() == c ? 1 : 0), 2);
		}
		return bs / (2 * m_Predictions.size());
	}
}
