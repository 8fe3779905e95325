package ktm.lordui.data.exceptions;

/**
 * Thrown to end the running procedure at once
 * 
 */
public class StopProcedureException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	/** Whether the ending thread still owns the player ticket and must give it back */
	private final boolean releaseSemaphore;

	public StopProcedureException(boolean releaseSemaphore) {
		this.releaseSemaphore = releaseSemaphore;
	}

	/** @return whether the ending thread must push the player ticket back */
	public boolean getReleaseSemaphore() {
		return releaseSemaphore;
	}
}
