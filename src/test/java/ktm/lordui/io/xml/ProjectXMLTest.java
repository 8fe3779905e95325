package ktm.lordui.io.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.CountProject;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.standardSyntax.IfElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;

class ProjectXMLTest {

	/** What the editor's licensed "save as .xml" / "open .xml" run (SaveLuiPanel, MainMenuBar.openAction). */
	@Test
	void anXmlProjectOpensWithTheSameProceduresAndVariables(@TempDir Path dir) throws Exception {
		AutoclickerData data = CountProject.build();
		Procedure f = new Procedure("lib:check", data);
		f.setComment("<a> & b");
		IfElement ife = new IfElement(data);
		ife.setValue(0, "1 > 0");
		ife.getProcedure(0).params().setSleepBeforeStart(20); // call settings other than the defaults
		ife.getProcedure(0).addElement(CountProject.set("big", "\"yes\"", true));
		f.addElement(ife);
		data.getProcedures().addPackageElement(f);
		data.getConstants().addConstant(new ClickerObject(ObjectType.String, "a<b>&c", "pk:s"));
		File xml = dir.resolve("a.xml").toFile(), again = dir.resolve("b.xml").toFile();
		new ProjectXML_IO_Save(data, "").saveToFile(data, xml, true);
		data.closingAutoClicker();

		AutoclickerData opened = new AutoclickerData(false, null, null);
		try {
			new ProjectXML_IO_Load(opened).loadFromFile(opened, xml, "");
			Procedure g = opened.getProcedures().getProcedure("lib:check");
			assertEquals("<a> & b", g.getComment());
			assertEquals(20, ((IfElement) g.getElement(0)).getProcedure(0).params().getSleepBeforeStart());
			assertEquals(2, opened.getProcedures().getProcedure("count").getArgumentDifinitionNo());
			assertEquals("a<b>&c", CountProject.global(opened, "pk:s"));
			new ProjectXML_IO_Save(opened, "").saveToFile(opened, again, true);
			assertEquals(Files.readString(xml.toPath()), Files.readString(again.toPath()));
		} finally {
			opened.closingAutoClicker();
		}
	}
}
