/*
 * Puts each letter into a character class by comparing its cropped image with the cropped image of
 * the first letter in each class held in the shared CharactersClassificationData. The letter joins
 * the first class that matches, or else starts a new class. Each pixel is reduced to one number
 * according to the compare type. Every shift of up to maxMoveX and maxMoveY pixels is tried, and a
 * shift matches when each overlapping pixel difference stays within a limit chosen by the
 * representative's width. create builds an instance from a settings map and uses defaults for any
 * missing key.
 */
package modules.ktm.autoclicker.tableOnImage.impl.ocr;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;

import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

import modules.ktm.autoclicker.tableOnImage.impl.letter.Letter;

/**
 * This class contains logic responsible for assigning single character images to character classes.
 * 
 * For this reason three compare types of images are supported:
 * 		MAX: simply uses max pixel values from source images
 * 		MIN: simply uses min pixels from source images
 * 		SUM: For each pair of pixels (one from one image, the other from the other image) there's calculated some value of its similarity by
 * 				sum its values (as r+g+b)
 *
 */
public class CharactersClassificationAlgo {


	public static final String CLASSIFICATIONSETTINGS_MAXMOVEX = "CharClassificationMaxMove_x";
	public static final String CLASSIFICATIONSETTINGS_MAXMOVEY = "CharClassificationMaxMove_y";
	public static final String CLASSIFICATIONSETTINGS_LIMITS = "CharClassificationLimits";
	public static final String CLASSIFICATIONSETTINGS_COMPARETYPE = "CharClassificationCompareType";
	public static final String CLASSIFICATIONSETTINGS_COMPARETYPE_min = "MIN";
	public static final String CLASSIFICATIONSETTINGS_COMPARETYPE_max = "MAX";
	public static final String CLASSIFICATIONSETTINGS_COMPARETYPE_sum = "SUM";


	public static final int TYPE_MIN = 1;
	public static final int TYPE_MAX = 2;
	public static final int TYPE_SUM = 3;

	private int compareType;
	/**
	 * Each row is {width threshold, maximum allowed pixel difference}, and valueFillsLimits picks
	 * one row for a given image width.
	 */
	private int[][] limits;
	private int maxMoveX;
	private int maxMoveY;

	private CharactersClassificationData data;

	public CharactersClassificationAlgo(CharactersClassificationData data, int compareType, int[][] limits, int maxMoveX, int maxMoveY
	) {
		this.compareType = compareType;
		this.limits = limits;
		this.maxMoveX = maxMoveX;
		this.maxMoveY = maxMoveY;
		this.data = data;
	}

	private static int stringTypeToIntType(String inputType) {
		if (inputType.equalsIgnoreCase(CLASSIFICATIONSETTINGS_COMPARETYPE_min)) {
			return TYPE_MIN;
		}
		if (inputType.equalsIgnoreCase(CLASSIFICATIONSETTINGS_COMPARETYPE_max)) {
			return TYPE_MAX;
		}
		if (inputType.equalsIgnoreCase(CLASSIFICATIONSETTINGS_COMPARETYPE_sum)) {
			return TYPE_SUM;
		}
		throw new AutoclickerRuntimeException("Unknown Classification compare type: " + inputType);
	}

	public static CharactersClassificationAlgo create(CharactersClassificationData data, Map<ClickerObjectInterface, ClickerObjectInterface> settings) {
		// These defaults apply when settings is null or when the key is absent.
		int type = TYPE_MIN;
		int maxMoveX = 1;
		int maxMoveY = 1;

		// The same key object gets a new value through setValue before each later lookup.
		ClickerObjectInterface key = new AtomValue(CLASSIFICATIONSETTINGS_MAXMOVEX, ObjectType.String);
		ClickerObjectInterface val = settings == null ? null : settings.get(key);
		if (val != null) {
			maxMoveX = (Integer) val.getValue();
		}

		key.setValue(CLASSIFICATIONSETTINGS_MAXMOVEY);
		val = settings == null ? null : settings.get(key);
		if (val != null) {
			maxMoveY = (Integer) val.getValue();
		}

		key.setValue(CLASSIFICATIONSETTINGS_COMPARETYPE);
		val = settings == null ? null : settings.get(key);
		if (val != null) {
			// The value is matched as text, ignoring case, so "sum" and "SUM" both select
			// TYPE_SUM. Any other text throws.
			type = stringTypeToIntType(val.getValue() + "");
		}

		int[][] limits = null;
		key.setValue(CLASSIFICATIONSETTINGS_LIMITS);
		ClickerObjectInterface valLimit = settings == null ? null : settings.get(key);
		if (valLimit != null) {
			// Each entry is read as a nested array whose first two items are cast to Integer.
			List<AbstractTreeElement> limitsArray = valLimit.getArrayValue();
			limits = new int[limitsArray.size()][];
			for (int i = 0; i < limitsArray.size(); i++) {
				List<AbstractTreeElement> singleLimit = ((ClickerObjectInterface) limitsArray.get(i)).getArrayValue();
				limits[i] = new int[2];
				limits[i][0] = (Integer) ((ClickerObjectInterface) singleLimit.get(0)).getValue();
				limits[i][1] = (Integer) ((ClickerObjectInterface) singleLimit.get(1)).getValue();
			}
		} else {
			// Default limits: images up to 5 pixels wide allow a difference of 35, and wider
			// images allow 120.
			limits = new int[2][];
			limits[0] = new int[] { 0, 35 };
			limits[1] = new int[] { 5, 120 };
		}

		return new CharactersClassificationAlgo(data, type, limits, maxMoveX, maxMoveY);
	}

