package ktm.lordui.gui.transparentView;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JDialog;

import ktm.lordui.Logging;

/**
 * Full-screen overlay over all screens: an undecorated, always-on-top, modal dialog (in {@link #dialog})
 * whose content is this component. Subclasses paint on it and listen to its mouse and keys.
 * Without translucent windows the screen is captured before each showing and painted as the background.
 */
public class BasicTransparentWindow extends JComponent {

	private static final long serialVersionUID = 1L;

	protected JDialog dialog;

	/** Screen shot painted below the overlay when the windows cannot be translucent. */
	private BufferedImage background;

	public BasicTransparentWindow() {
		final boolean translucent = isTranslucencySupported();
		dialog = new JDialog((Frame) null, true) {
			private static final long serialVersionUID = 1L;

			@Override
			public void setVisible(boolean visible) {
				if (visible && !isVisible() && !translucent) captureBackground();
				super.setVisible(visible);
			}
		};
		dialog.setUndecorated(true);
		dialog.setAlwaysOnTop(true);
		if (translucent) dialog.setBackground(new Color(0, 0, 0, 0));
		setOpaque(false);
		setFocusable(true);
		dialog.setContentPane(this);
		dialog.setLocation(getTopLeftPosition());
		dialog.setSize(getScreenSize());
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				requestFocusInWindow();
			}

			@Override
			public void windowActivated(WindowEvent e) {
				requestFocusInWindow();
			}
		});
	}

	private static boolean isTranslucencySupported() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT);
	}

	private void captureBackground() {
		try {
			background = new Robot().createScreenCapture(getScreenArea());
		} catch (AWTException | SecurityException e) {
			Logging.error(e);
			background = null;
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (background != null) g.drawImage(background, 0, 0, null);
	}

	/** The area of all screens together, in screen coordinates. */
	private static Rectangle getScreenArea() {
		Rectangle area = null;
		for (GraphicsDevice gd : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
			Rectangle r = gd.getDefaultConfiguration().getBounds();
			area = (area == null) ? r : area.union(r);
		}
		return area == null ? new Rectangle() : area;
	}

	/** Size of the area covered by all screens. */
	public static Dimension getScreenSize() {
		return getScreenArea().getSize();
	}

	/** Top left corner of the area covered by all screens (negative when a screen lies left of or above the main one). */
	public static Point getTopLeftPosition() {
		return getScreenArea().getLocation();
	}
}
