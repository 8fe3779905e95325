package ktm.lordui.gui.mainWindow;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

/**
 * Thread used for making pause button blink in red.
 *
 */
public class PauseBlink extends Thread {

	private AtomicBoolean blink;
	private MainPanel mainPanel;
	private AtomicBoolean stop;

	public PauseBlink(final MainPanel mainPanel) {
		super("Pause blink"); //$NON-NLS-1$
		this.mainPanel = mainPanel;
		this.stop = new AtomicBoolean(false);
		blink = new AtomicBoolean(false);
	}

	@Override
	public void run() {
		while (true) {
			if (stop.get()) {
				return;
			}
			// Wait for blink
			if (!blink.get()) {
				try {
					synchronized (blink) {
						// Parks the thread until setBlink or setStopThread calls notifyAll on this
						// same object.
						blink.wait();
					}
				} catch (InterruptedException e) {
					// stop
					return;
				}
			}
			// Stop requests and setBlink(false) also wake the wait, so loop back and recheck the
			// stop flag.
			if (!blink.get()) {
				// Woken up without blinking turned on
				continue;
			}
			// Blink red
			blink(true);
			// One cycle is 800 ms red and then 800 ms normal. An interrupt during the red phase
			// resets the colour before returning.
			try {
				sleep(800);
			} catch (InterruptedException e) {
				// stop
				blink(false);
				return;
			}
			// Back to normal
			blink(false);
			try {
				sleep(800);
			} catch (InterruptedException e) {
				// stop
				return;
			}
		}
	}

	private void blink(final boolean blinkOn) {
		// The toolbar is changed on the event dispatch thread because this code runs on its own
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				mainPanel.getControlToolbar().setPauseRed(blinkOn);
				mainPanel.repaint();
			}
		});
	}

	/**
	 * Makes-unmakes blinking
	 */
	public void setBlink(final boolean blink) {
		this.blink.set(blink);
		synchronized (this.blink) {
			this.blink.notifyAll();
		}
	}

	/**
	 * Stops thread. Can't be restarted - after this method. A new object must
	 * be created.
	 */
	public void setStopThread() {
		// The flag is set before notifying so the woken thread sees it at the top of the loop. A
		// thread that is sleeping notices it only after the current 800 ms.
		stop.set(true);
		synchronized (blink) {
			blink.notifyAll();
		}
	}

}
