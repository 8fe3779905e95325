package ktm.lordui.io.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import ktm.lordui.CountProject;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.IfElement;

class ProjectXMLTest {

	/** The XML loading that demo mode reaches: what the step popup's Copy and Paste run
	 * (ProcedureContentPopup.saveToClipboard and loadDataElementFromClipboard), without the clipboard. */
	@Test
	void aCopiedStepPastesWithItsInnerStepsAndCallSettings() throws Exception {
		AutoclickerData data = new AutoclickerData(false, null, null);
		try {
			IfElement ife = new IfElement(data);
			ife.setValue(0, "1 > 0");
			ife.getProcedure(0).params().setSleepBeforeStart(20); // call settings other than the defaults
			ife.getProcedure(0).addElement(CountProject.set("big", "\"a<b>&c\"", true));
			String copied = copy(ife, data);
			IfElement pasted = (IfElement) new ProjectXML_IO_Load(data).loadDataElement(XML_JDOM_Flag.loadDataElement(copied), data);
			assertEquals(20, pasted.getProcedure(0).params().getSleepBeforeStart());
			assertEquals(copied, copy(pasted, data));
		} finally {
			data.closingAutoClicker();
		}
	}

	private static String copy(DataElement step, AutoclickerData data) throws IOException {
		SaveXMLData xml = new SaveXMLData(null, false, null);
		step.saveAsXML(xml, new ProjectXML_IO_Save(data, ""));
		return xml.getResultString();
	}
}
