package ktm.lordui.player;

/**
 * Interface allowing doing some action when a player is paused, continued or
 * enters a data element
 * 
 */
public interface PlayerPlayingStateListener {
	/**
	 * Called by PlayerManager.runPausedListeners for each pause.
	 */
	public void paused(Player player);

	public void continued(Player player);

	public void enteredDataElement(Player player);
}
