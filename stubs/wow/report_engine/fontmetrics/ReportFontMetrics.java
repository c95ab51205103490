// Working replacement for the maker's report engine (wow.report_engine), which hands its drawing on
// to Apache PDFBox: text measuring with the metrics of the PDF standard 14 fonts the pages draw
// with. Sizes and widths are in millimetres.
package wow.report_engine.fontmetrics;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.pdfbox.pdmodel.font.PDType1Font;

import wow.report_engine.raw_enums.ReportFont;

public class ReportFontMetrics
{
	private static ReportFontMetrics instance;
	
	private Hashtable<ReportFont,PDType1Font> fonts = new Hashtable<ReportFont,PDType1Font>();
	
	public static synchronized ReportFontMetrics getInstance()
	{
		if(instance == null)
			instance = new ReportFontMetrics();
		return instance;
	}
	
	private synchronized PDType1Font getFont(ReportFont font)
	{
		PDType1Font pdf_font = fonts.get(font);
		if(pdf_font == null)
		{
			pdf_font = new PDType1Font(font.pdf_font);
			fonts.put(font, pdf_font);
		}
		return pdf_font;
	}
	
	/** Width of text set in font at size (mm), in mm. */
	public double getStringAdvance(String text, ReportFont font, double size)
	{
		try
		{
			return getFont(font).getStringWidth(text) / 1000.0 * size;
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Breaks text into lines no wider than width (mm). Line breaks in the text are kept, words are
	 * separated by white space, and a word wider than a whole line is split between characters. An
	 * empty text gives one empty line.
	 */
	public String[] breakLines(String text, double width, ReportFont font, double size)
	{
		Vector<String> lines = new Vector<String>();
		for(String paragraph : text.split("\n", -1))
		{
			String line = "";
			for(String word : paragraph.trim().split("\\s+"))
			{
				if(word.length() == 0)
					continue;
				String candidate = line.length() == 0 ? word : line + " " + word;
				if(getStringAdvance(candidate, font, size) <= width)
				{
					line = candidate;
					continue;
				}
				if(line.length() > 0)
					lines.add(line);
				while(word.length() > 1 && getStringAdvance(word, font, size) > width)
				{
					int n = word.length() - 1;
					while(n > 1 && getStringAdvance(word.substring(0, n), font, size) > width)
						n--;
					lines.add(word.substring(0, n));
					word = word.substring(n);
				}
				line = word;
			}
			lines.add(line);
		}
		return lines.toArray(new String[0]);
	}
}
