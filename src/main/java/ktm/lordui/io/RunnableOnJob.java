package ktm.lordui.io;

import ktm.lordui.data.AutoclickerData;

/**
 * Runnable which can be scheduled by {@link OpenByteBufferLordui} for later execution. Such jobs won't be executed untill
 * {@link OpenByteBufferLordui#executeJobs()} method is executed
 * @see OpenByteBufferLordui
 */
public abstract class RunnableOnJob implements Runnable{
	protected AutoclickerData data;
	/**
	 * The data is stored in the protected field before run(), so subclasses read it from there.
	 */
	public void run(AutoclickerData data){
		this.data = data;
		run();
	}
}
