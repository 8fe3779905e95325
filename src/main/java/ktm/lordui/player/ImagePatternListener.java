package ktm.lordui.player;

/**
 * Listener notified when some pattern matching is used by a player event
 * 
 */
public interface ImagePatternListener {
}
