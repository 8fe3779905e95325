package ktm.lordui.data.listener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.nativeOperations.deviceListener.InputDevicesListener;
import ktm.lordui.player.PlayerManager;

/**
 * Manage listeners for input events like key presses or mouse clicks.
 */
public class ListenerManager implements InputDevicesListener {
	/**
	 * Lists per listener type are created on first add, and all access is guarded by this map's
	 * lock.
	 */
	private Map<Integer, Collection<Listener>> map;
	private Map<Integer, Integer> listenerCounter;
	private AutoclickerData data;
	private ArrayList<ListenerStateListener> listenerListeners;

	public ListenerManager(AutoclickerData data) {
		this.data = data;
		this.listenerListeners = new ArrayList<ListenerStateListener>();
		this.map = new HashMap<Integer, Collection<Listener>>();
		this.listenerCounter = new HashMap<Integer, Integer>();

		// If native key listening is possible, add the listener manager as listener to
		// the native key listener.
		if(data.getNativeElements().getInputDeviceListenerManager() != null &&
				data.getNativeElements().getInputDeviceListenerManager().getCurrentListener() != null){
			data.getNativeElements().getInputDeviceListenerManager().getCurrentListener().
					addDeviceListener(this);
		}
	}

	/**
	 * Add a listener for listeners which were removed.
	 */
	public void addListenerListener(ListenerStateListener listener){
		listenerListeners.add(listener);
	}

	/**
	 * Remove a listener for removed listeners.
	 */
	public void removeListenerListener(ListenerStateListener listener){
		listenerListeners.remove(listener);
	}

	public void removeListener(Listener listener) {
		synchronized (map) {
			PlayerManager.log("Removed listener: " + listener);
			// State listeners are notified while the map lock is held.
			map.get(listener.getType()).remove(listener);

			// Notify a copy, as state listeners may unregister themselves while being notified.
			List<ListenerStateListener> stateListeners = new ArrayList<ListenerStateListener>(listenerListeners);
			for(int i = 0; i < stateListeners.size(); i ++){
				stateListeners.get(i).listenerRemoved(listener);
			}
		}
	}

	public void addListener(Listener listener) {
		synchronized (map) {
			PlayerManager.log("Added listener: " + listener);
			Collection<Listener> col = map.get(listener.getType());
			if (col == null) {
				col = new ArrayList<Listener>();
				map.put(listener.getType(), col);
			}

			col.add(listener);
		}
	}

	public void play(int type, Object otherData) {
		List<Listener> listeners = new LinkedList<Listener>();

		// Works on a copy so listeners run without the lock and may add or remove listeners while
		// playing.
		synchronized (map) {
			Collection<Listener> c = map.get(type);
			if (c != null) {
				listeners.addAll(c);
			}
		}

		while (!listeners.isEmpty()) {
			listeners.remove(0).play(otherData);
		}
	}

	/**
	 * Get the number of executed listeners for a specific listener type and increase it.
	 *
	 * @param listenerType
	 * @return the number before increasing
	 */
	public int getAndIncreaseExecutedListeners(int listenerType) {
		// Not guarded by the map lock. For a new type, the first call returns 0, the next returns
		// 1.
		Integer counter = listenerCounter.get(listenerType);

		if (counter == null) {
			counter = 0;
		}

		// Increase the number of executed procedures
		counter += 1;
		listenerCounter.put(listenerType, counter);

		// Specify to let the listener/event know the unique number of execution
		// so that an other event has a different number than this one here.
		return counter - 1;
	}

	/**
	 * Close and remove all listeners that belong to the player with the given
	 * name.
	 * 
	 * Is thread save.
	 * 
	 * @param playerName
	 */
	public void stopAllListeners(String playerName) {
		// Remove all listeners from the listener list that belong to the player
		// with the given name.
		synchronized (map) {
			// Listeners are collected first because stop() removes them from the collections being
			// iterated. Stopping inside the loop would throw ConcurrentModificationException.
			LinkedList<Listener> l = new LinkedList<Listener>();
			for (Collection<Listener> listenerTypes : map.values()) {
				for (Listener listener : listenerTypes) {
					if (listener.getPlayer().getPlayerName().equals(playerName)) {
						l.add(listener);
					}
				}
			}

			// Stop the listeners.
			while (!l.isEmpty()) {
				Listener listener = l.removeFirst();
				// stop() takes the map lock again. This works because the lock is reentrant on the
				// same thread.
				listener.stop();
			}
		}
	}

	/**
	 * Returns if a player has listeners.
	 *
	 * It doesn't matter what kind of listeners have been added to this player. If there's at least
	 * one listener, the method will return true.
	 * @param playerName Name of the player to search listeners at.
	 */
	public boolean playerHasListener(String playerName){
		synchronized (map) {
			for (Collection<Listener> listenerTypes : map.values()) {
				for (Listener listener : listenerTypes) {
					if (listener.getPlayer().getPlayerName().equals(playerName)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	@Override
	public void mouseMoved(int button, int x, int y, long when) {
		// Direction 3: mouse moved.
		data.getPlayerManager().getListenerManager().play(Listener.TYPE_MOUSECLICK,
				new Object[]{x, y, button, when, 3});
	}

	@Override
	public void mousePressed(int button, int x, int y, long when) {
		// Direction 1: mouse button pressed.
		data.getPlayerManager().getListenerManager().play(Listener.TYPE_MOUSECLICK,
				new Object[]{x, y, button, when, 1});
	}

	@Override
	public void mouseReleased(int button, int x, int y, long when) {
		// Direction 2: mouse button released.
		data.getPlayerManager().getListenerManager().play(Listener.TYPE_MOUSECLICK,
				new Object[]{x, y, button, when, 2});
	}

	@Override
	public void keyPressed(boolean ctl, boolean alt, boolean shift, int keyCode, long when) {
		// Direction 0: key pressed.
		data.getPlayerManager().getListenerManager().play(Listener.TYPE_KEYPRESS,
				new Object[] { ctl, alt, shift, keyCode, when, 0 });
	}

	@Override
	public void keyReleased(boolean ctl, boolean alt, boolean shift, int keyCode, long when) {
		// Direction 1: key released.
		data.getPlayerManager().getListenerManager().play(Listener.TYPE_KEYPRESS,
				new Object[] { ctl, alt, shift, keyCode, when, 1 });
	}
}
