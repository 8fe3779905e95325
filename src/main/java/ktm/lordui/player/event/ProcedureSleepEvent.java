package ktm.lordui.player.event;

import java.util.concurrent.Semaphore;

import ktm.lordui.data.Memory;
import ktm.lordui.data.MemoryDump;
import ktm.lordui.player.Player;

/**
 * Task representing sleep of a procedure
 * 
 */
public class ProcedureSleepEvent extends PlayerEvent {
	private Semaphore sem;
	private Memory memory;
	private boolean interrupted;

	public ProcedureSleepEvent(Memory memory, long timestamp, String playerName) {
		super(timestamp, playerName);
		this.memory = memory;
		this.interrupted = false;
		// Zero permits, so acquireTicket blocks until doTask or interrupt releases one.
		this.sem = new Semaphore(0);
	}

	/** Acquires a ticket of this semaphore. Cannot be done on a EDT */
	public void acquireTicket() {
		try {
			// An InterruptedException ends the wait without a permit and leaves isInterrupted
			// false.
			sem.acquire();
		} catch (InterruptedException e) {
		}
	}

	/** Interrupts semaphore - so the task can be forced */
	public void interrupt() {
		try {
			// The flag is set before the release, so a thread woken by the release sees it.
			interrupted = true;
			sem.release();
		} catch (Exception e) {
			// do nothing
		}
	}

	@Override
	public void scheduled(Player player) {
		// do nothing
	}

	/** Executes just scheduled sleep event */
	@Override
	public void doTask(Player player) {
		sem.release();
	}

	@Override
	public int getExecutionsLeft() {
		return 0;
	}

	@Override
	public String getProcedureCallName() {
		return "Procedure sleep";
	}

	/** @return Memory dump of the event */
	@Override
	public MemoryDump getMemoryDump() {
		MemoryDump md = new MemoryDump();
		// Unlike the base class, memory is used without a null check.
		md.dumpStackTrace(memory);
		md.dumpVariables(memory);
		return md;
	}

	public boolean isInterrupted() {
		return interrupted;
	}

	/** @return Memory of the event */
	@Override
	public Memory getMemory() {
		return memory;
	}
}
