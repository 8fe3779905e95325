/*
 * Pixel-counting and margin-trimming helpers over BufferedImage regions, where a region is given
 * as inclusive corners x1,y1,x2,y2 and every pixel in it is visited. The two getUnmarginedArea
 * variants shrink a Rectangle until each border column and row holds a non-white pixel, one by
 * exact white RGB and one through a WhitePixelDetector. cutMargins does the same on a whole image
 * using exact black pixels and returns the cropped subimage together with its bounds.
 */
package modules.ktm.autoclicker.tableOnImage.impl;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class ImageOperations
{
private static final int blackRGB = (new Color(0,0,0)).getRGB();
private static final int whiteRGB = (new Color(255,255,255)).getRGB();

/**
 * Counts pixels exactly equal to opaque black in the inclusive block; e.g. x1=x2=3, y1=0, y2=9
 * checks the 10 pixels of column 3.
 */
public static int countBlacks(BufferedImage image, int x1, int y1, int x2, int y2)
{
	int blacks = 0;
	for (int x=x1 ; x<x2+1 ; x++)
		for (int y=y1 ; y<y2+1 ; y++)
			if (image.getRGB(x, y) == blackRGB)
				blacks++;
	return blacks;
}

/**
 * Compares the full ARGB value, so the alpha byte must match too.
 */
public static int countPixels(BufferedImage image, int x1, int y1, int x2, int y2, int countedColor)
{
	int pixelCounter = 0;
	for (int x=x1 ; x<x2+1 ; x++)
		for (int y=y1 ; y<y2+1 ; y++)
			if (image.getRGB(x, y) == countedColor)
				pixelCounter++;
	return pixelCounter;
}

/**
 * Decides per pixel what counts as background; the implementation chooses the threshold.
 */
public static interface WhitePixelDetector {
	public boolean isWhite(BufferedImage img, int x, int y); 
}
public static int countWhitePixels(BufferedImage image, int x1, int y1, int x2, int y2, WhitePixelDetector detector)
{
	int pixelCounter = 0;
	for (int x=x1 ; x<x2+1 ; x++)
		for (int y=y1 ; y<y2+1 ; y++)
			if (detector.isWhite(image, x, y))
				pixelCounter++;
	return pixelCounter;
}

/**
 * Columns are trimmed first, so the top and bottom checks only look at the surviving columns.
 * Setting i past the bound ends each loop at the first non-white line. If the whole area is white,
 * no line is found and the original rectangle comes back unchanged.
 */
public static Rectangle getUnmarginedArea(BufferedImage image, Rectangle startArea)
{
	int x1 = startArea.x;
	int x2 = startArea.x + startArea.width -1;
	int y1 = startArea.y;
	int y2 = startArea.y + startArea.height -1;
	for (int i=x1 ; i <=x2 ; i++)
	{ //left margin
		if (ImageOperations.countPixels(image, i, y1, i, y2, ImageOperations.whiteRGB) < (y2-y1+1))
		{
			x1 = i;
			i=x2+1;
		}
	}
	for (int i=x2 ; i >=x1 ; i--)
	{ //right margin
		if (ImageOperations.countPixels(image, i, y1, i, y2, ImageOperations.whiteRGB) < (y2-y1+1))
		{
			x2 = i;
			i=x1-1;
		}
	}
	
	for (int i=y1 ; i <=y2 ; i++)
	{ //top margin
		if (ImageOperations.countPixels(image, x1, i, x2, i, ImageOperations.whiteRGB) < (x2-x1+1))
		{
			y1 = i;
			i=y2+1;
		}
	}
	for (int i=y2 ; i >=y1 ; i--)
	{ //bottom margin
		if (ImageOperations.countPixels(image, x1, i, x2, i, ImageOperations.whiteRGB) < (x2-x1+1))
		{
			y2 = i;
			i=y1-1;
		}
	}
	return new Rectangle(x1, y1, x2-x1+1, y2-y1+1);
}

/**
 * Same trimming as the exact-white variant, but any pixel the given detector accepts as white
 * counts as margin.
 */
public static Rectangle getUnmarginedArea(BufferedImage image, Rectangle startArea, WhitePixelDetector whitePixelDetector)
{
	int x1 = startArea.x;
	int x2 = startArea.x + startArea.width -1;
	int y1 = startArea.y;
	int y2 = startArea.y + startArea.height -1;
	for (int i=x1 ; i <=x2 ; i++)
	{ //left margin
		if (ImageOperations.countWhitePixels(image, i, y1, i, y2, whitePixelDetector) < (y2-y1+1))
		{
			x1 = i;
			i=x2+1;
		}
	}
	for (int i=x2 ; i >=x1 ; i--)
	{ //right margin
		if (ImageOperations.countWhitePixels(image, i, y1, i, y2, whitePixelDetector) < (y2-y1+1))
		{
			x2 = i;
			i=x1-1;
		}
	}
	
	for (int i=y1 ; i <=y2 ; i++)
	{ //top margin
		if (ImageOperations.countWhitePixels(image, x1, i, x2, i, whitePixelDetector) < (x2-x1+1))
		{
			y1 = i;
			i=y2+1;
		}
	}
	for (int i=y2 ; i >=y1 ; i--)
	{ //bottom margin
		if (ImageOperations.countWhitePixels(image, x1, i, x2, i, whitePixelDetector) < (x2-x1+1))
		{
			y2 = i;
			i=y1-1;
		}
	}
	return new Rectangle(x1, y1, x2-x1+1, y2-y1+1);
}


/**
 * Find and remove image margins. Margin rows and columns are those without any <code>blackRGB</code> pixel.
 * @param image Input image
 * @return new Object[]{<code>(BufferedImage)</code> subimage without margin, 
 * <code>(Integer)x1</code> first column, <code>(Integer)y1</code> first row,
 * <code>(Integer)x2</code> last column,
 * <code>(Integer)y2</code> last row}
 */
public static Object[] cutMargins(BufferedImage image)
{
	// The bounds start at the full image, so an image without any black pixel is returned whole.
	int x1=0;
	int x2=image.getWidth()-1;
	int y1=0;
	int y2=image.getHeight()-1;
	for (int i=0 ; i < image.getWidth() ; i++)
	{ //left margin
		if (ImageOperations.countBlacks(image, i, 0, i, image.getHeight()-1) > 0)
		{
			x1 = i;
			i= image.getWidth();
		}
	}
	for (int i=image.getWidth()-1 ; i >=0 ; i--)
	{ //right margin
		if (ImageOperations.countBlacks(image, i, 0, i, image.getHeight()-1) > 0)
		{
			x2 = i;
			i=0;
		}
	}
	
	for (int i=0 ; i < image.getHeight() ; i++)
	{ //top margin
		if (ImageOperations.countBlacks(image, 0, i, image.getWidth()-1, i) > 0)
		{
			y1 = i;
			i= image.getHeight();
		}
	}
	for (int i=image.getHeight()-1 ; i >=0 ; i--)
	{ //bottom margin
		if (ImageOperations.countBlacks(image, 0, i, image.getWidth()-1, i) > 0)
		{
			y2 = i;
			i=0;
		}
	}
	// The bounds are inclusive, hence the +1 when converting to width and height; the returned
	// subimage shares pixel data with the input image.
	return new Object[]{image.getSubimage(x1, y1, x2-x1+1, y2-y1+1), x1, y1, x2, y2};
}
}
