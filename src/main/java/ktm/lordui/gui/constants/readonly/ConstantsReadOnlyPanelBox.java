/*
 * Wraps a ClickerObjectInterface together with its full name, read once at construction, so that
 * Swing lists and trees display that name through toString.
 */
package ktm.lordui.gui.constants.readonly;

import ktm.lordui.data.objects.ClickerObjectInterface;

public class ConstantsReadOnlyPanelBox
{
	private String fullName;
	private ClickerObjectInterface object;
	
	public ConstantsReadOnlyPanelBox(ClickerObjectInterface object)
	{
		this.fullName = object.getFullName();
		this.object = object;
	}
	
	public String getFullName() { return this.fullName; }
	public ClickerObjectInterface getClickerObject() { return this.object; }
	
	@Override
	public String toString()
	{
		return this.fullName;
	}
}
