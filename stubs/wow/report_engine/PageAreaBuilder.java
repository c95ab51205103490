// Working replacement for the maker's report engine (wow.report_engine), which hands its drawing on
// to Apache PDFBox: draws onto the current page of a report's PDF document. All coordinates and
// sizes are in millimetres, y growing upward from the bottom edge of the page.
package wow.report_engine;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Matrix;

import wow.report_engine.fontmetrics.ReportFontMetrics;
import wow.report_engine.raw_enums.AlignmentHorizontal;
import wow.report_engine.raw_enums.LineCap;
import wow.report_engine.raw_enums.LineJoin;
import wow.report_engine.raw_enums.ReportFont;
import wow.report_engine.raw_structs.PathDefinition;

public class PageAreaBuilder
{
	private static final float POINTS_PER_MM = (float)(72.0 / 25.4);
	
	private PDDocument document;
	private PDPageContentStream stream;
	// Bitmaps and fonts belong to the document, so an id registered on one page is drawn on any.
	private Vector<PDImageXObject> bitmaps = new Vector<PDImageXObject>();
	private Hashtable<ReportFont,PDType1Font> fonts = new Hashtable<ReportFont,PDType1Font>();
	
	private ReportFont font;
	private double font_size;
	private Stack<ReportFont> font_stack = new Stack<ReportFont>();
	private Stack<Double> font_size_stack = new Stack<Double>();
	
	public PageAreaBuilder(PDDocument document)
	{
		this.document = document;
	}
	
	// An IOException of a PDFBox step goes on as an UncheckedIOException: the builders' calls
	// declare no checked exception.
	private interface PdfStep
	{
		void run() throws IOException;
	}
	
	private static void run(PdfStep step)
	{
		try
		{
			step.run();
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
	
	public static double pointToMM(double points)
	{
		return points * 25.4 / 72.0;
	}
	
	/** Starts drawing onto pdf_page; user space is scaled so that one unit is one millimetre. */
	public void beginPage(PDPage pdf_page)
	{
		run(() -> {
			stream = new PDPageContentStream(document, pdf_page);
			stream.transform(Matrix.getScaleInstance(POINTS_PER_MM, POINTS_PER_MM));
		});
		font = ReportFont.Arial;
		font_size = pointToMM(10.0);
		font_stack.clear();
		font_size_stack.clear();
	}
	
	public void endPage()
	{
		run(() -> stream.close());
	}
	
	public void saveGraphicsState()
	{
		run(() -> stream.saveGraphicsState());
		font_stack.push(font);
		font_size_stack.push(font_size);
	}
	
	public void restoreGraphicsState()
	{
		run(() -> stream.restoreGraphicsState());
		font = font_stack.pop();
		font_size = font_size_stack.pop();
	}
	
	/** The fill colour also colours text. */
	public void setFillColor(Color color)
	{
		run(() -> stream.setNonStrokingColor(color));
	}
	
	public void setStrokeColor(Color color)
	{
		run(() -> stream.setStrokingColor(color));
	}
	
	public void setLineWidth(double width)
	{
		run(() -> stream.setLineWidth((float)width));
	}
	
	public void setLineCap(LineCap cap)
	{
		run(() -> stream.setLineCapStyle(cap.pdf_style));
	}
	
	public void setLineJoin(LineJoin join)
	{
		run(() -> stream.setLineJoinStyle(join.pdf_style));
	}
	
	public void transformTranslate(double x, double y)
	{
		run(() -> stream.transform(Matrix.getTranslateInstance((float)x, (float)y)));
	}
	
	public void transformScale(double x, double y)
	{
		run(() -> stream.transform(Matrix.getScaleInstance((float)x, (float)y)));
	}
	
	/** The rectangle spans x..x+width and y..y+height; a negative height reaches down from y. */
	public void drawRectangle(double x, double y, double width, double height, boolean stroke, boolean fill)
	{
		if(!stroke && !fill)
			return;
		run(() -> {
			stream.addRect((float)x, (float)y, (float)width, (float)height);
			paint(stroke, fill);
		});
	}
	
	public void drawPath(PathDefinition path, boolean stroke, boolean fill)
	{
		if(!stroke && !fill)
			return;
		run(() -> {
			for(double[] step : path.steps)
			{
				if(step[0] == PathDefinition.MOVE_TO)
					stream.moveTo((float)step[1], (float)step[2]);
				else
					stream.lineTo((float)step[1], (float)step[2]);
			}
			paint(stroke, fill);
		});
	}
	
	private void paint(boolean stroke, boolean fill) throws IOException
	{
		if(stroke && fill)
			stream.fillAndStroke();
		else if(fill)
			stream.fill();
		else
			stream.stroke();
	}
	
	/** Sets the font for the following texts; size is the font size in mm. */
	public void setFontMetric(ReportFont font, double size)
	{
		this.font = font;
		this.font_size = size;
	}
	
	public void drawText(double x, double y, String text)
	{
		drawText(x, y, AlignmentHorizontal.Left, text);
	}
	
	/** y is the baseline; x is the left end, the middle or the right end of the text. */
	public void drawText(double x, double y, AlignmentHorizontal alignment, String text)
	{
		if(text == null || text.length() == 0)
			return;
		double advance = ReportFontMetrics.getInstance().getStringAdvance(text, font, font_size);
		double shift = 0.0;
		if(alignment == AlignmentHorizontal.Center)
			shift = advance / 2.0;
		else if(alignment == AlignmentHorizontal.Right)
			shift = advance;
		float left = (float)(x - shift);
		run(() -> {
			stream.beginText();
			stream.setFont(getFont(font), (float)font_size);
			stream.newLineAtOffset(left, (float)y);
			stream.showText(text);
			stream.endText();
		});
	}
	
	private PDType1Font getFont(ReportFont font)
	{
		PDType1Font pdf_font = fonts.get(font);
		if(pdf_font == null)
		{
			pdf_font = new PDType1Font(font.pdf_font);
			fonts.put(font, pdf_font);
		}
		return pdf_font;
	}
	
	/**
	 * Adds the image to the document once and returns the id drawBitmap takes, on this page or any
	 * later one. With jpeg the image is stored JPEG compressed, else lossless.
	 */
	public int registerBitmap(BufferedImage image, boolean jpeg)
	{
		run(() -> {
			if(jpeg)
				bitmaps.add(JPEGFactory.createFromImage(document, image));
			else
				bitmaps.add(LosslessFactory.createFromImage(document, image));
		});
		return bitmaps.size();
	}
	
	/** Draws a registered bitmap with its top left corner at (x, y), scaled to width x height. */
	public void drawBitmap(double x, double y, double width, double height, int id)
	{
		run(() -> stream.drawImage(bitmaps.get(id - 1), (float)x, (float)(y - height), (float)width, (float)height));
	}
}
