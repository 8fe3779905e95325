/*
 * Runs the update server's entry point with the Lordui settings as its constants.
 */
package ktm.lordui.update;

import ktm.parvusUpdate.server.Main;

public class LorduiUpdateServer {

	public static void main(String []args) {
		Main.main(args, LorduiUpdateSettings.getInstance());

	}

}
