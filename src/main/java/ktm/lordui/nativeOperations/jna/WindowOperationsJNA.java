package ktm.lordui.nativeOperations.jna;

import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.platform.unix.X11;
import com.sun.jna.platform.unix.X11.Atom;
import com.sun.jna.platform.unix.X11.Display;
import com.sun.jna.platform.unix.X11.Window;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef.HWND;
import com.sun.jna.platform.win32.WinDef.RECT;
import com.sun.jna.platform.win32.WinUser;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;

import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.WindowOperations;
import ktm.lordui.nativeOperations.compatibility.CompatibilityResult;

/**
 * Operations on the windows of the operating system: User32 on Windows, Xlib with the EWMH
 * properties of the window manager (_NET_ACTIVE_WINDOW, _NET_CLIENT_LIST, _NET_WM_NAME) elsewhere.
 * Window pointers are HWND on Windows and X11.Window on X11.
 * {@link #getWindowCoordinates(Object)} returns left, top, right and bottom in x, y, width and height.
 */
public class WindowOperationsJNA implements WindowOperations {

	/** Xlib functions missing in jna-platform's X11. */
	private interface XLib extends X11 {
		XLib LIB = Native.load("X11", XLib.class);
		int XSetInputFocus(Display display, Window w, int revertTo, NativeLong time);
		int XGetInputFocus(Display display, WindowByReference w, IntByReference revertTo);
	}

	private final boolean windows = Platform.isWindows();
	private Display display;
	private Window root;
	private Atom activeWindow, clientList, wmName, utf8, frameExtents;
	private final X11.XErrorHandler ignoreErrors = (d, e) -> 0;

	@Override
	public synchronized CompatibilityResult mayExecute() {
		CompatibilityResult res = CompatibilityResult.createResult();
		try {
			if (windows)
				User32.INSTANCE.GetForegroundWindow();
			else if (display == null) {
				X11 x = X11.INSTANCE;
				Display d = x.XOpenDisplay(null);
				if (d == null)
					throw new IllegalStateException("Can't open the X display " + System.getenv("DISPLAY"));
				root = x.XDefaultRootWindow(d);
				activeWindow = x.XInternAtom(d, "_NET_ACTIVE_WINDOW", false);
				clientList = x.XInternAtom(d, "_NET_CLIENT_LIST", false);
				wmName = x.XInternAtom(d, "_NET_WM_NAME", false);
				utf8 = x.XInternAtom(d, "UTF8_STRING", false);
				frameExtents = x.XInternAtom(d, "_NET_FRAME_EXTENTS", false);
				display = d;
			}
		} catch (Throwable e) {
			res.addResultProblem(LangSupportEngine.windowOperationsNotLoaded() + ": " + e.getLocalizedMessage(), CompatibilityResult.ERROR);
		}
		return res;
	}

	@Override
	public CompatibilityResult initialize() {
		return mayExecute();
	}

	@Override
	public void onClosingLordui() {
		destroy();
	}

	@Override
	public synchronized void destroy() {
		if (display != null) {
			X11.INSTANCE.XCloseDisplay(display);
			display = null;
		}
	}

	private void checkLoaded() {
		if (!windows && display == null)
			throw new RuntimeException(LangSupportEngine.windowOperationsNotLoaded());
	}

	private Window xWindow(Object pointer) {
		if (pointer instanceof Window)
			return (Window) pointer;
		if (pointer instanceof Number)
			return new Window(((Number) pointer).longValue());
		return null;
	}

	/** Starts a block of Xlib calls whose errors (e.g. a closed window) are ignored. */
	private X11.XErrorHandler beginX() {
		checkLoaded();
		return X11.INSTANCE.XSetErrorHandler(ignoreErrors);
	}

	private void endX(X11.XErrorHandler previous) {
		X11.INSTANCE.XSync(display, false);
		X11.INSTANCE.XSetErrorHandler(previous);
	}

