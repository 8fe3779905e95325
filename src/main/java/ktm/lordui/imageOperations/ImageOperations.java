/*
 * Finds a pattern image inside a source image, takes screenshots, and turns images into PNG-based
 * text or buffer records and back. Matching goes through checkImage, which asks a PixelChecker
 * about each pair of pixels. The class is its own default checker through a static instance. Its
 * checkPixel passes when the summed RGB channel difference is within maxError, and it always
 * passes for a fully transparent pattern pixel. findImage and findAllImages slide the pattern over
 * every position where it fits whole and call checkImage at each one. Screenshots, copies and
 * decoded images all come back as TYPE_INT_ARGB.
 */
package ktm.lordui.imageOperations;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.statistics.FindImageStatistics;
import ktm.lordui.gui.transparentView.BasicTransparentWindow;


/**
 * Podstawowe i zaawansowane operacje na obrazkach
 * 
 */

public class ImageOperations implements PixelChecker
{

	/**
	 * Shared instance that lets the static methods reach the private checkImage; it also serves as
	 * the default PixelChecker.
	 */
	private static ImageOperations instance = new ImageOperations();

	public static boolean equals(ImageElement imgEl1, ImageElement imgEl2) {
		// A tolerance of zero demands identical RGB values for every pixel that is compared.
		return equals(imgEl1, imgEl2, 0);
	}

	public static boolean equals(ImageElement imgEl1, ImageElement imgEl2, int maxPixelError) {
		BufferedImage img1 = imgEl1.getImage();
		BufferedImage img2 = imgEl2.getImage();

		// Images of different sizes never match. After this check the second image is laid over
		// the first at the origin, and its fully transparent pixels are not compared.
		if (img1.getWidth() != img2.getWidth() || img1.getHeight() != img2.getHeight()) return false;
		return checkImage(img1, new Point(0, 0), img2, maxPixelError);
	}

	public static boolean checkImage(BufferedImage source, Point patterCoordinates, BufferedImage pattern, int maxError) {
		// The whole pattern is compared, so the rectangle starts at 0,0 and has the pattern's
		// size.
		return instance.checkImage(source, patterCoordinates, pattern, new Rectangle(0, 0, pattern.getWidth(), pattern.getHeight()), maxError, instance);
	}

	private boolean checkImage(BufferedImage source, Point patternCoordinates, BufferedImage pattern, Rectangle patternsPath, int maxError, PixelChecker checker) {
		// Checks run from cheap to thorough so most wrong positions fail after a few pixels: first
		// the four corners, then the center, then a sparse pass with this stride (with 2, one
		// pattern pixel in four), then every pixel.
		int stepSize = 2;
		//sprawdzamy cztery rogi, srodkowy, i inne

		if (!checker.checkPixel(source, pattern, patternCoordinates.x + patternsPath.x, patternCoordinates.y + patternsPath.y, patternsPath.x, patternsPath.y, maxError)) {
			return false;
		}
		if (!checker.checkPixel(source, pattern, patternCoordinates.x + patternsPath.x + patternsPath.width - 1, patternCoordinates.y + patternsPath.y, patternsPath.x + patternsPath.width - 1, patternsPath.y, maxError)) {
			return false;
		}
		if (!checker.checkPixel(source, pattern, patternCoordinates.x + patternsPath.x + patternsPath.width - 1, patternCoordinates.y + patternsPath.y + patternsPath.height - 1, patternsPath.x + patternsPath.width - 1, patternsPath.y + patternsPath.height - 1, maxError)) {
			return false;
		}
		if (!checker.checkPixel(source, pattern, patternCoordinates.x + patternsPath.x, patternCoordinates.y + patternsPath.y + patternsPath.height - 1, patternsPath.x, patternsPath.y + patternsPath.height - 1, maxError)) {
			return false;
		}
		
		// The center uses integer division on width-1 and height-1; for a 5 by 4 rectangle that is
		// offset (2,1).
		if (!checker.checkPixel(source, pattern, patternCoordinates.x + patternsPath.x + (patternsPath.width - 1) / 2, patternCoordinates.y + patternsPath.y + (patternsPath.height - 1) / 2, patternsPath.x + (patternsPath.width - 1) / 2, patternsPath.y + (patternsPath.height - 1) / 2, maxError)) {
			return false;
		}

		//co drugi piksel wzorca
		for (int x = 0; x < patternsPath.width; x += stepSize) {
			for (int y = 0; y < patternsPath.height; y += stepSize) {
				// In an ARGB pattern a zero alpha byte marks a pixel that matches anything, so it
				// is skipped without calling the checker.
				if (pattern.getType() == BufferedImage.TYPE_INT_ARGB && (pattern.getRGB(x, y) & ~0xFFFFFF) == 0) continue;
				if (!checker.checkPixel(source, pattern, patternCoordinates.x + patternsPath.x + x, patternCoordinates.y + patternsPath.y + y, patternsPath.x + x, patternsPath.y + y, maxError)) {
					return false;
				}
			}
		}

		//jeszcze raz cały wzorzec
		for (int x = 0; x < patternsPath.width; x++) {
			// This pass repeats the sampled pixels, but it is needed because the sparse pass never
			// visits odd rows and columns.
			for (int y = 0; y < patternsPath.height; y++) {
				if (pattern.getType() == BufferedImage.TYPE_INT_ARGB && (pattern.getRGB(x, y) & ~0xFFFFFF) == 0) continue;
				if (!checker.checkPixel(source, pattern, patternCoordinates.x + patternsPath.x + x, patternCoordinates.y + patternsPath.y + y, patternsPath.x + x, patternsPath.y + y, maxError)) {
					return false;
				}
			}
		}
		// Reached only when every non-transparent pattern pixel in the rectangle is within
		// tolerance.
		return true;
	}

