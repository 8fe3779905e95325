package modules.ktm.autoclicker.tableOnImage.impl.letter;

import java.awt.image.BufferedImage;

import ktm.lordui.data.IOOBject;

import modules.ktm.autoclicker.tableOnImage.impl.ImageOperations;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.CharacterClass;

/**
 * Each text in image is splitted into letters. Each of the letters is stored using this class
 */
public abstract class Letter implements IOOBject{
	
	private CharacterClass classification ;
	/**
	 * These ids are written to saved data by CharacterClass.save and read back through
	 * createLetter, so their values must stay fixed.
	 */
	public static final int IMAGE_LETTER = 1 ;
	public static final int SPACE_LETTER = 2 ;

	/**
	 * Stays 0 when the no-argument constructor is used.
	 */
	private int letterType ;
	
	/** Returns X coordinate of this character in the source text */
	public abstract int getX() ;
	/** Returns Y coordinate of this character in the source text */
	public abstract int getY();
	/** Returns Image representation of this character */
	public abstract BufferedImage getImage() ;
	/** Returns Image representation of this character limited to minimal rectangle 
	 * which contains only non-white pixels  */
	public abstract BufferedImage getUnmarginedImage();
	/** Returns if (x,y) point of this image represents a white pixel. White pixels are just not
	 * relevant for further operations and on some level are cleaned up.
	 * @param x an X coordinate of pixel that is to be checked whether it is a white pixel   
	 * @param y a Y coordinate of pixel that is to be checked whether it is a white pixel
	 * @param whiteColorDetector will say whether given point of image is white 
	 */
	public abstract boolean isWhite(int x,int y, ImageOperations.WhitePixelDetector whiteColorDetector) ;
	/** Returns if this Letter can be Classificated */
	public abstract boolean isClassificable() ;
	
	/* Constructor needed for IO */
	public Letter(){
		
	}
	public Letter(int pLetterType){
		letterType = pLetterType ;
	}
	
	/**
	 * CharacterClass.load and copyTo set this to the class that holds the letter.
	 */
	public void setClassification(CharacterClass classification) {
		this.classification = classification ;
	}
	public CharacterClass getClassification() {
		return classification ;
	}
	public int getLetterType() {
		return letterType ;
	}

	/**
	 * Depending on given letterTyp, creates a letter object of proper type
	 * @param typeID Integer basing on which the type of new Letter is decided
	 * @return A new Letter of specific type
	 */
	public static Letter createLetter(final int typeID) {
		// Any id other than IMAGE_LETTER or SPACE_LETTER throws, so data with another id cannot be
		// loaded.
		switch (typeID){
			case(IMAGE_LETTER):
				return new ImageLetter();
			case(SPACE_LETTER):
				return new SpaceLetter();
			default:
				throw new RuntimeException("Uknown type: "+typeID+"");		
		}	
	}
	/**
	 * Gets a verbal (character sequence) representation of this letter
	 * @return correct translation of this letter 
	 */
	public String getTranslation(){
		// Throws NullPointerException until setClassification has been called; SpaceLetter
		// overrides this to avoid needing a classification.
		return classification.getTranslation();
	}
}
