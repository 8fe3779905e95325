/*
 * Starts a client-side update. It picks Polish texts and the pl_PL locale when the UI language is
 * "pl", and English otherwise. It registers the settings as the shared update constants, then
 * builds an UpdateClient and lets a SampleClientPanel dialog drive it. An IOException from
 * building the download URLs is only printed.
 */
package ktm.lordui.update;

import java.io.IOException;
import java.util.Locale;

import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEngine;
import ktm.parvusUpdate.client.SampleClientPanel;
import ktm.parvusUpdate.client.UpdateClient;
import ktm.parvusUpdate.client.lang.Lang;
import ktm.parvusUpdate.client.lang.LangGB;
import ktm.parvusUpdate.client.lang.LangPL;
import ktm.parvusUpdate.common.AbstractUpdateConstants;
import ktm.parvusUpdate.common.elteMex.ParvusFile;

public class LorduiUpdateClient {

	public static void runUpdate(MainPanel mp2) {
		
		String language = LangSupportEngine.getLocale().getLanguage();
		Locale locale = null;		
		Lang lang = null;
		if (language.equals("pl")) {
			lang = new LangPL();
			locale = new Locale("pl", "PL");
		} else {
			lang = new LangGB();
			locale = Locale.ENGLISH;
		}
		
		try {
			LorduiUpdateSettings fc = LorduiUpdateSettings.getInstance();
			AbstractUpdateConstants.setConstants(fc);
			
			// Passes an empty update root, so the updater later gets the absolute working
			// directory as -rootDir. There is no previous exe, and "lordui.exe" is the command
			// that restarts the program. The panel constructor already shows the dialog before
			// InitUpdateProcess runs.
			UpdateClient client = new UpdateClient(new ParvusFile(""), null, new String[]{"lordui.exe"}, locale, fc);
			client.InitUpdateProcess(new SampleClientPanel(client, lang));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
