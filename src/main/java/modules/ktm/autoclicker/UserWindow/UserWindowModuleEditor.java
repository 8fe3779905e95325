package modules.ktm.autoclicker.UserWindow;

import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionField;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.GenericDataElementPanel;
import ktm.lordui.gui.module.abstracts.DataElementGUISettings;
import ktm.lordui.gui.module.abstracts.ModuleGUIDefinition;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.ValuesLang;
import ktm.lordui.lang.dataElementsHelp.HelpItem;

import modules.ktm.autoclicker.UserWindow.UserWindowChangeTextElement;
import modules.ktm.autoclicker.UserWindow.UserWindowHideElement;
import modules.ktm.autoclicker.UserWindow.UserWindowModule;
import modules.ktm.autoclicker.UserWindow.UserWindowShowElement;
import modules.ktm.autoclicker.UserWindow.UserWindowShowElementPanel;

/**
 * Editor side of UserWindowModule: supplies the property panels and menu registration for the
 * three dialog elements.
 */
public class UserWindowModuleEditor extends UserWindowModule implements ModuleGUIDefinition {

	@Override
	public JPanel getDataElementPanel(DataElement dataElement, MainPanelLorduiInterface mainPanel, JPanel ownerPanel) {
		// Only the show element has a dedicated panel; the change-text and hide elements use the
		// generic field panel.
		if (dataElement instanceof UserWindowShowElement)
			return new UserWindowShowElementPanel((UserWindowShowElement) dataElement);
		
		if (dataElement instanceof UserWindowChangeTextElement) {
			return new GenericDataElementPanel((DataElementGeneric) dataElement, new UIDefinitionElement[]{
					new UIDefinitionField("Dialog object variable", null, 0),
					new UIDefinitionField("New text", null, 1), 
					new UIDefinitionAlternative("Change type", new Object[] {Integer.valueOf(100), Integer.valueOf(101)}, new String[] {"Replace imidietaly", "Change on user acceptance"}, 2)
			}, mainPanel, ownerPanel);
		}
		
		// The hide element exposes a single field, the dialog object variable.
		if (dataElement instanceof UserWindowHideElement)
			return new GenericDataElementPanel((DataElementGeneric) dataElement, new UIDefinitionElement[] {
					new UIDefinitionField("Dialog object variable", null, 0)
			}, mainPanel, ownerPanel);
		
		// Null for any element this module does not define.
		return null;
	}

	@Override
	public JButton[] getMenuBarToolButtons() {
		return null;
	}

	@Override
	public void initGUI(MainPanel mainPanel) {
		// All three elements share the path prefix GUI(), "Dialog" and the Procedure icon; only
		// the last path entry differs.
		mainPanel.getModulesGUIManager().init(
				UserWindowShowElement.class, 
				new DataElementGUISettings(new String[] {LangSupportEditor.GUI(), "Dialog", "Show dialog"}, StyleManagerLordUIGreen.getDataElementIcon(DataElementType.Procedure))
			);
	
		mainPanel.getModulesGUIManager().init(
				UserWindowChangeTextElement.class, 
				new DataElementGUISettings(new String[] {LangSupportEditor.GUI(), "Dialog", "Change Text Element"}, StyleManagerLordUIGreen.getDataElementIcon(DataElementType.Procedure))
			);

		mainPanel.getModulesGUIManager().init(
				UserWindowHideElement.class, 
				new DataElementGUISettings(new String[] {LangSupportEditor.GUI(), "Dialog", "Hide dialog"}, StyleManagerLordUIGreen.getDataElementIcon(DataElementType.Procedure))
			);

	}

	/**
	 * No help text or function descriptions are provided, so both lookups return null.
	 */
	@Override
	public HelpItem getHelpItem(String className, String lang) {
		return null;
	}

	@Override
	public ValuesLang.ObjectDescription getFunctionDescription(LorduiFieldDefinition field, String lang, boolean isStatic) {
		return null;
	}
	

}
