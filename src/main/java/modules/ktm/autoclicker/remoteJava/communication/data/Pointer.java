/*
 * Serializable handle to an object in a remote client, made of an object ID and the client ID it
 * belongs to. Equality and hashing use both parts, so pointers can key maps on this side.
 */
package modules.ktm.autoclicker.remoteJava.communication.data;

import java.io.Serializable;

public class Pointer implements Serializable {
	private static final long serialVersionUID = 6970482260725452088L;

	public Pointer(long objectID, int clientID) {
		this.objectID = objectID;
		this.clientID = clientID;
	}

	/**
	 * Shared sentinel with object ID 0 and client ID -1, returned by getNull.
	 */
	private static final Pointer nullPointer = new Pointer(0, -1);
	private Long objectID;
	private Integer clientID;

	/**
	 * Leaves both boxed fields null; both setters must run before getObjectID, getClientID,
	 * hashCode or equals, which unbox or dereference them.
	 */
	public Pointer() {
	}

	public long getObjectID() {
		return objectID;
	}

	public void setObjectID(Long objectID) {
		this.objectID = objectID;
	}

	public static Pointer getNull() {
		return nullPointer;
	}

	public int getClientID() {
		return clientID;
	}

	public void setClientID(Integer clientID) {
		this.clientID = clientID;
	}

	@Override
	public int hashCode() {
		// Sums the two IDs, so pointer (5, 2) hashes to 7, and equal pointers always hash alike.
		return (int) (objectID + clientID);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Pointer) {
			Pointer p = (Pointer) obj;
			if (p.clientID.equals(clientID) && p.objectID.equals(objectID))
				return true;
			else
				return false;
		} else
			return false;
	}
}
