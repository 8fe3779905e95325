/*
 * Routes log messages to up to three static listeners: a full file logger, an exception file
 * logger and a log box, each replaced by its setter. When project data with engine settings has
 * been set, its log-to-file and log-to-logbox flags decide which listeners receive a message;
 * without such data, every non-null listener receives it. Only error messages go to the exception
 * file logger.
 */
package ktm.lordui;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.log.LogListener;

/**
 * Logging class. 
 * Can be set by implementation to perform logging.<br/>
 * Usage: set implementations (as static) of the logger instances. 
 */
public class Logging {
	

	private static LogListener logBox;
	private static LogListener fileLogger;
	private static LogListener exceptionFileLogger;
	
	private static AutoclickerData data;

	public static void setLogBoxLogger(LogListener logBoxLogger) {
		logBox = logBoxLogger;
	}

	public static void setFileLogger(LogListener fileLogger1) {
		fileLogger = fileLogger1;
	}

	public static void setExceptionFileLogger(LogListener fileLogger1) {
		exceptionFileLogger = fileLogger1;
	}

	public static void info(String string) {
		// False when no data was set or it has no engine settings, so no flag is checked and each
		// non-null listener is used.
		boolean settingsFound = data != null && data.getEngineSettings() != null;
		
		if ((!settingsFound || data.getEngineSettings().isLogToFile()) && fileLogger != null) {
			fileLogger.doLogInfo(string);	
		}
		
		if ((!settingsFound || data.getEngineSettings().isLogToLogbox()) && logBox != null) {
			logBox.doLogInfo(string);
		}
	}


	public static void error(String string, Throwable throwable) {
		boolean settingsFound = data != null && data.getEngineSettings() != null;
		
		// The exception file logger is gated by the same file flag as the full file logger.
		if (!settingsFound || data.getEngineSettings().isLogToFile()) {
			if (fileLogger != null) {
				fileLogger.doLogError(string, throwable);
			}
			if (exceptionFileLogger != null) {
				exceptionFileLogger.doLogError(string, throwable);
			}
		}
		
		if ((!settingsFound || data.getEngineSettings().isLogToLogbox()) && logBox != null) {
			logBox.doLogError(string, throwable);
		}
		
		// The stack trace is printed to the console whenever a throwable is given, whatever the
		// logging flags say.
		if (throwable != null) {
			throwable.printStackTrace();
		}
	}


	public static void error(Throwable throwable) {
		// The text is the localized message and the plain message joined by a newline.
		error(throwable.getLocalizedMessage() + "\n" + throwable.getMessage(), throwable);
	}


	public static void error(String string, Throwable throwable, boolean printStackTrace) {
		boolean settingsFound = data != null && data.getEngineSettings() != null;
		
		if (!settingsFound || data.getEngineSettings().isLogToFile()) {
			if (fileLogger != null) {
				fileLogger.doLogError(string, throwable);
			}
			if (exceptionFileLogger != null) {
				exceptionFileLogger.doLogError(string, throwable);
			}
		}
		
		if ((!settingsFound || data.getEngineSettings().isLogToLogbox()) && logBox != null) {
			logBox.doLogError(string, throwable);
		}
		
		// Same routing as the two-argument error; only the console stack trace depends on the
		// flag.
		if (printStackTrace && throwable != null) {
			throwable.printStackTrace();
		}
	}


	public static void error(String string) {
		boolean settingsFound = data != null && data.getEngineSettings() != null;
		
		if (!settingsFound || data.getEngineSettings().isLogToFile()) {
			if (fileLogger != null) {
				fileLogger.doLogError(string);
			}
			if (exceptionFileLogger != null) {
				exceptionFileLogger.doLogError(string);
			}
		}
		
		if ((!settingsFound || data.getEngineSettings().isLogToLogbox()) && logBox != null) {
			logBox.doLogError(string);
		}
	}

	/**
	 * Read on every log call, so later changes to its settings take effect immediately.
	 */
	public static void setLorduiData(AutoclickerData data) {
		Logging.data = data;
	}
}
