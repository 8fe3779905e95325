/*
 * Keeps one Player per name in a map, creating and starting a player the first time its name is
 * looked up, and passes player and event changes on to two listener lists. Players are reached
 * either by name or by their position in the alphabetically sorted name list, which the index
 * methods rebuild on every call. Adding or removing a player notifies value listeners on the Swing
 * event thread: inline when already there, queued otherwise. Bulk operations such as pause,
 * resume, stop and the procedure check walk the players by sorted index.
 */
package ktm.lordui.player;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.listener.ListenerManager;
import ktm.lordui.player.event.PlayerEvent;
import ktm.lordui.player.event.ProcedureRuntimeCallByReference;

/**
 * This class stores information of all players present in menu tree. Warning:
 * storing is possible by player name, because each player can have only single
 * player tree.
 * 
 */
public class PlayerManager {
	public static final boolean usePlayTree = true;
	private ListenerManager listenerManager;
	private AutoclickerData data;
	/** Map mapping player names to their trees */
	private Map<String, Player> nameToPlayer;
	/** Listeners for changes of players and their events */
	private List<PlayerValueListener> playerValueListeners;
	/** Listeners for changing the player playing state */
	private List<PlayerPlayingStateListener> playListeners;

	public PlayerManager(AutoclickerData data) {
		this.data = data;
		this.playerValueListeners = new ArrayList<>();
		this.listenerManager = new ListenerManager(data);
		this.nameToPlayer = new HashMap<>();
		this.playListeners = new ArrayList<>();
	}

	public void addPlayerValueListener(PlayerValueListener listener) {
		playerValueListeners.add(listener);
	}

	public void removePlayerValueListener(PlayerValueListener listener) {
		playerValueListeners.remove(listener);
	}

