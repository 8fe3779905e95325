package ktm.lordui.nativeOperations.deviceListener;

/**
 * Receiver of the global (system wide) keyboard and mouse events.
 * Mouse buttons: 3001 left, 3002 middle, 3003 right, 3004 none; key codes are java.awt.event.KeyEvent codes;
 * <code>when</code> is System.currentTimeMillis() of the event.
 */
public interface InputDevicesListener {
	/** Mouse moved; button is the held button when dragging, 3004 otherwise. */
	default void mouseMoved(int button, int x, int y, long when) {}

	default void mousePressed(int button, int x, int y, long when) {}

	default void mouseReleased(int button, int x, int y, long when) {}

	default void keyPressed(boolean ctl, boolean alt, boolean shift, int keyCode, long when) {}

	default void keyReleased(boolean ctl, boolean alt, boolean shift, int keyCode, long when) {}
}
