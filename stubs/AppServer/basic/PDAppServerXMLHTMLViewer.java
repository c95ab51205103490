// Stand-in for the thin-client host: an HTML viewer of a mask.
package AppServer.basic;

public class PDAppServerXMLHTMLViewer extends PDAppServerXMLLabel {

    public PDAppServerXMLHTMLViewer(PDAppServerXMLHTMLViewerInfo info) {
        super(info);
    }
}
