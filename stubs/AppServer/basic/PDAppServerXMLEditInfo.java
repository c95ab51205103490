// Stand-in for the thin-client host: what a mask's Edit widget is built from.
package AppServer.basic;

import AppServer.display_logic.PDMaskEquivalent;

public class PDAppServerXMLEditInfo extends PDAppServerXMLLabelInfo {

    public PDAppServerXMLEditInfo(PDMaskEquivalent mask, PDAppServerRecord record, String name, String field, int sessionID) {
        super(mask, record, name, field, sessionID);
    }
}
