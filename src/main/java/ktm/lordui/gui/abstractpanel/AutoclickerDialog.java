/*
 * JDialog whose constructors set the dialog icon when one exists and make the close box do nothing
 * by default. One constructor also centres a given panel over the owner window and installs it as
 * the content pane.
 */
package ktm.lordui.gui.abstractpanel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;

import ktm.lordui.gui.StyleManagerLordUI;

public class AutoclickerDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public AutoclickerDialog(Window window, String title,
			Dialog.ModalityType toolkitModal) {
		super(window,title, toolkitModal);
		init();
	}
	public AutoclickerDialog(Window window, String title,
			Dialog.ModalityType toolkitModal, JPanel rootPanel) {
		super(window,title, toolkitModal);
		init();
        if (window != null) {
            Point p = window.getLocation();
            Dimension d = window.getSize();
            Dimension d2 = rootPanel.getPreferredSize();
            // Centres using the panel's preferred size. An owner at (100,100) sized 800x600 with a
            // 400x300 panel gives (300,250); a null owner leaves the location unchanged.
            this.setLocation(new Point(p.x + d.width / 2 - d2.width / 2,
                                       p.y + d.height / 2
                                       - d2.height / 2));
        }
		this.setContentPane(rootPanel);
	}

	public void showDialog() {
		setVisible(true);
	}

	public void hideDialog() {
		setVisible(false);
		this.dispose();
		
	}

	private void init() {
		// With this setting, closing the window only fires window listeners, such as those that
		// AutoclickerDialogPanel's button helpers add.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		Image img = StyleManagerLordUI.getDialogIcon();
		if (img != null) {
			setIconImage(img);
		}
	}
}
