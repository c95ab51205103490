// Working replacement for the maker's report engine (wow.report_engine), which hands its drawing on
// to Apache PDFBox: the report fonts. Arial is mapped to the PDF standard 14 Helvetica family.
package wow.report_engine.raw_enums;

import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

public enum ReportFont
{
	Arial(Standard14Fonts.FontName.HELVETICA),
	ArialBold(Standard14Fonts.FontName.HELVETICA_BOLD),
	ArialBoldItalic(Standard14Fonts.FontName.HELVETICA_BOLD_OBLIQUE);
	
	public final Standard14Fonts.FontName pdf_font;
	
	ReportFont(Standard14Fonts.FontName pdf_font)
	{
		this.pdf_font = pdf_font;
	}
}
