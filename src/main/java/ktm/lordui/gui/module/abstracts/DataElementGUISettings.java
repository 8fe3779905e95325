package ktm.lordui.gui.module.abstracts;

import ktm.lordui.data.ImageOrIcon;

/**
 * Editor settings of a module data element: its path in the palette (menus, then the element's name) and its icon.
 */
public class DataElementGUISettings {

	private final String[] path;
	private final ImageOrIcon img;

	public DataElementGUISettings(String[] path, ImageOrIcon img) {
		this.path = path;
		this.img = img;
	}

	public String[] getPath() {
		return path;
	}

	public ImageOrIcon getImg() {
		return img;
	}
}
