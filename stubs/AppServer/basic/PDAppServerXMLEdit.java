// Stand-in for the thin-client host: an edit field of a mask.
package AppServer.basic;

public class PDAppServerXMLEdit extends PDAppServerXMLLabel {

    public PDAppServerXMLEdit(PDAppServerXMLEditInfo info) {
        super(info);
    }

    public void setVisibleStateDisabled() {
        setVisibleState("disabled");
    }
}
