/*
 * Unchecked error type for the remote Java client, carrying only a message and passing it to
 * AutoclickerRuntimeException.
 */
package modules.ktm.autoclicker.remoteJava.communication;

import ktm.lordui.data.exceptions.AutoclickerRuntimeException;

public class RemoteJavaClientError extends AutoclickerRuntimeException {
	private static final long serialVersionUID = 1L;

	public RemoteJavaClientError(String message) {
		super(message);
	}
}
