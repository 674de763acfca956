import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import weka.core.Attribute;
import weka.core.Instances;

/** The real-domain job, run as a user starts it, on the sample CSV (3 class dimensions, C1 missing in 12.5 % of the rows). */
public class RealDomainTest {

	@Test
	public void summaryHoldsABlockPerDimensionCombination() throws Exception {
		// The glob also catches the SummaryVars file read below.
		for (Path old : Files.newDirectoryStream(Paths.get("."), "Summary*__sample.csv_3*.csv"))
			Files.delete(old); // outputs of an earlier run
		Files.copy(Paths.get(System.getProperty("basedir"), "data", "sample.csv"), Paths.get("sample.csv"), StandardCopyOption.REPLACE_EXISTING);
		// 2 missing × 2 discretization × 3 FSS × 2 model strategies = 24 pipelines per
		// combination.
		MainProgram.main(new String[] { "-LearningFile", "sample.csv,3", "-fold", "2", "-repeat", "1",
				"-MissingStrategies", "0,2", "-DiscretStrategies", "1,3", "-FSSStrategies", "0,3,6", "-ModelStrategies", "0,2" });

		List<String> rows = Files.readAllLines(Files.newDirectoryStream(Paths.get("."), "Summary__sample.csv_3*.csv").iterator().next());
		// the 4 combinations of two or more of the 3 dimensions, each a header, a unidimensional row and 24 pipelines
		assertEquals(4 * (2 + 24), rows.size());
		List<String> header = null;
		for (String row : rows) {
			List<String> f = Arrays.asList(row.split(","));
			if (row.startsWith("Database:")) {
				header = f;
				continue;
			}
			for (String cell : f)
				if (cell.endsWith(" Acc")) {
					double acc = Double.parseDouble(cell.substring(0, cell.indexOf('(')));
					assertTrue(row, acc >= 0 && acc <= 100);
				}
			// Field 4 names the model.
			if (f.get(4).equals("naiveBayesUnidim"))
				for (String stat : f.subList(header.indexOf("ClassInteraction"), f.size()))
					assertTrue(row, Double.isFinite(Double.parseDouble(stat)));
			else if (header.get(0).equals("Database:0") && !f.get(3).equals("CFSmean")) {
				// all three dimensions: FSS 0 keeps C3's one feature (f3), 6 the empty intersection
				int iNumFeatures = Integer.parseInt(f.get(header.indexOf("NumFeatures")));
				assertEquals(row, f.get(3).startsWith("0.") ? 1 : 0, iNumFeatures);
			}
		}

		// MIDindiv labels (Less_a;a__b;More_b) follow the merged cut points of all dimensions in order
		String vars = new String(Files.readAllBytes(Files.newDirectoryStream(Paths.get("."), "SummaryVars__sample.csv_3*.csv").iterator().next()));
		Matcher labels = Pattern.compile("\\((Less_[^)]*)\\)").matcher(vars);
		int iChecked = 0;
		for (; labels.find(); iChecked++) {
			double previous = Double.NEGATIVE_INFINITY;
			// Less_a;a__b;More_b becomes a, a, b, b. Repeated points are allowed, so the check is
			// ≥.
			for (String point : labels.group(1).replaceAll("Less_|More_", "").split("__|;")) {
				assertTrue(labels.group(1), Double.parseDouble(point) >= previous);
				previous = Double.parseDouble(point);
			}
		}
		// Without this check, a file with no labels would pass.
		assertTrue(iChecked > 0);
	}

	@Test
	public void unidimensionalJointAccuracyPairsEachRowsPredictions() throws Exception {
		// f1 gives C1 and f2 gives C2, except in the first 16 of 80 rows, where both point the wrong way
		StringBuilder csv = new StringBuilder("f1,f2,C1,C2\n");
		for (int i = 0; i < 80; i++) {
			// C1 comes from i%2 and C2 from i/2%2. Each feature lies in 0..6 for one class value
			// and in 10..16 for the other.
			int a = i % 2, x = i / 2 % 2, flip = i < 16 ? 1 : 0;
			csv.append(((a ^ flip) * 10 + i % 7) + "," + ((x ^ flip) * 10 + i % 5) + "," + "ab".charAt(a) + "," + "xy".charAt(x) + "\n");
		}
		// Two class dimensions, five folds.
		for (String row : summaryOfOnePipeline("two.csv", csv, 2, 5))
			if (row.contains("naiveBayesUnidim")) {
				// each dimension errs on the same 16 rows, so both are right on the other 64
				String[] f = row.split(",");
				// 64 / 80 = 80.0 %.
				for (int i : new int[] { 5, 7, 11 })
					assertTrue(row, f[i].startsWith("80.0("));
			}
	}

