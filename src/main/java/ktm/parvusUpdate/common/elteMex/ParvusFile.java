/*
 * Extends File so that every instance holds an absolute path, and answers the common queries
 * through a new File built on that path. It adds recursive delete, lookup of the parent by the
 * separator, and a writability check that walks up to the nearest existing ancestor. It also
 * creates missing parent folders, locates the per-user update temp folder, and copies streams from
 * a file or a URL.
 */
package ktm.parvusUpdate.common.elteMex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ParvusFile extends File{
	private static final long serialVersionUID = 1L;

	public ParvusFile( String path ){
		// A relative path is resolved against the current working directory here. For example, upd
		// used from /opt/app becomes /opt/app/upd.
		super( new File( path ).getAbsolutePath() );
	}
	public ParvusFile( File file ){
		super( file.getAbsolutePath() );
	}

	@Override
	public ParvusFile[] listFiles(){
		// super.listFiles returns plain File objects, so each one is wrapped again and callers
		// such as FileTools.deleteFile receive ParvusFile children.
		File[] file = super.listFiles();
		ParvusFile[] pfile = new ParvusFile[file.length];
		for( int i = 0; i < pfile.length; i++ ){
			pfile[i] = new ParvusFile(file[i]);
		}
		return pfile;
	}

	@Override
	public boolean exists(){
		return new File( getAbsolutePath() ).exists();
	}

	@Override
	public boolean canWrite() {
		return new File( getAbsolutePath() ).canWrite();
	}

	@Override
	public boolean canRead() {
		return new File( getAbsolutePath() ).canRead();
	}

	@Override
	public boolean isFile(){
		return new File( getAbsolutePath() ).isFile();
	}

	@Override
	public boolean isDirectory(){
		return new File( getAbsolutePath() ).isDirectory();
	}

	@Override
	public long lastModified(){
		return new File( getAbsolutePath() ).lastModified();
	}

	@Override
	public long length(){
		return new File( getAbsolutePath() ).length();
	}

	@Override
	public boolean mkdir(){
		return new File( getAbsolutePath() ).mkdir();
	}

	@Override
	public boolean renameTo( File dest ){
		return new File( getAbsolutePath() ).renameTo( dest );
	}

	@Override
	public boolean mkdirs(){
		return new File( getAbsolutePath() ).mkdirs();
	}

	@Override
	public String[] list(){
		return new File( getAbsolutePath() ).list();
	}

	@Override
	public boolean delete(){
		return new File( getAbsolutePath() ).delete();
	}

	/**
	 * Follows the same rule as FileTools.deleteRec: the result is false when nothing exists or
	 * when any entry remains. A directory is deleted only after every one of its children was.
	 */
	public boolean deleteRec(){
		boolean deleted = false;	
		if( exists() ){
			deleted = true;
			if( isDirectory() ) {
				File[] files = listFiles();
				for( int nrF = 0; nrF < files.length; nrF++){
					ParvusFile subFile = new ParvusFile( files[nrF].getPath() );
					if( !subFile.deleteRec() )
						deleted = false;
				}
				if(deleted)
					deleted = delete();
			}else
				deleted = delete();
		}
		return deleted;
	}
	public ParvusFile getParentDir(){
		// Cuts the absolute path at its last separator, so /home/u/app/f gives /home/u/app. A path
		// without a separator returns this object itself.
		String sep = System.getProperty("file.separator");
		String path = getAbsolutePath();
		if( path.contains( sep ) )
			return new ParvusFile( path.substring( 0, path.lastIndexOf( sep ) ) );
		else
			return this;
	}
	/**
	 * Walks upward until it reaches an existing ancestor and reports whether that ancestor is
	 * writable. This lets a file whose folders are not yet created be checked before
	 * createPathToFile runs.
	 */
	public boolean mayWrite(){
		ParvusFile f = getParentDir();
		if( f.getAbsoluteFile().equals( getAbsolutePath() ) ){
			return canWrite();
		}else if( f.exists() ){
			return f.canWrite();
		}else{
			return f.mayWrite();
		}
	}
	/**
	 * Recurses to the topmost missing ancestor first and creates folders on the way back down, so
	 * each mkdir finds its parent already in place. The file itself is not created.
	 */
	public void createPathToFile(){
		ParvusFile f = getParentDir();
		if( !f.getAbsoluteFile().equals( getAbsolutePath() ) && !f.exists() ){
			f.createPathToFile();
			f.mkdir();
		}
	}
	/**
	 * Returns the home folder, then the subfolder, then a separator, and creates the subfolder if
	 * needed. It returns null when user.home is missing, is empty, contains %, or is not an
	 * existing folder that can be read and written, or when the subfolder cannot be made. For
	 * example, /home/u and app give /home/u/app/.
	 */
	public static String getUpdateTmpFolderPath(String homesDirSubdirName ){
		String userDataFolder =System.getProperty("user.home");
		if(!(userDataFolder == null
				|| userDataFolder.equals("")
				|| userDataFolder.contains("%")) ){
			ParvusFile userHomeDir = new ParvusFile(userDataFolder);
			if(userHomeDir.canRead()
					&& userHomeDir.canWrite()
					&& userHomeDir.exists()){
				String separator = System.getProperty("file.separator");
				// A separator is added only when the home path lacks one, so a home of C:\ does
				// not get a doubled backslash.
				if(!userDataFolder.endsWith(separator)
						&& userDataFolder != "")
					userDataFolder += separator;
				userDataFolder += homesDirSubdirName + System.getProperty("file.separator");
				ParvusFile capriccioUserDataDir = new ParvusFile(userDataFolder);
				if(!capriccioUserDataDir.exists()){
					// mkdir creates only the last level, which works here because the home folder
					// was already checked to exist.
					if(!capriccioUserDataDir.mkdir())
						userDataFolder = null;
				}
			}else{
				userDataFolder = null;
			}
		}else{
			userDataFolder = null;
		}
		return userDataFolder;
	}

	public static void copy(File src, File dst) throws IOException{
		FileOutputStream fos = new FileOutputStream(dst);
		FileInputStream fis = new FileInputStream(src);

		byte[] buffer = new byte[128];
		int n = fis.read(buffer);
		// The loop ends only at -1, so unlike FileTools.download a read that returns zero bytes
		// does not stop the copy.
		while(n >= 0){
			fos.write(buffer, 0, n);
			n = fis.read(buffer);
		}
		fos.close();
		fis.close();
	}
	public static void donwloadFile(URL src, File dst) throws IOException {
		FileOutputStream fos = new FileOutputStream(dst);
		InputStream is = null;
		// The output file is opened before the URL, and the finally block closes both streams
		// whether or not the copy fails. Any data already written stays in dst.
		try {
			is = src.openStream();
			byte[] buffer = new byte[128];
			int n = is.read(buffer);
			while(n >= 0){
				fos.write(buffer, 0, n);
				n = is.read(buffer);
			}
		}
		finally{
			fos.close();
			if(is != null)
				is.close();
		}
	}
}
