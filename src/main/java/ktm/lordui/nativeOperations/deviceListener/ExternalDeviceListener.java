package ktm.lordui.nativeOperations.deviceListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.NativeInputEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.SwingKeyAdapter;
import com.github.kwhat.jnativehook.mouse.NativeMouseEvent;
import com.github.kwhat.jnativehook.mouse.NativeMouseInputListener;

/**
 * System wide keyboard and mouse listener (JNativeHook). Passes the events to the added
 * InputDevicesListeners with Java key codes and Lordui mouse button codes.
 */
public class ExternalDeviceListener {
	public static final int BUTTON_LEFT = 3001;
	public static final int BUTTON_MIDDLE = 3002;
	public static final int BUTTON_RIGHT = 3003;
	public static final int NO_BUTTON = 3004;

	private static final Logger hookLogger = Logger.getLogger(GlobalScreen.class.getPackage().getName());
	private static int registeredHooks = 0;

	private final List<InputDevicesListener> listeners = new CopyOnWriteArrayList<>();
	private Hook hook;

	public void addDeviceListener(InputDevicesListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeDeviceListener(InputDevicesListener listener) {
		listeners.remove(listener);
	}

	/** Registers the native hook (shared by all instances) and starts passing its events. */
	void register() throws Exception {
		synchronized (ExternalDeviceListener.class) {
			if (registeredHooks == 0) {
				hookLogger.setLevel(Level.WARNING);
				// JNativeHook 2.2 reuses the event dispatcher that a former unregister shut down; null makes it create one
				GlobalScreen.setEventDispatcher(null);
				DaemonHook.start();
				// the hook thread runs already: JNativeHook only makes its event dispatcher
				GlobalScreen.registerNativeHook();
			}
			registeredHooks++;
		}
		hook = new Hook();
		GlobalScreen.addNativeKeyListener(hook);
		GlobalScreen.addNativeMouseListener(hook);
		GlobalScreen.addNativeMouseMotionListener(hook);
	}

	/** Stops passing events; the native hook is unregistered when no instance uses it. */
	void unregister() {
		if (hook == null) {
			return;
		}
		GlobalScreen.removeNativeKeyListener(hook);
		GlobalScreen.removeNativeMouseListener(hook);
		GlobalScreen.removeNativeMouseMotionListener(hook);
		hook = null;
		synchronized (ExternalDeviceListener.class) {
			if (--registeredHooks == 0) {
				try {
					GlobalScreen.unregisterNativeHook();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Starts JNativeHook's hook thread as a daemon, so that the hook alone does not keep the program running. */
	private static class DaemonHook extends GlobalScreen {
		static void start() throws Exception {
			NativeHookThread thread = new NativeHookThread();
			thread.setDaemon(true);
			synchronized (thread) {
				hookThread = thread;
				thread.start();
				thread.wait();
			}
			if (thread.getException() != null) {
				throw thread.getException();
			}
		}
	}

	private static int button(NativeMouseEvent e) {
		switch (e.getButton()) {
		case NativeMouseEvent.BUTTON1:
			return BUTTON_LEFT;
		case NativeMouseEvent.BUTTON2:
			return BUTTON_RIGHT;
		case NativeMouseEvent.BUTTON3:
			return BUTTON_MIDDLE;
		case NativeMouseEvent.NOBUTTON:
			// moves and drags report the held button in the modifiers
			int m = e.getModifiers();
			if ((m & NativeInputEvent.BUTTON1_MASK) != 0) {
				return BUTTON_LEFT;
			}
			if ((m & NativeInputEvent.BUTTON2_MASK) != 0) {
				return BUTTON_RIGHT;
			}
			if ((m & NativeInputEvent.BUTTON3_MASK) != 0) {
				return BUTTON_MIDDLE;
			}
		}
		return NO_BUTTON;
	}

	private void mouse(NativeMouseEvent e, int direction) {
		int button = button(e);
		if (direction != 3 && button == NO_BUTTON) {
			return;
		}
		long when = System.currentTimeMillis();
		for (InputDevicesListener l : listeners) {
			try {
				switch (direction) {
				case 1:
					l.mousePressed(button, e.getX(), e.getY(), when);
					break;
				case 2:
					l.mouseReleased(button, e.getX(), e.getY(), when);
					break;
				default:
					l.mouseMoved(button, e.getX(), e.getY(), when);
				}
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
		}
	}

	/** Adapter registered at GlobalScreen; SwingKeyAdapter translates native key codes to Java ones. */
	private class Hook extends SwingKeyAdapter implements NativeMouseInputListener {
		private static final long serialVersionUID = 1L;

		@Override
		public void nativeKeyPressed(NativeKeyEvent e) {
			key(e, true);
		}

		@Override
		public void nativeKeyReleased(NativeKeyEvent e) {
			key(e, false);
		}

		@Override
		public void nativeKeyTyped(NativeKeyEvent e) {
		}

		private void key(NativeKeyEvent e, boolean pressed) {
			int code = getJavaKeyEvent(e).getKeyCode();
			int m = e.getModifiers();
			boolean ctl = (m & NativeInputEvent.CTRL_MASK) != 0;
			boolean alt = (m & NativeInputEvent.ALT_MASK) != 0;
			boolean shift = (m & NativeInputEvent.SHIFT_MASK) != 0;
			long when = System.currentTimeMillis();
			for (InputDevicesListener l : listeners) {
				try {
					if (pressed) {
						l.keyPressed(ctl, alt, shift, code, when);
					} else {
						l.keyReleased(ctl, alt, shift, code, when);
					}
				} catch (RuntimeException ex) {
					ex.printStackTrace();
				}
			}
		}

		@Override
		public void nativeMouseClicked(NativeMouseEvent e) {
		}

		@Override
		public void nativeMousePressed(NativeMouseEvent e) {
			mouse(e, 1);
		}

		@Override
		public void nativeMouseReleased(NativeMouseEvent e) {
			mouse(e, 2);
		}

		@Override
		public void nativeMouseMoved(NativeMouseEvent e) {
			mouse(e, 3);
		}

		@Override
		public void nativeMouseDragged(NativeMouseEvent e) {
			mouse(e, 3);
		}
	}
}
