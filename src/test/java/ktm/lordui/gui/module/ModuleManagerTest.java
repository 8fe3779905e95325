package ktm.lordui.gui.module;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ktm.lordui.module.ModuleInformation;

class ModuleManagerTest {

	/** After the Modules dialog installs a module it records it as installed; the list of loaded modules (palette, "What is this?") still reads. */
	@Test
	void modulesListReadsAfterAnInstallInThisSession() {
		ModuleManager modules = new ModuleManager(null);
		int loaded = modules.getModules().length;
		ModuleInformation installed = new ModuleInformation();
		installed.setModuleName("Dialogs");
		installed.setModule(new ModuleInstalledMock("Dialogs")); // as ModuleDownloadProgressPanel does when the download is over
		modules.addModule(installed);
		assertEquals(loaded, modules.getModules().length);
	}
}
