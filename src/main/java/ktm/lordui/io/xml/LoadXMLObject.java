/*
 * Holds the XML file being loaded and its format version, and resolves paths relative to that
 * file's folder.
 */
package ktm.lordui.io.xml;

import java.io.File;

public class LoadXMLObject {
	private File sourceFile, sourceDir;
	private int version;
	
	public LoadXMLObject(File file, int version) {
		sourceFile = file;
		this.version = version;
		if (file == null){
			sourceDir = null;
		}else
			sourceDir = new File(sourceFile.getAbsolutePath()).getParentFile();
	}
	
	public File getFile(String path){
		if (sourceDir == null){
			return null;
		}else{
			// Looks first beside the source file; if nothing is there, the path is used as given.
			// The returned File may not exist.
			File f = new File(sourceDir+File.separator+path);
			if (!f.exists())
				f = new File(path);
			return f;
		}
	}
	
	public int getVersion(){
		return version;
	}
}
