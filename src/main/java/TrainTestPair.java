import weka.core.Instances;

/** A training set and the test set that goes with it (one fold). */
public class TrainTestPair {
	public Instances insTrain, insTest;

	public TrainTestPair(Instances train, Instances test) {
		insTrain = train;
		insTest = test;
	}
}
