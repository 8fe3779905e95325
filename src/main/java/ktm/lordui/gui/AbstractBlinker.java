/*
 * Runs a background thread that calls the subclass's blink() every sleepLength milliseconds while
 * blinking is on, and otherwise waits on the blink flag until setBlink notifies it; stopThread
 * sets a flag and interrupts the thread to end the loop.
 */
package ktm.lordui.gui;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractBlinker extends Thread {

	private AtomicBoolean blink=new AtomicBoolean(false);
	private int sleepLength;
	private AtomicBoolean stopThread=new AtomicBoolean(false);
	
	public AbstractBlinker(String threadName, int sleepLength) {
		super(threadName);
		this.sleepLength = sleepLength;
	}

	public void stopThread() {
		stopThread.set(true);
		this.interrupt();
	}
	
	@Override
	public void run() {
		while(!stopThread.get()) {
			if(!blink.get()) {
				try {
					synchronized(blink) {
						blink.wait();
					}
				} catch (InterruptedException e) {
					return;
				}
			}
			if(blink.get()) blink();
			try {
				this.sleep(sleepLength);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
	
	public void setBlink(boolean blink) {
		this.blink.set(blink);
		// Switching off runs turnOff on the caller's thread, before the loop is woken.
		if(!blink) turnOff();
		synchronized(this.blink) {
			this.blink.notifyAll();
		}
	}
	
	protected abstract void turnOff();
	protected abstract void blink();

	public boolean isBlinking() {
		return blink.get();
	}
	
}
