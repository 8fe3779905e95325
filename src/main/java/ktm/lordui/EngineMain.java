package ktm.lordui;

import java.io.IOException;
import java.net.URL;

import javax.swing.JOptionPane;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerValueListener;
import ktm.lordui.player.event.PlayerEvent;
import ktm.lordui.player.event.ProcedureRuntimeCall;

/**
 * Autoclicker engine can be used independently. This class is one of the ways that allows to do that. 
 */
public class EngineMain {

	/**
	 * Can run the procedure defined in given URL, with arguments given.
	 * 
	 * @param projectURL URL to the project file
	 * @param procedureName name of the procedure
	 * @param args arguments to pass to the procedure
	 * @param stopOnTheEnd if set, the program exits once no procedure is active anymore
	 * @return data object that holds procedure that was ran. Can be {@code null} in case of error.
	 */
	public static AutoclickerData callProcedure(String projectURL, String procedureName, String[] args, boolean stopOnTheEnd) {
		// Stored in the static field so that the exit listener below can read it. A second call
		// replaces it.
		data = new AutoclickerData(false, null, null);
		
		try {
			data.open(new URL(projectURL).openStream(), null);
		} catch (IOException e) {
			e.printStackTrace();
			System.err.println(e.getLocalizedMessage());
			// An unreadable project ends the whole program with status 1, so this case never
			// returns null.
			System.exit(1);
		}
		
		Procedure proc = data.getProcedures().getProcedure(procedureName);
		if (proc == null) {
			// An unknown name shows a dialog and returns null without queueing anything.
			JOptionPane.showMessageDialog(null, "Unknown procedure: " + procedureName);
			return null;
		}
		
		// Arguments are set on the result of copy(), not on the procedure's default call itself.
		ProcedureCallByNameElement call = proc.getDefaultCall().copy();
		for (int i = 0; i < args.length; i++) {
			// Arguments are set by position, as string expressions.
			call.setArgumentStringExpression(i, args[i]);
		}
		
		if (stopOnTheEnd) {
			data.getPlayerManager().addPlayerValueListener(new PlayerValueListener() {
				@Override
				public void removedPlayerEvent(Player player, PlayerEvent playerEvent, int size) {
					// Exits with status 0 once an event is removed and no procedure is active
					// anymore.
					if (data.getPlayerManager().noActiveProcedure()) {
						System.exit(0);
					}
				}
				
				@Override
				public void addedPlayerEvent(Player player, PlayerEvent playerEvent, int size) {
					//empty
				}
				
				@Override
				public void addedPlayer(Player player) {
					//empty
				}
				
				@Override
				public boolean removedPlayer(Player player, int index) {
					return false;
				}
			});
		}
		
		// The start time is now plus the call's sleep-before-start delay, in milliseconds. For
		// example, a delay of 1000 starts the call one second from now.
		ProcedureRuntimeCall prc = new ProcedureRuntimeCall(System.currentTimeMillis() + call.params().getSleepBeforeStart(), call);
		// Queued on the player named by the call, not on a fixed player.
		data.getPlayerManager().getPlayer(prc.getPlayerName()).addPlayerEvent(prc);
		
		return data;
	}
	
	private static AutoclickerData data;
	
	/**
	 * Main method that can be called from command line.
	 * Fewer than two arguments cause immediate return of the method; an unreadable data URL exits the program. 
	 * 
	 * @param args Arguments to pass. <br/>
	 *             0: data URL
	 *             1: procedure name
	 *             2 - args.length - 1: optional arguments to pass
	 */
	public static void main(String[] args) {
		if (args.length < 2) {
			//no URL, procedure - parsing error: stopping
			return;
		}
		
		String urlName = args[0];
		String procedureName = args[1];
		// Everything after the URL and the procedure name goes to the procedure. For example, 5
		// arguments give 3 procedure arguments.
		String[] pargs = new String[args.length - 2];
		for (int i = 0; i < pargs.length; i++) {
			pargs[i] = args[i+2];
		}
		
		callProcedure(urlName, procedureName, pargs, true);
	}

}
