/*
 * Recycles MemoryObject instances, keyed by their exact runtime class. destroy pushes an object
 * into the list for its class, and createObject hands back the oldest pooled one before falling
 * back to the no-argument constructor. One shared instance holds every pool, in a plain HashMap
 * with no locking.
 */
package ktm.memorymanagement;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MemoryManagement {
	
	private Map<Class<? extends MemoryObject>, List<MemoryObject>> storedObjects = new HashMap<Class<? extends MemoryObject>, List<MemoryObject>>();

	private static MemoryManagement instance = new MemoryManagement();
	
	public static MemoryManagement getInstance() {
		return instance;
	}
	
	/**
	 * Removes the head of the pool, which makes reuse first in, first out. Returns null when
	 * reflection cannot instantiate the class, for example when it is abstract or has no
	 * accessible no-argument constructor.
	 */
	public MemoryObject createObject(Class<? extends MemoryObject> className) {
		List<MemoryObject> l = storedObjects.get(className);
		if (l != null && !l.isEmpty()) {
			return l.remove(0);
		}
		try {
			return className.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void removed(MemoryObject object) {
		// Keyed by the runtime class, so a pooled subclass instance is only returned to requests
		// for that same subclass.
		Class<? extends MemoryObject> cl = object.getClass();
		List<MemoryObject> l = storedObjects.get(cl);
		if (l == null) {
			l = new LinkedList<MemoryObject>();
			storedObjects.put(cl, l);
		}
		l.add(object);
	}

	/**
	 * Accepts null and returns the result of destroy, which is null. A caller can therefore write
	 * x = tryDestroying(x) to clear its reference.
	 */
	public static MemoryObject tryDestroying(MemoryObject object) {
		if (object == null) {
			return null;
		}
		return object.destroy();
	}
}
