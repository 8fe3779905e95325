/*
 * Icon-only buttons fixed to the size of their icon, drawn with no border and no filled content
 * area. With the flag set, the given image is first painted over the style's shared button
 * background to form one icon.
 */
package ktm.lordui.gui.style.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import ktm.lordui.gui.style.StyleManagerLordUIGreen;

public class ToolbarButton extends JButton {

	private static final long serialVersionUID = 1L;
	
	public ToolbarButton(BufferedImage image, boolean b)
	{
		// When b is true, glue paints the background first and the image on top; otherwise the
		// image is used as it is.
		ImageIcon _icon = b?glue(new BufferedImage[] { StyleManagerLordUIGreen.getButtonBackground(), image }):new ImageIcon(image);
		setIcon(_icon);
		setBorderPainted(false);
		setContentAreaFilled(false);	
		
		// Setting the current, preferred, minimum and maximum sizes to the icon size keeps layouts
		// from stretching or shrinking the button.
		Dimension	d = new Dimension(_icon.getIconWidth(), _icon.getIconHeight() );
	    setSize(d);
	    setPreferredSize(d);
	    setMinimumSize(d);
	    setMaximumSize(d);
	}

	public ToolbarButton(ImageIcon imageIcon) {
		setIcon(imageIcon);
		setBorderPainted(false);
		setContentAreaFilled(false);	
		// A null icon skips sizing and leaves the button at JButton's default sizes.
		if(imageIcon!=null)
		{
			Dimension	d = new Dimension(imageIcon.getIconWidth(), imageIcon.getIconHeight() );
			setSize(d);
		    setPreferredSize(d);
			setMinimumSize(d);
		    setMaximumSize(d);
		}
	}

	/**
	 * Paints the images in array order at the origin onto a canvas the size of the first one, so
	 * later images cover earlier ones and anything outside the first image's bounds is cut off;
	 * e.g. a 24x24 background with a 32x32 image keeps only the image's top-left 24x24.
	 */
	private ImageIcon glue(BufferedImage[] imgs)
	{
		BufferedImage 	im = new BufferedImage(imgs[0].getWidth(), imgs[0].getHeight(), BufferedImage.TYPE_4BYTE_ABGR );
		Graphics2D		g = (Graphics2D)im.getGraphics();
		for(int i = 0; i < imgs.length; ++i)
			g.drawImage(imgs[i],0,0,null);
		return new ImageIcon(im);
	}

}
