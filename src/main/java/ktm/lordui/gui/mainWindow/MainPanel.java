/*
 * Builds and owns the editor's main panel. The constructor creates the data model and registers
 * this panel as player, value and log listener. It then loads modules, builds the toolbars and the
 * graphic view, opens any URL or files passed at startup and can queue a named procedure with
 * command-line arguments. initializeWindow must run next: it creates the frame and menu bar and
 * starts the update-check and demo threads, and only then may doShow, getFrame or
 * addWindowListener be used. Afterwards the panel reacts to player pause state, global key and
 * mouse events and log messages, swaps the code and graphic views, and shuts everything down in
 * confirmAndForceExiting.
 */
package ktm.lordui.gui.mainWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import ktm.lordui.Logging;
import ktm.lordui.Main;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.javaObjectSupport.JavaObjectSupportConnections;
import ktm.lordui.data.license.LicenseCode;
import ktm.lordui.data.log.LogListener;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.DemoVersionPanel;
import ktm.lordui.gui.constants.FileDrop;
import ktm.lordui.gui.mainWindow.codeView.CodeViewPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.EditDataElementDialogPanel;
import ktm.lordui.gui.module.ModuleGUIManager;
import ktm.lordui.gui.module.ModuleManager;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.module.ModuleManagerInterface;
import ktm.lordui.nativeOperations.deviceListener.ExternalDeviceListener;
import ktm.lordui.nativeOperations.deviceListener.InputDevicesListener;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerPlayingStateListener;
import ktm.lordui.player.PlayerValueListener;
import ktm.lordui.player.event.PlayerEvent;
import ktm.lordui.player.event.ProcedureRuntimeCall;

import elteMex.Version;

/**
 * This class takes care for the main panel which is displayed in the main window frame. It does not mean
 * the whole main panel is visible all the time - this will depend on user settings. It means that other
 * panels will be added and removed from this one.
 *
 */