	/* (non-Javadoc)
	 * @see ktm.lordui.imageOperations.PixelChecker#checkPixel(java.awt.image.BufferedImage, java.awt.image.BufferedImage, int, int, int, int, int)
	 */
	@Override
	public boolean checkPixel(BufferedImage src, BufferedImage pattern, int xSrc, int ySrc, int xPattern, int yPattern, int maxError) {
		// getRGB returns packed ARGB, so alpha sits in the top byte and red, green and blue in the
		// three bytes below it.
		int patternRGB = pattern.getRGB(xPattern, yPattern);
		int redPattern = (patternRGB & 0x00FF0000) >> 16;
		int greenPattern = (patternRGB & 0x0000FF00) >> 8;
		int bluePattern = patternRGB & 0x000000FF;

		// The mask keeps only the alpha byte, and the shift gives zero only for alpha 0. Fully
		// transparent pattern pixels therefore match any source pixel, and the source is not read
		// for them.
		if ((((patternRGB & ~0x00FFFFFF) >> 24) == 0)) {
			return true;
		}

		int srcRGB = src.getRGB(xSrc, ySrc);
		int redSource = (srcRGB & 0x00FF0000) >> 16;
		int greenSource = (srcRGB & 0x0000FF00) >> 8;
		int blueSource = srcRGB & 0x000000FF;

		// Sum of the absolute channel differences, from 0 to 765. A pattern 0x102030 against a
		// source 0x122033 gives 2+0+3=5, which passes for maxError 5 and fails for 4.
		int diff =
			Math.abs(redPattern - redSource)
				+ Math.abs(greenSource - greenPattern)
				+ Math.abs(blueSource - bluePattern);

		if (diff <= maxError) {
			return true;
		}
		return false;
	}

	/**
	 * Same scan as the overload below, but with a checker supplied by the caller, so pixel
	 * matching can be replaced.
	 */
	public Point findImage(BufferedImage source, BufferedImage pattern, int maxError, PixelChecker pixelChecker) {
		Point p = new Point();
		Rectangle patternSize = new Rectangle(0, 0, pattern.getWidth(), pattern.getHeight());
		// x is the outer loop, so the first hit is in the leftmost matching column, topmost within
		// it. If the pattern is wider or taller than the source, the loop never runs and null
		// results.
		for (int x = 0; x <= source.getWidth() - pattern.getWidth(); x++) {
			p.x = x;
			for (int y = 0; y <= source.getHeight() - pattern.getHeight(); y++) {
				p.y = y;
				if (instance.checkImage(source, p, pattern, patternSize, maxError, pixelChecker)) {
					// When a statistics target is set, the hit position is recorded before
					// returning.
					if (FindImageStatistics.currentImage != null) FindImageStatistics.foundImage(FindImageStatistics.currentImage, x, y);
					// The returned Point is the one the scan reuses; it holds the match's top-left
					// corner in source coordinates.
					return p;
				}
			}
		}
		// No position matched.
		return null;
	}

