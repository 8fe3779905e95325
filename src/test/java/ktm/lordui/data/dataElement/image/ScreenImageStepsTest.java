package ktm.lordui.data.dataElement.image;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.DialogAnswer;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.image.draw.DrawImageOnImageDataElement;
import ktm.lordui.data.dataElement.image.draw.DrawRectangleDataElement;
import ktm.lordui.data.dataElement.image.draw.SetPixel;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.shortcut.ClickImage;
import ktm.lordui.lang.LangSupportEngine;

/** Screen and image steps, in procedures saved to a .lui and run by EngineMain, against a known image on the screen. */
class ScreenImageStepsTest {
	@TempDir
	Path dir;
	private JWindow shown;

	@AfterEach
	void hide() throws Exception {
		if (shown != null)
			SwingUtilities.invokeAndWait(shown::dispose);
	}

	/** Shows a random pattern of the given size at x, y and waits until the screen has it. */
	private BufferedImage show(int x, int y, int w, int h) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(7);
		for (int i = 0; i < w; i++)
			for (int j = 0; j < h; j++)
				img.setRGB(i, j, random.nextInt(0x1000000));
		return show(x, y, img);
	}

	/** Shows the image at x, y and waits until the screen has it. */
	private BufferedImage show(int x, int y, BufferedImage img) throws Exception {
		int w = img.getWidth(), h = img.getHeight();
		SwingUtilities.invokeAndWait(() -> {
			shown = new JWindow() {
				public void paint(Graphics g) { g.drawImage(img, 0, 0, null); }
			};
			shown.setBounds(x, y, w, h);
			shown.setVisible(true);
		});
		Robot robot = new Robot();
		for (int i = 0; i < 100 && robot.getPixelColor(x + 3, y + 3).getRGB() != img.getRGB(3, 3); i++)
			Thread.sleep(50);
		return img;
	}

	/** Shows the text in blue on white, without smoothing, at x, y. */
	private void showText(int x, int y, String text, Font font) throws Exception {
		BufferedImage img = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 200, 40);
		g.setColor(new Color(0x2050A0));
		g.setFont(font);
		g.drawString(text, 10, 25);
		show(x, y, img);
	}

	@Test
	void captionSearchAndOCR() throws Exception {
		Font font = new Font("Dialog", Font.PLAIN, 16);
		showText(300, 200, "hard 42", font);
		StepProject project = new StepProject();
		project.procedure("Main",
				with(new CaptionSearchElement(project.data), "\"rd 4\"", "\"Dialog\"", "16", "0", "\"at\"", "\"0x2050A0\"", true),
				with(new OCRDataElement(), "(300, 200, 200, 40)", "\"Dialog\"", "16", "0", "\"read\"", "\"0x2050A0\"", true));
		AutoclickerData ran = project.run(dir, "Main", 10000);
		FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
		assertEquals(new Point(300 + 10 + fm.stringWidth("ha") - 1, 200 + 25 - 16), global(ran, "at"));
		assertEquals("hard 42", global(ran, "read"));
	}

	@Test
	void screenshotFindAndCheckPoint() throws Exception {
		BufferedImage img = show(300, 200, 40, 30);
		StepProject project = new StepProject();
		project.data.getConstants().addConstant(new ClickerObject(ObjectTypeEnum.Image, img.getSubimage(10, 5, 20, 20), "pattern"));
		FindImageElement find = with(new FindImageElement(project.data), 0, "where", "pattern", "", "0", "", false, false, true);
		find.getProcedure(FindImageElement.PROCEDURE_NOT_FOUND).addElement(setGlobal("where", "(-1, -1)"));
		ImageCheckPointElement_FindElement check = new ImageCheckPointElement_FindElement(project.data);
		with(check, 0, "", "pattern", "(310, 205)", "0", "", false, false, false);
		check.getProcedure(FindImageElement.PROCEDURE_FOUND).addElement(setGlobal("checked", "true"));
		check.getProcedure(FindImageElement.PROCEDURE_NOT_FOUND).addElement(setGlobal("checked", "false"));
		project.procedure("Main", with(new ScreenShotElement(), "(300, 200, 40, 30)", false, "\"shot\"", true), find, check);
		AutoclickerData ran = project.run(dir, "Main", 10000);
		ImageElement shot = (ImageElement) global(ran, "shot");
		assertEquals(new Point(300, 200), new Point(shot.getXPosition(), shot.getYPosition()));
		assertEquals(img.getRGB(39, 29), shot.getImage().getRGB(39, 29));
		assertEquals(new Point(310, 205), global(ran, "where"));
		assertEquals(true, global(ran, "checked"));
	}

	@Test
	void drawSaveAndShow() throws Exception {
		StepProject project = new StepProject();
		BufferedImage canvas = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), dot = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		dot.setRGB(0, 0, 0x00FF00);
		project.data.getConstants().addConstant(new ClickerObject(ObjectTypeEnum.Image, canvas, "canvas"));
		project.data.getConstants().addConstant(new ClickerObject(ObjectTypeEnum.Image, dot, "dot"));
		String out = "\"" + dir.resolve("out").toString().replace("\\", "/") + "\"";
		project.procedure("Main",
				with(new DrawRectangleDataElement(), "color(255, 0, 0)", "(0, 0, 5, 5)", "canvas", true),
				with(new DrawRectangleDataElement(), "color(0, 0, 255)", "(10, 10, 5, 5)", "canvas", false),
				with(new SetPixel(), "(7, 7)", "color(255, 255, 255)", "canvas"),
				with(new DrawImageOnImageDataElement(), "dot", "(16, 0, 4, 4)", "canvas"),
				with(new SaveToFileElement(), SaveToFileElement.FILENAME_GIVEN_CREATESUFFIX, out, "canvas"),
				with(new SaveToFileElement(), SaveToFileElement.FILENAME_GIVEN_CREATESUFFIX, out, "canvas"),
				with(new ShowImage(), "canvas"));
		List<String> titles = new ArrayList<>();
		DialogAnswer.answer(d -> {
			titles.add(d.getTitle());
			DialogAnswer.click(LangSupportEngine.OK()).accept(d);
		});
		project.run(dir, "Main", 10000);
		BufferedImage saved = ImageIO.read(dir.resolve("out.png").toFile());
		int[] expected = { 0xFF0000, 0xFF0000, 0, 0xFFFFFF, 0x0000FF, 0x0000FF, 0, 0x00FF00, 0x00FF00, 0 };
		int[][] at = { { 0, 0 }, { 4, 4 }, { 5, 5 }, { 7, 7 }, { 10, 10 }, { 14, 12 }, { 12, 12 }, { 16, 0 }, { 17, 1 }, { 18, 2 } };
		for (int i = 0; i < at.length; i++)
			assertEquals(expected[i], saved.getRGB(at[i][0], at[i][1]) & 0xFFFFFF, "pixel " + i);
		assertTrue(dir.resolve("out1.png").toFile().isFile());
		assertEquals(List.of("canvas"), titles);
	}

	@Test
	void userMarksImage() throws Exception {
		BufferedImage img = show(300, 200, 40, 30);
		Robot robot = new Robot();
		StepProject project = new StepProject();
		UserMarksImageDataElement marks = with(new UserMarksImageDataElement(project.data), "\"marked\"", true);
		marks.getProcedure(0).addElement(setGlobal("cancelled", "true"));
		project.procedure("Main", marks, marks);
		DialogAnswer.answer(d -> {
			robot.mouseMove(305, 205);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseMove(320, 215);
			robot.mouseMove(335, 225);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			key(robot, KeyEvent.VK_ENTER);
		}, d -> key(robot, KeyEvent.VK_ESCAPE));
		AutoclickerData ran = project.run(dir, "Main", 15000);
		ImageElement marked = (ImageElement) global(ran, "marked");
		assertEquals(new Rectangle(305, 205, 30, 20), new Rectangle(marked.getXPosition(), marked.getYPosition(), marked.getImage().getWidth(), marked.getImage().getHeight()));
		assertEquals(true, global(ran, "cancelled"));
		assertEquals(img.getRGB(6, 6), marked.getImage().getRGB(1, 1));
	}

	@Test
	void paletteClickOnImage() throws Exception {
		show(600, 480, 80, 60);
		List<Point> clicks = new ArrayList<>();
		shown.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) { clicks.add(e.getPoint()); }
		});
		StepProject project = new StepProject();
		project.procedure("Main", new ClickImage(null).createDataElementNonBlocking(project.data));
		project.run(dir, "Main", 10000);
		for (int i = 0; i < 40 && clicks.isEmpty(); i++)
			Thread.sleep(50);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		assertEquals(List.of(new Point(screen.width / 2 - 600, screen.height / 2 - 480)), clicks);
	}

	private static void key(Robot robot, int code) {
		robot.keyPress(code);
		robot.keyRelease(code);
	}
}
