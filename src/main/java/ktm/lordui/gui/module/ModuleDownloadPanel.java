/*
 * Swing dialog panel that lists the modules offered by a modules server alongside installed
 * modules, describes the selected one, and starts install, update, uninstall or install-from-zip
 * actions. refreshList clears the list model and starts a thread (run) that parses the server XML;
 * the model is then filled on the event thread with FlagaXML entries for server modules that have
 * a compatible version and Integer indexes for installed modules the server does not list. A
 * change of selection runs valueChanged, which builds the description, state text and button
 * states. actionPerformed dispatches button clicks, and both install paths hand a
 * ModuleInformation with status 3 to ModuleDownloadProgressPanel.
 */
package ktm.lordui.gui.module;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.html.HTMLDocument;

import ktm.lordui.Logging;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.module.ModuleInformation;

import elteMex.Version;
import elteMex.xml.Flaga;
import elteMex.xml.FlagaXML;
import elteMex.xml.XMLParser;

/** Panel showing modules available on server<BR>
 * <B>Parent:</B> AutoclickerDialogPanel<BR>
 * <B>References: </B> {@link MainPanel}; {@link ModuleServerURL}; {@link ModuleDownloadProgressPanel};
 * {@link ModuleInformation} */
public class ModuleDownloadPanel extends AutoclickerDialogPanel implements Runnable, ActionListener, ListSelectionListener {
	
	private static final long serialVersionUID = 1L;
	
	/** Description of selected module */
	private JEditorPane desc;
	/** List of modules */
	private JList list;
	/** List model */
	private DefaultListModel model;
	private JButton installFromLocalfile;
	
	/**
	 * Source of settings and installed-module data; when null, the constructor uses no parent
	 * frame and run falls back to a fixed server address.
	 */
	private MainPanel mainPanel;
	/**
	 * Holds the state label and the install and uninstall buttons above the description.
	 */
	private JPanel northPanel;
	
	private JButton installFromServer;
	private JButton uninstall;
	
	/**
	 * Text is set by valueChanged, either to a restart notice or to HTML lines giving the server
	 * and local versions.
	 */
	private JLabel extensionState;
	private JButton settingsButton;
	/**
	 * Enabled by the list-filling code only when at least one server module is updatable.
	 */
	private JButton updateAllModules;
	
