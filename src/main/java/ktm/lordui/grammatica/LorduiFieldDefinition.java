/*
 * Holds a grammar member's return type, name and action ID, all fixed at construction. Subclasses
 * report whether the member is a static function, an object function or a field, and build its
 * template text.
 */
package ktm.lordui.grammatica;

import ktm.lordui.data.objects.ObjectType;

public abstract class LorduiFieldDefinition
{
	private ObjectType returnType;
	private String name;
	private int actionID;

	protected LorduiFieldDefinition(ObjectType returnType, String name, int actionID)
	{
		this.returnType = returnType;
		this.name = name;
		this.actionID = actionID;
	}
	
	public ObjectType getReturnType()
	{
		return returnType;
	}

	public String getName()
	{
		return name;
	}
	
	public int getActionID()
	{
		return actionID;
	}
	
	public abstract boolean isStaticFunction();
	public abstract boolean isObjectFunction();
	public abstract boolean isField();
	
	public abstract String toTemplate();
}
