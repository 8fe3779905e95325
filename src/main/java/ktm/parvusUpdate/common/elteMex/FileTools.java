/*
 * Provides static helpers that copy bytes from a URL or a local file into a ParvusFile, and that
 * delete single files or whole directory trees.
 */
package ktm.parvusUpdate.common.elteMex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileTools {
	public static void download( URL urlSrc, ParvusFile fileDst ) throws IOException{
		InputStream input = urlSrc.openStream();
		OutputStream output = new FileOutputStream( fileDst );
		byte[] nap = new byte[ 100 ];
		// The loop stops as soon as read returns zero or less, so the end-of-stream value -1 ends
		// the copy. The 100-byte buffer sets the chunk size.
		int i = input.read( nap );
		while( i > 0 ){
			output.write( nap, 0, i );
			i = input.read( nap );
		}
		
		output.close();
		input.close();
	}
	public static void copyFile( File src, ParvusFile dst ) throws IOException{
		// Copies a local file by turning it into a file URL and reusing download.
		download( src.toURI().toURL(), dst );
	}
	
	/**
	 * Deletes the children before the directory itself, because a directory that still has entries
	 * cannot be deleted. All results are ignored.
	 */
	public static void deleteFile(ParvusFile file){
		if( file.isDirectory() ){
			ParvusFile[] files = file.listFiles();
			for( int nrF = 0; nrF < files.length; nrF++){
				deleteFile( files[nrF] );
			}
		}
		file.delete();
	}

	/**
	 * Returns false when the file does not exist or when any part could not be removed. A
	 * directory is deleted only after all of its children were. Each child is passed on to
	 * ParvusFile.deleteRec.
	 */
	public static boolean deleteRec(File file){
		boolean deleted = false;	
		if( file.exists() ){
			deleted = true;
			if( file.isDirectory() ) {
				File[] files = file.listFiles();
				for( int nrF = 0; nrF < files.length; nrF++){
					ParvusFile subFile = new ParvusFile( files[nrF].getPath() );
					if( !subFile.deleteRec() )
						deleted = false;
				}
				if(deleted)
					deleted = file.delete();
			}else
				deleted = file.delete();
		}
		return deleted;
	}
}
