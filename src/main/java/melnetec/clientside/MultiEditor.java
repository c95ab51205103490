/*
 * Table cell editor holding three DefaultCellEditors, for a combo box, a checkbox and a text
 * field, that passes each TableCellEditor call to the one chosen by flg.
 * getTableCellEditorComponent sets flg from the CellItem's cell type and marks the cell's product
 * as selected on its additional. It returns a component only for checkbox cells; combo and edit
 * cells get null. The forwarding methods index the array with flg, so they rely on a cell type
 * having been chosen first.
 */
package melnetec.clientside;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

class MultiEditor implements TableCellEditor {
    private static final int COMBO = 0;
    private static final int BOOLEAN = 1;
    private static final int STRING = 2;
    private static final int NUM_EDITOR = 3;

    /**
     * Indexed by COMBO, BOOLEAN and STRING.
     */
    DefaultCellEditor cellEditors[];

    JComboBox comboBox;
    int flg;
    private CellItem selectedObj = null;

    public MultiEditor() {
        super();
        cellEditors = new DefaultCellEditor[NUM_EDITOR];

        comboBox = new JComboBox();
        cellEditors[COMBO] = new DefaultCellEditor(comboBox);

        JCheckBox checkBox = new JCheckBox();
        cellEditors[BOOLEAN] = new DefaultCellEditor(checkBox);

        JTextField textField = new JTextField();
        cellEditors[STRING] = new DefaultCellEditor(textField);

        // Starts at NUM_EDITOR (3), one past the last slot, until a CellItem sets it.
        flg = NUM_EDITOR;
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        if (value instanceof CellItem) {
            CellItem cellItem = (CellItem) value;
            DataHolderObject dho = cellItem.cellDataObject;
            // The product is marked as selected for every CellItem whose editing starts, before
            // its type is checked.
            dho.getAdditional().setSelectedProduct(dho.getProduct());

            if (cellItem.cellType.equals(CellItem.CONST_CELLTYPE_COMBOBOX)) {
                flg = COMBO;
                return null;
            } else if (cellItem.cellType.equals(CellItem.CONST_CELLTYPE_CHECKBOX)) {
                flg = BOOLEAN;
                JCheckBox checkBox = (JCheckBox) cellEditors[BOOLEAN].getTableCellEditorComponent(table, value, isSelected, row, column);

                // The editor box is always shown checked, with the selected icon and the selection
                // background, matching the renderer's look for a selected row.
                checkBox.setBackground(table.getSelectionBackground());
                checkBox.setIcon(ServiceReceptionComponent.getCachedIcon(1));
                checkBox.setSelected(true);

                checkBox.setHorizontalAlignment(getHorizontalAlignmentValue(cellItem.align));
                checkBox.setVerticalAlignment(JCheckBox.TOP);
                checkBox.setVerticalTextPosition(JCheckBox.TOP);
                checkBox.setEnabled(true);
                checkBox.setOpaque(true);

                // Kept so that getCellEditorValue returns the CellItem itself.
                selectedObj = cellItem;
                return checkBox;
            } else if (cellItem.cellType.equals(CellItem.CONST_CELLTYPE_EDIT)) {
                flg = STRING;
                return null;
            }
        }
        return null;
    }


    /**
     * "middle" maps to center and "right" to right; anything else, null included, maps to left.
     */
    private int getHorizontalAlignmentValue(String align) {
        if ("middle".equals(align)) return JCheckBox.CENTER;
        else if ("right".equals(align)) return JCheckBox.RIGHT;
        else return JCheckBox.LEFT;
    }

    public Object getCellEditorValue() {
        // Only a checkbox edit gives a value; the other types give null.
        switch (flg) {
            case BOOLEAN:
                return selectedObj;
        }
        return null;
    }

    public Component getComponent() {
        return cellEditors[flg].getComponent();
    }

    public boolean stopCellEditing() {
        return cellEditors[flg].stopCellEditing();
    }

    public void cancelCellEditing() {
        cellEditors[flg].cancelCellEditing();
    }

    public boolean isCellEditable(EventObject anEvent) {
        // Every event is allowed to start editing.
        return true;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return cellEditors[flg].shouldSelectCell(anEvent);
    }

    public void addCellEditorListener(CellEditorListener l) {
        // Listeners are added only to the editor flg selects at the time of the call.
        cellEditors[flg].addCellEditorListener(l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        cellEditors[flg].removeCellEditorListener(l);
    }

    public void setClickCountToStart(int n) {
        cellEditors[flg].setClickCountToStart(n);
    }

    public int getClickCountToStart() {
        return cellEditors[flg].getClickCountToStart();
    }
}
