// Stand-in for the thin-client host: what a mask's button is built from.
package AppServer.basic;

import AppServer.display_logic.PDMaskEquivalent;

public class PDAppServerXMLButtonInfo extends PDAppServerXMLLabelInfo {

    public PDAppServerXMLButtonInfo(PDMaskEquivalent mask, String name, int sessionID) {
        super(mask, null, name, "", sessionID);
    }
}
