/*
 * Holds the whole state of an autoclicker project: the procedure tree, the constants tree,
 * shortcuts, native elements, image operations, the player manager, extension modules and the stop
 * listeners. The constructor builds every subsystem with a reference back to this object, so they
 * reach one another through its getters. The public open overloads check the "wersja" header, wrap
 * the buffer in OpenByteBufferLordui and set the collision policy. The private open then reads
 * procedures, constants, shortcuts and custom objects in a fixed order, and save writes them in
 * that same order. debug walks procedures, expressions and required native elements and gathers
 * DebugMessage entries.
 */
package ktm.lordui.data;

import io.OpenByteBuffer;
import io.OpenByteBufferFile;
import io.OpenByteBufferFromByteArray;

import java.awt.Component;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import ktm.lordui.Logging;
import ktm.lordui.data.Operations.DataElementOperation;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.image.ScreenShotElement;
import ktm.lordui.data.debug.DebugDeclaration;
import ktm.lordui.data.debug.DebugDeclarationType;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.shortcuts.Shortcuts;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.exceptions.AutoclickerParsingException;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.module.Module;
import ktm.lordui.module.ModuleManagerInterface;
import ktm.lordui.nativeOperations.compatibility.CompatibilityResult;
import ktm.lordui.nativeOperations.compatibility.NativeElementsManager;
import ktm.lordui.player.LorduiStopListener;
import ktm.lordui.player.PlayerManager;

import elteMex.Version;

/**
 * Klasa przechowująca całe dane programu autoclicker!
 *
 */
public class AutoclickerData {

    /**
     * Version written by save. The private open shows a dialog and loads nothing when a file
     * carries a newer version than this.
     */
    public static final Version fileVersion = new Version(1,2,61);
    public static final Version ClickerVersion = new Version(4,0,6);
    /**
     * Static and mutable, so it is shared by every instance; isDebugMode reads it.
     */
    public static boolean debugMode = false;
    
    
    public static boolean isDebugMode() {
        return debugMode;
    }
    
    public static final boolean showRecrodButton = true;
    public static final boolean sortProcedures = true;
    public static boolean XML_ElementsCopyBuffer = true;
    public static final boolean function_definition = true; 
    /**
     * Always returns false, whatever debugMode holds, because the constant left operand
     * short-circuits the conjunction.
     */
    public static boolean logPlayerManager() {return false && isDebugMode();}
    
    private LorduiProcedures procedures;
    private ConstantsTree constants;
    private boolean stopPlayerWhenPlaylistIsEmpty;// czy zatrzymac wykonywanie playera, kiedy przestana byc wykonywane zadne procedury
    private ModuleManagerInterface modules;

    /**
     * Konstruktor klasy
     * @param stopPlayerWhenPlaylistIsEmpty - patrz stopPlayerWhenPlaylistIsEmpty
     * @param mainPanel - interface obslugujacy bezposrednie operacje z interfejsem graficznym programu
     * @param engineSettings - opcje silnika; w przypadku null zostaja utworzone nowe, niezapisywane do pliku
     */
    public AutoclickerData(boolean stopPlayerWhenPlaylistIsEmpty, MainPanelLorduiInterface mainPanel, EngineSettings engineSettings){
        this.stopPlayerWhenPlaylistIsEmpty = stopPlayerWhenPlaylistIsEmpty;
        this.mainPanel = mainPanel;
        this.engineSettings = engineSettings;
        lorduiStopListener = new ArrayList<>();
        
        // With no settings given, they are loaded using the panel's message owner, or null when
        // there is no panel. They are then marked not to be written back.
        if (engineSettings == null) {
            this.engineSettings = new EngineSettings();
            this.engineSettings.load(mainPanel == null ? null:mainPanel.getMessageOwner());
            this.engineSettings.setSaveSettingsToFile(false);
        }
        
        // Registers this instance with Logging before any subsystem is constructed.
        Logging.setLorduiData(this);
        
        shortcuts = new Shortcuts(this);
        imageOperations = new ImageOperations();
        procedures = new LorduiProcedures(this);
        constants = new ConstantsTree(this);
        nativeElements = new NativeElementsManager(this);
        playerManager = new PlayerManager(this);
        
        // Without a main panel, modules stays null, so getModulesCount, getModule and
        // createDataElementFromExtension need a panel-backed instance.
        if (mainPanel != null) modules = mainPanel.createExtensionManager();
        // Memory built over the current procedure and constant trees, with the other two arguments
        // null.
        constantMemory = new Memory(null, procedures, constants, null);
    }
    
