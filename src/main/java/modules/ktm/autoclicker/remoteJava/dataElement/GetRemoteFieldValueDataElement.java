/*
 * Script step that reads a field of an object in a remote Java client and stores the value as a
 * variable. Five fields give the client ID, the object, the field name, the variable name and
 * whether the variable is global. run evaluates them, asks RemoteJavaModule's server for the
 * value, and wraps a RemoteException in AutoclickerRuntimeException.
 */
package modules.ktm.autoclicker.remoteJava.dataElement;

import java.rmi.RemoteException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.module.abstracts.DataElementCaptionDefinition;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.remoteJava.RemoteJavaModule;

public class GetRemoteFieldValueDataElement extends DataElementGeneric implements DataElementCaptionDefinition {
	private static final DataElementFieldDefinition clientID = new DataElementFieldDefinition("Client ID",
			ObjectTypeEnum.Expression, "0");
	private static final DataElementFieldDefinition object = new DataElementFieldDefinition("ObjectPointer",
			ObjectTypeEnum.Expression, "\"objectExpression\"");
	private static final DataElementFieldDefinition fieldName = new DataElementFieldDefinition("fieldName",
			ObjectTypeEnum.Expression, "\"fieldName\"");
	private static final DataElementFieldDefinition variableName = new DataElementFieldDefinition("Variable name",
			ObjectTypeEnum.Expression, "\"remoteValue\"");
	private static final DataElementFieldDefinition variableGlobal = new DataElementFieldDefinition(
			"Variable global", ObjectTypeEnum.Boolean, false);

	public static final int FIELD_CLIENT_ID = 0;
	public static final int FIELD_REMOTE_OBJECT = 1;
	public static final int FIELD_FIELDNAME = 2;
	public static final int FIELD_VARIABLE_NAME = 3;
	public static final int FIELD_VARIABLE_GLOBAL = 4;

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public String getCaption() {
		try {
			// Caption is "Get " plus the evaluated field name, or the raw text if evaluation
			// without Memory throws.
			return "Get " + calculateString(FIELD_FIELDNAME, null);
		} catch (Throwable e) {
			return "Get " + getValue(FIELD_FIELDNAME);
		}
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch (fieldId) {
		case FIELD_CLIENT_ID:
			return clientID;
		case FIELD_REMOTE_OBJECT:
			return object;
		case FIELD_FIELDNAME:
			return fieldName;
		case FIELD_VARIABLE_NAME:
			return variableName;
		case FIELD_VARIABLE_GLOBAL:
			return variableGlobal;
		default:
			throw new RuntimeException("" + fieldId);
		}
	}

	@Override
	public int getFieldsCount() {
		return 5;
	}

	@Override
	public void run(Player player, Memory state) {
		// The client ID expression must yield an Integer; the default is 0.
		int clientID = calculateObject(FIELD_CLIENT_ID, state, ObjectType.Integer).getIntegerValue();
		// Evaluated with no required type, so whatever value the expression yields goes to the
		// server as the object.
		Object remoteObject = calculateObject(FIELD_REMOTE_OBJECT, state).getValue();
		String field = calculateObject(FIELD_FIELDNAME, state, ObjectType.String).getStringValue();
		String varName = calculateObject(FIELD_VARIABLE_NAME, state, ObjectType.String).getStringValue();
		// Read as the stored Boolean rather than evaluated.
		boolean varGlobal = (Boolean) getValue(FIELD_VARIABLE_GLOBAL);

		RemoteJavaModule extension = (RemoteJavaModule) state.getAutoclickerData().getModules()
				.getModule(RemoteJavaModule.moduleName());
		Object result;
		try {
			result = extension.getServer().getFieldValue(clientID, remoteObject, field);
		} catch (RemoteException e) {
			throw new AutoclickerRuntimeException(e);
		}

		// The variable's type comes from the returned value, and the variable is set whatever the
		// server returned.
		ClickerObject co = new ClickerObject(ObjectType.getType(result), result, varName);
		state.setVariable(co, varGlobal);
	}

	@Override
	public String getTypeID() {
		return getXMLDataElementFlagName();
	}

	public static String getXMLDataElementFlagName() {
		return GetRemoteFieldValueDataElement.class.getName();
	}
}
