/*
 * Downloads the external updater into the home temp folder and launches it. On Windows 7 or Vista
 * it fetches an elevator program and the updater exe; elsewhere it fetches the updater jar. If any
 * target file already exists, the UI is told an update is already started. Otherwise
 * downloadAndStartUpdate downloads the files, builds the command line and hands it to
 * UpdateExecutor. UI buttons come back through ClientThread: cancel sets a flag, retry reruns the
 * executor, forceUpdate downloads again, and cleanUp deletes the files.
 */
package ktm.parvusUpdate.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import ktm.parvusUpdate.common.AbstractUpdateConstants;
import ktm.parvusUpdate.common.JREPathChecker;
import ktm.parvusUpdate.common.elteMex.ParvusFile;

public class UpdateClient implements ClientThread {
	
	/**
	 * Written by cancel on the UI thread and read after the download; the atomic type makes that
	 * write visible across threads.
	 */
	private AtomicBoolean interrupt;
	private ClientInterface ui;
	private UpdateExecutor ue;

	/**
	 * exeFiles and urlSources are parallel arrays: urlSources[i] is saved to exeFiles[i].
	 */
	private File []exeFiles;
	private URL []urlSources;
	
	private File updatePath;
	private String prevExe;
	private String []commandToReExecProgram;
	private Locale langLocale;
	private boolean needUAC;

	/**
	 * File names are appended to this string directly, with no separator added.
	 */
	private String updateJarDstPath;

	/**
	 * Nothing here sets this, so debug output and the -debug flag stay off.
	 */
	private boolean debug = false;
	
	private AbstractUpdateConstants constants;

	public UpdateClient(File updatePath, String prevExe, String []commandToReExecProgram, 
			Locale langLocale, AbstractUpdateConstants constants) {
		this.constants = constants;
		this.updatePath = updatePath;
		this.prevExe = prevExe;
		this.commandToReExecProgram = commandToReExecProgram;
		this.langLocale = langLocale;
		interrupt = new AtomicBoolean(false);
		updateJarDstPath = ParvusFile.getUpdateTmpFolderPath(constants.getApplicationSubfolderInHomeDir());
	}

	public boolean debug() {
		return debug;
	}
	
	/**
	 * retry depends on ue, which exists only after downloadAndStartUpdate has built an executor.
	 */
	public void InitUpdateProcess(ClientInterface ui) throws IOException {
		this.ui = ui;
		needUAC = needUAC_SUDO();
		
		if (needUAC) {
			exeFiles = new File[] {
				new File(updateJarDstPath + constants.getUACElevatorFileName()),
				new File(updateJarDstPath + constants.parvusUpdaterExe())
			};
			urlSources = new URL[] {
				new URL(constants.getElevatorURL()),
				new URL(constants.getServerJarDir() + constants.parvusUpdaterExe())
			};
		} else {
			exeFiles = new File[] {
				new File(updateJarDstPath + constants.downloadJarName())
			};
			urlSources = new URL[] {			
				new URL(constants.getServerJarDir() + constants.downloadJarName())
			};
		}
		 
		// Existing files end the call here. forceUpdate can later download over them, because
		// FileOutputStream replaces existing content.
		if (anyFileExists(exeFiles)) {
			ui.updateAlreadyStarted();
			return;
		}
		
		downloadAndStartUpdate();
	}
	
	/**
	 * Runs on the calling thread and blocks until every file is downloaded. cancel is checked only
	 * afterwards, so a cancelled download still completes before its files are deleted.
	 */
	public void downloadAndStartUpdate() {
		ui.downloadingFiles();
		try {
			downloadFiles(urlSources, exeFiles);
		} catch (IOException e) {
			// A file may be left partly written; the OK button's cleanUp deletes the targets.
			ui.downloadFailed();
			return;
		}
		ui.executingUpdater();
		if (interrupt.get()) {
			for (int i = 0; i < exeFiles.length; i+=1) {
				exeFiles[i].delete();
			}
			ui.closeWindow();
			return;
		}
		List<String> exeCommand = new LinkedList<String>();
		getCommand(needUAC, updateJarDstPath, exeCommand, langLocale, prevExe, commandToReExecProgram, updatePath);
		ue = new UpdateExecutor(exeCommand.toArray(new String[exeCommand.size()]), ui, this.debug());
		ue.execute();
	}
	