    private Memory constantMemory;
    public Memory getConstantMemory() {
        return constantMemory;
    }
    
    /**
     * Stop listeners. addStopListener keeps their names unique.
     */
    private List<LorduiStopListener> lorduiStopListener;

    /**
     * Dodaje obiekt nasłuchujący na zatrzymanie konkretnego lub wszysktich procedur. Wcześniej dodany obiekt nasłuchujący
     * o tej samej nazwie zostaje usunięty.
     * @param listener obiekt reprezentujący element nasłuchujący na zdarzenie zatrzymania wykonywania procedur
     */
    public void addStopListener(LorduiStopListener listener) {// brak mozliwosci dodawania drugiego obiektu nasluchujacego na ta sama nazwe
        // Dropping any listener with the same name first ensures at most one listener per name.
        removeStopListener(listener.getName());
        lorduiStopListener.add(listener);
    }
    
    /**
     * Usuwa nasłuchującego na zatrzymanie odtwarzacza o podaniej nazwie, jeśli istnieje
     * @param listenerName nazwa nasłuchującego (nie od odtwarzacza, a unikalnego konkretnego) 
     */
    public void removeStopListener(String listenerName) {
        // Iterates backwards so that removing index i does not shift an unvisited element into it.
        for (int i = lorduiStopListener.size() - 1; i >= 0; --i) {
            if (lorduiStopListener.get(i).getName().equals(listenerName)) {
                lorduiStopListener.remove(i);
            }
        }
    }
    
    /**
     * Metoda wołana przy zatrzymywaniu się procedur oraz konkretnego odtwarzacza. W przypadku zatrzymania wszystkich
     * procedur obejmuje ona każdego playera - nazwa playera wtedy musi być równa null.
     * @param exitingLordui czy kończymy wykonywanie Lorduia
     * @param playerName jeśli zakończymy wszystkie procedury to nazwa playera null, w przeciwnym razie nazwa playera, dla którego proceudury zostały zatrzymane
     */
    public void stoppedPlayerProcedures(boolean exitingLordui, String playerName) {
        for (int i = lorduiStopListener.size() - 1; i >= 0; --i) { // od końca, aby usuwanie nie przesuwalo nieodwiedzonych indeksow
            LorduiStopListener listener = lorduiStopListener.get(i);
            // A null playerName matches every listener. Otherwise only listeners bound to that
            // player are notified.
            if (playerName == null || listener.getPlayerName().equals(playerName)) {
                // A run-once listener is removed before it is called. If its callback re-adds a
                // listener under the same name, the new one is appended above index i. The
                // downward loop never revisits it, so it survives this pass.
                if (listener.runOnce()) {
                    lorduiStopListener.remove(i);
                }
                
                listener.stoppedAllProcedures(exitingLordui);

            }
        }
    }
    
    
    private EngineSettings engineSettings;
    /**
     * Zwraca obiekt EngineSettings przechowywany wewnątrz danych Lorduiego.
     * @return obiekt opcji dla Lorduiego
     */
    public EngineSettings getEngineSettings() {
        return engineSettings;
    }
    
    
    /**
     * Czyszczenie całych danych autoclick-a
     */
    public void clear(){
        // Players are stopped with false (not exiting) before constants, procedures and shortcuts
        // are emptied. The panel is then told the project has no unsaved changes.
        getPlayerManager().stopRunning(false);
        constants.clear();
        procedures.clear();
        shortcuts.removeAllShortcuts();
        if (mainPanel != null) mainPanel.setProjectChangedToFalse();
    }
    
