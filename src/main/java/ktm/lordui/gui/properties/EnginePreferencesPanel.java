/*
 * Builds the engine tab of the preferences dialog: check boxes and a URL field preloaded from the
 * UI settings and engine settings held by the main panel, plus a read-only tip area at the bottom.
 * Each input widget is registered with a hover tip, and the mouse handlers show or clear that tip
 * and repack the dialog. Nothing is written back while the user edits. applySettings copies the
 * widget states into the two settings objects. reset only changes the widgets, so its defaults
 * take effect after a later apply.
 */
package ktm.lordui.gui.properties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.UISettings;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

public class EnginePreferencesPanel extends JPanel implements MouseListener {
	private static final long serialVersionUID = -7135053928325675040L;
	private MainPanel mainPanel;
	private JCheckBox mouseCursorPosFromExternalLibrary;
	private JTextField examplesServerURL;
	private JTextArea tipLabel;
	/**
	 * Maps each hoverable component to its tip text. Components missing from the map show no tip
	 * when the mouse enters them.
	 */
	private Map<Component, String> tips;
	private JCheckBox printLogsToFile;
	private JCheckBox keepLogsInLogBox;
	private JCheckBox logPlayerActions;
	private JCheckBox logErrors;
	private JCheckBox logDataElementOn;
	private JCheckBox useSystemStopAllandPause;
	/**
	 * Owning dialog, needed at construction for the tip area's background and repacked whenever
	 * the tip text changes.
	 */
	private JDialog dialog;

	public EnginePreferencesPanel(MainPanel mainPanel, JDialog dialog) {
		this.mainPanel=mainPanel;
		this.dialog=dialog;
		tips=new HashMap<Component, String>();
		setLayout(new BorderLayout());
		JPanel panel=new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		add(panel, BorderLayout.CENTER);
		panel.add(mouseCursorPosFromExternalLibrary = new JCheckBox(LangSupportEditor.getMouseCursorFromExt(), 
				mainPanel.getUISettings().isMouseCursorPosFromExternalLibrary()));
		tips.put(mouseCursorPosFromExternalLibrary, LangSupportEditor.mouseCursorExternalTip());
		mouseCursorPosFromExternalLibrary.addMouseListener(this);
		JPanel subPanel=new JPanel();
		panel.add(subPanel);
		JLabel label=new JLabel(LangSupportEditor.ExampleServer());
		String examplesURLTip=LangSupportEditor.exampleServerURL(LangSupportEditor.file(), LangSupportEditor.DOWNLOAD());
		// One tip string is built once and stored for both the label and the text field, so
		// hovering either shows the same text.
		tips.put(label, examplesURLTip);
		label.addMouseListener(this);
		subPanel.add(label);
		subPanel.add(examplesServerURL = new JTextField(mainPanel.getUISettings().getExamplesServerURL(), 30));
		examplesServerURL.addMouseListener(this);
		tips.put(examplesServerURL, examplesURLTip);
		// Log
		panel.add(printLogsToFile = new JCheckBox(LangSupportEditor.logToFile(), mainPanel.getData().getEngineSettings().isLogToFile()));
		tips.put(printLogsToFile, LangSupportEditor.storeLogsOnHD());
		printLogsToFile.addMouseListener(this);
		panel.add(keepLogsInLogBox = new JCheckBox(LangSupportEditor.logToLogbox(), mainPanel.getData().getEngineSettings().isLogToLogbox()));
		tips.put(keepLogsInLogBox, LangSupportEditor.storeLogsToLogbox(LangSupportEditor.VIEW(), LangSupportEditor.showLog()));
		keepLogsInLogBox.addMouseListener(this);
		panel.add(logPlayerActions = new JCheckBox(LangSupportEditor.logPlayerActions(), mainPanel.getData().getEngineSettings().isLogPlayerActions()));
		tips.put(logPlayerActions, LangSupportEditor.logPlayerActionsDesc());
		logPlayerActions.addMouseListener(this);
		panel.add(logErrors = new JCheckBox(LangSupportEditor.LOG_ERRORS(), mainPanel.getData().getEngineSettings().isLogErrors()));
		tips.put(logErrors, LangSupportEditor.logErrorDesc());
		logErrors.addMouseListener(this);
		panel.add(logDataElementOn = new JCheckBox(LangSupportEditor.dataElementLogOn(), mainPanel.getData().getEngineSettings().isLogDataElements()));
		tips.put(logDataElementOn, LangSupportEditor.dataElementLogOnDesc());
		logDataElementOn.addMouseListener(this);
		// Shortcuts
		panel.add(useSystemStopAllandPause = new JCheckBox(LangSupportEditor.stopPauseActive(), mainPanel.getUISettings().isSystemShortcuts()));
		tips.put(useSystemStopAllandPause, LangSupportEditor.stopPauseActiveDesc());
		useSystemStopAllandPause.addMouseListener(this);
		// Tip label
		add(tipLabel=new JTextArea("", 3, 60), BorderLayout.SOUTH);
		tipLabel.setEditable(false);
		// Takes the root pane's colour so the read-only tip area blends into the dialog instead of
		// looking like an input box.
		tipLabel.setBackground(dialog.getRootPane().getBackground());
	}

