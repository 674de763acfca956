import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The real-domain job, run as a user starts it, on the sample CSV (3 class dimensions, C1 missing in 12.5 % of the rows). */
public class RealDomainTest {

	@Test
	public void summaryHoldsABlockPerDimensionCombination() throws Exception {
		for (Path old : Files.newDirectoryStream(Paths.get("."), "Summary*__sample.csv_3*.csv"))
			Files.delete(old); // outputs of an earlier run
		Files.copy(Paths.get(System.getProperty("basedir"), "data", "sample.csv"), Paths.get("sample.csv"), StandardCopyOption.REPLACE_EXISTING);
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
			for (String point : labels.group(1).replaceAll("Less_|More_", "").split("__|;")) {
				assertTrue(labels.group(1), Double.parseDouble(point) >= previous);
				previous = Double.parseDouble(point);
			}
		}
		assertTrue(iChecked > 0);
	}
}