    private Shortcuts shortcuts;

    private PlayerManager playerManager;
    private NativeElementsManager nativeElements;
    private MainPanelLorduiInterface mainPanel;
    
    public ImageOperations getImageOperations() {
         return imageOperations;
    }
    
    private ImageOperations imageOperations;
    
    public NativeElementsManager getNativeElements(){
        return nativeElements;
    }
    
    public void closingAutoClicker(){
        // Native elements are notified first, then the players stop with exiting set to true,
        // which stop listeners receive.
        getNativeElements().onClosingLordui();
        playerManager.stopRunning(true);
    }
    /**
     * 
     * @return czy zatrzymac wykonywanie, gdy nie beda wykonywane zadne procedury
     */
    public boolean stopPlayerWhenPlaylistIsEmpty() {
        return stopPlayerWhenPlaylistIsEmpty;
    }
    
  
    
    public OpenByteBufferLordui open(InputStream openStream, Component messageOwner) throws IOException{
        // A null collision policy leaves each procedure name clash to a dialog inside the private
        // open.
        return open(openStream,null,messageOwner);
    }
    
    /**
     * Otwiera zapisany plik do postaci klasy parsujacej
     * @param openStream strumien z danymi zapisanego pliku
     */
    public OpenByteBufferLordui open(InputStream openStream, Boolean overwriteOnCollisions, Component messageOwner) throws IOException{
        // The whole stream is read into memory by growing the array one chunk at a time. For 2500
        // bytes the reads return 1024, 1024 and 452, giving arrays of 1024, 2048 and 2500 bytes.
        // The loop ends when read returns -1.
        BufferedInputStream bis = new BufferedInputStream(openStream);
        byte[] data = new byte[1024];
        byte[] inData = new byte[0];
        int n = -1;
        while((n = bis.read(data)) >= 0){
            byte[] tmp = new byte[inData.length + n];
            for (int i = 0;i<inData.length;i++) tmp[i] = inData[i];
            for (int i = 0;i<n;i++) tmp[inData.length+i] = data[i];
            inData = tmp;
        }
        OpenByteBuffer obb = new OpenByteBufferFromByteArray(inData, 2);
        
        String str;
        str = obb.readString();
        // Anything other than the "wersja" header aborts with an IOException that quotes the
        // string actually read.
        if("wersja".compareTo(str) != 0)throw new IOException("Wrong format: " + str);
        
        ((OpenByteBufferFromByteArray)obb).readVersion(obb,3);
        
        OpenByteBufferLordui obbLui = new OpenByteBufferLordui(obb, this);
        
        // Boolean used as three states: true overwrites every clash, false keeps every existing
        // item, and null asks per clash.
        if (overwriteOnCollisions != null) {
            // w innych przypadkach decyzja zapada wewnatrz procedury open
            if (overwriteOnCollisions) {
                obbLui.setOverwriteAllConstants();
                obbLui.setOverwriteAllProcedures();
            } else {
                obbLui.setSkipRedundantConstants();
                obbLui.setSkipRedundantProcedures();
            }
        }
        
        open(obbLui, messageOwner);
        return obbLui;
    }
    
    /**
     *
     * Otwiera zapisany plik do postaci klasy parsujacej
     *
     * @param selectedFile plik do otwarcia
     */
    public OpenByteBufferLordui open(File selectedFile, Component messageOwner) throws IOException {
        return open(selectedFile, null,messageOwner);
    }
    
