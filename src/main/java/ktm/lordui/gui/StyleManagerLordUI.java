/*
 * A static access point to one pluggable visual style. init installs the instance, and the static
 * getters delegate to it. Before init they fall back to a null image or a plain JButton.
 * Subclasses supply the panel image, buttons, dialog icon and tree icons.
 */
package ktm.lordui.gui;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

import ktm.lordui.data.ImageOrIcon;

public abstract class StyleManagerLordUI
{
	public static BufferedImage getPanelImage()
	{
		if(instance == null)
			return null;
		return instance.getInstancePanelImage();
	}

	public static JButton getButton(String caption)
	{
		if(instance == null)
			return new JButton(caption);
		return instance.getInstanceOfButton(caption);
	}

	private static StyleManagerLordUI instance;

	/**
	 * Replaces any earlier style; later static calls use the new one.
	 */
	public static void init(StyleManagerLordUI newInstance)
	{
		instance = newInstance;
	}

	public static Image getDialogIcon()
	{
		if(instance == null)
			return null;
		return instance.getDialogIconImpl();
	}

	protected abstract BufferedImage getInstancePanelImage();
	
	protected abstract JButton getInstanceOfButton(String caption);

	protected abstract Image getDialogIconImpl();

	public abstract ImageOrIcon treeExpandedIcon();

	public abstract ImageOrIcon treeCollapsedIcon();

	public static StyleManagerLordUI getInstance()
	{
		return instance;
	}
}
