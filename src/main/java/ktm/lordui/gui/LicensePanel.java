/*
 * Modeless dialog that shows the license text from License.getInstance() in a word-wrapping,
 * scrollable text area. It opens with a preferred size of 800x600, and OK only hides it.
 */
package ktm.lordui.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.license.License;

public class LicensePanel extends AutoclickerDialogPanel {

	private static final long serialVersionUID = 1L;

	private LicensePanel(Window window, String lang) {
		super(window, LangSupportEditor.License(), Dialog.ModalityType.MODELESS);
		setPreferredSize(new Dimension(800, 600));

		// Word wrapping means only vertical scrolling is needed for long lines.
		JTextArea area = new JTextArea(License.getInstance().getAsText());
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		JScrollPane scroll = new JScrollPane(area);
		add(scroll);
		add(createOKButton(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		}, true), BorderLayout.SOUTH);

	}

	public static void doShow(MainPanel mainPanel) {
		final String lang = LangSupportEditor.getLocale().getLanguage();
		LicensePanel lp = new LicensePanel(mainPanel.getFrame(), lang);
		lp.doShow();
	}
}
