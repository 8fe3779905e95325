package modules.ktm.autoclicker;

import java.awt.Window;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import io.SaveByteBufferFile;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.gui.module.ModuleManager;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.module.ModuleManagerInterface;

/** Test support: project data whose modules are loaded by ModuleManager from installed module folders. */
public class InstalledModules {

	/** Installs the module (its shipped description.xml in dir/modules/&lt;folder&gt;) and loads it as Lordui does at start. */
	public static AutoclickerData load(Path dir, String moduleFolder) throws IOException {
		Path moduleDir = Files.createDirectories(dir.resolve("modules").resolve(moduleFolder + "_1_0_0"));
		try (InputStream in = InstalledModules.class.getResourceAsStream("/modules/ktm/autoclicker/" + moduleFolder + "/description.xml")) {
			Files.copy(in, moduleDir.resolve(ModuleManager.descriptionFileName));
		}
		AutoclickerData data = new AutoclickerData(false, new MainPanelLorduiInterface() {
			public boolean projectChanged() { return false; }
			public void setProjectChangedToFalse() { }
			public void addWindowListener(WindowListener windowListener) { }
			public Window getMessageOwner() { return null; }
			public ModuleManagerInterface createExtensionManager() { return new ModuleManager(null); }
			public void refreshProcedureTree() { }
		}, null);
		data.getModules().initManagableModule(dir.resolve("modules").toFile(), false);
		return data;
	}

	/** A new procedure holding the steps, added to the project. */
	public static Procedure procedure(AutoclickerData data, String name, DataElement... steps) {
		Procedure procedure = new Procedure(name, data);
		for (DataElement step : steps)
			procedure.addElement(step);
		data.getProcedures().addElement(procedure);
		return procedure;
	}

	/** Saves the project as a .lui file, clears it and opens the file again; returns the reopened procedure. */
	public static Procedure saveAndOpen(AutoclickerData data, Path dir, String procedureName) throws IOException {
		File file = dir.resolve("project.lui").toFile();
		SaveByteBufferFile sbbFile = new SaveByteBufferFile();
		sbbFile.init(file);
		data.save(new SaveByteBufferLordui(sbbFile, false));
		sbbFile.close();
		data.getProcedures().clear();
		data.open(file, true, null);
		return data.getProcedures().getProcedure(procedureName);
	}
}
