/*
 * Adds the editor side to the Walutomat module. By extending WalutomatModule it keeps the same
 * data element registration and adds GUI hooks for that element. initGUI places the calculation
 * element in the editor's menu structure, and getDataElementPanel builds its properties panel.
 */
package modules.ktm.autoclicker.walutomat;

import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.GenericDataElementPanel;
import ktm.lordui.gui.module.abstracts.DataElementGUISettings;
import ktm.lordui.gui.module.abstracts.ModuleGUIDefinition;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.ValuesLang;
import ktm.lordui.lang.dataElementsHelp.HelpItem;

public class WalutomatModuleEditor extends WalutomatModule implements ModuleGUIDefinition {

	@Override
	public JButton[] getMenuBarToolButtons() {
		return null;
	}

	@Override
	public JPanel getDataElementPanel(DataElement dataElement, MainPanelLorduiInterface mainPanel, JPanel ownerPanel) {
		if (dataElement instanceof WalutomatCalculateDataElement)
			return new GenericDataElementPanel((DataElementGeneric) dataElement , new UIDefinitionElement[] {}, mainPanel, ownerPanel);
		return null;
	}

	@Override
	public void initGUI(MainPanel mainPanel) {
		// Registers the element under a three-level label path: the editor's integration label,
		// then "Walutomat", then "Policz kursy". The second settings argument is null.
		mainPanel.getModulesGUIManager().init(
				WalutomatCalculateDataElement.class, 
				new DataElementGUISettings(
						new String[] {LangSupportEditor.INTEGRATION(), "Walutomat", "Policz kursy"}, 
						null
				)
		);
	}

	@Override
	public HelpItem getHelpItem(String className, String lang) {
		return null;
	}

	@Override
	public ValuesLang.ObjectDescription getFunctionDescription(LorduiFieldDefinition field, String lang, boolean isStatic) {
		return null;
	}
	

}
