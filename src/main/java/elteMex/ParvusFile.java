package elteMex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Podstawowy obiekt do operacji na plikach. Zawiera wiele metod wygodnych (rekursywne usuwanie, zapewnienie poprzez
 * utworzenie sciezki do pliku, dostep do folderu nadrzednego itd.)
 *
 */
public class ParvusFile extends File {

	private static final long serialVersionUID = 1L;

	/**
	 * Tworzy plik reprezentowany przez podana sciezke (bezwzgledna lub wzgledna).
	 */
	public ParvusFile(String path) {
		// The path is made absolute at construction, so every query below uses the same path
		// whatever the working directory is later.
		super( new File(path).getAbsolutePath() );
		
	}

	/**
	 * Tworzy obiekt ParvusFile na podstawie pliku. Sciezka jest jednak zawsze zamieniana na 
	 * absolutna.
	 */
	public ParvusFile(File file) {
		super( file.getAbsolutePath() );
		
	}
	
	/**
	 * Zwraca podpliki
	 */
	public ParvusFile[] listFiles(){
		File[] file = super.listFiles();
		ParvusFile[] pfile = new ParvusFile[file.length];
		for (int i=0; i<pfile.length; i++)
			pfile[i] = new ParvusFile(file[i]);
		return pfile;
	}
	
	/**
	 * Sprawdza czy plik istnieje
	 */
	public boolean exists(){
		// Like the overrides below, this builds a fresh File from the absolute path instead of
		// calling the inherited method.
		return new File(getAbsolutePath()).exists();
	}
	
	/**
	 * Czy mozna zapisac do pliku
	 */
	public boolean canWrite(){
		return new File(getAbsolutePath()).canWrite();
	}
	
	/**
	 * Czy mozna odczytac plik
	 */
	public boolean canRead(){
		return new File(getAbsolutePath()).canRead();
	}
	
	/**
	 * Czy jest plikiem
	 */
	public boolean isFile(){
		return new File(getAbsolutePath()).isFile();
	}
	
	/**
	 * Czy jest folderem
	 */
	public boolean isDirectory(){
		return new File(getAbsolutePath()).isDirectory();
	}
	
	/**
	 * Kiedy ostatnio zmodyfikowany
	 */
	public long lastModified(){
		return new File(getAbsolutePath()).lastModified();
	}
	
	/**
	 * Ile ma bajtow
	 */
	public long length(){
		return new File(getAbsolutePath()).length();
	}
	
	/**
	 * Tworzy folder
	 */
	public boolean mkdir(){
		return new File(getAbsolutePath()).mkdir();
	}

	/**
	 * Zmienia nazwe
	 */
	public boolean renameTo(File dest){
		return new File(getAbsolutePath()).renameTo(dest);
	}

	/**
	 * Tworzy wszystkie foldery do sciezki
	 */
	public boolean mkdirs(){
		return new File(getAbsolutePath()).mkdirs();
	}

	/**
	 * Podaje nazwy podplikow
	 */
	public String[] list(){
		return new File(getAbsolutePath()).list();
	}

	/**
	 * Usuwa wskazany plik (pusty folder, pojedynczy plik)
	 */
	public boolean delete(){
		return new File(getAbsolutePath()).delete();
	}
	

	/**
	 * Usuwa rekursywnie wskazany plik lub folder razem z zawartoscia
	 */
	public boolean deleteRec(){
		// Returns false if anything inside could not be deleted. In that case the directory itself
		// is left in place.
		if (!exists())
			return false;
		if (isDirectory()){
			boolean deleted = true;
			File[] files = listFiles();
			for (int nrF=0; nrF<files.length; nrF++){
				if (! (new ParvusFile(files[nrF].getPath())).deleteRec() )
					deleted = false;
			}
			if (deleted)
				deleted = delete();
			return deleted;
		}
		else{
			return delete();
		}
	}

	
	/**
	 * Zwraca folder nadrzedny tego pliku w nowej instancji
	 */
	public ParvusFile getParentDir(){
		String sep = System.getProperty("file.separator");
		String path = getAbsolutePath();
		// Cuts at the last separator, so "/home/u/a.txt" gives "/home/u". With no separator, this
		// same instance is returned.
		if (path.contains(sep))
			return new ParvusFile(path.substring(0, path.lastIndexOf(sep)));
		else
			return this;
	}
	