    /**
     * Otwiera zapisany plik do postaci klasy parsujacej
     *
     * @param selectedFile plik do otwarcia
     */
    public OpenByteBufferLordui open(File selectedFile, Boolean overwriteOnCollisions,Component messageOwner) throws IOException {
        // Reads directly from the file with the same header check. Here the exception message does
        // not include the string that was read.
        OpenByteBuffer obb = new OpenByteBufferFile();
        ((OpenByteBufferFile) obb).init(selectedFile);
        if ("wersja".compareTo(obb.readString()) != 0) {
            throw new IOException("Wrong format");
        }
        ((OpenByteBufferFile)obb).readVersion(obb,3);
        
        OpenByteBufferLordui obbLui = new OpenByteBufferLordui(obb, this);
        
        if (overwriteOnCollisions != null) {
            // w innych przypadkach decyzja zapada wewnatrz procedury open
            if (overwriteOnCollisions) {
                obbLui.setOverwriteAllConstants();
                obbLui.setOverwriteAllProcedures();
            } else {
                obbLui.setSkipRedundantConstants();
                obbLui.setSkipRedundantProcedures();
            }
        }
        
        open(obbLui,messageOwner);
        return obbLui;
    }
    
    private void open(OpenByteBufferLordui obb, Component messageOwner) throws IOException {
        // For a newer file, only the dialog is shown and nothing is read. No exception is thrown,
        // so the caller still gets the buffer back.
        if (fileVersion.olderThan(obb.fileVersion())) {
            JOptionPane.showMessageDialog(messageOwner, LangSupportEngine.DownloadNewerFileToOpen());
        } else {
            // Files before 1.2.5 store no flag for parsed expressions, so false is assumed. Newer
            // files store it as the first boolean.
            if (obb.fileVersion().olderThan(1, 2, 5)) obb.setParseExpressionsStored(false);
            else obb.setParseExpressionsStored(obb.readBool());

            // Files before 1.2.9 begin with a count of typed data elements. Each one is created
            // and opened only to consume its bytes so later sections line up. The instances are
            // not kept.
            if (obb.fileVersion().olderThan(1, 2, 9)) {// zapewnienie wstecznej kompatybilnosci
                int n = obb.readInt();
                for (int i = 0; i < n; i++) {
                    DataElementType elementType = DataElementType.getFromInt(obb.readInt());
                    elementType.createInstance(this).open(obb);
                }
            }

            
            // Existing procedures are collected before the tree is cleared. Loaded procedures are
            // inserted first, and the old ones are merged back afterwards according to the
            // collision policy.
            List<Procedure> prevProcList = new LinkedList<>();// dotychczasowe procedury - do obslugi kolizji nazw
            procedures.getRoot().addProceduresToList(prevProcList);
            procedures.clear();
            int n = obb.readInt();
            for (int i = 0; i < n; i++) {
                String procName = obb.readString();
                PackageElement pe = null;
                
                // Before 1.0.10 every entry is a procedure. Later files store a boolean per entry:
                // true for a Procedure, false for a Package.
                if (obb.fileVersion().olderThan(1, 0, 10)) {
                    pe = new Procedure(procName, this);
                } else {
                    if (obb.readBool()) {
                        pe = new Procedure(procName, this);
                    } else {
                        pe = new Package(procName, this);
                    }
                }
                
                // The element is attached to the tree before it reads its own contents from the
                // buffer.
                procedures.addElement(pe);
                pe.open(obb);
            }

            // An old procedure whose full name is absent from the loaded data is simply re-added.
            // On a clash, overwrite-all keeps the loaded one, and skip-redundant puts the old one
            // back in its place. Otherwise the user is asked.
            while (!prevProcList.isEmpty()) {
                Procedure prevProc = prevProcList.remove(0);
                if (procedures.getProcedure(prevProc.getFullName()) == null) {
                    procedures.addPackageElement(prevProc);
                } else {
                    if (!obb.overwriteAllProcedures()) {
                        if (obb.skipReduntantProcedures()) {
                            procedures.removeElement(prevProc.getFullName());
                            procedures.addPackageElement(prevProc);
                        } else {
                            Object[] answers = {LangSupportEngine.overwriteOnce(), LangSupportEngine.dontOverwrite(), LangSupportEngine.overwriteAll(), LangSupportEngine.dontOverwriteAny()};
                            // Closing the dialog returns -1, which falls into the else branch, so
                            // the old procedure is kept for that clash only.
                            int res = JOptionPane.showOptionDialog(messageOwner,
                                    LangSupportEngine.doYouWantOverwriteProc() + ": " + prevProc.getFullName(), LangSupportEngine.overwrite() + "?",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.INFORMATION_MESSAGE,
                                    null, answers, null);
                            // indeksy odpowiedzi: 0 - nadpisz, 1 - nie nadpisuj, 2 - nadpisz wszystkie, 3 - nie nadpisuj zadnej
                            if (res == 0 || res == 2) {
                                // Choosing "overwrite all" sets the flag, so later clashes in this
                                // loop no longer show the dialog.
                                if (res == 2) {
                                    obb.setOverwriteAllProcedures();
                                }
                                // nie rob nic - zostaje wczytana procedura
                            } else {
                                // Choosing "overwrite none" likewise sets skip mode for all
                                // remaining clashes, and the current old procedure replaces the
                                // loaded one.
                                if (res == 3) {
                                    obb.setSkipRedundantProcedures();
                                }
                                procedures.removeElement(prevProc.getFullName());
                                procedures.addPackageElement(prevProc);
                            }
                        }
                    }

                }
            }

            // Keys are refreshed and tree listeners notified once, after all additions and
            // removals.
            procedures.refreshKeys();
            procedures.treeStructureChanged();
            
            // Constants are read after procedures, matching the order save writes them.
            constants.open(obb, messageOwner);
            
            if (!obb.fileVersion().olderThan(1, 0, 20)) {
                // skroty zapisywane od wersji 1.0.20
                shortcuts.open(obb);
            }
            // From 1.2.33, custom objects follow as a count, then for each a key, a byte length
            // and that many raw bytes, stored on the buffer by key.
            if (!obb.fileVersion().olderThan(1, 2, 33)) {
                int customObjCount = obb.readInt();
                for (int i = 0; i < customObjCount; ++i) {
                    String key = obb.readString();
                    int length = obb.readInt();
                    byte[] data = new byte[length];
                    obb.readByte(data);
                    obb.setCustomObject(key, data);
                }
            }
            // Jobs collected on the buffer run only after every section has been read.
            obb.executeJobs();
        }
    }
    
