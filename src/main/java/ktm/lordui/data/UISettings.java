/*
 * Holds the user-interface preferences and persists them as one binary settings file in a per-user
 * folder, alongside static helpers that resolve paths inside that folder. The constructor fixes
 * the folder path and the default look and feel, `load` then overwrites fields from the file, and
 * `save` writes them back. Both methods walk the fields in one fixed order, and the load side
 * skips or defaults each field according to the file's stored version. A first run after a program
 * update also moves an older palette file into the palettes subfolder.
 */
package ktm.lordui.data;

import com.sun.java.swing.plaf.motif.MotifLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel;

import io.OpenByteBufferFile;
import io.SaveByteBufferFile;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.plaf.metal.MetalLookAndFeel;

import ktm.lordui.Logging;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.gui.style.LordUIGreenLookAndFeel;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.recorder.RecordingSettings;

import elteMex.Version;

/**
 * Most members are plain getters and setters over the fields below. The overridden ones implement
 * the engine-facing `LorduiEngineSettings` contract.
 */
public class UISettings implements LorduiEngineSettings {
    /**
     * Static but assigned only in the constructor, so the static path helpers need an instance to
     * have been created first; until then this is null.
     */
    private static String settingsFolder;
    private static final String settingsFileName = ".settings";
    public static final String PALETTE_DIR = "pallets";
    public static final String EXAMPLES_DIR = "examples";
    public static final boolean MOUSECURSORPOSFROMEXTERNALLIBRARY = false;
    public static final boolean USE_SYSTEM_SHORTCUTS = true;

    public static final String EXAMPLESSERVERURL = "http://updates.example/ktm/examples/list.xml";
    public static final String MODULES_SERVER = "http://updates.example/ktm/build/modules/modules.xml";


    private boolean mainWindowAlwaysOnTop = false;
    private boolean showIDevicesCurrentValues = true;
    private boolean colorCheckerOn = false;
    private boolean dataElementsPalletVisible = true;
    private boolean showBackgroundImage = false;
    /**
     * The default 0 equals HIGHLIGHT_CURRENT_ELEMENT_WHEN_PAUSED, while files older than 1.2.20
     * load as HIGHLIGHT_CURRENT_ELEMENT_ALWAYS.
     */
    private byte highlightCurrentElement = 0;
    public static final byte HIGHLIGHT_CURRENT_ELEMENT_NONE = 5;
    public static final byte HIGHLIGHT_CURRENT_ELEMENT_ALWAYS = 10;
    public static final byte HIGHLIGHT_CURRENT_ELEMENT_WHEN_PAUSED = 0;
    private boolean autoUpdateOn = true;
    private long lastUpdateCheck = 0;
    private Version currentVersionOnServer = null;
    /**
     * Version 0 makes any real program version count as newer, so a file without this field marks
     * the run as the first after an update.
     */
    private Version previousRunVersion = new Version(0);
    /**
     * Ordered most recent first and trimmed to 15 entries by `addLastUsedFile`.
     */
    private List<File> lastUsedFiles = new LinkedList<>();
    /**
     * Free-form extra settings; each value serialises itself after its key in `save` and is
     * rebuilt through `ConstantsTree` in `load`.
     */
    private Map<String, ClickerObjectInterface> otherValues;
    private boolean forceShowingDefualtPalletOnDisplay = false;
    private String lastTabShown = null;
    private boolean RECORD_MANAGER_SLEEPING_GAPS_CONSTANT = true;
    private String RECORD_MANAGER_SLEEPING_GAPS_VALUE = "500";
    private RecordingSettings.MouseMoveRecSett RECORD_MANAGER_MOUSE_MOVES = RecordingSettings.MouseMoveRecSett.DontRecordMouseMove;
    private RecordingSettings.MouseMoveRecSett RECORD_MANAGER_MOUSE_DRAGES = RecordingSettings.MouseMoveRecSett.DontRecordMouseMove;
    private boolean mouseCursorPosFromExternalLibrary = MOUSECURSORPOSFROMEXTERNALLIBRARY;
    private String examplesServerURL = EXAMPLESSERVERURL;
    private String modulesServerURL = MODULES_SERVER;
    /**
     * Kept as a class name rather than an instance so it can be written as a string;
     * `getLookAndFeel` instantiates it on demand.
     */
    private String lookAndFeel;


