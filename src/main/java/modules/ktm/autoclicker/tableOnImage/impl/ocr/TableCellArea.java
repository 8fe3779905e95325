package modules.ktm.autoclicker.tableOnImage.impl.ocr;

import java.awt.Rectangle;
import java.util.LinkedList;
import java.util.List;

import modules.ktm.autoclicker.tableOnImage.impl.letter.Letter;

/**
 * This class represents a single paragraph and cell of the table.
 * This class is a container containing all of layout data assigned to this cell.
 */
public class TableCellArea {

	/** Entire area occupied by the cell including placeholders*/
	private Rectangle area ;
	/** Letters within this cell. No continuity is required from this structure */
	private List<Letter> letters ;
	/** Cells coordinates assigned to this area */
	private Rectangle cells ;


	/** Creates a new cell containing given layout data*/
	public TableCellArea(Rectangle cellArea) {
		this.area = cellArea ;
		// contains and indexOf scan this list, so their cost grows with the number of letters.
		letters=new LinkedList<Letter>();
	}
	
	/**
	 * Assign a new letter to be held within this cell. 
	 * Does not modify cell's coordinates. No continuity 
	 * @param letter
	 */
	public void addChar(final Letter letter) {
		letters.add(letter);
	}
	
	/**
	 * Gets boolean representation of if this cell contains given character
	 * @param letter the character to be checked
	 * @return if given character is included in this cell 
	 */
	public boolean contains(Letter letter) {
		// The letter classes shown do not override equals, so matching is by identity.
		return letters.contains(letter);
	}
	
	/**
	 * Returns the position of specified character within this cell
	 * @param letter A character which is searched in this cell
	 * @return position of mentioned character or -1 if this cell does'nt contain it
	 */
	public int getColumnNo(final Letter letter) {
		// The index follows the order of addChar calls, not the position of the letter in the
		// image.
		return letters.indexOf(letter);
	}

	/**
	 * Returns coordinates of this cell
	 * @return coordinates of this cell
	 */
	public Rectangle getArea() {
		return area;
	}
	
	public void setCellsCoordinates(Rectangle cells) {
		// Held separately from area and null until set.
		this.cells=cells ;
	}
	public Rectangle getCellsCoordinates(){
		return cells ;
	}
	
	/**
	 * Appends translations of characters assigned to this cell into given {@link StringBuilder} character sequence.
	 * @param sb character sequence, to which these characters are to be appended 
	 */
	public void appendText(final StringBuilder sb) {
		for (Letter l : letters){
			// Image letters need a classification before this runs, otherwise getTranslation
			// throws NullPointerException.
			sb.append(l.getTranslation());
		}
	}
}
