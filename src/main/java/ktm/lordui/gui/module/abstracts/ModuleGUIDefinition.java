package ktm.lordui.gui.module.abstracts;

import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.ValuesLang;
import ktm.lordui.lang.dataElementsHelp.HelpItem;

/**
 * Editor part of a module: implemented by modules which bring their own GUI.
 */
public interface ModuleGUIDefinition {

	/** Buttons for the control toolbar, or null. */
	JButton[] getMenuBarToolButtons();

	/** Properties panel of a data element of the module, or null if the element is not of this module. */
	JPanel getDataElementPanel(DataElement dataElement, MainPanelLorduiInterface mainPanel, JPanel ownerPanel);

	/** Called once at start; registers the {@link DataElementGUISettings} of the module's data elements. */
	void initGUI(MainPanel mainPanel);

	/** Help of the data element class in the language, or null. */
	HelpItem getHelpItem(String className, String lang);

	/** Description of an expression function (or field) of the module in the language, or null. */
	ValuesLang.ObjectDescription getFunctionDescription(LorduiFieldDefinition field, String lang, boolean isStatic);
}
