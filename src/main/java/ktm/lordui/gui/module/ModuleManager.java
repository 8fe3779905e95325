/*
 * Loads, tracks and updates the program's extension modules, and builds data elements through
 * them. The constructor loads built-in modules from a resource list plus a scan of the declaration
 * package. initManagableModule then loads each extension folder from its description.xml. Loaded
 * modules sit in a list, and folder-loaded ones are also indexed by name with their
 * ModuleInformation. The update methods read a module list from a server, choose the version entry
 * that fits the running program version with getCompatibleVersion, and replace any installed
 * module that is older.
 */
package ktm.lordui.gui.module;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import ktm.lordui.JarLoading;
import ktm.lordui.Logging;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.systemOperation.FileDeleteElement;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.module.AbstractModule;
import ktm.lordui.module.Module;
import ktm.lordui.module.ModuleInformation;
import ktm.lordui.module.ModuleManagerInterface;

import elteMex.Version;
import elteMex.xml.Flaga;
import elteMex.xml.FlagaXML;
import elteMex.xml.XMLParser;

public class ModuleManager implements ModuleManagerInterface {

	public static final String descriptionFileName="description.xml";
	
	/** Lista wszystkich załadowanych rozszerzeń.*/
	private List<Module> modules;
	/** Mapa informacji o rozszerzeniach.*/
	private Map<String, ModuleInformation> moduleInfo;

	/**
	 * May be null; the update methods then use a fixed default server address and no dialog owner,
	 * while module init calls receive it as is.
	 */
	private MainPanel mainPanel;
	
	public ModuleManager(MainPanel mainPanel) {
		this.mainPanel = mainPanel;
		modules=new ArrayList<Module>();
		moduleInfo=new HashMap<String, ModuleInformation>();
		// Built-in modules are loaded here, so they come first in the module list and are asked
		// first by createDataElement.
		this.initBuildInExtensions();
	}

