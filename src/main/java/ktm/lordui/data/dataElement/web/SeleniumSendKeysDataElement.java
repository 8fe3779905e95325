/*
 * Script step that types text into a page element. run evaluates the element expression, by
 * default the variable webElement, and the text expression, then passes the text to Selenium's
 * sendKeys.
 */
package ktm.lordui.data.dataElement.web;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericPredefined;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import org.openqa.selenium.WebElement;

public class SeleniumSendKeysDataElement extends DataElementGenericPredefined
{
	/** Field number for Selenium element */
	public static final int FIELD_SELENIUM_WEBELEMENT = 0;
	/** Field number for keys text */
	public static final int FIELD_KEYS = 1;
	
	/**
	 * Order matches FIELD_SELENIUM_WEBELEMENT 0 and FIELD_KEYS 1.
	 */
	private static final DataElementFieldDefinition fields[] =
	{
		new DataElementFieldDefinition("Selenium web element", ObjectTypeEnum.Expression, "webElement"),
		new DataElementFieldDefinition("Text to send", ObjectTypeEnum.Expression, "\"message text\""),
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
		return DataElementType.webSendKeys;
	}
	
	// ===============================================================
	@Override
	public void run(Player player, Memory memory)
	{
		WebElement el = (WebElement)calculateObject(FIELD_SELENIUM_WEBELEMENT, memory, ObjectType.WebElement).getValue();
		// The evaluated text is sent as is; sendKeys types after any content already in the
		// element rather than replacing it.
		String txt = calculateString(FIELD_KEYS, memory);
		el.sendKeys(txt);
	}
}
