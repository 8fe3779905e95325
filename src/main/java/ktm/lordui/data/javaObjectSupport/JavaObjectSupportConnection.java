package ktm.lordui.data.javaObjectSupport;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * Connection of a "find Java object" panel with a Java window: the path of components from the
 * window (index 0) to the chosen component.
 */
public class JavaObjectSupportConnection {

	private final List<Component> componentStackTrace;

	public JavaObjectSupportConnection(List<Component> componentStackTrace) {
		this.componentStackTrace = new ArrayList<>(componentStackTrace);
	}

	public List<Component> getComponentStackTrace() {
		return componentStackTrace;
	}

	/** Keeps the components up to the given index of the path and removes the ones below it. */
	public void removeObjectsBelow(int index) {
		if (index + 1 < componentStackTrace.size())
			componentStackTrace.subList(Math.max(0, index + 1), componentStackTrace.size()).clear();
	}

}
