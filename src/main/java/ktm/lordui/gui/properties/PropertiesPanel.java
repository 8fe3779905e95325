/*
 * Hosts the modal properties dialog with an engine tab and a UI tab, plus OK, Cancel and Reset
 * buttons. OK asks both tabs to apply their settings, shows a restart notice if either reports one
 * is needed, and closes. Cancel closes without writing anything. Reset only restores the tab
 * widgets to their defaults.
 */
package ktm.lordui.gui.properties;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

public class PropertiesPanel extends AutoclickerDialogPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private JButton reset;
	private GUIPreferencesPanel guiPreferencesPanel;
	private EnginePreferencesPanel enginePreferences;
	private JPanel okPanel;

	/**
	 * Private, so the dialog is built only through showProperties. The inherited dialog is passed
	 * to both tabs so they can repack or restyle it.
	 */
	private PropertiesPanel(MainPanel mainPanel) {
		super(mainPanel.getFrame(), LangSupportEditor.LorduiProperties(), Dialog.ModalityType.APPLICATION_MODAL);
		JPanel panel=new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		add(panel, BorderLayout.CENTER);
		JTabbedPane tabs=new JTabbedPane();
		panel.add(tabs, BorderLayout.CENTER);
		tabs.addTab("Engine", enginePreferences = new EnginePreferencesPanel(mainPanel, dialog));
		tabs.addTab("UI", guiPreferencesPanel = new GUIPreferencesPanel(mainPanel, dialog));
		panel.add(okPanel=createOKCancelButtons(this, this, true), BorderLayout.SOUTH);
		okPanel.add(reset = new JButton(LangSupportEditor.RESET()));
		reset.addActionListener(this);
		addEscapeExit();
	}

	public static void showProperties(MainPanel mainPanel) {
		new PropertiesPanel(mainPanel).doShow();
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Any other event source throws, since only these three buttons are registered on this
		// listener.
		if (ae.getSource() == okButton) {
			applySettings();
			dialog.setVisible(false);
			dialog.dispose();
		} else if (ae.getSource() == CancelButton) {
			dialog.setVisible(false);
			dialog.dispose();
		} else if (ae.getSource() == reset) {
			reset();
		} else {
			throw new RuntimeException();
		}
	}

	private void applySettings() {
		boolean needLorduiRestart=false;
		// engine
		needLorduiRestart = enginePreferences.applySettings() || needLorduiRestart;
		// UI
		needLorduiRestart = guiPreferencesPanel.applySettings() || needLorduiRestart;
		if (needLorduiRestart) {
			JOptionPane.showMessageDialog(dialog, LangSupportEditor.restartLoruiToApply(), LangSupportEditor.RESTART_LORDUI(), JOptionPane.DEFAULT_OPTION);
		}
	}

	private void reset() {
		enginePreferences.reset();
		guiPreferencesPanel.reset();
	}

}
