package ktm.lordui.imageOperations;

import java.awt.image.BufferedImage;

/**
 * Metoda checkPixel służy do sprawdzenia, czy src piksel odpowiada patternowi z maksymalna strata
 */
public interface PixelChecker
{
	/**
	 * Returns true when the source pixel matches the pattern pixel within maxError; checkImage
	 * stops at the first false.
	 */
	public boolean checkPixel(BufferedImage src, BufferedImage pattern, int xSrc, int ySrc, int xPattern, int yPattern, int maxError);
}
