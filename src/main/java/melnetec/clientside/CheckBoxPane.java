package melnetec.clientside;

import javax.swing.JPanel;

/**
 * Transparent pane holding the product table of an additional, like the panes of getJPane().
 */
class CheckBoxPane extends JPanel {

	public CheckBoxPane() {
		setOpaque(false);
	}
}
