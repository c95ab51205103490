// Stand-in for the thin-client host's client: base of every display plug-in: its parent, the
// main window, instance name, position, size and caption, its children, and the registry of the
// dialog frame controls, which the host shows by name.
package pdthinclient.displayplugin;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pdthinclient.basic.BasicObject;

import wow.basic.dialog.InternalDialogFrameControl;

public abstract class DisplayObject extends BasicObject {

    protected static Hashtable<String, InternalDialogFrameControl> registeredDialogFrameControls = new Hashtable<String, InternalDialogFrameControl>();

    public DisplayObject parent;

    protected MainContainerInterface topFrame;

    public String instanceName = "";

    protected int x, y, width, height;

    protected String caption = "";

    protected Vector<DisplayObject> children = new Vector<DisplayObject>();

    public DisplayObject(DisplayObject parent, MainContainerInterface topFrame) {
        this.parent = parent;
        this.topFrame = topFrame;
    }

    public static String getLabel(String key) {
        return readLabel(key);
    }

    public abstract void addChild(Node xmlElement, Node values);

    public abstract void updateValue(Node values);

    public abstract void drawChild(Component comp, Object constraints, Component tabComponent, int tabNr);

    public abstract void removeChild(Component comp);

    public abstract void remove();

    protected JPanel getJPanel() {
        return new JPanel();
    }

    protected void returnJPanel(JPanel panel) {
    }

    protected void removeChildren() {
        for (DisplayObject child : children)
            child.remove();
        children.clear();
    }

    /** The first element named tag below values whose two attributes have the given values. */
    public Node getNode(Node values, String tag, String attribute1, String value1, String attribute2, String value2) {
        NodeList nodes = values instanceof Element ? ((Element) values).getElementsByTagName(tag)
                : values.getOwnerDocument() == null ? ((org.w3c.dom.Document) values).getElementsByTagName(tag)
                : values.getOwnerDocument().getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            if (value1.equals(element.getAttribute(attribute1)) && value2.equals(element.getAttribute(attribute2)))
                return element;
        }
        return null;
    }

    public void registerInternalFrameControl(String name, InternalDialogFrameControl control) {
        registeredDialogFrameControls.put(name, control);
    }

    public void unregisterInternalFrameControl(String name) {
        registeredDialogFrameControls.remove(name);
    }

    public static InternalDialogFrameControl getInternalFrameControl(String name) {
        return registeredDialogFrameControls.get(name);
    }
}