	public Player createNewPlayer(final String name) {
		// A duplicate name throws, so callers that want get-or-create behaviour must use
		// getPlayer(String) instead.
		if (nameToPlayer.get(name) != null) {
			throw new RuntimeException();
		}
		final Player p = new Player(data, name);
		nameToPlayer.put(name, p);
		p.start();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < playerValueListeners.size(); i++) {
					playerValueListeners.get(i).addedPlayer(p);
				}
			}
		};
		// Listeners are only called on the event dispatch thread; from any other thread the call
		// is queued, so listeners may learn of the player after this method has already returned
		// it.
		if (EventQueue.isDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
		log("Created new player '" + name + "': " + p);
		return p;
	}

	public static void log(String action) {
		if (AutoclickerData.logPlayerManager()) {
			// Each line holds the current date, the calling thread's description and the action,
			// and is printed only while player-manager logging is enabled.
			String msg = new Date(System.currentTimeMillis()) + " " + Thread.currentThread() + " " + action;
			System.out.println(msg);
		}
	}

	public void removePlayer(final Player player) {
		log("Remove player: " + player);
		if (EventQueue.isDispatchThread()) {
			runOnRemovePlayerAction(player);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					runOnRemovePlayerAction(player);
				}
			});
		}
	}

	private void runOnRemovePlayerAction(Player player) {
		// The index is taken before the map entry is removed, so it is the player's position in
		// the sorted list listeners still show, or -1 if the name was unknown.
		int index = getPlayerIndex(player.getPlayerName());
		nameToPlayer.remove(player.getPlayerName());
		for (int i = 0; i < playerValueListeners.size(); i++) {
			// A true result makes the loop visit the same position again, so a listener that
			// unregisters itself during the callback does not cause the next one to be skipped.
			if (playerValueListeners.get(i).removedPlayer(player, index)) {
				i--;
			}
		}
	}

	public Player getPlayer(int index) {
		// An index outside 0..count-1 fails inside getPlayerName with an
		// IndexOutOfBoundsException.
		return getPlayer(getPlayerName(index));
	}

	public Player getPlayer(String name) {
		Player p = nameToPlayer.get(name);
		// An unknown name creates and starts a new player, so a lookup can change the player set
		// and notify listeners.
		if (p == null) {
			p = createNewPlayer(name);
		}
		return p;
	}

	public void runListener(Memory memory, ProcedureCallByReferenceElement procedure, String name, int listenerType) {
		// The named player is fetched or created and set to end once its last task ends. The event
		// is timestamped now, so it is due at once, and it runs with a new Memory built from the
		// caller's memory and bound to this player.
		Player p = getPlayer(name);
		p.setEndPlayerOnLastTaskEnd(true);
		ProcedureRuntimeCallByReference call = new ProcedureRuntimeCallByReference(System.currentTimeMillis(), procedure, name, p);
		Memory mem = new Memory(memory);
		mem.setPlayer(p);
		call.setMemory(mem);
		p.addPlayerEvent(call);
	}

	public String getPlayerName(int index) {
		List<String> names = new ArrayList<>(nameToPlayer.keySet());
		// Example: keys {"b","a","c"} sort to a,b,c, so index 1 yields "b".
		Collections.sort(names);
		return names.get(index);
	}

	public int getPlayerIndex(String playerName) {
		List<String> names = new ArrayList<>(nameToPlayer.keySet());
		Collections.sort(names);
		for (int i = 0; i < names.size(); i++) {
			if (names.get(i).equals(playerName)) {
				return i;
			}
		}
		// A linear search over the same sorted order as getPlayerName; -1 means the name is
		// absent.
		return -1;
	}

	public ListenerManager getListenerManager() {
		return listenerManager;
	}

	public AutoclickerData getData() {
		return data;
	}

	public int getPlayersCount() {
		return nameToPlayer.size();
	}

	public boolean noActiveProcedure() {
		// Returns true when no player has any queued event, which includes the case of no players
		// at all.
		Collection<Player> players = nameToPlayer.values();
		for (Player p : players) {
			if (p.getSize() > 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds the specified {@link PlayerPlayingStateListener}
	 * 
	 * @param listener listener added
	 */
	public void add(PlayerPlayingStateListener listener) {
		playListeners.add(listener);
	}

	/**
	 * Removes the specified {@link PlayerPlayingStateListener}
	 * 
	 * @param listener listener removed
	 */
	public void remove(PlayerPlayingStateListener listener) {
		playListeners.remove(listener);
	}

	public void stopRunning(boolean exitingLordui) {
		// Walks from the last sorted index down to 0, so if stopping a player removes it, the
		// lower indexes still name the same players.
		for (int i = getPlayersCount() - 1; i >= 0; i--) {
			getPlayer(getPlayerName(i)).stopPlayer(exitingLordui, false);
		}
		// The data object is told only once, after all players are stopped, passing null.
		getData().stoppedPlayerProcedures(exitingLordui, null);
	}

	public void enteredElement(Player player) {
		for (int i = 0; i < playListeners.size(); i++) {
			playListeners.get(i).enteredDataElement(player);
		}
	}

	public void addedPlayerEvent(Player player, PlayerEvent playerEvent, int index) {
		for (int i = 0; i < playerValueListeners.size(); i++) {
			playerValueListeners.get(i).addedPlayerEvent(player, playerEvent, index);
		}
	}

	public void removedPlayerEvent(Player player, PlayerEvent playerEvent, int index) {
		for (int i = 0; i < playerValueListeners.size(); i++) {
			playerValueListeners.get(i).removedPlayerEvent(player, playerEvent, index);
		}
	}

	public void runPausedListeners(Player player) {
		for (int i = 0; i < playListeners.size(); i++) {
			playListeners.get(i).paused(player);
		}
	}

	public void runContinuedListeners(Player player) {
		for (int i = 0; i < playListeners.size(); i++) {
			playListeners.get(i).continued(player);
		}
	}

	public void switchPauseAll() {
		if (getPlayersCount() == 0) {
			return;
		}
		// With a mix of paused and running players, everything ends up paused; only when all are
		// paused does everyone resume.
		boolean allPaused = allPlayersPaused();
		if (allPaused) {
			resumeAll();
		} else {
			pauseAll();
		}
	}

	public void pauseAll() {
		for (int i = 0; i < getPlayersCount(); i++) {
			if (!getPlayer(i).isPaused()) {
				getPlayer(i).pause();
			}
		}
	}

	public boolean allPlayersPaused() {
		// No players counts as "not all paused", so an empty manager never reports paused.
		if (getPlayersCount() == 0) {
			return false;
		}
		for (int i = 0; i < getPlayersCount(); i++) {
			if (!getPlayer(i).isPaused()) {
				return false;
			}
		}
		return true;
	}

	public void resumeAll() {
		for (int i = 0; i < getPlayersCount(); i++) {
			if (getPlayer(i).isPaused()) {
				getPlayer(i).continueRunning();
			}
		}
	}

	public boolean executedSignedProcedures() {
		// Returns false at once for any queued event whose procedure name is null, unknown or
		// fails isUserCodeCorrect; with no queued events at all it also returns false.
		boolean foundAtLeastOneProc = false;
		for (int i = 0; i < getPlayersCount(); i++) {
			Player p = getPlayer(i);
			for (int evNo = 0; evNo < p.getSize(); evNo++) {
				PlayerEvent pe = p.getElementAt(evNo);
				if (pe.getProcedureCallName() == null) {
					return false;
				}
				Procedure proc = getData().getProcedures().getProcedure(pe.getProcedureCallName());
				if (proc == null) {
					return false;
				}
				if (!proc.isUserCodeCorrect()) {
					return false;
				}
				foundAtLeastOneProc = true;
			}
		}
		return foundAtLeastOneProc;
	}

}
