/*
 * Serializable result of inspecting a remote window: the pointer to the window that was clicked,
 * its title, a list of object properties, and a path of RMIStackTraceElement entries. Values are
 * set only in the constructor, and each getter returns the stored reference.
 */
package modules.ktm.autoclicker.remoteJava.communication.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RMIInspectMessage implements Serializable {
	private static final long serialVersionUID = 4919376475840653044L;

	public RMIInspectMessage(Pointer windowClicked, List<Object> objectProperties,ArrayList<RMIStackTraceElement> path,String windowTitle) {
		this.windowClicked = windowClicked;
		this.objectProperties = objectProperties;
		this.path = path;
		this.windowTitle = windowTitle;
	}

	/**
	 * Declared as ArrayList rather than List, so the constructor and getPath require that concrete
	 * type.
	 */
	private ArrayList<RMIStackTraceElement> path;
	private List<Object> objectProperties;
	private Pointer windowClicked;
	private String windowTitle;
	
	public ArrayList<RMIStackTraceElement> getPath() {
		return path;
	}
	public List<Object> getObjectProperties() {
		return objectProperties;
	}
	public Pointer getWindowClicked() {
		return windowClicked;
	}
	public String getWindowTitle(){
		return windowTitle;
	}

}
