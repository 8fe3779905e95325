/*
 * Answer to a LorduiRMIRequest that reuses the request's command and ID and adds an error text.
 */
package modules.ktm.autoclicker.remoteJava.communication.message;

public class LorduiRMIReply extends LorduiRMIRequest {
	private static final long serialVersionUID = 1L;

	/**
	 * Copies the command and request ID so the sender can match this reply to its request.
	 */
	public LorduiRMIReply(LorduiRMIRequest request) {
		super(request.getMessageCommand());
		this.setRequestID(request.getRequestID());
	}
	
	public LorduiRMIReply(int msgCommand, int requestID) {
		super(msgCommand);
		setRequestID(requestID);
	}

	private String error;

	public void setError(String error) {
		this.error = error;
	}

	public String getError() {
		return error;
	}

	public void setError(Throwable ex) {
		// Joins the message and localized message with a blank line; with no message the text
		// reads "null", then a blank line, then "null".
		this.error = ex.getMessage() + "\n\n" + ex.getLocalizedMessage();
	}
}