	public Point findImage(BufferedImage source, BufferedImage pattern, int maxError) {
		Point p = new Point();
		for (int x = 0; x <= source.getWidth() - pattern.getWidth(); x++) {
			p.x = x;
			for (int y = 0; y <= source.getHeight() - pattern.getHeight(); y++) {
				p.y = y;
				if (checkImage(source, p, pattern, maxError)) {
					if (FindImageStatistics.currentImage != null) FindImageStatistics.foundImage(FindImageStatistics.currentImage, x, y);
					return p;
				}
			}
		}
		return null;
	}

	public List<Point> findAllImages(BufferedImage source, BufferedImage pattern, int maxError) {
		List<Point> res = new LinkedList<Point>();
		Point p = new Point();
		for (int x = 0; x <= source.getWidth() - pattern.getWidth(); x++) {
			p.x = x;
			for (int y = 0; y <= source.getHeight() - pattern.getHeight(); y++) {
				p.y = y;
				if (checkImage(source, p, pattern, maxError)) {
					if (FindImageStatistics.currentImage != null) FindImageStatistics.foundImage(FindImageStatistics.currentImage, x, y);
					// The list keeps this Point, so a clone replaces it before the scan changes
					// the coordinates again. Matches may overlap, since every offset is tested.
					res.add(p);
					p = (Point) p.clone();
				}
			}
		}
		// Empty when nothing matches, never null.
		return res;
	}

