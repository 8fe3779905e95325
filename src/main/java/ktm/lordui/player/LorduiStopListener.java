package ktm.lordui.player;

/**
 * Listener notified when procedures of a player (or of all players) are stopped
 * 
 */
public interface LorduiStopListener {
	/**
	 * Called when procedures of the traced player were stopped
	 * 
	 * @param exitingLordui whether Lordui is being closed
	 */
	public void stoppedAllProcedures(boolean exitingLordui);

	/** @return name of the traced player */
	public String getPlayerName();

	/** @return whether the listener is removed after the first notification */
	public boolean runOnce();

	/** @return unique name of this listener */
	public String getName();
}
