/*
 * Holds one row of an ABC matrix: flags read by the panel builder and a list of cell items
 * numbered from 1 in the order they are added. Cells come either one by one through addCellItem or
 * as a preset from appendABCStructure. Both draw on the same counter, so indices never repeat
 * within a row.
 */
package melnetec.clientside;

import java.util.Vector;

class ABCMatrixRowObject {
	public static int ABC_TITLE = 1;
	public static int ABC_LABEL = 2;
	public static int ABC_CHECKBOX = 3;

    public int id = -1;
    public int order = -1;
    public int rowType = -1;
    public String name = "";
    public boolean headerLine = false;
    public boolean emptyRow = false;
    public String printingHint = ServiceReceptionComponent.ROW_PRINT;
    private Vector<ABCMatrixCellItem> cellItems = new Vector<ABCMatrixCellItem>();
    private int cellCounter = 1;

    public ABCMatrixRowObject() {
    }

    public void addCellItem(ABCMatrixCellItem cellItem) {
        // The item's own index is overwritten, whatever it held before.
        cellItem.index = cellCounter++;
        cellItems.add(cellItem);
    }

    /**
     * Always adds a spacer cell first, then four cells for a known type. Example: on a fresh row,
     * ABC_TITLE gives indices 1 to 5 with values "      ", "A", "B", "C" and "OK". An unknown type
     * adds only the spacer but is still stored as rowType.
     */
    public void appendABCStructure(int rowType) {
        cellItems.add(new ABCMatrixCellItem(cellCounter++, "      "));
        this.rowType = rowType;
        if(rowType==ABC_TITLE) {
            cellItems.add(new ABCMatrixCellItem(cellCounter++, "A"));
            cellItems.add(new ABCMatrixCellItem(cellCounter++, "B"));
            cellItems.add(new ABCMatrixCellItem(cellCounter++, "C"));
            cellItems.add(new ABCMatrixCellItem(cellCounter++, "OK"));
            printingHint = ServiceReceptionComponent.ROW_NO_PRINT;
        } else if(rowType==ABC_LABEL) {
            cellItems.add(new ABCMatrixCellItem(cellCounter++));
            cellItems.add(new ABCMatrixCellItem(cellCounter++));
            cellItems.add(new ABCMatrixCellItem(cellCounter++));
            cellItems.add(new ABCMatrixCellItem(cellCounter++));
        } else if(rowType==ABC_CHECKBOX) {
            // These "checkbox" cells are the ones ABCMatrixObject2.addLine joins into one group,
            // so at most one of the four can be true.
            cellItems.add(new ABCMatrixCellItem(cellCounter++, "false", "checkbox"));
            cellItems.add(new ABCMatrixCellItem(cellCounter++, "false", "checkbox"));
            cellItems.add(new ABCMatrixCellItem(cellCounter++, "false", "checkbox"));
            cellItems.add(new ABCMatrixCellItem(cellCounter++, "false", "checkbox"));
        }
    }

    public ABCMatrixCellItem[] getCellItems() {
        // Returns a new array on each call, so later additions do not show up in an array already
        // handed out.
        return cellItems.toArray(new ABCMatrixCellItem[0]);
    }
}
