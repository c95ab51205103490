/*
 * Paints a station as a rounded button panel with a vertical gradient tinted by its selection
 * state, an optional image read from the archive, the station text above it, and a ready marker in
 * the lower right corner while the station is ready. Selection and readiness are read from the
 * shared StationObject on every paint, so changing those fields and repainting updates the look.
 * The public dragging flag is not set here; the mouse listener clears it on release and consumes
 * that release event.
 */
package melnetec.clientside;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class StationButton extends JPanel
{
	
	/**
	 * Loaded once in the constructor and drawn only while the station is ready.
	 */
	private ImageIcon readyIcon;
	
	private BufferedImage image;
	
	private JLabel textLabel;
	
	private StationObject stationObject;
	
    public StationButton(final StationObject stationObject)
    {
    	super();
     	this.stationObject = stationObject;

    	addMouseListener(new MouseAdapter()
    	{
    		@Override
    		public void mouseReleased(MouseEvent e)
    		{
    			if(dragging)
	    		{
	    			dragging = false;
	    			e.consume();
	    		}
    		}
    		
    	});
    	
    	setOpaque(false);
        setLayout(new BorderLayout());
        setBorder(null);
        
        readyIcon = ServiceReceptionComponent.loadImageIcon("ready.png");

        if(stationObject.buttonObject.imageName != null)
        {   
	        try
	        {
	        	// The image is read through an archive URL under the root_dir system property; any
	        	// failure is printed and leaves image null, which makes paintComponent skip it.
	        	URL url = new URL("archive:///"+System.getProperty("root_dir")+"/service_reception_module/images/images/"+stationObject.buttonObject.imageName);
				if (url != null)
				{
					image = ImageIO.read(url);
				}
			}
	        catch (Exception ex)
			{
	            ex.printStackTrace();
	        }
        }
        
        // The label text is taken once at construction, so later changes to the text field do not
        // show on this button.
        textLabel = new JLabel(stationObject.buttonObject.text);
        textLabel.setHorizontalAlignment(SwingConstants.CENTER);
        add(textLabel, BorderLayout.NORTH);
        
    }
    
    public boolean dragging = false;

    /**
     * Hier wird der Stations-Button gezeichnet
     */
    @Override
    protected void paintComponent(Graphics g)
    {
    	// The clip is saved because the rounded clip below must be undone before the outline is
    	// drawn.
    	Shape old_clip = g.getClip();
        super.paintComponent(g);
        
        RenderingHints renderHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        renderHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        
        ((Graphics2D)g).setRenderingHints(renderHints);
       
        // Stays zero when there is no border, as set in the constructor.
        Insets insets = new Insets(0, 0, 0, 0);
        if (getBorder() != null)
        {
        	insets = getBorder().getBorderInsets(this);
        }
               
        ((Graphics2D)g).clip(new RoundRectangle2D.Double(insets.left, insets.top,
        		(getWidth()-insets.left-insets.right),
        		(getHeight()-insets.top-insets.bottom),
        		19,19));                
        
        // This translucent gray is used only by the flat fill fallback below.
        g.setColor(new Color(150,150,150,150));
        
        // The gradient list holds two float values derived from bar, 0.3 and 0.7, followed by
        // three colors: the opaque base color, opaque white and fully transparent white.
        final float bar = 0.3f;
        
        // A selected station uses the panel's background color; an unselected one is light gray.
        Color bg_color = stationObject.buttonObject.selected ? this.getBackground():Color.lightGray;
        
        List gradient = Arrays.asList(new Object[] {
                new Float(bar),
                new Float(1.0f - bar),
                new Color(bg_color.getRed(), bg_color.getGreen(), bg_color.getBlue(), 255 ), 
                new Color(255,255,255,255),
                new Color(255,255,255,0) } );
                
        // drawGradient returns false only when g is not a Graphics2D, and then the area is filled
        // flat instead.
        if (!drawGradient( this, g, gradient,
                0,
                0,
                getWidth(),
                getHeight(),
                true ) )
        {
            g.fillRect( 0, 0, getWidth(), getHeight() );
        }
        
        if (image != null)
        {
	        // The image is centered horizontally; its top is the label height plus half the top
	        // and bottom insets, so with a 16 px label and no border it starts at y = 16.
	        g.drawImage(image,
	        		(getWidth()-image.getWidth())/2,
	        		(textLabel.getHeight())+(image.getHeight()-(image.getHeight()- insets.top-insets.bottom))/2,
	        		image.getWidth(),
	        		image.getHeight(),
	        		this);
        }


        if(stationObject.stationIsReady)
        {
	        // The marker sits in the lower right corner inside the insets; on a 100 by 80 button
	        // with a 16 px icon and no border it is drawn at 84, 64.
	        g.drawImage(readyIcon.getImage(),
	        		getWidth()-insets.left-insets.right-readyIcon.getIconWidth(),
	        		getHeight()-insets.top-insets.bottom-readyIcon.getIconHeight(), this);
        }
        
        // The old clip is restored so the outline is not cut off by the rounded clip.
        g.setClip(old_clip);
        
        //Rundungen
        g.setColor(bg_color);
        // The outline is one pixel smaller than the area so its right and bottom edges stay inside
        // the panel.
        g.drawRoundRect(insets.left, insets.top, getWidth()-insets.left-insets.right-1, getHeight()-insets.top-insets.bottom-1, 20, 20);
    }
    
    /**
     * Returns true whenever a gradient is given and g is a Graphics2D, even when a zero width or
     * height means nothing is painted.
     */
    boolean drawGradient( Component c, Graphics g, List gradient, int x, int y, int w, int h, boolean vertical )
    {
        if ( gradient != null && g instanceof Graphics2D )
        {
            if ( w > 0 && h > 0 )
            {
                GradientPainter.INSTANCE.paint(c, (Graphics2D)g, gradient, x, y, w, h, vertical );
            }
            return true;
        }
        return false;
    }
}
