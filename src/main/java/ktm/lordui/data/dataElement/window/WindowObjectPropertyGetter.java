/*
 * Reads a named property from a GUI component and returns it as a typed AtomValue. Supported
 * classes and property names live in a static registry, filled on the first lookup under a lock on
 * the map. getProperty finds the getter for the object's exact runtime class and runs it.
 */
package ktm.lordui.data.dataElement.window;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JProgressBar;

import ktm.lordui.data.dataElement.window.genericWindow.GenericTextField;
import ktm.lordui.data.dataElement.window.genericWindow.GenericWindowBuilder;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AtomValue;

public class WindowObjectPropertyGetter {

	private interface GettingAction {
		AtomValue runAction(Object thisObject);
	}

	/**
	 * Keyed by exact runtime class, so subclasses of a registered class are not found.
	 */
	private static Map<Class<?>, Map<String, GettingAction>> getters = new HashMap<>();

	private static void tryInitializing() {
		if (getters.isEmpty()) {
			// On text fields, "value" and "text" both return getText as a String.
			createGetter(GenericTextField.class, "value", thisObject -> {
				return new AtomValue(((GenericTextField) thisObject).getText(), ObjectType.String);
			});
			// Boxes the bar's int into an Integer-typed value.
			createGetter(JProgressBar.class, "value", (thisObject) -> {
				return new AtomValue(Integer.valueOf(((JProgressBar) thisObject).getValue()), ObjectType.Integer);
			});
			createGetter(GenericTextField.class, "text", thisObject -> {
				return new AtomValue(((GenericTextField) thisObject).getText(), ObjectType.String);
			});
			createGetter(JButton.class, "text", thisObject -> {
				return new AtomValue(((JButton) thisObject).getText(), ObjectType.String);
			});
		}
	}

	/**
	 * Throws when the class or the property has no getter; the second message lists the available
	 * names.
	 */
	private static GettingAction getGetter(Object guiObject, String action) {
		synchronized (getters) {
			tryInitializing();
			Map<String, GettingAction> map = getters.get(guiObject.getClass());
			if (map == null) {
				throw new RuntimeException("Can't find any GUI action for object of class: "
						+ GenericWindowBuilder.getGUIClassName(guiObject.getClass()));
			}
			GettingAction getter = map.get(action);
			if (getter == null) {
				throw new RuntimeException("Action not found: " + action + " on class "
						+ GenericWindowBuilder.getGUIClassName(guiObject.getClass()) + ". Please choose one of: "
						+ String.join(", ", map.keySet()));
			}
			return getter;
		}
	}

	/**
	 * Expects a registered class, and returns its property names joined with commas.
	 */
	public static String getActionsForClass(Class<?> clazz) {
		synchronized (getters) {
			tryInitializing();
			Map<String, GettingAction> map = getters.get(clazz);
			return String.join(", ", map.keySet());
		}
	}

	private static void createGetter(Class<?> clazz, String action, GettingAction getter) {
		Map<String, GettingAction> map = getters.get(clazz);
		if (map == null) {
			getters.put(clazz, map = new HashMap<>());
		}
		map.put(action, getter);
	}

	public static AtomValue getProperty(Object thisObject, String propertyName) {
		return getGetter(thisObject, propertyName).runAction(thisObject);
	}

}
