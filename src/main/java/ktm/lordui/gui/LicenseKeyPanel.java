/*
 * Modal dialog for entering, replacing or deactivating the license key held by the MainPanel. The
 * current key, if any, is read once when the dialog is built and shown in the text field with its
 * usage and license type. OK builds a LicenseCode from the text, activates it and stores it on the
 * MainPanel if activation succeeds; the extra deactivate button appears only when a key already
 * exists.
 */
package ktm.lordui.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ktm.lordui.data.license.LicenseCode;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

public class LicenseKeyPanel extends AutoclickerDialogPanel {

	private static final long serialVersionUID = 1L;
	private MainPanel panel;
	private JTextField key;
	/**
	 * Current license key. It is null if there were no key.
	 */
	private String currentCode;

	private LicenseKeyPanel(MainPanel panel) {
		super(panel.getFrame(), LangSupportEditor.License(), Dialog.ModalityType.APPLICATION_MODAL);
		this.panel = panel;
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		add(p);
		// Null here means either no code object or a code without a license string; both show the
		// entry prompt.
		currentCode = panel.getCode() == null ? null : panel.getCode().getLicense();
		if (currentCode == null)
			p.add(new JLabel(LangSupportEditor.enterLicenseKey() + ":"));
		else {
			// The label combines usage (commercial or private) and license level (full or
			// read-only).
			String litType = panel.getCode().commercialUsage() ? LangSupportEditor.forCommUsg() : LangSupportEditor.forPrivUsg();
			litType += ", ";
			litType += panel.getCode().isFullLicense() ? LangSupportEditor.fullLic() : LangSupportEditor.readOnlyLic();
			p.add(new JLabel(LangSupportEditor.yourCurLic() + "(" + litType + ")"));
		}

		p.add(key = new JTextField(currentCode == null ? "" : panel.getCode().getLicense(), 30));

		final JPanel bottomButtons = createOKCancelButtons(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// If the text equals the current key, OK just closes the dialog.
				if (currentCode == null || !currentCode.equals(key.getText())) {
					// Confirmation is asked only when an existing key would be replaced; answering
					// no keeps the dialog open.
					if (currentCode != null && JOptionPane.showConfirmDialog(LicenseKeyPanel.this.panel, LangSupportEditor.doYouWantToOverwrite(),
							LangSupportEditor.AreYouSure(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
						return;
					LicenseCode lc = new LicenseCode(key.getText());
					// If activation fails the old code is kept and the dialog still closes.
					if (lc.activate(LicenseKeyPanel.this.panel)) {
						LicenseKeyPanel.this.panel.setCode(lc);
						JOptionPane.showMessageDialog(LicenseKeyPanel.this.panel.getFrame(), LangSupportEditor.codeHasBeenActivatet());
					}
				}
				dialog.setVisible(false);
			}
		}, new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		}, true);
		if (currentCode != null) {
			JButton resign = new JButton(LangSupportEditor.deactivKey());
			resign.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// After a successful deactivation currentCode is null, so further clicks do
					// nothing.
					if (currentCode == null)
						return;
					if (JOptionPane.showConfirmDialog(dialog, LangSupportEditor.reallyDeactivKey(), LangSupportEditor.AreYouSure(),
							JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
						return;
					if (LicenseKeyPanel.this.panel.getCode().deactivate(LicenseKeyPanel.this.panel)) {
						// The dialog stays open with an empty field, so a new key can be entered
						// at once.
						currentCode = null;
						key.setText("");
						bottomButtons.remove(resign);
						JOptionPane.showMessageDialog(dialog, LangSupportEditor.codeDeactivated());
						dialog.repaint();
					}
				}
			});
			bottomButtons.add(resign);
		}

		this.add(bottomButtons, BorderLayout.SOUTH);
	}

	public static void doShow(MainPanel panel) {
		// A new dialog is built on each call, so it always shows the MainPanel's current code.
		LicenseKeyPanel lkp = new LicenseKeyPanel(panel);
		lkp.doShow();
	}
}
