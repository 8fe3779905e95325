/*
 * Holds the element, attribute and value names shared by project XML reading and writing, the
 * format version number 2, and the AutoclickerData that an importer or exporter works on. All of
 * the names are public constants, so that readers and writers of the XML use exactly the same
 * strings.
 */
package ktm.lordui.io.xml;

import ktm.lordui.data.AutoclickerData;

public class ProjectXML_IO {
	public final static String	LorduiExportData = "LorduiExportData",
							LorduiExportVariables = "LorduiExportVariables";
	public final static String 	FLAG_SOUND = "Sound",
							FLAG_SOUND_EXTENSION = "Extension",
							FLAG_SOUND_FILE = "SoundFile",
							FLAG_SOUND_DATA = "SoundData",
							FLAG_CONSTANT = "Constant",
							FLAG_CONSTANTS = "Constants",
							FLAG_PROJECT = "Project",
							FLAG_PACKAGE = "package",
							FLAG_VARIABLES_PACKAGE = "variablesPackage",
							FLAG_PROCEDURE_ELEMENET = "ProcedureElement";
	
	public final static String 	FIELD_NAME = "name",
							FIELD_PROJECT_VERSION = "version";
	
	public final static String VALUE_CONSTANT_TYPE_PACKAGE = "Package";
	
	public final static int currentFileVersion = 2;
	
	private AutoclickerData data;
	
	public ProjectXML_IO(AutoclickerData data) {
		this.data = data;
	}
	
	/**
	 * @return The data object used by this importer/exporter.
	 */
	public AutoclickerData getData(){
		return data;
	}
	
}
