package ktm.lordui.module;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * A Lordui module (extension): a named set of data element types.
 */
public interface Module {

	/** Number of the data element types of the module. */
	int getDataElementsCount();

	/** Name of the data element type elNo (shown in the palette when no GUI path is given). */
	String getDataElementName(int elNo);

	Class<?> getDataElementClass(int elNo);

	/** New data element of type elNo. */
	DataElement createDataElement(int elNo);

	/** New data element whose ID (full class name, as saved in a project) is dataElementID, or null if not of this module. */
	DataElement createDataElement(String dataElementID);

	/** New data element for a project loaded from XML (type name = full class name), or null if not of this module. */
	DataElement createDataElement(AutoclickerData data, String XMLDataElementTypeName);

	String getModuleName();

	/** Called while the main window opens. */
	void loading();

	/** Called when Lordui closes. */
	void closing();
}
