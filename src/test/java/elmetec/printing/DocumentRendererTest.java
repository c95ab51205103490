/*
 * Tests that DocumentRenderer prints an HTML editor pane page by page through Printable. Five
 * opaque images in different colours, each 100 px high and each in its own div, are stacked with
 * no body margin. Each page is rendered into an off-screen image and must contain its own image's
 * colour somewhere, and the page after the last must report NO_SUCH_PAGE.
 */
package elmetec.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentRendererTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** five 100 px high images, one a line, on pages 120 px high: five pages, page i showing image i */
	@Test
	public void printsOnePageHighSlicePerPage() throws Exception {
		Color[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA, Color.CYAN };
		StringBuilder html = new StringBuilder("<html><body style=\"margin:0\">");
		for (int i = 0; i < colors.length; i++) {
			BufferedImage img = new BufferedImage(50, 100, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(colors[i]);
			g.fillRect(0, 0, 50, 100);
			g.dispose();
			File f = new File(tmp.getRoot(), i + ".png");
			ImageIO.write(img, "png", f);
			html.append("<div><img src=\"" + f.toURI() + "\" width=\"50\" height=\"100\"></div>");
		}
		html.append("</body></html>");
		DocumentRenderer renderer = new DocumentRenderer();
		renderer.setDocument(new JEditorPane("text/html", html.toString()));

		// The paper is 220 by 140 points with a 10 point margin, which leaves a 200 by 120
		// imageable area, so every page is taller than one 100 px image.
		Paper paper = new Paper();
		paper.setSize(220, 140);
		paper.setImageableArea(10, 10, 200, 120);
		PageFormat pf = new PageFormat();
		pf.setPaper(paper);
		for (int page = 0; page < colors.length; page++) {
			BufferedImage image = new BufferedImage(220, 140, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			assertEquals(Printable.PAGE_EXISTS, renderer.print(g, pf, page));
			g.dispose();
			assertTrue("page " + page, shows(image, colors[page]));
		}
		BufferedImage image = new BufferedImage(220, 140, BufferedImage.TYPE_INT_RGB);
		// Page index 5 follows the last content page, so the renderer must decline it.
		assertEquals(Printable.NO_SUCH_PAGE, renderer.print(image.createGraphics(), pf, colors.length));
	}

	/**
	 * Looks for an exact RGB match on any pixel and stops at the first. Other colours on the same
	 * page do not fail the check, and the black background of a new TYPE_INT_RGB image matches
	 * none of the five colours.
	 */
	private static boolean shows(BufferedImage image, Color color) {
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (image.getRGB(x, y) == color.getRGB())
					return true;
		return false;
	}
}
