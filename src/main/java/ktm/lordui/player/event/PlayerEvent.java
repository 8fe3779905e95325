package ktm.lordui.player.event;

import ktm.lordui.data.Memory;
import ktm.lordui.data.MemoryDump;
import ktm.lordui.player.Player;

/**
 * Abstract class representing a single event in player tasks, such as a
 * procedure runtime call or a procedure sleep event.
 * 
 */
public abstract class PlayerEvent {
	/** Timestamp when the event is triggered */
	private long timestamp;
	/** Time for which this event will be sleeping */
	private long thisWaitTotalLength;
	private String playerName;

	public PlayerEvent(long timestamp, String playerName) {
		this.timestamp = timestamp;
		// The wait is the milliseconds from now until the timestamp, clamped at 0. A timestamp
		// 1500 ms ahead gives 1500; a past one gives 0. It is fixed here and does not shrink as
		// time passes.
		this.thisWaitTotalLength = Math.max(timestamp - System.currentTimeMillis(), 0);
		this.playerName = playerName;
	}

	/** Executes task that should be run for this event */
	public abstract void doTask(Player player);

	/** @return Timestamp when the event is triggered */
	public long getTimeStamp() {
		return timestamp;
	}

	/** @return Time for which this event will be sleeping */
	public long getThisSleepingTotalLength() {
		return thisWaitTotalLength;
	}

	/**
	 * Resets timer start info
	 * 
	 * @param nextCallTimestamp timestamp when the event should be executed
	 */
	public void setTimeStamp(long nextCallTimestamp) {
		this.timestamp = nextCallTimestamp;
		// Recomputed from the current time, with the same clamp as the constructor.
		this.thisWaitTotalLength = Math.max(nextCallTimestamp - System.currentTimeMillis(), 0);
	}

	/** @return Number of executions left for the runtime call */
	public abstract int getExecutionsLeft();

	/** @return Name of the procedure call */
	public abstract String getProcedureCallName();

	/** @return Memory dump of the event */
	public MemoryDump getMemoryDump() {
		MemoryDump md = new MemoryDump();
		Memory memory = getMemory();
		// Memory may still be null before scheduling; the dump is then empty.
		if (memory != null) {
			md.dumpStackTrace(memory);
			md.dumpVariables(memory);
		}
		return md;
	}

	public abstract Memory getMemory();

	/** @return name of the player for which this event should be run */
	public String getPlayerName() {
		return playerName;
	}

	/** Method indicating that an event was scheduled for future execution */
	public abstract void scheduled(Player player);
}
