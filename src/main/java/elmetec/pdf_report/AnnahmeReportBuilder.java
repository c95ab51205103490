/*
 * Lays out a two-column report on top of ReportBuilder, with each column COLUMN_WIDTH wide and the
 * second shifted by COLUMN_WIDTH + COLUMN_SPACING (92.5 mm). Every append method works out the
 * height it needs and compares it with getSpaceOnPage(). If the space is short it calls
 * nextColumn(). It then draws at getPositionOnPage() + layout.contentY and lowers the inherited
 * printpos_y by the height it used. appendReportHeader records its depth in column_offset_y, and
 * nextColumn uses that so the right column starts below the full-width header; prepareNextPage
 * clears both offsets. Car-side overview images are lightened, marker images are painted onto
 * them, and the results are registered with the page as bitmaps and kept in the pictures table.
 */
package elmetec.pdf_report;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import wow.report_engine.PageAreaBuilder;
import wow.report_engine.fontmetrics.ReportFontMetrics;
import wow.report_engine.raw_enums.AlignmentHorizontal;
import wow.report_engine.raw_enums.LineCap;
import wow.report_engine.raw_enums.LineJoin;
import wow.report_engine.raw_enums.ReportFont;
import wow.report_engine.raw_structs.PathDefinition;
import wow.report_engine.report_builder.PageLayoutProvider;
import wow.report_engine.report_builder.ReportBuilder;
import wow.report_engine.structs.TableData;

public class AnnahmeReportBuilder extends ReportBuilder
{
	
	/**
	 * Font sizes are given in points and converted once, so they share the units of the column and
	 * checkbox measures below.
	 */
	public static final double FONT_SIZE_REPORT_HEADLINE = PageAreaBuilder.pointToMM(12.0);
	public static final double FONT_SIZE_HEADER_TEXT = PageAreaBuilder.pointToMM(10.0);
	public static final double FONT_SIZE_STATION_HEADLINE = PageAreaBuilder.pointToMM(10.0);
	public static final double FONT_SIZE_SECTION_HEADLINE = PageAreaBuilder.pointToMM(10.0);
	public static final double FONT_SIZE_TEXT = PageAreaBuilder.pointToMM(9.0);
	
	/**
	 * A checkbox is a square of this size; CHECKBOX_SPACE_X is the gap between box and text, and
	 * CHECKBOX_SPACE_Y is the gap below a checkbox row.
	 */
	public static final double CHECKBOX_SIZE = 4.0;
	public static final double CHECKBOX_SPACE_X = 1.0;
	public static final double CHECKBOX_SPACE_Y = 1.0;
	/**
	 * Used as the horizontal pitch of the A/B/C/OK boxes: four 4 mm boxes at a 5 mm pitch span
	 * 3*5+4 = 19 mm, the checkboxes_width used by the ABC line methods.
	 */
	public static final double CHECKBOX_LINE_HEIGHT = 5.0;
	
	/**
	 * Height of the framed strip used for legends and Summenblock rows: 1.35 text heights, so one
	 * line of text fits with some margin.
	 */
	public static final double LEGEND_HEIGHT = FONT_SIZE_TEXT * 1.35;
	public static final double LEGEND_SPACING = 1.0;
	public static final double LEGEND_LINE_HEIGHT = LEGEND_HEIGHT + LEGEND_SPACING;
	public static final double PICTURE_SPACING_Y = 0.1;
	
	public static final Color BACKGROUND_STATION_HEADLINE = Color.DARK_GRAY;
	public static final Color FOREGROUND_STATION_HEADLINE = Color.WHITE;
	public static final Color BACKGROUND_SECTION_HEADLINE = Color.LIGHT_GRAY;
	public static final Color FOREGROUND_SECTION_HEADLINE = Color.BLACK;
	public static final Color BACKGROUND_REPORT_HEADLINE = Color.DARK_GRAY;
	public static final Color FOREGROUND_REPORT_HEADLINE = Color.WHITE;
	
