/*
 * Registers the currency calculation data element as the only element of the "Walutomat" module
 * and supplies the module's object type hooks.
 */
package modules.ktm.autoclicker.walutomat;

import java.io.IOException;

import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.CustomTypeObjectLoader;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.TypeRecognizer;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.module.AbstractModule;
import ktm.lordui.module.ModuleDataElementDefinition;

import org.openqa.selenium.WebDriver;

public class WalutomatModule extends AbstractModule implements TypeRecognizer, CustomTypeObjectLoader {

	public WalutomatModule() {
		init(
				new ModuleDataElementDefinition(WalutomatCalculateDataElement.class)
		);
	}
	
	/**
	 * Save, load, getType and both createObject overloads do nothing or return null for every
	 * input.
	 */
	@Override
	public void save(ClickerObjectInterface value, SaveByteBufferLordui sbb) throws IOException {
	}

	@Override
	public Object load(ObjectType type, OpenByteBufferLordui obb) throws IOException {
		return null;
	}

	@Override
	public ObjectType getType(Object object) {
		return null;
	}

	@Override
	public Object createObject(String objectTypeID) {
		return null;
	}

	@Override
	public Object createObject(ObjectType objectType) {
		return null;
	}

	@Override
	public Object copyObject(Object oryg) {
		if (oryg instanceof WebDriver)
			return oryg;
		return null;
	}
	
	@Override
	public String getModuleName() {
		return moduleName();
	}

	/**
	 * Static, so the name can be read without an instance; getModuleName returns the same string.
	 */
	public static String moduleName() {
		return "Walutomat";
	}

}
