// Stand-in for the thin-client host: what a mask's report widget is built from.
package AppServer.basic;

import AppServer.display_logic.PDMaskEquivalent;

public class PDAppServerXMLReportInfo extends PDAppServerXMLLabelInfo {

    public PDAppServerXMLReportInfo(PDMaskEquivalent mask, PDAppServerRecord record, String name, int sessionID) {
        super(mask, record, name, "", sessionID);
    }
}
