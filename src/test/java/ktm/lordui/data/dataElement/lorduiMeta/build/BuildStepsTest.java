package ktm.lordui.data.dataElement.lorduiMeta.build;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallDynamicByNameElement;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;

/** A procedure created, filled from element XML (as the editor copies it), called, trimmed and removed at run time. */
class BuildStepsTest {
	@TempDir
	Path dir;

	@Test
	void buildsCallsAndRemovesAProcedure() throws Exception {
		StepProject project = new StepProject();
		AutoclickerData data = project.data;
		CreateProcedureElement create = with(new CreateProcedureElement(), "\"built:Made\"", "");
		create.setValue(CreateProcedureElement.COLLECTION_ARGNAME, 0, "\"x\"");
		create.setValue(CreateProcedureElement.COLLECTION_ARGTYPE, 0, "\"Integer\"");
		project.procedure("Main", create,
				with(new AddElementToProcedureElement(), "\"built:Made\"", xml(data, setGlobal("made", "x * 2")), "-1"),
				with(new AddElementToProcedureElement(), "\"built:Made\"", xml(data, setGlobal("trimmed", "false")), "0"),
				with(new RemoveElementFromProcedureElement(), "\"built:Made\"", "0"),
				with(new ProcedureCallDynamicByNameElement(data.getProcedures()), "\"built:Made\"", "[21]", false),
				with(new RemoveProcedureElement(), "\"built:Made\""));
		AutoclickerData ran = project.run(dir, "Main", 10000);
		assertEquals(42, global(ran, "made"));
		assertNull(global(ran, "trimmed"));
		assertNull(ran.getProcedures().getPackageElement("built:Made"));
	}

	/** The element's XML as an expression of a string. */
	private static String xml(AutoclickerData data, DataElement element) throws Exception {
		SaveXMLData out = new SaveXMLData(null, false, null);
		element.saveAsXML(out, new ProjectXML_IO_Save(data, ""));
		return "\"" + out.getResultString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}
}
