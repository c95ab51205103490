package melnetec.clientside;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.util.List;

/**
 * Paints a gradient given as [Float ratio1, Float ratio2, Color c1, Color c2, Color c3]: c1 to c2
 * up to ratio1, c2 up to ratio2, then c2 to c3 - top to bottom when vertical, else left to right.
 */
class GradientPainter
{
	public static final GradientPainter INSTANCE = new GradientPainter();

	public void paint(Component c, Graphics2D g, List gradient, int x, int y, int w, int h, boolean vertical)
	{
		float ratio1 = ((Float)gradient.get(0)).floatValue();
		float ratio2 = ((Float)gradient.get(1)).floatValue();
		Color c1 = (Color)gradient.get(2);
		Color c2 = (Color)gradient.get(3);
		Color c3 = (Color)gradient.get(4);
		int length = vertical ? h : w;
		int end1 = (int)(length * ratio1);
		int end2 = (int)(length * ratio2);
		paintBand(g, c1, c2, 0, end1, x, y, w, h, vertical);
		paintBand(g, c2, c2, end1, end2, x, y, w, h, vertical);
		paintBand(g, c2, c3, end2, length, x, y, w, h, vertical);
	}

	private void paintBand(Graphics2D g, Color from, Color to, int start, int end, int x, int y, int w, int h, boolean vertical)
	{
		if (end <= start) return;
		if (vertical) {
			g.setPaint(new GradientPaint(x, y + start, from, x, y + end, to));
			g.fillRect(x, y + start, w, end - start);
		} else {
			g.setPaint(new GradientPaint(x + start, y, from, x + end, y, to));
			g.fillRect(x + start, y, end - start, h);
		}
	}
}
