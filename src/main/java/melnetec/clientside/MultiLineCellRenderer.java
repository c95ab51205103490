/*
 * Renders a CellItem as word-wrapped text under a thin spacer label and makes the row tall enough
 * for it. The line estimate divides the cell's textLength by the column width and adds two lines,
 * then the row margin and the spacer's height are added. The row height is raised only when this
 * total is larger, so rows never shrink here.
 */
package melnetec.clientside;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

class MultiLineCellRenderer extends JTextArea implements TableCellRenderer {

    public MultiLineCellRenderer() {
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        CellItem cellItem = (CellItem) value;

        String text = (value == null) ? "" : value.toString().trim();


        int rowHeight = table.getRowHeight(row);

        int tw = table.getColumnModel().getColumn(column).getWidth();
        // The result is an integer, so textLength 500 in a 200-pixel column gives 2 lines.
        int lines = cellItem.textLength / tw;

        setFont(cellItem.cellfont);
        setText(text);

        // getRowHeight() here is the text area's line height for the font just set, so setFont
        // must come first. At 16-pixel lines, 2 lines give 16 * 4 = 64.
        int h = getRowHeight() * (lines + 2);
        h = h + table.getRowMargin();

        JLabel label = new JLabel(" ");
        label.setOpaque(true);
        // A 5-point bold blank label is used as a small top gap, and its preferred height is added
        // to h.
        label.setFont(new Font("arial", Font.BOLD, 5));

        h = (int) (h + label.getPreferredSize().getHeight());

        if (h > rowHeight) table.setRowHeight(row, h);


        // The text and the spacer take the same background so the cell looks like one block.
        if (isSelected) {
            setBackground(table.getSelectionBackground());
            label.setBackground(table.getSelectionBackground());
        } else {
            setBackground(cellItem.bodycol);
            label.setBackground(cellItem.bodycol);
        }

        JPanel panel = new JPanel();
        panel.setOpaque(true);
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.NORTH);
        panel.add(this, BorderLayout.CENTER);

        return panel;
    }
}
