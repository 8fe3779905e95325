/*
 * Static helpers that copy a URL's content or a local file into a target file in 100-byte chunks,
 * and delete files or whole directory trees.
 */
package elteMex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileTools {
    
	/**
	 * Tworzy plik z podanej sciezki/urla
	 */
	public static void download(URL urlSrc, ParvusFile fileDst)throws IOException{
		InputStream input = urlSrc.openStream();
		OutputStream output = new FileOutputStream(fileDst);
		byte[] nap = new byte[100];
		int i = input.read(nap);
		// Copying stops once read returns 0 or -1.
		while (i > 0){
			output.write(nap, 0, i);
			i = input.read(nap);
		}
		output.close();
		input.close();
	}
	
	/**
	 * Kopiuje plik "src" do "dst"
	 */
	public static void copyFile(File src, ParvusFile dst)throws IOException{
		download(src.toURI().toURL(), dst);
	}
	
	/**
	 * Usuwa plik lub caly folder (razem z podfolderami)
	 */
	public static void deleteFile(ParvusFile file){
		// Children are removed first, since deleting a directory that still has entries fails.
		if (file.isDirectory()){
			ParvusFile[] files = file.listFiles();
			for (int nrF=0; nrF<files.length; nrF++){
				deleteFile(files[nrF]);
			}
		}
		file.delete();
	}
	
}
