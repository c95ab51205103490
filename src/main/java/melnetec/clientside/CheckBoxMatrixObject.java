/*
 * Builds a GridBagLayout panel from an SC_CheckBoxMatrix, with a title label across the top and
 * then one grid row per entry in componentRows. The row whose id is 1 is drawn as a header of
 * centered captions, and every other row gets a caption label plus a label or an icon checkbox per
 * cell. A cell's index picks its column: index 1 is only used in the header, index 2 moves one
 * column right, and each later cell moves two, leaving a spacer column between cells. Clicking a
 * checkbox flips the "true"/"false" string held in its cell item, so the model keeps the checked
 * state.
 */
package melnetec.clientside;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import pdthinclient.basic.BasicObject;

public class CheckBoxMatrixObject extends ComponentBaseObject {

    private SC_CheckBoxMatrix cbmComp;
    private int calculatedColumns = 0;

    public CheckBoxMatrixObject(SC_CheckBoxMatrix cbmComp) {
        this.cbmComp = cbmComp;
        init();
    }

    private void init() {
        /** checkbox matrix column calculator */
        int xmlRows = cbmComp.componentRows.size();
        // The column count is read from the first row only, and a matrix with no rows counts 0
        // columns.
        int xmlColumns = xmlRows > 0 ? cbmComp.componentRows.get(0).cellItems.size() : 0;
        // Each cell takes two grid columns minus the leading pair, so 4 cells per row give 6
        // columns. With no rows the result is -2, and the loop in addEmptyLine then does nothing.
        calculatedColumns = (xmlColumns * 2) - 2;

        /** layout */
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridy = 0;
        // gridy is raised before the title is placed, so the title sits in grid row 1 and matrix
        // rows start at 2.
        gbc.gridy++;
        gbc.gridx = 0;
        // The title spans 4 grid columns whatever the matrix width is.
        gbc.gridwidth = 4;
        add(this.getLabel(cbmComp.title, ServiceReceptionComponent.headerFont), gbc);

        // This is reset so that every cell placed below takes one column.
        gbc.gridwidth = 1;

        for (CheckBoxMatrixRowObject row : cbmComp.componentRows) {
            // gridx is restarted for each row so the header and data rows share the same column
            // positions.
            gbc.gridx = 0;
            gbc.gridy++;

            if (row.id == 1) addFirstLine(row.cellItems, gbc);
            else addLine(row.cellItems, gbc);
        }

        setOpaque(false);
        setVisible(true);
    }

    /**
     * Fills calculatedColumns cells with blank labels, with a wider one in column 0, to serve as a
     * spacer row.
     */
    private void addEmptyLine(GridBagConstraints gbc) {
        for (int i = 0; i < calculatedColumns; i++) {
            gbc.gridx = i;
            if (i == 0) add(getLabel("     "), gbc);
            else add(getLabel("   "), gbc);
        }
    }

    /**
     * Trace for indices 1, 2, 3, 4 with gridx starting at 0: index 1 puts a blank placeholder in
     * column 0, index 2 only moves gridx to 1, and 3 and 4 put centered captions in columns 3 and
     * 5.
     */
    private void addFirstLine(Vector<CheckBoxMatrixCellItem> cellItems, GridBagConstraints gbc) {

        for (CheckBoxMatrixCellItem cellItem : cellItems) {

            gbc.gridwidth = 1;
            JLabel label;

            if (cellItem.index == 1) {
                label = getLabel("    ", cellItem.font);
                if (cellItem.font_color != null) {
                    label.setForeground(cellItem.font_color);
                }
            } else if (cellItem.index == 2) {
                gbc.gridx = gbc.gridx + 1;
                continue;
            } else {
                gbc.gridx = gbc.gridx + 1;
                gbc.gridx = gbc.gridx + 1;
                label = getLabel(cellItem.value);
                label.setHorizontalAlignment(JLabel.CENTER);
            }

            add(label, gbc);
        }

    }

    /**
     * Uses the same stepping as addFirstLine, so indices 2, 3, 4 land in columns 1, 3 and 5 under
     * the header captions. Index 1 is skipped and adds nothing.
     */
    private void addLine(Vector<CheckBoxMatrixCellItem> cellItems, GridBagConstraints gbc) {
        for (CheckBoxMatrixCellItem cellItem : cellItems) {
            if (cellItem.index == 1) continue;
            else if (cellItem.index == 2) {
                gbc.gridx = gbc.gridx + 1;
                add(getLabel(cellItem.value), gbc);
            } else {
                gbc.gridx = gbc.gridx + 1;
                gbc.gridx = gbc.gridx + 1;

                // A cell type other than "label" or "checkbox" adds no component but still uses
                // its two columns.
                if ("label".equals(cellItem.type)) {
                    JLabel label = getLabel("    " + cellItem.value);
                    add(label, gbc);
                } else if ("checkbox".equals(cellItem.type)) {
                    JCheckBox checkbox = new JCheckBox();
                    // The starting state is parsed from the cell's string value.
                    checkbox.setSelected(BasicObject.getBool(cellItem.value));
                    checkbox.setOpaque(false);
                    checkbox.setHorizontalAlignment(JCheckBox.CENTER);
                    checkbox.setPreferredSize(new Dimension(30, 30));
                    checkbox.addActionListener(new CheckBoxListener(cellItem));
                    // Cached icon 2 is drawn when the box is unchecked and icon 1 when it is
                    // checked, the same pairing the table renderers use.
                    ImageIcon defaultIcon = ServiceReceptionComponent.getCachedIcon(2);
                    checkbox.setIcon(defaultIcon);
                    checkbox.setSelectedIcon(ServiceReceptionComponent.getCachedIcon(1));
                    add(checkbox, gbc);
                }
            }
        }
    }

    class CheckBoxListener implements ActionListener {

        CheckBoxMatrixCellItem cellItem;

        public CheckBoxListener(CheckBoxMatrixCellItem cellItem) {
            this.cellItem = cellItem;
        }

        public void actionPerformed(ActionEvent e) {
            // The new state comes from the stored value, not from the checkbox, and it is written
            // back as the string "true" or "false".
            if (BasicObject.getBool(cellItem.value)) cellItem.value = "false";
            else cellItem.value = "true";
        }
    }

}
