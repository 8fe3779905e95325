package modules.ktm.autoclicker.UserWindow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;

import modules.ktm.autoclicker.InstalledModules;

class UserWindowModuleTest {

	@Test
	void installedModuleShowsChangesAndHidesTheWindowAndItsStepsAreSavedAndOpened(@TempDir Path dir) throws Exception {
		AutoclickerData data = InstalledModules.load(dir, "UserWindow");
		assertEquals(UserWindowModuleEditor.class.getName(), data.getModules().getModuleInfo("Dialogs").getDeclarationClass());
		DataElementGeneric show = (DataElementGeneric) data.getModules().createDataElement(UserWindowShowElement.class.getName());
		DataElementGeneric change = (DataElementGeneric) data.getModules().createDataElement(UserWindowChangeTextElement.class.getName());
		DataElementGeneric hide = (DataElementGeneric) data.getModules().createDataElement(UserWindowHideElement.class.getName());
		show.setValue(UserWindowShowElement.FIELD_DIALOG_NAME, "\"dialog\"");
		show.setValue(UserWindowShowElement.FIELD_DIALOG_GLOBAL, false);
		show.setValue(UserWindowShowElement.FIELD_CONTENT, "\"Hello\"");
		change.setValue(UserWindowChangeTextElement.FIELD_DIALOG_NAME, "dialog");
		change.setValue(UserWindowChangeTextElement.FIELD_NEW_TEXT, "\"Changed \" + 2");
		hide.setValue(UserWindowHideElement.FIELD_DIALOG_NAME, "dialog");

		Memory memory = new Memory(null, data.getProcedures(), data.getConstants(), null);
		show.run(null, memory);
		UserInfoWindow window = (UserInfoWindow) memory.getVariable("dialog").getValue();
		JLabel label = (JLabel) window.getComponent(0);
		assertEquals("Hello", label.getText());
		assertTrue(SwingUtilities.getWindowAncestor(window).isVisible());
		change.run(null, memory);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("Changed 2", label.getText());
		hide.run(null, memory);
		assertFalse(SwingUtilities.getWindowAncestor(window).isVisible());

		InstalledModules.procedure(data, "Dialog", show, change, hide);
		Procedure opened = InstalledModules.saveAndOpen(data, dir, "Dialog");
		assertEquals("\"Hello\"", ((DataElementGeneric) opened.getElement(0)).getString(UserWindowShowElement.FIELD_CONTENT));
		assertEquals("\"Changed \" + 2", ((DataElementGeneric) opened.getElement(1)).getString(UserWindowChangeTextElement.FIELD_NEW_TEXT));
		assertTrue(opened.getElement(2) instanceof UserWindowHideElement);
	}
}
