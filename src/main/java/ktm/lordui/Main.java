package ktm.lordui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.UISettings;
import ktm.lordui.gui.SplashScreen;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.LordUIGreenLookAndFeel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.logging.Log4jExceptionLogger;
import ktm.lordui.logging.Log4jFullLogger;
import ktm.lordui.update.LorduiUpdateSettings;
import ktm.parvusUpdate.client.ProgramStart;
import ktm.parvusUpdate.client.lang.LangGB;

/**
 * Main Autoclicker Class
 * It ensures proper loading of all required libraries
 */
public class Main implements Runnable {
	
	private String luiURL; //project URL given with -start
	private String procedure; //procedure to run
	private List<String> arguments;
	
	private SplashScreen ss;
	private UISettings settings;
	
	private MainPanel mainPanel;
	
	private String[] files;

	/**
	 * Main autoclicker launcher.<br/>
	 * In case of -start parameter, the next parameter is to be a URL to .lui project file, followed by the procedure name.
	 * All remaining arguments (up the size of args) are to be passed to the procedure defined in the URL. 
	 * 
	 * @param args
	 *               [-start / -version] detection of the start of the procedure invoking feature.
	 *               URL + procedure name args[1] + args[2] respectively
	 *               Optional arguments are assumed to be variables needed for the procedure
	 */
	public static void main(String[] args) {
		// -version must be the first argument. It prints the version and stops before the updater
		// or any loading runs.
		if (args.length > 0 && args[0].equals("-version")) {
			System.out.println(AutoclickerData.ClickerVersion.toString());
			return;
		}
		
		//program update stuff
		LorduiUpdateSettings settings = LorduiUpdateSettings.getInstance();
		ProgramStart updater = new ProgramStart(settings, new LangGB());
		// When the updater reports that the program must not start, nothing is shown.
		if (!updater.programStarted()) {
			//cancel starting the program
			System.out.println("Update is in progress - not starting Lordui application");
			return;
		}
		
		SplashScreen ss = new SplashScreen(false);
		try {
			ss.setText(LangSupportEditor.LOADING_JARS(), true);
			// Library jars are added before the rest of startup runs.
			JarLoading.addJars();
			
			/*
			 * Load program, show it with given document (or none)
			 */
			new Main().runMainAutoclicker(args, ss);
		} finally {
			ss.hideSplash(); //make sure the splash is hidden
		}
	}
	
	/**
	 * Parses the arguments of the program: finds whether the arguments define loading a URL or selecting files.
	 * 
	 * @param args one or more files passed as arguments, supposedly; if the first argument contains the -start string, extra files will be ignored
	 */
	private void parseArgs(String[] args) {
		// -start is matched case-insensitively and needs a URL and a procedure name. With fewer
		// than 3 arguments, everything, including a lone -start, is treated as files.
		if (args.length >= 3 && args[0].toLowerCase().equals("-start")) {
			luiURL = args[1];
			procedure = args[2];
			
			// For example, "-start u p a b" gives the arguments [a, b], and files stays null.
			arguments = new ArrayList<String>();
			for (int i = 3; i < args.length; i++) {
				arguments.add(args[i]);
			}
		} else if (args.length > 0) {
			// The whole array is kept as the file list. With no arguments, files stays null.
			files = args;
		}
	}

	/**
	 * Runs Autoclicker
	 * 
	 * @param args can be 0, 1 or 3+ long - see main(String[] args) documentation
	 * @param ss used to notify user about program's start
	 */
	private void runMainAutoclicker(String[] args, SplashScreen ss) {
		this.ss = ss;
		
		// The error manager and loggers are set first so that failures in later loading are
		// reported.
		EditorErrorManager.init();
		Logging.setFileLogger(Log4jFullLogger.getInstance());
		Logging.setExceptionFileLogger(Log4jExceptionLogger.getInstance());
		
		ss.setText(LangSupportEditor.LOADING_STYLE(), true);
		StyleManagerLordUIGreen.initStyle(true);
		
		parseArgs(args);
		
		ss.setText(LangSupportEditor.LOADING_SETTINGS(), true);
		final EngineSettings engineSettings = new EngineSettings();
		engineSettings.load(ss.getDialog());
		
		settings = new UISettings(engineSettings);
		try {
			settings.load(ss.getDialog());
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(ss.getDialog(), LangSupportEditor.programSettingsNotLoaded(e.getMessage()));
			// A failed settings load hides the splash, but startup continues with the settings as
			// they are.
			ss.hideSplash();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(ss.getDialog(), LangSupportEditor.programSettingsNotLoaded(e.getMessage()));
			ss.hideSplash();
		}
        //setting look and feel
        LookAndFeel laf = settings.getLookAndFeel();
        try {
			UIManager.setLookAndFeel(laf);
	    } catch (UnsupportedLookAndFeelException e) {
	    	Logging.error(e);
	    	// Falls back only when the chosen look and feel is not the program's own one.
	    	if (!(laf instanceof LordUIGreenLookAndFeel)) { //no fallback for LordUIGreenLookAndFeel
		        //set default look and feel
		        try {
		        	UIManager.setLookAndFeel((LookAndFeel)settings.getDefaultLookAndFeelClass().newInstance());
		        } catch (UnsupportedLookAndFeelException | InstantiationException | IllegalAccessException e2) {
		        	Logging.error(e); //ignoring
		        }
	    	}
		}
		    
		if (getSplash() != null) {
			getSplash().setText(LangSupportEditor.RUNNING_PROGRAM(), true);
		}
		
		//create frame
		// -- first settings that influence style
		
		StyleManagerLordUIGreen.setShowBackgroundImage(settings.isShowBackgroundImage());
		// -- now main panel
		if (getSplash() != null) {
			getSplash().setText(LangSupportEditor.CREATING_MAIN_PANEL(), true);
		}
		
		mainPanel = new MainPanel(settings, this, engineSettings);
		
		if (getSplash() != null) {
			getSplash().setText(LangSupportEditor.INITIALIZING_PANEL(), true);
		}
		mainPanel.initializeWindow(this);
		
		if (getSplash() != null) {
			getSplash().setText(LangSupportEditor.SHOWING_PANEL(), true);
		}
		// Showing the window is deferred to the Swing thread through run().
		SwingUtilities.invokeLater(this);
	}

	public String[] getFiles() {
		return files;
	}
	
	public String getLuiURL() {
		return luiURL;
	}

	public String getProcedure() {
		return procedure;
	}

	public List<String> getArguments() {
		return arguments;
	}

	public SplashScreen getSplash() {
		return ss;
	}

	@Override
	public void run() {
		try {
			mainPanel.doShow(true, this);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(ss.getDialog(), LangSupportEditor.errorOccured() + ": " + e.getMessage());
			ss.hideSplash();
			e.printStackTrace();
			// Any failure while showing ends the program with status 0 after a message.
			System.exit(0);
		}
	}
}
