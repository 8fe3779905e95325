/*
 * Splits a screen area into text rows and collects the letter elements found in each row.
 * calculateLetterAreas trims fully white margins and stores the result in imageArea. getCellsAreas
 * then scans that area row by row with the OCR engine's white pixel detector, recording the top
 * and bottom y of each text band. Each band goes to the coloring row-to-letters algorithm, which
 * appends to one shared list, and a single-space string element is inserted between consecutive
 * bands.
 */
package modules.ktm.autoclicker.tableOnImage.impl;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

import modules.ktm.autoclicker.tableOnImage.impl.ocr.TableOCREngine;
import modules.ktm.autoclicker.tableOnImage.impl.rowToLetters.RowToLettersAlgorithm;
import modules.ktm.autoclicker.tableOnImage.impl.rowToLetters.RowToLettersAlgorithmColoring;

public class FindLettersOperations 
{
/**
 * Settings key for the minimal space width.
 */
public static final String SPACE_MIN_WIDTH = "findletters_spaceMinWidth";
/**
 * A text band must be at least this tall before a fully white row may start closing it.
 */
private int minTextRowHeight;
private int minRowSeparatorHeight;
private BufferedImage image;
/**
 * Set by calculateLetterAreas before each scan; getCellsAreas reads it and must not run before
 * that.
 */
private Rectangle imageArea;
private TableOCREngine ocr;
private RowToLettersAlgorithm cellDetectionAlgorithm;

public FindLettersOperations(
		BufferedImage image,
		TableOCREngine ocr,
		int minTextRowHeight,
		int minRowSeparatorHeight,
		int minSpaceWidth)
{
	this.image = image;
	this.ocr = ocr;
	this.minTextRowHeight = minTextRowHeight;
	this.minRowSeparatorHeight = minRowSeparatorHeight;
	cellDetectionAlgorithm = new RowToLettersAlgorithmColoring(minSpaceWidth);
}

private ArrayList<AbstractTreeElement> getCellsAreas()
{
	// Alternating top/bottom rows of text bands; every top gets a matching bottom, so the list
	// always has an even length when it is read in pairs below.
	List<Integer> yBands = new LinkedList<Integer>();
	boolean onTextRow = true;
	int textRowStart = imageArea.y;
	int separatorStart = -1;
	yBands.add(imageArea.y);
	for (int y = imageArea.y+1 ; y < imageArea.y + imageArea.height; y++)
		if (onTextRow)
		{
			// A band ends after a white run from separatorStart through
			// separatorStart+minRowSeparatorHeight; e.g. with 2 and white rows from 40, the switch
			// happens at y=42 and the band's last row is 39.
			if (textRowStart + minTextRowHeight <= y &&
					ImageOperations.countWhitePixels(
					image, 
					imageArea.x, y, 
					imageArea.x + imageArea.width - 1, y, 
					ocr.getWhitePixelDetector()) == imageArea.width)
			{
				if (separatorStart == -1)
					separatorStart = y;
				if (separatorStart + minRowSeparatorHeight <= y)
				{
					onTextRow = false;
					yBands.add(separatorStart-1);
					textRowStart = -1;
				}
			}
			else
			{
				// Any non-white row breaks the white run, so a separator must be contiguous.
				separatorStart = -1;
			}
				
		} //if TABLE-TEXT ROW
		else
		{
			// In a separator, the first row with at least one non-white pixel opens the next band.
			if (ImageOperations.countWhitePixels(
					image, 
					imageArea.x, y, 
					imageArea.x + imageArea.width - 1, y, 
					ocr.getWhitePixelDetector()) < imageArea.width)
			{
				textRowStart = y;
				onTextRow = true;
				yBands.add(textRowStart);
				separatorStart = -1;
			}
		}
	
	// Closes a band still open at the bottom edge so its top has a matching bottom.
	if (onTextRow)
		yBands.add(imageArea.y + imageArea.height - 1);
	ArrayList<AbstractTreeElement> areas = new ArrayList<AbstractTreeElement>();
	while (!yBands.isEmpty())
	{
		int y1 = yBands.remove(0);
		int y2 = yBands.remove(0);
		Rectangle lineArea = new Rectangle(imageArea.x, y1, imageArea.width, y2-y1+1);
		// The algorithm appends into areas in place, so letters come out band by band from top to
		// bottom.
		cellDetectionAlgorithm.detectLettersInRow(ocr, image, lineArea, areas);
		if (!yBands.isEmpty())
			areas.add(new AtomValue(" ", ObjectType.String));
	}
	
	return areas;
}

/**
 * 
 * @param area Area where letters are; white margins are cut off first
 * @return letters found row by row, rows separated by a space element
 */
public ArrayList<AbstractTreeElement> calculateLetterAreas(Rectangle area)
{
	// Margins here are trimmed by exact white RGB, not by the OCR engine's detector.
	imageArea = ImageOperations.getUnmarginedArea(image, area);
	
	ArrayList<AbstractTreeElement> cells = getCellsAreas();
	
	return cells;
}

}