    /**
     *
     * @return Klasa scentralizowanych procedur do obslugi calego auto-click-a
     */
    public LorduiProcedures getProcedures() {
        return procedures;
    }

    public void renamedConstantElement(String prevName, String currentName) {
        // Only the top-level children of the procedures tree are notified. Each element handles
        // the rename itself.
        for (int i = 0; i < getProcedures().getSize(); i++) {
            PackageElement pe = (PackageElement) getProcedures().getChild(getProcedures(), i);
            pe.renamedConstantElement(prevName, currentName);
        }
    }

    public ConstantsTree getConstants() {
        return constants;
    }
    
    /**
     *
     * Metoda do Debug-owania calego auto-click-a
     *
     * @return lista wiadomosci zawierajacych opisy bledow
     */
    public LinkedList<DebugMessage> debug() {
        final LinkedList<DebugMessage> debugMsgs = new LinkedList<>();

        // The root is entered before the per-element checks and exited after them, so each check
        // runs inside the root's scope.
        final DebugRuntime debugTime = new DebugRuntime(this);
        debugTime.enterObject(getProcedures().getRoot());
        

        for (int i = 0; i < getProcedures().getSize(); i++) {
            PackageElement pe = null;
            // A failure in one element becomes a message instead of stopping the scan. The path is
            // null if the failure came before pe was assigned.
            try {
                pe = (PackageElement) getProcedures().getChild(getProcedures().getRoot(), i);
                pe.debug(debugTime, debugMsgs);
            } catch (Exception e) {
                debugMsgs.add(new DebugMessage(pe == null ? null : getProcedures().getPathTo(pe, true), e.getLocalizedMessage()));
            }
        }
        debugTime.exitObject(getProcedures().getRoot());

        // sprawdzenie poprawnosci wszystkich wyrazen
        getProcedures().performExpressionOperation(new ExpressionOperation() {
            @Override
            public String performExpressionOperation(String expression, LinkedList<Object> path, DataElement curElement) {
                // A screenshot element declares its name as a Rectangle variable, and its area
                // expression must evaluate to a Rectangle. A null type is not reported.
                if (curElement.getType() == DataElementType.ScreenShot) {
                    debugTime.putElement(debugMsgs, ((ScreenShotElement) curElement).getString(2), new DebugDeclaration(ObjectType.Rectangle, DebugDeclarationType.DataElement));

                    ObjectType t = Parsing.getInstance().calculateType(((ScreenShotElement) curElement).getAreaExpression(), true, AutoclickerData.this);
                    // wyrazenie obszaru musi dawac prostokat
                    if (t != null && t != ObjectType.Rectangle) {
                        // The element is pushed onto the shared path only while the message is
                        // built, then popped so the next callback sees the path unchanged.
                        path.add(curElement);
                        debugMsgs.add(new DebugMessage(path.toArray(), LangSupportEngine.nonAreaExpression(((ScreenShotElement) curElement).getAreaExpression())));
                        path.remove(curElement);
                    }
                }


                Parsing p = Parsing.getInstance();

                // Every expression is parsed. Both the parser's own exception and any other
                // exception report the parser's last error text.
                try {
                    p.createTree(expression, false);
                } catch (AutoclickerParsingException e) {
                    path.add(curElement);
                    debugMsgs.add(new DebugMessage(path.toArray(), p.getParsingError()));
                    path.remove(curElement);
                } catch (Exception e) {
                    path.add(curElement);
                    debugMsgs.add(new DebugMessage(path.toArray(), p.getParsingError()));
                    path.remove(curElement);
                }
                // Returning the input unchanged keeps this pass from altering any expression.
                return expression;
            }
        });

        // zbieranie kluczy elementow natywnych wymaganych przez elementy danych
        final Set<Integer> nativeObjects = new HashSet<Integer>();
        getProcedures().performOperationOnDataElements(new DataElementOperation() {
            @Override
            public void performOperation(String fullDataElementPath, Object object) {
                if (object instanceof DataElement) {
                    int[] nativeObj = ((DataElement)object).getRequiredNativeElements();
                    if (nativeObj != null) for (int i = 0; i < nativeObj.length; ++i) nativeObjects.add(nativeObj[i]);
                    else return;
                }
            }
        });
        for (int key : nativeObjects) {
            CompatibilityResult res = getNativeElements().getLoadingResult(key);
            // A key with no loading result is reported as unknown, and its checks are skipped.
            if (res == null) {
                debugMsgs.add(new DebugMessage(this,
                                    LangSupportEngine.unknownNativeElementKey() + ": " + key));
                continue;               
            }
            // When the result differs from 100, each of its messages is reported, prefixed as an
            // error when its type is 102 and as a warning otherwise.
            if (res.getResult() != 100) {
                for (int i = 0; i < res.getMsgCount(); ++i) {
                    String s = (res.getMsgType(i) == 102 ? LangSupportEngine.errorBigCase() : LangSupportEngine.warning());
                    s += ": ";
                    debugMsgs.add(new DebugMessage(this, s + res.getMsg(i)));
                }
            }
        }

        
        return debugMsgs;
    }
    
