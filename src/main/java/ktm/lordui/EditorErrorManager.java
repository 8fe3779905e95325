package ktm.lordui;

import ktm.lordui.data.Memory;
import ktm.lordui.gui.ErrorPanel;

/**
 * Implementation of ErrorManager for Lordui Editor.
 */
public class EditorErrorManager extends ErrorManager {
	@Override
	protected void processError(Memory memory, Exception e) {
		// Shows a dialog owned by the memory's message owner instead of printing the stack trace.
		new ErrorPanel(memory.getMessageOwner(), e, memory).doShow();
	}
	@Override
	protected void processError(Memory memory, Throwable e) {
		new ErrorPanel(memory.getMessageOwner(), e, memory).doShow();
	}

	/**
	 * Initializes the editor manager. It will be used to show exceptions if they occur.
	 */
	public static void init() {
		// Replaces any manager set before, so all later errors go to dialogs.
		initManager(new EditorErrorManager());
	}
}
