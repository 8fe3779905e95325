package ktm.lordui;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader that allows defining new library files to use. 
 */
public class DynamicClassLoader extends URLClassLoader {
	
	/**
	 * Creates the instance. 
	 * 
	 * @param parent parent class loader
	 */
	public DynamicClassLoader(ClassLoader parent) {
		// Starts with no URLs. Libraries are added later through addFile.
		super(new URL[0], parent);
	}

	@Override
	protected void addURL(URL url) {
	      super.addURL(url);
	}

	/**
	 * Adds a library. 
	 * 
	 * @param file file to use
	 */
	public void addFile(File file) {
	      addFile(file, false);
	}

	/**
	 * Adds the library. 
	 * 
	 * @param file file to use
	 * @param deep if set, directories of the file are also included
	 */
	public void addFile(File file, boolean deep) {
		//directories are only searched in deep mode; otherwise only .jar and .class files are added
		if (deep && file.isDirectory()) {
			// listFiles returns null on an I/O error, and then nothing below this directory is
			// added.
			File[] list = file.listFiles();
			if (list != null) {
				for (File f : list) {
					if (f.isDirectory()) {
						addFile(f, true);
					} else {
						addFile(f, true);
					}
				}
			}
		} else {
			if (file.isFile()) {
				String nameLowerCase = file.getName().toLowerCase();
				if (nameLowerCase.endsWith(".jar") || nameLowerCase.endsWith(".class")) {
					try {
						System.out.println("loading: " + nameLowerCase);
						// A .class file is added through its parent directory, because a class
						// path entry is a directory or a jar. A .jar file is added as itself.
						URL url = (nameLowerCase.endsWith(".class") ? file.getAbsoluteFile().getParentFile() : file).toURI().toURL();
						addURL(url);
					} catch (MalformedURLException e) {
						//will ignore this addition
					}
				}
			}
		}
	}
}
