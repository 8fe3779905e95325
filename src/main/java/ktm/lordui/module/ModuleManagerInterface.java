package ktm.lordui.module;

import java.awt.Window;
import java.io.File;

import ktm.lordui.data.dataElement.generic.DataElement;

import elteMex.Version;
import elteMex.xml.FlagaXML;

/**
 * The loaded modules of Lordui (built-in and managed ones), their installation and updates.
 */
public interface ModuleManagerInterface {

	/** Loads the managed modules from the folders in extensionDir. */
	void initManagableModule(File extensionDir, boolean isForAllUsers);

	void uninstallModule(ModuleInformation moduleInfo, Window msgOwner);

	int getModulesCount();

	Module getModule(int i);

	Module getModule(String moduleName);

	ModuleInformation getModuleInfo(int moduleNo);

	ModuleInformation getModuleInfo(String moduleName);

	/** Name of the folder of the given module version. */
	String getModuleDirName(String name, Version version);

	/** Whether the module of the modules.xml flag is installed in an older version. */
	boolean isUpdatable(FlagaXML moduleFlag);

	boolean anyModuleCanBeUpdated();

	void updateAllUpdatableModules();

	AbstractModule[] getModules();

	/** New data element of the class with the given full name, from the module which has it, or null. */
	DataElement createDataElement(String fullClassPath);

	/** New data element of the class with the given simple name, or null. */
	DataElement createDataElementBySimpleName(String className);
}
