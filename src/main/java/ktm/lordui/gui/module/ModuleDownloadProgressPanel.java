/*
 * Downloads a zip archive from a URL, unpacks it into a module folder, then copies any extra
 * single files there, while an application-modal dialog shows a progress bar and a Cancel button.
 * downloadExtension stores the parameters, sizes the bar, starts run on a new thread and then
 * shows the dialog. The worker reports bytes through updateProgress and finishes through setState;
 * both post their UI work to the Swing event thread. The shared breakDownload flag, set by Cancel,
 * is checked between entries and between buffers. A cancelled or failed install deletes the
 * folder, and a successful one registers a placeholder module with the manager.
 */
package ktm.lordui.gui.module;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.systemOperation.FileDeleteElement;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.module.Module;
import ktm.lordui.module.ModuleInformation;

public class ModuleDownloadProgressPanel extends AutoclickerDialogPanel implements Runnable, ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * May be null; setState refreshes its list only when it is set.
	 */
	private ModuleDownloadPanel modulePanel;
	
	private ModuleManager moduleManager;
	private ModuleInformation targetModuleInformation;
	
	private String targetModuleDir;
	private URL[] srcFiles;
	private String[] targets;
	private URL srcURL;
	
	private JProgressBar progress;
	private JButton[] buttons;
	private JPanel buttonsPanel;
	
	/**
	 * Written on the event thread by Cancel and read by the worker thread, hence atomic.
	 */
	private AtomicBoolean breakDownload = new AtomicBoolean(false);
	
	public ModuleDownloadProgressPanel(Window parentWindow) {
		super(parentWindow, LangSupportEditor.SettingUpModule(), Dialog.ModalityType.APPLICATION_MODAL);
	}
	
	/**
	 * Sums the content lengths of the archive and every extra file, e.g. 4000 + 500 + 300 = 4800.
	 * If the archive connection throws, its part stays 0, and extra files that fail to open are
	 * skipped.
	 */
	public long getFileSize() {
		URLConnection con = null;
		long l = 0;
		try {
			con = srcURL.openConnection();
			l = con.getContentLengthLong();
		}catch(Exception e) {
			
		}
		if(srcFiles == null) return l;
		for(int i = 0; i < srcFiles.length; i++) {
			try {
				con = srcFiles[i].openConnection();
				l += con.getContentLengthLong();
			}catch(IOException e) {
				continue;
			}
		}
		return l;
	}
	
	/**
	 * Adds to the current value instead of setting it, so successive chunks accumulate. It is
	 * called from the worker thread, so the change is posted to the event thread.
	 */
	private void updateProgress(int progressDone) {
		SwingUtilities.invokeLater(new Runnable(){public void run(){
			progress.setValue(progress.getValue() + progressDone);
		}});
	}
	
	/**
	 * Swaps the Cancel button for OK and puts the message at the top. On success the bar is filled
	 * and a placeholder module is registered; it has the module's name and no data elements.
	 */
	private void setState(boolean success, String msg) {
		SwingUtilities.invokeLater(new Runnable(){public void run(){
			add(new JLabel(msg), BorderLayout.NORTH);
			buttonsPanel.removeAll();
			buttons = new JButton[]{new JButton(LangSupportEngine.OK())};
			buttons[0].addActionListener(ModuleDownloadProgressPanel.this);
			buttonsPanel.add(buttons[0]);
			if(success) {
				progress.setValue(progress.getMaximum());
				Module ext = new ModuleInstalledMock(targetModuleInformation.getModuleName());
				targetModuleInformation.setModule(ext);
				moduleManager.addModule(targetModuleInformation);
			}else {
				progress.setValue(0);
			}
			if(modulePanel != null) modulePanel.refreshList();
			// Re-packs the dialog so it fits the new label and button.
			dialog.pack();
		}});
	}
	
	@Override
	public void run() {
		boolean success = false;
		String errMsg = null;
		File extensionRootDir = UISettings.getSettingsFile(true, targetModuleDir, "modules");
		try {
			//copy archive from URL
			ZipInputStream zis = new ZipInputStream(srcURL.openStream());
			ZipEntry ze = zis.getNextEntry();
			// One buffer is reused by both copy phases.
			byte[] buffer = new byte[1000];
			while(ze != null) {
				int len;
				// Cancel is checked before each entry. Breaking here still runs the finally block,
				// which sees the flag.
				if(breakDownload.get()) break;
				String fileName = ze.getName();
				File newFile = new File(extensionRootDir.getAbsolutePath() + File.separator + fileName);
				//archive entries must stay inside the module directory
				String rootPath = extensionRootDir.getCanonicalPath();
				String newPath = newFile.getCanonicalPath();
				if(!newPath.equals(rootPath) && !newPath.startsWith(rootPath + File.separator)) {
					throw new IOException("Invalid archive entry: " + fileName);
				}
				if(ze.isDirectory()) {
					newFile.mkdirs();
					ze = zis.getNextEntry();
					continue;
				}
				// The archive may list a file without its directory entry, so the parent folders
				// are created here.
				new File(newFile.getParent()).mkdirs();
				FileOutputStream fos = new FileOutputStream(newFile);
				while((len = zis.read(buffer)) > 0) {
					if(breakDownload.get()) break;
					fos.write(buffer, 0, len);
					updateProgress(len);
				}
				fos.close();
				ze = zis.getNextEntry();
			}
			zis.closeEntry();
			zis.close();
			//copy individual files if set
			if(srcFiles != null) for(int i = 0; i < srcFiles.length; i++) {
				if(breakDownload.get()) break;
				InputStream is = srcFiles[i].openStream();
				// targets[i] is paired by index with srcFiles[i], and its '/' is turned into the
				// platform separator.
				File targetFile = new File(extensionRootDir + File.separator + targets[i].replace("/", File.separator));
				//target files must stay inside the module directory
				String rootPath = extensionRootDir.getCanonicalPath();
				String targetPath = targetFile.getCanonicalPath();
				if(!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
					is.close();
					throw new IOException("Invalid target file: " + targets[i]);
				}
				new File(targetFile.getParent()).mkdirs();
				FileOutputStream fos = new FileOutputStream(targetFile);
				int len;
				while((len = is.read(buffer)) > 0) {
					if(breakDownload.get()) break;
					fos.write(buffer, 0, len);
					updateProgress(len);
				}
				fos.close();
				is.close();
			}
			// This is also reached after a Cancel break, so the finally block tests the flag
			// before it tests success.
			success = true;
		} catch (IOException e) {
			success = false;
			e.printStackTrace();
			errMsg = e.getLocalizedMessage();
		}finally {
			// A cancel overrides success; in both the cancel and the error branch the whole module
			// folder is removed.
			if(breakDownload.get()) {
				FileDeleteElement.deleteFile(extensionRootDir);
				setState(false, LangSupportEditor.installationInterrupted());
			}else if(success) {
				setState(true, LangSupportEditor.extensionInstalled());
			}else {
				//delete all files from the folder
				FileDeleteElement.deleteFile(extensionRootDir);
				setState(false, LangSupportEditor.installError(errMsg));
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The buttons are told apart by their label text. Cancel only raises the flag, and the
		// worker stops at its next check. OK hides the dialog.
		if(((JButton)e.getSource()).getText().equals(LangSupportEngine.Cancel())) {
			breakDownload.set(true);
		}else if(((JButton)e.getSource()).getText().equals(LangSupportEngine.OK())) {
			dialog.setVisible(false);
		}
	}
	
	/**
	 * Sets every field before the worker thread starts, because run reads them without
	 * synchronization.
	 */
	public void downloadExtension(String targetModuleDir, URL[] srcFiles, String[] targets, URL srcURL, ModuleDownloadPanel modulePanel, ModuleManager moduleManager, ModuleInformation targetModuleInformation) {
		this.targetModuleDir = targetModuleDir;
		this.srcFiles = srcFiles;
		this.targets = targets;
		this.srcURL = srcURL;
		this.modulePanel = modulePanel;
		this.moduleManager = moduleManager;
		this.targetModuleInformation = targetModuleInformation;
		add(progress = new JProgressBar(), BorderLayout.CENTER);
		// The long total is narrowed to int for the bar's maximum.
		progress.setMaximum((int)getFileSize());
		progress.setValue(0);
		add(buttonsPanel = new JPanel(), BorderLayout.SOUTH);
		buttons = new JButton[]{
			new JButton(LangSupportEngine.Cancel())
		};
		buttons[0].addActionListener(this);
		buttonsPanel.add(buttons[0]);
		dialog.pack();
		// The worker is started before doShow, so the download does not wait for the dialog to be
		// shown.
		new Thread(this).start();
		dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		doShow();
	}
	
}
