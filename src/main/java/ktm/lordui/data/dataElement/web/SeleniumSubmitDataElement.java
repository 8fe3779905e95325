/*
 * Script step that submits a form through one of its elements. run evaluates the single expression
 * field, by default the variable webElement, to a WebElement and calls Selenium's submit.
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

public class SeleniumSubmitDataElement extends DataElementGenericPredefined
{
	/** Field number for Selenium element */
	public static final int FIELD_SELENIUM_ELEMENT = 0;
	
	/**
	 * Entry position matches FIELD_SELENIUM_ELEMENT, which is 0.
	 */
	private static final DataElementFieldDefinition fields[] =
	{
		new DataElementFieldDefinition("Selenium webElement", ObjectTypeEnum.Expression, "webElement"),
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
		return DataElementType.webSubmit;
	}
	
	// ===============================================================
	@Override
	public void run(Player player, Memory memory)
	{
		WebElement el = (WebElement)calculateObject(FIELD_SELENIUM_ELEMENT, memory, ObjectType.WebElement).getValue();
		// Submit acts on the form that contains the element.
		el.submit();
	}
}
