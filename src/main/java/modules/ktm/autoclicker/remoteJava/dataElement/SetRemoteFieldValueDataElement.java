/*
 * Script step that assigns a value to a field of an object in a remote Java client. Four fields
 * give the client ID, the object, the field name and the value. run evaluates them, finds
 * RemoteJavaModule by name and calls setFieldValue. Both a RemoteException and a false result stop
 * the step with an AutoclickerRuntimeException.
 */
package modules.ktm.autoclicker.remoteJava.dataElement;

import java.rmi.RemoteException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.module.abstracts.DataElementCaptionDefinition;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.remoteJava.RemoteJavaModule;

public class SetRemoteFieldValueDataElement extends DataElementGeneric implements DataElementCaptionDefinition {
	private static final DataElementFieldDefinition client = new DataElementFieldDefinition("Client ID",
			ObjectTypeEnum.Expression, "0");
	private static final DataElementFieldDefinition object = new DataElementFieldDefinition("ObjectPointer",
			ObjectTypeEnum.Expression, "\"objectExpression\"");
	private static final DataElementFieldDefinition fieldName = new DataElementFieldDefinition("fieldName",
			ObjectTypeEnum.Expression, "\"fieldName\"");
	private static final DataElementFieldDefinition value = new DataElementFieldDefinition("value",
			ObjectTypeEnum.Expression, "\"value\"");

	public static final int FIELD_CLIENT_ID = 0;
	public static final int FIELD_REMOTE_OBJECT = 1;
	public static final int FIELD_FIELDNAME = 2;
	public static final int FIELD_VALUE = 3;

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public String getCaption() {
		StringBuilder sb = new StringBuilder();
		try {
			// Builds "field := value" from evaluated text, using raw field text for either side
			// that fails without Memory; fieldName text and value abc give "text := abc".
			sb.append(calculateString(FIELD_FIELDNAME, null) + " := ");
		} catch (Throwable e) {
			sb.append(getValue(FIELD_FIELDNAME) + " := ");
		}
		try {
			sb.append(calculateString(FIELD_VALUE, null));
		} catch (Throwable e) {
			sb.append(getValue(FIELD_VALUE));
		}
		return sb.toString();
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch (fieldId) {
		case FIELD_CLIENT_ID:
			return client;
		case FIELD_REMOTE_OBJECT:
			return object;
		case FIELD_FIELDNAME:
			return fieldName;
		case FIELD_VALUE:
			return value;
		default:
			throw new RuntimeException("" + fieldId);
		}
	}

	@Override
	public int getFieldsCount() {
		return 4;
	}

	@Override
	public void run(Player player, Memory state) {
		int clientID = calculateObject(FIELD_CLIENT_ID, state, ObjectType.Integer).getIntegerValue();
		// The object and value expressions are evaluated with no required type and sent as they
		// are.
		Object remoteObject = calculateObject(FIELD_REMOTE_OBJECT, state).getValue();
		String field = calculateObject(FIELD_FIELDNAME, state, ObjectType.String).getStringValue();
		Object value = calculateObject(FIELD_VALUE, state).getValue();

		RemoteJavaModule extension = (RemoteJavaModule) state.getAutoclickerData().getModules()
				.getModule(RemoteJavaModule.moduleName());
		try {
			// The catch handles only RemoteException, so this throw for a false result leaves the
			// method unchanged, with the field and value in its message.
			if (!extension.getServer().setFieldValue(clientID, remoteObject, field, value))
				throw new AutoclickerRuntimeException("Error while setting: " + field + " := " + value);
		} catch (RemoteException e) {
			// Wraps the RMI failure so the player sees the same runtime exception type as for
			// other step errors.
			throw new AutoclickerRuntimeException(e);
		}
	}

	@Override
	public String getTypeID() {
		return getXMLDataElementFlagName();
	}

	public static String getXMLDataElementFlagName() {
		return SetRemoteFieldValueDataElement.class.getName();
	}
}
