package ktm.lordui.data.javaObjectSupport;

import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.javaObjectSupport.FindJavaObjectElementPanel;

/**
 * The connections of the "find Java object" panels with Java windows (one for each panel).
 */
public class JavaObjectSupportConnections {

	private final Map<FindJavaObjectElementPanel, JavaObjectSupportConnection> connections = new HashMap<>();

	public JavaObjectSupportConnections() {
	}

	public synchronized JavaObjectSupportConnection windowConnected(FindJavaObjectElementPanel panel, Window window,
			List<Component> componentStackTrace) {
		JavaObjectSupportConnection connection = new JavaObjectSupportConnection(componentStackTrace);
		connections.put(panel, connection);
		return connection;
	}

	public synchronized void disconnect(FindJavaObjectElementPanel panel) {
		connections.remove(panel);
	}

}
