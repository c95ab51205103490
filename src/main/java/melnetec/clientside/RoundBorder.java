/*
 * Paints a translucent drop shadow with rounded corners beneath a component. The constructor
 * reserves border plus shadow pixels as empty insets on the right and bottom to leave room for it;
 * paintBorder clips out the rounded rectangle over the component, stacks shadow fills in the
 * remaining area, then restores the clip.
 */
package melnetec.clientside;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.EmptyBorder;

class RoundBorder extends EmptyBorder {

	private int border;
	private int shadow;

	public RoundBorder(int border, int shadow) {
		super(border, border, shadow + border, shadow + border);
		this.border = border;
		this.shadow = shadow;

	}
	@Override
	public void paintBorder(Component c, Graphics graphics,int x, int y, int width, int height) {

		Graphics2D g = (Graphics2D)graphics;

		RenderingHints renderHints=new RenderingHints(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		renderHints.put(
				RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);

		g.setRenderingHints(renderHints);

		Color bg_color = c.getBackground();

		Shape old_clip = g.getClip();

		// The rectangle is shrunk by shadow plus four borders, so border 2 and shadow 5 on a 100
		// by 60 area give an 87 by 47 rectangle at 2,2.
		RoundRectangle2D rect = new RoundRectangle2D.Double(
										x + border, 
										y + border, 
										width - shadow - 4 * border, 
										height - shadow - 4 * border, 
										19, 
										19);

		// only paint the shadow outside of the rounded rectangle
		Area outside = new Area(old_clip);
		outside.subtract(new Area(rect));
		g.clip(outside);


		g.setColor(new Color(170, 170, 170, 21));
		// Each pass is one pixel smaller from the bottom-right, so the overlapping alpha-21 fills
		// build up towards the top-left and fade at the outer edge.
		for (int i = 0; i < shadow; i++) {
			g.fillRoundRect(	x + shadow, 
                                y + shadow, 
				 				width - shadow - i - border, 
								height - shadow - i - border, 
								20, 
								20);

		}

		g.setColor(new Color(	bg_color.getRed(), 
								bg_color.getGreen(), 
								bg_color.getBlue(), 
								119));

		g.setClip(old_clip);

	}
	@Override
	public Insets getBorderInsets() {
		Insets insets = new Insets(border, border, 3 * border + shadow,
				3 * border + shadow);
		return insets;
	}

}