	private int getColorValue(BufferedImage img, int x, int y) {
		final int rgb = img.getRGB(x, y);
		// Alpha is dropped. For example, 0x102030 gives r=16, g=32 and b=48, so MIN is 16, MAX is
		// 48 and SUM is 96. SUM ranges from 0 to 765, while MIN and MAX range from 0 to 255.
		final int r = (rgb & 0x00FF0000) >> 16;
		final int g = (rgb & 0x0000FF00) >> 8;
		final int b = (rgb & 0x000000FF);

		switch (compareType) {
		case TYPE_MIN:
			return Math.min(Math.min(r, g), b);
		case TYPE_MAX:
			return Math.max(Math.max(r, g), b);
		case TYPE_SUM:
			return r + g + b;
		}

		throw new RuntimeException("Unknown character classification type: " + compareType);
	}

	private boolean valueFillsLimits(int imgWidth, int value) {
		int cellNo = 1;
		// The first row from index 1 whose threshold is at least the width decides the result, and
		// the previous row's limit is used. With the default limits, width 5 meets 5 and gives 35,
		// while width 6 ends the loop with cellNo 2 and gives 120. A single-row table skips the
		// loop and uses row 0.
		for (cellNo = 1; cellNo < limits.length; cellNo++) {
			if (limits[cellNo][0] >= imgWidth) {
				if (limits[cellNo - 1][1] >= value) {
					return true;
				} else {
					return false;
				}

			}
		}
		if (limits[cellNo - 1][1] >= value) {
			return true;
		} else {
			return false;
		}
	}

	private boolean configurationIsSimiliar(int moveX, int moveY, BufferedImage img1, BufferedImage img2) {
		// Pixels of img1 that fall outside img2 after the shift are skipped, so only the
		// overlapping region is tested.
		for (int x = 0; x < img1.getWidth(); x++) {
			if ((x + moveX < 0) || (x + moveX >= img2.getWidth()))
				continue;
			for (int y = 0; y < img1.getHeight(); y++) {
				if ((y + moveY < 0) || (y + moveY >= img2.getHeight()))
					continue;
				int pixelDifference = Math.abs(getColorValue(img1, x, y) - getColorValue(img2, x + moveX, y + moveY));
				// The limit comes from img1's width, and img1 is the class representative when
				// called from classify.
				if (!valueFillsLimits(img1.getWidth(), pixelDifference)) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean similarWithMoves(BufferedImage img1, BufferedImage img2) {
		// A size difference larger than the allowed shift rejects the pair at once, before any
		// pixel is read.
		if (Math.abs(img1.getWidth() - img2.getWidth()) > maxMoveX)
			return false;
		if (Math.abs(img1.getHeight() - img2.getHeight()) > maxMoveY)
			return false;
		// This tries (2*maxMoveX+1)*(2*maxMoveY+1) shifts, which is 9 with the defaults, and stops
		// at the first shift that matches.
		for (int moveX = -1 * maxMoveX; moveX <= maxMoveX; moveX++) {
			for (int moveY = -1 * maxMoveY; moveY <= maxMoveY; moveY++) {
				if (configurationIsSimiliar(moveX, moveY, img1, img2)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Classifies given letter into some character class */
	public CharacterClass classify(Letter letter) {
		
		final BufferedImage subImage = letter.getUnmarginedImage();
		// Classes are checked in stored order, so when several classes could match, the earliest
		// one wins.
		for (int i = 0; i < data.size(); i++) {
			final CharacterClass charClass = data.get(i);
			final BufferedImage representat = charClass.getRepresentant().getUnmarginedImage();

			if (similarWithMoves(representat, subImage)) {
				charClass.addLetter(letter);
				return charClass ;// the letter matches this known character class
			}
		}
		// The unmatched letter becomes the representative of a new class, which is appended to
		// data.
		final CharacterClass newCharClass = new CharacterClass(letter);
		data.add(newCharClass);
		return newCharClass ;
	}

}
