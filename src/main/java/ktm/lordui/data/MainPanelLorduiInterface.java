package ktm.lordui.data;

import java.awt.Window;
import java.awt.event.WindowListener;

import ktm.lordui.module.ModuleManagerInterface;

/**
 * Operations of the editor main window used by the engine
 * 
 */
public interface MainPanelLorduiInterface {
	/** @return whether the project was changed since it was last saved */
	public boolean projectChanged();

	/** Marks the project as saved */
	public void setProjectChangedToFalse();

	public void addWindowListener(WindowListener windowListener);

	/** @return window owning the messages shown to the user */
	public Window getMessageOwner();

	/** @return newly created manager of the extension modules */
	public ModuleManagerInterface createExtensionManager();

	public void refreshProcedureTree();
}
