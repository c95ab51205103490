// Stand-in for the thin-client host: collects, in order, what a mask sends to the client for one
// request: values, mask layouts, the draw mode, and the dialog frames to show or hide.
package AppServer.display_logic;

import java.util.ArrayList;
import java.util.List;

public class XMLDisplayPluginContainer {

    private List<String> values = new ArrayList<String>();

    private List<String> masks = new ArrayList<String>();

    private String drawMode = "";

    public void insertValue(String value) {
        values.add(value);
    }

    public void insertMask(String maskLayout) {
        masks.add(maskLayout);
    }

    public void setDrawMode(String drawMode) {
        this.drawMode = drawMode;
    }

    public String getDrawMode() {
        return drawMode;
    }

    public void showDialogFrame(String frameName) {
        insertValue("<DIALOG_FRAME name=\"" + frameName + "\" status=\"show\"/>");
    }

    public void hideDialogFrame(String frameName) {
        insertValue("<DIALOG_FRAME name=\"" + frameName + "\" status=\"hide\"/>");
    }

    public List<String> getValues() {
        return values;
    }

    public List<String> getMasks() {
        return masks;
    }

    /** The values as the one XML document the client receives. */
    public String getValuesXML() {
        StringBuilder out = new StringBuilder("<VALUES>");
        for (String value : values)
            out.append(value);
        return out.append("</VALUES>").toString();
    }
}