	/**
	 * Two columns plus the gap span 87.5+5+87.5 = 180 mm, the same total as the product table's
	 * column widths.
	 */
	public static final double COLUMN_WIDTH = 87.5;
	public static final double COLUMN_SPACING = 5.0;
	
	
	/**
	 * Prefixed to every picture file name by plain concatenation, so it must already end with a
	 * path separator.
	 */
	private String  picture_base_path  = ""; 
	/**
	 * Incremented for each overview image, so each composited image gets its own key "#1", "#2",
	 * ... and is never confused with another in the pictures table.
	 */
	private int     internal_picture_counter = 0;
	/**
	 * 0 while writing the left column, COLUMN_WIDTH + COLUMN_SPACING while writing the right one;
	 * nextColumn uses it to decide between switching column and starting a page.
	 */
	private double  column_offset_x  = 0;
	/**
	 * Depth taken up by the full-width report header; nextColumn lowers the right column's start
	 * by this much so it begins below the header.
	 */
	private double  column_offset_y  = 0;
	/**
	 * Images registered with the page, with their bitmap ids, keyed by file path for legend icons
	 * or by "#n" for composited overviews.
	 */
	private Hashtable<String,PictureInformation> pictures;
	/**
	 * Marker images keyed by path, kept only to paint onto overview images and never registered
	 * with the page.
	 */
	private Hashtable<String,PictureInformation> temp_pictures;
	private ReportFontMetrics metrics = ReportFontMetrics.getInstance(); 
	
	/**
	 * The same text size in points, for TableData, which takes font_size_pt instead of the
	 * converted value.
	 */
	public static final double FONT_SIZE_TEXT_PT = 9.0;
	
	public AnnahmeReportBuilder(String picture_base_path, PageLayoutProvider layoutProvider)
	{
		super(layoutProvider, null);
		pictures = new Hashtable<String,PictureInformation>();
		temp_pictures = new Hashtable<String,PictureInformation>(); 
		this.picture_base_path = picture_base_path;
		internal_picture_counter = 0;
	}
	
	/**
	 * Both offsets are cleared here, so each new page starts in the left column with no header
	 * space reserved.
	 */
	@Override
	public void prepareNextPage(int page_no)
	{
		super.prepareNextPage(page_no);
		column_offset_x = 0.0;
		column_offset_y = 0.0;
	}
	
	/**
	 * Moves the print position to the top of the right column if the left one is in use; from the
	 * right column it starts a new page instead.
	 */
	public void nextColumn()
	{
		if(column_offset_x == 0.0)
		{
			column_offset_x += COLUMN_WIDTH + COLUMN_SPACING;
			printposHome();
			// Keeps the right column from starting inside the area of a full-width header drawn
			// earlier on this page.
			if(column_offset_y != 0.0)
				printpos_y -= column_offset_y;
		}
		else
		{
			nextPage();
		}
	}
	
	/**
	 * Draws a dark full-width bar with centred white text; the bar is 1.3 font heights tall and 1
	 * mm is added below it.
	 */
	public void appendReportHeadline(String text)
	{
		double headline_height = FONT_SIZE_REPORT_HEADLINE * 1.3;
		double needed_space = 1.0 + headline_height;
		
		double space = this.getSpaceOnPage();
		if(space < needed_space)
			nextColumn();
		
		double pos_y = getPositionOnPage() + layout.contentY;
		// The bar uses layout.contentWidth but starts at the column offset, so it is only drawn
		// fully inside the content area when called in the left column.
		double pos_x = layout.contentX + column_offset_x;
		page.saveGraphicsState();
		
		page.setFillColor(BACKGROUND_REPORT_HEADLINE);
		// A negative height draws the rectangle downwards from pos_y; the same convention appears
		// in every box in this class.
		page.drawRectangle(pos_x, pos_y, layout.contentWidth, -headline_height, false, true);
		
		page.setFillColor(FOREGROUND_REPORT_HEADLINE);
		page.setFontMetric(ReportFont.ArialBold, FONT_SIZE_REPORT_HEADLINE);
		page.drawText(pos_x+(layout.contentWidth/2.0), pos_y-FONT_SIZE_REPORT_HEADLINE, AlignmentHorizontal.Center, text);
		
		page.restoreGraphicsState();
		printpos_y -= needed_space;
	}
	
