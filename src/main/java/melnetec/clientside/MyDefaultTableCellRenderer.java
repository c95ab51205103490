/*
 * Renders table cells that hold CellItem values according to cellType. Checkbox cells become a new
 * JCheckBox whose checked state and icon follow row selection, not any stored value. Combo and
 * edit cells use the plain DefaultTableCellRenderer label. All other cells show an icon or the
 * text of wert, placed in a panel under a thin spacer label. The background is the table's
 * selection color when the row is selected and the cell's bodycol otherwise.
 */
package melnetec.clientside;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

class MyDefaultTableCellRenderer extends DefaultTableCellRenderer {

    private AdditionalProductObject callBack;

    public MyDefaultTableCellRenderer(AdditionalProductObject callBack) {
        super();
        this.callBack = callBack;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        // Every value is cast to CellItem.
        CellItem cellItem = (CellItem) value;
        if (cellItem.cellType.equals(CellItem.CONST_CELLTYPE_CHECKBOX)) {

            // The superclass label is set up but not returned in this branch; the checkbox is.
            Component comp = super.getTableCellRendererComponent(table,
                    value, isSelected, hasFocus, row, column);
            if (comp instanceof JLabel) {
                ((JLabel) comp).setOpaque(true);
            }

            JCheckBox checkbox = new JCheckBox();

            // A selected row shows checked with icon 1 and an unselected row shows unchecked with
            // icon 2.
            if (isSelected) {
                checkbox.setBackground(table.getSelectionBackground());
                checkbox.setIcon(ServiceReceptionComponent.getCachedIcon(1));
                checkbox.setSelected(true);
            } else {
                checkbox.setBackground(cellItem.bodycol);
                checkbox.setIcon(ServiceReceptionComponent.getCachedIcon(2));
                checkbox.setSelected(false);
            }

            checkbox.setHorizontalAlignment(getHorizontalAlignmentValue(cellItem.align));
            checkbox.setVerticalAlignment(JCheckBox.TOP);
            checkbox.setVerticalTextPosition(JCheckBox.TOP);
            checkbox.setEnabled(true);
            checkbox.setOpaque(true);

            sendCallBack();

            return checkbox;
        } else if (cellItem.cellType.equals(CellItem.CONST_CELLTYPE_COMBOBOX)) {
            sendCallBack();
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        } else if (cellItem.cellType.equals(CellItem.CONST_CELLTYPE_EDIT)) {
            sendCallBack();
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        } else {
            JPanel panel = new JPanel();
            panel.setOpaque(true);
            panel.setLayout(new BorderLayout());

            JLabel label = new JLabel(" ");
            label.setOpaque(true);
            label.setFont(new Font("arial", Font.BOLD, 5));


            // DefaultTableCellRenderer returns itself, so comp and this are the same label and the
            // setters below change comp.
            Component comp = super.getTableCellRendererComponent(table,
                    value, isSelected, hasFocus, row, column);

            // An icon value shows only the image, with the label sized to it; any other value
            // shows wert.toString().
            if (cellItem.wert instanceof Icon) {
                ImageIcon icon = (ImageIcon) cellItem.wert;
                this.setSize(icon.getIconWidth(), icon.getIconHeight());
                this.setIcon(icon);
                this.setText("");
            } else {
                this.setIcon(null);
                this.setText(cellItem.wert.toString());
            }


            if (isSelected) {
                this.setBackground(table.getSelectionBackground());
                label.setBackground(table.getSelectionBackground());
            } else {
                this.setBackground(cellItem.bodycol);
                label.setBackground(cellItem.bodycol);
            }
            this.setHorizontalAlignment(getHorizontalAlignmentValue(cellItem.align));
            this.setVerticalAlignment(JCheckBox.TOP);
            this.setVerticalTextPosition(JCheckBox.TOP);

            // Replaces the focus or no-focus border the superclass set, so the text has no inset.
            this.setBorder(new EmptyBorder(0, 0, 0, 0));

            if (comp instanceof JLabel) {
                JLabel compLabel = (JLabel) comp;
                compLabel.setOpaque(true);
                // The cell's own font replaces the table font.
                compLabel.setFont(cellItem.cellfont);
            }

            // Same 5-point spacer above the content as in MultiLineCellRenderer.
            panel.add(label, BorderLayout.NORTH);
            panel.add(comp, BorderLayout.CENTER);
            sendCallBack();
            return panel;
        }
    }

    /**
     * Empty body; every branch calls it just before returning.
     */
    private void sendCallBack() {
    }

    /**
     * Same alignment mapping as MultiEditor: "middle" gives center, "right" gives right, and
     * anything else gives left.
     */
    private int getHorizontalAlignmentValue(String align) {
        if ("middle".equals(align)) return JCheckBox.CENTER;
        else if ("right".equals(align)) return JCheckBox.RIGHT;
        else return JCheckBox.LEFT;
    }
}
