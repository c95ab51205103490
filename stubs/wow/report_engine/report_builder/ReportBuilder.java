// Working replacement for the maker's report engine (wow.report_engine), which hands its drawing on
// to Apache PDFBox: builds a report page by page into a PDF document and saves it to a file.
// printpos_y is the print position in mm above the bottom of the content area: it starts at the
// content height on every page and runs down to 0.
package wow.report_engine.report_builder;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import wow.report_engine.PageAreaBuilder;
import wow.report_engine.raw_enums.AlignmentHorizontal;
import wow.report_engine.raw_enums.ReportFont;
import wow.report_engine.structs.TableData;

public class ReportBuilder
{
	private static final float POINTS_PER_MM = (float)(72.0 / 25.4);
	
	protected PageLayoutProvider layout;
	protected PageAreaBuilder page;
	protected double printpos_y;
	
	private PDDocument document;
	private String document_title;
	private int page_no;
	
	/** document_title is written into the PDF's document information unless it is null. */
	public ReportBuilder(PageLayoutProvider layoutProvider, String document_title)
	{
		this.layout = layoutProvider;
		this.document_title = document_title;
		document = new PDDocument();
		page = new PageAreaBuilder(document);
		page_no = 1;
		page.beginPage(addPdfPage());
		printposHome();
	}
	
	private PDPage addPdfPage()
	{
		PDPage pdf_page = new PDPage(new PDRectangle((float)layout.pageWidth * POINTS_PER_MM, (float)layout.pageHeight * POINTS_PER_MM));
		document.addPage(pdf_page);
		return pdf_page;
	}
	
	/** Called when page page_no (2, 3, ...) has been started; moves the print position to its top. */
	public void prepareNextPage(int page_no)
	{
		printposHome();
	}
	
	public void nextPage()
	{
		page.endPage();
		page.beginPage(addPdfPage());
		page_no++;
		prepareNextPage(page_no);
	}
	
	public void printposHome()
	{
		printpos_y = layout.contentHeight;
	}
	
	/** The height left between the print position and the bottom of the content area. */
	public double getSpaceOnPage()
	{
		return printpos_y;
	}
	
	/** The print position above the bottom of the content area; add layout.contentY for the page. */
	public double getPositionOnPage()
	{
		return printpos_y;
	}
	
	public void appendSpace(double space)
	{
		printpos_y -= space;
	}
	
	/**
	 * Draws the table laid out by TableData.calculateSize across the content width at the print
	 * position: the header row, then the rows. A row that does not fit starts a new page, which
	 * begins with the header row again.
	 */
	public void appendTable(TableData t)
	{
		double size = PageAreaBuilder.pointToMM(t.font_size_pt);
		boolean header_drawn = false;
		int n = 0;
		do
		{
			double row_height = n < t.row_lines.size() ? t.row_heights.get(n) : 0.0;
			double needed_space = row_height + (header_drawn ? 0.0 : t.header_height);
			if(getSpaceOnPage() < needed_space && printpos_y < layout.contentHeight)
			{
				nextPage();
				header_drawn = false;
			}
			if(!header_drawn)
			{
				drawTableRow(t, t.header_lines, t.header_height, t.header_font, size, t.header_background);
				header_drawn = true;
			}
			if(n < t.row_lines.size())
				drawTableRow(t, t.row_lines.get(n), row_height, t.font, size, null);
			n++;
		}
		while(n < t.row_lines.size());
	}
	
	private void drawTableRow(TableData t, String[][] cells, double height, ReportFont font, double size, Color background)
	{
		double pos_y = getPositionOnPage() + layout.contentY;
		double pos_x = layout.contentX;
		page.saveGraphicsState();
		page.setLineWidth(0.1);
		page.setFontMetric(font, size);
		for(int c=0;c<cells.length;c++)
		{
			double width = t.col_widths[c];
			if(background != null)
			{
				page.saveGraphicsState();
				page.setFillColor(background);
				page.drawRectangle(pos_x, pos_y, width, -height, false, true);
				page.restoreGraphicsState();
			}
			page.drawRectangle(pos_x, pos_y, width, -height, true, false);
			
			double text_x = pos_x + TableData.CELL_PADDING;
			if(t.alignments[c] == AlignmentHorizontal.Center)
				text_x = pos_x + width / 2.0;
			else if(t.alignments[c] == AlignmentHorizontal.Right)
				text_x = pos_x + width - TableData.CELL_PADDING;
			double line_y = pos_y;
			for(String line : cells[c])
			{
				line_y -= size;
				page.drawText(text_x, line_y, t.alignments[c], line);
			}
			pos_x += width;
		}
		page.restoreGraphicsState();
		printpos_y -= height;
	}
	
	/** Finishes the report and writes it as a PDF file to path; the builder is done afterwards. */
	public void saveToFile(String path) throws IOException
	{
		page.endPage();
		if(document_title != null)
			document.getDocumentInformation().setTitle(document_title);
		try
		{
			document.save(new File(path));
		}
		finally
		{
			document.close();
		}
	}
}
