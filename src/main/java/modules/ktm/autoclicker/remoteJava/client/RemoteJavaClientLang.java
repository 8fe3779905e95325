/*
 * Supplies the fixed tooltip text for the client's system tray icon.
 */
package modules.ktm.autoclicker.remoteJava.client;

public class RemoteJavaClientLang {
	public static String GUIIsOn() {
		return "Lordui Remote Java client is on";
	}
}
