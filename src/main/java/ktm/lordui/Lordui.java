package ktm.lordui;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.logging.Log4jExceptionLogger;
import ktm.lordui.logging.Log4jFullLogger;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerManager;
import ktm.lordui.player.PlayerValueListener;
import ktm.lordui.player.event.PlayerEvent;
import ktm.lordui.player.event.ProcedureRuntimeCall;

/**
 * Lordui loader. Loads Lordui mainframe and controls variables. 
 */
public final class Lordui {

	/**
	 * Singleton. createInstance assigns it on the Swing thread.
	 */
	private static Lordui instance = null;
	
	private MainPanel mainPanel;

	private Lordui() {
	
		// Set before initStyle so that the style load sees it.
		StyleManagerLordUIGreen.loadFromBuffer = false;
		
		// Loggers and the error manager are set before style and settings load, so failures during
		// loading are logged and shown.
		Logging.setFileLogger(Log4jFullLogger.getInstance());
		Logging.setExceptionFileLogger(Log4jExceptionLogger.getInstance());
		EditorErrorManager.init();
		
		StyleManagerLordUIGreen.initStyle(false);
		
		EngineSettings engineSettings = new EngineSettings();
		// No owner window is passed, since there is no splash screen in this start path.
		engineSettings.load(null);
		
		UISettings settings = new UISettings(engineSettings);
		try {
			// A failed settings load is reported, but startup continues with the settings object
			// as it is.
			settings.load(null);
		} catch (IOException e) {
			Logging.error("Lordui settings error", e);
			JOptionPane.showMessageDialog(null, LangSupportEditor.programSettingsNotLoaded(e.getMessage()));
		} catch (Exception e) {
			// Non-I/O failures are logged without a printed stack trace.
			Logging.error("Lordui settings error", e, false);
			JOptionPane.showMessageDialog(null, LangSupportEditor.programSettingsNotLoaded(e.getMessage()));
		}
		
		// No Main launcher is passed here, unlike the command-line start.
		mainPanel = new MainPanel(settings, null, engineSettings);
		mainPanel.initializeWindow(null);
		mainPanel.doShow(false, null);
	}
	
	/**
	 * Replaces the current project data with a new one. 
	 * 
	 * @param luiFile
	 * @throws IOException
	 */
	public final void loadProject(File luiFile) throws IOException {
		// Loads into the data object already held by the main panel, replacing the open project.
		mainPanel.getData().open(luiFile, mainPanel);
	}

	/**
	 * Replaces the current project data with a new one. 
	 * 
	 * @param luiFile
	 * @throws IOException
	 */
	public final void loadProject(File luiFile, boolean silentOnOverwrites) throws IOException {
		mainPanel.getData().open(luiFile, silentOnOverwrites, mainPanel);
	}
	
	/**
	 * Replaces the current project data with a new one. 
	 * 
	 * @param dataStream
	 * @throws IOException
	 */
	public final void loadProject(InputStream dataStream) throws IOException {
		mainPanel.getData().open(dataStream, mainPanel);
	}
	
	/**
	 * Replaces the current project data with a new one. 
	 * 
	 * @param dataStream
	 * @param silentOnOverwrites
	 * @throws IOException
	 */
	public final void loadProject(InputStream dataStream, boolean silentOnOverwrites) throws IOException {
		mainPanel.getData().open(dataStream, silentOnOverwrites, mainPanel);
	}

	/**
	 * Sets a value in autoclicker constants.
	 * 
	 * @param variable name of the constant; it will be used in access
	 * @param value value of the constant
	 */
	public final void setValue(String variable, Object value) {
		mainPanel.getData().getConstants().addConstant(
				new ClickerObject(ObjectTypeEnum.Other, value, variable));
	}

	/**
	 * Retrieves the value from the autoclicker's constants. 
	 * 
	 * @param variable name of the constant or variable
	 * @return value, {@code null} if no object was found
	 */
	public final Object getValue(String variable) {
		ClickerObjectInterface o = mainPanel.getData().getConstants().getByFullName(variable);
		if (o == null) {
			return null;
		}
		return o.getValue();
	}

	/**
	 * Runs the procedure with given name. 
	 * 
	 * @param procedure name of the procedure
	 */
	public final void runProcedure(String procedure) {
		runProcedure(procedure, null);
	}

