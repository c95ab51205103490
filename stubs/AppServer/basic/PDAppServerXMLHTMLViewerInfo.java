// Stand-in for the thin-client host: what a mask's HTMLViewer widget is built from.
package AppServer.basic;

import AppServer.display_logic.PDMaskEquivalent;

public class PDAppServerXMLHTMLViewerInfo extends PDAppServerXMLLabelInfo {

    public PDAppServerXMLHTMLViewerInfo(PDMaskEquivalent mask, PDAppServerRecord record, String name, String field, int sessionID) {
        super(mask, record, name, field, sessionID);
    }
}
