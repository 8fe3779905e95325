/*
 * Script step that calls a method on an object in a connected remote Java client and can store the
 * result in a variable. It declares nine editable fields whose indices are the FIELD_ constants.
 * At run time it evaluates each field against Memory, finds RemoteJavaModule by name, and calls
 * the server's Pointer-based callJavaMethod. A RemoteException becomes an
 * AutoclickerRuntimeException. A non-null result is written as a variable, and a null result
 * removes the variable.
 */
package modules.ktm.autoclicker.remoteJava.dataElement;

import java.rmi.RemoteException;
import java.util.ArrayList;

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
import modules.ktm.autoclicker.remoteJava.communication.ServerInterface;
import modules.ktm.autoclicker.remoteJava.communication.data.Pointer;

import elteMex.Version;

public class CallRemoteJavaMethodDataElement extends DataElementGeneric implements DataElementCaptionDefinition {
	/**
	 * Each definition pairs a label with an ObjectTypeEnum and an initial expression or value; the
	 * later ones also take a Version.
	 */
	private static final DataElementFieldDefinition pointer = new DataElementFieldDefinition("ObjectPointer",
			ObjectTypeEnum.Expression,
			"getRemoteWindowByTitle(null,\"window title\").getRemoteObjectByFunction(\"getText\",\".*text expression.*\")");

	private static final DataElementFieldDefinition resultGlobal = new DataElementFieldDefinition(
			"Result variable global", ObjectTypeEnum.Boolean, false);
	private static final DataElementFieldDefinition resultNameDescription = new DataElementFieldDefinition(
			"Result variable name", ObjectTypeEnum.Expression, "\"RemoteResult\"");
	private static final DataElementFieldDefinition functionName = new DataElementFieldDefinition("Function",
			ObjectTypeEnum.Expression, "\"functionToCall\"");
	private static final DataElementFieldDefinition arguments = new DataElementFieldDefinition("Arguments",
			ObjectTypeEnum.Expression, "[]");
	private static final DataElementFieldDefinition argumentTypes = new DataElementFieldDefinition("ArgumentTypes",
			ObjectTypeEnum.Expression, "", new Version(1, 2, 56));
	private static final DataElementFieldDefinition callType = new DataElementFieldDefinition("SynchronizationMode",
			ObjectTypeEnum.Integer, ServerInterface.SYNCHRONIZATION_SYNCH, new Version(1, 2, 55));

	private static final DataElementFieldDefinition timeout = new DataElementFieldDefinition("Timeout",
			ObjectTypeEnum.Expression, ServerInterface.DEFAULT_TIMEOUT, new Version(1, 2, 55));

	private static final DataElementFieldDefinition swingContext = new DataElementFieldDefinition("SwingContext",
			ObjectTypeEnum.Boolean, false, new Version(1, 2, 55));

	/**
	 * Indices must match the cases in getField and stay below getFieldsCount; run uses the same
	 * indices as bare numbers.
	 */
	public static final int FIELD_REMOTE_POINTER = 0;
	public static final int FIELD_RESULT_GLOBAL = 1;
	public static final int FIELD_RESULT_NAME = 2;
	public static final int FIELD_FUNCTION_NAME = 3;
	public static final int FIELD_ARGUMENTS = 4;
	public static final int FIELD_SYNCH_MODE = 5;
	public static final int FIELD_TIMEOUT = 6;
	public static final int FIELD_SWING_CONTEXT = 7;
	public static final int FIELD_ARGUMENT_TYPES = 8;

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public String getCaption() {
		// Evaluates the function name and arguments with no Memory and falls back to the raw field
		// text, or to "..." for the arguments. A name that evaluates to setText and arguments of 1
		// and 2 give "setText(1, 2)".
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(calculateString(3, null) + "(");
		} catch (Throwable e) {
			sb.append(getValue(3) + "(");
		}
		try {
			ArrayList<Object> vals = calculateObject(4, null).getArrayValues();
			for (int i = 0; i < vals.size(); i++)
				sb.append((i == 0) ? vals.get(i) : (", " + vals.get(i)));
		} catch (Throwable e) {
			sb.append("...");
		}
		sb.append(")");
		return sb.toString();
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {

		switch (fieldId) {
		case FIELD_REMOTE_POINTER:
			return pointer;
		case FIELD_RESULT_GLOBAL:
			return resultGlobal;
		case FIELD_RESULT_NAME:
			return resultNameDescription;
		case FIELD_FUNCTION_NAME:
			return functionName;
		case FIELD_ARGUMENTS:
			return arguments;
		case FIELD_SYNCH_MODE:
			return callType;
		case FIELD_TIMEOUT:
			return timeout;
		case FIELD_SWING_CONTEXT:
			return swingContext;
		case FIELD_ARGUMENT_TYPES:
			return argumentTypes;

		default:
			throw new RuntimeException("" + fieldId);
		}
	}

	@Override
	public int getFieldsCount() {
		// Must equal the highest FIELD_ index plus one; ARGUMENT_TYPES is 8, so 9.
		return 9;
	}

	@Override
	public void run(Player player, Memory state) {
		Pointer remoteObject = (Pointer) calculateObject(0, state, RemoteJavaModule.REMOTE_POINTER_TYPE).getValue();

		String resultName;
		// An empty raw name means the result is not stored at all.
		if (getValue(2).equals(""))
			resultName = null;
		else
			resultName = calculateObject(2, state, ObjectType.String).getStringValue();

		boolean global = (Boolean) getValue(FIELD_RESULT_GLOBAL);

		String functionName = calculateObject(3, state, ObjectType.String).getStringValue();
		Object[] args = calculateObject(4, state, ObjectType.Array).getArrayValues().toArray();
		// Synchronization mode and swing context are read as stored values, while timeout is
		// evaluated as an expression.
		int synchMode = getInteger(5);
		int timeout = calculateInteger(6, state);
		boolean swingContext = getBoolean(7);
		// An empty ArgumentTypes field leaves classNames null and passes null to the server.
		String[] classNames = null;
		if (!getValue(8).equals(""))
			classNames = calculateObject(8, state, ObjectType.Array).getArrayValues().toArray(new String[0]);

		// The module is looked up on every run, so it must be loaded before this step executes.
		RemoteJavaModule extension = (RemoteJavaModule) state.getAutoclickerData().getModules()
				.getModule(RemoteJavaModule.moduleName());
		Object result;
		try {
			result = extension.getServer().callJavaMethod(remoteObject, functionName, args, classNames, synchMode,
					timeout, swingContext);
		} catch (RemoteException e) {
			throw new AutoclickerRuntimeException(e);
		}
		// The else belongs to the inner test: with a name, a non-null result is stored, and a null
		// one removes the variable and, when global, the constant with that name.
		if (resultName != null)
			if (result != null)
				state.setVariable(new ClickerObject(ObjectType.getType(result), result, resultName), global);
			else {
				state.removeValue(resultName);
				if (global)
					state.getAutoclickerData().getConstants().removeConstant(resultName);
			}
	}

	@Override
	public String getTypeID() {
		return getXMLDataElementFlagName();
	}

	public static String getXMLDataElementFlagName() {
		return CallRemoteJavaMethodDataElement.class.getName();
	}
}
