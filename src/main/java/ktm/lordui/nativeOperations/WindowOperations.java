/*
 * Contract for native window handling: handles are plain Objects, so each implementation chooses
 * its own handle type, and the same handle values pass between the lookup, query, activation and
 * move methods.
 */
package ktm.lordui.nativeOperations;

import java.awt.Rectangle;
import java.util.List;

import ktm.lordui.nativeOperations.compatibility.NativeElement;

public interface WindowOperations extends NativeElement {
	public void destroy (); //frees library connector
	
	public Rectangle getWindowCoordinates(Object hwnd);
	public void windowActivate(Object hwnd);
	public Object getWindowOfTitle (String windowName);
	public Object getActiveWindowPointer();
	public boolean moveWindow (Object pointer, int x, int y, int w, int h);
	public String getWindowTitle (Object hwnd);
	public List<Object> getOpenWindowsHwnd ();
}
