// Working replacement for the maker's report engine (wow.report_engine), which hands its drawing on
// to Apache PDFBox: the page layout of a report, in millimetres, y growing upward from the bottom
// edge of the page.
package wow.report_engine.report_builder;

public class PageLayoutProvider
{
	public double pageWidth;
	public double pageHeight;
	public double contentX;
	public double contentY;
	public double contentWidth;
	public double contentHeight;
	
	/**
	 * A4 portrait (210 x 297 mm) with 15 mm margins: the content area is 180 x 267 mm and starts at
	 * (15, 15).
	 */
	public PageLayoutProvider()
	{
		pageWidth = 210.0;
		pageHeight = 297.0;
		contentX = 15.0;
		contentY = 15.0;
		contentWidth = pageWidth - 2.0 * contentX;
		contentHeight = pageHeight - 2.0 * contentY;
	}
}
