/*
 * Receives callbacks when players are created or removed and when events enter or leave a player's
 * queue; removedPlayer returning true makes the notifier revisit that slot.
 */
package ktm.lordui.player;

import ktm.lordui.player.event.PlayerEvent;

/**
 * Listener listening for changes in player state
 * 
 */
public interface PlayerValueListener {
	public void addedPlayer(Player player);

	public void addedPlayerEvent(Player player, PlayerEvent event, int index);

	public void removedPlayerEvent(Player player, PlayerEvent event, int index);

	public boolean removedPlayer(Player player, int indexInGlobalTaskTree);
}
