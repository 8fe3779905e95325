package ktm.lordui.data.dataElement.image;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;

/** Find image on a given source image, limited to an area. */
class FindImageElementTest {
	@TempDir
	Path dir;

	@Test
	void searchesOnlyTheAreaOfTheSourceImage() throws Exception {
		BufferedImage canvas = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(7);
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 30; y++)
				canvas.setRGB(x, y, random.nextInt(0x1000000));
		BufferedImage pattern = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		pattern.getGraphics().drawImage(canvas.getSubimage(2, 2, 8, 8), 0, 0, null);
		canvas.getGraphics().drawImage(pattern, 20, 10, null);
		StepProject project = new StepProject();
		project.data.getConstants().addConstant(new ClickerObject(ObjectTypeEnum.Image, canvas, "canvas"));
		project.data.getConstants().addConstant(new ClickerObject(ObjectTypeEnum.Image, pattern, "pattern"));
		FindImageElement find = with(new FindImageElement(project.data), 0, "where", "pattern", "(15, 5, 100, 100)", "0", "canvas", false, false, true);
		find.getProcedure(FindImageElement.PROCEDURE_NOT_FOUND).addElement(setGlobal("where", "(-1, -1)"));
		project.procedure("Main", find);
		AutoclickerData ran = project.run(dir, "Main", 10000);
		assertEquals(new Point(20, 10), global(ran, "where"));
	}
}
