import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** The artificial-database job, run as a user starts it. */
public class ArtificialDBsTest {

	@Test
	public void writesARowPerDatabaseMatchingItsNetwork() throws Exception {
		// The glob removes every earlier job file, whatever its date, so exactly one
		// ArtificialDBs_ file can be found below.
		for (Path old : Files.newDirectoryStream(Paths.get("."), "{ArtificialDBs_,Summary__}*.csv"))
			Files.delete(old); // outputs of an earlier run
		// Two databases, and two models (ModelStrategies 0,1), which is why each combination below
		// gives two Acc_ rows.
		MainProgram.main(new String[] { "-GenerateArtificial", "-NumArtificialDB", "2", "-fold", "2", "-repeat", "1", "-SaveArtificialDBs",
				"-MissingStrategies", "0", "-DiscretStrategies", "0,1", "-FSSStrategies", "3", "-ModelStrategies", "0,1" });

		List<Path> files = new ArrayList<Path>();
		Files.newDirectoryStream(Paths.get("."), "ArtificialDBs_*.csv").forEach(files::add);
		assertEquals(1, files.size());
		// ArtificialDBs_<year>_<month>_<day of month>_<time>.csv
		assertEquals(String.valueOf(LocalDate.now().getDayOfMonth()), files.get(0).getFileName().toString().split("_")[3]);
		// every output file is closed when the job ends
		for (File fd : new File("/proc/self/fd").listFiles())
			assertFalse(fd.getCanonicalPath(), fd.getCanonicalPath().startsWith(new File(".").getCanonicalPath() + File.separator));
		List<String> rows = Files.readAllLines(files.get(0));
		List<String> header = Arrays.asList(rows.get(0).split(","));
		// A header plus one row per generated database.
		assertEquals(3, rows.size());
		int iAccRows = 0;
		for (int iDB = 0; iDB < 2; iDB++) {
			String[] f = rows.get(iDB + 1).split(",");
			assertEquals(header.size(), f.length);
			assertEquals(String.valueOf(iDB), f[0]);
			for (int i = 1; i <= 6; i++)
				assertTrue(rows.get(iDB + 1), Double.isFinite(Double.parseDouble(f[i])));
			int iDims = Integer.parseInt(f[header.indexOf("NumClassVariables")]);
			int iPredictors = Integer.parseInt(f[header.indexOf("NumPredictors")]);
			int iLinks = Integer.parseInt(f[header.indexOf("NumLinksC_C")]) + Integer.parseInt(f[header.indexOf("NumLinksC_F")])
					+ Integer.parseInt(f[header.indexOf("NumLinksF_F")]);
			assertEquals(iLinks, Integer.parseInt(f[header.indexOf("LinksTotal")]));
			for (int iCases : new int[] { 25, 50, 100 }) {
				// The file name holds the database index behind six zeros, so it matches only
				// while iDB stays below 10.
				List<String> db = Files.readAllLines(Paths.get("ADB_000000" + iDB + "_" + iCases + ".csv"));
				assertEquals(iCases + 1, db.size());
				List<String> columns = Arrays.asList(db.get(0).split(","));
				assertEquals(iDims + iPredictors, columns.size());
				// Predictor columns come first, then the class columns, whose names start with C.
				assertTrue(columns.get(iPredictors).startsWith("C"));
			}
			// a row of Acc_ per combination of two or more dimensions and per model
			iAccRows += ((1 << iDims) - 1 - iDims) * 2;
		}
		List<String> acc = Files.readAllLines(Paths.get("Acc_" + files.get(0).getFileName()));
		assertEquals(1 + iAccRows, acc.size());
		List<String> bsAll = Files.readAllLines(Paths.get("BSall_" + files.get(0).getFileName()));
		// BSall_ rows have as many columns as the Acc_ header.
		for (String row : bsAll.subList(1, bsAll.size()))
			assertEquals(row, acc.get(0).split(",").length, row.split(",").length);
		for (String row : acc.subList(1, acc.size())) {
			// a score per strategy and pipeline, for each model
			assertEquals(acc.get(0).split(",").length, row.split(",").length);
			for (String score : row.split(","))
				assertTrue(row, Double.parseDouble(score) >= 0 && Double.parseDouble(score) <= 100);
		}
		// the best Brier score of a strategy is the lowest one: none above a pipeline of its row that uses it
		List<String> bs = Files.readAllLines(Paths.get("BS_" + files.get(0).getFileName()));
		for (String row : bs.subList(1, bs.size())) {
			double[] d = Arrays.stream(row.split(",")).mapToDouble(Double::parseDouble).toArray();
			double min = Math.min(d[4], d[5]); // NI_MIDcart_CFSmean, NI_MIDindiv_CFSmean
			// The 0.005 margin on d[0] covers the rounding of the printed scores.
			assertTrue(row, d[0] <= min + 0.005 && d[1] <= d[4] && d[2] <= d[5] && d[3] <= min);
		}
		// each combination of a database evaluates its own set of class dimensions, and the
		// pipeline columns of Acc_ hold the mean accuracy of that combination and model
		Set<String> combinations = new HashSet<String>();
		List<String> summaryHeader = null;
		int iPipeline = 0;
		for (String row : Files.readAllLines(Files.newDirectoryStream(Paths.get("."), "Summary__*.csv").iterator().next())) {
			List<String> f = Arrays.asList(row.split(","));
			if (row.startsWith("Database:")) {
				// The regex keeps only the Database field and the fields that start with Acc_; add
				// returns false on a repeated combination.
				assertTrue(row, combinations.add(row.replaceAll(",(?!Acc_)[^,]*", "")));
				summaryHeader = f;
			} else if (!f.get(4).equals("naiveBayesUnidim")) {
				String mean = f.get(summaryHeader.indexOf("Acc_MeanDimensions"));
				// Pipeline n maps to Acc_ row 1 + n/2 and column 4 + n%2: pipelines 0 and 1 go to
				// row 1, columns 4 and 5. The 0.006 margin covers two rounded values.
				assertEquals(row, Double.parseDouble(mean.substring(0, mean.indexOf('('))), Double.parseDouble(acc.get(1 + iPipeline / 2).split(",")[4 + iPipeline % 2]), 0.006);
				iPipeline++;
			}
		}
		// Each combination has one Acc_ row per model, hence half.
		assertEquals(iAccRows / 2, combinations.size());
		assertEquals(2 * iAccRows, iPipeline);
	}
}
