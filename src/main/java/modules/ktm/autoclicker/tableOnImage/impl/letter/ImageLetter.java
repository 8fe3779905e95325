/*
 * Holds one letter image cut from a larger picture, the letter's x,y position, and a copy cropped
 * to its non-white area, which is computed once in the full constructor. The no-argument
 * constructor leaves every field empty until load fills them. save writes x, y, the full image and
 * then the cropped image, and load reads them back in that same order. copyTo passes the same
 * image objects to the target instead of new pixel data.
 */
package modules.ktm.autoclicker.tableOnImage.impl.letter;

import io.SaveByteBuffer;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;

import ktm.lordui.data.IOOBject;
import ktm.lordui.io.OpenByteBufferLordui;

import modules.ktm.autoclicker.tableOnImage.impl.ImageOperations;

/**
 * Representation of a single letter stored as an image.
 */
public class ImageLetter extends Letter{

	private BufferedImage image ;
	private int x,y;
	private BufferedImage unmarginedImage ;

	/* Constructor needed for IO */
	public ImageLetter(){
		super(Letter.IMAGE_LETTER);
	}
	
	public ImageLetter(final int iX,final int iY,final BufferedImage pImage,final ImageOperations.WhitePixelDetector WhiteColorDetector){
		super(Letter.IMAGE_LETTER);
		image = pImage ;		
		x = iX;
		y = iY;
		
		// The search covers the whole image. If the non-white area has zero width or height, for
		// example when every pixel counts as white, the full image is kept so the letter still has
		// a non-empty image to compare.
		final Rectangle coords=ImageOperations.getUnmarginedArea(image,new Rectangle(0,0,image.getWidth(),image.getHeight()),WhiteColorDetector);
		if ((coords.width==0)||(coords.height==0)){
			unmarginedImage = image; 
		} else {
			// getSubimage shares its pixel data with image, so changes to one show in the other.
			unmarginedImage = image.getSubimage(coords.x,coords.y,coords.width,coords.height);
		}
	}
	
	public int getX(){
		return x;
	}
	public int getY(){
		return y;
	}

	public BufferedImage getImage(){
		return image ;
	}
	
	public BufferedImage getUnmarginedImage() {
		return unmarginedImage ;
	}
	
	public boolean isWhite (int x,int y, ImageOperations.WhitePixelDetector whiteColorDetector){
		return whiteColorDetector.isWhite(image,x,y);
	}

	public boolean isClassificable(){
		return true ;
	}

	@Override
	public void copyTo(IOOBject copy) {
		ImageLetter cp = (ImageLetter)copy ;
		cp.x = x ;
		cp.y = y ;
		// Both letters now point to the same BufferedImage objects.
		cp.image = image ;
		cp.unmarginedImage=unmarginedImage ;
	}

	
	@Override
	public void load(OpenByteBufferLordui obb) throws IOException {
		x = obb.readInt();
		y = obb.readInt();
		image = ktm.lordui.imageOperations.ImageOperations.loadImage(obb);
		// The read order must match the write order in save.
		unmarginedImage = ktm.lordui.imageOperations.ImageOperations.loadImage(obb);
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		sbb.saveInt(x);
		sbb.saveInt(y);
		ktm.lordui.imageOperations.ImageOperations.saveImage(sbb, image);
		ktm.lordui.imageOperations.ImageOperations.saveImage(sbb, unmarginedImage);
	}

}
