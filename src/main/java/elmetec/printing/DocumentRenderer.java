package elmetec.printing;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;
import javax.swing.text.Document;

/**
 * Prints the HTML document of an editor pane on the default print service. The document is laid
 * out at the width of the page (with the SynchronousHTMLEditorKit, so images are loaded before
 * printing) and each page prints the next page-high slice of it.
 */
public class DocumentRenderer implements Printable
{
    /** the document to print */
    private Document document;
    /** the document laid out for printing, and the page width it was laid out at */
    private JEditorPane printPane;
    private int printWidth;

    public void print(JEditorPane editorPane)
    {
        setDocument(editorPane);
        PrinterJob job = PrinterJob.getPrinterJob();
        if (job.getPrintService() == null)
        {
            System.out.println("DocumentRenderer: no print service found, nothing printed");
            return;
        }
        job.setPrintable(this);
        try
        {
            job.print();
        }
        catch (PrinterException ex)
        {
            ex.printStackTrace();
        }
    }

    void setDocument(JEditorPane editorPane)
    {
        document = editorPane.getDocument();
        printPane = null;
    }

    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    {
        int width = (int) pageFormat.getImageableWidth();
        int pageHeight = (int) pageFormat.getImageableHeight();
        if (printPane == null || printWidth != width)
        {
            printPane = new JEditorPane();
            printPane.setEditorKit(new SynchronousHTMLEditorKit());
            printPane.setDocument(document);
            // the preferred height at the page width gives the height of the whole document
            printPane.setSize(width, Short.MAX_VALUE);
            printPane.setSize(width, printPane.getPreferredSize().height);
            printWidth = width;
        }
        if (pageIndex * pageHeight >= printPane.getHeight())
            return NO_SUCH_PAGE;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2.clipRect(0, 0, width, pageHeight);
        g2.translate(0, -pageIndex * pageHeight);
        printPane.print(g2);
        g2.dispose();
        return PAGE_EXISTS;
    }
}