    private EngineSettings engineSettings;
    private boolean settingsLoadedFromFile;
    private boolean useSystemShortcuts;
    private LookAndFeel[] availableLookAndFeels;

    public UISettings(EngineSettings engineSettings) {
        try {
            // Resolves to the hidden folder .lordui under the user's home directory, for example
            // /home/u/.lordui on a Unix-like system.
            settingsFolder = System.getProperty("user.home") + System.getProperty("file.separator") + ".lordui";
        } catch (AccessControlException e) {
            // no access to system properties, settings folder stays unset
        }
        otherValues = new HashMap<>();
        this.engineSettings = engineSettings;
        settingsLoadedFromFile = false;
        useSystemShortcuts = USE_SYSTEM_SHORTCUTS;
        // `availableLookAndFeels` is still null here, so the call builds a new array instead of
        // returning a cached one, and index 0 becomes the default look and feel.
        availableLookAndFeels = getAvailableLookAndFeels();
        lookAndFeel = availableLookAndFeels[0].getClass().getName();
    }

    private static void addLookAndFeel(List<LookAndFeel> list, String classFullName) {
        try {
            // Optional look and feels are loaded by name so that a missing class on the current
            // JVM is skipped rather than failing the constructor.
            Class<? extends LookAndFeel> cl = (Class<? extends LookAndFeel>) Class.forName(classFullName);
            LookAndFeel addLaF = cl.newInstance();
            if (addLaF != null) {
                list.add(addLaF);
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
            // silently try to load next one
        }
    }

    public LookAndFeel[] getAvailableLookAndFeels() {
        // After the constructor has stored the array, every later call returns that same cached
        // array.
        if (availableLookAndFeels != null) {
            return availableLookAndFeels;
        }
        List<LookAndFeel> items = new ArrayList<>();
        // Nimbus and Windows are tried first, so the first one that loads becomes entry 0 and the
        // default. If neither loads, the green look and feel is entry 0.
        addLookAndFeel(items, "javax.swing.plaf.nimbus.NimbusLookAndFeel");
        addLookAndFeel(items, "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        items.add(new LordUIGreenLookAndFeel());
        items.add(new MetalLookAndFeel());
        items.add(new WindowsClassicLookAndFeel());
        items.add(new MotifLookAndFeel());
        return items.toArray(new LookAndFeel[items.size()]);
    }

    public Class<? extends LookAndFeel> getDefaultLookAndFeelClass() {
        // Relies on the constructor having filled `availableLookAndFeels`, which always has at
        // least the four look and feels added directly.
        return (Class<? extends LookAndFeel>) availableLookAndFeels[0].getClass();
    }

    public void setOtherSetting(String key, ClickerObject val) {
        otherValues.put(key, val);
    }

    public ClickerObject getOtherSetting(String key) {
        // Returns null when the key was never set or loaded.
        return (ClickerObject) otherValues.get(key);
    }


    public static File getSettingsFile(String fileName) {
        // Builds the path only and does not check whether the folder or file exists.
        return new File(settingsFolder + System.getProperty("file.separator") + fileName);
    }

    /**
     * @param toSave   if true, prepare to save to file (if folders doesnt exist they are created, if file doesnt exist it maight be created)
     * @param fileName name of the file to aquire from settings direcoty
     * @return File handler that respects params, or null if not aquired
     */
    public static File getSettingsFile(boolean toSave, String fileName) {
        return getSettingsFile(toSave, fileName, null);
    }

    /**
     * @param toSave   if true, prepare to save to file (if folders doesnt exist they are created, if file doesnt exist it maight be created)
     * @param fileName name of the file to aquire
     * @param dirPath  path of directory to look for file. Can be null
     * @return File handler that respects params, or null if not aquired
     */
    public static File getSettingsFile(boolean toSave, String fileName, String... dirPath) {
        // When saving, each missing folder level is created with `mkdir` and the method gives up
        // with null if it still is not a directory. When reading, nothing is created.
        File dir = new File(settingsFolder);
        // create folder if needed
        if (toSave && !dir.exists()) {
            dir.mkdir();
        }
        if (toSave && (!dir.exists() || !dir.isDirectory())) {
            return null;
        }
        String curPath = settingsFolder;
        if (dirPath != null) {
            // Each entry goes one level deeper; for example, `{"pallets"}` with file "Custom"
            // resolves to settingsFolder/pallets/Custom.
            for (int i = 0; i < dirPath.length; i++) {
                curPath += System.getProperty("file.separator") + dirPath[i];
                dir = new File(curPath);
                if (toSave && !dir.exists()) {
                    dir.mkdir();
                }
                if (toSave && (!dir.exists() || !dir.isDirectory())) {
                    return null;
                }
            }
        }
        // On the read path, a missing folder at any level ends here with null.
        if (!dir.exists() || !dir.isDirectory()) {
            return null;
        }
        File settingsFile = new File(curPath + System.getProperty("file.separator") + fileName);
        // A save handle is returned even if the file does not exist yet. A read handle is returned
        // only for an existing file.
        if (toSave || settingsFile.exists()) {
            return settingsFile;
        }
        return null;
    }

    /**
     * @return true if file with settings was already stored, false if it wasn't, so this is first run or use of lordui
     */
    public static boolean settingsStored() {
        // The read-mode lookup already returns null for a missing file, so the `exists` check only
        // guards against the file vanishing in between.
        File f = getSettingsFile(false, settingsFileName);
        if (f != null && f.exists()) {
            return true;
        }
        return false;
    }

    public static boolean clearSettingsFiles() {
        File f = getSettingsFile(false, settingsFileName);
        if (f == null) {
            return false;
        }
        // Returns false both when there is no settings file and when deletion fails.
        return f.delete();
    }

    public boolean save() throws IOException {
        // Nothing is written unless the engine settings allow persisting to a file; the caller
        // sees false in that case.
        if (!engineSettings.isSaveSettingsToFile()) {
            return false;
        }
        File file = getSettingsFile(true, settingsFileName);
        if (file == null) {
            return false;
        }
        SaveByteBufferFile sbb = new SaveByteBufferFile();
        sbb.init(file);
        // The field order from here to the end is the file format. `load` reads the same sequence,
        // so adding or moving a field needs a matching version-gated read there.
        AutoclickerData.fileVersion.saveByteBuffer(sbb);
        sbb.saveBool(mainWindowAlwaysOnTop);
        sbb.saveBool(showIDevicesCurrentValues);
        // The count comes first so the reader knows how many path strings follow.
        sbb.saveInt(lastUsedFiles.size());
        for (int i = 0; i < lastUsedFiles.size(); i++) {
            sbb.saveString(lastUsedFiles.get(i).getAbsolutePath());
        }
        Set<String> keys = otherValues.keySet();
        sbb.saveInt(keys.size());
        // Each entry is written as key, then the value's own serialised form, which `load` reads
        // back through `ConstantsTree.createConstant`.
        for (String s : keys) {
            sbb.saveString(s);
            otherValues.get(s).save(sbb);
        }
        sbb.saveBool(colorCheckerOn);
        sbb.saveBool(dataElementsPalletVisible);
        sbb.saveBool(autoUpdateOn);
        sbb.saveLong(lastUpdateCheck);
        // A presence flag precedes the optional version, so null round-trips as false with no
        // payload.
        sbb.saveBool(currentVersionOnServer != null);
        if (currentVersionOnServer != null) {
            currentVersionOnServer.saveByteBuffer(sbb);
        }
        sbb.saveByte(highlightCurrentElement);
        sbb.saveBool(showBackgroundImage);
        // Stores the running program version, which the next `load` reads back as
        // `previousRunVersion` to detect an update.
        AutoclickerData.ClickerVersion.saveByteBuffer(sbb);
        sbb.saveBool(forceShowingDefualtPalletOnDisplay);
        // A presence flag followed by the string only when a tab is set; `load` reads it the same
        // way.
        sbb.saveBool(lastTabShown != null);
        if (lastTabShown != null) {
            sbb.saveString(lastTabShown);
        }
        sbb.saveBool(RECORD_MANAGER_SLEEPING_GAPS_CONSTANT);
        sbb.saveString(RECORD_MANAGER_SLEEPING_GAPS_VALUE);
        // Enums are stored by their byte ID and rebuilt with `getFromID` on load.
        sbb.saveByte(RECORD_MANAGER_MOUSE_MOVES.getID());
        sbb.saveByte(RECORD_MANAGER_MOUSE_DRAGES.getID());
        sbb.saveBool(mouseCursorPosFromExternalLibrary);
        sbb.saveString(examplesServerURL);
        sbb.saveBool(useSystemShortcuts);
        sbb.saveString(modulesServerURL);
        // Written last; `load` reads it only for files at 1.2.54 or newer.
        sbb.saveString(lookAndFeel);
        sbb.close();
        return true;
    }

    public void load(Window msgOwner) throws IOException {
        final File file = getSettingsFile(false, settingsFileName);
        // With no readable file the fields keep their constructor defaults and
        // `settingsLoadedFromFile` stays false.
        if (file != null && file.exists() && file.canRead()) {
            OpenByteBufferFile obbFile = new OpenByteBufferFile();
            obbFile.init(file);
            // Header reading must come first. It validates the marker and container version before
            // the wrapped stream yields the settings file version `v` that gates every field
            // below.
            obbFile.readKontrola("wersja");
            obbFile.readVersion(obbFile, 3);
            OpenByteBufferLordui obb = new OpenByteBufferLordui(obbFile, null);
            Version v = obb.fileVersion();
            // A file written by a newer program is not parsed at all: the user gets a dialog, and
            // every field keeps its current value.
            if (AutoclickerData.fileVersion.olderThan(v)) {
                JOptionPane.showMessageDialog(msgOwner, LangSupportEngine.oldConfigFile());
                return;
            }
            // Files older than 1.2.47 begin with a flag that can only switch file saving on, never
            // off; `save` no longer writes it.
            if (v.olderThan(1, 2, 47)) {
                if (obb.readBool()) { // save settings to file
                    engineSettings.setSaveSettingsToFile(true);
                }
            }
            mainWindowAlwaysOnTop = obb.readBool();
            if (!v.olderThan(1, 0, 1)) { // added in version 1.0.1
                showIDevicesCurrentValues = obb.readBool();
            }
            if (!v.olderThan(1, 0, 2)) { // added in version 1.0.2
                int n = obb.readInt();
                lastUsedFiles.clear();
                for (int i = 0; i < n; i++) {
                    lastUsedFiles.add(new File(obb.readString()));
                }
            }
            // Cleared before the version check, so a file older than 1.0.3 leaves no extra
            // settings.
            otherValues.clear();
            if (!v.olderThan(1, 0, 3)) { // added in version 1.0.3
                int n = obb.readInt();
                for (int i = 0; i < n; i++) {
                    String key = obb.readString();
                    // `createConstant` reads the type information from the stream and returns an
                    // empty object, which `load` then fills from the following bytes.
                    ClickerObjectInterface co = ConstantsTree.createConstant(obb);
                    co.load(obb);
                    otherValues.put(key, co);
                }
            }
            // Files from 1.0.4 up to before 1.2.46 carry one obsolete flag that must be consumed
            // to keep the reads aligned.
            if (v.olderThan(1, 2, 46)) { // added in version 1.0.4, dropped in 1.2.46
                if (!v.olderThan(1, 0, 4)) {
                    obb.readBool(); // obsolete value, skipped
                }
            }
            if (!v.olderThan(1, 0, 5)) { // added in version 1.0.5
                colorCheckerOn = obb.readBool();
            } else {
                colorCheckerOn = false;
            }
            if (!v.olderThan(1, 0, 5)) { // added in version 1.0.5
                dataElementsPalletVisible = obb.readBool();
            } else {
                dataElementsPalletVisible = true;
            }
            if (!v.olderThan(1, 2, 16)) { // added in version 1.2.16
                autoUpdateOn = obb.readBool();
                lastUpdateCheck = obb.readLong();
                if (obb.readBool()) {
                    currentVersionOnServer = Version.openByteBuffer(obb);
                } else {
                    currentVersionOnServer = null;
                }
            }
            if (!v.olderThan(1, 2, 20)) { // added in version 1.2.20
                highlightCurrentElement = obb.readByte();
            } else {
                highlightCurrentElement = HIGHLIGHT_CURRENT_ELEMENT_ALWAYS;
            }
            if (!v.olderThan(1, 2, 21)) { // added in version 1.2.21
                showBackgroundImage = obb.readBool();
            } else {
                showBackgroundImage = false;
            }
            if (v.olderThan(1, 2, 25)) {
                previousRunVersion = new Version(0);
            } else {
                previousRunVersion = Version.openByteBuffer(obb);
            }
            // True when the program that wrote the file is older than the one running now. The
            // migration step after `close()` uses this flag.
            firstRunAfterUpdate = previousRunVersion.olderThan(AutoclickerData.ClickerVersion);
            if (v.olderThan(1, 2, 26)) {
                forceShowingDefualtPalletOnDisplay = false;
            } else {
                forceShowingDefualtPalletOnDisplay = obb.readBool();
            }
            if (v.olderThan(1, 2, 32)) {
                lastTabShown = null;
            } else {
                // When the presence flag is false the current value of `lastTabShown` is kept.
                if (obb.readBool()) {
                    lastTabShown = obb.readString();
                }
            }
            // The four recorder fields were added together, so they are read as one block or not
            // at all.
            if (!v.olderThan(1, 2, 40)) {
                RECORD_MANAGER_SLEEPING_GAPS_CONSTANT = obb.readBool();
                RECORD_MANAGER_SLEEPING_GAPS_VALUE = obb.readString();
                RECORD_MANAGER_MOUSE_MOVES = RecordingSettings.MouseMoveRecSett.getFromID(obb.readByte());
                RECORD_MANAGER_MOUSE_DRAGES = RecordingSettings.MouseMoveRecSett.getFromID(obb.readByte());
            }
            if (!v.olderThan(1, 2, 43)) {
                mouseCursorPosFromExternalLibrary = obb.readBool();
                examplesServerURL = obb.readString();
            }
            if (v.olderThan(1, 2, 48)) {
                useSystemShortcuts = true;
            } else {
                useSystemShortcuts = obb.readBool();
            }
            if (v.olderThan(1, 2, 53)) {
                modulesServerURL = MODULES_SERVER;
            } else {
                modulesServerURL = obb.readString();
            }
            if (v.olderThan(1, 2, 54)) {
                // Files older than 1.2.54 get the green look and feel, not the first entry of the
                // available list.
                lookAndFeel = LordUIGreenLookAndFeel.class.getName();
            } else {
                lookAndFeel = obb.readString();
            }
            obb.close();
            // After an update the default palette is forced to show. A legacy "curpal" file in the
            // settings folder is also moved to pallets/Custom, and only when that target does not
            // already exist.
            if (firstRunAfterUpdate) { // after new build of Autoclicker
                forceShowingDefualtPalletOnDisplay = true;
                // move loaded pallet to pallets folder
                File oldPallet = getSettingsFile(false, "curpal");
                if (oldPallet != null && oldPallet.exists()) {
                    // Save mode creates the pallets folder if needed, so `renameTo` has a
                    // destination directory.
                    File targetFile = getSettingsFile(true, "Custom", new String[]{PALETTE_DIR});
                    if (targetFile != null) {
                        if (!targetFile.exists()) {
                            oldPallet.renameTo(targetFile);
                        }
                    }
                }
            }
            // Set only after the whole file has been read, so an `IOException` thrown earlier
            // leaves it false.
            settingsLoadedFromFile = true;
        }
    }

    public boolean isSettingsLoadedFromFile() {
        return settingsLoadedFromFile;
    }

    public boolean isAutoUpdateOn() {
        return autoUpdateOn;
    }

    public void setAutoUpdateOn(boolean autoUpdateOn) {
        this.autoUpdateOn = autoUpdateOn;
    }

    public long getLastUpdateCheck() {
        return lastUpdateCheck;
    }

    public void updateChecked() {
        // Stamps the check with wall-clock milliseconds, the same unit `save` persists with
        // `saveLong`.
        lastUpdateCheck = System.currentTimeMillis();
    }

    public void setMainWindowAlwaysOnTop(boolean mainWindowAlwaysOnTop) {
        this.mainWindowAlwaysOnTop = mainWindowAlwaysOnTop;
    }

    public boolean isMainWindowAlwaysOnTop() {
        return mainWindowAlwaysOnTop;
    }

    public boolean isShowIDevicesCurrentValues() {
        return showIDevicesCurrentValues;
    }

    public int getLastUsedFilesCount() {
        return lastUsedFiles.size();
    }

    public File getLastUsedFile(int index) {
        return lastUsedFiles.get(index);
    }

    public void addLastUsedFile(File file) {
        // Matching compares absolute forms, so "a.txt" and its full path count as the same file. A
        // match is moved to the front without growing the list.
        for (int i = 0; i < lastUsedFiles.size(); i++) {
            if (lastUsedFiles.get(i).getAbsoluteFile().equals(file.getAbsoluteFile())) {
                lastUsedFiles.remove(i);
                lastUsedFiles.add(0, file);
                return;
            }
        }
        // A new file is inserted at the front. With 15 entries already present, the size reaches
        // 16 and the oldest entry is dropped.
        lastUsedFiles.add(0, file);
        while (lastUsedFiles.size() > 15) {
            lastUsedFiles.remove(lastUsedFiles.size() - 1);
        }
    }

    public void setShowIDevicesCurrentValues(boolean showIDevicesCurrentValues) {
        this.showIDevicesCurrentValues = showIDevicesCurrentValues;
    }

    public boolean isColorCheckerOn() {
        return colorCheckerOn;
    }

    public void setColorChecker(boolean on) {
        colorCheckerOn = on;
    }


    public void setShowElementsPallet(boolean selected) {
        dataElementsPalletVisible = selected;
    }

    public boolean isDataElementsPalletVisible() {
        return dataElementsPalletVisible;
    }


    public Version getCurrentVersionOnServer() {
        return currentVersionOnServer;
    }

    public void setCurrentVersionOnServer(Version currentVersionOnServer) {
        this.currentVersionOnServer = currentVersionOnServer;
    }

    public byte getHighlightCurrentElement() {
        return highlightCurrentElement;
    }

    public void setHighlightCurrentElement(byte highlightCurrentElement) {
        this.highlightCurrentElement = highlightCurrentElement;
    }

    public boolean isShowBackgroundImage() {
        return showBackgroundImage;
    }

    public void setShowBackgroundImage(boolean showBackgroundImage) {
        this.showBackgroundImage = showBackgroundImage;
    }

    private boolean firstRunAfterUpdate = false;

    public boolean isFirstRunAfterUpdate() {
        return firstRunAfterUpdate;
    }

    public boolean isForceShowingDefualtPalletOnDisplay() {
        return forceShowingDefualtPalletOnDisplay;
    }

    public void setForceShowingDefualtPalletOnDisplay(boolean forceShowingDefualtPalletOnDisplay) {
        this.forceShowingDefualtPalletOnDisplay = forceShowingDefualtPalletOnDisplay;
    }

    public String getLastTabShown() {
        return lastTabShown;
    }

    public void setLastTabShown(String lastTabShown) {
        this.lastTabShown = lastTabShown;
    }

    public void setRECORD_MANAGER_MOUSE_DRAGES(RecordingSettings.MouseMoveRecSett rECORD_MANAGER_MOUSE_DRAGES) {
        RECORD_MANAGER_MOUSE_DRAGES = rECORD_MANAGER_MOUSE_DRAGES;
    }

    public void setRECORD_MANAGER_MOUSE_MOVES(RecordingSettings.MouseMoveRecSett rECORD_MANAGER_MOUSE_MOVES) {
        RECORD_MANAGER_MOUSE_MOVES = rECORD_MANAGER_MOUSE_MOVES;
    }


    public void setRECORD_MANAGER_SLEEPING_GAPS_CONSTANT(boolean rECORD_MANAGER_SLEEPING_GAPS_CONSTANT) {
        RECORD_MANAGER_SLEEPING_GAPS_CONSTANT = rECORD_MANAGER_SLEEPING_GAPS_CONSTANT;
    }

    public void setRECORD_MANAGER_SLEEPING_GAPS_VALUE(String rECORD_MANAGER_SLEEPING_GAPS_VALUE) {
        RECORD_MANAGER_SLEEPING_GAPS_VALUE = rECORD_MANAGER_SLEEPING_GAPS_VALUE;
    }

    public RecordingSettings.MouseMoveRecSett getRECORD_MANAGER_MOUSE_DRAGES() {
        return RECORD_MANAGER_MOUSE_DRAGES;
    }

    public RecordingSettings.MouseMoveRecSett getRECORD_MANAGER_MOUSE_MOVES() {
        return RECORD_MANAGER_MOUSE_MOVES;
    }

    public String getRECORD_MANAGER_SLEEPING_GAPS_VALUE() {
        return RECORD_MANAGER_SLEEPING_GAPS_VALUE;
    }

    public boolean isRECORD_MANAGER_SLEEPING_GAPS_CONSTANT() {
        return RECORD_MANAGER_SLEEPING_GAPS_CONSTANT;
    }

    @Override
    public boolean isMouseCursorPosFromExternalLibrary() {
        return mouseCursorPosFromExternalLibrary;
    }

    public void setMouseCursorPosFromExternalLibrary(boolean mouseCursorPosFromExternalLibrary) {
        this.mouseCursorPosFromExternalLibrary = mouseCursorPosFromExternalLibrary;
    }

    public String getExamplesServerURL() {
        return examplesServerURL;
    }

    public void setExamplesServerURL(String examplesServerURL) {
        this.examplesServerURL = examplesServerURL;
    }

    public String getModulesServerURL() {
        return modulesServerURL;
    }

    public void setModulesServerURL(String modulesServerURL) {
        this.modulesServerURL = modulesServerURL;
    }

    @Override
    public void setSystemShortcuts(boolean useScrollLockAndPauseButton) {
        useSystemShortcuts = useScrollLockAndPauseButton;
    }

    @Override
    public boolean isSystemShortcuts() {
        return useSystemShortcuts;
    }

    public void setLookAndFeel(LookAndFeel lookAndFeel) {
        // Only the class name is kept, so whatever state the passed instance holds is lost;
        // `getLookAndFeel` returns a new instance.
        this.lookAndFeel = lookAndFeel.getClass().getName();
    }

    public LookAndFeel getLookAndFeel() {
        Class<?> clazz;
        try {
            // A class name from an older or foreign settings file may not exist on this JVM, in
            // which case it falls back to the default class.
            clazz = Class.forName(lookAndFeel);
        } catch (ClassNotFoundException e) {
            Logging.error(e);
            clazz = getDefaultLookAndFeelClass();
        }
        LookAndFeel laf = null;
        try {
            // Any failure to instantiate, including errors from the look-and-feel constructor,
            // falls back to a new instance of the default class.
            laf = (LookAndFeel) clazz.newInstance();
        } catch (Throwable e) {
            try {
                laf = (LookAndFeel) getDefaultLookAndFeelClass().newInstance();
            } catch (InstantiationException | IllegalAccessException e1) {
                Logging.error(e);
            }
        }
        // Null only when even the default class cannot be instantiated; that failure is logged.
        return laf;
    }
}
