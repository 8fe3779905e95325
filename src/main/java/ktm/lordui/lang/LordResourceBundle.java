package ktm.lordui.lang;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Loads the language bundles of Lordui: "/name_lang.properties" with "/name.properties" (English, the default language)
 * as the parent, both read from the class path as UTF-8 text.
 */
public class LordResourceBundle {

	private static final ResourceBundle.Control CONTROL = new ResourceBundle.Control() {
		@Override
		public List<String> getFormats(String baseName) {
			return FORMAT_PROPERTIES;
		}

		@Override
		public Locale getFallbackLocale(String baseName, Locale locale) {
			//a language without its own bundle gets the default (English) texts, not the system language
			return null;
		}

		@Override
		public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload) throws IOException {
			InputStream is = loader.getResourceAsStream(toResourceName(toBundleName(baseName, locale), "properties"));
			if (is == null) return null;
			try (InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
				return new PropertyResourceBundle(reader);
			}
		}
	};

	/**
	 * Gets the bundle of texts.
	 * 
	 * @param name bundle name ("editor" or "engine")
	 * @param locale language to read
	 * @return the bundle; missing keys are taken from the default (English) bundle
	 */
	public static ResourceBundle getBundle(String name, Locale locale) {
		return ResourceBundle.getBundle(name, locale, LordResourceBundle.class.getClassLoader(), CONTROL);
	}
}
