package ktm.lordui.data.dataElement.arrow;

import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JWindow;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.DialogAnswer;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.message.OKMessageDataElement;

/** The arrow shows with its tip at the point, moves, hides with its step, and hides when the run that showed it ends. */
class ArrowStepsTest {
	@TempDir
	Path dir;

	@Test
	void arrowShowsMovesAndHides() throws Exception {
		StepProject project = new StepProject().procedure("Main", with(new ShowOrMoveArrowElement(), "\"arrow\"", "(600, 200)", false),
				with(new ShowOrMoveArrowElement(), "\"arrow\"", "(610, 220)", false), message(),
				with(new HideArrowElement(), "\"arrow\""), message(), with(new ShowOrMoveArrowElement(), "\"other\"", "(700, 300)", false));
		List<List<String>> seen = new CopyOnWriteArrayList<>();
		Consumer<Dialog> note = d -> seen.add(arrows());
		DialogAnswer.answer(note.andThen(DialogAnswer.click("OK")), note.andThen(DialogAnswer.click("OK")));
		AutoclickerData ran = project.run(dir, "Main", 10000);
		assertEquals(List.of(List.of("610,220"), List.of()), seen);
		assertEquals(List.of(), arrows());
		ran.closingAutoClicker();
		project.data.closingAutoClicker();
	}

	private static OKMessageDataElement message() {
		return with(new OKMessageDataElement(), "\"look\"");
	}

	/** @return the places of the shown arrow windows */
	private static List<String> arrows() {
		List<String> places = new ArrayList<>();
		for (Window w : Window.getWindows())
			if (w instanceof JWindow && w.isShowing())
				places.add(w.getX() + "," + w.getY());
		return places;
	}
}
