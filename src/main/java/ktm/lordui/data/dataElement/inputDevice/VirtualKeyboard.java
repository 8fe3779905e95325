package ktm.lordui.data.dataElement.inputDevice;

import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;

/**
 * Types text with java.awt.Robot key events (US layout for shifted characters); characters without a key
 * are pasted through the clipboard.
 */
public class VirtualKeyboard {
	private static final String SHIFTED = "~!@#$%^&*()_+{}|:\"<>?";
	private static final String UNSHIFTED = "`1234567890-=[]\\;',./";

	private final Robot robot;
	private final int sleepLength;

	/** @param sleepLength pause after every typed character in ms */
	public VirtualKeyboard(Robot robot, int sleepLength) {
		this.robot = robot;
		this.sleepLength = sleepLength;
	}

	public void type(String text) {
		for (int i = 0; i < text.length(); i++) {
			typeChar(text.charAt(i));
			if (sleepLength > 0) {
				robot.delay(sleepLength);
			}
		}
	}

	private void typeChar(char c) {
		boolean shift = Character.isUpperCase(c);
		int shifted = SHIFTED.indexOf(c);
		if (shifted >= 0) {
			c = UNSHIFTED.charAt(shifted);
			shift = true;
		}
		int code;
		switch (c) {
		case '\n':
			code = KeyEvent.VK_ENTER;
			break;
		case '\t':
			code = KeyEvent.VK_TAB;
			break;
		case '\r':
			return;
		default:
			// only ASCII characters have reliable keys; others are pasted
			code = c < 128 ? KeyEvent.getExtendedKeyCodeForChar(Character.toLowerCase(c)) : KeyEvent.VK_UNDEFINED;
		}
		try {
			if (code == KeyEvent.VK_UNDEFINED) {
				throw new IllegalArgumentException();
			}
			press(code, shift);
		} catch (IllegalArgumentException e) {
			paste(shifted >= 0 ? SHIFTED.charAt(shifted) : c);
		}
	}

	private void press(int code, boolean shift) {
		if (shift) {
			robot.keyPress(KeyEvent.VK_SHIFT);
		}
		try {
			robot.keyPress(code);
			robot.keyRelease(code);
		} finally {
			if (shift) {
				robot.keyRelease(KeyEvent.VK_SHIFT);
			}
		}
	}

	private void paste(char c) {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(String.valueOf(c)), null);
		int modifier = System.getProperty("os.name", "").toLowerCase().startsWith("mac") ? KeyEvent.VK_META : KeyEvent.VK_CONTROL;
		robot.keyPress(modifier);
		try {
			robot.keyPress(KeyEvent.VK_V);
			robot.keyRelease(KeyEvent.VK_V);
		} finally {
			robot.keyRelease(modifier);
		}
	}
}