	/**
	 * Draws a framed full-width block of three label/value rows in two halves: captions at 1 mm
	 * and values at 50 mm, then captions at 92.5 mm (the right column start) and values at 117.5
	 * mm.
	 */
	public void appendReportHeader(AnnahmeKopfdaten header)
	{
		double header_height = FONT_SIZE_HEADER_TEXT * 3.3;
		double needed_space = 1.0 + header_height;
		
		double space = this.getSpaceOnPage();
		if(space < needed_space)
			nextColumn();
		
		double pos_y = getPositionOnPage() + layout.contentY;
		// Unlike the other append methods, this one ignores column_offset_x, so it always starts
		// at the left content edge.
		double pos_x = layout.contentX;
		page.saveGraphicsState();
		page.setLineWidth(0.2);
		page.drawRectangle(pos_x, pos_y, layout.contentWidth, -header_height, true, false);
		
		double ofs_x = 1.0;
		page.setFontMetric(ReportFont.ArialBold, FONT_SIZE_HEADER_TEXT);
		page.drawText(pos_x + ofs_x, pos_y - FONT_SIZE_HEADER_TEXT, header.caption_datum);
		page.drawText(pos_x + ofs_x, pos_y - FONT_SIZE_HEADER_TEXT*2, header.caption_kennzeichen);
		page.drawText(pos_x + ofs_x, pos_y - FONT_SIZE_HEADER_TEXT*3, header.caption_kilometer);
		
		ofs_x += 49.0;
		page.setFontMetric(ReportFont.Arial, FONT_SIZE_HEADER_TEXT);
		page.drawText(pos_x + ofs_x, pos_y - FONT_SIZE_HEADER_TEXT, header.datum);
		page.drawText(pos_x + ofs_x, pos_y - FONT_SIZE_HEADER_TEXT*2, header.kennzeichen);
		page.drawText(pos_x + ofs_x, pos_y - FONT_SIZE_HEADER_TEXT*3, header.kilometer);
		
		ofs_x = COLUMN_WIDTH + COLUMN_SPACING;
		page.setFontMetric(ReportFont.ArialBold, FONT_SIZE_HEADER_TEXT);
		page.drawText(pos_x + ofs_x, pos_y - FONT_SIZE_HEADER_TEXT, header.caption_customerName);
		page.drawText(pos_x + ofs_x, pos_y - FONT_SIZE_HEADER_TEXT*2, header.caption_manufacturer);
		page.drawText(pos_x + ofs_x, pos_y - FONT_SIZE_HEADER_TEXT*3, header.caption_model);
		
		ofs_x += 25.0;
		page.setFontMetric(ReportFont.Arial, FONT_SIZE_HEADER_TEXT);
		page.drawText(pos_x + ofs_x, pos_y - FONT_SIZE_HEADER_TEXT, header.customerName);
		page.drawText(pos_x + ofs_x, pos_y - FONT_SIZE_HEADER_TEXT*2, header.manufacturer);
		page.drawText(pos_x + ofs_x, pos_y - FONT_SIZE_HEADER_TEXT*3, header.model);
		
		page.restoreGraphicsState();
		printpos_y -= needed_space;
		// Stores the header's depth measured from layout.contentHeight; nextColumn subtracts it
		// after printposHome() so the right column starts level with the content below the header.
		column_offset_y = layout.contentHeight - printpos_y;
	}
	
	/**
	 * Same layout as the report headline but one column wide and left-aligned, with the text 1 mm
	 * from the left edge.
	 */
	public void appendStationHeadline(String text)
	{
		double headline_height = FONT_SIZE_STATION_HEADLINE * 1.3;
		double needed_space = 1.0 + headline_height;
		
		double space = this.getSpaceOnPage();
		if(space < needed_space)
			nextColumn();
		
		double pos_y = getPositionOnPage() + layout.contentY;
		double pos_x = layout.contentX + column_offset_x;
		page.saveGraphicsState();
		
		page.setFillColor(BACKGROUND_STATION_HEADLINE);
		page.drawRectangle(pos_x, pos_y, COLUMN_WIDTH, -headline_height, false, true);
		
		page.setFillColor(FOREGROUND_STATION_HEADLINE);
		page.setFontMetric(ReportFont.ArialBold, FONT_SIZE_STATION_HEADLINE);
		page.drawText(pos_x+1.0, pos_y-FONT_SIZE_STATION_HEADLINE, text);
		
		page.restoreGraphicsState();
		printpos_y -= needed_space;
	}

	/**
	 * Draws a light-grey column-wide headline with black text.
	 */
	public void appendSectionHeadline(String text,double minimum_free_space_after)
	{
		double headline_height = FONT_SIZE_SECTION_HEADLINE * 1.3;
		double used_space = 1.0 + headline_height;
		// minimum_free_space_after is only used in the space check, so a headline is moved to the
		// next column if the content that follows would not fit; that space is not consumed here.
		double needed_space = used_space+minimum_free_space_after;
		
		double space = this.getSpaceOnPage();
		if(space < needed_space)
			nextColumn();
		
		double pos_y = getPositionOnPage() + layout.contentY;
		double pos_x = layout.contentX + column_offset_x;
		page.saveGraphicsState();
		
		page.setFillColor(BACKGROUND_SECTION_HEADLINE);
		page.drawRectangle(pos_x, pos_y, COLUMN_WIDTH, -headline_height, false, true);
		
		page.setFillColor(FOREGROUND_SECTION_HEADLINE);
		page.setFontMetric(ReportFont.ArialBold, FONT_SIZE_SECTION_HEADLINE);
		page.drawText(pos_x+1.0, pos_y-FONT_SIZE_SECTION_HEADLINE, text);
		
		page.restoreGraphicsState();
		printpos_y -= used_space; 
	}
	
