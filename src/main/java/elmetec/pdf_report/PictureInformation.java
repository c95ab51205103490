/*
 * Wraps an image as a BufferedImage with its path and pixel size. The image comes either from
 * already decoded data or from a file that is read and copied onto a new ARGB canvas, optionally
 * over a solid background.
 */
package elmetec.pdf_report;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class PictureInformation
{
    public int id;
    public String picture_path;
    public BufferedImage image_data;
    public int width;
    public int height;

    /**
     * Keeps the given image as is and takes its size from it; id stays at its default of 0.
     */
    public PictureInformation(String internal_name, BufferedImage data)
    {
        this.picture_path = internal_name;
        this.image_data = data;
        this.width = data.getWidth();
        this.height = data.getHeight();
    }

    public PictureInformation(String picture_path, Color background) throws IOException
    {
        this.id = 0;
        this.picture_path = picture_path;
        if(this.picture_path.startsWith("file:///"))
            this.picture_path = this.picture_path.substring(8);
        Image image = ImageIO.read(new File(this.picture_path));
        width = image.getWidth(null);
        height = image.getHeight(null);
        image_data = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image_data.createGraphics();
        // The background is filled before the image is drawn, so transparent pixels of the image
        // take that color; with null they stay transparent in the ARGB canvas.
        if(background != null)
        {
            g.setColor(background);
            g.fillRect(0,0,width,height);
        }
        g.drawImage(image, 0,0, null);
        g.dispose();
    }
}