public class MainPanel extends JPanel implements PlayerPlayingStateListener, InputDevicesListener, ActionListener,
        LogListener, MainPanelLorduiInterface, PlayerValueListener {
    private static final long serialVersionUID = 1L;

    /**
     * Created only in initializeWindow, so it is null until then; doShow, addWindowListener,
     * getMessageOwner and confirmAndForceExiting all depend on that call having happened.
     */
    private JFrame frame;
    private AutoclickerData data;
    /**
     * Also created in initializeWindow; the device callbacks check it for null because global
     * input events can arrive before the window exists.
     */
    private MainMenuBar menuBar;
    private CodeViewPanel codeView;

    /**
     * Holds the edit panel in its centre and the south bar at the bottom; setViewMode swaps it
     * with codeView in this panel's centre region.
     */
    private JPanel graphicView;
    /**
     * Its nullness alone defines the view mode: null means simple view, non-null means advanced
     * view. The focus policy and playerTimeBeat both read it.
     */
    private EditDataElementsMainPanel editDataElementsMainPanel;

    /**
     * Kept in insertion order, because addToolbar and removeToolbar re-add every entry in this
     * order.
     */
    private List<JToolBar> toolbars;

    private DataElement bufferedObject;

    private File lastUsedFile;

    /**
     * Maps an edited object to its dialog panel; hideAllPopedDataElementDialogs removes only the
     * entries whose dialog was visible.
     */
    private Map<Object, EditDataElementDialogPanel> editedObjects;

    private Thread updateThread;
    /**
     * The demo loop keeps running only while this field still refers to that thread, so setting it
     * to null stops the loop at its next wake-up.
     */
    private Thread demoThread;

    private UISettings uisettings;


    /**
     * May be null; if it is null or not ok when the window is initialised, the demo thread is
     * started.
     */
    private LicenseCode code;

    /**
     * Created near the end of the constructor, after this panel is already registered with the
     * player manager; that is why every player callback checks it for null.
     */
    private PauseBlink pauseBlinkThread;

    private ControlToolbar controlToolbar;

    /**
     * Created after module loading, so log messages routed here before that point are dropped by
     * the doLog methods' null checks.
     */
    private JTextArea logText;

    private JavaObjectSupportConnections javaObjectSupportConnections;

    private MainPanelSouthBar southBar;

    /**
     * In this class it is only ever set to false; projectChanged() reports it.
     */
    private boolean projectChanged;

    private ModuleGUIManager modulesGUIManager;


    /**
     * @param settings
     * @param main
     * @param engineSettings
     */
    public MainPanel(UISettings settings, Main main, EngineSettings engineSettings) {
        this.uisettings = settings;
        // Read once at construction; setCode can replace it later, and the demo loop re-checks it
        // on every round.
        code = LicenseCode.open();

        this.editedObjects = new HashMap<Object, EditDataElementDialogPanel>();


        //The main panel will just display components from the underlying Layout

        setLayout(new ToolbarBorderLayout());

        // Used by frame.pack() in initializeWindow to size the window before it is maximised.
        setPreferredSize(new Dimension(1280, 960));

        if (main != null && main.getSplash() != null) {
            main.getSplash().setText(LangSupportEditor.StartingEngine(), true);
        }
        //Load data, etc.

        data = new AutoclickerData(false, this, engineSettings);
        // Registered before pauseBlinkThread exists, so the paused, continued, addedPlayer and
        // removedPlayer callbacks must tolerate a null blink thread.
        data.getPlayerManager().add(this);

        data.getPlayerManager().addPlayerValueListener(this);

        // From here on Logging writes into this panel, but logText is only created further down,
        // so the messages logged during startup do not appear in it.
        Logging.setLogBoxLogger(this);


        if (main != null && main.getSplash() != null) {
            main.getSplash().setText(LangSupportEditor.LoadingModules(), true);
        }

        Logging.info("Loading modules");
        // The per-user module folder from the settings directory is initialised first with false,
        // then the shared "modules" folder relative to the working directory with true.
        data.getModules().initManagableModule(UISettings.getSettingsFile("modules"), false);
        File allUsersExtensions = new File("modules");
        data.getModules().initManagableModule(allUsersExtensions, true);

        // A RuntimeException during module GUI setup is only logged; startup continues, and
        // modulesGUIManager may then be null or only partly initialised.
        try {
            this.modulesGUIManager = new ModuleGUIManager(this);
            this.modulesGUIManager.init();
        } catch (RuntimeException e) {
            Logging.error("Module loading exception", e);
        }

        Logging.info("Creating toolbars");

        this.toolbars = new LinkedList<JToolBar>();
        // GeneralToolbar is added first, so ControlToolbar follows it in the north region.
        addToolbar(new GeneralToolbar(this));
        addToolbar(controlToolbar = new ControlToolbar(this));

        this.codeView = new CodeViewPanel(this);

        // createGraphicViewPanel also assigns editDataElementsMainPanel, so the panel starts in
        // advanced view.
        this.graphicView = createGraphicViewPanel();

        add(graphicView, BorderLayout.CENTER);




        // The splash text is chosen by priority: the LUI URL first, then the file list, otherwise
        // the generic message.
        if (main != null && main.getSplash() != null) {
            if (main.getLuiURL() != null) {
                main.getSplash().setText(LangSupportEditor.LOADING(main.getLuiURL()), true);
            } else if (main.getFiles() != null) {
                main.getSplash().setText(LangSupportEditor.loadingFiles(), true);
            } else {
                main.getSplash().setText(LangSupportEditor.CREATING_MAIN_PANEL(), true);
            }
        }


        // If both a URL and files are given, both are opened, the URL first; each failure is
        // logged and startup continues.
        if (main != null) {
            if (main.getLuiURL() != null) {
                try {
                    URL url = new URL(main.getLuiURL());
                    InputStream is = url.openStream();
                    data.open(is, main.getSplash().getDialog());
                    is.close();

                } catch (MalformedURLException e1) {
                    Logging.error("Malformed URL for LUI URL", e1);
                } catch (IOException e2) {
                    Logging.error("IO Exception while loading Lui URL", e2);
                }
            }

            if (main.getFiles() != null) {
                // Each file is opened in its own try, so one unreadable file does not stop the
                // others from loading.
                for (int i = 0; i < main.getFiles().length; i++) {
                    File f = new File(main.getFiles()[i]);
                    try {
                        data.open(f, main.getSplash().getDialog());
                    } catch (IOException e) {
                        Logging.error("IO Error while loading files", e);
                    }
                }
            }
        }



        if (main != null && main.getProcedure() != null) {
            if (main.getSplash() != null) {
                main.getSplash().setText(LangSupportEditor.RUNNING_PROCEDURE(main.getProcedure()), true);
            }
            Procedure procedure = this.data.getProcedures().getProcedure(main.getProcedure());
            // The argument count must match exactly. With two declared arguments and three given,
            // the procedure is not queued and only an error message is logged.
            if (procedure.getArgumentDifinitionNo() == main.getArguments().size()) {
                //The arguments are of appropriate number
                ProcedureCallByNameElement call = procedure.getDefaultCall().copy(); //Makes it with copy
                // The start time is now plus the call's sleep-before-start; a call with 500
                // created at time T is scheduled for T+500 ms.
                ProcedureRuntimeCall prc = new ProcedureRuntimeCall(System.currentTimeMillis()
                        +call.params().getSleepBeforeStart(), call);
                for (int i = 0; i < procedure.getArgumentDifinitionNo(); i++) {
                    // The i-th command-line string is parsed into an AtomValue and becomes the
                    // expression of argument i.
                    call.setArgumentExpression(i, AtomValue.parse((String) main.getArguments().get(i)));
                }
                if (main.getSplash() != null) {
                    main.getSplash().hideSplash();
                }
                // The event is queued on the player whose name the call carries.
                this.data.getPlayerManager().getPlayer(call.getPlayerName()).addPlayerEvent(prc);
            } else {
                // With declared arguments a and b and the single value 5, the message reads "Wrong
                // number of arguments. Expected:\n<a>\n<b>\nGot:\n5\n".
                String s = "Wrong number of arguments. Expected:\n";
                for (int i = 0; i < procedure.getArgumentDifinitionNo(); i++) {
                    s += "<" + procedure.getArgumentDefinition(i).getName() + ">\n";
                }
                s += "Got:\n";
                for (int i = 0; i < main.getArguments().size(); i++) {
                    s += (String) main.getArguments().get(i) + "\n";
                }
                Logging.error(s);
            }
        } else {
            if (main != null && main.getSplash() != null) {
                main.getSplash().setText(LangSupportEditor.CREATING_MAIN_PANEL(), true);
            }
        }
        pauseBlinkThread = new PauseBlink(this);
        pauseBlinkThread.start();





        logText = new JTextArea();
        logText.setFont(logText.getFont().deriveFont(14f));
        // There may be no native device listener; then no global key or mouse events reach
        // keyPressed, keyReleased or mouseMoved.
        ExternalDeviceListener edl = data.getNativeElements().getInputDeviceListenerManager().getCurrentListener();
        if (edl != null) {
            edl.addDeviceListener(this);
        }

        // Files dropped on the panel are opened one by one, in drop order, through the menu bar's
        // open action.
        new FileDrop(this, BorderFactory.createRaisedBevelBorder(), false, new FileDrop.Listener() {
            public void filesDropped(File[] files) {
                for (int i = 0; i < files.length; i++)
                    MainMenuBar.openAction(MainPanel.this, files[i]);
            }
        });

        javaObjectSupportConnections = new JavaObjectSupportConnections();
        // Reset after all startup loading, so opening the initial files does not leave the project
        // marked as changed.
        this.projectChanged = false;
    }


    /**
     * Assigns graphicView, editDataElementsMainPanel and southBar as side effects and returns the
     * built panel. The edit panel is registered with the player manager so it receives player
     * events, and the buffered copy object is cleared.
     */
    private JPanel createGraphicViewPanel() {
        this.graphicView = new JPanel();
        graphicView.setLayout(new BorderLayout());
        this.editDataElementsMainPanel = new EditDataElementsMainPanel(this); //The main panel
        this.data.getPlayerManager().add(editDataElementsMainPanel);
        graphicView.add(editDataElementsMainPanel, BorderLayout.CENTER);
        editDataElementsMainPanel.shown();
        setBufferedObject(null);
        graphicView.add((southBar = new MainPanelSouthBar(this)), BorderLayout.SOUTH);
        return graphicView;
    }




    public ControlToolbar getControlToolbar() {
        return this.controlToolbar;
    }




    public Map<Object, EditDataElementDialogPanel> getEditedObjects() {
        return this.editedObjects;
    }




    /**
     * All toolbars are removed, then re-added under NORTH in list order, so the new toolbar always
     * ends up after the existing ones among the panel's children. Only repaint is called here, not
     * validate.
     */
    public void addToolbar(JToolBar toolbar) {
        for (JToolBar t : this.toolbars) {
            remove(t);
        }

        this.toolbars.add(toolbar);
        for (JToolBar t : this.toolbars) {
            add(t, BorderLayout.NORTH);
        }

        repaint();
    }




    /**
     * Uses the same remove-and-re-add pass as addToolbar; a toolbar that is not in the list just
     * leads to the others being re-added unchanged.
     */
    public void removeToolbar(JToolBar toolbar) {
        for (JToolBar t : this.toolbars) {
            remove(t);
        }

        this.toolbars.remove(toolbar);
        for (JToolBar t : this.toolbars) {
            add(t, BorderLayout.NORTH);
        }

        repaint();

    }




    public boolean isSimpleView() {
        if (editDataElementsMainPanel == null) {
            return true;
        }
        return false;
    }




    public boolean isAdvancedView() {
        if (editDataElementsMainPanel != null) {
            return true;
        }
        return false;
    }




    /**
     * The panel is unregistered from the player manager before it is detached and told it is
     * hidden. The field is then nulled, which is what isSimpleView checks.
     */
    public void showSimpleView() {
        if (isSimpleView()) {
            return;
        }
        data.getPlayerManager().remove(editDataElementsMainPanel);
        if (editDataElementsMainPanel.getParent() != null) {
            editDataElementsMainPanel.getParent().remove(editDataElementsMainPanel);
        }
        editDataElementsMainPanel.hidden();
        editDataElementsMainPanel = null;
    }




    /**
     * The new panel goes straight into this panel's centre region. During startup the edit panel
     * already exists from createGraphicViewPanel, so the call from windowOpened returns at once
     * unless showSimpleView ran in between.
     */
    public void showAdvancedView() {
        if (isAdvancedView()) {
            return;
        }
        editDataElementsMainPanel = new EditDataElementsMainPanel(this);
        data.getPlayerManager().add(editDataElementsMainPanel);
        add(editDataElementsMainPanel, BorderLayout.CENTER);
        editDataElementsMainPanel.shown();
    }




    public void initializeWindow(Main main) {

        frame = new JFrame(LangSupportEditor.lordUI());
        if (getUISettings().isMainWindowAlwaysOnTop()) {
            frame.setAlwaysOnTop(true);
        }


        // Must be created before the update thread starts below, because checkUpdate adds buttons
        // to it.
        menuBar = new MainMenuBar(this);


        // Shows module loading progress on open, then switches to this panel
        frame.addWindowListener(new WindowAdapter() {

            // The content pane is temporarily replaced by a progress bar whose maximum is the
            // module count. A background thread calls loading() on each module in index order,
            // setting the bar to i before loading module i (0, 1, 2 for three modules). It then
            // restores this panel, ensures advanced view, packs the frame and maximises it.
            public void windowOpened(WindowEvent event) {
                final JProgressBar progress = new JProgressBar();
                progress.setMaximum(data.getModulesCount());
                JPanel p = new JPanel();
                frame.setContentPane(p);
                p.add(progress);
                new Thread() {
                    public void run() {
                        for (int i = 0; i < data.getModulesCount(); i++) {
                            progress.setValue(i);
                            frame.repaint();
                            data.getModule(i).loading();
                        }





                        frame.setContentPane(MainPanel.this);
                        MainPanel.this.showAdvancedView();
                        frame.pack();
                        // The OR keeps any other state bits already set while adding the maximised
                        // flag.
                        frame.setExtendedState(frame.getExtendedState() | JFrame.MAXIMIZED_BOTH);
                    }
                }.start();
            }

            // JFrame applies its default close operation after notifying listeners. A confirmed
            // close switches it to EXIT_ON_CLOSE inside confirmAndForceExiting, so this same event
            // ends the application; a declined dialog leaves DO_NOTHING_ON_CLOSE in place.
            public void windowClosing(WindowEvent event) {
                confirmAndForceExiting(false, false, false);
            }
        });


        frame.setJMenuBar(menuBar);

        // A missing or failing icon only prints a stack trace; the window still opens.
        try {
            frame.setIconImage(StyleManagerLordUIGreen.getWindowIcon().getImage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        frame.pack();



        // Without this, closing the window would bypass the confirmation in windowClosing.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // The update check runs in the background so a slow server does not hold up window
        // creation.
        this.updateThread = new Thread() {
            public void run() {
                checkUpdate(false);
            }
        };
        updateThread.start();

        if (this.code == null || !this.code.ok()) {
            this.demoThread = new Thread("Demo version") {
                public void run() {
                    try {
                        // The first demo check waits until the update check has finished; an
                        // interruption simply ends the wait early.
                        updateThread.join();
                    } catch (InterruptedException e) {

                    }
                    // Each round ends the loop if a valid license has been set. Otherwise it shows
                    // the demo panel unless signed procedures were executed, then sleeps 600000 ms
                    // (ten minutes) before checking again.
                    while (demoThread == this) {
                        if (code != null && code.ok()) {
                            demoThread = null;
                            return;
                        }
                        if (!getData().getPlayerManager().executedSignedProcedures()) {
                            (new DemoVersionPanel(frame)).doShow(getData());
                        }
                        try {
                            sleep(600000);
                        } catch (InterruptedException e) {

                        }
                    }
                }
            };
            this.demoThread.start();
        }
        // Every query of this policy returns the procedure tree in advanced view, or null in
        // simple view, so focus traversal always lands on that tree.
        frame.setFocusTraversalPolicy(new FocusTraversalPolicy() {

            public Component getLastComponent(Container container) {
                return editDataElementsMainPanel == null ? null : editDataElementsMainPanel.getTree();
            }

            public Component getFirstComponent(Container container) {
                return editDataElementsMainPanel == null ? null : editDataElementsMainPanel.getTree();
            }

            public Component getDefaultComponent(Container container) {
                return editDataElementsMainPanel == null ? null : editDataElementsMainPanel.getTree();
            }

            public Component getComponentBefore(Container container, Component component) {
                return editDataElementsMainPanel == null ? null : editDataElementsMainPanel.getTree();
            }

            public Component getComponentAfter(Container container, Component component) {
                return editDataElementsMainPanel == null ? null : editDataElementsMainPanel.getTree();
            }
        });
    }




    /**
     * @param showFrame
     * @param main
     */
    public void doShow(boolean showFrame, Main main) {
        // The splash is hidden even when showFrame is false; the frame must already exist from
        // initializeWindow.
        if (main != null && main.getSplash() != null) {
            main.getSplash().hideSplash();
        }

        if (showFrame) {
            frame.setVisible(true);
        }
    }




    public void stopDemoThread() {
        demoThread = null;
    }




    /**
     * Reads only the first line of version.txt under the base given by the lordui.versionServer
     * system property, or its default. The three streams are closed separately and close failures
     * are ignored. An empty response yields null.
     */
    private Version checkUpdateReady() throws IOException {
        URL url = new URL(System.getProperty("lordui.versionServer", "http://www.updates.example/build/") + "version.txt");
        InputStream is = url.openStream();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);

        String versionString = br.readLine();

        try {
            br.close();
        } catch (IOException e) {

        }

        try {
            isr.close();
        } catch (IOException e) {

        }

        try {
            is.close();
        } catch (IOException e) {

        }


        if (versionString == null) {
            return null;
        }

        // "2.10.3\n" is trimmed and split on dots into {2, 10, 3}; a non-numeric part throws
        // NumberFormatException, which checkUpdate catches.
        String[] versionNum = versionString.trim().split("\\.");
        int[] versionInts = new int[versionNum.length];

        for (int i = 0; i < versionInts.length; i++) {
            versionInts[i] = Integer.parseInt(versionNum[i]);
        }

        Version v = new Version(versionInts);
        return v;
    }




    /**
     * Check for update, and display an update button if needed.
     * If the version stored in the settings is already newer than this one,
     * the button is shown without asking the server.
     * Otherwise the server is only asked if forced or if auto-update is on.
     * @param force
     */
    public void checkUpdate(boolean force) {

        if (getUISettings().getCurrentVersionOnServer() != null
                && AutoclickerData.ClickerVersion.olderThan(getUISettings().getCurrentVersionOnServer())) {
            menuBar.addDownloadUpdateButton();
            return;
        }


        if (!force) {
            if (!getUISettings().isAutoUpdateOn()) {
                return;
            }
        }
        Version v = null;
        try {
            v = checkUpdateReady();
        } catch (IOException | NumberFormatException e) {
            Logging.error(e);
            return;
        }
        // Only a strictly newer server version is stored in the settings, so the next start shows
        // the button without asking the server. Module updates are checked only when the
        // application itself is current.
        if (v != null && AutoclickerData.ClickerVersion.olderThan(v)) {
            getUISettings().setCurrentVersionOnServer(v);
            menuBar.addDownloadUpdateButton();
        } else {
            if (data.getModules().anyModuleCanBeUpdated()) {
                menuBar.addUpdateModulesButton();
            }
        }
    }




    /**
     * Any action event delivered to this listener throws, naming its source.
     */
    public void actionPerformed(ActionEvent e) {
        throw new RuntimeException("Unknown action for: " + e.getSource());
    }




    public JFrame getFrame() {
        return frame;
    }




    public AutoclickerData getData() {
        return data;
    }




    public EditDataElementsMainPanel getEditDataElementsMainPanel() {
        return editDataElementsMainPanel;
    }


    /**
     * Blinking is switched on only when every player is paused; pausing one of two running players
     * leaves it off.
     */
    public void paused(Player player) {
        if (pauseBlinkThread != null) {
            pauseBlinkThread.setBlink(getData().getPlayerManager().allPlayersPaused());
        }
    }




    /**
     * Any single player continuing is enough to stop the blinking.
     */
    public void continued(Player player) {
        if (pauseBlinkThread != null) {
            pauseBlinkThread.setBlink(false);
        }
    }

    @Override
    public void enteredDataElement(Player player) {
    }

    /**
     * Passes the global pointer coordinates to the menu bar; ignored until initializeWindow has
     * created it.
     */
    public void mouseMoved(int buttonnone, int x, int y, long currentTimeMillis) {
        if (this.menuBar == null) {
            return;
        }
        this.menuBar.setMousePosition(x, y);
    }

    public void mousePressed(int button, int x, int y, long when) {
    }

    public void mouseReleased(int button, int x, int y, long when) {
    }

    /**
     * Releasing Control calls releaseZeroPoint, pairing with keyPressed, which marks the current
     * point as zero when Control is pressed.
     */
    public void keyReleased(boolean ctl, boolean alt, boolean shift, int keyCode, long when) {
        if (this.menuBar == null) {
            return;
        }
        if (keyCode == KeyEvent.VK_CONTROL) {
            this.menuBar.releaseZeroPoint();
        }
    }




    /**
     * Processing runs in a fixed order. First come the system shortcuts, if enabled: Scroll Lock
     * or Clear stops all running, Pause toggles pause for all players, and F7 single-steps through
     * the player toolbar. Then user shortcuts run, but only if they are active and either allowed
     * while procedures run or no procedure is active. Finally the key goes to the menu bar.
     */
    public void keyPressed(boolean ctrl, boolean alt, boolean shift, int keyCode, long when) {

        if (this.data != null) {
            if (getUISettings().isSystemShortcuts()) {
                // This is a separate if from the Pause/F7 chain, so one key press can match both
                // only if the codes overlapped; each key takes exactly one of these branches.
                if (keyCode == KeyEvent.VK_SCROLL_LOCK ||
                        keyCode == KeyEvent.VK_CLEAR) {
                    this.data.getPlayerManager().stopRunning(false);
                }
                if (keyCode == KeyEvent.VK_PAUSE) {
                    this.data.getPlayerManager().switchPauseAll();
                } else if (keyCode == KeyEvent.VK_F7) {
                    // Reads the edit panel, so the F7 step relies on advanced view being shown.
                    this.editDataElementsMainPanel.getPlayerToolbar().performSingleStep();
                }
            }

            if (this.data.getShortcuts().isActive()
                    && (this.data.getShortcuts().isCheckShortcutsWhileAnyProcedureRunning()
                    || this.data.getPlayerManager().noActiveProcedure())) {
                this.data.getShortcuts().pressed(this.data, ctrl, alt, shift, keyCode);
            }
        }

        if (this.menuBar != null) {
            this.menuBar.setKeyboardAction(keyCode);

            if (keyCode == KeyEvent.VK_CONTROL) {
                this.menuBar.setCurrentPointAsZero();
            }
        }
    }




    /**
     * Player time beats are forwarded only in advanced view, where the edit panel exists.
     */
    public void playerTimeBeat() {
        if (editDataElementsMainPanel != null) {
            editDataElementsMainPanel.playerTimeBeat();
        }
    }




    public UISettings getUISettings() {
        return uisettings;
    }




    /**
     * Returns the same object as getUISettings.
     */
    public UISettings getSettings() {
        return uisettings;
    }




    /**
     * Sets the buffered object. This should be the last thing being edited
     * with using the copy option in the context menu. This doesn't need to
     * be an EditDataElementsDialog.
     *
     * @param bufferedObject The buffered object.
     */
    public void setBufferedObject(DataElement bufferedObject) {
        this.bufferedObject = bufferedObject;
    }




    public DataElement getBufferedObject() {
        return bufferedObject;
    }




    public void setLastUsedFile(File lastUsedFile) {
        this.lastUsedFile = lastUsedFile;
    }




    public File getLastUsedFile() {
        return this.lastUsedFile;
    }




    /**
     * To check if the license is completed use code.ok();
     * @return The LicenseCode (if any) or null.
     */
    public final LicenseCode getCode() {
        return code;
    }




    public void setCode(LicenseCode lc) {
        this.code = lc;
    }




    /**
     * Uses the iterator's remove so entries can be dropped during the loop without a
     * ConcurrentModificationException. Only dialogs that are currently visible are hidden and
     * forgotten; entries without a visible dialog stay in the map.
     */
    public void hideAllPopedDataElementDialogs() {
        Iterator<Object> keys = this.editedObjects.keySet().iterator();
        while (keys.hasNext()) {
            Object key = keys.next();
            EditDataElementDialogPanel panel = this.editedObjects.get(key);
            if (panel.getDialog() != null && panel.getDialog().isVisible()) {
                panel.getDialog().hideDialog();
                keys.remove();
            }
        }
    }




    public JTextArea getLogArea() {
        return logText;
    }




    /**
     * Rebuilds the whole text on every message by appending a newline and the string to the
     * current contents.
     */
    @Override
    public void doLogInfo(String string) {
        if (this.logText != null) {
            this.logText.setText(this.logText.getText() + "\n" + string);
        }
    }




    @Override
    public void doLogError(String string, Throwable throwable) {
        if (this.logText != null) {
            // Writes the throwable's localized message, or a placeholder when it is null, on one
            // line and the message on the next, e.g. "\nboom\nSave failed".
            this.logText.setText(this.logText.getText() + "\n" + (throwable == null ? "No exception stack trace" :
                    throwable.getLocalizedMessage()) + "\n" + string);
        }
    }




    @Override
    public void doLogError(String string) {
        if (this.logText != null) {
            this.logText.setText(this.logText.getText() + "\n" + string);
        }
    }




    /**
     * Recomputes the blink state, since a newly added player may change whether all players are
     * paused.
     */
    @Override
    public void addedPlayer(Player player) {
        if (pauseBlinkThread == null) {
            return;
        }
        pauseBlinkThread.setBlink(getData().getPlayerManager().allPlayersPaused());
    }




    @Override
    public void addedPlayerEvent(Player player, PlayerEvent playerEvent, int index) {

    }

    @Override
    public void removedPlayerEvent(Player player, PlayerEvent procedureRuntimeCall, int index) {

    }




    /**
     * Recomputes the blink state for the remaining players and always returns false.
     */
    @Override
    public boolean removedPlayer(Player player, int index) {
        if (pauseBlinkThread != null) {
            pauseBlinkThread.setBlink(getData().getPlayerManager().allPlayersPaused());
        }
        return false;
    }




    /**
     * @return False if the user declined closing, true otherwise.
     */
    public boolean confirmAndForceExiting(boolean callHideMainFrame, boolean noUserInteraction, boolean callExit) {
        // showConfirmDialog returns 0 only for Yes; No or closing the dialog aborts with false.
        // With noUserInteraction set, no dialog is shown.
        if (!noUserInteraction && JOptionPane.showConfirmDialog(this.getFrame(), LangSupportEditor.doYouWantToCloseLordui(),
                LangSupportEditor.AreYouSure(), JOptionPane.YES_NO_OPTION) != 0) {
            return false;
        }
        stopDemoThread();
        if (this.pauseBlinkThread != null) {
            pauseBlinkThread.setStopThread();
        }


        // Each shutdown stage has its own try, so a failure in one stage does not skip the next.
        // Inside the module loop, however, one failing module stops the closing calls for the
        // modules after it.
        try {
            this.getData().closingAutoClicker();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            for (int i = 0; i < this.getData().getModulesCount(); i++) {
                this.getData().getModule(i).closing();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // If saving the UI settings throws, the engine settings are not saved either.
            getUISettings().save();
            this.getData().getEngineSettings().save();
        } catch (Exception e1) {
            e1.printStackTrace();
        }



        this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Every other frame is hidden and disposed; the main frame is disposed only when
        // callHideMainFrame is true.
        Frame[] frames = JFrame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != this.frame) {
                frames[i].setVisible(false);
                frames[i].dispose();
            }
        }

        if (callHideMainFrame) {
            this.frame.setVisible(false);
            this.frame.dispose();
        }
        if (callExit) {
            // Ends the JVM with status 0, so true is returned only when callExit is false.
            System.exit(0);
        }

        return true;
    }




    public JavaObjectSupportConnections getJavaObjectSupportConnections() {
        return this.javaObjectSupportConnections;
    }




    @Override
    public boolean projectChanged() {
        return this.projectChanged;
    }




    @Override
    public void setProjectChangedToFalse() {
        this.projectChanged = false;
    }




    @Override
    public void addWindowListener(WindowListener windowListener) {
        // Forwards to the frame, which exists only after initializeWindow.
        this.frame.addWindowListener(windowListener);
    }



    public MainPanelSouthBar getSouthBar() {
        return this.southBar;
    }




    @Override
    public Window getMessageOwner() {
        return this.frame;
    }




    @Override
    public ModuleManagerInterface createExtensionManager() {
        // Each call builds a new ModuleManager bound to this panel.
        return new ModuleManager(this);
    }




    public ModuleGUIManager getModulesGUIManager() {
        return this.modulesGUIManager;
    }




    public void setViewMode(boolean codeViewMode) {

        // Both views are removed first so exactly one ends up in the centre; removing a component
        // that is not a child has no effect.
        remove(codeView);
        remove(graphicView);

        menuBar.setSelectedView(codeViewMode);

        if (codeViewMode) {
            // The code is reloaded every time the code view is shown, so it reflects edits made in
            // the graphic view.
            codeView.reloadCode();
            add(codeView, BorderLayout.CENTER);
        } else {
            add(graphicView, BorderLayout.CENTER);
        }

        // validate is needed because the child components changed; repaint alone would not lay out
        // the new centre view.
        validate();
        repaint();
    }




    public void dataChanged() {
        // Only the code view is refreshed here, and only while it is showing; otherwise it is
        // reloaded when setViewMode next switches to it.
        if (this.menuBar.isShowingCodeView()) {
            this.codeView.reloadCode();
        }
    }




    public void refreshProcedureTree() {
        // Relies on advanced view, since the procedure tree belongs to the edit panel.
        this.editDataElementsMainPanel.getProceduresTree().repaint();
    }



}
