/*
 * Splits a text row into letter images by scanning it column by column and labelling connected
 * groups of non-white pixels, so letters whose columns overlap can still be separated. Each group
 * gets a LetterColor, and groups that touch are merged through parent links. When a column no
 * longer holds the current letter's group, pushLetter cuts out that letter, blanks pixels of
 * neighbouring groups and carries the continuing groups forward as the next letter. Wide blank
 * gaps between letters add space strings to results.
 */
package modules.ktm.autoclicker.tableOnImage.impl.rowToLetters;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

import modules.ktm.autoclicker.tableOnImage.impl.ImageOperations;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.TableOCREngine;

public class RowToLettersAlgorithmColoring implements RowToLettersAlgorithm{
	private ImageOperations.WhitePixelDetector detector;
	private BufferedImage image;
	private int minSpaceWidth;
	private TableOCREngine ocr;
	private Rectangle lineArea;
	private ArrayList<AbstractTreeElement> results;
	/**
	 * Counter read by LetterColor constructors; it is reset for each row, so lower numbers mark
	 * older groups.
	 */
	private int nextColorNo;
	/**
	 * Color of each pixel row in the previous and in the current column, or null where the pixel
	 * is white; the two arrays are swapped after each column instead of being reallocated.
	 */
	private LetterColor[] prevCellColor;
	private LetterColor[] currCellColor;
	/**
	 * colorsOnPreviousLetter holds the groups of the letter already emitted, colorsOnThatLetter
	 * the groups of the letter being collected, and colorsFoundOnColumn the groups seen in the
	 * column being scanned.
	 */
	private Set<LetterColor> colorsOnPreviousLetter;
	private Set<LetterColor> colorsOnThatLetter;
	private Set<LetterColor> colorsFoundOnColumn;
	private LetterColor currentLetterColor;
	
	
	public RowToLettersAlgorithmColoring(int minSpaceWidth) {
		this.minSpaceWidth = minSpaceWidth;
	}
	
