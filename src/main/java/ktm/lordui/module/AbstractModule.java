package ktm.lordui.module;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.gui.mainWindow.MainPanel;

/**
 * Base of the modules: subclass constructors register their data element types with
 * {@link #init(ModuleDataElementDefinition)}; the module manager then calls {@link #init(MainPanel, File)}.
 */
public abstract class AbstractModule implements Module {

	private final List<ModuleDataElementDefinition> dataElements = new ArrayList<ModuleDataElementDefinition>();
	private MainPanel mainPanel;
	private File moduleDir;

	public AbstractModule() {
	}

	/** Registers a data element type of the module. */
	protected void init(ModuleDataElementDefinition definition) {
		dataElements.add(definition);
	}

	/**
	 * @param mainPanel the editor's main panel (null without the editor)
	 * @param moduleDir folder the module was loaded from
	 */
	public void init(MainPanel mainPanel, File moduleDir) {
		this.mainPanel = mainPanel;
		this.moduleDir = moduleDir;
	}

	public File getModuleDir() {
		return moduleDir;
	}

	public MainPanel getMainPanel() {
		return mainPanel;
	}

	private AutoclickerData getData() {
		return mainPanel == null ? null : mainPanel.getData();
	}

	/** Definition whose class has the given full name, or null. */
	private ModuleDataElementDefinition find(String className) {
		for (ModuleDataElementDefinition def : dataElements) {
			if (def.getDataElementClass().getName().equals(className)) return def;
		}
		return null;
	}

	@Override
	public int getDataElementsCount() {
		return dataElements.size();
	}

	@Override
	public String getDataElementName(int elNo) {
		return getDataElementClass(elNo).getSimpleName();
	}

	@Override
	public Class<?> getDataElementClass(int elNo) {
		return dataElements.get(elNo).getDataElementClass();
	}

	@Override
	public DataElement createDataElement(int elNo) {
		return dataElements.get(elNo).createInstance(getData());
	}

	@Override
	public DataElement createDataElement(String dataElementID) {
		ModuleDataElementDefinition def = find(dataElementID);
		return def == null ? null : def.createInstance(getData());
	}

	@Override
	public DataElement createDataElement(AutoclickerData data, String XMLDataElementTypeName) {
		ModuleDataElementDefinition def = find(XMLDataElementTypeName);
		return def == null ? null : def.createInstance(data);
	}

	@Override
	public abstract String getModuleName();

	@Override
	public void loading() {
	}

	@Override
	public void closing() {
	}
}
