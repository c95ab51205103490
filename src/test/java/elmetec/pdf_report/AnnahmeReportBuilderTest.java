/*
 * Tests that the checklist report builder writes a PDF whose contents read back with PDFBox. Each
 * test builds the report in a temporary folder, appends report parts in order and saves. It then
 * reloads the file and checks the page count, the extracted text, the fonts, the image resources
 * or the text inside fixed page regions. writePng creates the images that the report calls name,
 * header fills the header captions and values, and mm turns millimetre rectangles into PDF points
 * for region extraction.
 */
package elmetec.pdf_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.PDFTextStripperByArea;
import org.apache.pdfbox.text.TextPosition;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wow.report_engine.report_builder.PageLayoutProvider;

public class AnnahmeReportBuilderTest {

	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards, so the images and
	 * PDFs of one test never reach the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Sets every pixel to one colour and writes a PNG under the given name in the temporary
	 * folder; TYPE_INT_ARGB keeps the colour's alpha.
	 */
	private void writePng(String name, int width, int height, Color color) throws Exception {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				img.setRGB(x, y, color.getRGB());
		ImageIO.write(img, "png", new File(tmp.getRoot(), name));
	}

	private AnnahmeKopfdaten header() {
		AnnahmeKopfdaten k = new AnnahmeKopfdaten();
		k.caption_datum = "Date:"; k.datum = "01.02.2024";
		k.caption_kennzeichen = "Plate:"; k.kennzeichen = "AB-CD 123";
		k.caption_kilometer = "Mileage:"; k.kilometer = "45000";
		k.caption_customerName = "Customer:"; k.customerName = "Jane Miller";
		k.caption_manufacturer = "Make:"; k.manufacturer = "Opel";
		k.caption_model = "Model:"; k.model = "Astra";
		return k;
	}

	/**
	 * A point is 1/72 inch and an inch is 25.4 mm, so f ≈ 2.8346 points per mm; mm(15, 0, 87.5,
	 * 297) gives x ≈ 42.52, width ≈ 248.03 and height ≈ 841.89 points.
	 */
	private static Rectangle2D mm(double x, double y, double w, double h) {
		double f = 72.0 / 25.4;
		return new Rectangle2D.Double(x * f, y * f, w * f, h * f);
	}

