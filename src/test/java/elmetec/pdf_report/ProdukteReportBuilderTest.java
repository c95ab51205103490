/*
 * Tests the product table report. The test builds a headline, a header with only the customer
 * fields set and a table of 70 products whose first description is long. It then saves the PDF and
 * reads page one and page two separately to check the header, the rows, the wrapped description
 * and the page break.
 */
package elmetec.pdf_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wow.report_engine.report_builder.PageLayoutProvider;

public class ProdukteReportBuilderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** the product list shows its header and rows, a long description wrapped, the rows going on on page 2 */
	@Test
	public void productListShowsItsTableRows() throws Exception {
		ProdukteReportBuilder prb = new ProdukteReportBuilder(new PageLayoutProvider());
		prb.appendReportHeadline("Product list");
		AnnahmeKopfdaten k = new AnnahmeKopfdaten();
		k.caption_customerName = "Customer:";
		k.customerName = "Jane Miller";
		prb.appendReportHeader(k);
		Vector<ProductData> products = new Vector<ProductData>();
		products.add(new ProductData("1", "N-001", "Wiper blade set front, long lasting rubber with a coating for all seasons"
				+ " and a quiet wipe at every speed", "19.90"));
		// Together with the long first row these make 70 rows; the test expects them to run onto a
		// second page, with N-070 only there.
		for (int i = 2; i <= 70; i++)
			products.add(new ProductData("" + i, String.format("N-%03d", i), "Part " + i, i + ".00"));
		prb.appendProductTable(new String[] { "Pos", "Number", "Description", "Price" }, products);
		File pdf = new File(tmp.getRoot(), "products.pdf");
		prb.saveToFile(pdf.getPath());

		try (PDDocument doc = Loader.loadPDF(pdf)) {
			assertEquals(2, doc.getNumberOfPages());
			PDFTextStripper stripper = new PDFTextStripper();
			stripper.setEndPage(1);
			String first = stripper.getText(doc);
			for (String s : new String[] { "Product list", "Jane Miller", "Description", "N-001", "19.90", "N-002", "Part 2", "2.00" })
				assertTrue(s, first.contains(s));
			assertFalse(first.contains("N-070"));
			// No extracted line holds both "Wiper" and "every speed", yet the phrase is on page
			// one, so the description has wrapped onto further lines.
			for (String line : first.split("\n"))
				if (line.contains("Wiper"))
					assertFalse(line, line.contains("every speed"));
			assertTrue(first.contains("every speed"));
			// The start page must be set as well, because setEndPage(2) alone would return pages
			// one and two.
			stripper.setStartPage(2);
			stripper.setEndPage(2);
			String second = stripper.getText(doc);
			assertTrue(second.contains("Description") && second.contains("N-070") && second.contains("70.00"));
		}
	}
}