	/**
	 * 
	 * @param robot robot, ktory wykonuje operacje, null -> utworzenie nowego
	 * @param place miejsce, ktore zrzucamy, null -> caly ekran
	 * @return zrzut ekranu w formacie ARGB
	 */
	public static BufferedImage createScreenShot(Robot robot, Rectangle place) {
		// Without a given robot a new one is made, with auto-wait for idle set, so the capture
		// waits for pending events to be handled.
		Robot r = robot;
		if (r == null) {
			try {
				r = new Robot();
			} catch (AWTException e) {
			}
			r.setAutoWaitForIdle(true);
		}
		Rectangle area = null;
		if (place == null) {
			// A null place means the full screen size reported by BasicTransparentWindow, starting
			// from its top-left position.
			Dimension screenSize = BasicTransparentWindow.getScreenSize();
			Point p = BasicTransparentWindow.getTopLeftPosition();
			area = new Rectangle(p.x, p.y, screenSize.width, screenSize.height);
		} else area = place;
		BufferedImage bi = r.createScreenCapture(area);
		// Other capture types are redrawn into an ARGB image, so callers always receive
		// TYPE_INT_ARGB.
		if (bi.getType() != BufferedImage.TYPE_INT_ARGB) {
			BufferedImage bi2 = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_ARGB);
			bi2.getGraphics().drawImage(bi, 0, 0, null);
			return bi2;
		}
		return bi;
	}

	public static BufferedImage copy(BufferedImage img) {
		// Drawing into a fresh ARGB image gives a separate pixel buffer, so editing the copy
		// leaves the source unchanged.
		BufferedImage bi = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = bi.getGraphics();
		g.drawImage(img, 0, 0, null);
		return bi;
	}

	/**
	 * The image becomes PNG bytes written as comma-separated two-digit hex tokens, each byte
	 * offset by 128. A null image gives null.
	 */
	public static String imageToString(BufferedImage image) throws IOException {
		if (image == null) return null;
		byte[] bytes = imageToByteArray(image);

		String data = getHexa(bytes[0]);
		for (int i = 1; i < bytes.length; i++) {
			data += "," + getHexa(bytes[i]);
		}
		return data;
	}

	public static BufferedImage stringToImage(String string) throws IOException {
		// Expects the format imageToString writes; trimming drops surrounding whitespace before
		// the split.
		String[] imgBytes = string.trim().split(",");
		byte[] bytes = new byte[imgBytes.length];
		for (int i = 0; i < imgBytes.length; i ++) {
			bytes[i] = hexaToDecimal(imgBytes[i]);
		}
		return byteArrayToImage(bytes);
	}

	private static byte[] imageToByteArray(BufferedImage image) 
	throws IOException {
		if (image == null) return null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Uses the first PNG writer that ImageIO offers.
		ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("png").next();

		ImageOutputStream ios = ImageIO.createImageOutputStream(baos);
		writer.setOutput(ios);
		writer.write(image);
		return baos.toByteArray();
	}

	private static BufferedImage byteArrayToImage(byte[] data) 
	throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		ImageReader reader = (ImageReader) ImageIO.getImageReadersByFormatName("png").next();
		ImageInputStream iis = ImageIO.createImageInputStream(bis);
		// Forward-only seeking is enough, since only the first image (index 0) is read.
		reader.setInput(iis, true);
		ImageReadParam param = reader.getDefaultReadParam();
		Image image = reader.read(0, param);
		//got an image file

		BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = bufferedImage.createGraphics();
		// The null transform draws the decoded image unscaled at the origin, which converts it to
		// TYPE_INT_ARGB.
		g2.drawImage(image, null, null);
		return bufferedImage;
	}

	private static String getHexa(byte value) {
		// Adding 128 maps the signed byte range -128..127 onto 0..255, so two hex digits always
		// suffice: -128 becomes "00", 0 becomes "80" and 127 becomes "FF".
		int v = value + 128;
		String s = "";
		for (int i = 0; i < 2; i ++) {
			int v1 = v;
			// The low digit comes first, and each digit is prepended so the high one ends up on
			// the left. The loop below keeps the remainder non-negative.
			v = v % 16;
			while (v < 0) v += 16;
			if (v < 10) {
				s = v + s;
			} else {
				s = (char) ('A' + (v - 10)) + s;
			}
			v1 /= 16;
			v = v1;
		}
		return s;
	}
	private static byte hexaToDecimal(String value) {
		char char1 = value.charAt(0);
		char char2 = value.charAt(1);
		// Only upper-case A to F are read as letters, which matches what getHexa emits. For
		// example "80" gives 8*16+0-128 = 0.
		int val1 = (char1 >= 'A' && char1 <= 'F') ?
			2 + 8 + char1 - 'A':
			char1 - '0';
		int val2 = (char2 >= 'A' && char2 <= 'F') ?
			2 + 8 + char2 - 'A' :
			char2 - '0';
		return (byte) ((val1 * 16 + val2) - 128);
	}

	public static void saveImage(SaveByteBuffer sbb, BufferedImage image) 
	throws IOException {
		// The record is a null flag, then the byte count, then the PNG bytes; loadImage reads them
		// in the same order.
		sbb.saveBool(image == null);
		if (image == null) return;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("png").next();

		ImageOutputStream ios = ImageIO.createImageOutputStream(baos);
		writer.setOutput(ios);
		writer.write(image);
		byte[] bytes = baos.toByteArray();
		sbb.saveInt(bytes.length);
		sbb.saveByte(bytes);
	}

	public static BufferedImage loadImage(OpenByteBuffer obb) 
	throws IOException {
		// A true flag means saveImage stored a null image and nothing follows it.
		boolean isNull = obb.readBool();
		if (isNull) return null;

		// The stored length sizes the array, so only that many bytes are requested from the
		// buffer.
		byte[] bytes = new byte[obb.readInt()];
		obb.readByte(bytes);

		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		ImageReader reader = (ImageReader) ImageIO.getImageReadersByFormatName("png").next();
		ImageInputStream iis = ImageIO.createImageInputStream(bis);
		reader.setInput(iis, true);
		ImageReadParam param = reader.getDefaultReadParam();
		Image image = reader.read(0, param);
		//got an image file

		BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = bufferedImage.createGraphics();
		// Redrawn into ARGB in the same way as byteArrayToImage.
		g2.drawImage(image, null, null);
		return bufferedImage;
	}
}
