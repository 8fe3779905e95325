package ktm.lordui.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.ProcedureCallParams;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

/**
 * Modal dialog that edits how a procedure is started: argument expressions, number of runs,
 * intervals between runs, the delay before the first run and the player.
 */
public class ProcedureCallParametersPanel extends AutoclickerDialogPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private ProcedureCallByNameElement call;
	private JTextField[] arguments;
	private JSpinner repeatTimes, minInterval, maxInterval, sleepBeforeStart;
	private JTextField playerName;
	private boolean accepted = false;

	private ProcedureCallParametersPanel(Window window, ProcedureCallByNameElement call, AutoclickerData data) {
		super(window, LangSupportEditor.procedureCallOptions(), Dialog.ModalityType.APPLICATION_MODAL);
		this.call = call;
		JPanel center = createCenterPanel();

		JPanel argsPanel = new TransparentPanel(LangSupportEditor.procedureArguments());
		argsPanel.setLayout(new GridLayout(0, 2));
		center.add(argsPanel);
		Procedure proc = call.getProcedure(data);
		arguments = new JTextField[call.getArgumentsCount()];
		for (int i = 0; i < arguments.length; i++) {
			boolean defined = proc != null && i < proc.getArgumentDifinitionNo();
			argsPanel.add(new JLabel(defined ? proc.getArgumentDefinition(i).getName() + " (" + proc.getArgumentDefinition(i).getType() + "): "
					: LangSupportEditor.argumentName(i)));
			argsPanel.add(arguments[i] = new JTextField(call.getArgumentExpression(i), 20));
		}
		if (arguments.length == 0)
			argsPanel.add(new JLabel(LangSupportEditor.procedureHasNoArgs()));

		ProcedureCallParams params = call.params();
		JPanel optionsPanel = new TransparentPanel(LangSupportEditor.procedureCallOptions());
		optionsPanel.setLayout(new GridLayout(0, 2));
		center.add(optionsPanel);
		repeatTimes = addSpinner(optionsPanel, LangSupportEditor.repeatTimes(), params.getRepeatTimes(), 1);
		minInterval = addSpinner(optionsPanel, LangSupportEditor.minimumInterval(), params.getMinRepeatInterval(), 0);
		maxInterval = addSpinner(optionsPanel, LangSupportEditor.maximumInterval(), params.getMaxRepeatInterval(), 0);
		sleepBeforeStart = addSpinner(optionsPanel, LangSupportEditor.sleepBeforeFirstRun(), params.getSleepBeforeStart(), 0);
		optionsPanel.add(new JLabel(LangSupportEditor.playerName() + ": "));
		optionsPanel.add(playerName = new JTextField(call.getPlayerName(), 20));

		add(createOKCancelButtons(this, this, true), BorderLayout.SOUTH);
		addEscapeExit();
	}

	private static JSpinner addSpinner(JPanel panel, String caption, int value, int min) {
		panel.add(new JLabel(caption + ": "));
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(Math.max(value, min), min, Integer.MAX_VALUE, 1));
		panel.add(spinner);
		return spinner;
	}

	/**
	 * Shows the dialog; the call is changed only when the user confirms.
	 * @return true if the user pressed OK
	 */
	public static boolean showMe(Window window, ProcedureCallByNameElement call, AutoclickerData data) {
		ProcedureCallParametersPanel panel = new ProcedureCallParametersPanel(window, call, data);
		panel.doShow();
		return panel.accepted;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			for (int i = 0; i < arguments.length; i++)
				call.setArgumentExpression(i, arguments[i].getText());
			ProcedureCallParams params = call.params();
			params.setRepeatTimes((Integer) repeatTimes.getValue());
			params.setMinRepeatInterval((Integer) minInterval.getValue());
			params.setMaxRepeatInterval(Math.max((Integer) minInterval.getValue(), (Integer) maxInterval.getValue()));
			params.setSleepBeforeStart((Integer) sleepBeforeStart.getValue());
			if (!playerName.getText().trim().isEmpty())
				call.setPlayerName(playerName.getText().trim());
			accepted = true;
		} else if (e.getSource() != CancelButton)
			throw new RuntimeException(e.getSource().toString());
		dialog.setVisible(false);
		dialog.dispose();
	}
}
