// Working replacement for the maker's report engine (wow.report_engine), which hands its drawing on
// to Apache PDFBox: line cap styles, each with its PDF line cap number.
package wow.report_engine.raw_enums;

public enum LineCap
{
	RoundCap(1);
	
	public final int pdf_style;
	
	LineCap(int pdf_style)
	{
		this.pdf_style = pdf_style;
	}
}
