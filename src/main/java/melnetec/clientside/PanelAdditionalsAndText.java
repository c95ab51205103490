/*
 * Assembles a transparent panel in which a block of additional links sits above an optional text
 * area, framed by blank labels that act as padding. The constructor only stores its inputs; init
 * must run afterwards to lay out the children, and it returns the panel itself.
 */
package melnetec.clientside;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;

public class PanelAdditionalsAndText extends ComponentBaseObject {

	private CSOAdditionalLink[] additionals = null;
	private TextAreaObject textArea = null;
	private boolean emptyLineBefore = false;

	public PanelAdditionalsAndText(CSOAdditionalLink[] additionals, TextAreaObject textArea, boolean emptyLineBefore) {
		this.additionals = additionals;
		this.textArea = textArea;
		this.emptyLineBefore = emptyLineBefore;
	}

	public JPanel init() {
		setOpaque(false);
		setLayout(new BorderLayout());
		JPanel centerPane = getJPane();
		centerPane.setLayout(new BorderLayout());
		// additionals must not be null here; an empty array simply leaves the north slot of the
		// centre pane empty.
		if (additionals.length > 0) {
			AdditionalObject addObj = new AdditionalObject(additionals);
			centerPane.add(addObj.init(), BorderLayout.NORTH);
		}
		if (textArea != null) {
			centerPane.add(textArea, BorderLayout.SOUTH);
		}
		Font northLabelFont = new Font("Arial", Font.PLAIN, 10);
		add(getLabel("      ", northLabelFont), BorderLayout.NORTH);
		add(centerPane, BorderLayout.CENTER);
		add(getLabel("      "), BorderLayout.EAST);
		Font southLabelFont = new Font("Arial", Font.PLAIN, 5);
		add(getLabel("      ", southLabelFont), BorderLayout.SOUTH);
		return this;
	}

}