	/** every part of a checklist report is in the saved PDF: its texts, the overview and the legend picture */
	@Test
	public void checklistReportReadsBackWithItsTexts() throws Exception {
		// Only the file names matter to the report calls below; the sizes and colours just make
		// valid images.
		writePng("car.png", 40, 20, Color.BLUE);
		writePng("scratch_cb.png", 8, 8, Color.RED);
		writePng("scratch.png", 4, 4, Color.RED);
		AnnahmeReportBuilder arb = new AnnahmeReportBuilder(tmp.getRoot().getPath() + File.separator, new PageLayoutProvider());
		arb.appendReportHeadline("Vehicle check");
		arb.appendReportHeader(header());
		arb.appendStationHeadline("Outside");
		arb.appendSectionHeadline("Tyres", 5);
		// Each flag array has four entries; this row sets the first flag and the next row sets the
		// last.
		arb.appendCheckboxesLineABC("Brakes front", new boolean[] { true, false, false, false });
		arb.appendCheckboxesLineABCSpecial("Tread", "left", new boolean[] { false, false, false, true });
		arb.appendSectionHeadline("Body", 35);
		Vector<LegendData> legend = new Vector<LegendData>();
		legend.add(new LegendData("scratch_cb.png", "Scratch"));
		Vector<MarkerData> markers = new Vector<MarkerData>();
		markers.add(new MarkerData(10, 5, "scratch.png"));
		Vector<AdditionalsData> adds = new Vector<AdditionalsData>();
		adds.add(new AdditionalsData("Replace wiper blades", "12.50", true));
		adds.add(new AdditionalsData("Polish paint", false));
		arb.appendCarsideOverview("car.png", 30, legend, adds, markers);
		Vector<AdditionalsData> more = new Vector<AdditionalsData>();
		more.add(new AdditionalsData("Check lights", false));
		arb.appendAdditionalData(more);
		arb.appendComment(new String[] { "Notes:", "Small dent at the rear door" });
		arb.appendSummenblock("Total", "12.50 EUR");
		arb.appendSignatureBlock("Date", "Signature");
		File pdf = new File(tmp.getRoot(), "checklist.pdf");
		arb.saveToFile(pdf.getPath());

		// All parts must fit on a single page.
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			assertEquals(1, doc.getNumberOfPages());
			final StringBuilder fonts = new StringBuilder();
			// The anonymous stripper records each word with the font of its first glyph as a
			// "word=Font" line and still calls super, so getText returns the full text. The checks
			// below append "\n" to each expected entry, so "=Helvetica" cannot also match a word
			// set in Helvetica-Bold.
			String text = new PDFTextStripper() {
				@Override
				protected void writeString(String word, List<TextPosition> positions) throws IOException {
					fonts.append(word).append('=').append(positions.get(0).getFont().getName()).append('\n');
					super.writeString(word, positions);
				}
			}.getText(doc);
			// header captions bold, values regular
			for (String s : new String[] { "Plate:=Helvetica-Bold", "AB-CD 123=Helvetica", "Customer:=Helvetica-Bold", "Jane Miller=Helvetica" })
				assertTrue(fonts.toString(), fonts.toString().contains(s + "\n"));
			// These are plain substring checks on the whole page text.
			for (String s : new String[] { "Vehicle check", "Plate:", "AB-CD 123", "Jane Miller", "Astra", "Outside",
					"Tyres", "Brakes front", "Tread", "left", "Body", "Scratch", "Replace wiper blades", "12.50",
					"Polish paint", "Check lights", "Notes:", "Small dent at the rear door", "Total", "12.50 EUR",
					"Signature" })
				assertTrue(s, text.contains(s));
			// The loop variable is unused; only the number of XObject names in the page resources
			// is counted.
			int images = 0;
			for (Object name : doc.getPage(0).getResources().getXObjectNames())
				images++;
			assertEquals(2, images);
		}
	}

	/** a long checklist fills the left column, then the right one below the header, then a second page */
	@Test
	public void longChecklistFillsSecondColumnThenSecondPage() throws Exception {
		AnnahmeReportBuilder arb = new AnnahmeReportBuilder(tmp.getRoot().getPath() + File.separator, new PageLayoutProvider());
		arb.appendReportHeadline("Vehicle check");
		arb.appendReportHeader(header());
		// 267 mm of content less 19.14 mm for headline and header hold 49 rows of 5 mm per column
		for (int i = 0; i < 120; i++)
			arb.appendCheckboxesLineABC(String.format("Row %03d", i), new boolean[4]);
		File pdf = new File(tmp.getRoot(), "long.pdf");
		arb.saveToFile(pdf.getPath());

		try (PDDocument doc = Loader.loadPDF(pdf)) {
			// Each page column holds 49 rows, so page one takes 98 rows (000 to 097) and the
			// remaining 22 (098 to 119) land in the left column of page two.
			assertEquals(2, doc.getNumberOfPages());
			PDFTextStripperByArea area = new PDFTextStripperByArea();
			// The left column spans 15 to 102.5 mm and the right column 107.5 to 195 mm, each over
			// the full 297 mm page height.
			area.addRegion("left", mm(15, 0, 87.5, 297));
			area.addRegion("right", mm(107.5, 0, 87.5, 297));
			// This band, 15 to 34 mm from the top of the right column, lies beside the headline
			// and header. With no rows in it, the right column is shown to start at the same
			// height as the left one.
			area.addRegion("rightUnderHeadlineAndHeader", mm(107.5, 15, 87.5, 19));
			area.extractRegions(doc.getPage(0));
			String left = area.getTextForRegion("left");
			String right = area.getTextForRegion("right");
			// The zero padding from %03d keeps the row names from being substrings of each other,
			// so "Row 048" cannot match inside another row name.
			assertTrue(left.contains("Row 000") && left.contains("Row 048") && !left.contains("Row 049"));
			assertTrue(right.contains("Row 049") && right.contains("Row 097") && !right.contains("Row 098"));
			assertFalse(area.getTextForRegion("rightUnderHeadlineAndHeader").contains("Row"));
			// The same regions are reused; extracting from page two replaces the texts taken from
			// page one.
			area.extractRegions(doc.getPage(1));
			assertTrue(area.getTextForRegion("left").contains("Row 098"));
			assertTrue(area.getTextForRegion("left").contains("Row 119"));
		}
	}
}