	/**
	 * Writes each paragraph as wrapped text; only the last one gets the trailing gap, so the
	 * paragraphs of one comment sit tight together. An empty array writes nothing.
	 */
	public void appendComment(String[] text)
	{
		for(int n=0;n<text.length;n++)
		{
			String paragraph = text[n];
			if(n == (text.length-1))
			{
				appendComment(paragraph,true);
			}
			else
			{
				appendComment(paragraph,false);
			}
		}
	}
	
	public void appendComment(String text)
	{
		appendComment(text,true);
	}
	
	/**
	 * Breaks the text to the column width and checks space line by line, so a long paragraph can
	 * continue in the next column or on the next page in the middle.
	 */
	private void appendComment(String text,boolean appendExtraSpace)
	{
		String[] lines = metrics.breakLines(text, COLUMN_WIDTH, ReportFont.Arial, FONT_SIZE_TEXT);
		
		page.setFontMetric(ReportFont.Arial, FONT_SIZE_TEXT);
		for(String line : lines)
		{
			double space = this.getSpaceOnPage();
			if(space < FONT_SIZE_TEXT)
			{
				nextColumn();
				// The font is set again after a column or page switch so that the following
				// drawText calls still use Arial at text size.
				page.setFontMetric(ReportFont.Arial, FONT_SIZE_TEXT);
			}
			double pos_y = getPositionOnPage() + layout.contentY;
			double pos_x = layout.contentX + column_offset_x;			
			
			pos_y -= FONT_SIZE_TEXT;
			page.drawText(pos_x, pos_y, line);
			
			printpos_y -= FONT_SIZE_TEXT;
		}
		
		// The trailing gap is 0.35 text heights, the same fraction used in the needed-space sums
		// of the checkbox lines.
		if(appendExtraSpace)
			printpos_y -= FONT_SIZE_TEXT*0.35;
	}
	
	/**
	 * One bold-italic line at text size; it is followed by 0.5 mm, and the same amount is added to
	 * the space check.
	 */
	public void appendHeadline(String text)
	{
		double space = this.getSpaceOnPage();
		if(space < FONT_SIZE_TEXT+0.5)
			nextColumn();
		
		double pos_y = getPositionOnPage() + layout.contentY;
		double pos_x = layout.contentX + column_offset_x;
		page.setFontMetric(ReportFont.ArialBoldItalic, FONT_SIZE_TEXT);
		page.drawText(pos_x, pos_y - FONT_SIZE_TEXT, text);
		printpos_y -= FONT_SIZE_TEXT + 0.5;
	}
	
	/**
	 * Writes one framed line of LEGEND_HEIGHT with the label 1 mm from the left and the amount
	 * right-aligned 1 mm from the column's right edge.
	 */
	public void appendSummenblock(String text,String amount)
	{		
		double space = this.getSpaceOnPage();
		double needed_space = LEGEND_HEIGHT;
		if(space < needed_space)
			nextColumn();

		double pos_y = getPositionOnPage() + layout.contentY;
		double pos_x = layout.contentX + column_offset_x;
		page.saveGraphicsState();
		
		page.setLineWidth(0.1);
		page.drawRectangle(pos_x,pos_y,COLUMN_WIDTH,-LEGEND_HEIGHT,true,false);
		
		page.restoreGraphicsState();
		
		pos_y -= FONT_SIZE_TEXT;
		page.setFontMetric(ReportFont.Arial, FONT_SIZE_TEXT);
		page.drawText(pos_x + 1.0, pos_y, text);
		page.drawText(pos_x + COLUMN_WIDTH - 1.0, pos_y, AlignmentHorizontal.Right, amount);
		
		printpos_y -= needed_space;
	}
	
