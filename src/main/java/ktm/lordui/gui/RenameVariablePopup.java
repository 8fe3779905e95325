package ktm.lordui.gui;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

/**
 * Asks the user for a new name of a global variable (or a variables package) and renames it,
 * optionally updating all expressions that refer to it.
 */
public class RenameVariablePopup {

	public static void askUserRename(MainPanel mainPanel, ClickerObjectInterface variable) {
		ConstantsTree constants = mainPanel.getData().getConstants();
		String oldName = variable.getFullName();
		JTextField name = new JTextField(oldName, 30);
		JCheckBox updateReferences = new JCheckBox(LangSupportEditor.UPDATE_REFERENCES(), true);
		String message = LangSupportEditor.provideNewName(oldName);
		String newName;
		while (true) {
			if (!ask(mainPanel, LangSupportEditor.renameVariable(), message, name, updateReferences))
				return;
			newName = name.getText().trim().replace('.', ':');
			if (newName.equals(oldName))
				return;
			if (newName.isEmpty())
				message = LangSupportEditor.nameToShort();
			else if (constants.getByFullName(newName) != null)
				message = LangSupportEditor.variableExistsEnterUnique();
			else
				break;
		}
		constants.removeConstant(oldName);
		rename(variable, newName, updateReferences.isSelected() ? mainPanel.getData() : null);
		constants.addConstant(variable);
	}

	private static void rename(ClickerObjectInterface variable, String newName, AutoclickerData data) {
		String oldName = variable.getFullName();
		variable.setFullName(newName);
		if (variable.isPackage()) {
			ConstantsPackage pack = (ConstantsPackage) variable;
			for (int i = 0; i < pack.getSize(); i++)
				rename(pack.getElement(i), newName + ClickerObjectInterface.PACKAGE_SEPARATOR + pack.getElement(i).getShortName(), data);
		} else if (data != null)
			data.renamedConstantElement(oldName, newName);
	}

	/**
	 * Shows the rename question: a message, the name field and the "update references" option.
	 * @return true if the user confirmed
	 */
	static boolean ask(Component parent, String title, String message, JTextField name, JCheckBox updateReferences) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(new JLabel(message));
		panel.add(name);
		panel.add(updateReferences);
		JOptionPane pane = new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = pane.createDialog(parent, title);
		dialog.addWindowFocusListener(new WindowAdapter() { // type the new name at once, not after a click
			public void windowGainedFocus(WindowEvent e) {
				dialog.removeWindowFocusListener(this);
				name.requestFocusInWindow();
			}
		});
		dialog.setVisible(true);
		dialog.dispose();
		return Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue());
	}
}
