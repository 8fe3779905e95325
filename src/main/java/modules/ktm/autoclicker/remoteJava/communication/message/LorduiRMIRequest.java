/*
 * Request message that adds a request ID and an untyped payload to the command code.
 */
package modules.ktm.autoclicker.remoteJava.communication.message;

public class LorduiRMIRequest extends LorduiRMIMessage {
	private static final long serialVersionUID = -4232186554897803857L;

	public LorduiRMIRequest(int command) {
		super(command);
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public Object getData() {
		return messageData;
	}

	public void setData(Object messageData) {
		this.messageData = messageData;
	}

	/**
	 * Stays 0 until setRequestID is called, and LorduiRMIReply copies it to tie a reply to this
	 * request.
	 */
	private int requestID;
	private Object messageData;
}
