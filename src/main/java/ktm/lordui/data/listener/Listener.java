package ktm.lordui.data.listener;

import ktm.lordui.data.Memory;
import ktm.lordui.player.Player;

/**
 * Listener which runs a procedure upon a native listening event.
 */
public abstract class Listener {
	/**
	 * Listener which runs when any key was pressed.
	 *
	 * The parameter for the "play"-method will look like that:
	 *
	 * Object[]{isCtl, isAlt, isShift, keycode, when, direction}
	 *
	 * Values:
	 * <code>
	 * boolean isCtl
	 * boolean isAlt
	 * boolean isShift
	 * int keycode
	 * long when
	 * int direction; // 0 = pressed, 1 = released
	 * </code>
	 */
	public static final int TYPE_KEYPRESS = 5;

	/**
	 * Mouse directions are 1 to 3, while key directions are 0 and 1.
	 */
	public static final int TYPE_TRAYICON_MENUITEM = 6;

	public static final int TYPE_BLOCKADEAREACLICK = 7;

	/**
	 * Listener which runs when there is a mouse event.
	 *
	 * The parameter for the "play"-method will look like that:
	 *
	 * Object[]{x, y, button, when, direction}
	 *
	 * <code>
	 *  int x,y position of the event (mouse event)
	 *  int button
	 *  long when
	 *  int direction; // 1 = pressed, 2 = released, 3 = moved
	 * </code>
	 */
	public static final int TYPE_MOUSECLICK = 8;



	private Memory memory;
	private int type;
	private Player player;

	/**
	 * Create a new listener.
	 *
	 * After the sublcass is created, it must be added to the <code>ListenerManager</code>.
	 *
	 * @param type Type of listener, use the according constants at this class.
	 */
	public Listener(Memory memory, int type, Player player) {
		this.memory = memory;
		this.type = type;
		this.player = player;
	}

	/**
	 * Return the type of this listener.
	 *
	 * Refer to the according constants at the class Listener.
	 */
	public int getType() {
		return type;
	}

	public void stop() {
		// Removal must come first, or playerHasListener would still count this listener.
		memory.getAutoclickerData().getPlayerManager().getListenerManager().removeListener(this);

		// If there is no more listener for this player, stop keeping the player open while
		//  it is empty.
		if (!memory.getAutoclickerData().getPlayerManager().getListenerManager().
				playerHasListener(player.getPlayerName())) {
			// Reset only when no listener of any type remains for the player's name.
			player.setKeepOpenWhileEmpty(false);
		}
	}

	public Memory getMemory(){
		return memory;
	}

	public Player getPlayer(){
		return player;
	}



	/**
	 * Do the stuff which has to be done when this listener was activated.
	 *
	 * @param otherData The data of the event that has happened.
	 */
	public abstract void play(Object otherData);
}
