package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.callProcedure;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.tree.TreePath;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldGeneric;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

import elteMex.DocumentListener3in1;

/**
 * Properties of a procedure call by name: the called procedure, argument expressions,
 * number of calls, player name and running in a separate thread.
 */
public class CallProcedureElementPanel extends JPanel implements ItemListener {
	private static final long serialVersionUID = 1L;

	private ProcedureCallByNameElement de;
	private AutoclickerData data;
	private MainPanel mainPanel;
	private JPanel dePanelOwner;
	private JComboBox<String> procedureCombo;
	private JPanel argumentsPanel;

	public CallProcedureElementPanel(ProcedureCallByNameElement de, AutoclickerData data, MainPanel mainPanel, JPanel dePanelOwner) {
		this.de = de;
		this.data = data;
		this.mainPanel = mainPanel;
		this.dePanelOwner = dePanelOwner;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		List<Procedure> procedures = new LinkedList<Procedure>();
		data.getProcedures().getRoot().addProceduresToList(procedures);
		Vector<String> names = new Vector<String>();
		for (Procedure p : procedures)
			names.add(p.getFullName());
		if (!de.getProcedureName().isEmpty() && !names.contains(de.getProcedureName()))
			names.add(de.getProcedureName());
		JPanel procPanel = new TransparentPanel(LangSupportEditor.calledProcedureName());
		procPanel.setLayout(new BoxLayout(procPanel, BoxLayout.X_AXIS));
		procPanel.add(procedureCombo = new JComboBox<String>(names));
		procedureCombo.setSelectedItem(de.getProcedureName().isEmpty() ? null : de.getProcedureName());
		procedureCombo.setMaximumSize(new Dimension(Integer.MAX_VALUE, procedureCombo.getPreferredSize().height));
		procedureCombo.addItemListener(this);
		add(procPanel);

		add(argumentsPanel = new TransparentPanel(LangSupportEditor.procedureArguments()));
		argumentsPanel.setLayout(new BoxLayout(argumentsPanel, BoxLayout.Y_AXIS));
		buildArgumentsPanel();

		add(createField(LangSupportEditor.numberOfProcCalls(), -1, ObjectType.Integer));

		JPanel playerPanel = new TransparentPanel(LangSupportEditor.playerName());
		playerPanel.setLayout(new BoxLayout(playerPanel, BoxLayout.X_AXIS));
		final JTextField playerName = new JTextField(de.getPlayerName(), 20);
		playerName.setMaximumSize(new Dimension(Integer.MAX_VALUE, playerName.getPreferredSize().height));
		playerName.getDocument().addDocumentListener(new DocumentListener3in1() {
			@Override
			protected void valueChanged(DocumentEvent event) {
				CallProcedureElementPanel.this.de.setPlayerName(playerName.getText());
			}
		});
		playerPanel.add(playerName);
		add(playerPanel);

		final JCheckBox separateThread = new JCheckBox(LangSupportEditor.runInSeparatedThread(), de.isCallInSeparateThread());
		separateThread.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				CallProcedureElementPanel.this.de.setCallInSeparateThread(separateThread.isSelected());
			}
		});
		JPanel p = new JPanel();
		p.add(separateThread);
		add(p);
	}

	private void buildArgumentsPanel() {
		argumentsPanel.removeAll();
		Procedure proc = de.getProcedure(data);
		if (proc == null)
			argumentsPanel.add(new JLabel(de.getProcedureName().isEmpty() ? LangSupportEditor.selectProcedure() : LangSupportEditor.unknownProcedure()));
		else if (proc.getArgumentDifinitionNo() == 0 || de.getArgumentsCount() == 0)
			argumentsPanel.add(new JLabel(LangSupportEditor.procedureHasNoArgs()));
		else
			for (int i = 0; i < Math.min(de.getArgumentsCount(), proc.getArgumentDifinitionNo()); i++) {
				Procedure.ArgumentDef arg = proc.getArgumentDefinition(i);
				argumentsPanel.add(createField(arg.getName() + " (" + arg.getType() + ")", i, arg.getType()));
			}
		if (dePanelOwner != null) {
			dePanelOwner.validate();
			dePanelOwner.repaint();
		}
	}

	/**
	 * @param argNo number of the argument edited by the field, -1 for the number of calls
	 */
	private ValueInputFieldGeneric createField(String title, final int argNo, ObjectType type) {
		ValueInputFieldGeneric field = new ValueInputFieldGeneric(new ObjectType[] { type }, null, mainPanel, 0, title, dePanelOwner) {
			private static final long serialVersionUID = 1L;

			@Override
			public String getValue() {
				return argNo < 0 ? de.getRepeatTimes() : de.getArgumentExpression(argNo);
			}

			@Override
			public void valueChanged(String value) {
				if (argNo < 0)
					de.setRepeatTimes(value);
				else
					de.setArgumentExpression(argNo, value);
				mainPanel.refreshProcedureTree();
			}

			@Override
			public void createButtons(ValueInputFieldGeneric valueInputField, Container container) {
			}
		};
		field.init();
		return field;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		String name = (String) procedureCombo.getSelectedItem();
		Procedure proc = data.getProcedures().getProcedure(name);
		if (proc != null)
			de.adjustArgumentsToProcedure(proc, new Memory(null, data.getProcedures(), data.getConstants(), null));
		else
			de.setProcedureName(name);
		buildArgumentsPanel();
		mainPanel.getData().getProcedures().treeNodesChanged(new TreePath(de.getPath())); //the label names the procedure
	}
}
