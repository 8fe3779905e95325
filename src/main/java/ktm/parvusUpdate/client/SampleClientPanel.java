/*
 * A Swing dialog that shows update progress and forwards button clicks to the ClientThread. The
 * constructor creates every button but adds only Cancel, then shows the dialog at once. Each
 * ClientInterface callback swaps the buttons in the south panel and the message text, then
 * repacks. Most callbacks run their changes on the event thread through invokeLater;
 * updateAlreadyStarted and downloadFailed change components directly on the caller's thread.
 */
package ktm.parvusUpdate.client;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ktm.parvusUpdate.client.lang.Lang;

public class SampleClientPanel extends JPanel implements ActionListener, ClientInterface {
	private static final long serialVersionUID = 1L;
	
	private JDialog dialog;
	private JLabel text;
	private JButton cancel;
	private JButton retry;
	private JButton close;
	private JButton continueAnyway;
	private JButton force;
	private ClientThread client;
	private JPanel southPanel;
	private Lang lang;
	
	public SampleClientPanel(ClientThread client, Lang lang) {
		this.lang = lang;
		this.client = client;
		dialog = new JDialog();
		dialog.setContentPane(this);
		// The title-bar close does nothing, so the dialog goes away only through its buttons or
		// the closeWindow callback.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
        setLayout(new BorderLayout());
        
        text = new JLabel();
        add(text, BorderLayout.CENTER);
        
        southPanel  = new JPanel();
        add(southPanel, BorderLayout.SOUTH);
        
        cancel = new JButton(lang.CANCEL());
        cancel.addActionListener(this);
        southPanel.add(cancel); 
        
        // These buttons are created here but not placed; the stage callbacks add them to
        // southPanel when needed.
        close = new JButton(lang.OK());
        close.addActionListener(this);
        
        retry = new JButton(lang.RETRY());
        retry.addActionListener(this);
        
        continueAnyway = new JButton(lang.continueAnyway());
        continueAnyway.addActionListener(this);
        
        force = new JButton(lang.FORCE());
        force.addActionListener(this);
        
        dialog.pack();
        dialog.setVisible(true);
	}
	
	public boolean debug() {
		return client.debug();
	}

	/**
	 * Dispatches on the identity of the source button. Only the five buttons register this
	 * listener, so any other source throws.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancel) {
			client.cancel();
		} else if (e.getSource() == retry) {
			client.retry();
		} else if (e.getSource() == close) {
			// Whatever its label (OK, Exit or Cancel), close deletes the downloaded updater files
			// through cleanUp before hiding the dialog.
			client.cleanUp();
			dialog.setVisible(false);
		} else if (e.getSource() == force) {
			client.forceUpdate();
		} else if (e.getSource() == continueAnyway) {
			// Only hides the dialog; the client is not told.
			dialog.setVisible(false);
		} else {
			throw new RuntimeException();
		}
	}
	
	/**
	 * Shown when the launched updater did not confirm its start in time. Retry reruns the same
	 * command, Continue hides the dialog, and close, relabelled Cancel, deletes the downloaded
	 * files.
	 */
	public void updateStartingTimeout() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				southPanel.removeAll();

				southPanel.add(retry);
				southPanel.add(continueAnyway);
				southPanel.add(close);
				
				close.setText(lang.CANCEL());
				text.setText(lang.updateBlocked());

		        dialog.pack();
			}
		});
	}

	public void closeWindow() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.setVisible(false);
			}
		});
		
	}

	public void executingUpdater() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				southPanel.removeAll();
		        text.setText(lang.executingUpdProc());
		        dialog.pack();
			}
		});
	}

	/**
	 * The only button offered is close, labelled Exit, which deletes the existing updater files
	 * and hides the dialog.
	 */
	public void updateAlreadyStarted() {
			southPanel.removeAll();
	        text.setText(lang.updateAlreadyStarted());
	        southPanel.add(close);
	        force.setText(lang.FORCE());
	        close.setText(lang.EXIT());

	        dialog.pack();
	}

	/**
	 * Close, labelled OK, lets cleanUp delete any partly downloaded files.
	 */
	public void downloadFailed() {
			southPanel.removeAll();
	        text.setText(lang.couldNotDownload());
	        southPanel.add(close);
	        close.setText(lang.OK());
	        dialog.pack();
	}

	/**
	 * Cancel only sets the client's interrupt flag. downloadAndStartUpdate checks that flag after
	 * the download finishes, then deletes the files and closes the window.
	 */
	public void downloadingFiles() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				southPanel.removeAll();
		        text.setText(lang.downloadingUpdater());

		        southPanel.add(cancel);
		        dialog.pack();
			}
		});
	}
}
