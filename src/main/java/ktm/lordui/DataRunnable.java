package ktm.lordui;

/**
 * Runnable that stores additional data that the Runnable interface does not provide.
 */
public abstract class DataRunnable implements Runnable {
	
	protected Object[] data;
	
	public DataRunnable(Object[] data) {
		super();
		// The caller's array is stored itself, not a copy, so later changes by either side are
		// shared.
		this.data = data;
	}
	
	/**
	 * Can hold any data, depending on subclass.
	 * 
	 * @return the stored data
	 */
	public Object[] getData() {
		return data;
	}
}
