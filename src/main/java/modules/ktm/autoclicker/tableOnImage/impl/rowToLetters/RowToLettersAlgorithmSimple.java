/*
 * Finds letter boxes in a row by treating any column that holds a non-white pixel as ink, and each
 * run of ink columns as one letter.
 */
package modules.ktm.autoclicker.tableOnImage.impl.rowToLetters;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

import modules.ktm.autoclicker.tableOnImage.impl.ImageOperations;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.TableOCREngine;

public class RowToLettersAlgorithmSimple implements RowToLettersAlgorithm {

	@Override
	public void detectLettersInRow(TableOCREngine ocr, BufferedImage i, Rectangle lineArea,
			ArrayList<AbstractTreeElement> results) {
		 Rectangle currentLetterArea = null;
		 for(int x = lineArea.x; x < lineArea.x + lineArea.width; x++) {
			 if(currentLetterArea != null) {
				 if(ImageOperations.countWhitePixels(i, x, lineArea.y, x, lineArea.y + lineArea.height - 1, ocr.getWhitePixelDetector()) == lineArea.height) {
					 currentLetterArea.width = x - currentLetterArea.x;
					 currentLetterArea = null;
				 }
			 }
			 else {
				 if(ImageOperations.countWhitePixels(i, x, lineArea.y, x, lineArea.y + lineArea.height - 1, ocr.getWhitePixelDetector()) < lineArea.height) {
					 // The rectangle is added to results at once with width 0 and widened in place
					 // when the run ends; with ink in columns 3 to 5 it gets x=3 and width 3.
					 currentLetterArea = new Rectangle(x, lineArea.y, 0, lineArea.height);
					 results.add(new AtomValue(currentLetterArea, ObjectTypeEnum.Rectangle));
				 }
			 }
		 }
		 // A run that reaches the right edge of the line area is closed there.
		 if(currentLetterArea != null) {
			 currentLetterArea.width = lineArea.x + lineArea.width - currentLetterArea.x;
		 }
	 }
}
