/*
 * Builds a Swing panel for an ABC matrix: a title label on top, a small left margin, and a
 * SpringLayout panel with one line of components per row of the matrix. The row with id 1 becomes
 * centered header labels, and every other row is turned cell by cell into labels, checkboxes or
 * document buttons. Lines are stacked through the shared lineY spring. Each placement raises it to
 * the bottom of the component just placed, so each line starts below everything above it. Checkbox
 * clicks write "true" or "false" back into the cell items and keep at most one box per line
 * selected. Document buttons send a show-document action built from the cell value.
 */
package melnetec.clientside;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import pdthinclient.basic.BasicObject;

import melnetec.common.SRFunction;
import melnetec.common.SystemDocumentDescs;

public class ABCMatrixObject2 extends ComponentBaseObject {
    /**
     * Only read while the panel is built; rows added to it afterwards do not reach the panel. The
     * cell items themselves are shared, so the listeners' writes to their values are visible
     * through it.
     */
    private SC_ABCMatrix abcMatrix;
    private ImageIcon checkedIcon = null;
    private ImageIcon uncheckedIcon = null;
    private JPanel slPanel;
    /** y of the next line: below the lowest component of the lines so far */
    private Spring lineY = Spring.constant(5);

    /**
     * The whole component is built here, so the matrix must already hold its title and rows when
     * it is passed in.
     */
    public ABCMatrixObject2(SC_ABCMatrix abcMatrix) {
        this.abcMatrix = abcMatrix;
        init();
    }

    private void init() {
        setBorder(new LineBorder(Color.cyan));
        setLayout(new BorderLayout());
        // Title label in the header font across the top. The three-space label to the west works
        // as a left indent for the matrix.
        add(getLabel(abcMatrix.title, ServiceReceptionComponent.headerFont), BorderLayout.NORTH);
        add(getLabel("   "), BorderLayout.WEST);
        add(getSpringLayoutPanel(), BorderLayout.CENTER);
        setOpaque(false);
        setVisible(true);
        // Prints the current size to standard output; at this point no parent has laid the
        // component out, so this is its size before layout.
        Dimension s = getSize();
        System.out.println(s.width + "|" + s.height);
    }

    /**
     * slPanel is assigned before the rows are built because addFirstLine and addLine add their
     * components to this field. Rows are added in the order of abcMatrix.componentRows.
     */
    private JPanel getSpringLayoutPanel() {
        slPanel = getJPane();
        slPanel.setBorder(new LineBorder(Color.green));
        SpringLayout sl = new SpringLayout();
        slPanel.setLayout(sl);
        for (ABCMatrixRowObject row : abcMatrix.componentRows) {
            // Rows are told apart by id, not by rowType. Any row with id 1 gets header labels and
            // skips the type handling of addLine.
            if (row.id == 1) {
                addFirstLine(row.getCellItems(), sl);
            } else {
                addLine(row.getCellItems(), row.headerLine, sl);
            }
        }
        return slPanel;
    }

    /**
     * Each label is placed at the running offset xGes. The offset then moves to the label's EAST
     * spring, which is its own x plus its width. With a start of 5 and widths 20 and 30, the
     * labels land at x = 5 and x = 25, and the offset after them is 55. All labels in the line
     * share the line's y.
     */
    private void addFirstLine(ABCMatrixCellItem[] cellItems, SpringLayout sl) {
        Spring x = Spring.constant(5);
        // The line's y is read once, before any label is placed, so every label gets the bottom of
        // the earlier lines even though place raises lineY as it goes.
        Spring y = lineY;
        Spring xGes = x;
        for (ABCMatrixCellItem cellItem : cellItems) {
            // Every cell of the header row becomes a label, whatever its type.
            JLabel label = getLabel(cellItem.value, ServiceReceptionComponent.headerFont);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            xGes = place(label, xGes, y, sl);
            slPanel.add(label);
        }
    }

    /**
     * Places a component of a line at x and y and returns the x of the next one.
     */
    private Spring place(JComponent component, Spring x, Spring y, SpringLayout sl) {
        // getConstraints gives a not yet managed component default constraints. The values set
        // here stay with it because it is later added to slPanel without constraints of its own.
        SpringLayout.Constraints c = sl.getConstraints(component);
        c.setX(x);
        c.setY(y);
        // Springs are evaluated at layout time, so this builds a max expression rather than a
        // number. Example: a first line at y 5 whose tallest component is 30 high gives SOUTH 35,
        // so the next line starts at y 35.
        lineY = Spring.max(lineY, c.getConstraint(SpringLayout.SOUTH));
        // EAST is x plus the component's width, so the next component starts right after this one
        // with no gap.
        return c.getConstraint(SpringLayout.EAST);
    }

