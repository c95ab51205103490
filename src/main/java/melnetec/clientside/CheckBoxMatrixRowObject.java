/*
 * Holds one checkbox-matrix row: id 1 marks the header row, and a new row starts with -1 ids and
 * no cells.
 */
package melnetec.clientside;

import java.util.Vector;

class CheckBoxMatrixRowObject {
    public int id;
    public int order; //Reihenfolge
    public String name;
    public Vector<CheckBoxMatrixCellItem> cellItems;

    public CheckBoxMatrixRowObject() {
        id = -1;
        order = -1;
        name = "";
        cellItems = new Vector<CheckBoxMatrixCellItem>();
    }

}
