/*
 * Script step that starts a browser and stores its WebDriver as a memory variable. run evaluates
 * the driver path and passes it, with the raw driver-name value, to the static getDriver, which
 * matches the name against five constants. It then evaluates the variable name and saves the
 * driver under it, globally or locally per the boolean field.
 */
package ktm.lordui.data.dataElement.web;

import java.net.MalformedURLException;
import java.net.URL;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericPredefined;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.safari.SafariDriver;

import elteMex.Version;

public class SeleniumInitDataElement extends DataElementGenericPredefined
{
	/** Selenium driver Firefox */
	public static final String FIREFOX_DRIVER = "FirefoxDriver";
	/** Selenium driver Internet explorer */
	public static final String IE_DRIVER = "InternetExplorerDriver";
	/** Selenium driver Opera */
	public static final String OPERA_DRIVER = "OperaDriver";
	/** Selenium driver Chrome */
	public static final String CHROME_DRIVER = "ChromeDriver";
	/** Selenium driver Safari */
	public static final String SAFARI_DRIVER = "SafariDriver";
	
	/** Field number for Selenium driver name */
	public static final int FIELD_DRIVER_NAME = 0;
	/** Field number for variable name */
	public static final int FIELD_VARIABLE_NAME = 1;
	/** Field number for variable globality */
	public static final int FIELD_VARIABLE_GLOBAL = 2;
	/** Field number for driver file path */
	public static final int FIELD_DRIVER_PATH = 3;
	
	/**
	 * The driver name default is bare constant text, since run reads that field without evaluating
	 * it; the other text defaults are quoted expressions for calculateString.
	 */
	private static final DataElementFieldDefinition fields[] =
	{
		new DataElementFieldDefinition("Driver name", ObjectTypeEnum.Expression, FIREFOX_DRIVER),
		new DataElementFieldDefinition("Variable name", ObjectTypeEnum.Expression, "\"seleniumDriver\""),
		new DataElementFieldDefinition("Variable global", ObjectTypeEnum.Boolean, false),
		new DataElementFieldDefinition("Driver file path", ObjectTypeEnum.Expression, "\"c:\\\\lordui\\\\geckodriver.exe\"", new Version(1, 2, 60)),
	};
	
	// ===============================================================
	@Override
	protected DataElementFieldDefinition[] getFields()
	{
		return fields;
	}
	
	// ===============================================================
	/** @return web driver for driver type */
	public static WebDriver getDriver(final String driverType, final String executablePath)
	{
		// The match uses exact, case-sensitive equals, and the result stays null when no name
		// matches.
		WebDriver selenium = null;
		if(driverType.equals(FIREFOX_DRIVER))
		{
			if(executablePath != null)
			{
				// A JVM-wide system property, so it also applies to later Firefox drivers in the
				// same process that pass a null path.
				System.setProperty("webdriver.gecko.driver", executablePath);
			}
			selenium = new FirefoxDriver();
		}
		else
			if(driverType.equals(IE_DRIVER))
			{
				selenium = new InternetExplorerDriver();
			}
			else
				if(driverType.equals(OPERA_DRIVER))
				{
					Class<?> operaDriverClass;
					try
					{
						// Loading by name needs the Opera class only at run time; if it is absent,
						// the step fails naming the class.
						operaDriverClass = Class.forName("org.openqa.selenium.opera.OperaDriver");
					}
					catch(ClassNotFoundException e)
					{
						throw new AutoclickerRuntimeException("Class not found: org.openqa.selenium.opera.OperaDriver");
					}
					try
					{
						selenium = (WebDriver)operaDriverClass.newInstance();
					}
					catch(InstantiationException | IllegalAccessException e)
					{
						throw new AutoclickerRuntimeException(e);
					}
				}
				else
					if(driverType.equals(CHROME_DRIVER))
					{
						try
						{
							// Extra Chrome arguments come from the lordui.chromeArgs property,
							// trimmed and split on whitespace runs: " --headless  --incognito "
							// gives two arguments.
							String chromeArgs = System.getProperty("lordui.chromeArgs", "").trim();
							selenium = new RemoteWebDriver(new URL("http://localhost:9515"), chromeArgs.isEmpty() ? new ChromeOptions() : new ChromeOptions().addArguments(chromeArgs.split("\\s+")));
						}
						catch(MalformedURLException e)
						{
							e.printStackTrace();
						}
					}
					else
						if(driverType.equals(SAFARI_DRIVER))
						{
							selenium = new SafariDriver();
						}
		return selenium;
	}
	
	// ===============================================================
	@Override
	public DataElementType getType()
	{
		return DataElementType.webInit;
	}
	
	// ===============================================================
	@Override
	public void run(Player player, Memory memory)
	{
		// Evaluated for every browser, though getDriver uses it only for Firefox.
		String filePath = calculateString(FIELD_DRIVER_PATH, memory);
		
		// Appending "" turns the raw value into text unevaluated; null becomes "null", which
		// matches no driver.
		WebDriver selenium = getDriver(getValue(FIELD_DRIVER_NAME) + "", filePath);
		// Create variable with WebDriver
		String variableName = calculateString(FIELD_VARIABLE_NAME, memory);
		ClickerObject result = new ClickerObject(ObjectType.WebDriver, selenium, variableName);
		memory.setVariable(result, getBoolean(FIELD_VARIABLE_GLOBAL));
	}
}
