/*
 * Contract for splitting one text row of an image into letter elements, which are appended to
 * results, using the engine's white pixel detector.
 */
package modules.ktm.autoclicker.tableOnImage.impl.rowToLetters;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

import modules.ktm.autoclicker.tableOnImage.impl.ocr.TableOCREngine;

public interface RowToLettersAlgorithm {
	void detectLettersInRow(TableOCREngine ocr, BufferedImage i, Rectangle lineArea, ArrayList<AbstractTreeElement> results);
}
