package ktm.lordui.data.dataElement.WaitForUserClick;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.DialogAnswer;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.WaitForUserClick.userObjects.ScreenBlockadeProcedureListener;

/** Screen blockade: the user must click the marked area, whose procedure ends the blockade; a removed area does nothing. */
class ScreenBlockadeStepsTest {
	@TempDir
	Path dir;

	@Test
	void clickInAreaEndsBlockade() throws Exception {
		StepProject project = new StepProject();
		ScreenBlockadeProcedureListener removed = with(new ScreenBlockadeProcedureListener(project.data), "(0, 0, 1280, 1024)", "\"block\"", "\"p2\"");
		removed.getProcedure(0).addElement(setGlobal("wrong", "true"));
		ScreenBlockadeProcedureListener area = with(new ScreenBlockadeProcedureListener(project.data), "(300, 200, 50, 40)", "\"block\"", "\"p2\"");
		area.getProcedure(0).addElement(setGlobal("clicks", "clicks + 1"));
		area.getProcedure(0).addElement(with(new ScreenBlockadeOnOff(), false, "\"block\"", false));
		project.procedure("Main", setGlobal("clicks", "0"), removed, with(new RemoveListenerElement(), "\"block\""), area,
				with(new ScreenBlockadeOnOff(), true, "\"block\"", false), setGlobal("after", "clicks"));
		Robot robot = new Robot();
		DialogAnswer.answer(d -> {
			click(robot, 100, 100);
			click(robot, 320, 220);
		});
		AutoclickerData ran = project.run(dir, "Main", 10000);
		assertEquals(1, global(ran, "after"));
		assertEquals(null, global(ran, "wrong"));
	}

	private static void click(Robot robot, int x, int y) {
		robot.mouseMove(x, y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		DialogAnswer.sleep(300);
	}
}
