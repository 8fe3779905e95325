package ktm.lordui;

import java.io.File;
import java.io.IOException;
import java.lang.instrument.Instrumentation;
import java.net.URISyntaxException;
import java.util.jar.JarFile;

/**
 * Adds libraries (jar files) to the running class path: the jars of the "lib" folder at start and the jars of the modules.<br/>
 * Since Java 9 the system class loader is not a URLClassLoader, so a jar is appended to it through the launcher agent
 * (manifest attribute "Launcher-Agent-Class: ktm.lordui.JarLoading" of the executable jar). Without the agent the jars go
 * to a shared {@link DynamicClassLoader}, which becomes the context class loader of the calling thread.
 */
public class JarLoading {

	private static Instrumentation instrumentation;
	private static DynamicClassLoader loader;

	/**
	 * Entry of the launcher agent: run by the JVM before Main when the executable jar is started.
	 * 
	 * @param args agent arguments (unused)
	 * @param inst instrumentation used to extend the system class path
	 */
	public static void agentmain(String args, Instrumentation inst) {
		instrumentation = inst;
	}

	/**
	 * Adds every jar of the "lib" folder next to the Lordui jar (or in the working directory).
	 */
	public static void addJars() {
		File[] jars = new File(programDir(), "lib").listFiles();
		if (jars != null) {
			for (File jar : jars) {
				addFile(jar);
			}
		}
	}

	/**
	 * Adds a library to the class path; files other than jars are skipped.
	 * 
	 * @param file jar file to add
	 */
	public static void addFile(File file) {
		if (!file.isFile() || !file.getName().toLowerCase().endsWith(".jar")) return;
		if (instrumentation != null) {
			try {
				instrumentation.appendToSystemClassLoaderSearch(new JarFile(file));
				return;
			} catch (IOException e) {
				Logging.error("Cannot add " + file, e);
				return;
			}
		}
		synchronized (JarLoading.class) {
			if (loader == null) loader = new DynamicClassLoader(ClassLoader.getSystemClassLoader());
		}
		loader.addFile(file);
		Thread.currentThread().setContextClassLoader(loader);
	}

	private static File programDir() {
		try {
			File code = new File(JarLoading.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return code.isFile() ? code.getParentFile() : new File(".");
		} catch (URISyntaxException | RuntimeException e) {
			return new File(".");
		}
	}
}
