package ktm.lordui.player.event;

import java.util.LinkedList;
import java.util.List;

import ktm.lordui.ErrorManager;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.exceptions.StopProcedureException;
import ktm.lordui.data.statistics.FindImageStatistics;
import ktm.lordui.grammatica.exceptions.VariableNotFound;
import ktm.lordui.player.ImagePatternListener;
import ktm.lordui.player.Player;

/**
 * Event representing starting of a procedure called by reference
 * 
 */
public class ProcedureRuntimeCallByReference extends PlayerEvent {
	private ProcedureCallByReferenceElement procedure;
	private List<ImagePatternListener> imagePatternListeners;
	private Memory memory;
	private String procName;

	/**
	 * procName is what getProcedureCallName and the thread name report. Memory stays null until
	 * setMemory or scheduled supplies it.
	 */
	public ProcedureRuntimeCallByReference(long timestamp, ProcedureCallByReferenceElement procedure, String procName, Player player) {
		super(timestamp, player.getPlayerName());
		this.procedure = procedure;
		this.procName = procName;
		this.imagePatternListeners = new LinkedList<>();
		memory = null;
	}

	public void setMemory(Memory memory) {
		this.memory = memory;
	}

	@Override
	public String getProcedureCallName() {
		return procName;
	}

	/**
	 * Listener added to this player event, notifying when some pattern matching
	 * is used
	 * 
	 * @param listener listener to be added
	 */
	public void addListener(ImagePatternListener listener) {
		synchronized (this) {
			imagePatternListeners.add(listener);
		}
	}

	/**
	 * Removal of the specified listener
	 * 
	 * @param listener listener to be removed
	 */
	public void removeListener(ImagePatternListener listener) {
		synchronized (this) {
			imagePatternListeners.remove(listener);
		}
	}

	/** @return Number of executions left for the runtime call */
	@Override
	public int getExecutionsLeft() {
		// Always 0: a call by reference never repeats.
		return 0;
	}

	/**
	 * Method indicating that an event was scheduled for future execution
	 * 
	 * @param player player on which the event is scheduled
	 */
	@Override
	public void scheduled(Player player) {
		// Memory given through setMemory is kept; a fresh one is built only if none was set.
		if (memory == null) {
			memory = new Memory(player.getRobot(), player.getData().getProcedures(), player.getData().getConstants(), player);
			memory.addToStackTrace(this, 0);
			memory.addToStackTrace(procedure, 0);
		}
	}

	/**
	 * Method allowing to run current player event
	 * 
	 * @param player Player on which tasks are to be run
	 */
	@Override
	public void doTask(final Player player) {
		Thread thread = new Thread("Lord " + getProcedureCallName()) {
			@Override
			public void run() {
				// The ticket is returned unless a StopProcedureException asks otherwise.
				boolean releaseSemaphore = true;
				try {
					try {
						procedure.run(player, memory);
					} catch (StopProcedureException e) {
						releaseSemaphore = e.getReleaseSemaphore();
					} catch (VariableNotFound e) {
						ErrorManager.errorAppeared(memory, e);
					} catch (Exception e) {
						ErrorManager.errorAppeared(memory, e);
						e.printStackTrace();
					}
					memory.executeHaltActionListeners();
					FindImageStatistics.writeStatistics();
					FindImageStatistics.cleanStatistics();
					memory.clearStackTrace();
					// Removed only if still queued; it is never re-added.
					if (player.contains(ProcedureRuntimeCallByReference.this)) {
						player.removePlayerEvent(ProcedureRuntimeCallByReference.this);
					}
				} finally {
					if (releaseSemaphore) {
						player.pushPlayerTicket(ProcedureRuntimeCallByReference.this);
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