	/**
	 * Writes wrapped text on the left and an A/B/C/OK checkbox group at the column's right edge;
	 * checked must hold at least four values.
	 */
	public void appendCheckboxesLineABC(String text,boolean[] checked)
	{		
		// 19 mm is the width of the four-box group; the text gets 87.5-19-1 = 67.5 mm, leaving a 1
		// mm gap before the boxes.
		double checkboxes_width = 19.0;
		double textspace_x = COLUMN_WIDTH - checkboxes_width - 1.0;
		
		String[] lines = metrics.breakLines(text, textspace_x, ReportFont.Arial, FONT_SIZE_TEXT);
		
		double needed_space_cb = CHECKBOX_SIZE+CHECKBOX_SPACE_Y;
		// The row takes the larger of the checkbox height (5 mm) and the wrapped text plus a
		// 0.35-line gap, so boxes and text never overlap the next row.
		double needed_space_text = FONT_SIZE_TEXT*(lines.length+0.35);
		double needed_space = Math.max(needed_space_cb, needed_space_text);
		double space = this.getSpaceOnPage();
		if(space < needed_space)
			nextColumn();
		
		double pos_y = getPositionOnPage() + layout.contentY;
		double pos_x = layout.contentX + column_offset_x;
		
		// The boxes share the top edge of the first text line.
		drawCheckboxesABC(pos_x+COLUMN_WIDTH - checkboxes_width,pos_y,checked);
		
		page.setFontMetric(ReportFont.Arial, FONT_SIZE_TEXT);
		for(String line : lines)
		{
			page.drawText(pos_x, pos_y-FONT_SIZE_TEXT, line);
			pos_y -= FONT_SIZE_TEXT;
		}
		printpos_y -= needed_space;
	}
	
	/**
	 * Variant with an unwrapped left text and a second text right-aligned 2 mm before the checkbox
	 * group. Only the checkbox height is reserved, so each text is expected to fit on one line.
	 */
	public void appendCheckboxesLineABCSpecial(String text,String text_right,boolean[] checked)
	{
		double needed_space = CHECKBOX_SIZE+CHECKBOX_SPACE_Y;
		double checkboxes_width = 19.0;
		
		double space = this.getSpaceOnPage();
		if(space < needed_space)
			nextColumn();
		
		double pos_y = getPositionOnPage() + layout.contentY;
		double pos_x = layout.contentX + column_offset_x;
		
		page.setFontMetric(ReportFont.Arial, FONT_SIZE_TEXT);
		page.drawText(pos_x, pos_y-FONT_SIZE_TEXT, text);	
		page.drawText(pos_x + COLUMN_WIDTH - checkboxes_width - 2.0, pos_y-FONT_SIZE_TEXT,
				AlignmentHorizontal.Right, text_right);
		
		drawCheckboxesABC(pos_x +  COLUMN_WIDTH - checkboxes_width, pos_y, checked);
		printpos_y -= needed_space;
	}
	