	private BufferedImage getSubImage(BufferedImage src, int xArea, int yArea, int width, int height) {
		int[] xEndLimits = new int[image.getHeight()];
		for(int y=0; y<xEndLimits.length; y++) {
			xEndLimits[y] = width - 1;
		}
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB); 
		for(int x = 0; x < img.getWidth(); x++) {
			for(int y = 0; y < img.getHeight(); y++) {
				if(detector.isWhite(src, x + xArea, y + yArea)) 
					img.setRGB(x, y, Color.WHITE.getRGB());
				else
					img.setRGB(x, y, src.getRGB(x + xArea, y + yArea));				
			}			
		}		
		return img;
	}
	
	private void pushLetter(int x) {		
		int letterPosition = currentLetterColor.firstColumnOfThatColor;		
		// The emitted letter spans from the first column of its color up to, but not including,
		// column x, the first column where that color was missing.
		BufferedImage img = getSubImage(image, letterPosition, lineArea.y, x - currentLetterColor.firstColumnOfThatColor, lineArea.height);
		
		ImageElement imgElement = new ImageElement(letterPosition, lineArea.y, img);
				
		results.add(new AtomValue(imgElement, ObjectTypeEnum.PositionedImage));
		currentLetterColor = null;
		
		int whiteRGB = Color.WHITE.getRGB();
				
		// Groups still present in column x belong to the next letter: their pixels are blanked out
		// of this image, and they are merged to become the new current letter.
		for(LetterColor color: colorsFoundOnColumn) {
			for(int i=0; i<lineArea.height; i++) {
				if(color.firstRowOccurance[i] == -1)
					continue;
				for(int x1=color.firstRowOccurance[i]; x1<x; x1++)
					img.setRGB(x1 - letterPosition, i, whiteRGB);
			}
			if(currentLetterColor == null)
				currentLetterColor = color;
			else
				currentLetterColor = color.mergeWith(currentLetterColor);
		}
		
		// Root groups left over from the letter before are erased from the left edge up to their
		// last column, which removes pieces of that letter reaching into this image.
		for(LetterColor color: colorsOnPreviousLetter) {
			if(color.getMainColor() == color) { // letters with this color should be anihilated
				for(int i=0; i<lineArea.height; i++) {
					if(color.lastRowOccurance[i] == -1)
						continue;
					for(int x1=0; x1<Math.min(color.lastRowOccurance[i] - letterPosition + 1, img.getWidth() - 1); x1++)
						img.setRGB(x1, i, whiteRGB);
				}
			}
		}
		
		Set<LetterColor> tmp = colorsOnThatLetter;
		colorsOnThatLetter = colorsOnPreviousLetter;
		colorsOnPreviousLetter = tmp;
		
		for(LetterColor color: colorsFoundOnColumn)
			colorsOnPreviousLetter.remove(color);
		
		colorsOnThatLetter.clear();
		if(currentLetterColor != null)
			colorsOnThatLetter.add(currentLetterColor);
	}
	
	private void doDetect() {
		 nextColorNo = 0;
		 currentLetterColor = null;
		 prevCellColor = new LetterColor[lineArea.height];
		 currCellColor = new LetterColor[lineArea.height];
		 colorsOnPreviousLetter = new HashSet<LetterColor>();
		 colorsOnThatLetter = new HashSet<LetterColor>();
		 colorsFoundOnColumn = new HashSet<LetterColor>();
		 for(int i=0; i<prevCellColor.length; i++)
			 prevCellColor[i] = null;
		 detector = ocr.getWhitePixelDetector();
		 
		 // Last column processed inside a letter; the gap between it and the next letter's first
		 // column decides whether a space is emitted.
		 int lastLetterOn = -1;
		 
		 for(int x = lineArea.x; x < lineArea.x + lineArea.width; x++) {
			 colorsFoundOnColumn.clear();
			 if(currentLetterColor == null) { // current color was finished
				 currentLetterColor = null;
				 // In the first column of a new letter every non-white pixel gets the same new
				 // color, even when those pixels do not touch.
				 for(int y = lineArea.y; y < lineArea.y + lineArea.height; y++) {	
					 int indexNo = y - lineArea.y;
					 if(!detector.isWhite(image, x, y)) {
						 if(currentLetterColor == null) {
							 currentLetterColor = new LetterColor(x, lineArea.height);
							 colorsOnThatLetter.add(currentLetterColor);
						 }
						 currentLetterColor.occured(indexNo, x);
						 prevCellColor[indexNo] = currentLetterColor;
					 }
					 else
						 prevCellColor[indexNo] = null;
				 }
				 if(currentLetterColor != null) { // do check if there is any space here
					 // With lastLetterOn=10 and a new letter at x=16 there are 5 blank columns,
					 // which is enough for a space when minSpaceWidth is below 5.
					 if(lastLetterOn != -1)
						 if(x - lastLetterOn - 1 > minSpaceWidth)
							 results.add(new AtomValue(" ", ObjectType.String));
				 }
				 continue;
			 }
			 // column inside a letter: propagate colors from the previous column
			 boolean currentLetterEnded = true;
			 for(int y = lineArea.y; y < lineArea.y + lineArea.height; y++) {	
				 int indexNo = y - lineArea.y;
				 if(!detector.isWhite(image, x, y)) {
					 // A pixel takes its color from the pixel just above it in this column and
					 // from the three neighbouring rows of the previous column, so diagonal
					 // contact also joins groups.
					 currCellColor[indexNo] = indexNo > 0 ? currCellColor[indexNo - 1] : null;
					 for(int i=-1; i<2; i++) {
						 if(indexNo + i < 0 || indexNo + i >= lineArea.height)
							 continue;
						 if(prevCellColor[indexNo + i] == null)
							 continue;		
						 if(currCellColor[indexNo] == null) {
							 currCellColor[indexNo] = prevCellColor[indexNo + i];
							 colorsFoundOnColumn.add(currCellColor[indexNo]);
							 colorsOnThatLetter.add(currCellColor[indexNo]);
						 }
						 else if(currCellColor[indexNo] != prevCellColor[indexNo + i]) { // found set of colors, merge them
							 LetterColor col1 = currCellColor[indexNo].getMainColor();
							 LetterColor col2 = prevCellColor[indexNo + i].getMainColor();
							 colorsFoundOnColumn.add(col1);
							 colorsFoundOnColumn.add(col2);
							 colorsOnThatLetter.add(col1);
							 colorsOnThatLetter.add(col2);
							 if(col1 != col2)
								 currCellColor[indexNo] = col1.mergeWith(col2);							
						 }
					 }
					 if(currCellColor[indexNo] == null) {
						 currCellColor[indexNo] = new LetterColor(x, lineArea.height);
						 colorsFoundOnColumn.add(currCellColor[indexNo]);
						 colorsOnThatLetter.add(currCellColor[indexNo]);
					 }
					 LetterColor mainColor = currCellColor[indexNo].getMainColor();
					 // The letter continues as long as at least one pixel in this column belongs
					 // to its root group.
					 if(mainColor == currentLetterColor.getMainColor())
						 currentLetterEnded = false;
					 mainColor.occured(indexNo, x);
				 }
				 else
					 currCellColor[indexNo] = null;
			 }
			 if(currentLetterEnded)
				 pushLetter(x);
			 LetterColor[] tmp = prevCellColor;
			 prevCellColor = currCellColor;
			 currCellColor = tmp;
			 lastLetterOn = x;
		 }
		 // A letter still open at the right edge is closed there; clearing the column set keeps
		 // pushLetter from blanking or carrying over any group.
		 if(currentLetterColor != null) {
			 colorsFoundOnColumn.clear();
			 pushLetter(lineArea.x + lineArea.width);
		 }
	 }

	@Override
	public void detectLettersInRow(TableOCREngine ocr, BufferedImage i, Rectangle lineArea, ArrayList<AbstractTreeElement> results) {
		this.ocr = ocr;
		this.image = i;
		this.lineArea = lineArea;
		this.results = results;
		doDetect();
	}
	
	/**
	 * Group of pixels with the first and last column where it was seen on each row; rows are
	 * counted from the top of the line area.
	 */
	private class LetterColor {
		private LetterColor parent;
		private int[] firstRowOccurance;
		private int[] lastRowOccurance;
		
		private int firstColumnOfThatColor;
		private int colorNo;
		
		public LetterColor(int firstColumnOfThatColor, int rowHeight) {
			this.colorNo = nextColorNo;
			nextColorNo++;
			this.parent = null;
			this.firstRowOccurance = new int[image.getHeight()];
			this.lastRowOccurance = new int[image.getHeight()];
			// Only the first rowHeight entries are marked unseen with -1, although the arrays are
			// sized to the whole image height.
			for(int i=0; i<rowHeight; i++) {
				firstRowOccurance[i] = -1;	
				lastRowOccurance[i] = -1;
			}
			this.firstColumnOfThatColor = firstColumnOfThatColor;
		}
		
		public void occured(int indexNo, int x) {
			if(firstRowOccurance[indexNo] == -1) {
				firstRowOccurance[indexNo] = x;
			}
			lastRowOccurance[indexNo] = x;
		}
		
		/**
		 * The group with the lower number becomes the root and takes in the other's extent: the
		 * earliest first column and, on each row, the earliest first and the latest last
		 * occurrence. The root is returned.
		 */
		public LetterColor mergeWith(LetterColor col2) {
			LetterColor master;
			LetterColor slave;
			if(colorNo < col2.colorNo) {
				col2.parent = this;
				master = this;
				slave = col2;
			}
			else {
				this.parent = col2;
				master = col2;
				slave = this;
			}					
			
			
			master.firstColumnOfThatColor = Math.min(master.firstColumnOfThatColor, slave.firstColumnOfThatColor);
			for(int i=0; i<firstRowOccurance.length; i++) {
				if(slave.firstRowOccurance[i] != -1 && (master.firstRowOccurance[i] == -1 || slave.firstRowOccurance[i] < master.firstRowOccurance[i]))
					master.firstRowOccurance[i] = slave.firstRowOccurance[i];
				if(slave.lastRowOccurance[i] != -1 && slave.lastRowOccurance[i] > master.lastRowOccurance[i])
					master.lastRowOccurance[i] = slave.lastRowOccurance[i];
			}
			return master;
		}
		
		public LetterColor getMainColor() {
			if(parent == null)
				return this;
			return parent.getMainColor();
		}
		
		@Override
		public String toString() {			
			return "Color " + colorNo;
		}
	}
}
