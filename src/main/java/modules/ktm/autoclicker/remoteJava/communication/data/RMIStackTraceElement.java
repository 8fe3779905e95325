/*
 * Serializable name-and-pointer pair used as one step of the path in RMIInspectMessage.
 */
package modules.ktm.autoclicker.remoteJava.communication.data;

import java.io.Serializable;

public class RMIStackTraceElement implements Serializable {
	private static final long serialVersionUID = 4541688104969320345L;

	public RMIStackTraceElement(String name, Pointer objectID) {
		this.name = name;
		this.objectID = objectID;
	}

	private String name;
	private Pointer objectID;

	public String getName() {
		return name;
	}

	public Pointer getObjectID() {
		return objectID;
	}

	/**
	 * Returns only the name, so lists or combo boxes showing these elements display the name.
	 */
	@Override
	public String toString() {
		return name;
	}

}
