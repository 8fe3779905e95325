/*
 * Holds a picture with the screen position of its top-left corner and converts it to and from two
 * formats. With SaveByteBuffer and OpenByteBuffer, save writes x, y and then a PNG block from
 * saveImage, and open reads them back through loadImage. With Java serialization, the transient
 * image travels as PNG after the default fields. The static factories wrap a screen capture, an
 * AWT Image or a Swing Icon, and all of them place the result at 0,0.
 */
package ktm.lordui.data.objects;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Plama lub obrazek do wyświeltenia na oknie.
 * 
 */
public class ImageElement implements Serializable {

	private static final long serialVersionUID = 256134044076787735L;

	private int x, y;
	/**
	 * Transient, so default serialization skips it; writeObject and readObject carry it as PNG
	 * instead.
	 */
	private transient BufferedImage image;

	public ImageElement() {

	}

	public ImageElement(int x, int y, BufferedImage image) {
		super();
		this.x = x;
		this.y = y;
		this.image = image;
	}

	/**
	 * Writes a flag that is true when the image is null, and stops there in that case. Otherwise
	 * it encodes the image as PNG in memory and writes the byte count followed by the bytes, which
	 * is the layout loadImage expects.
	 */
	public static void saveImage(SaveByteBuffer sbb, BufferedImage image) throws IOException {
		sbb.saveBool(image == null);
		if (image == null) {
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
		ImageOutputStream ios = ImageIO.createImageOutputStream(baos);
		writer.setOutput(ios);
		writer.write(image);
		ios.close();
		byte[] bytes = baos.toByteArray();
		sbb.saveInt(bytes.length);
		sbb.saveByte(bytes);
	}

	/**
	 * Reads the block written by saveImage. A true flag yields null; otherwise it reads a length,
	 * then that many PNG bytes, and redraws the decoded image into a new TYPE_INT_ARGB image, so
	 * callers get that pixel layout.
	 */
	public static BufferedImage loadImage(OpenByteBuffer obb) throws IOException {
		if (obb.readBool()) {
			return null;
		}
		int length = obb.readInt();
		// A negative length is rejected before any buffer is sized from it.
		if (length < 0) {
			throw new IOException("Invalid image data length: " + length);
		}
		byte[] bytes = readBytes(obb, length);
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
		ImageInputStream iis = ImageIO.createImageInputStream(bis);
		reader.setInput(iis, true);
		ImageReadParam param = reader.getDefaultReadParam();
		Image image = reader.read(0, param);
		BufferedImage bufferedImage = new BufferedImage(image.getWidth(null),
				image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = bufferedImage.createGraphics();
		g2.drawImage(image, null, null);
		return bufferedImage;
	}

	/**
	 * Reads exactly length bytes in pieces of at most 8192, so a large length from damaged input
	 * does not allocate one huge array up front. For length 20000 it reads 8192, 8192 and 3616
	 * bytes; a length of 0 returns an empty array.
	 */
	private static byte[] readBytes(OpenByteBuffer obb, int length) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		int remaining = length;
		while (remaining > 0) {
			byte[] chunk = new byte[Math.min(remaining, 8192)];
			obb.readByte(chunk);
			out.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}
		return out.toByteArray();
	}

	/**
	 * The field order x, y, image must match open.
	 */
	public void save(SaveByteBuffer sbb) throws IOException {
		sbb.saveInt(x);
		sbb.saveInt(y);
		saveImage(sbb, image);
	}

	public void open(OpenByteBuffer obb) throws IOException {
		x = obb.readInt();
		y = obb.readInt();
		image = loadImage(obb);
	}

	/**
	 * Copies only the position into the given instance; its image is left unchanged.
	 */
	protected void copyTo(ImageElement copy) {
		ImageElement ic = (ImageElement) copy;
		ic.x = this.x;
		ic.y = this.y;
	}

	public int getXPosition() {
		return x;
	}

	public int getYPosition() {
		return y;
	}

	public void setXPosition(int posX) {
		this.x = posX;
	}

	public void setYPosition(int posY) {
		this.y = posY;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public static ImageElement createScreenShot(Robot robot) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		ImageElement ic = new ImageElement();
		ic.setImage(robot.createScreenCapture(new Rectangle(0, 0, (int) screenSize
				.getWidth(), (int) screenSize.getHeight())));
		ic.setXPosition(0);
		ic.setYPosition(0);
		return ic;	
	}

	/**
	 * Pole zwraca obszar (prostokąt) obrazka. Pod
	 * współrzędną punktu XY pole umieszcza lewy górny róg obrazka. Z tego można
	 * wnioskować, że reszta jest w prawo - stąd x+szer.img; y+wys.img;
	 * 
	 * @return {@link Rectangle}
	 */
	public Rectangle getArea() {
		return new Rectangle(x, y, image.getWidth(), image.getHeight());
	}

	/**
	 * The default fields x and y go first, then the image as PNG; readObject reads them back in
	 * the same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		ImageIO.write(image, "png", out);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		image = ImageIO.read(in);
	}
	
	/**
	 * A BufferedImage is wrapped as is, sharing the same object; any other Image is drawn into a
	 * new ARGB image of its reported size.
	 */
	public static ImageElement get(Image img) {
		if (img instanceof BufferedImage) {
			return new ImageElement(0, 0, (BufferedImage) img);
		}
		BufferedImage image = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		image.getGraphics().drawImage(img, 0, 0, null);
		return new ImageElement(0,0,image);
	}
	
	/**
	 * An ImageIcon is unwrapped to its Image; other icons are painted into a new ARGB image of the
	 * icon's size.
	 */
	public static ImageElement get(Icon icon) {
		if (icon instanceof ImageIcon) {
			return get(((ImageIcon)icon).getImage());
		}
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		icon.paintIcon(null, image.getGraphics(), 0, 0);
		return new ImageElement(0,0,image);
	}
	
	/**
	 * Anything that is not an Icon is cast to Image, so other types throw ClassCastException.
	 */
	public static ImageElement get(Object iconOrImage) {
		if (iconOrImage instanceof Icon) {
			return get((Icon)iconOrImage);
		}
		return get((Image)iconOrImage);
	}
	
	public ImageIcon getIcon() {
		return new ImageIcon(image);
	}
	
}