	@Test
	public void perDimensionImputationUsesEachDimensionsOwnClass() throws Exception {
		// y is 100 with C1 = a and 200 with C1 = b, whatever C2; the last row misses y
		Attribute[] atts = { new Attribute("x"), new Attribute("y"), FiltersTest.nominal("C1", "a", "b"), FiltersTest.nominal("C2", "x", "y") };
		Instances data = FiltersTest.table(3, atts, new double[][] { { 1, 100, 0, 0 }, { 2, 100, 0, 1 }, { 3, 200, 1, 0 }, { 4, 200, 1, 1 },
				{ 5, FiltersTest.M, 0, 0 } });
		// setAccessible lets the test reach these members whatever their access. Both are set to 2
		// before the call.
		for (String name : new String[] { "NumDimensions", "m_NumAtributes" }) {
			Field field = MainProgram.class.getDeclaredField(name);
			field.setAccessible(true);
			field.setInt(null, 2);
		}
		Method impute = MainProgram.class.getDeclaredMethod("CMeanIndivualDimensionMean", TrainTestPair.class);
		impute.setAccessible(true);
		// No test set is passed.
		TrainTestPair imputed = (TrainTestPair) impute.invoke(null, new TrainTestPair(data, null));
		// the mean of the means of y given C1 = a (100) and given C2 = x (150)
		assertEquals(125, imputed.insTrain.instance(4).value(1), 1e-9);
	}

	@Test
	public void featureRelevanceDoesNotDependOnTheOrderOfTheClassColumns() throws Exception {
		// f1 follows C1 (2 values), f2 follows C2 (4 values), f3 is noise, C3 has 3 values; order1 lists the classes C2,C3,C1
		double[] relevance = new double[2];
		for (int iOrder = 0; iOrder < 2; iOrder++) {
			StringBuilder csv = new StringBuilder(iOrder == 0 ? "f1,f2,f3,C1,C2,C3\n" : "f1,f2,f3,C2,C3,C1\n");
			for (int i = 0; i < 60; i++) {
				// In 60 rows, C3 = i/8%3 cycles every 24 rows.
				char[] c = { "ab".charAt(i % 2), "abcd".charAt(i / 2 % 4), "abc".charAt(i / 8 % 3) };
				csv.append((i % 2 * 10 + i % 7) + "," + (i / 2 % 4 * 10 + i % 5) + "," + i % 11 + ",");
				// The second file holds the same values, with the class columns rotated.
				csv.append(iOrder == 0 ? c[0] + "," + c[1] + "," + c[2] : c[1] + "," + c[2] + "," + c[0]).append("\n");
			}
			List<String> rows = summaryOfOnePipeline("order" + iOrder + ".csv", csv, 3, 2);
			// the first block evaluates all three dimensions
			relevance[iOrder] = Double.parseDouble(rows.get(1).split(",")[Arrays.asList(rows.get(0).split(",")).indexOf("FeatureRelevance")]);
		}
		assertEquals(relevance[0], relevance[1], 1e-9);
	}

	/** Writes csv to the file name, runs the real-domain job on it with one pipeline and returns the rows of its Summary file. */
	static List<String> summaryOfOnePipeline(String name, CharSequence csv, int iDims, int iFolds) throws Exception {
		Files.write(Paths.get(name), csv.toString().getBytes());
		// Earlier outputs of the same name and dimension count are removed, so the next() call at
		// the end finds this run's file.
		for (Path old : Files.newDirectoryStream(Paths.get("."), "Summary*__" + name + "_" + iDims + "*.csv"))
			Files.delete(old); // outputs of an earlier run
		// One pipeline: missing 0, discretization 0, FSS 3, and the models the job uses when
		// ModelStrategies is not given.
		MainProgram.main(new String[] { "-LearningFile", name + "," + iDims, "-fold", String.valueOf(iFolds), "-repeat", "1",
				"-MissingStrategies", "0", "-DiscretStrategies", "0", "-FSSStrategies", "3" });
		return Files.readAllLines(Files.newDirectoryStream(Paths.get("."), "Summary__" + name + "_" + iDims + "*.csv").iterator().next());
	}
}
