/*
 * Script step that opens a new browser tab but leaves focus on the current one. It then polls
 * every 500 ms for about three seconds until the handle count grows by one, throwing an
 * AutoclickerRuntimeException with "Timeout" otherwise.
 */
package ktm.lordui.data.dataElement.web;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericPredefined;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WindowType;

public class SeleniumNewTabDataElement extends DataElementGenericPredefined
{
	/** Field number for Selenium driver */
	public static final int FIELD_SELENIUM_DRIVER = 0;
	
	private static final DataElementFieldDefinition fields[] =
	{
		new DataElementFieldDefinition("Selenium driver", ObjectTypeEnum.Expression, "seleniumDriver"),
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
		return DataElementType.webNewTab;
	}
	
	// ===============================================================
	@Override
	public void run(Player player, Memory memory)
	{
		WebDriver selenium = (WebDriver)calculateObject(FIELD_SELENIUM_DRIVER, memory, ObjectType.WebDriver).getValue();
		
		// The count is taken before opening: with 2 handles, the step succeeds once 3 or more are
		// reported.
		int tabsNumbers = selenium.getWindowHandles().size();
		
		String currentHandle = selenium.getWindowHandle();
		// newWindow moves focus to the new tab, so the next line returns it to the tab that was
		// current before.
		selenium.switchTo().newWindow(WindowType.TAB);
		selenium.switchTo().window(currentHandle);
		
		// Wait to opening new tab
		long timeStart = System.currentTimeMillis();
		// The first check runs at once, and the condition is tested after each 500 ms sleep.
		do
		{
			if(selenium.getWindowHandles().size() >= tabsNumbers + 1)
			{
				return;
			}
			try
			{
				Thread.sleep(500);
			}
			catch(InterruptedException e)
			{
			};
		} while(System.currentTimeMillis() <= timeStart + 3000);
		
		throw new AutoclickerRuntimeException("Timeout");
	}
}