    /**
     * Zwraca liczbę załadowanych modułów
     * @return liczba załadowanych modułów
     */
    public int getModulesCount() {
        // Delegates to the module manager, which is null when no main panel was given.
        return modules.getModulesCount();
    }
    
    /**
     * Zwraca obiekt modułu o danym indeksie
     * @param i indeks modułu (liczony od 0)
     * @return obiekt modułu, jeśli indeks mniejszy od liczby modułów
     */
    public Module getModule(int i) {
        return modules.getModule(i);
    }
    
    /**
     * Zwraca menadżer globalnych skrótów
     * @return menadżer globalnych skrótów
     */
    public Shortcuts getShortcuts() {
        return shortcuts;
    }

    /**
     * Tworzy obiekt dataElementu przy użyciu metody fabrykującej z rozszerzeń.
     * @param dataElementName nazwa elementu tworzonego
     * @return obiekt dataElementu (null w przypadku niepodania metody fabrykującej dla podanego elementu)
     */
    public DataElement createDataElementFromExtension(String dataElementName) {
        // Modules are asked in index order. The first non-null element wins, and null means no
        // module recognised the name.
        for (int i = 0; i < this.getModulesCount(); ++i) {
            DataElement de = this.getModule(i).createDataElement(this, dataElementName);
            if (de != null) return de;
        }
        return null;
    }
    
    
    /**
     * Indykator okreslajacy, czy pokazywac opcje zdalnej kontroli programu.
     * @return true jesli pokazywac
     */
    public static boolean showRemoteOptions() {
        // Always false, so remote control options stay hidden.
        return false;
    }

