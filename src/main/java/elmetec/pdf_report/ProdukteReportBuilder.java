/*
 * Lays out a product report on pages supplied by a PageLayoutProvider: a filled headline bar, a
 * bordered three-line header box and a product table. The headline and header methods follow one
 * pattern. They compare the space still free with what they need and call nextPage if it is too
 * small. They draw at the current print position inside a saved graphics state, then lower
 * printpos_y by the space used. The table goes through the inherited appendTable. The order in
 * which the append methods are called sets the order of the blocks down the page.
 */
package elmetec.pdf_report;

import java.awt.Color;
import java.util.Vector;

import wow.report_engine.PageAreaBuilder;
import wow.report_engine.raw_enums.AlignmentHorizontal;
import wow.report_engine.raw_enums.ReportFont;
import wow.report_engine.report_builder.PageLayoutProvider;
import wow.report_engine.report_builder.ReportBuilder;
import wow.report_engine.structs.TableData;

public class ProdukteReportBuilder extends ReportBuilder
{
    /**
     * These sizes are passed through PageAreaBuilder.pointToMM before use in drawing calls;
     * FONT_SIZE_TEXT_PT stays unconverted because the table takes its size in the font_size_pt
     * field.
     */
    public static final double FONT_SIZE_REPORT_HEADLINE = PageAreaBuilder.pointToMM(12.0);
    public static final double FONT_SIZE_HEADER_TEXT = PageAreaBuilder.pointToMM(10.0);
    public static final double FONT_SIZE_TEXT_PT = 9.0;
    public static final double FONT_SIZE_TEXT = PageAreaBuilder.pointToMM(9.0);
    
    public static final Color BACKGROUND_REPORT_HEADLINE = Color.DARK_GRAY;
    public static final Color FOREGROUND_REPORT_HEADLINE = Color.WHITE;
    
    public ProdukteReportBuilder(PageLayoutProvider layoutProvider)
    {
        super(layoutProvider, null);
    }

    @Override
    public void prepareNextPage(int page_no)
    {
        super.prepareNextPage(page_no);
    }

