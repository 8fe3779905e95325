/*
 * One editable row for a single shortcut, made of modifier checkboxes, a key-code field, an
 * optional procedure combo box, a settings button and a remove button. With autoAply true every
 * widget change is written straight into the given Shortcut, and Remove also deletes it from the
 * data. With autoAply false the row only holds the edited values, which its owner reads back
 * through the getters, and the call parameters are edited on a copy.
 */
package ktm.lordui.gui.shortCuts;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.shortcuts.Shortcut;
import ktm.lordui.gui.ProcedureCallParametersPanel;
import ktm.lordui.gui.style.components.LordButton;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

public class SingleShortcutPanel extends TransparentPanel implements
		ActionListener, ChangeListener, DocumentListener, ItemListener {

	private static final long serialVersionUID = 1L;
	private JCheckBox ctrl;
	private JCheckBox alt;
	private JCheckBox shift;
	private JTextField keyCode;
	private JComboBox procedure;
	private JButton remove;
	private JButton opcje;
	/**
	 * Edited by the settings dialog: it is the shortcut's own element when autoAply is true,
	 * otherwise a copy, so discarding the row leaves the original untouched.
	 */
	private ProcedureCallByNameElement params;

	private AutoclickerData data;
	private JPanel parentPanel;
	private Window window;
	private Shortcut shortcut;
	private boolean autoAply;

	/**
	 * parentPanel must be the container this row is added to, since Remove takes the row out of
	 * it. With enableProcChange false the procedure field stays null.
	 */
	public SingleShortcutPanel(AutoclickerData data, JPanel parentPanel,
			Window window, Shortcut shortcut, boolean autoAply,
			boolean enableProcChange) {

		this.autoAply = autoAply;
		this.shortcut = shortcut;
		this.window = window;
		this.data = data;
		this.parentPanel = parentPanel;

		params = autoAply ? shortcut.getParams() : shortcut.getParams()
				.copy();

		// Listeners are attached only in autoAply mode; otherwise edits stay in the widgets until
		// the owner reads them.
		add(ctrl = new JCheckBox("Control", shortcut.isCtrl()));
		if (autoAply)
			ctrl.addChangeListener(this);

		add(alt = new JCheckBox("Alt", shortcut.isAlt()));
		if (autoAply)
			alt.addChangeListener(this);

		add(shift = new JCheckBox("Shift", shortcut.isShift()));
		if (autoAply)
			shift.addChangeListener(this);

		add(new JLabel(LangSupportEditor.keycode() + ":"));
		add(keyCode = new JTextField(shortcut.getKeyCode() + "", 5));
		if (autoAply)
			keyCode.getDocument().addDocumentListener(this);

		List<Procedure> procList = new LinkedList<Procedure>();
		data.getProcedures().getRoot().addProceduresToList(procList);

		String[] procNames = new String[procList.size()];

		// The list is drained from its head, so the names keep the order that addProceduresToList
		// produced, and i ends equal to the list's starting size.
		for (int i = 0; !procList.isEmpty(); i++)
			procNames[i] = procList.remove(0).getFullName();

		if (enableProcChange) {
			add(procedure = new JComboBox(procNames));
			// A non-editable JComboBox ignores a name that is not one of its items and keeps its
			// current selection.
			if (shortcut.getProcedure() != null) {
				procedure.setSelectedItem(shortcut.getProcedure());
			}

			if (autoAply)
				procedure.addItemListener(this);
		}

		opcje = new LordButton(LangSupportEditor.sett());
		add(opcje);
		opcje.setToolTipText(LangSupportEditor.procedureCallSettings());
		opcje.addActionListener(this);

		add(remove = new LordButton(LangSupportEditor.remove()));
		remove.addActionListener(this);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == remove) {
			// In autoAply mode the shortcut leaves the data at once. Otherwise dropping the row is
			// enough, because the owner rebuilds the list from the rows that remain.
			if (autoAply)
				data.getShortcuts().remove(shortcut);

			parentPanel.remove(this);
			// These calls make the window lay out again without the removed row.
			window.validate();
			window.repaint();
		} else if (e.getSource() == opcje) {
			// Without a combo box the shortcut's stored name is used, and a missing or unknown
			// name makes the button do nothing.
			String procName = procedure == null ? shortcut.getProcedure()
					: (String) procedure.getSelectedItem();
			if (procName == null)
				return;
			Procedure p = data.getProcedures().getProcedure(procName);
			if (p == null)
				return;

			Memory memory = new Memory(null, data.getProcedures(),
					data.getConstants(), null);
			// The parameter element is adjusted to the chosen procedure before the dialog opens,
			// using a Memory built only from the procedures and constants.
			params.adjustArgumentsToProcedure(p, memory);

			ProcedureCallParametersPanel.showMe(window, params, data);
		} else {
			throw new RuntimeException(e.toString());
		}
	}

	public boolean isCtrl() {
		return ctrl.isSelected();
	}

	public boolean isAlt() {
		return alt.isSelected();
	}

	public boolean isShift() {
		return shift.isSelected();
	}

	public String getKeyCode() {
		return keyCode.getText();
	}

	/**
	 * Precondition: the row was built with enableProcChange true, otherwise procedure is null.
	 */
	public String getProcedureName() {
		return (String) procedure.getSelectedItem();
	}

	public ProcedureCallByNameElement getParams() {
		return params;
	}

	/**
	 * Registered only on the three checkboxes in autoAply mode, hence the error for any other
	 * source.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == ctrl) {
			shortcut.setCtrl(ctrl.isSelected());
		} else if (e.getSource() == alt) {
			shortcut.setAlt(alt.isSelected());
		} else if (e.getSource() == shift) {
			shortcut.setShift(shift.isSelected());
		} else {
			throw new RuntimeException(e + "");
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		if (e.getDocument() == keyCode.getDocument()) {
			keyCodeChanged();
		} else {
			throw new RuntimeException(e.toString());
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		if (e.getDocument() == keyCode.getDocument()) {
			keyCodeChanged();
		} else {
			throw new RuntimeException(e.toString());
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		if (e.getDocument() == keyCode.getDocument()) {
			keyCodeChanged();
		} else {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Text that is not an integer, such as an empty field during an edit, is ignored and the
	 * shortcut keeps its last valid code. Typing "1" and then "3" stores 1 and then 13.
	 */
	private void keyCodeChanged() {
		try {
			shortcut.setKeyCode(Integer.parseInt(keyCode.getText()));
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * Each selection change stores the chosen full name into the shortcut.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == procedure) {
			shortcut.setProcedure((String) procedure.getSelectedItem());
		} else {
			throw new RuntimeException(e.toString());
		}
	}

};
