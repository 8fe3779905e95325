package ktm.lordui.data.listener;

import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerValueListener;
import ktm.lordui.player.event.PlayerEvent;

/**
 * Listener to remove listeners when their player is removed.
 */
public class ListenerRemover implements PlayerValueListener, ListenerStateListener {
	private Listener listener;
	private Player targetPlayer;

	public ListenerRemover(Listener listener, Player targetPlayer) {
		this.listener = listener;
		this.targetPlayer = targetPlayer;
	}

	@Override
	public boolean removedPlayer(Player player, int index) {
		// Compares by identity, so another player with the same name is not matched.
		if(player == targetPlayer){
			player.getData().getPlayerManager().getListenerManager().
					removeListener(listener);
			player.getData().getPlayerManager().removePlayerValueListener(this);
			// Remove this listener listener listener from the listener manager because it's not
			// needed anymore.
			player.getData().getPlayerManager().getListenerManager()
					.removeListenerListener(this);
			// True only for the target player.
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void removedPlayerEvent(Player player, PlayerEvent procedureRuntimeCall, int index) {
		// Don't do anything when player event changes.
	}

	@Override
	public void addedPlayerEvent(Player player, PlayerEvent playerEvent, int index) {
		// Don't do anything when player event changes.
	}

	@Override
	public void addedPlayer(Player player) {
		// Doesn't do something when a player was added.
	}

	@Override
	public void listenerRemoved(Listener listener) {
		// Every state listener is told about every removed listener, so others are ignored.
		if(listener != this.listener){
			return;
		}
		// If the listener has been removed (directly), remove the listener listener listener
		// from the player.
		targetPlayer.getData().getPlayerManager().removePlayerValueListener(this);

		// Remove this listener listener listener from the listener manager because it's not
		// needed anymore.
		targetPlayer.getData().getPlayerManager().getListenerManager().removeListenerListener(this);
	}
}
