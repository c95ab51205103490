// Stand-in for the thin-client host's client: a mask on the client. It builds its controls from
// the layout's CONTROL elements by class name, hands them the values the server sent, and hands
// their actions to the main window.
package pdthinclient.displayplugin;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MaskObject extends DisplayObject {

    private JPanel panel = new JPanel(null);

    public MaskObject(String instanceName, MainContainerInterface topFrame) {
        super(null, topFrame);
        this.instanceName = instanceName;
    }

    public JPanel getPanel() {
        return panel;
    }

    public void addChild(Node xmlElement, Node values) {
        NodeList controls = ((Element) xmlElement).getElementsByTagName("CONTROL");
        for (int i = 0; i < controls.getLength(); i++) {
            Element control = (Element) controls.item(i);
            try {
                DisplayObject child = (DisplayObject) Class.forName(control.getAttribute("type"))
                        .getConstructor(DisplayObject.class, MainContainerInterface.class).newInstance(this, topFrame);
                child.instanceName = control.getAttribute("name");
                children.add(child);
                child.addChild(control, values);
            } catch (ReflectiveOperationException ex) {
                log(0, "MaskObject", "addChild", 2, "cannot create " + control.getAttribute("type") + ": " + ex);
            }
        }
    }

    public void updateValue(Node values) {
        for (DisplayObject child : children)
            child.updateValue(values);
    }

    public void drawChild(Component comp, Object constraints, Component tabComponent, int tabNr) {
        ResizableXYConstraints c = (ResizableXYConstraints) constraints;
        comp.setBounds(c.x, c.y, c.width, c.height);
        panel.add(comp);
        panel.setPreferredSize(new Dimension(Math.max(panel.getPreferredSize().width, c.x + c.width),
                Math.max(panel.getPreferredSize().height, c.y + c.height)));
    }

    public void removeChild(Component comp) {
        panel.remove(comp);
    }

    public void remove() {
        removeChildren();
    }

    public void throwAction(String action) {
        topFrame.throwAction(instanceName, action);
    }

    public void throwAction(String control, String method, String value) {
        topFrame.throwAction(instanceName, control, method, value);
    }
}