	private void getCommand(boolean needUAC, String updateJarDstPath, List<String> exeCommand, 
			Locale lang, String prevExe, String []commandToReExecProgram, File updatePath) 
	{
		// With UAC this yields, for example: "<tmp>elevator.exe call <tmp>parvusUpdater.exe
		// -rootDir <abs path> -country pl -command lordui.exe".
		if (needUAC) {
			exeCommand.add(updateJarDstPath + constants.getUACElevatorFileName());
			exeCommand.add("call");			
			exeCommand.add(updateJarDstPath + constants.parvusUpdaterExe());
		}else {
			String command;
			String sep = System.getProperty("file.separator");
			String jrePath = JREPathChecker.getJavaPath();
			// Prefers the detected JRE's bin/java.exe, wrapped in quotes. It falls back to plain
			// "java" from PATH when no JRE path is found or that file is missing.
			if (jrePath != null) {
				String javaPath = jrePath + sep + "bin" + sep + "java.exe";
				command = "\"" + javaPath + "\"";
				File f = new File(javaPath);
				if (!f.exists()) {
					command = "java";
				}
			} else {
				command = "java";
			}
					
			exeCommand.add(command);
			exeCommand.add("-jar");
			exeCommand.add(updateJarDstPath + constants.downloadJarName());
		}		
		
		if (debug()) {
			exeCommand.add("-debug");			
		}
		
		exeCommand.add("-rootDir");
		exeCommand.add(updatePath.getAbsolutePath());
		
		if (lang != null) {
			// Only the language code is passed, for example "pl" for pl_PL; an empty language adds
			// nothing.
			if (lang.getLanguage() != null && !lang.getLanguage().equals("")) {
				exeCommand.add("-country");
				exeCommand.add(lang.getLanguage());
			}			
		}
		if (prevExe != null && !prevExe.equals("")) {
			exeCommand.add("-prevExe");
			// The quotes become part of the argument value itself.
			exeCommand.add("\""+prevExe+"\"");
		}
		if (commandToReExecProgram != null && commandToReExecProgram.length > 0) {
			exeCommand.add("-command");
			// Every remaining token follows -command, so it must stay the last option.
			for (int i = 0; i < commandToReExecProgram.length; i += 1) {
				exeCommand.add(commandToReExecProgram[i]);
			}
		}
		
		if (debug()) {
			System.out.print("Update EXE COMMAND: ");
			for (String s : exeCommand) {
				// The quoting here affects only the printed line, not the arguments passed to the
				// process.
				if (s.contains(" ")) {
					System.out.print("\"" + s + "\"" + " ");	
				} else {
					System.out.print(s + " ");
				}			
			}
			System.out.println("");
		}
	}
	
	private boolean anyFileExists(File[] files) {
		for (int i = 0; i < files.length; i+=1) {
			if (debug()) System.out.println("Checking if file exists: " + 
													files[i].getAbsolutePath());
			if (files[i].exists()) {
				// Printed even when debug is off.
				System.out.println("FILE EXISTS: " + 
										files[i].getAbsolutePath());
				return true;
			}
		}
		return false;
	}
	
	private static boolean needUAC_SUDO() {
		if (System.getProperty("os.name").equals("Windows 7")) {
			return true;
		} else if (System.getProperty("os.name").equals("Windows Vista")){
			return true;
		} else {
			return false;
		}
	}
	
	private void downloadFiles(URL []urlSources, File []files) throws IOException {
		for (int i = 0; i < urlSources.length; i+=1) {
			// Sequential: an IOException on one file stops the rest. Both arrays must have the
			// same length.
			downloadFile(urlSources[i], files[i]);
			if (debug()) System.out.println("New file downloaded: " + files[i].getAbsolutePath());
		}
	}
	
	private void downloadFile(URL src, File dst) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = src.openStream();
			out = new FileOutputStream(dst);
			byte[] buf = new byte[1024];
			int len;
			// With a non-empty buffer, read returns a positive count until end of stream (-1), so
			// every byte is copied in chunks of up to 1 KB.
			while((len=in.read(buf))>0){
				out.write(buf,0,len);
			}
		} finally {
			// The nested finally closes out even when closing in throws.
			try {
				if (in != null) {
					in.close();
				}
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}
	}

	public void cancel() {
		interrupt.set(true);
	}

	/**
	 * Reuses the same executor and command; a new process and observer are started each time.
	 */
	public void retry() {
		ui.executingUpdater();
		ue.execute();
	}

	public void cleanUp() {
		if (exeFiles != null) {
			for (int i = 0; i < exeFiles.length; i+=1) {
				// Only a SecurityException is caught; a delete that fails otherwise just returns
				// false, which is ignored.
				if (exeFiles[i] != null) 
					try {
						if (debug()) System.out.println("File deleted: " + 
																	exeFiles[i].getAbsolutePath());
						exeFiles[i].delete();
					} catch (SecurityException se) {
						se.printStackTrace();
					}
			}
		}
	}

	/**
	 * Downloads again over existing files, skipping the already-started check.
	 */
	public void forceUpdate() {
		downloadAndStartUpdate();
	}
}
