/*
 * Runs at program start to clear what an earlier update left behind. That means the updater files
 * under the home temp folder and in the working directory, plus the temp folder itself. If any
 * exist, it waits up to about 2.5 s for them to become writable. If they stay blocked, it may ask
 * the user whether to continue, and then deletes them all. programStarted returns false only when
 * the user declines.
 */
package ktm.parvusUpdate.client;

import java.io.File;

import javax.swing.JOptionPane;

import ktm.parvusUpdate.client.lang.Lang;
import ktm.parvusUpdate.common.AbstractUpdateConstants;
import ktm.parvusUpdate.common.elteMex.FileTools;
import ktm.parvusUpdate.common.elteMex.ParvusFile;

public class ProgramStart {

	private AbstractUpdateConstants constants;
	private Lang lang;
	
	public ProgramStart(AbstractUpdateConstants constants, Lang lang) {
		this.lang = lang;
		this.constants = constants;
	}
	
	/**
	 * The first five entries are under the temp folder; the update-started file comes from the
	 * constants. The next four are relative to the working directory. The last is the temp folder
	 * itself, which deleteAll removes recursively.
	 */
	private boolean checkUpdate(String path) {
		File[] files = new File[]{
				new ParvusFile(path + constants.downloadJarName()),
				new ParvusFile(path + constants.parvusUpdaterExe()),
				new ParvusFile(path + constants.staticUpgradeDirectoryName()),
				new ParvusFile(path + constants.getUACElevatorFileName()),
				constants.getUpdateStartedFile(),
				
				new ParvusFile(constants.downloadJarName()),
				new ParvusFile(constants.parvusUpdaterExe()),
				new ParvusFile(constants.staticUpgradeDirectoryName()),
				new ParvusFile(constants.getUACElevatorFileName()),
				new ParvusFile(path)
		};
		
		if (anyFileExists(files)) {
			// jesli po oczekiwaniu pliki ciagle sa zablokowane to znaczy ze 
			// aktualizacja w trakcie i ja nadpisujemy
			int i;
			// At most five 500 ms sleeps. The loop stops as soon as nothing is blocked, so i
			// reaches 5 only when some file stayed non-writable through every check.
			for (i = 0; isBlocked(files)&& i < 5; i+=1) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					;
				}
			}
			
			if (i == 5) {
				// The question is skipped when path is empty on Windows 7 or Vista; the files are
				// then deleted without asking.
				if (!(path.equals("") && needUAC_SUDO())) {
					int n = JOptionPane.showConfirmDialog(null, lang.updateIsAlreadyStarted(constants.applicationName()), 
							lang.executeAnyway(constants.applicationName()), JOptionPane.YES_NO_OPTION);
					// 0 is YES_OPTION. Answering No or closing the dialog returns false and leaves
					// the files in place.
					if (n != 0) {
						return false;
					}
				}
			}
			
			// The results of the single-file deletes are not checked, so a file that cannot be
			// removed stays and is still reported as handled.
			deleteAll(files);
		}
		return true;
		
	}
	
	public boolean programStarted() {
		return checkUpdate(ParvusFile.getUpdateTmpFolderPath(constants.getApplicationSubfolderInHomeDir()));
	}
	
	private boolean anyFileExists(File[] files) {
		for (int i = 0; i < files.length; i++) {
			if (files[i].exists()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A file counts as blocked only when it exists but canWrite is false; missing files never
	 * block.
	 */
	private boolean isBlocked(File[] file) {
		for (int i = 0; i < file.length; i++) {
			if (file[i].exists()) {
				if (!file[i].canWrite()) {
					return true;
				}
			}
		}
		return false;
	}
	
	private void deleteAll(File[] file) {
		for (int i = 0; i < file.length; i++) {
			if (file[i].exists()) {
				if (file[i].isDirectory()) {
					FileTools.deleteRec(file[i]);
				}
				else if (file[i].isFile()) {
					file[i].delete();
				}
			}
		}		
	}

	private static boolean needUAC_SUDO() {
		// Compares os.name exactly, so any other Windows release gets false.
		if (System.getProperty("os.name").equals("Windows 7")) {
			return true;
		} else if (System.getProperty("os.name").equals("Windows Vista")){
			return true;
		} else {
			return false;
		}
	}
}
