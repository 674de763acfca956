/*
 * Runs the pair mutual-information job through MainProgram.main, as a user would, and checks the
 * CSV it writes under the name MIpairs__ plus the input file name plus .csv. The first test copies
 * the sample data from the basedir system property into the working directory and runs the job
 * twice, once with the file,dimensions form and once with the bare file name. It checks that both
 * runs write the same rows, with one row per unordered pair of columns. The second test adds a
 * constant column and expects every pair that involves it to get a p-value of exactly 1.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The pair MI job, run as a user starts it, on the sample CSV. */
public class PairMITest {

	@Test
	public void dependentPairGetsHigherMIAndSmallerPValue() throws Exception {
		Files.copy(Paths.get(System.getProperty("basedir"), "data", "sample.csv"), Paths.get("sample.csv"), StandardCopyOption.REPLACE_EXISTING);
		// Removes any output left by an earlier run, so the rows read below come only from this
		// run.
		Files.deleteIfExists(Paths.get("MIpairs__sample.csv.csv"));
		// the real-domain form of the argument (file,dimensions) names the same file
		MainProgram.main(new String[] { "-CalculatePairMI", "-LearningFile", "sample.csv,3" });
		List<String> rowsFromFileAndDimensions = Files.readAllLines(Paths.get("MIpairs__sample.csv.csv"));
		// Keeps the real streams so they can be put back once the second run's console output has
		// been captured.
		PrintStream stdout = System.out, stderr = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		System.setErr(new PrintStream(err));
		MainProgram.main(new String[] { "-CalculatePairMI", "-LearningFile", "sample.csv" });
		System.setOut(stdout);
		System.setErr(stderr);
		// valid arguments: no usage message
		assertTrue(out.toString().contains("Success!"));
		assertFalse(err.toString().contains("Usage"));

		List<String> rows = Files.readAllLines(Paths.get("MIpairs__sample.csv.csv"));
		assertEquals(rows, rowsFromFileAndDimensions);
		assertEquals("VarPair,MI,2NI,pValue", rows.get(0));
		// The sample has 8 columns, which gives 8 * 7 / 2 = 28 unordered pairs, plus the header
		// row, for 29 rows in all.
		assertEquals(1 + 8 * 7 / 2, rows.size());
		Map<String, double[]> pairs = new HashMap<String, double[]>();
		for (String row : rows.subList(1, rows.size())) {
			String[] f = row.split(",");
			double[] v = { Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]) };
			// Each row must have a non-negative MI and a p-value within [0, 1]; the row text is
			// the failure message.
			assertTrue(row, v[0] >= 0 && v[2] >= 0 && v[2] <= 1);
			pairs.put(f[0], v);
		}
		// f1 follows C1; C2 and C3 were drawn independently
		double[] dependent = pairs.get("f1_C1"), independent = pairs.get("C2_C3");
		assertTrue(dependent[0] > 10 * independent[0]);
		assertTrue(dependent[2] < independent[2]);
		// the G statistic is 2N*MI in nats, N the 41 rows where both f1 and C1 are present
		assertEquals(2 * 41 * Math.log(2) * dependent[0], dependent[1], 1e-9);
	}

	@Test
	public void constantAttributeGetsPValueOneAndTheOtherPairsFollow() throws Exception {
		List<String> sample = Files.readAllLines(Paths.get(System.getProperty("basedir"), "data", "sample.csv"));
		StringBuilder csv = new StringBuilder();
		for (String line : sample)
			csv.append(line == sample.get(0) ? "k," : "1,").append(line).append("\n");
		Files.write(Paths.get("constant.csv"), csv.toString().getBytes());
		MainProgram.main(new String[] { "-CalculatePairMI", "-LearningFile", "constant.csv" });

		List<String> rows = Files.readAllLines(Paths.get("MIpairs__constant.csv.csv"));
		// Nine columns give 9 * 8 / 2 = 36 pairs plus the header, for 37 rows.
		assertEquals(1 + 9 * 8 / 2, rows.size());
		// The test expects the 8 rows right after the header to be the pairs of k with each other
		// column.
		for (String row : rows.subList(1, 9))
			assertEquals(row, 1, Double.parseDouble(row.split(",")[3]), 0);
	}
}