    /**
     * Handles only cells of type "label" and "checkbox", and "document_popup" or "document_tab"
     * cells that have a sysDocDesc; any other type is skipped. They are placed one after another
     * at the line's y, as in addFirstLine. Checkboxes are collected so they can be joined into
     * one group after the loop.
     */
    private void addLine(ABCMatrixCellItem[] cellItems, boolean headerLine, SpringLayout sl) {
        Spring x = Spring.constant(5);
        Spring y = lineY;
        Spring xGes = x;
        Vector<JCheckBox> boxes = new Vector<JCheckBox>();
        // Cell items of this line's checkboxes, in line order; after the loop each box's listener
        // receives them all as its group.
        Vector<ABCMatrixCellItem> boxCellItems = new Vector<ABCMatrixCellItem>();
        for (ABCMatrixCellItem cellItem : cellItems) {
            if ("label".equals(cellItem.type)) {
                // Body labels use getLabel without a font argument, unlike the header line.
                JLabel label = getLabel(cellItem.value);
                xGes = place(label, xGes, y, sl);
                if (headerLine) {
                    slPanel.add(label);
                } else {
                    slPanel.add(label);
                }
            } else if ("checkbox".equals(cellItem.type)) {
                JCheckBox checkbox = new JCheckBox();
                // The box starts selected when the cell value reads as true; CheckBoxListener
                // keeps that value in step with later clicks.
                checkbox.setSelected(BasicObject.getBool(cellItem.value));
                checkbox.setOpaque(false);
                checkbox.setHorizontalAlignment(SwingConstants.CENTER);
                // Fixed 30 by 30 preferred size, so every checkbox takes the same width in the
                // line's x chain.
                checkbox.setPreferredSize(new Dimension(30, 30));
                checkbox.addActionListener(new CheckBoxListener(cellItem));
                // Icons are fetched once, on the first checkbox of any line, and reused. A null
                // icon from the cache leaves the look-and-feel default in place.
                if (checkedIcon == null) {
                    checkedIcon = ServiceReceptionComponent.getCachedIcon(1);
                }
                if (uncheckedIcon == null) {
                    uncheckedIcon = ServiceReceptionComponent.getCachedIcon(2);
                }
                if (checkedIcon != null) {
                    checkbox.setSelectedIcon(checkedIcon);
                }
                if (uncheckedIcon != null) {
                    checkbox.setIcon(uncheckedIcon);
                }
                xGes = place(checkbox, xGes, y, sl);
                slPanel.add(checkbox);
                boxes.add(checkbox);
                boxCellItems.add(cellItem);
                // Stored on the cell item so the grouping loop below and the other boxes'
                // listeners can reach this checkbox.
                cellItem.checkboxObjectReference = checkbox;
            } else if (("document_popup".equals(cellItem.type) || "document_tab".equals(cellItem.type)) && cellItem.sysDocDesc != null) {
                ImageIcon buttonIcon;
                // Function documents get cached icon 8, all others icon 3.
                if (cellItem.sysDocDesc.getType() == SystemDocumentDescs.TYPE_FUNCTION) {
                    buttonIcon = ServiceReceptionComponent.getCachedIcon(8);
                } else {
                    buttonIcon = ServiceReceptionComponent.getCachedIcon(3);
                }
                JButton button = new JButton(buttonIcon);
                button.setBorderPainted(false);
                button.setRolloverEnabled(false);
                button.setContentAreaFilled(false);
                button.setBorder(null);
                button.addActionListener(new ButtonListener(cellItem));
                // Two spaces of text give the icon button extra width. The right-to-left
                // orientation moves that text to the other side of the icon than the default.
                button.setText("  ");
                button.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
                // Only the exact value "enabled" enables the button; any other value, null
                // included, leaves it disabled.
                if ("enabled".equals(cellItem.visibleState)) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
                xGes = place(button, xGes, y, sl);
                slPanel.add(button);
            }
        }
        // the checkboxes of one line form an exclusive group
        for (ABCMatrixCellItem item : boxCellItems) {
            ActionListener[] listeners = item.checkboxObjectReference.getActionListeners();
            for (ActionListener listen : listeners) {
                if (listen instanceof CheckBoxListener) {
                    CheckBoxListener boxList = (CheckBoxListener) listen;
                    // Every box of the line receives the same array, its own item included, which
                    // CheckBoxListener skips by identity.
                    boxList.addGroupCellItems(boxCellItems.toArray(new ABCMatrixCellItem[0]));
                }
            }
        }
    }

