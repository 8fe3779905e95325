package ktm.lordui.player;

import java.awt.AWTException;
import java.awt.EventQueue;
import java.awt.Robot;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.SwingUtilities;

import ktm.lordui.ErrorManager;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.player.event.PlayerEvent;
import ktm.lordui.player.event.ProcedureSleepEvent;

/**
 * Serial execution lane of procedures. The player thread keeps the queue of
 * events ordered by their timestamps and starts each due event when it holds
 * the player ticket: only one event of a player runs at a time, the event hands
 * the ticket back with {@link #pushPlayerTicket(PlayerEvent)}. The thread name
 * is the player name.
 * 
 */
public class Player extends Thread {
	private final AutoclickerData data;
	private final String playerName;
	private final Random random;
	private Robot robot;
	/** Events ordered by timestamp; a running event stays here until its thread removes it */
	private final List<PlayerEvent> events;
	/** Held while changing the event list and sending the change, so listeners get changes in order */
	private final Object changeLock;
	/** Whether an event owns the ticket */
	private boolean ticketTaken;
	/** The event which got the ticket last */
	private PlayerEvent ticketOwner;
	private boolean paused;
	/** Steps allowed while paused */
	private int stepsAllowed;
	private boolean stopped;
	/** Whether an event was ever started (a new player does not end before its first task) */
	private boolean taskStarted;
	private boolean endPlayerOnLastTaskEnd;
	private boolean keepOpenWhileEmpty;

	/**
	 * Creates a player; it starts playing when the thread is started.
	 * 
	 * @param data project data
	 * @param playerName name of the player and of its thread
	 */
	public Player(AutoclickerData data, String playerName) {
		super(playerName);
		this.data = data;
		this.playerName = playerName;
		this.random = new Random();
		this.events = new ArrayList<>();
		this.changeLock = new Object();
	}

	public String getPlayerName() {
		return playerName;
	}

	public AutoclickerData getData() {
		return data;
	}

	/** @return robot shared by the procedures of this player, null if none can be created */
	public synchronized Robot getRobot() {
		if (robot == null) {
			try {
				robot = new Robot();
				robot.setAutoWaitForIdle(true);
			} catch (AWTException | RuntimeException e) {
				robot = null;
			}
		}
		return robot;
	}

	public Random getRandom() {
		return random;
	}

	@Override
	public void run() {
		while (true) {
			PlayerEvent due = null;
			synchronized (this) {
				while (due == null && !stopped && !(isEmptyAndIdle() && mayEnd())) {
					long wait = 0;
					if (!ticketTaken && !events.isEmpty()) {
						wait = events.get(0).getTimeStamp() - System.currentTimeMillis();
						if (wait <= 0) {
							due = events.get(0);
							ticketTaken = true;
							ticketOwner = due;
							taskStarted = true;
							break;
						}
					}
					try {
						wait(wait);
					} catch (InterruptedException e) {
						// check the state again
					}
				}
				if (stopped) {
					return;
				}
			}
			if (due != null) {
				PlayerManager.log("Player " + playerName + " runs " + due);
				try {
					due.doTask(this);
				} catch (RuntimeException | Error e) {
					ErrorManager.errorAppeared(due.getMemory(), e);
					removePlayerEvent(due);
					pushPlayerTicket(due);
				}
				continue;
			}
			boolean ended = false;
			synchronized (changeLock) {
				synchronized (this) {
					if (!stopped && isEmptyAndIdle() && mayEnd()) {
						stopped = ended = true;
					}
				}
			}
			if (ended) {
				PlayerManager.log("Player " + playerName + " ended: no more tasks");
				data.getPlayerManager().removePlayer(this);
				return;
			}
		}
	}

	private boolean isEmptyAndIdle() {
		return events.isEmpty() && !ticketTaken;
	}

	/** @return whether the player ends now that it has no tasks */
	private boolean mayEnd() {
		return taskStarted && !keepOpenWhileEmpty && (endPlayerOnLastTaskEnd || data.stopPlayerWhenPlaylistIsEmpty());
	}

