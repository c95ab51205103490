/*
 * Swing tile for a station. It draws a rounded, clipped panel with a gradient background, a faded
 * background image, and the button text centred at the top. The constructor loads the image once
 * and fades it. paintComponent saves the clip, clips to a rounded rectangle, paints the gradient,
 * draws the image, restores the clip and then outlines the panel. drawGradient hands the painting
 * to GradientPainter.
 */
package melnetec.clientside;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("unused")
class StationPanel extends JPanel {

	/**
	 * After construction this holds the faded copy. It stays null if no image could be loaded.
	 */
	private BufferedImage image;
	/**
	 * Computed lazily at the first paint from the size at that moment and never recomputed. It
	 * only gates the draw, because the drawImage call scales image itself to the inner size.
	 */
	private Image scaledImage;
	private JLabel textLabel;
	private StationObject stationObject;

	//--------------------------------------------------
	// Construktor
	//--------------------------------------------------

	public StationPanel( StationObject stationObject )
	{
		this.stationObject = stationObject;
		setOpaque ( false );
		setLayout( new BorderLayout() );
		if ( stationObject.backGroundImage != null ) {
			try {
				// The archive scheme needs a registered URL handler; without one the constructor
				// throws MalformedURLException, which the catch below prints.
				URL url = new URL ( "archive:///"+System.getProperty("root_dir")+"/service_reception_module/images/images/"+stationObject.backGroundImage );
				if ( url != null ) {
					image = ImageIO.read ( url );
					// The original is drawn with SRC_OVER at alpha 0.2 into a premultiplied ARGB
					// image, so the stored image is the picture at 20 percent opacity.
					BufferedImage fadedImage = new BufferedImage (
						image.getWidth(),
						image.getHeight(),
						BufferedImage.TYPE_INT_ARGB_PRE
					);
					Graphics2D g2d = fadedImage.createGraphics();
					AlphaComposite alphaComposite = AlphaComposite.getInstance (
						AlphaComposite.SRC_OVER,
						0.2f // Alpha level = faded out
					);
					g2d.setComposite ( alphaComposite );
					g2d.drawImage ( image, null, 0, 0 );
					g2d.dispose();
					image = fadedImage;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// buttonObject must be non-null here, since this line lies outside the try block.
		textLabel = new JLabel ( stationObject.buttonObject.text );
		textLabel.setHorizontalAlignment ( JLabel.CENTER );
		add ( textLabel, BorderLayout.NORTH );
	}

	protected void paintComponent ( Graphics g )
	{
		Shape old_clip = g.getClip();
		super.paintComponent ( g );
		@SuppressWarnings("rawtypes")
		RenderingHints renderHints = new RenderingHints (
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON
		);
		renderHints.put ( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
		( (Graphics2D)g ).setRenderingHints ( renderHints );

		Insets insets = new Insets ( 0, 0, 0, 0 );
		if ( getBorder () != null ) {
			insets = getBorder().getBorderInsets ( this );
		}

		( (Graphics2D)g ).clip ( new RoundRectangle2D.Double (
			insets.left,
			insets.top,
			(double)getWidth () - insets.left - insets.right,
			(double)getHeight () - insets.top - insets.bottom,
			19, 19
		) );

		// This translucent grey is used only by the fillRect fallback below.
		g.setColor ( new Color( 150, 150, 150, 150 ) );

		// The two fractions 0.2 and 0.8 are followed by three colours: the opaque background
		// colour, opaque white and transparent white. The list is passed unchanged to
		// GradientPainter.
		float bar = .2f;
		Color bg_color = getBackground ();
		@SuppressWarnings("unchecked")
		List gradient = Arrays.asList ( new Object[]{
			new Float ( bar ),
			new Float ( 1.0f - bar ),
			new Color (
				bg_color.getRed(),
				bg_color.getGreen(),
				bg_color.getBlue(), 255
			),
			new Color ( 255, 255, 255, 255 ),
			new Color ( 255, 255, 255, 0 )
		} );

		// The list is non-null, so drawGradient returns true whenever g is a Graphics2D. The grey
		// fill happens only for other Graphics types.
		if ( !drawGradient ( this, g, gradient, 0, 0, getWidth (), getHeight (), true ) )
			g.fillRect ( 0, 0, getWidth (), getHeight () );

		if ( scaledImage == null ) {
			if ( image != null ) {
				scaledImage =   image.getScaledInstance (
					getWidth () - insets.left - insets.right,
					getHeight () - insets.top - insets.bottom,
					Image.SCALE_FAST
				);
			}
		}
		if ( scaledImage != null ) {
			// x works out to (left + right) / 2. y is pushed down by a quarter of the label
			// height: with height 200, a label of 20 and no insets, y = (200 + 10 - 200) / 2 = 5.
			g.drawImage (
				image,
				( getWidth () - ( getWidth () - insets.left - insets.right ) ) / 2,
				( getHeight () + textLabel.getHeight () / 2 - ( getHeight () - insets.top - insets.bottom ) ) / 2,
				getWidth () - insets.left - insets.right,
				getHeight () - insets.top - insets.bottom,
				this
			);
		}
		// The clip is restored before the outline so that the arc-20 border, drawn one pixel
		// inside the edge, is not trimmed by the arc-19 clip.
		g.setClip ( old_clip );
		g.setColor ( bg_color );
		( (Graphics2D)g ).drawRoundRect (
			insets.left,
			insets.top,
			getWidth () - insets.left - insets.right - 1,
			getHeight () - insets.top - insets.bottom - 1,
			20, 20
		);
	}

	/**
	 * Returns true even when w or h is zero and nothing is painted, so the caller skips its
	 * fallback fill for an empty size as well.
	 */
	boolean drawGradient ( Component c, Graphics g, List p, int x, int y, int w, int h, boolean vertical )
	{
		if ( p != null && g instanceof Graphics2D ) {
			if ( w > 0 && h > 0 ) {
				GradientPainter.INSTANCE.paint ( c, (Graphics2D)g, p, x, y, w, h, vertical );
			}
			return true;
		}
		return false;
	}

}
