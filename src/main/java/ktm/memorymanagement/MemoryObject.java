/*
 * Base type for pooled objects: destroy returns this object to the shared pool and yields null, so
 * the caller can clear its reference.
 */
package ktm.memorymanagement;

public class MemoryObject {

	public MemoryObject destroy() {
		MemoryManagement.getInstance().removed(this);
		return null;
	}
}