	/**
	 * Restores the built-in defaults in the widgets only: external cursor off, the fixed example
	 * URL, logging to file, log box, errors and data elements on, player actions off, and system
	 * stop/pause shortcuts on. Nothing reaches the settings until applySettings runs.
	 */
	public void reset() {
		if (mouseCursorPosFromExternalLibrary.isSelected()) {
			mouseCursorPosFromExternalLibrary.setSelected(false);
		}
		if (!"http://examples-host.example/examples/list.xml".equals(examplesServerURL.getText())) {
			examplesServerURL.setText("http://examples-host.example/examples/list.xml");
		}
		printLogsToFile.setSelected(true);
		keepLogsInLogBox.setSelected(true);
		logPlayerActions.setSelected(false);
		logErrors.setSelected(true);
		logDataElementOn.setSelected(true);
		useSystemStopAllandPause.setSelected(true);
	}

	/**
	 * Copies each widget whose value differs from the stored setting into the UI or engine
	 * settings. Returns true only when the external-library cursor option changed, the one change
	 * here that asks for a restart. Shortcut and URL changes return false. For example, toggling
	 * only log to file saves the engine settings and returns false.
	 */
	public boolean applySettings() {
		UISettings uiSet=mainPanel.getUISettings();
		boolean needLorduiRestart=false;
		if (uiSet.isMouseCursorPosFromExternalLibrary() != mouseCursorPosFromExternalLibrary.isSelected()) {
			needLorduiRestart=true;
			uiSet.setMouseCursorPosFromExternalLibrary(mouseCursorPosFromExternalLibrary.isSelected());
		}
		EngineSettings engineSettings = mainPanel.getData().getEngineSettings();
		// Tracks whether any engine flag changed, so engine settings are saved at most once, and
		// not at all when nothing differs.
		boolean engineSettingsChanged=false;
		if (engineSettings.isLogToFile() != printLogsToFile.isSelected()) {
			engineSettings.setLogToFile(printLogsToFile.isSelected());
			engineSettingsChanged=true;
		}
		if (engineSettings.isLogToLogbox() != keepLogsInLogBox.isSelected()) {
			engineSettings.setLogToLogbox(keepLogsInLogBox.isSelected());
			engineSettingsChanged=true;
		}
		if (engineSettings.isLogPlayerActions() != logPlayerActions.isSelected()) {
			engineSettings.setLogPlayerActions(logPlayerActions.isSelected());
			engineSettingsChanged=true;
		}
		if (engineSettings.isLogErrors() != logErrors.isSelected()) {
			engineSettings.setLogErrors(logErrors.isSelected());
			engineSettingsChanged=true;
		}
		if (engineSettings.isLogDataElements() != logDataElementOn.isSelected()) {
			engineSettings.setLogDataElements(logDataElementOn.isSelected());
			engineSettingsChanged=true;
		}
		if (uiSet.isSystemShortcuts() != useSystemStopAllandPause.isSelected()) {
			uiSet.setSystemShortcuts(useSystemStopAllandPause.isSelected());
		}
		if (engineSettingsChanged) {
			try {
				engineSettings.save();
			} catch (IOException e) {
			}
		}
		// Compared as exact text, so a URL differing only in surrounding spaces counts as a change
		// and is stored as typed.
		if (!uiSet.getExamplesServerURL().equals(examplesServerURL.getText())) {
			uiSet.setExamplesServerURL(examplesServerURL.getText());
		}
		return needLorduiRestart;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Only components listed in the tip map give a tip. A null or empty tip leaves the tip
		// area as the last exit left it, blank, and skips the repack.
		if (e.getSource() instanceof JComponent) {
			JComponent c=(JComponent) e.getSource();
			String tip=tips.get(c);
			if (tip != null && !tip.equals("")) {
				tipLabel.setText(tip);
				// Repacks so the dialog grows to fit a longer tip.
				dialog.pack();
			}
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Clears on any exit from a registered component, then repacks so the dialog shrinks back.
		tipLabel.setText("");
		dialog.pack();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

}
