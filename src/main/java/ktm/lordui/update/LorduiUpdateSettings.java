/*
 * Holds the fixed names and locations the update system uses: the server base URL, the updater
 * downloads, the temporary upgrade folder, the XML file names, the restart commands and the files
 * that block an update. getServerJarDir and getElevatorURL are built on getServerPath, so changing
 * the base URL moves every download.
 */
package ktm.lordui.update;

import ktm.parvusUpdate.common.AbstractUpdateConstants;

public class LorduiUpdateSettings extends AbstractUpdateConstants {
	
	/**
	 * Each call builds a new object rather than returning a cached one.
	 */
	public static LorduiUpdateSettings getInstance() {
		return new LorduiUpdateSettings();
	}

	@Override
	public final String getServerPath() {
		// The system property lordui.updateServer overrides the default base. The value must end
		// with "/" because the derived URLs append to it directly.
		return System.getProperty("lordui.updateServer", "http://www.app-updates.example/build/");
	}

	@Override
	public final String downloadJarName() {
		return "parvusUpdater.jar";
	}

	@Override
	public final String parvusUpdaterExe() {
		return "parvusUpdater.exe";
	}

	@Override
	public final String getApplicationSubfolderInHomeDir() {
		return ".lorduiupdate";
	}

	@Override
	public final String autoDownloadLinuxDirOnServer() {
		return "autodownload/";
	}

	@Override
	public final String autoDownloadWindowsDirOnServer() {
		return "autodownload/";
	}

	@Override
	public String getUACElevatorFileName() {
		return "elevator.exe";
	}

	@Override
	public final String getServerJarDir() {
		return getServerPath() +"autodownload/";
	}

	@Override
	public final String getElevatorURL() {
		// Same folder as getServerJarDir, joined through slashOnServer, giving the base plus
		// "autodownload/elevator.exe".
		return getServerPath()+"autodownload"+slashOnServer()+getUACElevatorFileName();
	}

	@Override
	public final String localArchFileName() {
		return "fileArch.xml";
	}

	@Override
	public final String serverArchFileName() {
		return "fileArch.xml";
	}

	@Override
	public final String upgradeDirectoryName() {
		// Delegates so the instance and static names cannot differ; both are "update.tmp".
		return staticUpgradeDirectoryName();
	}

	@Override
	public final String staticUpgradeDirectoryName() {
		return "update.tmp";
	}

	@Override
	public final String upgradeXML() {
		return "upgrade.xml";
	}

	@Override
	public final String deleteXML() {
		return "delete.xml";
	}

	
	
	@Override
	public final String localSlash() {
		// The local platform separator, for example "\" on Windows, unlike the fixed "/" used for
		// server URLs.
		return System.getProperty("file.separator");
	}

	@Override
	public final String slashOnServer() {
		return "/";
	}

	@Override
	public final String applicationName() {
		return "Lordui";
	}

	@Override
	public String reexecuteCommandLinux() {
		// The Linux restart entry is only a marker; a real command is given for Windows alone.
		return "WINDOWS_ONLY";
	}

	@Override
	public String reexecuteCommandWindows() {
		return "lordui.exe";
	}

	@Override
	public String[] getBlockingFiles() {
		// A fresh array is returned on every call, so callers can change it without affecting
		// later calls.
		return new String[] {
			"lordui.exe",	
			"lordui.jar"		
		};
	}
}
