/*
 * Holds one process-wide set of update settings: folder names on the client machine, addresses and
 * file names on the server, and relaunch commands. A concrete subclass supplies every value and
 * must be registered through setConstants before getInstance is called, because getInstance
 * otherwise returns null. The only concrete helpers build the path and File of a marker file
 * inside the per-user update temp folder.
 */
package ktm.parvusUpdate.common;

import java.io.File;

import ktm.parvusUpdate.common.elteMex.ParvusFile;

/**
 * Ten abstrakt powinni dziedziczył wszystkie klajsy okreslajace nazwy folderów na systemie klienta oraz adresy na serverze
 */
public abstract class AbstractUpdateConstants {
	/**
	 * The shared instance is written by setConstants and read by getInstance, and a later
	 * setConstants call replaces it for every caller.
	 */
	private static AbstractUpdateConstants constants;
	
	public static void setConstants(AbstractUpdateConstants constants) {
		AbstractUpdateConstants.constants = constants;
	}

	/**
	 * @return Stałe dla programu
	 */
	public static AbstractUpdateConstants getInstance(){
		return constants;
	}

	public abstract String applicationName();
	public abstract String upgradeDirectoryName();
	public abstract String deleteXML();
	public abstract String upgradeXML();
	public abstract String localSlash();
	public abstract String slashOnServer();
	public abstract String serverArchFileName();
	public abstract String localArchFileName();
	public abstract String getServerPath();
	public abstract String autoDownloadLinuxDirOnServer();
	public abstract String autoDownloadWindowsDirOnServer();
	public abstract String reexecuteCommandLinux();
	public abstract String reexecuteCommandWindows();
	public abstract String getApplicationSubfolderInHomeDir();
	public abstract String[] getBlockingFiles();
	public abstract String getUACElevatorFileName();
	public abstract String downloadJarName();
	public abstract String parvusUpdaterExe();
	public abstract String staticUpgradeDirectoryName();
	public abstract String getElevatorURL();
	public abstract String getServerJarDir();

	public String getUpdateStartedPath(){
		// getUpdateTmpFolderPath already ends with a separator, so the marker name is appended
		// directly. For example, home /home/u with subfolder app gives /home/u/app/upd_proc_exec.
		return  ParvusFile.getUpdateTmpFolderPath(getApplicationSubfolderInHomeDir()) + "upd_proc_exec";
	}
	/**
	 * @return plik informuj¹cy o uruchomieniu procesu aktualizacji
	 */
	public File getUpdateStartedFile(){
		// Builds a new File from the path above on each call, and the file itself does not have to
		// exist.
		return new File(getUpdateStartedPath());
	}
}
