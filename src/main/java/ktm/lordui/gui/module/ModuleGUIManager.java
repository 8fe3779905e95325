/*
 * Keeps a registry that maps data element classes to their GUI settings objects. init() goes
 * through the loaded modules and calls initGUI with the main panel on each one that implements
 * ModuleGUIDefinition. Lookups match the exact runtime class only.
 */
package ktm.lordui.gui.module;

import java.util.HashMap;
import java.util.Map;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.module.abstracts.DataElementGUISettings;
import ktm.lordui.gui.module.abstracts.ModuleGUIDefinition;
import ktm.lordui.module.ModuleManagerInterface;

public class ModuleGUIManager {

	private Map<Class<?>, DataElementGUISettings> guiSettings;
	private MainPanel mainPanel;
	
	public ModuleGUIManager(MainPanel mainPanel) {
		this.mainPanel = mainPanel;
		this.guiSettings = new HashMap<>();
	}
	
	public void init() {
		ModuleManagerInterface mm = mainPanel.getData().getModules();
		for(int i = 0; i < mm.getModulesCount(); i++) {
			if(mm.getModule(i) instanceof ModuleGUIDefinition) ((ModuleGUIDefinition)mm.getModule(i)).initGUI(mainPanel);
		}
	}
	
	public void init(Class<?> clazz, DataElementGUISettings settings) {
		// Registering the same class again replaces its earlier settings.
		guiSettings.put(clazz, settings);
	}
	
	public DataElementGUISettings getGuiSettings(DataElementGeneric object) {
		// Only the exact class is matched, so a subclass that was not registered itself gets null.
		return guiSettings.get(object.getClass());
	}
	
	public DataElementGUISettings[] getAllSettings() {
		// The order of the array follows the HashMap and is not defined.
		return guiSettings.values().toArray(new DataElementGUISettings[0]);
	}
	
	public DataElementGUISettings getGuiSettings(Class<?> clazz) {
		return guiSettings.get(clazz);
	}
	
}