    /**
     * Parses a value like "system_type=3;document_type=7" into system 3 and document 7. Unknown
     * keys are ignored, a missing key leaves -1, and an empty value sends nothing.
     */
    private void action(ABCMatrixCellItem cellItem) {
        if (!"".equals(cellItem.value)) {
            String[] value_parts = BasicObject.getStringArray(cellItem.value, ";");
            int system = -1;
            int document = -1;
            for (String part : value_parts) {
                String[] type = BasicObject.getStringArray(part, "=");
                if ("system_type".equals(type[0])) {
                    system = BasicObject.getInt(type[1]);
                } else if ("document_type".equals(type[0])) {
                    document = BasicObject.getInt(type[1]);
                }
            }
            ServiceReceptionComponent.sendAction(SRFunction.OnShowDocumentWithSystemIDAndDocumentID, cellItem.type, system, document);
        }
    }

    /**
     * groupCellItems stays null until addGroupCellItems runs, which addLine does for every box
     * before the panel is returned.
     */
    class CheckBoxListener implements ActionListener {
        ABCMatrixCellItem[] groupCellItems;
        ABCMatrixCellItem cellItem;

        public CheckBoxListener(ABCMatrixCellItem cellItem) {
            this.cellItem = cellItem;
        }

        public void addGroupCellItems(ABCMatrixCellItem[] groupCellItems) {
            this.groupCellItems = groupCellItems;
        }

        /**
         * Swing has already flipped this box's own selection when the event arrives, so only its
         * stored value is flipped here while every other box of the group is cleared. Example:
         * with box 2 selected, clicking box 3 sets item 2 to "false" and unchecks it, and item 3
         * goes from "false" to "true". Clicking box 3 again sets it back to "false", leaving no
         * box selected.
         */
        public void actionPerformed(ActionEvent e) {
            for (ABCMatrixCellItem item : groupCellItems) {
                if (item != cellItem) {
                    item.value = "false";
                    item.checkboxObjectReference.setSelected(false);
                }
            }
            if (BasicObject.getBool(cellItem.value)) {
                cellItem.value = "false";
            } else {
                cellItem.value = "true";
            }
        }
    }

    /**
     * Bound to one document cell. A click sends the cell's type ("document_popup" or
     * "document_tab") together with the parsed ids.
     */
    class ButtonListener implements ActionListener {
        ABCMatrixCellItem cellItem;

        public ButtonListener(ABCMatrixCellItem cellItem) {
            this.cellItem = cellItem;
        }

        public void actionPerformed(ActionEvent e) {
            if (!"".equals(cellItem.value)) {
                String[] value_parts = BasicObject.getStringArray(cellItem.value, ";");
                int system = -1;
                int document = -1;
                for (String part : value_parts) {
                    String[] type = BasicObject.getStringArray(part, "=");
                    // A part whose key matches must hold a value after '=', since type[1] is read
                    // without a length check.
                    if ("system_type".equals(type[0])) {
                        system = BasicObject.getInt(type[1]);
                    } else if ("document_type".equals(type[0])) {
                        document = BasicObject.getInt(type[1]);
                    }
                }
                ServiceReceptionComponent.sendAction(SRFunction.OnShowDocumentWithSystemIDAndDocumentID, cellItem.type, system, document);
            }
        }
    }

    /**
     * Text area tied to a cell item, showing the description of its sysDocDesc, or empty text when
     * there is none.
     */
    @SuppressWarnings("serial")
    class MyTextArea extends JTextArea {
        private ABCMatrixCellItem cellItem;

        public MyTextArea(ABCMatrixCellItem cellItem) {
            this.cellItem = cellItem;
            if (cellItem.sysDocDesc != null) {
                setText(cellItem.sysDocDesc.getDesc());
            } else {
                setText("");
            }
        }

        public ABCMatrixCellItem getCellItem() {
            return cellItem;
        }

        private void test() {
        }
    }
}
