/*
 * Stand-in for com.sun.awt.AWTUtilities, the translucency calls of JDK 6u10 to 8 that JDK 11 removed.
 * Only the members that Lordui calls; the work is done through JDK 17's GraphicsDevice and Window calls.
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

public final class AWTUtilities {

	public enum Translucency {
		PERPIXEL_TRANSPARENT, TRANSLUCENT, PERPIXEL_TRANSLUCENT
	}

	private AWTUtilities() {
	}

	public static boolean isTranslucencySupported(Translucency translucencyKind) {
		if (GraphicsEnvironment.isHeadless())
			return false;
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		return device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.valueOf(translucencyKind.name()));
	}

	public static void setWindowOpaque(Window window, boolean isOpaque) {
		Color bg = window.getBackground();
		if (bg == null)
			bg = Color.WHITE;
		window.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), isOpaque ? 255 : 0));
	}
}
