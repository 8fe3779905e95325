/*
 * Runs a procedure in response to a listener event by queuing a by-reference procedure call on the
 * listener's player. Each event gets its own memory, copied from the listener's memory and bound
 * to that player. The call and the procedure are pushed onto its stack trace before the call is
 * handed to the player.
 */
package ktm.lordui.data.listener;

import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.player.Player;
import ktm.lordui.player.event.ProcedureRuntimeCallByReference;

/**
 * Executes a procedure at a native event, e.g. a key press or a click on the tray icon.
 *
 */
public class SubProcedureListener extends Listener {
	private ProcedureCallByReferenceElement procedure;

	public SubProcedureListener(Memory memory, Player player, int type, ProcedureCallByReferenceElement procedure) {
		super(memory, type, player);
		this.procedure = procedure;
	}

	@Override
	public void play(Object otherData) {
		// A fresh memory per event keeps runs from sharing state through the listener's memory.
		Memory mem = new Memory(getMemory());
		mem.setPlayer(getPlayer());
		ProcedureRuntimeCallByReference call =
				new ProcedureRuntimeCallByReference(System.currentTimeMillis(), procedure,
						procedure.getProcedureFullName(), getPlayer());
		mem.addToStackTrace(call, 0);
		mem.addToStackTrace(procedure, 0);
		call.setMemory(mem);
		// The procedure is only queued as a player event here, not run directly.
		getPlayer().addPlayerEvent(call);
	}
}
