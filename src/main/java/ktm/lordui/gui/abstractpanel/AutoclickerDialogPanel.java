/*
 * Base panel for application dialogs. The constructor creates an AutoclickerDialog with no
 * content, and doShow later installs this panel as its content, packs it and shows it. Subclasses
 * build their contents first, then call helpers to add a centre panel, OK or OK/Cancel buttons and
 * an Escape key handler. The button helpers store the created buttons in okButton and CancelButton
 * so listeners can compare event sources against them. They can also route the window close box to
 * the same listener as a button.
 */
package ktm.lordui.gui.abstractpanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.gui.StyleManagerLordUI;
import ktm.lordui.lang.LangSupportEngine;

public class AutoclickerDialogPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Created in the constructor and used by subclasses to close the window and as the parent for
	 * message boxes.
	 */
	protected AutoclickerDialog dialog;
	
	protected JButton okButton;
	protected JButton CancelButton;

	public AutoclickerDialogPanel(Window window, String string,
			Dialog.ModalityType modalityType) {
		setLayout(new BorderLayout());
		this.dialog = new AutoclickerDialog(window, string, modalityType);
	}
	
	/**
	 * The content pane is set here rather than in the constructor so subclasses can finish adding
	 * components first. pack sizes the dialog to their preferred sizes, and for a modal type
	 * setVisible blocks until the dialog is hidden.
	 */
	public void doShow() {
		dialog.setContentPane(this);
		dialog.pack();
		dialog.setVisible(true);
	}
	/**
	 * Creates a panel (with existing properties, it is suggested to later set layout manager) for the center of the Autoclicker-dialog.
	 * Layout: BorderLayout, BorderLayout.CENTER 
	 */
	protected JPanel createCenterPanel() {
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
		add(p,BorderLayout.CENTER);
		return p;
	}
	
	/**
	 * All the components within the container get the idea that hitting escape leads to close the dialog
	 */
	protected void addEscapeExit(Container container) {
		KeyAdapter ka = new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_ESCAPE:
					closeWindow();
					break;
				default:
				}
			}
		};
		// The listener reaches only components present at this moment, so call this after the
		// contents are built.
		addExcapeExitToComponent(container, ka);
	}
	
	
	protected void addEscapeExit() {
		addEscapeExit(this);
	}

	/**
	 * Only hides the dialog; it is not disposed here.
	 */
	protected void closeWindow() {
		dialog.setVisible(false);
	}

	/**
	 * Walks the component tree depth-first, adding the same listener to each component and all of
	 * its descendants.
	 */
	private void addExcapeExitToComponent(Component c, KeyAdapter ka) {
		c.addKeyListener(ka);
		if (c instanceof Container) {
			Container cont = (Container) c;
			for(int i = 0;  i < cont.getComponentCount(); i++) {
				addExcapeExitToComponent(cont.getComponent(i), ka);
			}
		}
	}
	
	protected JPanel createOKCancelButtons(final ActionListener ok, final ActionListener cancel, boolean hitCancelOnExit) {
		JPanel okCancelPanel = new JPanel();
		okCancelPanel.setOpaque(false);

		okButton = StyleManagerLordUI.getButton(LangSupportEngine.OK());
		okCancelPanel.add(okButton);
		okButton.addActionListener(ok);

		CancelButton = StyleManagerLordUI.getButton(LangSupportEngine.Cancel());
		okCancelPanel.add(CancelButton);
		CancelButton.addActionListener(cancel);
		
		// The dialog does nothing on close, so this listener is what makes the close box act. The
		// synthetic event uses CancelButton as its source, so listeners that check the source
		// treat it as a Cancel click.
		if (hitCancelOnExit) {
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancel.actionPerformed(new ActionEvent(CancelButton, 0, ""));
			}
		});
		}
		
		return okCancelPanel;
	}

	protected JPanel createOKButton(final ActionListener OKActionListener, boolean hitOkOnExit) {
		JPanel okPanel = new JPanel();
		okPanel.setOpaque(false);

		okButton = StyleManagerLordUI.getButton(LangSupportEngine.OK());
		okPanel.add(okButton);
		okButton.addActionListener(OKActionListener);

		// Same close-box routing as in createOKCancelButtons, but the event's source is okButton.
		if (hitOkOnExit) {
			dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					OKActionListener.actionPerformed(new ActionEvent(
							okButton, 0, ""));
				}
			});
		}

		return okPanel;
	}
	/**
	 * Selects or unselects a button, lowering or raising its border
	 */
	protected void selectButton(JButton button, boolean select) {
		button.setSelected(select);
        if (select) {
            button.setBorder(
                BorderFactory.createLoweredBevelBorder());
        } else {
        	button.setBorder (
                BorderFactory.createRaisedBevelBorder());
        }
	}

	public AutoclickerDialog getDialog() {
		return dialog;
	}

}