    public void appendReportHeadline(String text)
    {
        // The bar is 1.3 font heights tall, plus 1 unit of gap below it; for example, a converted
        // font size of 4 gives a bar of 5.2 and needs 6.2 in all.
        double headline_height = 1.3 * FONT_SIZE_REPORT_HEADLINE;
        double needed_space = 1.0+headline_height;
        double space = getSpaceOnPage();
        if(space < needed_space)
            nextPage();
        
        // The block is drawn below pos_y by using a negative rectangle height and subtracted text
        // offsets, which matches printpos_y being decreased afterwards.
        double pos_y = getPositionOnPage() + layout.contentY;
        double pos_x = layout.contentX;
        // Saving and restoring the state keeps the fill color and font set here from carrying over
        // into later drawing.
        page.saveGraphicsState();
        
        //background
            page.setFillColor(BACKGROUND_REPORT_HEADLINE);
            page.drawRectangle(pos_x, pos_y, layout.contentWidth, -headline_height, false, true);
            
        //centered headline text
            page.setFillColor(FOREGROUND_REPORT_HEADLINE);
            page.setFontMetric(ReportFont.ArialBold, FONT_SIZE_REPORT_HEADLINE);
            // Centers the text at half the content width, with its baseline one font size below
            // the top of the bar.
            page.drawText(pos_x+layout.contentWidth/2, pos_y -FONT_SIZE_REPORT_HEADLINE   , AlignmentHorizontal.Center, text);
            
        page.restoreGraphicsState();
        
        printpos_y -=  needed_space;
    }
    public void appendReportHeader(AnnahmeKopfdaten header)
    {
        // The box is 3.3 font heights tall so that three text lines, set 1, 2 and 3 font sizes
        // below the top, fit with a small margin.
        double header_height = 3.3 * FONT_SIZE_HEADER_TEXT;
        double needed_space = 1+header_height;
        double space = getSpaceOnPage();
        if(space < needed_space)
            nextPage();
        
        double pos_y = getPositionOnPage() + layout.contentY;
        double pos_x = layout.contentX;
        page.saveGraphicsState();
        
        //border
            page.setLineWidth(0.2);
            // A line width is set first, and the two flags are swapped compared with the
            // headline's filled bar, so this call draws the border.
            page.drawRectangle(pos_x, pos_y, layout.contentWidth, -header_height, true, false);
            
        // Left half: bold captions 1 unit from the edge, with values 49 units further right. Right
        // half: captions at half the content width, with values 25 units after them. For example,
        // a content width of 180 puts the right captions at 90 and their values at 115.
        double ofs_x = 1;
            page.setFontMetric(ReportFont.ArialBold, FONT_SIZE_HEADER_TEXT);
            page.drawText(pos_x+ofs_x, pos_y -FONT_SIZE_HEADER_TEXT   , header.caption_datum);
            page.drawText(pos_x+ofs_x, pos_y -FONT_SIZE_HEADER_TEXT*2   , header.caption_kennzeichen);
            page.drawText(pos_x+ofs_x, pos_y -FONT_SIZE_HEADER_TEXT*3   , header.caption_kilometer);
            ofs_x = ofs_x + 49;
            page.setFontMetric(ReportFont.Arial, FONT_SIZE_HEADER_TEXT);
            page.drawText(pos_x+ofs_x, pos_y -FONT_SIZE_HEADER_TEXT   , header.datum);
            page.drawText(pos_x+ofs_x, pos_y -FONT_SIZE_HEADER_TEXT*2   , header.kennzeichen);
            page.drawText(pos_x+ofs_x, pos_y -FONT_SIZE_HEADER_TEXT*3   , header.kilometer);
            
            ofs_x = layout.contentWidth/2;
            page.setFontMetric(ReportFont.ArialBold, FONT_SIZE_HEADER_TEXT);
            page.drawText(pos_x+ofs_x, pos_y -FONT_SIZE_HEADER_TEXT   , header.caption_customerName);
            page.drawText(pos_x+ofs_x, pos_y -FONT_SIZE_HEADER_TEXT*2   , header.caption_manufacturer);
            page.drawText(pos_x+ofs_x, pos_y -FONT_SIZE_HEADER_TEXT*3   , header.caption_model);
            ofs_x = ofs_x + 25;
            page.setFontMetric(ReportFont.Arial, FONT_SIZE_HEADER_TEXT);
            page.drawText(pos_x+ofs_x, pos_y -FONT_SIZE_HEADER_TEXT   , header.customerName);
            page.drawText(pos_x+ofs_x, pos_y -FONT_SIZE_HEADER_TEXT*2   , header.manufacturer);
            page.drawText(pos_x+ofs_x, pos_y -FONT_SIZE_HEADER_TEXT*3   , header.model);
            
        page.restoreGraphicsState();
        
        printpos_y -=  needed_space;
    }
    
    public void appendProductTable(String[] header, Vector<ProductData> products)
    {
        // There is one alignment and one width per ProductData field, with only the price
        // right-aligned; the widths add up to 180.
        AlignmentHorizontal[] alignments = new AlignmentHorizontal[]{AlignmentHorizontal.Left, AlignmentHorizontal.Left, AlignmentHorizontal.Left, AlignmentHorizontal.Right};
        double[] col_widths = new double[] {15, 40, 100, 25};
        TableData t = TableData.createEmptyTable(ReportFont.Arial, ReportFont.ArialBold, null, header, col_widths, alignments);
        t.auto_multiline = true;
        t.font = ReportFont.Arial;
        t.font_size_pt = FONT_SIZE_TEXT_PT;
        for(ProductData p : products)
        {
            t.addRow(new String[]{p.position, p.number, p.description, p.price});
        }
        
        // Runs after all rows are added and before appendTable, so the size it computes covers
        // every product.
        t.calculateSize();
        appendTable(t);
        
    }
}
