package ktm.lordui.data.javaObjectSupport;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Finds the classes of the Java runtime and of the classpath by their simple names
 * (used to offer imports in the Java code editor).
 */
public class ClassListing {

	/** Simple class name -> class file paths like "java/util/List.class". */
	private static Map<String, List<String>> index;

	/**
	 * @param simpleName simple name of the class, e.g. "List".
	 * @return paths of the class files with that name, e.g. "java/awt/List.class", "java/util/List.class".
	 */
	public static synchronized List<String> getClassNames(String simpleName) {
		if (index == null) {
			index = new HashMap<>();
			addRuntimeClasses();
			for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator))
				addClassPathEntry(new File(entry));
		}
		List<String> res = index.get(simpleName);
		return res == null ? new ArrayList<String>() : new ArrayList<String>(res);
	}

	private static void add(String path) {
		if (!path.endsWith(".class") || path.contains("$") || path.endsWith("-info.class"))
			return;
		String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 6);
		List<String> paths = index.computeIfAbsent(name, k -> new ArrayList<>());
		if (!paths.contains(path))
			paths.add(path);
	}

	private static void addRuntimeClasses() {
		try (Stream<Path> files = Files.walk(FileSystems.getFileSystem(URI.create("jrt:/")).getPath("/modules"))) {
			files.forEach(p -> {
				if (p.getNameCount() > 2) {
					String path = p.subpath(2, p.getNameCount()).toString();
					if (!path.startsWith("sun/") && !path.startsWith("com/sun/") && !path.startsWith("jdk/internal/"))
						add(path);
				}
			});
		} catch (Exception e) {
			// no runtime image (e.g. Java 8): only the classpath is listed
		}
	}

	private static void addClassPathEntry(File entry) {
		if (entry.isDirectory()) {
			try (Stream<Path> files = Files.walk(entry.toPath())) {
				files.forEach(p -> add(entry.toPath().relativize(p).toString().replace(File.separatorChar, '/')));
			} catch (IOException e) {
			}
		} else if (entry.isFile()) {
			try (ZipFile zip = new ZipFile(entry)) {
				for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();)
					add(en.nextElement().getName());
			} catch (IOException e) {
			}
		}
	}

}
