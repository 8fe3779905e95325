/*
 * A dialog panel that previews an image in a scrolling image panel above an OK button. A
 * BufferedImage is shown at once. Other images load through a MediaTracker on a background thread;
 * then, on the event thread, they are copied into an ARGB BufferedImage and the panel is resized
 * to fit. The static doShow methods build the panel, show it and return it.
 */
package ktm.lordui.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.SwingUtilities;

import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.lang.LangSupportEngine;

public class ViewImagePanel extends AutoclickerDialogPanel
{
	private static final long serialVersionUID = 1L;
	private ImagePanelScroll imagePanel;
	
	/**
	 * Uses the localised preview title; reached only through the three-argument doShow.
	 */
	private ViewImagePanel(final Window window, Image image, Dialog.ModalityType modality)
	{
		super(window, LangSupportEngine.preview(), modality);
		init(image);
	}

	public ViewImagePanel(final Window window, Image image, Dialog.ModalityType modality, String title)
	{
		super(window, title, modality);
		init(image);
	}

	private void init(Image image)
	{
		imagePanel = new ImagePanelScroll(null);
		setImage(image);
		add(imagePanel, BorderLayout.CENTER);
		add(createOKButton(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// OK only hides the dialog and then asks the JVM to run garbage collection.
				dialog.setVisible(false);
				Runtime.getRuntime().gc();
			}
		}, true), BorderLayout.SOUTH);
		dialog.pack();
		// Set after pack from the image's own size; for an image that is still loading, the loader
		// thread in setImage sets the size again later.
		imagePanel.setPreferredSize(new Dimension(image.getWidth(null), image.getHeight(null)));
	}

	/**
	 * Returns null while either dimension is still unknown (-1); otherwise draws the image at the
	 * origin of a new ARGB image of the same size.
	 */
	private BufferedImage createBufferedImage(Image img)
	{
		ImageObserver io = null;
		if(img.getWidth(io)==-1 || img.getHeight(io)==-1)
			return null;
		BufferedImage bi = new BufferedImage(img.getWidth(io), img.getHeight(io), BufferedImage.TYPE_INT_ARGB);
		bi.getGraphics().drawImage(img, 0, 0, io);
		return bi;
	}
	
	public static ViewImagePanel doShow(Window window, Image image, Dialog.ModalityType modality)
	{
		ViewImagePanel vip = new ViewImagePanel(window, image, modality);
		vip.doShow();
		return vip;
	}

	public static ViewImagePanel doShow(Window window, Image image, Dialog.ModalityType modality, String title)
	{
		ViewImagePanel vip = new ViewImagePanel(window, image, modality, title);
		vip.doShow();
		return vip;
	}

	public void setImage(final Image image)
	{
		// A BufferedImage is already decoded, so it needs no tracking.
		if(image instanceof BufferedImage)
			imagePanel.setImage((BufferedImage)image);
		else
		{
			// waitForAll blocks until the image loads or fails, so it runs on its own thread.
			final MediaTracker mt = new MediaTracker(ViewImagePanel.this);
			mt.addImage(image, 1);
			new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						mt.waitForAll();
					}
					catch(InterruptedException e)
					{
						// After an interrupt the conversion still runs; if the size is still
						// unknown, createBufferedImage returns null and nothing changes.
						e.printStackTrace();
					}
					SwingUtilities.invokeLater(new Runnable()
					{

						public void run()
						{
							BufferedImage bi = createBufferedImage(image);
							if(bi == null)
								return;
							imagePanel.setImage(bi);
							// Preferred, actual and minimum size are all set to the image size, so
							// the scroll pane gives the view the full image.
							Dimension d = new Dimension(bi.getWidth(), 
								bi.getHeight());
							imagePanel.setPreferredSize(d);
							imagePanel.setSize(d);
							imagePanel.setMinimumSize(d);
							dialog.repaint();
						}
					});
				}
			}.start();
	}
	dialog.repaint();
}

/**
 * The listener is attached to the image panel, so event coordinates are relative to that panel.
 */
public void addPictureMouseListener(MouseListener listener)
{
	imagePanel.addMouseListener(listener);
}
}
