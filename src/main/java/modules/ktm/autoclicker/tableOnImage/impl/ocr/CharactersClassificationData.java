/*
 * Holds the ordered list of character classes built during classification. That list is read and
 * extended by the classification algorithm through size, get and add. Saving writes the class
 * count followed by each class, and loading reads them back in the same order. copyTo builds a
 * deep copy through CharacterClass.copyTo. Another method draws every letter into one image, one
 * row per class, and present opens a panel on the same list.
 */
package modules.ktm.autoclicker.tableOnImage.impl.ocr;

import io.SaveByteBuffer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.IOOBject;
import ktm.lordui.io.OpenByteBufferLordui;

import modules.ktm.autoclicker.tableOnImage.impl.LettersPresentationPanel2;
import modules.ktm.autoclicker.tableOnImage.impl.letter.Letter;

/**
 * Stores all data use in process of classification of characters which comes from analyzed images
 *  
 */
public class CharactersClassificationData implements IOOBject{
	
	private List<CharacterClass> characterClassRepresentation = new ArrayList<CharacterClass>();

	
	public BufferedImage getPresentationImage(){
		
		// The first pass only measures. Each letter takes its width plus a 3-pixel gap, and each
		// class row takes its tallest letter plus 3.
		int maxWidth= 0, totalHeight=0 ;
		
		for (CharacterClass charClass : characterClassRepresentation){
			int curWidth=0 ;
			int maxHeight = 0;
			for (Letter letter : charClass.getImages()){
				maxHeight = Math.max(maxHeight, letter.getImage().getHeight());
				curWidth+=letter.getImage().getWidth()+3 ;
			}
			maxWidth = Math.max(maxWidth,curWidth);
			totalHeight+=maxHeight+3 ;
		}
		// Take a class with letters 5 and 7 pixels wide and 10 pixels tall: its row is 18 wide and
		// 13 tall, so the image is 17 by 12. Math.max keeps both sizes at least 1 when the list is
		// empty, because BufferedImage rejects non-positive sizes.
		BufferedImage img = new BufferedImage(Math.max(1,maxWidth-1),Math.max(1,totalHeight-1),BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0,0,img.getWidth(),img.getHeight());
		// Starting at 1 leaves a 1-pixel border. For the first class the separator at y-2 falls
		// above the image, and for later classes it falls inside the 3-pixel gap.
		int y=1 ;//place this character class below previous class
		for (CharacterClass charClass : characterClassRepresentation){
			g.setColor(Color.black);
			g.drawLine(0,y-2,img.getWidth(),y-2);
			int x=1 ;
			int maxHeight = 0;
			// Every other letter, starting with the first, gets a gray frame extending one pixel
			// around it, so neighbouring letters can be told apart.
			boolean gray = true ;
			for (Letter letter : charClass.getImages()){
				if (gray){
					g.setColor(Color.gray);
					g.fillRect(x-1,y-1,letter.getImage().getWidth()+2,letter.getImage().getHeight()+2);
				}
				gray = !gray;				
				g.drawImage(letter.getImage(),x,y,null);
				maxHeight = Math.max(maxHeight, letter.getImage().getHeight());
				x+=letter.getImage().getWidth()+3 ;
			}
			y+=maxHeight+3 ; 
		}
		return img ;
	}
	
	public void present(TableOCREngine ocrEngine) {
		LettersPresentationPanel2 presentation = new LettersPresentationPanel2();
		presentation.init(characterClassRepresentation, ocrEngine);
		presentation.showUp();
	}

	@Override
	public void copyTo(IOOBject copy) {
		CharactersClassificationData cp = (CharactersClassificationData)copy;
		// The target's classes are discarded first, and each class is copied into a fresh
		// CharacterClass so the target does not share list objects with this one.
		cp.characterClassRepresentation.clear();
		for (int i=0; i<characterClassRepresentation.size(); i++){
			CharacterClass charClass = new CharacterClass();
			characterClassRepresentation.get(i).copyTo(charClass);
			cp.characterClassRepresentation.add(charClass);
		}
	}

	@Override
	public void load(OpenByteBufferLordui obb) throws IOException {
		final int n = obb.readInt();
		// Classes loaded earlier are discarded.
		characterClassRepresentation.clear();
		for (int i=0; i<n; i++){
			CharacterClass charClass = new CharacterClass();
			charClass.load(obb);
			characterClassRepresentation.add(charClass);
		}		
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		sbb.saveInt(characterClassRepresentation.size());
		for (int i=0; i<characterClassRepresentation.size(); i++){
			characterClassRepresentation.get(i).save(sbb);
		}
	}

	
	/**
	 * For each single character class, removes from this class all images (expect of one). 
	 */
	public void removeAllNonRepresentants() {
		for (int i=0; i<characterClassRepresentation.size(); i++){
			characterClassRepresentation.get(i).removeAllNonRepresentants();
		}
	}
	
	/** Given number of character classes saved in this store */
	public int size() {
		return characterClassRepresentation.size();
	}
	
	/** Adds a new Character Class to the classification database */
	public void add(final CharacterClass newCharClass){
		// Appending keeps creation order, which classify relies on when it scans by index.
		characterClassRepresentation.add(newCharClass);
	}
	
	
	/** Gets the character class given in parameters*/
	public CharacterClass get(final int i){
		return characterClassRepresentation.get(i);
	}
	
	
}
