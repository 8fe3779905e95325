/*
 * Stand-in for com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel, which only Windows JDKs ship.
 * Like the real one off Windows, it reports itself unsupported, so Swing refuses to install it there.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

public class WindowsClassicLookAndFeel extends BasicLookAndFeel {

	@Override
	public String getName() {
		return "Windows Classic";
	}

	@Override
	public String getID() {
		return "Windows";
	}

	@Override
	public String getDescription() {
		return "The Windows Classic look and feel";
	}

	@Override
	public boolean isNativeLookAndFeel() {
		return System.getProperty("os.name", "").startsWith("Windows");
	}

	@Override
	public boolean isSupportedLookAndFeel() {
		return isNativeLookAndFeel();
	}
}
