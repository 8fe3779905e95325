/*
 * Serializable base for messages exchanged over ServerInterface, holding one integer command code.
 * LorduiRMIRequest adds a request ID and payload, and LorduiRMIReply reuses both for answers.
 */
package modules.ktm.autoclicker.remoteJava.communication.message;

import java.io.Serializable;

public class LorduiRMIMessage implements Serializable {
	private static final long serialVersionUID = -6446442819679629873L;

	/**
	 * Codes 1 to 11 are distinct; a receiver that switches on getMessageCommand must know each of
	 * them.
	 */
	public static final int MESSAGE_GET_ACTIVE_WINDOW = 1;
	public static final int MESSAGE_OBJECTS_SUBCOMPONENT = 2;
	public static final int MESSAGE_CALL_METHOD = 3;
	public static final int MESSAGE_GET_WINDOW_BY_TITLE = 4;
	public static final int MESSAGE_INSPECT_START_REQUEST = 5;
	public static final int MESSAGE_INSPECT_BREAK_COMMAND = 6;
	public static final int MESSAGE_GET_FIELD_VALUE = 7;
	public static final int MESSAGE_SET_FIELD_VALUE = 8;
	public static final int MESSAGE_DISCONNECT = 9;
	public static final int MESSAGE_INSPECT_POINTED_OBJECT = 10;
	public static final int MESSAGE_INSPECT_CLIENT = 11;

	/**
	 * Set only by the constructor, with no setter.
	 */
	private int messageCommand;

	public LorduiRMIMessage(int command) {
		this.messageCommand = command;
	}

	public int getMessageCommand() {
		return messageCommand;
	}

}
