package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.callProcedure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallDynamicByNameElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionCheckbox;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputCheckbox;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.lang.LangSupportEditor;

/**
 * Properties of a dynamic procedure call: procedure name expression (with a chooser of existing
 * procedures), arguments array expression and running in a separate thread.
 */
public class CallProcedureDynamicElementPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public CallProcedureDynamicElementPanel(ProcedureCallDynamicByNameElement de, final MainPanel mainPanel, JPanel dePanelOwner) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		final ValueInputFieldByFieldID nameField = ValueInputFieldByFieldID.create(new ObjectTypeEnum[] { ObjectTypeEnum.String }, de,
				ProcedureCallDynamicByNameElement.FIELD_NAMEEXPRESSION, mainPanel, 0, LangSupportEditor.calledProcedureName(), dePanelOwner);
		JButton choose = new JButton(LangSupportEditor.selectProcedure());
		choose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				List<Procedure> procedures = new LinkedList<Procedure>();
				mainPanel.getData().getProcedures().getRoot().addProceduresToList(procedures);
				String[] names = new String[procedures.size()];
				for (int i = 0; i < names.length; i++)
					names[i] = procedures.get(i).getFullName();
				Object name = JOptionPane.showInputDialog(mainPanel, LangSupportEditor.calledProcedureName(), LangSupportEditor.selectProcedure(),
						JOptionPane.QUESTION_MESSAGE, null, names, null);
				if (name != null)
					nameField.setTextFieldText("\"" + name + "\"", true);
			}
		});
		nameField.addAfterHelp(choose);
		add(nameField);
		add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[] { ObjectTypeEnum.Array }, de,
				ProcedureCallDynamicByNameElement.FIELD_ARGUMENTSEXPRESSION, mainPanel, 0, LangSupportEditor.procedureArguments(), dePanelOwner));
		add(new ValueInputCheckbox(ProcedureCallDynamicByNameElement.FIELD_RUNINSEPARATETHREAD,
				new UIDefinitionCheckbox(LangSupportEditor.runInSeparatedThread(), ProcedureCallDynamicByNameElement.FIELD_RUNINSEPARATETHREAD), de));
	}
}
