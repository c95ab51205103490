/*
 * Border that paints small filled triangles in all four corners of a component in one color,
 * leaving the edges between them unpainted. It keeps AbstractBorder's default zero insets, so it
 * takes no space.
 */
package melnetec.clientside;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

class MarkEditableFieldBorder extends AbstractBorder {

    protected Color lineColor;


    public MarkEditableFieldBorder(Color lineColor) {
        this.lineColor = lineColor;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Drawing on a copy keeps the translate and color change out of the caller's Graphics, and
        // the finally block disposes of the copy.
        Graphics copy = g.create();
        if (copy != null) {
            try {
                // After moving the origin to the border's corner, each triangle is given in
                // 0..width and 0..height. The top corners have 4-pixel legs and the bottom corners
                // 5.
                copy.translate(x, y);
                copy.setColor(lineColor);

//Obere linke Ecke
                copy.fillPolygon(new int[]{0, 0 + 4, 0}, new int[]{0, 0, 0 + 4}, 3);

//Obere rechte Ecke
                copy.fillPolygon(new int[]{width - 4, width, width}, new int[]{0, 0, 0 + 4}, 3);

// Unter linke Ecke
                copy.fillPolygon(new int[]{0, 0 + 5, 0}, new int[]{height, height, height - 5}, 3);

//Untere rechte Ecke
                copy.fillPolygon(new int[]{width - 5, width, width}, new int[]{height, height, height - 5}, 3);
            }

            finally {
                copy.dispose();
            }
        }
    }

}
