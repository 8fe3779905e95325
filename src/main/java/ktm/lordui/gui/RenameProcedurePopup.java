package ktm.lordui.gui;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.shortcuts.Shortcut;
import ktm.lordui.data.shortcuts.Shortcuts;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

/**
 * Asks the user for a new full name of a procedure and renames it, optionally updating
 * the calls by name and the shortcuts that refer to it.
 */
public class RenameProcedurePopup {

	public static void askUserRename(MainPanel mainPanel, Procedure procedure) {
		LorduiProcedures procedures = mainPanel.getData().getProcedures();
		final String oldName = procedure.getFullName();
		JTextField name = new JTextField(oldName, 30);
		JCheckBox updateReferences = new JCheckBox(LangSupportEditor.UPDATE_REFERENCES(), true);
		String message = LangSupportEditor.provideNewName(oldName);
		String newName;
		while (true) {
			if (!RenameVariablePopup.ask(mainPanel, LangSupportEditor.renameProcedure(oldName), message, name, updateReferences))
				return;
			newName = name.getText().trim().replace('.', ':');
			if (newName.equals(oldName))
				return;
			if (newName.isEmpty())
				message = LangSupportEditor.nameToShort();
			else if (procedures.getPackageElement(newName) != null)
				message = LangSupportEditor.elementWithThisNameExistEnterNew();
			else
				break;
		}
		final String finalName = newName;
		procedures.removeElement(oldName);
		procedure.setFullName(newName);
		procedures.addPackageElement(procedure);
		if (updateReferences.isSelected()) {
			procedures.performOperationOnDataElements((path, object) -> {
				if (object instanceof DataElement)
					((DataElement) object).renamedProcedure(oldName, finalName);
			});
			Shortcuts shortcuts = mainPanel.getData().getShortcuts();
			for (int i = 0; i < shortcuts.getShortcutsCount(); i++) {
				Shortcut shortcut = shortcuts.getShortcut(i);
				if (oldName.equals(shortcut.getProcedure())) {
					shortcut.setProcedure(newName);
					shortcut.getParams().setProcedureName(newName);
				}
			}
		}
		procedures.treeStructureChanged();
		mainPanel.getEditDataElementsMainPanel().selectProcedure(procedure);
	}
}
