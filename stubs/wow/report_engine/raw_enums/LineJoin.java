// Working replacement for the maker's report engine (wow.report_engine), which hands its drawing on
// to Apache PDFBox: line join styles, each with its PDF line join number.
package wow.report_engine.raw_enums;

public enum LineJoin
{
	RoundJoin(1);
	
	public final int pdf_style;
	
	LineJoin(int pdf_style)
	{
		this.pdf_style = pdf_style;
	}
}
