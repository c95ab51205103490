/*
 * Holds a column's width, body font and body alignment string, all set by the one constructor.
 */
package melnetec.clientside;

import java.awt.Font;

class ColumnItem {
    public int columnwidth = 40;
    public Font bodyfont;
    public String bodyalign = "";

    public ColumnItem(int columnwidth, Font bodyfont, String bodyalign) {
        this.columnwidth = columnwidth;
        this.bodyfont = bodyfont;
        this.bodyalign = bodyalign;
    }

}
