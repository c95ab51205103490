// Working replacement for the maker's report engine (wow.report_engine), which hands its drawing on
// to Apache PDFBox: a table of text cells with a header row, laid out by calculateSize and drawn by
// ReportBuilder.appendTable. Widths are in millimetres, the font size in points.
package wow.report_engine.structs;

import java.awt.Color;
import java.util.Vector;

import wow.report_engine.PageAreaBuilder;
import wow.report_engine.fontmetrics.ReportFontMetrics;
import wow.report_engine.raw_enums.AlignmentHorizontal;
import wow.report_engine.raw_enums.ReportFont;

public class TableData
{
	/** Space between a cell's border and its text, left and right. */
	public static final double CELL_PADDING = 1.0;
	
	public ReportFont font;
	public ReportFont header_font;
	/** Fills the header cells when not null. */
	public Color header_background;
	public String[] header;
	public double[] col_widths;
	public AlignmentHorizontal[] alignments;
	public double font_size_pt = 10.0;
	/** Wraps cell text to the column width; else every cell is one line. */
	public boolean auto_multiline = false;
	public Vector<String[]> rows = new Vector<String[]>();
	
	// Set by calculateSize: the lines of every cell and the height of every row, in mm.
	public String[][] header_lines;
	public double header_height;
	public Vector<String[][]> row_lines = new Vector<String[][]>();
	public Vector<Double> row_heights = new Vector<Double>();
	
	public static TableData createEmptyTable(ReportFont font, ReportFont header_font, Color header_background,
			String[] header, double[] col_widths, AlignmentHorizontal[] alignments)
	{
		TableData t = new TableData();
		t.font = font;
		t.header_font = header_font;
		t.header_background = header_background;
		t.header = header;
		t.col_widths = col_widths;
		t.alignments = alignments;
		return t;
	}
	
	public void addRow(String[] cells)
	{
		rows.add(cells);
	}
	
	/** Lays out the header and all rows added so far with the current font settings. */
	public void calculateSize()
	{
		double size = PageAreaBuilder.pointToMM(font_size_pt);
		header_lines = layoutCells(header, header_font, size);
		header_height = rowHeight(header_lines, size);
		row_lines.clear();
		row_heights.clear();
		for(String[] row : rows)
		{
			String[][] lines = layoutCells(row, font, size);
			row_lines.add(lines);
			row_heights.add(rowHeight(lines, size));
		}
	}
	
	private String[][] layoutCells(String[] cells, ReportFont cell_font, double size)
	{
		String[][] lines = new String[cells.length][];
		for(int c=0;c<cells.length;c++)
		{
			String text = cells[c] == null ? "" : cells[c];
			if(auto_multiline)
				lines[c] = ReportFontMetrics.getInstance().breakLines(text, col_widths[c] - 2.0 * CELL_PADDING, cell_font, size);
			else
				lines[c] = new String[] { text };
		}
		return lines;
	}
	
	/** The tallest cell's lines plus 0.35 line of space below them. */
	private double rowHeight(String[][] lines, double size)
	{
		int max_lines = 1;
		for(String[] cell : lines)
			max_lines = Math.max(max_lines, cell.length);
		return size * (max_lines + 0.35);
	}
}
