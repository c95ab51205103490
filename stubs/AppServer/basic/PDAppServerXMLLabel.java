// Stand-in for the thin-client host: a text widget of a mask, and the base of the other widgets.
// show() gives <VALUE mask_instance=".." control=".."> with the visible state and the text that
// processOutput returns; the client sets the value back by the widget's name.
package AppServer.basic;

import java.util.Hashtable;

public class PDAppServerXMLLabel extends PDAppServerControlObject {

    protected PDAppServerXMLLabelInfo info;

    protected String value = "";

    public PDAppServerXMLLabel(PDAppServerXMLLabelInfo info) {
        this.info = info;
        info.mask.registerControl(this);
    }

    public String getInstanceName() {
        return info.name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVisibleState(String visibleState) {
        this.visibleState = visibleState;
    }

    public String processOutput(String value) {
        return value;
    }

    public String generateValue() throws PDAppServerException {
        return "<VISIBLE_STATUS status=\"" + visibleState + "\"/><TEXT>" + convertToXMLString(processOutput(value)) + "</TEXT>";
    }

    public String show(Hashtable params) throws PDAppServerException {
        return "<VALUE mask_instance=\"" + info.mask.getInstance() + "\" control=\"" + info.name + "\">" + generateValue() + "</VALUE>";
    }
}
