package modules.ktm.autoclicker.tableOnImage.impl.ocr;

import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.IOOBject;
import ktm.lordui.io.OpenByteBufferLordui;

import modules.ktm.autoclicker.tableOnImage.impl.letter.Letter;

/**
 * All classified characters are put into classes - one class represents one
 * classification. This class is a structure which represents single from these.
 */
public class CharacterClass implements IOOBject{

	/**
	 * The first letter is the representant that new letters are compared against.
	 */
	private LinkedList<Letter> letters = new LinkedList<Letter>();
	private String translation = "";
	

	public CharacterClass() {
		// needed for IO
	}

	/**
	 * Constructs a new CharacterClass with given letter as its representant
	 * @param img the first letter of this class
	 */
	public CharacterClass(Letter img) {
		letters.add(img);
	}

	public void addLetter(Letter subImage) {
		letters.add(subImage);
	}

	public Letter getRepresentant() {
		// Throws NoSuchElementException when the class holds no letters.
		return letters.getFirst();
	}

	public List<Letter> getImages() {
		// Returns the live list, so changes made by callers affect this class.
		return letters;
	}
	
	/**
	 * Returns this character class translation - the verbal representation of this class
	 * @return the verbal representation of this character class
	 */
	public String getTranslation() {
		return translation ;
	}
	
	/**
	 * Sets a new translation for this character class
	 * @param translation character sequence representing verbal translation of the image of this class
	 */
	public void setTranslation(String translation) {
		this.translation = translation;
	}

	@Override
	public void copyTo(IOOBject copy) {
		CharacterClass cp = (CharacterClass)copy;
		cp.translation = translation;
		// Deep copy: each letter is recreated from its type id and its classification points at
		// the copy, not at this class.
		cp.letters.clear();
		for (int i=0;i<letters.size();i++){
			Letter curLetter = letters.get(i);
			Letter letter = Letter.createLetter(curLetter.getLetterType());
			curLetter.copyTo(letter);
			letter.setClassification(cp);
			cp.letters.add(letter);
		}
	}

	@Override
	public void load(OpenByteBufferLordui obb) throws IOException {
		// Layout must match save: translation, letter count, then for each letter its type id
		// followed by its own data.
		translation = obb.readString();
		final int n=obb.readInt();
		letters.clear();
		for (int i=0;i<n;i++){
			Letter letter = Letter.createLetter(obb.readInt());
			letter.load(obb);
			letter.setClassification(this);
			letters.add(letter);
		}
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		sbb.saveString(translation);
		sbb.saveInt(letters.size());
		for (int i=0;i<letters.size();i++){
			Letter letter = letters.get(i);
			sbb.saveInt(letter.getLetterType());
			letter.save(sbb);
		}
	}

	/** Removes all images and spaces expect of the first one.  */
	public void removeAllNonRepresentants() {
		// Removing index 1 repeatedly keeps only the representant; an empty class stays empty.
		while (letters.size()>1){
			letters.remove(1);
		}
	}

	
	
}