	public ModuleDownloadPanel(MainPanel mainPanel) {
		// The null check lets the panel be built without a main window; modeless, so the main
		// window stays usable while it is open.
		super(mainPanel == null ? null : mainPanel.getFrame(), LangSupportEditor.modules(), Dialog.ModalityType.MODELESS);
		
		this.mainPanel = mainPanel;
		
		// The model mixes two element kinds, FlagaXML for server modules and Integer indexes into
		// the installed modules, and every reader of the selection branches on that.
		add(list = new JList(model = new DefaultListModel()), BorderLayout.WEST);
		list.setCellRenderer(new ItemRenderer());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(this);
		list.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 5, StyleManagerLordUIGreen.createLightGreen()));
		// The list is kept at least 100 pixels wide even when it is empty.
		list.setMinimumSize(new Dimension(100, list.getMinimumSize().height));
		list.setPreferredSize(new Dimension(Math.max(list.getPreferredSize().width, 100), list.getPreferredSize().height));
		
		JPanel centerPanel = new JPanel(new BorderLayout());
		add(centerPanel, BorderLayout.CENTER);
		
		centerPanel.add(northPanel = new JPanel(), BorderLayout.NORTH);
		
		centerPanel.add(new JScrollPane(desc = new JEditorPane()), BorderLayout.CENTER);
		desc.setEditable(false);
		desc.setContentType("text/html");
		// Setting menu font
		Font font = StyleManagerLordUIGreen.createMenusFont();
		// CSS rule so the HTML description uses the menu font; a 12-point font gives "font-size:
		// 12pt;".
		String bodyRule = new StringBuilder("body { font-family: ").append(font.getFamily()).append("; ").append("font-size: ").append(font.getSize()).append("pt; }").toString();
		((HTMLDocument) desc.getDocument()).getStyleSheet().addRule(bodyRule);
		desc.setPreferredSize(new Dimension(400, 250));
		
		northPanel.add(extensionState = new JLabel());
		northPanel.add(installFromServer = new JButton(LangSupportEditor.INSTALL()));
		installFromServer.addActionListener(this);
		
		northPanel.add(uninstall = new JButton(LangSupportEditor.UNINSTALL()));
		uninstall.addActionListener(this);
		
		// The inherited OK button is relabelled Close; actionPerformed only hides the dialog on
		// it.
		JPanel southPanel = createOKButton(this, true);
		okButton.setText(LangSupportEditor.CLOSE());
		add(southPanel, BorderLayout.SOUTH);
		
		// Every later insert is at index 0, so the final order from the left is settings, install
		// from file, update all, this strut, then the Close button.
		southPanel.add(Box.createHorizontalStrut(20), 0);
		
		southPanel.add(updateAllModules = new JButton(LangSupportEditor.updateModules()), 0);
		updateAllModules.setToolTipText(LangSupportEditor.updateModulesTooltip2());
		updateAllModules.addActionListener(this);
		
		southPanel.add(installFromLocalfile = new JButton(LangSupportEditor.InstallFromFile()), 0);
		installFromLocalfile.addActionListener(this);
		
		settingsButton = new JButton(StyleManagerLordUIGreen.getSettings().getIcon());
		southPanel.add(settingsButton, 0);
		settingsButton.addActionListener(this);
		
		setPreferredSize(new Dimension(800, 600));

		// First fill of the list, done asynchronously through the background thread.
		refreshList();
	}
	
	public void refreshList() {
		// Cleared at once on the calling thread, so stale entries vanish before the server
		// answers; each call starts its own filling thread.
		model.removeAllElements();
		new Thread(this).start();
	}
	
	/**
	 * Network access and XML parsing run on the calling background thread, while every model and
	 * button change is queued to the event thread. On an IOException the error is only logged and
	 * the list stays empty.
	 */
	public void run() {
		try {
			String currentExtensionsURL = mainPanel == null ? "http://modules-server.example/build/modules/modules.xml" : mainPanel.getUISettings().getModulesServerURL();
			Flaga mainFlag = new XMLParser().czytaj(new URL(currentExtensionsURL));
			// Each Module child of the Modules element describes one module, with one Version
			// child per release.
			final List<FlagaXML> extensionFlagList = mainFlag.getSubflag("Modules", true).getSubFlags("Module");
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// List of module names in model
					Set<String> foundExtensions = new TreeSet<String>();
					// Disabled first and re-enabled by the first updatable module, so the button
					// reflects the latest server list.
					updateAllModules.setEnabled(false);
					for (int extNo = 0; extNo < extensionFlagList.size(); extNo++) {
						FlagaXML moduleFlag = extensionFlagList.get(extNo);
						foundExtensions.add(moduleFlag.field("name"));
						java.util.List<FlagaXML> extensionVersions = moduleFlag.getSubFlags("Version");
						FlagaXML newestVersion = ModuleManager.getCompatibleVersion(extensionVersions);
						// The updatable check runs for every server module, whether or not it has
						// a compatible version.
						if ((mainPanel.getData().getModules().isUpdatable(moduleFlag))) updateAllModules.setEnabled(true);
						// The name was recorded before this check, so a module without a
						// compatible version is left out of both loops.
						if (newestVersion != null) model.addElement(moduleFlag);
					}
					for (int i = 0; i < mainPanel.getData().getModules().getModulesCount(); i++) {
						ModuleInformation moduleInfo = mainPanel.getData().getModules().getModuleInfo(i);
						if (moduleInfo != null) {
							if (!foundExtensions.contains(moduleInfo.getModuleName())) {
								// Installed modules unknown to the server are stored by index; the
								// renderer and valueChanged resolve the index through
								// getModuleInfo.
								model.addElement(i);
							}
						}
					}
					
					// Selecting the first element fires valueChanged; on an empty model JList
					// ignores an index beyond its size.
					list.setSelectedIndex(0);
					dialog.pack();
				}
			});
		} catch (IOException e) {
			Logging.error(e);
		}
	}
	
	/**
	 * Shows the compatible version's usrName, falling back to the module's, swaps foreground and
	 * background for updatable modules, and gives Integer entries the installed module's user
	 * name.
	 */
	class ItemRenderer extends DefaultListCellRenderer {
		
		private static final long serialVersionUID = 1L;
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value != null) {
				if (value instanceof FlagaXML) {
					FlagaXML moduleFlag = (FlagaXML) value;
					// The list only holds server modules that have a compatible version, so
					// versionFlag is expected to be non-null here.
					FlagaXML versionFlag = ModuleManager.getCompatibleVersion(moduleFlag.getSubFlags("Version"));
					if (versionFlag.field("usrName") != null) setText(versionFlag.field("usrName"));
					else setText(moduleFlag.field("usrName"));
					if ((mainPanel.getData().getModules().isUpdatable(moduleFlag))) {
						// For updatable use inverted background
						Color oldBackground = getBackground();
						Color oldForeground = getForeground();
						setBackground(oldForeground);
						setForeground(oldBackground);
					}
				} else if (value instanceof Integer) {
					setText(mainPanel.getData().getModules().getModuleInfo(((Integer) value).intValue()).getModuleUserName());
				}
			}
			return this;
		}
	}
	
	public void doShow() {
		super.doShow();
	}
	
	/** Uninstalling given module
	 * @param selectedObj object from {@link #list} - {@link FlagaXML} or
	 *            {@link Integer} */
	private void uninstallExtension(Object selectedObj) {
		// Server entries are resolved by module name, local entries by their index; both go to the
		// same uninstallModule call.
		ModuleInformation extensionInfo = null;
		if (selectedObj instanceof FlagaXML) {
			FlagaXML extensionFlag = (FlagaXML) selectedObj;
			extensionInfo = mainPanel.getData().getModules().getModuleInfo(extensionFlag.field("name"));
		} else {
			extensionInfo = mainPanel.getData().getModules().getModuleInfo(((Integer) selectedObj).intValue());
		}
		mainPanel.getData().getModules().uninstallModule(extensionInfo, dialog);
	}
	
	/** Reading module data from user-selected zip file
	 * @param userSelectedFile given file
	 * @return module data
	 * @throws IOException when file can't be read or has no description.xml */
	private ModuleInformation getDetails(File userSelectedFile) throws IOException {
		// Scans the archive for an entry named exactly description.xml, reads it fully into memory
		// and parses its Module element into a new ModuleInformation. A file nested in a directory
		// has a longer entry name and does not match.
		ModuleInformation targetExtInfo = new ModuleInformation();
		ZipInputStream zipStream = new ZipInputStream(new FileInputStream(userSelectedFile));
		byte[] bufferArray = new byte[1024]; // just buffer
		try {
			ZipEntry entry = zipStream.getNextEntry();
			while (entry != null) {
				if (!entry.isDirectory()) {
					if ((entry.getName().equals("description.xml"))) {
						// Such file was found - read it
						break;
					}
				}
				while (zipStream.read(bufferArray) > 0) ; // go till the end of file stream
				entry = zipStream.getNextEntry();
			}
			// Non-null only when the loop stopped on description.xml; reaching the end of the
			// archive leaves it null.
			if (entry != null) {
				// description.xml entry was found
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				int len;
				while ((len = zipStream.read(bufferArray)) > 0) {
					buffer.write(bufferArray, 0, len);
				}
				buffer.close();
				ByteArrayInputStream entryStream = new ByteArrayInputStream(buffer.toByteArray());
				FlagaXML moduleDescription = new XMLParser().parse(entryStream).getSubflag("Module", true);
				targetExtInfo.setModuleName(moduleDescription.field("name"));
				// Status 3 makes valueChanged show the restart-needed notice and disable install
				// and uninstall.
				targetExtInfo.setStatus((byte) 3);
				targetExtInfo.setDescription(ModuleManager.getModuleDescription(moduleDescription));
				targetExtInfo.setVersion(Version.parse(moduleDescription.field("ver")));
				targetExtInfo.setModuleUserName(moduleDescription.field("usrName"));
				return targetExtInfo;
			} else {
				throw new IOException("Wrong Module file - no description.xml file");
			}
		} finally {
			// Runs on success and on failure, so the file stream is closed in both cases.
			zipStream.closeEntry();
			zipStream.close();
		}
	}
	
	/**
	 * Picks a zip or jar, reads its description, refuses a module name that is already installed,
	 * asks for the install mode and starts the copy through ModuleDownloadProgressPanel.
	 */
	private void installFromFile() {
		JFileChooser extensionFileChooser = new JFileChooser();
		extensionFileChooser.setMultiSelectionEnabled(false);
		extensionFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		extensionFileChooser.setDialogTitle(LangSupportEditor.selectModuleToInstall());
		// Setting FileFilter for extension ZIP files
		extensionFileChooser.setFileFilter(new FileNameExtensionFilter(LangSupportEditor.modules(), "zip", "jar"));
		if (extensionFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			
			File userSelectedFile = extensionFileChooser.getSelectedFile();
			
			try {
				ModuleInformation targetExtInfo = getDetails(userSelectedFile);
				String moduleName = targetExtInfo.getModuleName();
				// Module name shouldn't be taken - ONLY check to avoid user' misunderstanding
				if (mainPanel.getData().getModules().getModule(moduleName) == null) {
					// Module with given name not installed.
					int answer = JOptionPane.showConfirmDialog(dialog, LangSupportEditor.selectInstallMode(), LangSupportEditor.IfInstallForAllUsers(), JOptionPane.YES_NO_CANCEL_OPTION);
					// Cancel or closing the question dialog ends without installing.
					if (answer != JOptionPane.YES_OPTION && answer != JOptionPane.NO_OPTION) return;
					// user clicked yes or no - new module is installed for all users or only for current user
					// Trimming file extension
					int lastDotIndex = userSelectedFile.getName().lastIndexOf(".");
					String name = userSelectedFile.getName();
					if (lastDotIndex > 0) name = name.substring(0, lastDotIndex);
					targetExtInfo.setForAllUsers(answer == JOptionPane.YES_OPTION);
					// No extra files are passed; the archive itself is the source, as a file URL.
					new ModuleDownloadProgressPanel(dialog).downloadExtension(name, null, null, userSelectedFile.toURI().toURL(), this, (ModuleManager) mainPanel.getData().getModules(), targetExtInfo);
					
				} else {
					JOptionPane.showMessageDialog(dialog, LangSupportEditor.ModuleAlreadyRestartDescription(), LangSupportEditor.ModuleAlreadyRestartTitle(), JOptionPane.ERROR_MESSAGE);
				}
				
			} catch (IOException ex) {
				ex.printStackTrace();
				JOptionPane.showConfirmDialog(dialog, LangSupportEditor.CantInstallModule() + ex.getLocalizedMessage());
			}
		}
		
	}
	
	/**
	 * Dispatches on the clicked button; install and uninstall act on the current list selection.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			dialog.setVisible(false);
		} else if (e.getSource() == installFromServer) {
			Object selectedObj = list.getSelectedValue();
			ModuleInformation info = null;
			if (selectedObj instanceof FlagaXML) {
				try {
					FlagaXML extensionFlag = (FlagaXML) selectedObj;
					// A non-null info means the module is installed, so this click is an update.
					info = mainPanel.getData().getModules().getModuleInfo(extensionFlag.field("name"));
					FlagaXML versionFlag = ModuleManager.getCompatibleVersion(extensionFlag.getSubFlags("Version"));
					
					String moduleName = extensionFlag.field("name");
					Version moduleVersion = Version.parse(versionFlag.field("ver"));
					
					String extensionDirName = mainPanel.getData().getModules().getModuleDirName(moduleName, moduleVersion);
					
					// Each File child adds an extra download; urls[i] goes to targets[i], so both
					// arrays share the index.
					List<FlagaXML> otherFiles = versionFlag.getSubFlags("File");
					String[] targets = new String[otherFiles.size()];
					URL[] urls = new URL[otherFiles.size()];
					URL srcURL = new URL(versionFlag.field("url"));
					
					for (int i = 0; i < otherFiles.size(); i++) {
						targets[i] = otherFiles.get(i).field("dst");
						urls[i] = new URL(otherFiles.get(i).field("src"));
					}
					ModuleInformation targetExtInfo = new ModuleInformation();
					// These getters re-read the list selection, which is the same FlagaXML as
					// selectedObj.
					targetExtInfo.setModuleName(getSelectedExtensionName());
					targetExtInfo.setStatus((byte) 3);
					targetExtInfo.setDescription(ModuleManager.getModuleDescription((FlagaXML) list.getSelectedValue()));
					targetExtInfo.setVersion(getSelectedExtensionVersion());
					targetExtInfo.setModuleUserName(getSelectedExtensionUserName());
					
					// The whole version flag and all URLs are built before this point, so a
					// malformed url field stops the click before any uninstall.
					if (info != null) {
						// Installed module is uninstalled before download
						targetExtInfo.setForAllUsers(info.isForAllUsers());
						mainPanel.getData().getModules().uninstallModule(info, dialog);
						new ModuleDownloadProgressPanel(dialog).downloadExtension(extensionDirName, urls, targets, srcURL, this, (ModuleManager) mainPanel.getData().getModules(), targetExtInfo);
					} else {
						int answer = JOptionPane.showConfirmDialog(dialog, LangSupportEditor.selectInstallMode(), LangSupportEditor.IfInstallForAllUsers(), JOptionPane.YES_NO_CANCEL_OPTION);
						if (answer != JOptionPane.YES_OPTION && answer != JOptionPane.NO_OPTION) return;
						// user clicked yes or no - new module is installed for all users or only for current user
						targetExtInfo.setForAllUsers(answer == JOptionPane.YES_OPTION);
						new ModuleDownloadProgressPanel(dialog).downloadExtension(extensionDirName, urls, targets, srcURL, this, (ModuleManager) mainPanel.getData().getModules(), targetExtInfo);
					}
				} catch (MalformedURLException ex) {
					Logging.error(ex.getLocalizedMessage(), ex);
					JOptionPane.showConfirmDialog(dialog, LangSupportEditor.CantConnectToServer());
				}
				
			} else
				if (selectedObj != null) throw new RuntimeException("What version could be installed here?");
				
		} else if (e.getSource() == uninstall) {
			Object selectedObj = list.getSelectedValue();
			if (selectedObj != null) uninstallExtension(selectedObj);
			// Refreshes even when nothing was selected, so the list reflects the new module
			// states.
			refreshList();
		} else if (e.getSource() == installFromLocalfile) {
			installFromFile();
		} else if (e.getSource() == settingsButton) {
			new ModuleServerURL(dialog, mainPanel);
			refreshList(); // even if user will cancel url dialog - update list
		} else if (e.getSource() == updateAllModules) {
			// The update runs on its own thread so the dialog stays responsive.
			new Thread() {
				public void run() {
					mainPanel.getData().getModules().updateAllUpdatableModules();
				}
			}.start();
		}
	}
	
	/** Current selection changed */
	public void valueChanged(ListSelectionEvent event) {
		
		// Builds the description and state text for the selection and sets which buttons are
		// enabled.
		Object selectedObj = list.getSelectedValue();
		String description = null;
		Version versionOnServer = null;
		Version localVersion = null;
		boolean justInstalled = false;
		boolean justRemoved = false;
		
		ModuleInformation info = null;
		
		if (selectedObj instanceof FlagaXML) {
			FlagaXML extensionFlag = (FlagaXML) selectedObj;
			// Description sources are tried in order: version descURL, version desc element,
			// module descURL, module desc element.
			FlagaXML versionFlag = ModuleManager.getCompatibleVersion(extensionFlag.getSubFlags("Version"));
			if (versionFlag == null) {
				throw new RuntimeException("No current version found");
			} else if ((versionFlag.field("descURL") != null)) {
				description = ModuleManager.getFileContent(versionFlag.field("descURL"));
			} else {
				FlagaXML versionDesc = versionFlag.getSubflag("desc", false);
				if (versionDesc == null) {
					// No "desc" flag in Version
					if ((extensionFlag.field("descURL") != null)) {
						description = ModuleManager.getFileContent(extensionFlag.field("descURL"));
					} else {
						FlagaXML descFlag = extensionFlag.getSubflag("desc", true);
						description = descFlag.caption();
						if (descFlag.field("html") != null) {
							if (descFlag.field("html").equals("true")) {
								// With html="true" braces stand for angle brackets, e.g.
								// "{b}new{/b}" becomes "<b>new</b>".
								description = description.replace("{", "<");
								description = description.replace("}", ">");
							}
						}
					}
				} else {
					description = versionDesc.caption();
					if (versionDesc.field("html") != null) {
						if (versionDesc.field("html").equals("true")) {
							description = description.replace("{", "<");
							description = description.replace("}", ">");
						}
					}
				}
			}
			String ver = versionFlag.field("ver");
			if (ver != null) versionOnServer = Version.parse(ver);
			// Getting extension info if extension is installed
			info = mainPanel.getData().getModules().getModuleInfo(extensionFlag.field("name"));
			if (info != null) {
				localVersion = info.getVersion();
				// When the installed description differs from the server one, both are shown:
				// server text first, then install-time text.
				if (!description.equals(info.getDescription())) {
					// Installed version and server version has different descriptions
					// Show server description followed by install time description
					if (description.toUpperCase().contains("<HTML>")) {
						// The label goes right after the first '>', e.g. "<HTML>Fast</HTML>"
						// becomes "<HTML>" + label + ":<BR>Fast<P>".
						description = description.replaceFirst(">", new StringBuilder(">").append(LangSupportEditor.serverDescription()).append(":<BR>").toString()).replace("</HTML>", "<P>");
					} else {
						description = "<HTML>" + LangSupportEditor.serverDescription() + ":<BR>" + description + "<P>";
					}
					description = description + LangSupportEditor.installTimeDescription() + ":<BR>";
					description = description + info.getDescription().replace("<HTML>", "").replace("</HTML>", "") + "</HTML>";
					// Plain newlines become HTML line breaks, since the combined text is rendered
					// as HTML.
					description = description.replace("\n", "<BR>");
				}
			}
		} else
			if (selectedObj != null) {
				// Local-only entries have no server data, so the description and version come from
				// the installed module.
				info = mainPanel.getData().getModules().getModuleInfo(((Integer) selectedObj).intValue());
				description = info.getDescription();
				localVersion = info.getVersion();
			}
		if (info != null) {
			// Statuses 3 and 2 mark a module installed or removed in this session, pending a
			// restart.
			if (info.getStatus() == 3) justInstalled = true;
			if (info.getStatus() == 2) justRemoved = true;
		}
		String stateInfo = "";
		if (justInstalled) {
			stateInfo = LangSupportEditor.ModuleInstalledRestart(); // Restart needed
		} else if (justRemoved) {
			stateInfo = LangSupportEditor.ModuleRemovedRestart(); // Restart needed
		} else {
			String serverMsg = "";
			String localMsg = "";
			if (versionOnServer == null) {
				serverMsg = LangSupportEditor.ModuleUnavailableForDownload(); // Not available on server
			} else {
				serverMsg = LangSupportEditor.serverVersion() + ": " + versionOnServer.toString(".");
			}
			if (localVersion == null) {
				localMsg = LangSupportEditor.ModuleNotInstalled(); // Not installed
			} else {
				localMsg = LangSupportEditor.CurrentInstalledVersion() + ": " + localVersion.toString(".");
			}
			stateInfo = "<HTML>" + serverMsg + "<BR>" + localMsg + "</HTML>";
		}
		extensionState.setText(stateInfo);
		// Install stays disabled when the server has no version or the local one is not older,
		// e.g. local 1.2 against server 1.2.
		if (versionOnServer == null || (localVersion != null && !localVersion.olderThan(versionOnServer))) {
			// Server version not available or local version is not older than server version
			installFromServer.setEnabled(false);
		} else {
			if (localVersion == null) {
				installFromServer.setText(LangSupportEditor.DOWNLOAD()); // Download
			} else {
				// Update
				installFromServer.setText("Update");
			}
			// A pending install or removal blocks another install until restart.
			installFromServer.setEnabled(!justInstalled && !justRemoved);
		}
		// Uninstall needs an installed version and no pending change.
		uninstall.setEnabled(localVersion != null && !justInstalled && !justRemoved);
		// The brace conversion is applied to every description, including local ones.
		if (description != null) desc.setText(description.replace("{", "<").replace("}", ">"));
	}
	
	public MainPanel getMainPanel() {
		return mainPanel;
	}
	
	/** Finding server version of selected extension
	 * @return version from {@link #list} */
	public Version getSelectedExtensionVersion() {
		// Casts the selection to FlagaXML, so it is only meant for server entries; it returns null
		// when there is no compatible version or no ver field.
		FlagaXML moduleFlag = (FlagaXML) list.getSelectedValue();
		FlagaXML versionFlag = ModuleManager.getCompatibleVersion(moduleFlag.getSubFlags("Version"));
		if (versionFlag != null) {
			String version = versionFlag.field("ver");
			if (version != null) {
				return Version.parse(version);
			}
		}
		return null;
	}
	
	public String getSelectedExtensionUserName() {
		// Like the name getter below, this casts the selection and so expects a server entry.
		FlagaXML moduleFlag = (FlagaXML) list.getSelectedValue();
		return moduleFlag.field("usrName");
	}
	
	/** Finding name of selected extension
	 * @return name from {@link #list} */
	public String getSelectedExtensionName() {
		FlagaXML moduleFlag = (FlagaXML) list.getSelectedValue();
		return moduleFlag.field("name");
	}
}