	/** Reads the items of a window property (format 8 or 32); null if the window has no such property. */
	private long[] getProperty(Window w, Atom property, Atom type) {
		X11.AtomByReference actualType = new X11.AtomByReference();
		IntByReference format = new IntByReference();
		NativeLongByReference items = new NativeLongByReference(), after = new NativeLongByReference();
		PointerByReference data = new PointerByReference();
		int status = X11.INSTANCE.XGetWindowProperty(display, w, property, new NativeLong(0), new NativeLong(65536), false,
				type, actualType, format, items, after, data);
		Pointer p = data.getValue();
		long[] res = null;
		if (status == X11.Success && p != null && format.getValue() != 0) {
			res = new long[items.getValue().intValue()];
			for (int i = 0; i < res.length; i++)
				res[i] = format.getValue() == 32 ? p.getNativeLong((long) i * NativeLong.SIZE).longValue()
						: format.getValue() == 16 ? p.getShort(i * 2L) : p.getByte(i) & 0xFF;
		}
		if (p != null)
			X11.INSTANCE.XFree(p);
		return res;
	}

	private long[] getFrameExtents(Window w) {
		long[] e = getProperty(w, frameExtents, X11.XA_CARDINAL);
		return e == null || e.length < 4 ? new long[4] : e;
	}

	private String xTitle(Window w) {
		long[] name = getProperty(w, wmName, utf8);
		if (name != null) {
			byte[] bytes = new byte[name.length];
			for (int i = 0; i < bytes.length; i++)
				bytes[i] = (byte) name[i];
			return new String(bytes, StandardCharsets.UTF_8);
		}
		PointerByReference p = new PointerByReference();
		if (X11.INSTANCE.XFetchName(display, w, p) != 0 && p.getValue() != null) {
			String title = p.getValue().getString(0, "ISO-8859-1");
			X11.INSTANCE.XFree(p.getValue());
			return title;
		}
		return null;
	}

	@Override
	public synchronized Rectangle getWindowCoordinates(Object hwnd) {
		if (hwnd == null)
			return new Rectangle();
		if (windows) {
			RECT r = new RECT();
			User32.INSTANCE.GetWindowRect((HWND) hwnd, r);
			return new Rectangle(r.left, r.top, r.right, r.bottom);
		}
		X11.XErrorHandler prev = beginX();
		try {
			Window w = xWindow(hwnd);
			X11.XWindowAttributes attr = new X11.XWindowAttributes();
			if (X11.INSTANCE.XGetWindowAttributes(display, w, attr) == 0)
				return new Rectangle();
			IntByReference x = new IntByReference(), y = new IntByReference();
			X11.INSTANCE.XTranslateCoordinates(display, w, root, 0, 0, x, y, new X11.WindowByReference());
			long[] e = getFrameExtents(w);
			return new Rectangle(x.getValue() - (int) e[0], y.getValue() - (int) e[2],
					x.getValue() + attr.width + (int) e[1], y.getValue() + attr.height + (int) e[3]);
		} finally {
			endX(prev);
		}
	}

