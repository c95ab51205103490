// Stand-in for the thin-client host's client: the focus manager the host installs. While a
// dialog registers its modal tabs, next/previous focus moves within them.
package pdthinclient.displayplugin;

import java.awt.Component;
import java.util.Vector;

import javax.swing.FocusManager;
import javax.swing.JComponent;

public class MyFocusManager extends FocusManager {

    private Vector<JComponent> modalTabs = null;

    public void registerModalTabs(Vector<JComponent> tabs) {
        modalTabs = tabs;
    }

    public void unregisterModalTabs(Vector<JComponent> tabs) {
        if (modalTabs == tabs)
            modalTabs = null;
    }

    public void registerModalFocus(JComponent component) {
        registerFocus(component);
    }

    public void registerFocus(JComponent component) {
        if (component != null)
            component.requestFocusInWindow();
    }

    public void focusNextComponent(Component component) {
        if (!moveWithinModalTabs(component, 1))
            super.focusNextComponent(component);
    }

    public void focusPreviousComponent(Component component) {
        if (!moveWithinModalTabs(component, -1))
            super.focusPreviousComponent(component);
    }

    private boolean moveWithinModalTabs(Component component, int direction) {
        Vector<JComponent> tabs = modalTabs;
        if (tabs == null || !tabs.contains(component))
            return false;
        int index = tabs.indexOf(component);
        for (int i = 1; i < tabs.size(); i++) {
            JComponent next = tabs.get((index + direction * i + tabs.size()) % tabs.size());
            if (next.isShowing() && next.isEnabled()) {
                next.requestFocusInWindow();
                return true;
            }
        }
        return true;
    }
}
