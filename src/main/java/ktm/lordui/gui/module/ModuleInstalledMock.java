/*
 * A placeholder Module that carries only a name; after a successful install it is registered in
 * place of a loaded module. It reports zero data elements, returns null from every name, class and
 * factory method, and its loading and closing hooks do nothing.
 */
package ktm.lordui.gui.module;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.module.Module;

public class ModuleInstalledMock implements Module {

	private String moduleName;
	
	public ModuleInstalledMock(String moduleName) {
		this.moduleName = moduleName;
	}
	
	@Override
	public int getDataElementsCount() {
		return 0;
	}

	@Override
	public String getDataElementName(int elNo) {
		return null;
	}

	@Override
	public Class<?> getDataElementClass(int elNo) {
		return null;
	}

	@Override
	public DataElement createDataElement(int elNo) {
		// Each factory returns null, so callers must handle null for this module.
		return null;
	}

	@Override
	public DataElement createDataElement(String dataElementID) {
		return null;
	}

	@Override
	public DataElement createDataElement(AutoclickerData data, String XMLDataElementTypeName) {
		return null;
	}

	@Override
	public String getModuleName() {
		return moduleName;
	}

	@Override
	public void loading() {
	}

	@Override
	public void closing() {
	}

}
