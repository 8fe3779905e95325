/*
 * Settings contract for the source of the mouse cursor position and for a system-shortcuts flag.
 */
package ktm.lordui.data;

public interface LorduiEngineSettings
	{
	public boolean isMouseCursorPosFromExternalLibrary();
	public void setSystemShortcuts( boolean selected );
	public boolean isSystemShortcuts();
	}
