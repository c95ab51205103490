// Stand-in for the thin-client host: a button of a mask.
package AppServer.basic;

public class PDAppServerXMLButton extends PDAppServerXMLLabel {

    public PDAppServerXMLButton(PDAppServerXMLButtonInfo info) {
        super(info);
    }
}
