package ktm.lordui.nativeOperations.OCR;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Reads a single line of text by matching trained glyph images left to right, backtracking when no
 * glyph fits.
 */
public class OCRTextRecognision {
	private char[] charset;
	private Font font;
	private TrainedOCRDataset dataset;
	/**
	 * Offset of the last matched glyph minus its top margin. -1 means none yet. Every later glyph
	 * must give the same value, so all glyphs share one baseline.
	 */
	private int prevCharHeight;
	
	public OCRTextRecognision (TrainedOCRDataset dataset, char[] charset, Font font) {
		this.dataset = dataset;
		this.charset = charset;
		this.font = font;
	}
	
	/**
	 * Unlike LearningOCR.hasSetPixel, this looks for pixels equal to the text color, compared
	 * exactly including alpha.
	 */
	private boolean hasSetAnyPixel (BufferedImage im, int pos, boolean posIsHorizontal, int color) {
		if (posIsHorizontal) {
			if (pos >= im.getWidth() || pos < 0)
				return false;
			for (int y=0; y<im.getHeight(); y++) {
				if ((im.getRGB(pos, y)&0xffffffff) == color) 
					return true;
			}
			return false;
		}
		else {
			if (pos >= im.getHeight() || pos < 0)
				return false;
			for (int x=0; x<im.getWidth(); x++) {
				if ((im.getRGB(x, pos)&0xffffffff) == color) 
					return true;
			}
			return false;
		}
	}
	
	public String recognize (BufferedImage screen, int color) {
		prevCharHeight  = -1;
		// first: find the line of text
		int y = 0;
		while (y < screen.getHeight() && !hasSetAnyPixel (screen, y, false, color)) {
			y++;
		}
		int height = 1;
		// height counts consecutive rows that contain text, so text touching the bottom edge
		// returns null.
		while (true) {
			if (!hasSetAnyPixel (screen, y + height, false, color)) 
				break;
			height++;
			if (y + height >= screen.getHeight())
				return null;
		}
		if (y + height >= screen.getHeight())
			return null;
		BufferedImage im = screen.getSubimage (0, y, screen.getWidth(), height);
		// found row of text
		// now check character by character
		int x = 0;
		// If the whole row is blank, nothing can be read and null is returned.
		while (!hasSetAnyPixel (im, x, true, color)) {
			x++;
			if (x >= im.getWidth())
				return null;
		}
		ArrayList<Integer> charNumbers = new ArrayList<Integer>();
		ArrayList<Integer> xPos = new ArrayList<Integer>();
		boolean steppedBack = false;
		int lastAddedChar = 0;
		while (x < im.getWidth()) {
			// After a step back, the search resumes at the same x from the glyph after the
			// rejected one.
			int cNo = getCharacter (im, x, 
					color, 
					steppedBack?lastAddedChar + 1:0);
			if (cNo >= 0) {
				charNumbers.add(cNo);
				xPos.add(x);
				x+=dataset.getCharacterImgs()[cNo].getWidth();
				steppedBack = false;
			}
			else {
				// There is nothing left to backtrack to, so recognition fails.
				if (xPos.isEmpty())
					return null;
				x = xPos.remove(xPos.size()-1);
				lastAddedChar = charNumbers.remove(charNumbers.size()-1);
				steppedBack = true;
				if (xPos.isEmpty()) {
					prevCharHeight = -1;
				}
				//FIXME step back 
				//problem: if multiple similar letters was not deleted (eg. 'e' and 'a'), then previous letter will be still to used
				//possible fix - save previous letter for 2 or more 'charNumbers', remember positions of 
				//one by one letter, then use the letter with maximal number of scanned letters
			}
			int space = 0;
			while (x < im.getWidth() && !hasSetAnyPixel (im, x, true, color)) {
				x++;
				space++;
			}
			// TODO inter-word distance can be different for different fonts (Courier new = anti-alias)
			// solution #1 - analyzes the phrase words of flat-histogram of X-area 
			if (space >= (font.getSize()+2)/3) {
				charNumbers.add(charset.length);
				xPos.add(x);
			}
		}
		// found characters
		String s = "";
		while (!charNumbers.isEmpty()) {
			int charNo = charNumbers.remove(0);
			if (charNo == charset.length) 
				s+=' ';
			else
				s+= charset[charNo];
		}
		
		return s.trim(); //text recognized
	}
	
	/**
	 * Returns the first charset index from checkFromCharNo on that matches at startX, or -1.
	 */
	private int getCharacter (BufferedImage im, int startX, int color, int checkFromCharNo) {
		// TODO optimisation (pre-sorting), 
		// solution #2 - seperate situOCRexpressions of font (add unique, not used characters like $, and `), 
		//               then analyze the part of values, eg. 'a' and 'o' if similar, use weak-svm, simple svm, hidden markow car kettes
		for (int i=checkFromCharNo; i<charset.length; i++) {
			if (mayBeLetter (i, im, startX, color)) {
				return i;
			}
		}
		return -1;
	}
	
	// IDEA TO SOLVE
	// solution #3 - solution #1 and #2: seperate the whole-phrase area by segmentation analysis (#1) after charset group recognition (#2) 
	
	private boolean mayBeLetter (int charNo, BufferedImage im, int startX, int color) {
		BufferedImage pattern = dataset.getCharacterImgs()[charNo];
		// analyze y-movement of pattern
		int x=startX;
		int commonYSrc = 0;
		// Column startX must contain a text pixel; otherwise getRGB runs past the image height.
		while ((im.getRGB(x, commonYSrc) & 0xffffffff) != color) {
			commonYSrc++;
		}
		// Vertical shift aligning the glyph with the image. A first text row of 5 and a pattern
		// value of 2 give a shift of 3.
		int pattMove = commonYSrc - dataset.getCommonYPattern()[charNo];
		if (prevCharHeight != -1)
			if (prevCharHeight  != pattMove - dataset.getCharTopMarg()[charNo])
				return false;
		if (pattMove < 0 || pattMove + pattern.getHeight() > im.getHeight())
			return false; //letter is not full
		if (x + pattern.getWidth() > im.getWidth())
			return false;
		// analyze pattern by pattern (1 by 1)
		for (int xPatt = 0; xPatt < pattern.getWidth(); xPatt++) {
			for (int y=0; y<im.getHeight(); y++) {
				// A pattern pixel counts as set only when fully opaque. Rows outside the shifted
				// pattern count as unset, so stray text there rejects the match.
				boolean pSet = (y - pattMove >= 0 && y - pattMove < pattern.getHeight()) ?
						((pattern.getRGB(xPatt, y - pattMove) & 0xff000000) == 0xff000000)
						: false;
				boolean imSet = (im.getRGB(x + xPatt, y) & 0xffffffff) == color; 
				
				if (pSet != imSet) 
					return false;
				
			}
		}
		
		prevCharHeight = pattMove - dataset.getCharTopMarg()[charNo];
		return true;
	}
}
