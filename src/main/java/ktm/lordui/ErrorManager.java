package ktm.lordui;

import ktm.lordui.data.Memory;

/**
 * Static instance that handles errors.<br/>
 * By default, prints stack trace on output stream.
 */
public class ErrorManager {

	/**
	 * Created lazily by errorAppeared with the printing default if initManager was never called.
	 */
	private static ErrorManager instance;

	/**
	 * Indicates that a throwable has appeared.
	 * 
	 * @param memory memory in which the error appeared
	 * @param throwable the error
	 */
	public static void errorAppeared(Memory memory, Throwable throwable) {
		// Falls back to the default manager when none was set. The check is not synchronized.
		if (instance == null) {
			instance = new ErrorManager();
		}
		instance.processError(memory, throwable);
	}

	/**
	 * Indicates that an exception has appeared.
	 * 
	 * @param memory memory in which the error appeared
	 * @param exception the error
	 */
	public static void errorAppeared(Memory memory, Exception exception) {
		if (instance == null) {
			instance = new ErrorManager();
		}
		// An Exception argument picks this overload at compile time, so subclasses override both
		// processError methods.
		instance.processError(memory, exception);
	}
	
	/**
	 * Initializes the instance of the manager. 
	 * 
	 * @param newInstance manager to use
	 */
	protected static void initManager(ErrorManager newInstance) {
		// Replaces any earlier manager, including a lazily created default.
		instance = newInstance;
	}
	
	/**
	 * Default implementation:<br/>
	 * Prints stack trace on the screen. 
	 * 
	 * @param memory memory in which the error appeared
	 * @param throwable the error
	 */
	protected  void processError(Memory memory, Throwable throwable) {
		throwable.printStackTrace();
	}

	/**
	 * Default implementation:<br/>
	 * Prints stack trace on the screen. 
	 * 
	 * @param memory memory in which the error appeared
	 * @param exception the error
	 */
	protected void processError(Memory memory, Exception exception) {
		exception.printStackTrace();
	}
}
