/*
 * Extends a field definition with argument names, argument types and the IDs of native libraries a
 * function needs; subclasses supply the behaviour.
 */
package ktm.lordui.grammatica;

import ktm.lordui.data.objects.ObjectType;

public abstract class LorduiFunctionDefinition extends LorduiFieldDefinition {
	private String[] argumentName;
	private ObjectType[] argumentType;
	private int[] nativeLibrariesRequired;
	
	/**
	 * Leaves nativeLibrariesRequired null, so getNativeLibrariesRequired returns null for such
	 * functions.
	 */
	protected LorduiFunctionDefinition(ObjectType returnType, String name, String[] argumentName, ObjectType[] argumentType, int actionID) {
		super(returnType, name, actionID);
		this.argumentName = argumentName;
		this.argumentType = argumentType;
	}
	
	protected LorduiFunctionDefinition(ObjectType returnType, String name, String[] argumentName, ObjectType[] argumentType, int actionID, int[] nativeLibrariesRequired) {
		super(returnType, name, actionID);
		this.argumentName = argumentName;
		this.argumentType = argumentType;
		this.nativeLibrariesRequired = nativeLibrariesRequired;
	}
	
	/**
	 * Count comes from the names array only; null names mean zero, and the types array is not
	 * checked against it.
	 */
	public int argumentsNo() {
		if(argumentName == null)
			return 0;
		return argumentName.length;
	}
	
	public ObjectType[] getArgumentType() {
		return argumentType;
	}
	
	public String[] getArgumentNames() {
		return argumentName;
	}
	
	public int[] getNativeLibrariesRequired() {
		return this.nativeLibrariesRequired;
	}
}