	/** Metoda inicjująca rozszerzenia wbudowane.
	 * Odczytuje nazwy klas rozszerzeń z pliku extensions.list i dopisuje klasy
	 * wykryte w pakiecie deklaracji rozszerzeń.
	 */
	private void initBuildInExtensions() {
		// Names collected from both the resource list and the package scan; duplicates from the
		// scan are skipped below.
		List<String> extNames = new LinkedList<String>();
		try {
			//odczyt listy rozszerzeń
			InputStream is=this.getClass().getResourceAsStream("/extensions.list");
			BufferedReader br=new BufferedReader(new InputStreamReader(is));
			String ext=null;
			do {
				ext=br.readLine();
				if (ext!=null)
					extNames.add(ext.trim());
			} while (ext!=null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		//pobranie klas, posiążających deklarację rozszerzeń

		String packageName="modules.ktm.autoclicker.declaration";
        String path = packageName.replace('.', '/');
        Enumeration<URL> resources;
		try {
			resources = classLoader.getResources(path);
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
        List<File> dirs = new ArrayList<File>();
        while (resources.hasMoreElements()) {
            URL resource = resources.nextElement();
            dirs.add(new File(resource.getFile()));
        }
        //znajdowanie wszystkich plików w folderze
        try {
	        for (File directory : dirs) {
	            File[] files=directory.listFiles();
	            if (files!=null)
		            for (File file : files) {
		            	if (!file.isDirectory()) {
		            		// Drops the last six characters of the file name, e.g. Click.class
		            		// becomes Click.
		            		String name=file.getName().substring(0,file.getName().length()-6);
		            		//dodawanie automatycznie wykrytych rozszerzeń na listę
		            		if (!extNames.contains(name) && !name.contains("$")) {
		            			extNames.add(name);
		            		}
		            	}
		            }
	        } }catch (AccessControlException e) {
	        	//przy zablokowanym dostępie automatyczne wykrywanie zostaje pominięte
        }
        ArrayList<Class<?>> classes=new ArrayList<Class<?>>(); 
        //ładowanie każdej klasy dekarującej rozszerzenie po nazwie
        while (!extNames.isEmpty()){
        	try {
				classes.add(Class.forName(packageName+"."+extNames.remove(0)));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
        }
        for (int i=0;i<classes.size();i++) {
        	try {
				// Each declaration class needs a public no-argument constructor; a failing one is
				// printed and left out of the list. Built-in modules are not put in moduleInfo, so
				// getModuleInfo and isUpdatable find nothing for them.
				Module extension=(Module) classes.get(i).newInstance();
				modules.add(extension);
				if (extension instanceof AbstractModule)
					((AbstractModule) extension).init(mainPanel, new File("./"));
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * Treats every entry of the directory as an extension folder; an unreadable or missing
	 * directory is silently ignored.
	 */
	public void initManagableModule(File extensionDir, boolean isForAllUsers) {
		if (extensionDir.exists() && extensionDir.canRead()) {
			File[] extensionFiles=extensionDir.listFiles();
			if (extensionFiles!=null) {
				for (int extno=0;extno<extensionFiles.length;extno++) {
					initExtension(extensionFiles[extno],isForAllUsers);
				}
				return;
			}
		}
	}
	
	/**
	 * Walks the folder tree depth-first and hands every plain file, the description file included,
	 * to JarLoading.addFile.
	 */
	private void initExtensionsJars(File rootDir) throws IOException {
		if (rootDir.isDirectory()) {
			File[] subfiles=rootDir.listFiles();
			for (int i=0;i<subfiles.length;i++) initExtensionsJars(subfiles[i]);
			return;
		}
		JarLoading.addFile(rootDir);
	}
	
	private void initExtension(File extensionFolder, boolean isAllUsers) {
		try {
			File descFile=new File(extensionFolder.getAbsolutePath()+File.separator+descriptionFileName);
			if (descFile.exists()) {
				// Reads the required Module element of description.xml; its fields
				// declarationClass, ver, name and usrName fill the ModuleInformation.
				FlagaXML extensionDescription=new XMLParser().czytaj(descFile).getSubflag("Module",true);
				
				// The extension's files go to JarLoading before the declaration class is looked up
				// by name below.
				initExtensionsJars(extensionFolder);
	
				ModuleInformation info=new ModuleInformation();
				info.setForAllUsers(isAllUsers);
				info.setDeclarationClass(extensionDescription.field("declarationClass"));
				info.setVersion(Version.parse(extensionDescription.field("ver")));
				info.setModuleName(extensionDescription.field("name"));
				info.setModuleUserName(extensionDescription.field("usrName"));
				FlagaXML descFlag=extensionDescription.getSubflag("desc", false);
				if (descFlag!=null) {
					String desc = descFlag.caption();
					if ((descFlag.field("html")!=null) && (descFlag.field("html").equals("true"))) {
						// With html="true", braces stand in for angle brackets, e.g. {b}x{/b}
						// becomes <b>x</b>.
						desc=desc.replace("{","<").replace("}", ">");
					}
					info.setDescription(desc);
				}
					
				// loading class
				Class<?>  extensionDeclaration=Class.forName(info.getDeclarationClass());
				Module module=(Module) extensionDeclaration.newInstance();
				modules.add(module);
				// Keyed by the name from description.xml, so a second extension with the same name
				// replaces the earlier info entry while both modules stay in the list.
				moduleInfo.put(info.getModuleName(), info);
				info.setModule(module);
				if (module instanceof AbstractModule) {
					((AbstractModule) module).init(mainPanel, extensionFolder);
				}
			} else { //jeśli plik nie istnieje, to należy usunąć rozszerzenie!
				// An entry without a description file, whether a plain file or a folder, is
				// deleted.
				FileDeleteElement.deleteFile(extensionFolder);
			}
		} catch (FileNotFoundException e) {
			//próba usunięcia folderu rozszerzenia, bez logowania błędu
			try {
				// A FileNotFoundException also removes the folder, and any failure while deleting
				// is ignored.
				FileDeleteElement.deleteFile(new File(extensionFolder.getAbsolutePath()));
			} catch (Exception e1) {
			}
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds the module folder from the module itself when it is an AbstractModule, otherwise from
	 * name and version under the shared or per-user modules location, deletes it and marks the
	 * info with status 2.
	 */
	public void uninstallModule(ModuleInformation moduleInfo, Window msgOwner) {
		if (moduleInfo==null) return;
		File extensionMainDir;
		if (moduleInfo.getModule() instanceof AbstractModule) {
			extensionMainDir=((AbstractModule) moduleInfo.getModule()).getModuleDir();
		} else {
			String dirName=getModuleDirName(moduleInfo.getModuleName(),moduleInfo.getVersion());
			if (moduleInfo.isForAllUsers()) {
				extensionMainDir=new File("modules"+File.separator+dirName);
			} else {
				extensionMainDir=UISettings.getSettingsFile(false, dirName, new String[]{"modules"});
			}
		}
		try {
			FileDeleteElement.deleteFile(extensionMainDir);
			moduleInfo.setStatus((byte) 2);
		} catch (SecurityException e) {
			// A SecurityException during deletion leaves the status unchanged and only informs the
			// user.
			JOptionPane.showConfirmDialog(msgOwner, "Can't uninstall extension: "+e.getLocalizedMessage());
		}
	}

	public int getModulesCount() {
		return modules.size();
	}
	
	public Module getModule(int i) {
		return modules.get(i);
	}
	
	/**
	 * Linear search matching by identity; returns null for modules that have no info entry, such
	 * as built-ins.
	 */
	public ModuleInformation getModuleInfo(int extensionNo) {
		Module ext=getModule(extensionNo);
		for (ModuleInformation info:moduleInfo.values()) {
			if (info.getModule()==ext) return info;
		}
		return null;
	}
	
	public ModuleInformation getModuleInfo(String extensionName) {
		return moduleInfo.get(extensionName);
	}
	
	/**
	 * Matches against the name the module reports, not the key used in moduleInfo; the first match
	 * in load order wins.
	 */
	public Module getModule(String extensionName) {
		for (int i=0;i<getModulesCount();i++) {
			if (getModule(i).getModuleName().equals(extensionName))
				return getModule(i);
		}
		return null;
	}


	/**
	 * Both collections are updated so that lookups by index and by name agree for the added
	 * module.
	 */
	public void addModule(ModuleInformation extInfo){
		modules.add(extInfo.getModule());
		moduleInfo.put(extInfo.getModuleName(), extInfo);
	}

	
	/**
	 * Pomocnicza metoda, generująca nazwę folderu na podstawie nazwy modułu i jego wersji.
	 * @param name nazwa modułu
	 * @param version wersja modułu
	 * @return nazwa podfolderu modułu
	 */	
	public String getModuleDirName(String name, Version version) {
		// The module name, an underscore, then the version rendered with '_' as its separator.
		return name+"_"+version.toString("_");
	}

	/**
	 * Metoda sprawdza, czy istnieje moduł o podanej nazwie, w aktualnej wersji i sprawdza wersję na podstawie danych z pliku XML
	 * @param moduleFlag flaga Module z pliku XML ze spisem modułów
	 * @return true, jeśli istnieje moduł o tej nazwie i aktualna wersja jest starsza niż ta z pliku XML
	 */
	public boolean isUpdatable(FlagaXML moduleFlag) {
		// True only when the module is installed with info, the server lists a compatible version,
		// and the installed version is older than it.
		String moduleName = moduleFlag.field("name");
		ModuleInformation moduleInfo = getModuleInfo(moduleName);
		if (moduleInfo != null) {
			FlagaXML versionFlag = getCompatibleVersion(moduleFlag.getSubFlags("Version"));
			if (versionFlag != null) {
			    Version serverVersion=Version.parse(versionFlag.field("ver"));
			    if (moduleInfo.getVersion().olderThan(serverVersion))
			    	return true;
			}
		}
		return false;
	}
	
	/**
	 * An error for one listed module is logged and the next is checked; a failure reading the list
	 * itself logs and returns false.
	 */
	public boolean anyModuleCanBeUpdated() {
		try {
			String currentExtensionsURL=null;
			if (mainPanel==null) { //bez panelu głównego używany jest domyślny serwer
				currentExtensionsURL="http://updates.example/build/modules/modules.xml";
			} else {
				currentExtensionsURL=mainPanel.getUISettings().getModulesServerURL();
			}
			Flaga mainFlag = new XMLParser().czytaj(new URL(currentExtensionsURL));
			List<FlagaXML> moduleFlagList=mainFlag.getSubflag("Modules",true).getSubFlags("Module");
			for (FlagaXML moduleFlag:moduleFlagList) {
				try {
					if (isUpdatable(moduleFlag)) return true;
				} catch (Throwable e) {
					Logging.error(e);
				}
			}
		} catch (Throwable e) {
			Logging.error(e);
		}
		return false;
	}
	
	/**
	 * Candidates are all collected before any is uninstalled, so the checks are not affected by
	 * the uninstalls that follow.
	 */
	public void updateAllUpdatableModules() {
		try {
			String currentExtensionsURL=null;
			if (mainPanel==null) { //bez panelu głównego używany jest domyślny serwer
				currentExtensionsURL="http://updates.example/build/modules/modules.xml";
			} else {
				currentExtensionsURL=mainPanel.getUISettings().getModulesServerURL();
			}
			Flaga mainFlag = new XMLParser().czytaj(new URL(currentExtensionsURL));
			List<FlagaXML> moduleFlagList=mainFlag.getSubflag("Modules",true).getSubFlags("Module");
			List<FlagaXML> updateables = new LinkedList<FlagaXML>();
			for (FlagaXML moduleFlag:moduleFlagList) {
				try {
					if (isUpdatable(moduleFlag)) updateables.add(moduleFlag);
				} catch (Throwable e) {
					Logging.error(e);
				}
			}
			while (!updateables.isEmpty()) {
				FlagaXML moduleFlag=updateables.remove(0);
				ModuleInformation moduleInfo = getModuleInfo(moduleFlag.field("name"));
			    // The old folder is removed before the download starts; the new info below takes
			    // name and all-users scope from the old entry.
			    uninstallModule(moduleInfo,mainPanel==null?null:mainPanel.getFrame());
			    FlagaXML versionFlag = getCompatibleVersion(moduleFlag.getSubFlags("Version"));
			    Version serverVersion=Version.parse(versionFlag.field("ver"));
				List<FlagaXML> otherFiles=versionFlag.getSubFlags("File");
				// Each File element gives a source URL and a destination; the arrays stay parallel
				// by index.
				String[] targets=new String[otherFiles.size()];
				URL[] urls=new URL[otherFiles.size()];
				URL srcURL=new URL(versionFlag.field("url"));
				for (int i=0;i<otherFiles.size();i++) {
				    targets[i]=otherFiles.get(i).field("dst");
					urls[i]=new URL(otherFiles.get(i).field("src"));
				}
				ModuleInformation targetExtInfo=new ModuleInformation();
				targetExtInfo.setModuleName(moduleInfo.getModuleName());
				// Status 3 marks the new info handed to the download panel together with this
				// manager.
				targetExtInfo.setStatus((byte) 3);
				targetExtInfo.setDescription(getModuleDescription(moduleFlag,versionFlag));
				//przekopiowanie wersji i tej nazwy z pliku z nazwami
			    targetExtInfo.setVersion(serverVersion);
			    targetExtInfo.setModuleUserName(moduleFlag.field("usrName"));
			    targetExtInfo.setForAllUsers(moduleInfo.isForAllUsers());
				new ModuleDownloadProgressPanel(mainPanel==null?null:mainPanel.getFrame())
					.downloadExtension(moduleInfo.getModuleName(),urls,targets,srcURL,null,this,targetExtInfo);
			}
		} catch (Throwable e) {
			Logging.error(e);
		}
	}
	
	/**
	 * Metoda zwraca flagę Version dla rozszerzenia odpowiedniego dla obecnie używanej
	 * wersji Lord´s UI. Jeśli lista plików ma atrybuty określające przedział wersji Lord´s UI,
	 * dla którk istnieje wersja rozszerzenia, to zostaje odnaleziona licząc od najnowszej wersji
	 * rozszerzenia. Jeśli istnieł wersja, dla której nie określono przedziału stosowania, to jest to
	 * ta wersja zwrócona.
	 * @return flaga Version, jeśli istnieje wersja pasująca, null, jeśli żadna nie pasuje
	 */
	public static FlagaXML getCompatibleVersion(List<FlagaXML> moduleVersions) {
		// Example with running version 2.0 and entries in order A since 1.0 until 1.5, B since
		// 1.5, C since 1.8: A fails because 2.0 is newer than 1.5, B is taken with newestFound
		// 1.5, then C is taken since 1.8 is newer. An entry with no lorduiVersionSince passes the
		// newest check and resets newestFound to null, and null is returned if nothing passes.
		Version newestFound=null;
		FlagaXML newestVersion=null;
		for (int verNo=0;verNo<moduleVersions.size();verNo++) {
			FlagaXML verFlag=moduleVersions.get(verNo);
			String versionToString=verFlag.field("lorduiVersionUntil"); //wersja najnowsza, dla której dany plik działa
		    String versionFromString=verFlag.field("lorduiVersionSince"); //wersja najstarsza, dla której dany plik działa
			Version vFrom = (versionFromString==null)?null:Version.parse(versionFromString);
			Version vTo = (versionToString==null)?null:Version.parse(versionToString);
			if (
					(vFrom==null
					|| !vFrom.newerThan(AutoclickerData.ClickerVersion)) //warunek podstawowy
					&& (newestFound==null //progowy szukający najnowszej
					|| vFrom==null
					|| vFrom.newerThan(newestFound))
					&& ( //dodatkowy sprawdzający, czy najnowsza wersja działa z aktualną
							vTo==null
							|| !AutoclickerData.ClickerVersion.newerThan(vTo))) {
				newestVersion=verFlag;
				newestFound=vFrom;
			}
		}
		return newestVersion; 
	}
	
	public static String getModuleDescription(FlagaXML moduleFlag) {
		FlagaXML versionFlag = getCompatibleVersion(moduleFlag.getSubFlags("Version"));
		return getModuleDescription(moduleFlag,versionFlag);
	}
	
	/**
	 * Reads the URL as UTF-8 and ends every line with '\n', a trailing one included; an
	 * IOException is logged and gives null.
	 */
	public static String getFileContent(String url) {
		try {
			InputStream stream=new URL(url).openConnection().getInputStream(); 
		    StringBuilder inputStringBuilder = new StringBuilder();
		    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
		    String line = bufferedReader.readLine();
		    while(line != null){
		        inputStringBuilder.append(line);
		        inputStringBuilder.append('\n');
		        line = bufferedReader.readLine();
		    }
		    bufferedReader.close();
		    return inputStringBuilder.toString();
		} catch (IOException e) {
			Logging.error(e);
			return null;
		}
	}
	/**
	 * Order of precedence: desc in the version entry, then descURL of the version, then descURL of
	 * the module, then the module's own desc element, with braces turned into angle brackets when
	 * html="true".
	 */
	public static String getModuleDescription(FlagaXML moduleFlag, FlagaXML versionFlag) {
		String description;
		if (versionFlag != null) {
			FlagaXML versionDesc=versionFlag.getSubflag("desc", false);
			if (versionDesc != null) {
				description = versionDesc.caption();
				if ((versionDesc.field("html")!=null) && (versionDesc.field("html").equals("true"))) {
					description=description.replace("{", "<").replace("}", ">");
				}
				return description;
			} else {
				String descURL=versionFlag.field("descURL");
				if (descURL != null) {
					return getFileContent(descURL);
				}
			}
		}
		String descURL=moduleFlag.field("descURL");
		if (descURL != null) {
			return getFileContent(descURL);
		}
		FlagaXML moduleDesc = moduleFlag.getSubflag("desc",true);
		description = moduleDesc.caption();
		if ((moduleDesc.field("html")!=null) && (moduleDesc.field("html").equals("true"))) {
			description=description.replace("{", "<").replace("}", ">");
		}
		
		return description;
	}

	
	/**
	 * Returns a new array holding only the AbstractModule instances, in load order.
	 */
	public AbstractModule[] getModules() {
		List<AbstractModule> abstractModules=new ArrayList<AbstractModule>();
		for (Module m:modules) {
			if (m instanceof AbstractModule) abstractModules.add((AbstractModule) m);
		}
		return abstractModules.toArray(new AbstractModule[]{});
	}

	
	//--- DataElement generation
	public DataElement createDataElement(String fullClassPath) {
		// The first module in load order that returns a non-null element wins.
		for (int i=0;i<modules.size();i++) {
			DataElement de=modules.get(i).createDataElement(fullClassPath);
			if (de!=null) return de;
		}
		return null;
	}
	
	public DataElement createDataElementBySimpleName(String className) {
		DataElement de=null;
		for (int i=0;i<modules.size();i++) {
			Module m=modules.get(i);
			if (m instanceof AbstractModule) {
				AbstractModule am=((AbstractModule)m);
				// Within one module the last data element class with a matching simple name wins;
				// the first module with any match returns.
				for (int j=0;j<m.getDataElementsCount();j++) {
					if (am.getDataElementClass(j).getSimpleName().equals(className))
						de= modules.get(i).createDataElement(j);
				}
			}
			if (de!=null) return de;
		}
		return null;
	}

}
