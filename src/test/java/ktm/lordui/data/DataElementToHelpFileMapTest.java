package ktm.lordui.data;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ktm.lordui.data.palletModel.DataElementsTreeModel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.module.AbstractModule;
import modules.ktm.autoclicker.UserWindow.UserWindowModuleEditor;
import modules.ktm.autoclicker.remoteJava.RemoteJavaModuleEditor;
import modules.ktm.autoclicker.walutomat.WalutomatModuleEditor;

class DataElementToHelpFileMapTest {

	/** "What is this?" on the default palette's steps and the modules' steps: each page is in the doc/ the build writes to the build folder (the tests' user.home). */
	@Test
	void everyPaletteAndModuleStepHasItsPage() throws Exception {
		AbstractModule[] modules = {new UserWindowModuleEditor(), new RemoteJavaModuleEditor(), new WalutomatModuleEditor()};
		List<File> pages = new ArrayList<File>();
		for (AbstractDataElementPalletElement step : new DataElementsTreeModel((MainPanel) null).getLeafElements())
			pages.add(DataElementToHelpFileMap.getHTMLFile(step, modules));
		for (AbstractModule module : modules)
			for (int i = 0; i < module.getDataElementsCount(); i++)
				pages.add(DataElementToHelpFileMap.getHTMLFile(DataElementType.Extension, module.getDataElementClass(i).getName(), modules));
		for (File page : pages)
			if (page != null)
				assertTrue(new File(System.getProperty("user.home"), page.getPath()).isFile(), page.getPath());
	}
}
