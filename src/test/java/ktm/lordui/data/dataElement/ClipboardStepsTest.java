package ktm.lordui.data.dataElement;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;

/** Text and images stored to the system clipboard and read back by the step and by getClipboard(). */
class ClipboardStepsTest {
	@TempDir
	Path dir;

	@Test
	void storesAndReadsTextAndImages() throws Exception {
		AutoclickerData ran = new StepProject().procedure("Main",
				with(new StoreToClipboardOperationElement(), "\"copied \" + 42"),
				with(new ReadClipboardValueElement(), "\"text\"", true),
				with(new StoreToClipboardOperationElement(), "7"),
				setGlobal("number", "getClipboard() + 1"),
				with(new StoreToClipboardOperationElement(), "createImage(5, 3)"),
				with(new ReadClipboardValueElement(), "\"image\"", false),
				setGlobal("size", "image.w * 10 + getClipboard().h"),
				with(new StoreToClipboardOperationElement(), "createScreenshot((0, 0, 4, 2))"),
				setGlobal("shot", "getClipboard().w")).run(dir, "Main", 10000);
		assertEquals("copied 42", global(ran, "text"));
		assertEquals(8, global(ran, "number"));
		assertEquals(53, global(ran, "size"));
		assertEquals(4, global(ran, "shot"));
	}
}