    public MainPanelLorduiInterface getMainPanel() {
        return mainPanel;
    }

    public boolean isEmpty() {
        // The project counts as empty only when there are no procedures and the constants root has
        // no children.
        return !(getProcedures().getProceduresCount() > 0 || getConstants().getRoot().getSize() > 0);
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public void save(final SaveByteBufferLordui sbb) throws IOException {
        // Writes the same sections the private open reads for a current-version file, and writes
        // no legacy data element section.
        fileVersion.saveByteBuffer(sbb);

        sbb.saveBool(sbb.isSaveParsedTree());

        final List<PackageElement> filteredPEList = new ArrayList<PackageElement>();
        for (int i = 0; i < procedures.getSize(); i++) {
            PackageElement pe = (PackageElement) procedures.getChild(procedures, i);
            if (sbb.savePackageElement(pe)) filteredPEList.add(pe);
        }
        sbb.saveInt(filteredPEList.size());
        for (int i = 0; i < filteredPEList.size(); i++) {
            sbb.saveString(filteredPEList.get(i).getFullName());
            // Stored for the procedure-or-package boolean the private open reads for files from
            // 1.0.10 on.
            sbb.saveBool(filteredPEList.get(i).isProcedure());
            filteredPEList.get(i).save(sbb);
        }

        getConstants().save(sbb);
        
        getShortcuts().save(sbb); 
        
        String[] keys = sbb.getCustomObjectKeys();
        sbb.saveInt(keys.length);
        for (int i = 0; i < keys.length; ++i) {
            sbb.saveString(keys[i]);
            byte[] obj = sbb.getCustomObect(keys[i]);
            sbb.saveInt(obj.length);
            sbb.saveByte(obj);
        }
    }

    /**
     * Zwraca managera rozszerzeń
     * @return manager rozszerzeń
     */
    public ModuleManagerInterface getModules() {
        return modules;
    }
    
    /**
     * Zwraca główne okno programu, które jest wymagane przez m.in. komunikaty
     * @return główne okno programu (null w przypadku braku okna głównego)
     */
    public Window getMessageOwner() {
        MainPanelLorduiInterface lorduiInterface = getMainPanel();
        // No main panel means no owner window, and null is returned.
        if (lorduiInterface == null) return null;
        return lorduiInterface.getMessageOwner(); 
    }
}