	/**
	 * Runs the procedure with given name. 
	 * 
	 * @param procedure name of the procedure
	 * @param parameters list of arguments for the procedure
	 */
	public final void runProcedure(String procedure, String[] parameters) {
		// The name must refer to an existing procedure. The result is used without a null check.
		Procedure p = mainPanel.getData().getProcedures().getProcedure(procedure);
		ProcedureCallByNameElement call = p.getDefaultCall().copy();
		if (parameters != null) {
			for (int i = 0; i < parameters.length; i++) {
				// Arguments are set by position as expressions, not as string expressions as in
				// EngineMain.
				call.setArgumentExpression(i, parameters[i]);
			}
		}
		// The start time is now plus the call's sleep-before-start delay, in milliseconds.
		ProcedureRuntimeCall prc = new ProcedureRuntimeCall(System.currentTimeMillis() + call.params().getSleepBeforeStart(), call);
		// Always queued on the player named "Default".
		mainPanel.getData().getPlayerManager().getPlayer("Default").addPlayerEvent(prc);
	}

	/**
	 * Runs the procedure, waits for it to finish.
	 * 
	 * @param name procedure name
	 */
	public final void runProcedureAndWait(String name) {
		runProcedureAndWait(name, null);
	}

	/**
	 * Runs the procedure, waits for it to finish, using the arguments given. 
	 * 
	 * @param procedure name of the procedure
	 * @param parameters list of arguments for the procedure
	 */
	public final void runProcedureAndWait(String procedure, String[] parameters) {
		// The name must refer to an existing procedure. The result is used without a null check.
		Procedure p = mainPanel.getData().getProcedures().getProcedure(procedure);
		ProcedureCallByNameElement call = p.getDefaultCall().copy();
		if (parameters != null) {
			for (int i = 0; i < parameters.length; i++) {
				call.setArgumentExpression(i, parameters[i]);
			}
		}
		ProcedureRuntimeCall prc = new ProcedureRuntimeCall(System.currentTimeMillis() + call.params().getSleepBeforeStart(), call);
		
		final PlayerManager pm = mainPanel.getData().getPlayerManager();
		final Player player = pm.getPlayer("Default");
		
		// obj is the monitor and done[0] the flag. The flag keeps a notify that comes before the
		// wait from being lost.
		final Object obj = new Object();
		final boolean[] done = new boolean[1];
		// The listener is added before the event is queued, so the removal cannot happen
		// unobserved.
		pm.addPlayerValueListener(new PlayerValueListener() {
			@Override
			public void removedPlayerEvent(Player player2, PlayerEvent playerEvent, int size) {
				// Completion means the Default player's queue is empty. Other events on that
				// player delay the return.
				if (player.getSize() == 0) {
					if (player2.getName().equals(player.getName())) {
						synchronized (obj) {
							done[0] = true;
							obj.notify();
						}
						// The listener removes itself so that it does not fire for later runs.
						mainPanel.getData().getPlayerManager().removePlayerValueListener(this);
					}
				}
			}
			
			@Override
			public void addedPlayerEvent(Player player, PlayerEvent playerEvent, int size) {
				//empty
			}
			
			@Override
			public void addedPlayer(Player player) {
			}
			
			@Override
			public boolean removedPlayer(Player player2, int index) {
				// Removing the Default player itself also ends the wait.
				if (player2.getName().equals(player.getName())) {
					synchronized (obj) {
						done[0] = true;
						obj.notify();
					}
					mainPanel.getData().getPlayerManager().removePlayerValueListener(this);
					return true;
				}
				return false;
			}
		});
		player.addPlayerEvent(prc);
		// Blocks the caller until done[0] is set. The loop repeats the wait after spurious
		// wakeups.
		synchronized (obj) {
			try {
				while (!done[0]) {
					obj.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates an instance of Lordui. 
	 * The instance is created on the Swing thread; this method waits until it is done. 
	 * 
	 * @return the instance of Lordui; the existing one if it has been created before
	 */
	public final static Lordui createInstance() {
		if (instance == null) {
			try {
				// Construction runs on the Swing thread because it builds and shows the window.
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						instance = new Lordui();
					}
				});
			} catch (InvocationTargetException e) {
				// If construction fails, the error is printed and null is returned.
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	/**
	 * Closes Lordui.
	 * 
	 * @see MainPanel#confirmAndForceExiting(boolean, boolean, boolean)
	 */
	public final void close() {
		mainPanel.confirmAndForceExiting(true, true, false);
	}

	/**
	 * Shows or hides the Lordui window.
	 * 
	 * @param enable {@code true} to show Lordui, {@code false} to hide
	 */
	public final void setVisible(boolean enable) {
		mainPanel.getFrame().setVisible(enable);
	}

	public MainPanelLorduiInterface getMainPanel() {
		return mainPanel;
	}
}
