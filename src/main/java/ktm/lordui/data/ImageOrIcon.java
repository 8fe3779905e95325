/*
 * Wraps an image and builds the Swing icon for it lazily, caching the icon after its first use so
 * later calls return the same object.
 */
package ktm.lordui.data;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class ImageOrIcon
	{
	private ImageIcon icon;
	private BufferedImage image;

	//--------------------------------------------------------------------------------------------
	public ImageOrIcon( BufferedImage img )
		{
		this.image = img;
		}

	//--------------------------------------------------------------------------------------------
	public ImageIcon getIcon()
		{
		if ( this.icon == null )
			this.icon = new ImageIcon( this.image );
		return this.icon;
		}

	//--------------------------------------------------------------------------------------------
	public BufferedImage getImage()
		{
		// When no image is held, this draws the cached icon into a new ARGB image of the same
		// size, so the icon must already exist.
		if ( this.image == null )
			{
			this.image = new BufferedImage( this.icon.getIconWidth(), this.icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB );
			this.image.getGraphics().drawImage( this.icon.getImage(), 0, 0, null );
			}
		return this.image;
		}
	}