	/**
	 * Reads the overview picture, lightens it, paints the markers on it and places it at
	 * main_picture_height. An optional one-line legend strip goes below it, then 1 mm of space and
	 * an optional checkbox list.
	 */
	public void appendCarsideOverview(String overview_picture_name,double main_picture_height,
			Vector<LegendData> legend,Vector<AdditionalsData> additionals,Vector<MarkerData> markers) throws IOException
	{		
		String overview_picture_path = picture_base_path + overview_picture_name;
		
		// Only the pixel data is kept; the picture is re-registered under an internal name below,
		// so that file-based cache entries do not point to the marked-up copy.
		BufferedImage overview_img = new PictureInformation(overview_picture_path, Color.WHITE).image_data;
		// With factor 0.5 and offset 128, each channel value v becomes v/2+128, e.g. 0 -> 128 and
		// 200 -> 228, which fades the drawing to pale tones.
		aufhellen(overview_img, 0.5, 128.0);
		
		double legend_height = 0.0;
		if(legend != null)
			legend_height = LEGEND_HEIGHT;
		
		// The space check covers the picture and legend together so the legend stays with its
		// picture; the additionals check their own space line by line.
		double neededSpace = main_picture_height + PICTURE_SPACING_Y + legend_height;
		double space = this.getSpaceOnPage();
		if(space < neededSpace)
			nextColumn();
		
		double pos_y = getPositionOnPage() + layout.contentY;
		double pos_x = layout.contentX + column_offset_x;
		      
		// Markers are painted after lightening, so they stay at full strength on the faded
		// picture; m.x and m.y are pixel positions in the image, not page units.
		if(markers != null)
		{
			Graphics2D g = overview_img.createGraphics();			
			for(MarkerData m : markers)
			{
				String marker_picture_path = picture_base_path + m.marker_filename;
				PictureInformation pi = temp_pictures.get(marker_picture_path);
				if(pi == null)
				{
					// Markers are loaded with a null colour, unlike the overview and legend
					// pictures, which get white.
					pi = new PictureInformation(marker_picture_path, (Color)null);
					temp_pictures.put(marker_picture_path, pi);
				}
				g.drawImage(pi.image_data, null, m.x,m.y);
			}
			g.dispose();
		}
		// The counter is raised before it is used, so the first composited image gets the key
		// "#1".
		internal_picture_counter++;
		String internal_name = "#" + internal_picture_counter;
		PictureInformation pi_overview = new PictureInformation(internal_name, overview_img);
		pi_overview.id = page.registerBitmap(pi_overview.image_data, false);
		pictures.put(internal_name, pi_overview);
		// The width follows the image's aspect ratio at the chosen height.
		double overview_picture_width = calc_Picture_width(main_picture_height, overview_img.getWidth(), overview_img.getHeight());
		page.drawBitmap(pos_x,pos_y,overview_picture_width,main_picture_height,pi_overview.id);
		pos_y -= main_picture_height + PICTURE_SPACING_Y;
		printpos_y -= main_picture_height + PICTURE_SPACING_Y;
		
		if(legend != null)		
		{

			// Running x offset inside the legend strip; each entry adds 2 mm + icon width + text
			// width, which covers the 1 mm icon-to-text gap from drawLegendPictureWithText and a 1
			// mm gap before the next entry.
			double legend_offset = 1.0;
			
			page.saveGraphicsState();
			page.setLineWidth(0.1);
			page.drawRectangle(pos_x,pos_y,COLUMN_WIDTH,-LEGEND_HEIGHT,true,false);
			page.restoreGraphicsState();
			
			for(LegendData item : legend)			
			{
				String legend_path = picture_base_path + item.legend_filename;
				// Legend icons are cached by full path in pictures, so each icon file is read and
				// registered once per builder and its bitmap id is reused afterwards.
				PictureInformation legend_pi = pictures.get(legend_path);
				if(legend_pi == null)
				{
					legend_pi = new PictureInformation(legend_path, Color.WHITE);
					legend_pi.id = page.registerBitmap(legend_pi.image_data, false);
					pictures.put(legend_path, legend_pi);
				}
				double picture_width = calc_Picture_width(FONT_SIZE_TEXT,legend_pi.width,legend_pi.height);
				double legend_width = 2.0 + picture_width + metrics.getStringAdvance(item.legend_text, ReportFont.Arial, FONT_SIZE_TEXT);
				drawLegendPictureWithText(pos_x + legend_offset,pos_y,picture_width,legend_pi,item.legend_text,FONT_SIZE_TEXT);
				legend_offset += legend_width;	
			}
			
			pos_y -= legend_height;
			printpos_y -= legend_height;
		}
		
		// This 1 mm comes after the legend whether or not one was drawn.
		appendSpace(1.0);
		
		if(additionals != null)		
		{
			// The 20 mm amount column is reserved for every row as soon as any row has a non-empty
			// amount, so all rows wrap to the same width; each amount must be non-null.
			double amount_col_width = 0.0;
			for(AdditionalsData item : additionals)
			{
				if(item.amount.length()>0) 
				{
					amount_col_width = 20.0;
					break;
				}
			}
			for(AdditionalsData item : additionals)				
				appendCheckboxWithText(item,amount_col_width);
		}
	}
	
	
	
