package ktm.lordui;

import java.awt.AWTException;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import ktm.lordui.imageOperations.ImageOperations;

/**
 * Utility that gets a current color from the position that the mouse pointer is on.
 * Usage: create implementation to handle colors. 
 */
public abstract class PixelColorChecker extends Thread {

	/**
	 * Read and written only while holding the lock on this thread object.
	 */
	private boolean stop;

	public PixelColorChecker() {
		super("Color checker");
	}

	@Override
	public void run() {
		// run clears the flag, so stopChecker takes effect only after run has started.
		stop = false;
		Robot robot;
		try {
			robot = new Robot();
		} catch (AWTException e1) {
			e1.printStackTrace();
			return;
		}
		// A one-pixel rectangle that is moved to the pointer on each pass.
		final Rectangle r = new Rectangle(1, 1, 1, 1);
		while (!isStopped()) {
			try {
				// Interrupts do not end the loop. Only stopChecker does.
				Thread.sleep(200); //delay of 200ms between checks
			} catch (InterruptedException e) {
				//ignoring
			}
			final Point find = MouseInfo.getPointerInfo().getLocation();
			r.x = find.x;
			r.y = find.y;
			BufferedImage im = ImageOperations.createScreenShot(robot, r);
			// Called on this checker thread, not on the Swing thread, about every 200 ms.
			currentColor(im.getRGB(0, 0));
		}
	}

	private boolean isStopped() {
		synchronized (this) {
			return stop;
		}
	}

	/**
	 * Sets the checker to stop.
	 */
	public void stopChecker() {
		synchronized (this) {
			stop = true;
		}
	}

	/**
	 * Implemented method that will get new color of the pixel.
	 * 
	 * @param rgb color of the pixel, as returned by BufferedImage#getRGB
	 */
	protected abstract void currentColor(int rgb);
}
