/*
 * Builds an OCR training set by typing each character into a screen area the user selects and
 * capturing what appears there. createCharacterImages clicks the area, then for every character
 * pastes it with a trailing space, screenshots the area and deletes both characters with two
 * backspaces. It then trims the background margins with unmargine, which records each character's
 * top margin in the dataset. The static helpers unmargine, hasSetPixel and setClipboardData can be
 * used on their own, and main tries the learned set with a recognizer on a second selected image.
 */
package ktm.lordui.nativeOperations.OCR;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.gui.transparentView.SelectImagePanel;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.nativeOperations.compatibility.CompatibilityResult;

public class LearningOCR extends SimpleOCRRecognision {
	private TrainedOCRDataset dataset;
	private Color backgorund;
	public LearningOCR(){
		
	}
	
	@Override
	protected TrainedOCRDataset createCharacterImages(Font font, Color color, char[] charset) {
		// The given color is kept as the background that margin trimming and row scanning compare
		// against.
		backgorund = color;
		Rectangle area = SelectImagePanel.doShow(new Rectangle (0,0,0,0));
		// A cancelled selection ends learning with null before any input is sent.
		if (area == null) 
			return null;
		Robot robot;
		try {
			robot = new Robot();
			robot.setAutoWaitForIdle(true);
		} catch (AWTException e1) {
			e1.printStackTrace();
			return null;
		}
		// Clicking the centre gives the area keyboard focus so pasted characters land there; the
		// 200 ms pauses let the screen catch up.
		robot.mouseMove(area.x + area.width/2, area.y + area.height/2);
		try {
			Thread.sleep (200);
		} catch (InterruptedException e1) {
			// An interruption at any pause returns null and drops the partly filled dataset.
			e1.printStackTrace();
			return null;
		}
		robot.mousePress(InputEvent.BUTTON1_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_MASK);
		try {
			Thread.sleep (200);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
			return null;
		}
		dataset = new TrainedOCRDataset (charset, font);
		for (int i=0; i<charset.length; i++) {
			char c = charset[i];
			// The trailing space is typed too, and the two backspaces below remove it again.
			setClipboardData(c+" ");
			pasteValue(robot);
			dataset.getCharacterImgs()[i] = ImageOperations.createScreenShot(robot, area);
			try {
				Thread.sleep (200);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return null;
			}
			for (int j=0; j<2; j++) { // remove char
				robot.keyPress(KeyEvent.VK_BACK_SPACE);
				robot.keyRelease(KeyEvent.VK_BACK_SPACE);
				try {
					Thread.sleep (200);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return null;
				}
			}
			dataset.getCharacterImgs()[i] = unmargine (dataset.getCharacterImgs()[i], i, dataset, backgorund);
			// The common Y offset is the first row in the leftmost column of the trimmed image
			// that differs from the background, capped at the last row.
			dataset.getCommonYPattern()[i] = 0;
			while (dataset.getCommonYPattern()[i] < dataset.getCharacterImgs()[i].getHeight() - 1 && dataset.getCharacterImgs()[i].getRGB(0, dataset.getCommonYPattern()[i]) == color.getRGB()) {
				dataset.getCommonYPattern()[i]++;
			}
		}
		return dataset;
	}
		
	/**
	 * Cuts whole background columns and rows from every side; a fully blank image is returned as
	 * is, with top margin 0. For example, a 10x12 image inked only in columns 3 to 6 and rows 2 to
	 * 9 gives leftMarg 3, width 4, top margin 2 and height 8.
	 */
	public static BufferedImage unmargine (BufferedImage im, int charno, TrainedOCRDataset dataset, Color backgorund) {
		int leftMarg = 0;
		while (leftMarg < im.getWidth() && !hasSetPixel (im, leftMarg, true, dataset, backgorund)) {
			leftMarg++;
		}
		if (leftMarg >= im.getWidth()) {
			dataset.getCharTopMarg()[charno] = 0;
			return im;
		}
		int width = im.getWidth() - leftMarg;
		int i = leftMarg + width - 1;
		while (!hasSetPixel (im, i, true, dataset, backgorund)) {
			width--;
			i--;
		}
		dataset.getCharTopMarg()[charno] = 0;
		while (!hasSetPixel (im, dataset.getCharTopMarg()[charno], false, dataset, backgorund)) {
			dataset.getCharTopMarg()[charno]++;
		}
		int height = im.getHeight() - dataset.getCharTopMarg()[charno];
		i = dataset.getCharTopMarg()[charno] + height - 1;
		while (!hasSetPixel (im, i, false, dataset, backgorund)) {
			height--;
			i--;
		}
		return im.getSubimage(leftMarg, dataset.getCharTopMarg()[charno], width, height);
	}
	
	/**
	 * True when the given column (posIsHorizontal) or row holds any pixel whose ARGB value differs
	 * from the background; positions outside the image count as empty.
	 */
	public static boolean hasSetPixel (BufferedImage im, int pos, boolean posIsHorizontal, TrainedOCRDataset dataset, Color backgorund) {
		if (posIsHorizontal) {
			if (pos >= 0 && pos < im.getWidth()) {
				for (int y=0; y<im.getHeight(); y++) {
					if (im.getRGB(pos, y) != backgorund.getRGB())
						return true;
				}
			}
			else 
				return false;
		}
		else {
			if (pos >= 0 && pos < im.getHeight()) {
				for (int x=0; x<im.getWidth(); x++) {
					if (im.getRGB(x, pos) != backgorund.getRGB())
						return true;
				}
			}
			else
				return false;
		}
		return false;
	}
	
	public static void setClipboardData(String string) {
		StringSelection stringSelection = new StringSelection(string);
		// Sets the system clipboard with no owner to notify when the content is replaced.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
	}
	
	/**
	 * Holds Ctrl, taps V with 200 ms pauses, then releases both keys.
	 */
	private void pasteValue (Robot robot) {
		robot.keyPress(KeyEvent.VK_CONTROL);
		try {
			Thread.sleep (200);
			robot.keyPress(KeyEvent.VK_V);
			Thread.sleep (200);
			robot.keyRelease(KeyEvent.VK_V);
			robot.keyRelease(KeyEvent.VK_CONTROL);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public CompatibilityResult mayExecute() {
		CompatibilityResult res = CompatibilityResult.createResult();
		return res;
	}

	@Override
	public CompatibilityResult initialize() {
		return mayExecute();
	}
	
	public static void main (String[] args) {
		// Manual trial: learns three letters in a 10-point font on a light background, then
		// recognizes text in a second selected image with the learned set.
		char[] charset = {'a','b','c'};
		Font font = new Font("Courier New",Font.PLAIN, 10);
		Color color = new Color (232, 232, 255);
		TrainedOCRDataset dataset = new LearningOCR().createCharacterImages(font, color, charset);
		ImageElement img = SelectImagePanel.doShow((ImageElement)null);
		if (img == null)
			return;
		OCRTextRecognision2 rec = new OCRTextRecognision2 (dataset, charset, font);
		System.out.println (rec.recognize(img.getImage(), color.getRGB()));
	}

}
