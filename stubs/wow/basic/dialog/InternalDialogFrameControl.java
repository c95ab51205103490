// Stand-in for the thin-client host's dialog API: a dialog frame: a panel the host shows by its name, with an action handler.
package wow.basic.dialog;

import javax.swing.JPanel;

public class InternalDialogFrameControl extends JPanel {

    protected InternalDialogFrameControlActionHandler actionHandler;

    public void setActionHandler(InternalDialogFrameControlActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }
}
