package modules.ktm.autoclicker.tableOnImage.impl.letter;

import io.SaveByteBuffer;

import java.awt.image.BufferedImage;
import java.io.IOException;

import ktm.lordui.data.IOOBject;
import ktm.lordui.io.OpenByteBufferLordui;

import modules.ktm.autoclicker.tableOnImage.impl.ImageOperations;

/**
 * Representation of characters with no graphical representation e.g. new line, space etc.
 * All whitespaces are reduced to jsut single space characters.
 */
public class SpaceLetter extends Letter{

	/**
	 * Nothing beyond the type id is stored, so save and load write and read no bytes.
	 */
	public void save(final SaveByteBuffer sbb) throws IOException{
		//there's no extra information to persist
	}

	public void load(final OpenByteBufferLordui obb) throws IOException{
		//there's no extra information to persist
	}
	
	public void copyTo(final IOOBject cp) {
		//there's no extra information to copy
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public BufferedImage getImage() {
		// Both images are null, so code that draws or compares images has to skip letters for
		// which isClassificable is false.
		return null ;
	}

	@Override
	public BufferedImage getUnmarginedImage() {
		return null ;
	}

	@Override
	public boolean isWhite(int x, int y, ImageOperations.WhitePixelDetector whiteColorDetector) {
		return false ;
	}

	@Override
	public boolean isClassificable() {
		return false ;
	}
	@Override
	public String getTranslation() {
		// Fixed translation, independent of any classification.
		return " ";
	}
}
