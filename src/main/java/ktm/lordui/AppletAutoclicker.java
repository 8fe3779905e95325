package ktm.lordui;

import javax.swing.JApplet;

/**
 * Applet entry point. It has no content yet.
 */
public class AppletAutoclicker extends JApplet {
	
	/**
	 * Fixed serialization version. Change it only when the serialized form of the applet changes.
	 */
	private static final long serialVersionUID = 1L;
}
