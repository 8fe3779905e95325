package ktm.lordui.player.event;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import ktm.lordui.data.Memory;
import ktm.lordui.data.MemoryDump;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.exceptions.StopProcedureException;
import ktm.lordui.player.Player;

/**
 * Runs a procedure once on the player named by its default call. It is due immediately and never
 * repeats.
 */
public class RunPredefinedProcedurePlayerEvent extends PlayerEvent {
	private Procedure proc;
	private Memory memory;

	public RunPredefinedProcedurePlayerEvent(Procedure proc) {
		// The timestamp is now, so the wait length is 0.
		super(System.currentTimeMillis(), proc.getDefaultCall().getPlayerName());
		this.proc = proc;
	}

	@Override
	public String toString() {
		return "Predefined procedure " + proc.getFullName() + " -> " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(getTimeStamp()));
	}

	@Override
	public String getProcedureCallName() {
		return proc.getFullName();
	}

	/** @return Number of executions left for the runtime call */
	@Override
	public int getExecutionsLeft() {
		return 0;
	}

	/** @return Total number of executions of the runtime call */
	public int getTotalExecutions() {
		// Always one run, matching getExecutionsLeft returning 0.
		return 1;
	}

	/** @return Memory dump of the event */
	@Override
	public MemoryDump getMemoryDump() {
		MemoryDump md = new MemoryDump();
		if (memory != null) {
			md.dumpStackTrace(memory);
			md.dumpVariables(memory);
		}
		return md;
	}

	/**
	 * Method indicating that an event was scheduled for future execution
	 * 
	 * @param player player on which the event is scheduled
	 */
	@Override
	public void scheduled(Player player) {
		if (memory == null) {
			// The stack trace starts with this event only, without a call element.
			memory = new Memory(player.getRobot(), player.getData().getProcedures(), player.getData().getConstants(), player);
			memory.addToStackTrace(this, 0);
		}
	}

	/**
	 * Method allowing to run current player event
	 * 
	 * @param player Player on which tasks are to be run
	 */
	@Override
	public void doTask(final Player player) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				boolean releaseSemaphore = true;
				try {
					try {
						proc.run(player, memory);
					} catch (StopProcedureException e) {
						releaseSemaphore = e.getReleaseSemaphore();
					} catch (Exception e) {
						// Failures are shown in a dialog instead of ErrorManager. Error is not
						// caught, but finally still returns the ticket.
						JOptionPane.showMessageDialog(null, e.getMessage());
						e.printStackTrace();
					}
					memory.executeHaltActionListeners();
					// Only this event is taken off the stack trace. The trace is not cleared and
					// image statistics are not written.
					memory.removeFromStackTrace(RunPredefinedProcedurePlayerEvent.this);
					if (player.contains(RunPredefinedProcedurePlayerEvent.this)) {
						player.removePlayerEvent(RunPredefinedProcedurePlayerEvent.this);
					}
				} finally {
					if (releaseSemaphore) {
						player.pushPlayerTicket(RunPredefinedProcedurePlayerEvent.this);
					}
				}
			}
		};
		thread.start();
	}

	/** @return Memory of the event */
	@Override
	public Memory getMemory() {
		return memory;
	}
}