	/**
	 * Maps every channel of every pixel, including alpha, through a 256-entry table of
	 * clamp(int(i*faktor+offset), 0, 255), changing the image in place. With 0.5 and 128, 255 ->
	 * 255.5 is truncated to 255, and alpha 0 becomes 128.
	 */
	public void aufhellen(BufferedImage img, double faktor,double offset)
	{
		int[] translation = new int[256];
		for (int i = 0; i < 256; i++) {
			double new_value = (i * faktor) + offset;			
			int new_value_i = (int)new_value;
			if(new_value_i < 0) new_value_i = 0;
			if(new_value_i > 255) new_value_i = 255;			
			translation[i] = new_value_i;
		}

		int width = img.getWidth();
		int height = img.getHeight();
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int pixel = img.getRGB(x, y);
				
				// Alpha is remapped too, so fully transparent pixels become partly opaque with
				// these values.
				int a = translation[((pixel >> 24) & 0xFF)];
				int r = translation[((pixel >> 16) & 0xFF)];
				int g = translation[((pixel >> 8) & 0xFF)];
				int b = translation[((pixel) & 0xFF)];
				
				pixel = ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) |
				((b & 0xFF) << 0);
				img.setRGB(x, y, pixel);
			}
		}
	}
	
	
	
	/**
	 * Writes a checkbox list with the same column rule as appendCarsideOverview: the amount column
	 * is 20 mm if any row has an amount and 0 otherwise.
	 */
	public void appendAdditionalData(Vector<AdditionalsData> additionals)
	{
		double amount_col_width = 0.0;
		for(AdditionalsData item : additionals)
			if(item.amount.length()>0) amount_col_width = 20.0;
		for(AdditionalsData item : additionals)	
			appendCheckboxWithText(item,amount_col_width);
	}
	
	private void appendCheckboxWithText(AdditionalsData item,double amount_col_width)
	{
		// This leaves 62.5 mm of text when the amount column is present.
		double txt_width = COLUMN_WIDTH - CHECKBOX_SIZE - CHECKBOX_SPACE_X - amount_col_width;
		String[] lines = metrics.breakLines(item.text, txt_width, ReportFont.Arial, FONT_SIZE_TEXT);
		
		// The row height is the larger of the checkbox height and the wrapped text plus a
		// 0.35-line gap, as in appendCheckboxesLineABC.
		double neededSpace_cb = CHECKBOX_SIZE+CHECKBOX_SPACE_Y;
		double neededSpace_text = FONT_SIZE_TEXT*(lines.length+0.35);
		double neededSpace = Math.max(neededSpace_cb, neededSpace_text);
		
		double space = this.getSpaceOnPage();
		if(space < neededSpace)
			nextColumn();
		
		double pos_y = getPositionOnPage() + layout.contentY;
		double pos_x = layout.contentX + column_offset_x;
		
		// COLUMN_WIDTH as amount_offset puts the right edge of the amount at the column's right
		// edge, level with the first text line.
		drawCheckboxWithText(pos_x,pos_y,item.checked,lines,item.amount,COLUMN_WIDTH,FONT_SIZE_TEXT);
		printpos_y -= neededSpace;
	}
	
	/**
	 * Scales width to match target_height, keeping the aspect ratio: height 40 with an 800x400
	 * image gives 40*(800/400) = 80. A zero height yields Infinity or NaN under double arithmetic.
	 */
	private double calc_Picture_width(double target_height,double width, double height)
	{
		return target_height * (width/height);
	}

	/**
	 * Draws an unlabelled checkbox at (x, y), the amount right-aligned at x + amount_offset, and
	 * the lines one text height apart, starting right of the box plus CHECKBOX_SPACE_X.
	 */
	public void drawCheckboxWithText(double x,double y,boolean checked,String[] lines,String amount,double amount_offset,double txt_height)
	{
		page.saveGraphicsState();
		
		drawCheckbox(x, y, CHECKBOX_SIZE, "", checked);
		
		page.setFontMetric(ReportFont.Arial, txt_height);
		page.drawText(x + amount_offset, y-txt_height, AlignmentHorizontal.Right, amount);
		
		for(String line : lines)
		{
			y -= txt_height;
			page.drawText(x + CHECKBOX_SIZE + CHECKBOX_SPACE_X, y, line);
		}
		
		page.restoreGraphicsState();
	}
	
	/**
	 * The icon is drawn 0.5 mm below y, one text height tall, and the text starts 1 mm after the
	 * icon.
	 */
	public void drawLegendPictureWithText(double x,double y,double picture_width,PictureInformation pic,String text, double txt_height)
	{
		page.saveGraphicsState();
		
		page.drawBitmap(x,y-0.5,picture_width,txt_height,pic.id);
		
		page.setFontMetric(ReportFont.Arial, txt_height);
		page.drawText(x + picture_width + 1.0, y-txt_height, text);
		
		page.restoreGraphicsState();
	}
	
	/**
	 * Draws a square frame with its top-left corner at (x, y), an optional bold grey label and,
	 * when checked, a rounded tick over it.
	 */
	private void drawCheckbox(double x,double y,double size,String inner_text,boolean checked)
	{
		page.saveGraphicsState();
		
		page.setStrokeColor(Color.BLACK);
		page.setLineWidth(0.2);
		page.drawRectangle(x, y, size, -size, true, false);
		
		page.setFillColor(Color.LIGHT_GRAY);
		// txt_height is only used to centre the label vertically; for size 4 the baseline is
		// y-4+(4-2.4)/2 = y-3.2, while the glyphs still use FONT_SIZE_TEXT.
		double txt_height = size * 0.6;
		page.setFontMetric(ReportFont.ArialBold,FONT_SIZE_TEXT);
		double text_width = metrics.getStringAdvance(inner_text,ReportFont.ArialBold,FONT_SIZE_TEXT);
		double text_space = size - 0.4;
		
		// A label wider than the inner width (size-0.4 = 3.6 mm for size 4) is squeezed
		// horizontally by text_space/text_width. Narrower and empty labels are centred; an empty
		// label has width 0 and always takes the centred path.
		if(text_width > 0 && text_width > text_space)
		{
			double text_scale_x = text_space / text_width;
			double text_offset_x = x + 0.2;

			page.saveGraphicsState();
			
			page.transformTranslate(text_offset_x, y - size + ((size-txt_height) / 2.0));
			page.transformScale(text_scale_x,1.0);
			page.drawText(0,0,inner_text);
			
			page.restoreGraphicsState();
		}
		else
		{
			page.drawText(x + (size / 2.0), y - size + ((size-txt_height) / 2.0), AlignmentHorizontal.Center, inner_text);
		}
				
		if(checked)
		{
			page.setLineWidth(size * 0.12);
			page.setLineCap(LineCap.RoundCap);
			page.setLineJoin(LineJoin.RoundJoin);
			
			// For size 4 the tick runs from (x+0.5, y-2) down to (x+1.5, y-3.5) and up to (x+3.5,
			// y-0.5), with a 0.48 mm round-capped stroke.
			double inner_size = size - 1.0;
			PathDefinition path = new PathDefinition();
			path.moveTo(x+0.5, y - (inner_size / 2.0) - 0.5);
			path.lineTo(x+0.5 + (inner_size / 3.0), y - inner_size - 0.5);
			path.lineTo(x+0.5 + inner_size,y - 0.5);
			page.drawPath(path, true, false);
		}
		
		page.restoreGraphicsState();
	}

	/**
	 * Draws four boxes labelled A, B, C and OK at a 5 mm pitch, each drawn checked from
	 * checked[0..3].
	 */
	private void drawCheckboxesABC(double x,double y,boolean[] checked)
	{
		double ofs = CHECKBOX_LINE_HEIGHT;
		drawCheckbox(x,			 y, CHECKBOX_SIZE,"A",checked[0]);
		drawCheckbox(x+ofs,      y, CHECKBOX_SIZE,"B",checked[1]);
		drawCheckbox(x+ofs*2.0,  y, CHECKBOX_SIZE,"C",checked[2]);
		drawCheckbox(x+ofs*3.0,  y, CHECKBOX_SIZE,"OK",checked[3]);
	}
	
	/**
	 * Draws a framed box four text heights tall with two lines for writing on: a date line from 3
	 * to 28 mm and a signature line from 30 mm to 3 mm before the right edge, each with a small
	 * caption below.
	 */
	public void appendSignatureBlock( String dateText, String signatureText)
	{
		double boxHeight   = FONT_SIZE_TEXT*4.0;
		double lineOffset  = FONT_SIZE_TEXT*1.2;
		
		double space = getSpaceOnPage();
		if(space < boxHeight)
			nextColumn();
		
		double pos_y = getPositionOnPage() + layout.contentY;
		double pos_x = layout.contentX + column_offset_x;
		
		page.saveGraphicsState();
		page.setLineWidth(0.1);
		page.drawRectangle(pos_x,pos_y,COLUMN_WIDTH,-boxHeight,true,false);
	
		// The writing lines sit 1.2 text heights above the bottom of the box; the captions go 0.8
		// text heights below them, in text at 0.8 size.
		pos_y = pos_y - boxHeight + lineOffset;
		page.setLineWidth(0.2);
		PathDefinition path = new PathDefinition();
		// Two moveTo calls make two separate segments in one path, so a single drawPath strokes
		// both lines.
		path.moveTo(pos_x +  3.0, pos_y);
		path.lineTo(pos_x + 28.0, pos_y);
		
		path.moveTo(pos_x + 30.0, pos_y);
		path.lineTo(pos_x + COLUMN_WIDTH - 3.0, pos_y);
		page.drawPath(path,true,false);
		
		pos_y -= FONT_SIZE_TEXT*0.8;
		
		page.setFontMetric(ReportFont.Arial, FONT_SIZE_TEXT*0.8);
		page.drawText(pos_x + 3.0,pos_y, dateText);
		page.drawText(pos_x + 30.0, pos_y, signatureText);
		
		page.restoreGraphicsState();
		printpos_y -= boxHeight;
	}

	/**
	 * Builds a four-column table of position, number, description and price, filling 15+40+100+25
	 * = 180 mm with the price right-aligned. Rows are added in the order of products and wrap
	 * automatically.
	 */
	public void appendProductTable(String[] header, Vector<ProductData> products)
	{
		AlignmentHorizontal[] alignments =  {AlignmentHorizontal.Left,AlignmentHorizontal.Left,AlignmentHorizontal.Left,AlignmentHorizontal.Right};
		double[] col_widths = {15.0,40.0,100.0,25.0};
		TableData t = TableData.createEmptyTable(ReportFont.Arial,ReportFont.ArialBold,null,header,col_widths,alignments);
		t.auto_multiline = true;
		
		t.font = ReportFont.Arial;
		t.font_size_pt = FONT_SIZE_TEXT_PT;

		for(ProductData p : products)
			t.addRow(new String[] { p.position, p.number, p.description, p.price });
	
		// Sizes are calculated after all rows are added, so appendTable gets the final table
		// dimensions.
		t.calculateSize();
		appendTable(t);
	}
}
