package ktm.lordui.data.dataElement.web;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericPredefined;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import org.openqa.selenium.WebDriver;

public class SeleniumNavigateDataElement extends DataElementGenericPredefined
{
	/** Field number for Selenium driver */
	public static final int FIELD_SELENIUM_DRIVER = 0;
	/** Field number for webpage URL */
	public static final int FIELD_URL = 1;
	
	/**
	 * Entry order matches FIELD_SELENIUM_DRIVER 0 and FIELD_URL 1.
	 */
	private static final DataElementFieldDefinition fields[] =
	{
		new DataElementFieldDefinition("Selenium driver", ObjectTypeEnum.Expression, "seleniumDriver"),
		new DataElementFieldDefinition("Webpage URL", ObjectTypeEnum.Expression, "\"www.sample-page.example\""),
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
		return DataElementType.webNavigate;
	}
	
	// ===============================================================
	@Override
	public void run(Player player, Memory memory)
	{
		WebDriver selenium = (WebDriver)calculateObject(FIELD_SELENIUM_DRIVER, memory, ObjectType.WebDriver).getValue();
		String url = calculateString(FIELD_URL, memory);
		if(!url.toLowerCase().startsWith("http"))
		{
			url = "http://" + url;
		}
		
		selenium.get(url);
	}
}
