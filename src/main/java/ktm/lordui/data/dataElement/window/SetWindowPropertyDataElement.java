/*
 * Sets a named property on a GUI component held in a window object, as a data element the player
 * runs against memory. A static registry maps each supported component class to property names and
 * setter lambdas. The registry is filled on the first lookup and read under a lock on the registry
 * map. At run time the element evaluates its object, property-name and value fields. It then looks
 * up the setter for the object's exact runtime class and applies it to a one-element argument
 * array.
 */
package ktm.lordui.data.dataElement.window;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericPredefined;
import ktm.lordui.data.dataElement.window.genericWindow.GenericTextField;
import ktm.lordui.data.dataElement.window.genericWindow.GenericWindowBuilder;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomIdentifier;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class SetWindowPropertyDataElement extends DataElementGenericPredefined {
	
	
	private static void verify(Object thisObject, Object[] args, Class<?> expectedClasses[]) {
		boolean error = false;
		if (error) {
			StringJoiner j = new StringJoiner(", ");
			for (int i = 0; i < expectedClasses.length; i++) {
				j.add(expectedClasses[i].getSimpleName());
			}
			StringJoiner s = new StringJoiner(", ");
			for (int i = 0; i < args.length; i++) {
				s.add(args[i] == null ? "null" : args[i].toString());
			}
			throw new AutoclickerRuntimeException(LangSupportEngine.objectExpectsArgumentsButGot(GenericWindowBuilder.getGUIClassName(thisObject.getClass()), j.toString(), s.toString()));
		}
	}
	
	/**
	 * Setter signature: args carries the evaluated values, and every registered setter reads only
	 * args[0].
	 */
	private interface SettingAction {
		void runAction(Object thisObject, Object... args);
	}
	
	/**
	 * Keyed by exact runtime class, because lookups use getClass(), so a subclass of a registered
	 * component has no entry and fails the lookup.
	 */
	private static Map<Class<?>, Map<String, SettingAction>> setters = new HashMap<>();
	
	private static void put(Class<?> clazz, String action, SettingAction setter) {
		Map<String, SettingAction> map = setters.get(clazz);
		if (map == null) {
			setters.put(clazz, map = new HashMap<>());
		}
		map.put(action, setter);
	}
	
	private static void tryInitializing() {
		// The body runs only once, since the map is non-empty after the first call; both callers
		// hold the lock on setters, so two threads cannot fill it at the same time.
		if (setters.isEmpty()) {
			// Text fields accept a value of any type, converted by string concatenation, so an
			// Integer 5 becomes "5" and null becomes "null".
			put(GenericTextField.class, "value", (thisObject, args) -> {
				verify(thisObject, args, new Class[]{String.class});
				((JTextField) thisObject).setText(args[0] + "");
			});
			// The progress-bar value is cast to Integer, so the value field must evaluate to an
			// Integer object.
			put(JProgressBar.class, "value", (thisObject, args) -> {
				verify(thisObject, args, new Class[]{Integer.class});
				((JProgressBar) thisObject).setValue((Integer) args[0]);
			});			
			// Registers the very same setter instance under "text", so the "value" entry must
			// already be present; after this, both names behave identically.
			put(GenericTextField.class, "text", setters.get(GenericTextField.class).get("value"));
			put(JButton.class, "text", (thisObject, args) -> {
				verify(thisObject, args, new Class[]{String.class});
				((JButton) thisObject).setText(args[0] + "");
			});
		}
	}
	
	/**
	 * Fails with a localized message when the class has no setters at all, or when the property is
	 * unknown; the second message lists the names that class offers.
	 */
	private static SettingAction getSetter(Object guiObject, String action) {
		synchronized(setters) {
			tryInitializing();
			Map<String, SettingAction> map = setters.get(guiObject.getClass());
			if (map == null) {
				throw new RuntimeException(LangSupportEngine.cantFindActionForClass(GenericWindowBuilder.getGUIClassName(guiObject.getClass())));
			}
			SettingAction setter = map.get(action);
			if (setter == null) {
				throw new RuntimeException(LangSupportEngine.actionNotFoundOnChoose(action, GenericWindowBuilder.getGUIClassName(guiObject.getClass()), String.join(", ", map.keySet())));
			}
			return setter;
		}
	}
	
	/**
	 * Expects a class that has registered setters, and returns their property names joined with
	 * commas, in hash-map order.
	 */
	public static String getActionsForClass(Class<?> clazz) {
		synchronized(setters) {
			tryInitializing();
			Map<String, SettingAction> map = setters.get(clazz);
			return String.join(", ", map.keySet());
		}
	}
	
	/**
	 * Indices into fields, in the same order as the array entries.
	 */
	public static final int FIELD_OBJECT_REFERENCE = 0;
	public static final int FIELD_PROPERTY_NAME = 1;
	public static final int FIELD_VALUE_TO_SET = 2;
	
	private static final DataElementFieldDefinition fields[] = {
		new DataElementFieldDefinition("GUIObject", ObjectTypeEnum.Expression, "guiObjectReference"),
		new DataElementFieldDefinition("PropertyName", ObjectTypeEnum.Expression, "\"value\""),
		new DataElementFieldDefinition("ValueToSet", ObjectTypeEnum.Expression, "\"New Value\"")
	};
	
	@Override
	protected DataElementFieldDefinition[] getFields() {
		return fields;
	}

	@Override
	public void run(Player player, Memory state) {
		AtomValue atomReference = calculateObject(FIELD_OBJECT_REFERENCE, state, ObjectType.WindowObject);
		// A null object result ends the element without setting anything.
		if (atomReference == null) {
			return;
		}
		Object guiObject = atomReference.getValue();
		String action = calculateString(FIELD_PROPERTY_NAME, state);
		// Setters take a single argument, so the evaluated value is wrapped in a one-element
		// array.
		Object args[] = new Object[1];
		args[0] = calculateObject(FIELD_VALUE_TO_SET, state, ObjectType.Other).getValue();
		getSetter(guiObject, action).runAction(guiObject, args);
	}

	@Override
	public DataElementType getType() {
		return DataElementType.setWindowProperty;
	}

	public String getNiceString(boolean shortText) {
		// Evaluated with a null state for display purposes; when the property name is null,
		// placeholder text is used instead.
		String field = calculateString(FIELD_PROPERTY_NAME, null);
		if (shortText) {
			if (field == null) {
				return LangSupportEngine.setGuiFieldProperty();
			} else {
				return LangSupportEngine.set(field);
			}
		} else {
			AbstractTreeElement e = getTree(FIELD_OBJECT_REFERENCE);
			String obj = e instanceof AtomIdentifier ? getValue(FIELD_OBJECT_REFERENCE).toString() : ("<" + LangSupportEngine.CLASS() + ">");
			String property = field == null ? ("<" + LangSupportEngine.PROPERTY() + ">") : field;
			// With neither a known property nor a plain identifier there is nothing concrete to
			// show, so the generic label is returned.
			if (field == null && !(e instanceof AtomIdentifier)) {
				return LangSupportEngine.setGuiFieldProperty();
			}
			// Example: identifier bar, property "value" and value field 5 give bar.SET("value",
			// 5), where SET is the localized word.
			return obj + "." + LangSupportEngine.SET() + "(\"" + property + "\", " + getValue(FIELD_VALUE_TO_SET) + ")";
		}
	}

}
