/*
 * Locates an AWT component by walking down a container tree, one child index per layer, and stores
 * the component it reaches as a JavaUIObject variable. run evaluates the Container field, then
 * follows the ChildNumber collection entries in order, and each entry picks that child of the
 * current container. When an index is out of range, the walk stops, logError rebuilds a trace of
 * the same path from the start, and no variable is written. The field and collection definitions
 * are static and shared, and they are addressed by the FIELD_ and COLLECTION_ index constants.
 */
package ktm.lordui.data.dataElement.javaObjectsSupport;

import java.awt.Component;
import java.awt.Container;

import ktm.lordui.Logging;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import elteMex.Version;

public class FindJavaObjectElement extends DataElementGeneric {
	public static final int ITERATE_ALL = 0;
	public static final int ITERATE_SINGLE_CLASS = 1;
	public static final int ITERATE_SUBELEMENTS = 2;

	private final static DataElementFieldDefinition variableName = new DataElementFieldDefinition("VariableName",
			ObjectTypeEnum.Expression, "\"retJavaObject\"", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1,2,36)));
	
	private final static DataElementFieldDefinition container = new DataElementFieldDefinition("Container",
			ObjectTypeEnum.Expression, "getActiveJavaWindow()");
	

	private final static DataElementFieldDefinition resultVariableIsGlobal = new DataElementFieldDefinition("Result Variable is global",
			ObjectTypeEnum.Boolean, false, new Version(1, 2, 36));

	/**
	 * Indices into getField; they must match the switch cases there and stay below getFieldsCount.
	 */
	public static final int FIELD_VARIABLENAME = 0;
	public static final int FIELD_CONTAINER = 1;
	public static final int FIELD_RESULT_VARIABLE_IS_GLOBAL = 2;

	private final static DataElementFieldDefinition childNo = new DataElementFieldDefinition("ChildNumber",
			ObjectTypeEnum.Integer, 0);

	private final static DataElementFieldDefinition iterateType = new DataElementFieldDefinition("IterateType",
			ObjectTypeEnum.Integer, 0);

	private final static DataElementFieldDefinition iterateOtherData = new DataElementFieldDefinition("IterateOtherData",
			ObjectTypeEnum.Expression, "[]", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.Array, new Version(1,2,56)));

	/**
	 * Indices for getCollectionDefinition; run reads only COLLECTION_CHILDNO, once per layer.
	 */
	public static final int COLLECTION_CHILDNO = 0;
	public static final int COLLECTION_ITERATION_TYPE = 1;
	public static final int COLLECTION_ITERATION_OTHER_DATA = 2;

	@Override
	public int getCollectionFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getCollectionDefinition(int collectionNo) {
		switch (collectionNo) {
		case COLLECTION_CHILDNO:
			return childNo;
		case COLLECTION_ITERATION_TYPE:
			return iterateType;
		case COLLECTION_ITERATION_OTHER_DATA:
			return iterateOtherData;
		}
		// Any id outside the three collection definitions fails, with the id as the message.
		throw new RuntimeException("" + collectionNo);
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch (fieldId) {
		case FIELD_VARIABLENAME:
			return variableName;

		case FIELD_CONTAINER:
			return container;
		case FIELD_RESULT_VARIABLE_IS_GLOBAL:
			return resultVariableIsGlobal;
		}
		throw new RuntimeException("" + fieldId);
	}

	@Override
	public DataElementType getType() {
		return DataElementType.FindJavaObject;
	}

	/**
	 * Re-walks the ChildNumber path from the original container and appends each visited
	 * container's class name and requested index, so the message shows where the path ran out. It
	 * writes to the log only when the engine settings enable error logging.
	 */
	private void logError(Container cont, Memory memory) {
		String s = "Can't find java object:\n";
		Container container = cont;
		Component component = container;
		for (int layerNo = 0; container != null && layerNo < getCollectionSize(COLLECTION_CHILDNO); layerNo++) {
			int childNo = (Integer) getCollectionValue(COLLECTION_CHILDNO, layerNo);
			s += container.getClass().getName() + " - searching child no:" + childNo;
			if (container.getComponentCount() > childNo) {
				component = container.getComponent(childNo);
				if (component instanceof Container) {
					container = (Container) component;
				}
			} else {
				container = null;
				s += "Object not found";
			}
		}
		if(memory.getAutoclickerData().getEngineSettings().isLogErrors()){
			Logging.error(s, null);
		}
	}

	@Override
	public void run(Player player, Memory memory) {
		// The Container field must evaluate to an AWT Container or this cast fails; a null result
		// skips the walk and stores nothing.
		Container orygContainer = (Container) calculateValue(FIELD_CONTAINER, memory);
		Container container = orygContainer;
		// component starts as the container itself, so an empty ChildNumber collection stores the
		// given container unchanged.
		Component component = container;
		if (container != null) {
			// Example: entries 2 then 0 take child 2 of the window, then child 0 of that child. A
			// child that is not a Container becomes the current result, but the next layer still
			// indexes the last Container reached.
			for (int layerNo = 0; container != null && layerNo < getCollectionSize(COLLECTION_CHILDNO); layerNo++) {
				int childNo = (Integer) getCollectionValue(COLLECTION_CHILDNO, layerNo);
				if (container.getComponentCount() > childNo) {
					component = container.getComponent(childNo);
					if (component instanceof Container) {
						container = (Container) component;
					}
				} else {
					// Clearing both ends the loop and prevents the store below.
					container = null;
					component = null;
					logError(orygContainer, memory);
				}
			}
		}
		if (component != null) {
			String varName = calculateString(FIELD_VARIABLENAME, memory);
			// The scope flag is read directly with getBoolean rather than evaluated as an
			// expression.
			memory.setVariable(new ClickerObject(ObjectTypeEnum.JavaUIObject, component, varName), getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));
		}
	}

}
