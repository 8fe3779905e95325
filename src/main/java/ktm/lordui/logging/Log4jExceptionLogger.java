package ktm.lordui.logging;

/**
 * Writes the errors and exceptions (Logging passes only those to it) to ~/.lordui/logs/exceptions.log, through Log4j 2.
 */
public class Log4jExceptionLogger extends Log4jFullLogger {

	private static Log4jExceptionLogger instance;

	private Log4jExceptionLogger() {
		super("exceptions");
	}

	public static synchronized Log4jExceptionLogger getInstance() {
		if (instance == null) instance = new Log4jExceptionLogger();
		return instance;
	}
}
