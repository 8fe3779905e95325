package ktm.lordui.lang.license;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The licence text of Lordui, read from the resource /license.txt (UTF-8).
 */
public class License {

	private static License instance;

	private final String text;

	private License() {
		String t;
		try (InputStream is = License.class.getResourceAsStream("/license.txt")) {
			t = is == null ? "Lordui - licence text not found" : new String(is.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			t = "Lordui - licence text not readable: " + e.getLocalizedMessage();
		}
		text = t;
	}

	public static synchronized License getInstance() {
		if (instance == null) instance = new License();
		return instance;
	}

	public String getAsText() {
		return text;
	}
}
