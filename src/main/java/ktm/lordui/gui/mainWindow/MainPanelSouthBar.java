package ktm.lordui.gui.mainWindow;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * South bar of main window panel is used for showing some messages to user.
 *
 */
public class MainPanelSouthBar extends JPanel implements Runnable {

	private static final long serialVersionUID = 1L;

	/**
	 * Thread responsible for hiding message after timeout.
	 */
	private Thread timer;

	/**
	 * Time in ms the message should be shown; <=0 means the message stays until
	 * it is replaced or hidden.
	 */
	private int timeout;

	/**
	 * MainPanel this bar is a part of.
	 */
	private MainPanel mainPanel;

	/**
	 * Creates a bar for given MainPanel
	 */
	public MainPanelSouthBar(final MainPanel mainPanel) {
		// Init
		this.mainPanel = mainPanel;
		// Settings
		setLayout(new BorderLayout());
	}

	/**
	 * Show a message to user. Shows given message for timeout ms
	 */
	public void showMessage(final String msg, final int timeout) {
		// A newer call replaces the timeout that any still-sleeping timer reads when it wakes.
		this.timeout = timeout;
		synchronized (this) {
			// Create message
			removeAll();
			add(new JLabel(msg));
			// Timeout
			if (timer != null) {
				// An interrupted timer returns from run() without hiding, so only the newest
				// message's timer can clear the bar.
				timer.interrupt();
			}
			if (timeout > 0) {
				timer = new Thread(this, "SouthToolbarTimeout"); //$NON-NLS-1$
				timer.start();
			}
		}
		// Show
		mainPanel.revalidate();
		mainPanel.repaint();
	}

	/**
	 * Implements timeout for message
	 */
	@Override
	public void run() {
		try {
			Thread.sleep(timeout);
		} catch (final InterruptedException e) {
			return;
		}
		synchronized (this) {
			// Cleared under the same lock that showMessage holds while it replaces the timer.
			timer = null;
			hideMessage();
		}
	}

	/**
	 * Hides current message
	 */
	public void hideMessage() {
		// run() calls this from the timer thread, so the Swing changes are posted to the event
		// dispatch thread.
		if (SwingUtilities.isEventDispatchThread()) {
			removeAll();
			mainPanel.revalidate();
			mainPanel.repaint();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					hideMessage();
				}
			});
		}
	}

}
