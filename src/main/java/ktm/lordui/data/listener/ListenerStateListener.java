package ktm.lordui.data.listener;

/**
 * A listener to track listeners.
 *
 */
public interface ListenerStateListener {
	/**
	 * Called after the listener leaves its type collection, under the manager's lock.
	 */
	public void listenerRemoved(Listener listener);
}
