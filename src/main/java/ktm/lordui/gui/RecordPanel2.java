package ktm.lordui.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ktm.lordui.data.Procedure;
import ktm.lordui.data.UISettings;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.recorder.RecordingManager;
import ktm.lordui.recorder.RecordingSettings;
import ktm.lordui.recorder.RecordingSettings.MouseMoveRecSett;

/**
 * Modeless, always-on-top recorder window: starts, pauses and stops recording the user's actions into the
 * procedure selected in the procedure tree; the advanced view holds the recording settings.
 */
public class RecordPanel2 extends AutoclickerDialogPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	private static RecordPanel2 instance;

	private final MainPanel mainPanel;
	private final UISettings settings;
	private final JButton start, pause, stop, view, close;
	private final JLabel status = new JLabel(" ");
	private final JPanel settingsPanel = new JPanel(new BorderLayout());
	private final JComboBox<String> moves, drags;
	private final JRadioButton constantSleep, proportionalSleep;
	private final JTextField sleepValue;
	private RecordingManager manager;

	private RecordPanel2(MainPanel mainPanel) {
		super(mainPanel.getFrame(), LangSupportEditor.record(), Dialog.ModalityType.MODELESS);
		this.mainPanel = mainPanel;
		this.settings = mainPanel.getUISettings();

		JPanel buttons = new JPanel();
		buttons.add(start = button(new JButton(StyleManagerLordUIGreen.getRecord().getIcon()), LangSupportEditor.startRecording()));
		buttons.add(pause = button(new JButton(StyleManagerLordUIGreen.getSmallPause()), LangSupportEditor.pauseRecording()));
		buttons.add(stop = button(new JButton(StyleManagerLordUIGreen.getSmallStop()), LangSupportEditor.stopRecordingTooltip()));
		buttons.add(view = button(new JButton(StyleManagerLordUIGreen.getAdvanced().getIcon()), LangSupportEditor.showAdvancedViewTooltip()));
		buttons.add(close = button(new JButton(LangSupportEditor.closeRecordingPanel()), LangSupportEditor.closeRecordingPanel()));
		add(buttons, BorderLayout.NORTH);
		add(status, BorderLayout.SOUTH);

		moves = new JComboBox<>(new String[] { LangSupportEditor.dontRecordAnyMouseMoves(),
				LangSupportEditor.recordMouseMovesBetweenClicksAsSingleMove(), LangSupportEditor.recordMouseMovesAsTheyAre() });
		moves.setSelectedIndex(settings.getRECORD_MANAGER_MOUSE_MOVES().ordinal());
		moves.addActionListener(this);
		drags = new JComboBox<>(new String[] { LangSupportEditor.dontRecordAnyMouseDrages(),
				LangSupportEditor.recordMouseDragesBetweenClicksAsSingleDrag(), LangSupportEditor.recordMouseDragesAsTheyAre() });
		drags.setSelectedIndex(settings.getRECORD_MANAGER_MOUSE_DRAGES().ordinal());
		drags.addActionListener(this);
		// equal rows for the labels and lists only: the taller sleep options go below them
		JPanel rows = new JPanel(new GridLayout(0, 1));
		rows.add(new JLabel(LangSupportEditor.recordMouseMoves()));
		rows.add(moves);
		rows.add(new JLabel(LangSupportEditor.recordMouseDrags()));
		rows.add(drags);
		settingsPanel.add(rows, BorderLayout.NORTH);

		JPanel sleepPanel = new JPanel(new GridLayout(0, 1));
		sleepPanel.setBorder(BorderFactory.createTitledBorder(LangSupportEditor.SLEEPING_GAPS()));
		ButtonGroup group = new ButtonGroup();
		sleepPanel.add(constantSleep = new JRadioButton(LangSupportEditor.constantSleepLength(), settings.isRECORD_MANAGER_SLEEPING_GAPS_CONSTANT()));
		sleepPanel.add(proportionalSleep = new JRadioButton(LangSupportEditor.proportionalSleepLength(), !settings.isRECORD_MANAGER_SLEEPING_GAPS_CONSTANT()));
		group.add(constantSleep);
		group.add(proportionalSleep);
		constantSleep.addActionListener(this);
		proportionalSleep.addActionListener(this);
		sleepPanel.add(sleepValue = new JTextField(settings.getRECORD_MANAGER_SLEEPING_GAPS_VALUE()));
		sleepValue.setToolTipText(LangSupportEditor.sleepModifierTooltip());
		sleepValue.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				settings.setRECORD_MANAGER_SLEEPING_GAPS_VALUE(sleepValue.getText());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				insertUpdate(e);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				insertUpdate(e);
			}
		});
		settingsPanel.add(sleepPanel, BorderLayout.CENTER);
		add(settingsPanel, BorderLayout.CENTER);

		dialog.setAlwaysOnTop(true);
		dialog.setContentPane(this);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeWindow();
			}
		});
		updateState();
		dialog.pack();
		dialog.setLocationRelativeTo(mainPanel.getFrame());
	}

	/**
	 * Shows the recorder window (one per main panel).
	 * @param smallView show only the control buttons, without the settings
	 */
	public static void showMe(MainPanel mainPanel, boolean smallView) {
		if (instance == null || instance.mainPanel != mainPanel) {
			instance = new RecordPanel2(mainPanel);
		}
		instance.setSmallView(smallView);
		instance.dialog.setVisible(true);
		instance.dialog.toFront();
	}

	private JButton button(JButton b, String tooltip) {
		b.setToolTipText(tooltip);
		b.addActionListener(this);
		return b;
	}

	private void setSmallView(boolean small) {
		settingsPanel.setVisible(!small);
		view.setToolTipText(small ? LangSupportEditor.showAdvancedViewTooltip() : LangSupportEditor.smallViewTooltip());
		dialog.pack();
	}

	private void updateState() {
		boolean recording = manager != null;
		start.setEnabled(!recording || manager.isPaused());
		pause.setEnabled(recording && !manager.isPaused());
		stop.setEnabled(recording);
		status.setText(!recording ? " " : manager.isPaused() ? LangSupportEditor.recordingPaused() : manager.getProcedure().getFullName());
	}

	private void startRecording() {
		if (manager != null) {
			manager.setPaused(false);
			return;
		}
		Procedure procedure = mainPanel.getEditDataElementsMainPanel().getSelectedProcedure();
		if (procedure == null) {
			JOptionPane.showMessageDialog(dialog, LangSupportEditor.selectProcedure());
			return;
		}
		manager = new RecordingManager(mainPanel.getData(), procedure, new RecordingSettings(settings));
		manager.setIgnoredWindow(dialog);
		if (!manager.start()) {
			manager = null;
			JOptionPane.showMessageDialog(dialog, LangSupportEngine.noInputDevice(), LangSupportEditor.record(), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void stopRecording() {
		if (manager != null) {
			manager.stop();
			manager = null;
		}
	}

	@Override
	protected void closeWindow() {
		stopRecording();
		updateState();
		dialog.setVisible(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == start) {
			startRecording();
		} else if (src == pause && manager != null) {
			manager.setPaused(true);
		} else if (src == stop) {
			stopRecording();
		} else if (src == view) {
			setSmallView(settingsPanel.isVisible());
		} else if (src == close) {
			closeWindow();
			return;
		} else if (src == moves) {
			settings.setRECORD_MANAGER_MOUSE_MOVES(MouseMoveRecSett.values()[moves.getSelectedIndex()]);
		} else if (src == drags) {
			settings.setRECORD_MANAGER_MOUSE_DRAGES(MouseMoveRecSett.values()[drags.getSelectedIndex()]);
		} else if (src == constantSleep || src == proportionalSleep) {
			settings.setRECORD_MANAGER_SLEEPING_GAPS_CONSTANT(constantSleep.isSelected());
		}
		updateState();
	}
}
