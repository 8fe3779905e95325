/*
 * Script step that moves the driver's focus to another tab chosen by number. run evaluates the
 * driver and the tab selector. An integer selector picks a handle by position from the driver's
 * current handles; any other type stops the step with an AutoclickerRuntimeException.
 */
package ktm.lordui.data.dataElement.web;

import java.util.ArrayList;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericPredefined;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.player.Player;

import org.openqa.selenium.WebDriver;

public class SeleniumSwitchTabDataElement extends DataElementGenericPredefined
{
	/** Field number for Selenium driver */
	public static final int FIELD_SELENIUM_DRIVER = 0;
	/** Field number for Selenium tab */
	public static final int FIELD_SELENIUM_TAB = 1;
	
	/**
	 * Order matches FIELD_SELENIUM_DRIVER 0 and FIELD_SELENIUM_TAB 1; the default selector 0 picks
	 * the first handle.
	 */
	private static final DataElementFieldDefinition fields[] =
	{
		new DataElementFieldDefinition("Selenium driver", ObjectTypeEnum.Expression, "seleniumDriver"),
		new DataElementFieldDefinition("Tab to select", ObjectTypeEnum.Expression, "0"),
	};
	
	// ===============================================================
	@Override
	protected DataElementFieldDefinition[] getFields()
	{
		return fields;
	}
	
	// ===============================================================
	@Override
	public DataElementType getType()
	{
		return DataElementType.webSwitchTab;
	}
	
	// ===============================================================
	@Override
	public void run(Player player, Memory memory)
	{
		WebDriver selenium = (WebDriver)calculateObject(FIELD_SELENIUM_DRIVER, memory, ObjectType.WebDriver).getValue();
		// Passing null as the type accepts a value of any type, which is checked just below.
		AtomValue tabObj = calculateObject(FIELD_SELENIUM_TAB, memory, null);
		if(tabObj.getType() == ObjectType.Integer)
		{
			// The handle set is copied into a list so it can be indexed; positions follow the
			// set's iteration order.
			ArrayList<String> handlers = new ArrayList<>(selenium.getWindowHandles());
			// Select tab
			String tabToSelect = handlers.get(tabObj.getIntegerValue());
			selenium.switchTo().window(tabToSelect);
		}
		else
		{
			// Non-integer selectors, such as a text handle, end the step here with the selector's
			// type in the message.
			throw new AutoclickerRuntimeException("Unknown selector of tab: " + tabObj.getType());
		}
	}
}
