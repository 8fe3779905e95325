/*
 * Finds table cells as connected white regions by sweeping the image column by column. For each
 * column, pushBroom splits the pixels into vertical white runs, and integrateBroomLine joins each
 * run to the area of every run in the previous column that shares a row with it, merging areas
 * that meet. The runs of the current and previous columns live in two lists that are swapped after
 * each column. detectCells performs the sweep, orders the areas by top row and then by left
 * column, and keeps only those of plausible cell size.
 */
package modules.ktm.autoclicker.tableOnImage.impl;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

public class TableCellsDetectionBroomAlgorithm {
/**
 * Bounding box of one white region with inclusive corners; it also serves as the comparator for
 * sorting, by top row and then by left column.
 */
private class Area implements Comparator<Area>
{
	private int x1,y1,x2,y2;
	public Area(int x1, int y1, int x2, int y2)
	{
		this.x1 = x1;
		this.x2 = x2;
		this.y1 = y1;
		this.y2 = y2;
	}
	@Override
	public int compare(Area o1, Area o2) {
		if (o1.y1 != o2.y1)
			return (o1.y1 < o2.y1) ? -1 : 1;
		return (int)Math.signum(o1.x1 - o2.x1);
	}
}
/**
 * One vertical white run in a column and the area it belongs to; runs are added in order from top
 * to bottom.
 */
private class BroomLine implements Comparable<BroomLine>
{
	private int y1, y2;
	private Area area;
	public BroomLine(int y1, int y2, Area area)
	{
		this.y1 = y1;
		this.y2 = y2;
		this.area = area;
	}
	@Override
	public int compareTo(BroomLine o) {
		if (y1 < o.y1) 
			return -1;
		if (y1 == o.y1)
			return 0;
		return 1;
	}
	public String toString()
	{
		return ""+y1+"-"+y2;
	}
}

private int xPosition = -1;
private BufferedImage img;
private ImageOperations.WhitePixelDetector whitePixelDetector;
private List<Area> areas;
/**
 * Runs of the column being scanned; previousBroom holds the runs of the column to its left.
 */
private LinkedList<BroomLine> broom;
private LinkedList<BroomLine> previousBroom;

public TableCellsDetectionBroomAlgorithm(BufferedImage img, ImageOperations.WhitePixelDetector whitePixelDetector)
{
	this.whitePixelDetector = whitePixelDetector;
	
	this.broom = new LinkedList<BroomLine>();
	this.previousBroom = new LinkedList<BroomLine>();
	areas = new LinkedList<Area>(); //{x1 y1 x2 y2}
	this.img = img;
}

private void pushBroom()
{
	int whiteStart = -1;
	for (int y=0 ; y < img.getHeight() ; y++)
	{
		if (whitePixelDetector.isWhite(img, xPosition, y))
		{
			if (whiteStart < 0)
				whiteStart = y;
		}
		else 
		{
			if (whiteStart >= 0)
			{
				integrateBroomLine(whiteStart, y-1);
				whiteStart = -1;
			}
		}
	}
	
	if (whiteStart >= 0)
		integrateBroomLine(whiteStart, img.getHeight()-1);
	
	// Swaps the lists, so the finished column becomes the previous one and the old previous list
	// is reused, emptied, for the next column.
	previousBroom.clear();
	LinkedList<BroomLine> tmp = previousBroom;
	previousBroom = broom;
	broom = tmp;
}

private void integrateBroomLine(int firstWhite, int lastWhite)
{
	// A previous run that ends above the new run cannot touch it or any lower run in this column,
	// so it is dropped for good.
	while (!previousBroom.isEmpty() && 
			previousBroom.get(0).y2 < firstWhite) 
		previousBroom.pop();
	Area area = null;
	for (int i=0 ; i<previousBroom.size() ; i++)
	{
		// Runs overlap when they share at least one row; e.g. previous runs 0-4 and 8-12 both
		// touch a new run 3-9.
		if (previousBroom.get(i).y1 > lastWhite)
			break;
		BroomLine line = previousBroom.get(i);
		if (area == null)
		{
			area = line.area;
		}
		else
		{
			if (area == line.area)
				{} //OK - add this white points to existing area
			else //different BroomLine Areas are connected
			{
				// Continuing that example, if 0-4 and 8-12 belong to different areas, the second
				// is merged into the first and removed from areas. Every run pointing to it in
				// either column is repointed, and the merged area spans rows 0 to 12.
				Area lineArea = line.area;
				area.x1 = Math.min(area.x1, lineArea.x1); 
				area.y1 = Math.min(area.y1, lineArea.y1);
				area.y2 = Math.max(area.y2, lineArea.y2);
				areas.remove(lineArea);
				for (BroomLine bl : previousBroom)
					if  (bl.area == lineArea)
						bl.area = area;
				for (BroomLine bl : broom)
					if  (bl.area == lineArea)
						bl.area = area;
			}
		}
		area.y1 = Math.min(area.y1, firstWhite);
		area.y2 = Math.max(area.y2, lastWhite);
	}
	// A run touching nothing in the previous column starts a new one-column area.
	if (area == null)
	{
		area = new Area(xPosition, firstWhite, xPosition, lastWhite);
		areas.add(area);
	}
	else
	{
		// Any overlap stretches the area to the current column.
		area.x2 = xPosition;
	}
	broom.add(new BroomLine(firstWhite, lastWhite, area));
}

public List<AbstractTreeElement> detectCells()
{
	for (xPosition = 0 ; xPosition < img.getWidth() ; xPosition++)
		pushBroom();
	// Any element can act as the comparator, since compare ignores its receiver.
	if (!areas.isEmpty())
		Collections.sort(areas, areas.get(0));
	
	List<AbstractTreeElement> rectangles = new ArrayList<AbstractTreeElement>();
	while (!areas.isEmpty())
	{
		Area area = areas.remove(0);
		// Keeps regions whose coordinate spans exceed 10, e.g. x1=5 and x2=16 passes. A region's
		// spans must also stay below the image size minus 2, so regions covering about the whole
		// image are skipped.
		if (area.x2 - area.x1 > 10 &&
				area.y2 - area.y1 > 10 &&
				area.x2 - area.x1 < img.getWidth() - 2 &&  //not as wide as the whole img
				area.y2 - area.y1 < img.getHeight() - 2) //not as high as the whole img
			    rectangles.add(
			    		new AtomValue(
			    				new Rectangle(area.x1, area.y1, area.x2-area.x1+1, area.y2-area.y1+1),
			    				ObjectTypeEnum.Rectangle));
	}
	return rectangles;
}

}
