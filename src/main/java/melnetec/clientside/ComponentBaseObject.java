/*
 * Base JPanel for the client-side components, offering factory helpers that build labels, images,
 * transparent panels, checkboxes, radio buttons and borderless buttons with a shared style. Fonts
 * and icons are taken from static members of ServiceReceptionComponent.
 */
package melnetec.clientside;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class ComponentBaseObject extends JPanel {

    protected JLabel getLabel(String value) {
        return getLabel(value, null);
    }

    /**
     * The font is chosen in this order: the explicit font, then
     * ServiceReceptionComponent.defaultFont, then the Swing default label font.
     */
    protected JLabel getLabel(String value, Font font) {
        JLabel label = new JLabel(value);
        if (font != null) label.setFont(font);
        else if (ServiceReceptionComponent.defaultFont != null)
            label.setFont(ServiceReceptionComponent.defaultFont);
        return label;
    }

    protected JLabel getImage(String imageName) {
        JLabel image = new JLabel();
        image.setIcon(ServiceReceptionComponent.loadImageIcon(imageName));
        return image;
    }

    /**
     * The panel is not opaque, so the parent's background shows through.
     */
    protected JPanel getJPane() {
        JPanel pane = new JPanel();
        pane.setOpaque(false);
        return pane;
    }

    protected JCheckBox getJCheckBox(boolean value) {
        return getJCheckBox(value, "");
    }

    /**
     * The box is right-aligned with its caption to the left of the box.
     */
    protected JCheckBox getJCheckBox(boolean value, String text) {
        JCheckBox checkbox = new JCheckBox();
        checkbox.setSelected(value);
        checkbox.setOpaque(false);
        checkbox.setHorizontalAlignment(JCheckBox.RIGHT);
        checkbox.setHorizontalTextPosition(JCheckBox.LEFT);
        // An empty caption skips setText, so the box has no text at all.
        if (!"".equals(text)) checkbox.setText(text);
        return checkbox;
    }

    /**
     * Styled like getJCheckBox, but with no selected state to set.
     */
    protected JRadioButton getJRadioButton(String text) {
        JRadioButton radioButton = new JRadioButton();
        radioButton.setOpaque(false);
        radioButton.setHorizontalAlignment(JRadioButton.RIGHT);
        radioButton.setHorizontalTextPosition(JRadioButton.LEFT);
        if (!"".equals(text)) radioButton.setText(text);
        return radioButton;
    }

    protected JButton getJButton(Icon icon) {
        JButton button = new JButton(icon);
        button.setOpaque(false);
        // A zero EmptyBorder removes the look-and-feel border and padding, so the button is only
        // as large as its icon. The String overload below does the same with text.
        button.setBorder(new EmptyBorder(0, 0, 0, 0));
        button.setHorizontalAlignment(JButton.CENTER);
        button.setVerticalAlignment(JButton.CENTER);
        return button;
    }

    protected JButton getJButton(String text) {
        JButton button = new JButton(text);
        button.setOpaque(false);
        button.setBorder(new EmptyBorder(0, 0, 0, 0));
        button.setHorizontalAlignment(JButton.CENTER);
        button.setVerticalAlignment(JButton.CENTER);
        return button;
    }

}
