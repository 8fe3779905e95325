package ktm.lordui.player.event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.ErrorManager;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.exceptions.StopProcedureException;
import ktm.lordui.data.statistics.FindImageStatistics;
import ktm.lordui.grammatica.exceptions.VariableNotFound;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.ImagePatternListener;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerManager;

/**
 * Event representing starting of any procedure
 * 
 */
public class ProcedureRuntimeCall extends PlayerEvent {
	private ProcedureCallByNameElement call;
	private List<ImagePatternListener> imagePatternListeners;
	private int executionsLeft;
	private int totalExecutions;
	private Memory memory;
	/** Counter used for naming the procedure threads */
	private static Integer threadno = 0;

	public ProcedureRuntimeCall(long timestamp, ProcedureCallByNameElement call) {
		super(timestamp, call.getPlayerName());
		// Both start at the repeat count; only executionsLeft counts down.
		executionsLeft = totalExecutions = call.params().getRepeatTimes();
		this.call = call;
		this.imagePatternListeners = new LinkedList<>();
	}

	@Override
	public String toString() {
		return LangSupportEngine.procedure() + " " + call.getProcedureName() + " -> " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(getTimeStamp()));
	}

	@Override
	public String getProcedureCallName() {
		return call.getProcedureName();
	}

	/**
	 * Listener added to this player event, notifying when some pattern matching
	 * is used
	 * 
	 * @param listener listener to be added
	 */
	public void addListener(ImagePatternListener listener) {
		// The lock serialises changes to the LinkedList, which is not thread-safe itself.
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

	/** Called when this task was executed */
	public void executed() {
		executionsLeft--;
	}

	/** @return Number of executions left for the runtime call */
	@Override
	public int getExecutionsLeft() {
		return executionsLeft;
	}

	/** @return Total number of executions of the runtime call */
	public int getTotalExecutions() {
		return totalExecutions;
	}

	/**
	 * Method indicating that an event was scheduled for future execution
	 * 
	 * @param player player on which the event is scheduled
	 */
	@Override
	public void scheduled(Player player) {
		// Memory is created once, on first scheduling. Repeats reuse it and its stack trace.
		if (memory == null) {
			memory = new Memory(player.getRobot(), player.getData().getProcedures(), player.getData().getConstants(), player);
			memory.addToStackTrace(this, 0);
			memory.addToStackTrace(call, 0);
		}
	}

	/**
	 * Method allowing to run current player event
	 * 
	 * @param player Player on which tasks are to be run
	 */
	@Override
	public void doTask(final Player player) {
		int noOfThread = 0;
		synchronized (threadno) {
			threadno++;
			// Numbers wrap after 100000 back to 1, so thread names use 1..100000.
			if (threadno > 100000) {
				threadno = 1;
			}
			noOfThread = threadno;
		}
		// Each run gets its own thread, so doTask returns at once.
		Thread thread = new Thread("Lord " + call.getProcedureName() + "-" + noOfThread) {
			@Override
			public void run() {
				PlayerManager.log("Starting running procedure runtime call");
				// The player ticket is returned unless a StopProcedureException asks otherwise.
				// The finally block returns it even if cleanup throws.
				boolean releaseSemaphore = true;
				try {
					try {
						call.run(player, memory);
					} catch (StopProcedureException e) {
						releaseSemaphore = e.getReleaseSemaphore();
					} catch (VariableNotFound e) {
						ErrorManager.errorAppeared(memory, e);
					} catch (Exception | Error e) {
						ErrorManager.errorAppeared(memory, e);
						e.printStackTrace();
					}
					memory.executeHaltActionListeners();
					FindImageStatistics.writeStatistics();
					FindImageStatistics.cleanStatistics();
					memory.clearStackTrace();
					// Only an event still queued is counted and rescheduled. One already removed,
					// for example by stopping, ends here.
					if (player.contains(ProcedureRuntimeCall.this)) {
						player.removePlayerEvent(ProcedureRuntimeCall.this);
						executed();
						if (getExecutionsLeft() > 0) {
							int max = call.params().getMaxRepeatInterval();
							int min = call.params().getMinRepeatInterval();
							// The next run is at now plus a random delay from min to max
							// inclusive. With min 1000 and max 3000, the delay is 1000..3000 ms.
							// nextInt throws if max is below min.
							setTimeStamp(System.currentTimeMillis() + min + player.getRandom().nextInt(max - min + 1));
							player.addPlayerEvent(ProcedureRuntimeCall.this);
						}
					}
				} finally {
					if (releaseSemaphore) {
						PlayerManager.log("Ended running procedure runtime call - releasing player semaphore");
						player.pushPlayerTicket(ProcedureRuntimeCall.this);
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