	/**
	 * Podaje czy cale drzewo katalogow prowadzace do tego pliku moze byc zapisywalne
	 */
	public boolean mayWrite(){
		ParvusFile f = getParentDir();
		if (f.getAbsoluteFile().equals(getAbsolutePath()))
			return canWrite();
		if (f.exists())
			return f.canWrite();
		return f.mayWrite();
	}
	
	/**
	 * Tworzy brakujace foldery prowadzace do tego pliku (bez liscia)
	 */
	public void createPathToFile(){
		ParvusFile f = getParentDir();
		if (!f.getAbsoluteFile().equals(getAbsolutePath()) && !f.exists()){
			// Recursion creates the outermost missing directory first, because mkdir creates only
			// one level.
			f.createPathToFile();
			f.mkdir();
		}
	}
	
	/**
	 * Jesli nie jest znana nazwa folderu, do ktorego mozna zapisywac dane w glownym folderze domowym
	 * uzytkownika, to "home path name" to "Capricio" lub "Parvus" lub cokolwiek. Zwraca sciezke w stylu: "/home/user/Capricio/" 
	 */
	public static String getUpdateTmpFolderPath(String homesDirSubdirName){
		//tworze folder zawierajacy dane uzytkownika
		String userDataFolder = System.getProperty("user.home");
		// Returns null when user.home is missing or empty, or contains '%'.
		if (userDataFolder == null || userDataFolder.equals("") || userDataFolder.contains("%")){
			//niestety nie znamy katalogu danych uzytkownika
			return null;
		}
		else{
			//probujemy zapisac w userDataFolder
			ParvusFile userHomeDir = new ParvusFile(userDataFolder);
			// The home directory must exist and be both readable and writable. Otherwise null is
			// returned.
			if (userHomeDir.canRead() && userHomeDir.canWrite() && userHomeDir.exists()){
				//sprawdzamy czy jest jakis separator na koniec								
				String separator = System.getProperty("file.separator");
				if (!userDataFolder.endsWith(separator) && !(userDataFolder == ""))
					userDataFolder += separator;
				//tworzymy taki folder
				userDataFolder += homesDirSubdirName+System.getProperty("file.separator");
				ParvusFile capriccioUserDataDir = new ParvusFile(userDataFolder);
				if (!capriccioUserDataDir.exists()){					//jesli folder jeszcze nie istnieje, to probujemy go utworzyc
					if (!capriccioUserDataDir.mkdir()){
						//nie udalo sie... szkoda :-(
						return null;
					}
				}
			}
			else{
				//nie udalo sie
				return null;
			}
		}
		return userDataFolder;
	}

	/**
	 * Kopiuje plik
	 */
	public static void copy(File src, File dst)throws IOException{
		// dst is opened before src, so dst is created or truncated even if src then fails to open.
		FileOutputStream fos = new FileOutputStream(dst);
		FileInputStream fis = new FileInputStream(src);
		byte[] buffer = new byte[128];
		int n = fis.read(buffer);
		while (n >= 0){
			fos.write(buffer, 0, n);
			n = fis.read(buffer);
		}
		fos.close();
		fis.close();
	}

	/**
	 * Pobiera plik
	 */
	public static void donwloadFile(URL src, File dst)throws IOException{
		// The output file is created before the URL is opened. If the open fails, an empty file is
		// left behind.
		FileOutputStream fos = new FileOutputStream(dst);		
		InputStream is = null;
		try{
			is = src.openStream();
			byte[] buffer = new byte[128];
			int n = is.read(buffer);
			while (n >= 0){
				fos.write(buffer, 0, n);
				n = is.read(buffer);
			}
		}
		finally{
			fos.close();
			if (is != null)
				is.close();
		}
	}

}
