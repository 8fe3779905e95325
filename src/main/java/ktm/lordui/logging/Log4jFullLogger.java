package ktm.lordui.logging;

import java.io.File;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;

import ktm.lordui.data.log.LogListener;

/**
 * Writes every logged event (information and errors) to ~/.lordui/logs/lordui.log, through Log4j 2.
 * The log rolls over at 5 MB, keeping 3 old files.
 */
public class Log4jFullLogger implements LogListener {

	private static Log4jFullLogger instance;

	private final Logger logger;

	/**
	 * Creates a logger with its own Log4j context writing to ~/.lordui/logs/&lt;name&gt;.log.
	 * 
	 * @param name name of the logger and of its file
	 */
	protected Log4jFullLogger(String name) {
		String dir = System.getProperty("user.home") + File.separator + ".lordui" + File.separator + "logs" + File.separator;
		ConfigurationBuilder<BuiltConfiguration> b = ConfigurationBuilderFactory.newConfigurationBuilder();
		b.setConfigurationName(name).setStatusLevel(Level.ERROR);
		b.add(b.newAppender("file", "RollingFile")
				.addAttribute("fileName", dir + name + ".log")
				.addAttribute("filePattern", dir + name + "-%i.log")
				.add(b.newLayout("PatternLayout").addAttribute("pattern", "%d{yyyy-MM-dd HH:mm:ss.SSS} %-5level [%t] %msg%n%throwable"))
				.addComponent(b.newComponent("Policies")
						.addComponent(b.newComponent("SizeBasedTriggeringPolicy").addAttribute("size", "5 MB")))
				.addComponent(b.newComponent("DefaultRolloverStrategy").addAttribute("max", "3")));
		b.add(b.newRootLogger(Level.ALL).add(b.newAppenderRef("file")));
		LoggerContext context = new LoggerContext(name);
		context.start(b.build(false));
		logger = context.getLogger(name);
	}

	public static synchronized Log4jFullLogger getInstance() {
		if (instance == null) instance = new Log4jFullLogger("lordui");
		return instance;
	}

	@Override
	public void doLogInfo(String event) {
		logger.info(event);
	}

	@Override
	public void doLogError(String event, Throwable throwable) {
		logger.error(event, throwable);
	}

	@Override
	public void doLogError(String event) {
		logger.error(event);
	}
}
