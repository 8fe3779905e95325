package ktm.lordui.data.exceptions;

/**
 * Error appearing while running a procedure
 * 
 */
public class AutoclickerRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AutoclickerRuntimeException(String message) {
		super(message);
	}

	public AutoclickerRuntimeException(Throwable cause) {
		super(cause);
	}
}
