/*
 * Collects recognized letters into table cells and lays the cells out as a grid of rows and
 * columns, so the table can be printed as text. A caller opens each cell with cellStarts and then
 * feeds its letters to classify, which appends them to the most recently opened cell. Grid
 * positions are worked out from the cells' pixel areas by calculateCellCoordinates only when
 * needed, and are kept until another cell is opened; getCharacterInfo and toString both depend on
 * them.
 */
package modules.ktm.autoclicker.tableOnImage.impl.ocr;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import modules.ktm.autoclicker.tableOnImage.impl.ImageOperations;
import modules.ktm.autoclicker.tableOnImage.impl.letter.Letter;

public class TableOCREngine {	
	private CharactersClassificationData classificationData;
	private CharactersClassificationAlgo classificationAlgorithm;
	private ArrayList<TableCellArea> cells = new ArrayList<TableCellArea>();
	/**
	 * True while the row and column numbers stored in the cells match the current list; cellStarts
	 * clears it.
	 */
	private boolean ordered = false;
	private ImageOperations.WhitePixelDetector whitePixelDetector;
	
	public TableOCREngine(CharactersClassificationData classificationData, CharactersClassificationAlgo classificationAlgorithm, ImageOperations.WhitePixelDetector whitePixelDetector) {		
		this.classificationData = classificationData;
		this.classificationAlgorithm = classificationAlgorithm;
		this.whitePixelDetector = whitePixelDetector;
	}
	
	/**
	 * A classifiable letter whose classification comes back null is dropped, while letters that
	 * are not classifiable are kept as they are. Letters that arrive before any cell is opened are
	 * discarded.
	 */
	public void classify(Letter l) {
		CharacterClass clas  = null;
		if(l.isClassificable()) {
			clas = classificationAlgorithm.classify(l);
			l.setClassification(clas);
		}
		if(l.isClassificable() && clas == null)
			return;
		if(!cells.isEmpty())
			cells.get(cells.size() - 1).addChar(l);
	}
    
    public void cellStarts(Rectangle r) {
    	ordered = false;
    	cells.add(new TableCellArea(r));
	}
    
    public CharactersClassificationData getCharacterClassification() { 
    	return classificationData;
    }
    
    
    /**
     * Sorts and numbers the cells first, then reports the first cell whose area contains the
     * letter, with the letter's position and image size.
     */
    public String getCharacterInfo(Letter l) {
    	calculateCellCoordinates();
		for(int i=0; i<cells.size(); i++) {
			TableCellArea a = cells.get(i);
			if(a.contains(l)) 
				return 	"Table cell: " + a.getCellsCoordinates().x + ", " + a.getCellsCoordinates().y + "\n" +
						"Column: " + a.getColumnNo(l) + "\n" +
						"Location: " + l.getX() + "," + l.getY() + "," + l.getImage().getWidth() + "," + l.getImage().getHeight();
		}
		return "Cell not found";
	}
    
    /**
     * Cells are ordered by grid row, then by column. A row separator goes before the first cell of
     * each new row and a cell separator goes between cells that share a row, so two rows of two
     * cells print as a, cellSep, b, rowSep, c, cellSep, d.
     */
    public String toString(String cellSeparator, String rowSeparator) {
    	calculateCellCoordinates();
    	Collections.sort(cells, new Comparator<TableCellArea>() {
			@Override
			public int compare(TableCellArea o1, TableCellArea o2) {
				if(o1.getCellsCoordinates().y < o2.getCellsCoordinates().y) 
					return -1;
				if(o1.getCellsCoordinates().y > o2.getCellsCoordinates().y) 
					return 1;
				if(o1.getCellsCoordinates().x < o2.getCellsCoordinates().x) 
					return -1;
				if(o1.getCellsCoordinates().x > o2.getCellsCoordinates().x) 
					return 1;				
				return 0;
			}
    	});
    	StringBuilder sb = new StringBuilder();
    	int row = -1;
    	for(int i=0; i<cells.size(); i++) {
    		TableCellArea cell = cells.get(i);
    		if(i > 0) {
	    		if(cell.getCellsCoordinates().y > row) 
	    			sb.append(rowSeparator);
	    		else
	    			sb.append(cellSeparator);
	    	}
    		row = cell.getCellsCoordinates().y;
			cell.appendText(sb);
		}
    	return sb.toString();
    }
    
    /**
     * Groups cells into rows by scanning them from top to bottom: a cell starts a new row only
     * when its top edge lies below the bottom of the cell that opened the current row, so cells at
     * y=5,h=10, then y=12, then y=20 get rows 0, 0 and 1. Columns are assigned the same way along
     * x after a second sort.
     */
    private void calculateCellCoordinates() {
    	if(ordered)
    		return;
    	Collections.sort(cells, new Comparator<TableCellArea>() {
			@Override
			public int compare(TableCellArea o1, TableCellArea o2) {
				if(o1.getArea().y != o2.getArea().y) 
					return Integer.compare(o1.getArea().y, o2.getArea().y);
				return Integer.compare(o1.getArea().x, o2.getArea().x);
			}
    	});
    	int rowNo = -1;
    	int rowEnd = 0;
    	for(int i=0; i<cells.size(); i++) {
    		if(rowEnd < cells.get(i).getArea().y) {
    			rowEnd = cells.get(i).getArea().y + cells.get(i).getArea().height;
    			rowNo++;
    		}
    		cells.get(i).setCellsCoordinates(new Rectangle(1, rowNo, 1, 1));
    	}
    	
    	Collections.sort(cells, new Comparator<TableCellArea>() {
			@Override
			public int compare(TableCellArea o1, TableCellArea o2) {
				if(o1.getArea().x != o2.getArea().x) 
					return Integer.compare(o1.getArea().x, o2.getArea().x);
				return Integer.compare(o1.getArea().y, o2.getArea().y);
			}
    	});
    	int colNo = -1;
    	int colEnd = 0;
    	for(int i=0; i<cells.size(); i++) {
    		if(colEnd < cells.get(i).getArea().x) {
    			colEnd = cells.get(i).getArea().x + cells.get(i).getArea().width;
    			colNo++;
    		}
    		cells.get(i).getCellsCoordinates().x = colNo;
    	}
    	ordered = true;
    }

	public ImageOperations.WhitePixelDetector getWhitePixelDetector() {
		return whitePixelDetector;
	}
}