	@Override
	public synchronized void windowActivate(Object hwnd) {
		if (hwnd == null)
			return;
		if (windows) {
			HWND h = (HWND) hwnd;
			WinUser.WINDOWPLACEMENT placement = new WinUser.WINDOWPLACEMENT();
			User32.INSTANCE.GetWindowPlacement(h, placement);
			if (placement.showCmd == WinUser.SW_SHOWMINIMIZED)
				User32.INSTANCE.ShowWindow(h, WinUser.SW_RESTORE);
			User32.INSTANCE.SetForegroundWindow(h);
			return;
		}
		X11.XErrorHandler prev = beginX();
		try {
			Window w = xWindow(hwnd);
			if (getProperty(root, activeWindow, X11.XA_WINDOW) != null) {
				X11.XEvent event = new X11.XEvent();
				X11.XClientMessageEvent msg = new X11.XClientMessageEvent();
				msg.type = X11.ClientMessage;
				msg.send_event = 1;
				msg.display = display;
				msg.window = w;
				msg.message_type = activeWindow;
				msg.format = 32;
				msg.data.setType(NativeLong[].class);
				msg.data.l = new NativeLong[] { new NativeLong(2), new NativeLong(X11.CurrentTime), new NativeLong(0),
						new NativeLong(0), new NativeLong(0) };
				event.setType(X11.XClientMessageEvent.class);
				event.xclient = msg;
				X11.INSTANCE.XSendEvent(display, root, 0,
						new NativeLong(X11.SubstructureRedirectMask | X11.SubstructureNotifyMask), event);
				// the window manager activates it later: wait (at most 1 s) so that the next step sees it active
				X11.INSTANCE.XSync(display, false);
				for (int i = 0; i < 50 && !w.equals(getActiveWindowPointer()); i++)
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						break;
					}
			} else {
				X11.INSTANCE.XMapRaised(display, w);
				XLib.LIB.XSetInputFocus(display, w, X11.RevertToParent, new NativeLong(X11.CurrentTime));
			}
		} finally {
			endX(prev);
		}
	}

	@Override
	public Object getWindowOfTitle(String windowName) {
		for (Object w : getOpenWindowsHwnd()) {
			String title = getWindowTitle(w);
			if (title != null && title.startsWith(windowName))
				return w;
		}
		return null;
	}

	@Override
	public synchronized Object getActiveWindowPointer() {
		if (windows)
			return User32.INSTANCE.GetForegroundWindow();
		X11.XErrorHandler prev = beginX();
		try {
			long[] active = getProperty(root, activeWindow, X11.XA_WINDOW);
			if (active != null)
				return active.length == 0 || active[0] == 0 ? null : new Window(active[0]);
			X11.WindowByReference focus = new X11.WindowByReference(), rootRet = new X11.WindowByReference(),
					parent = new X11.WindowByReference();
			XLib.LIB.XGetInputFocus(display, focus, new IntByReference());
			Window w = focus.getValue();
			PointerByReference children = new PointerByReference();
			while (w != null && w.longValue() > 1 && X11.INSTANCE.XQueryTree(display, w, rootRet, parent, children, new IntByReference()) != 0) {
				if (children.getValue() != null)
					X11.INSTANCE.XFree(children.getValue());
				if (parent.getValue() == null || parent.getValue().longValue() == root.longValue())
					return w;
				w = parent.getValue();
			}
			return null;
		} finally {
			endX(prev);
		}
	}

	@Override
	public synchronized boolean moveWindow(Object pointer, int x, int y, int w, int h) {
		if (pointer == null)
			return false;
		if (windows)
			return User32.INSTANCE.MoveWindow((HWND) pointer, x, y, w, h, true);
		X11.XErrorHandler prev = beginX();
		try {
			Window win = xWindow(pointer);
			long[] e = getFrameExtents(win);
			X11.INSTANCE.XMoveResizeWindow(display, win, x, y, Math.max(1, w - (int) (e[0] + e[1])),
					Math.max(1, h - (int) (e[2] + e[3])));
			return true;
		} finally {
			endX(prev);
		}
	}

	@Override
	public synchronized String getWindowTitle(Object hwnd) {
		if (hwnd == null)
			return null;
		if (windows) {
			char[] text = new char[User32.INSTANCE.GetWindowTextLength((HWND) hwnd) + 1];
			int n = User32.INSTANCE.GetWindowText((HWND) hwnd, text, text.length);
			return new String(text, 0, n);
		}
		X11.XErrorHandler prev = beginX();
		try {
			return xTitle(xWindow(hwnd));
		} finally {
			endX(prev);
		}
	}

	@Override
	public synchronized List<Object> getOpenWindowsHwnd() {
		final List<Object> res = new ArrayList<>();
		if (windows) {
			User32.INSTANCE.EnumWindows((hwnd, data) -> {
				if (User32.INSTANCE.IsWindowVisible(hwnd) && User32.INSTANCE.GetWindowTextLength(hwnd) > 0)
					res.add(hwnd);
				return true;
			}, null);
			return res;
		}
		X11.XErrorHandler prev = beginX();
		try {
			long[] clients = getProperty(root, clientList, X11.XA_WINDOW);
			if (clients != null) {
				for (long c : clients)
					res.add(new Window(c));
				return res;
			}
			X11.WindowByReference rootRet = new X11.WindowByReference(), parent = new X11.WindowByReference();
			PointerByReference children = new PointerByReference();
			IntByReference count = new IntByReference();
			if (X11.INSTANCE.XQueryTree(display, root, rootRet, parent, children, count) != 0 && children.getValue() != null) {
				for (int i = 0; i < count.getValue(); i++) {
					Window w = new Window(children.getValue().getNativeLong((long) i * NativeLong.SIZE).longValue());
					X11.XWindowAttributes attr = new X11.XWindowAttributes();
					if (X11.INSTANCE.XGetWindowAttributes(display, w, attr) != 0 && attr.map_state == X11.IsViewable
							&& xTitle(w) != null)
						res.add(w);
				}
				X11.INSTANCE.XFree(children.getValue());
			}
			return res;
		} finally {
			endX(prev);
		}
	}

}