	/**
	 * Schedules the event at its timestamp. An event of a stopped procedure is
	 * not scheduled; events given to a stopped player go to the player which
	 * replaces it.
	 * 
	 * @param event event to schedule
	 */
	public void addPlayerEvent(final PlayerEvent event) {
		Memory memory = event.getMemory();
		boolean killed = memory != null && memory.isKilled();
		synchronized (changeLock) {
			if (!killed && !isStopped()) {
				event.scheduled(this);
				int index;
				synchronized (this) {
					index = 0;
					while (index < events.size() && events.get(index).getTimeStamp() <= event.getTimeStamp()) {
						index++;
					}
					events.add(index, event);
					notifyAll();
				}
				data.getPlayerManager().addedPlayerEvent(this, event, index);
				return;
			}
		}
		if (event instanceof ProcedureSleepEvent) {
			((ProcedureSleepEvent) event).interrupt();
		} else if (!killed && getState() != State.NEW) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					data.getPlayerManager().getPlayer(playerName).addPlayerEvent(event);
				}
			});
		} else {
			PlayerManager.log("Event not scheduled on stopped player " + playerName + ": " + event);
		}
	}

	/**
	 * Removes the event from the queue (nothing happens if it is not there).
	 * 
	 * @param event event to remove
	 */
	public void removePlayerEvent(PlayerEvent event) {
		synchronized (changeLock) {
			int index;
			synchronized (this) {
				index = events.indexOf(event);
				if (index < 0) {
					return;
				}
				events.remove(index);
				notifyAll();
			}
			data.getPlayerManager().removedPlayerEvent(this, event, index);
		}
	}

	public synchronized boolean contains(PlayerEvent event) {
		return events.contains(event);
	}

	/** @return number of queued events (running, waiting and sleeping ones) */
	public synchronized int getSize() {
		return events.size();
	}

	public synchronized PlayerEvent getElementAt(int index) {
		return events.get(index);
	}

	/** @return the event running now, or the first queued one; null if there is none */
	public synchronized PlayerEvent getFirst() {
		if (ticketTaken && ticketOwner != null) {
			return ticketOwner;
		}
		return events.isEmpty() ? null : events.get(0);
	}

	/**
	 * Gives the player ticket back, so the next due event may start.
	 * 
	 * @param event event which owned the ticket
	 */
	public synchronized void pushPlayerTicket(PlayerEvent event) {
		ticketTaken = false;
		ticketOwner = null;
		notifyAll();
	}

	/**
	 * Blocks while the player is paused (not on the event dispatch thread, which
	 * would freeze the editor). At a step point a single step lets the run go on
	 * to the next step point.
	 * 
	 * @param stepPoint whether the caller is about to run the next data element
	 * @param memory memory of the calling run
	 * @return whether the run must stop
	 */
	public synchronized boolean checkPauseStop(boolean stepPoint, Memory memory) {
		if (!EventQueue.isDispatchThread()) {
			while (paused && !mustStop(memory)) {
				if (stepsAllowed > 0) {
					if (stepPoint) {
						stepsAllowed--;
					}
					break;
				}
				try {
					wait(250);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		return mustStop(memory);
	}

	private boolean mustStop(Memory memory) {
		return stopped || (memory != null && memory.isKilled());
	}

	private synchronized boolean isStopped() {
		return stopped;
	}

	/** Pauses the player; procedures stop at their next check */
	public void pause() {
		synchronized (this) {
			// an unregistered player could never be resumed
			if (paused || stopped || getState() == State.NEW) {
				return;
			}
			paused = true;
			stepsAllowed = 0;
		}
		data.getPlayerManager().runPausedListeners(this);
	}

	public void continueRunning() {
		synchronized (this) {
			if (!paused) {
				return;
			}
			paused = false;
			stepsAllowed = 0;
			notifyAll();
		}
		data.getPlayerManager().runContinuedListeners(this);
	}

	public synchronized boolean isPaused() {
		return paused;
	}

	/** Lets a paused player run to the next data element */
	public synchronized void performSingleStep() {
		if (paused) {
			stepsAllowed++;
			notifyAll();
		}
	}

	/**
	 * Stops all the events of this player and removes the player.
	 * 
	 * @param exitingLordui whether Lordui is being closed
	 * @param notifyStopListeners whether the stop listeners of this player are run
	 */
	public void stopPlayer(boolean exitingLordui, boolean notifyStopListeners) {
		List<PlayerEvent> removed;
		PlayerEvent running;
		boolean wasPaused;
		synchronized (changeLock) {
			synchronized (this) {
				if (stopped) {
					return;
				}
				stopped = true;
				wasPaused = paused;
				paused = false;
				running = ticketTaken ? ticketOwner : null;
				removed = new ArrayList<>(events);
				events.clear();
				notifyAll();
			}
		}
		PlayerManager.log("Stopping player " + playerName);
		for (PlayerEvent e : removed) {
			if (e != running && e instanceof ProcedureSleepEvent) {
				((ProcedureSleepEvent) e).interrupt();
			}
		}
		if (running != null && running.getMemory() != null) {
			running.getMemory().sendStopSignalToLastStackTraceElement();
		}
		if (wasPaused) {
			data.getPlayerManager().runContinuedListeners(this);
		}
		// the stop listeners run before the removals are told, so that a runner waiting for no active procedure sees them
		if (notifyStopListeners) {
			data.stoppedPlayerProcedures(exitingLordui, playerName);
		}
		synchronized (changeLock) {
			for (PlayerEvent e : removed) {
				data.getPlayerManager().removedPlayerEvent(this, e, 0);
			}
		}
		if (getState() != State.NEW) {
			data.getPlayerManager().removePlayer(this);
		}
	}

	/**
	 * Stops a single event: a running one gets the stop signal, a sleeping one
	 * is woken up to end, a waiting one is removed.
	 * 
	 * @param event event to stop
	 */
	public void stopProcedure(PlayerEvent event) {
		if (event == null) {
			return;
		}
		boolean running;
		synchronized (changeLock) {
			int index;
			synchronized (this) {
				running = ticketTaken && ticketOwner == event;
				index = events.indexOf(event);
				if (index >= 0) {
					events.remove(index);
				}
			}
			if (index >= 0) {
				data.getPlayerManager().removedPlayerEvent(this, event, index);
			}
		}
		if (running) {
			if (event.getMemory() != null) {
				event.getMemory().sendStopSignalToLastStackTraceElement();
			}
		} else if (event instanceof ProcedureSleepEvent) {
			((ProcedureSleepEvent) event).interrupt();
		}
		synchronized (this) {
			notifyAll();
		}
	}

	/** @param endPlayerOnLastTaskEnd whether the player ends when its last task ends */
	public synchronized void setEndPlayerOnLastTaskEnd(boolean endPlayerOnLastTaskEnd) {
		this.endPlayerOnLastTaskEnd = endPlayerOnLastTaskEnd;
		notifyAll();
	}

	/** @param keepOpenWhileEmpty whether the player stays alive without tasks (e.g. while it has listeners) */
	public synchronized void setKeepOpenWhileEmpty(boolean keepOpenWhileEmpty) {
		this.keepOpenWhileEmpty = keepOpenWhileEmpty;
		notifyAll();
	}
}
