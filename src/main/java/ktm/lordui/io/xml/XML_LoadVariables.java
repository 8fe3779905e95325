/*
 * Turns XML constant flags into runtime values. The loader's version picks the format. In version
 * 1, the type is the name of an owner's first child element and values sit in named sub-elements.
 * In later versions, the type comes from a "type" attribute and most values are the flag's own
 * text. Both paths recurse for arrays and load images either from comma-separated hex in an
 * ImageData child or from a file that loadData resolves. The newer path also recurses into
 * packages and handles Long and Sound. Both throw IOException for a type name they do not know.
 */
package ktm.lordui.io.xml;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;

import elteMex.xml.FlagaXML;

public class XML_LoadVariables {

	/**
	 * Needs a "type" attribute outside version 1. A flag with both a package context and a "name"
	 * becomes a named ClickerObject or ConstantsPackage. Otherwise, as for array elements, it
	 * becomes an unnamed AtomValue.
	 */
	public static ClickerObjectInterface loadFromXMLImpl(FlagaXML constFlag, LoadXMLObject loadData, String packageContext) throws IOException {
		// Version 1 ignores packageContext and reads names only from each owner flag.
		if(loadData.getVersion() == 1) {
			ClickerObjectInterface object = new ClickerObject((ObjectType)null, (Object)null, "");
			loadFromXMLImpl_version1(object, constFlag, loadData);
			return object;
		}
		ClickerObjectInterface object;
		String constType = constFlag.field("type");
		String constName = constFlag.field("name");
		// The full name is context plus name: context "ui:" and name "ok" give "ui:ok". A package
		// passes "ui:ok:" down to its children.
		if(packageContext != null && constName != null) {
			if(constType.equals("Package")) {
				object = new ConstantsPackage("");
			} else {
				object = new ClickerObject((ObjectType)null, (Object)null, "");
			}
			object.setFullName(packageContext+constName);
		} else {
			object = new AtomValue((Object)null, (ObjectType)null);
		}
		if(constType.equals("Point")) {
			object.setType(ObjectType.Point);
			object.setValue(parsePoint(constFlag.caption()));
		} else if(constType.equals("PointList")) {
			object.setType(ObjectType.Array);
			List<AbstractTreeElement> list = new ArrayList<AbstractTreeElement>();
			for(FlagaXML point: constFlag.getSubFlags()) {
				Point p = parsePoint(point.caption());
				list.add(new AtomValue(p, ObjectType.Point));
			}
			object.setValue(list);
		} else if(constType.equals("String")) {
			object.setType(ObjectType.String);
			// Unlike version 1, string text is trimmed here.
			object.setValue(constFlag.caption().trim());
		} else if(constType.equals("Integer")) {
			object.setType(ObjectType.Integer);
			object.setValue(Integer.parseInt(constFlag.caption().trim()));
		} else if(constType.equals("Long")) {
			object.setType(ObjectType.Long);
			object.setValue(Long.parseLong(constFlag.caption().trim()));
		} else if(constType.equals("Boolean")) {
			object.setType(ObjectType.Boolean);
			object.setValue(Boolean.parseBoolean(constFlag.caption().trim()));
		} else if(constType.equals("Image")) {
			object.setType(ObjectType.Image);
			// Embedded ImageData takes precedence; ImageFile is read only when ImageData is
			// absent.
			FlagaXML imageDataFlag = constFlag.getSubflag("ImageData", false);
			if(imageDataFlag != null) {
				String data = imageDataFlag.caption();
				// Bytes are comma-separated two-character hex, each shifted by hexaToDecimal, so
				// "80,FF" decodes to bytes 0 and 127.
				String imgBytes[] = data.trim().split(",");
				byte[] bytes = new byte[imgBytes.length];
				for(int i=0;i<imgBytes.length;i++) {
					bytes[i] = hexaToDecimal(imgBytes[i]);
				}
				object.setValue(byteArrayToImage(bytes));
			} else {
				// The relative path is resolved by loadData.getFile before ImageIO reads it.
				String path = constFlag.getSubflag("ImageFile", false).caption();
				object.setValue(ImageIO.read(loadData.getFile(path)));
			}
		} else if(constType.equals("PositionedImage")) {
			object.setType(ObjectType.PositionedImage);
			// The image is set first. XPosition and YPosition must each appear exactly once, or
			// getSubflag throws.
			Object value = new ImageElement();
			FlagaXML imageDataFlag = constFlag.getSubflag("ImageData", false);
			if(imageDataFlag != null) {
				String data = imageDataFlag.caption();
				String imgBytes[] = data.trim().split(",");
				byte[] bytes = new byte[imgBytes.length];
				for(int i=0;i<imgBytes.length;i++) {
					bytes[i] = hexaToDecimal(imgBytes[i]);
				}
				((ImageElement)value).setImage(byteArrayToImage(bytes));
			} else {
				String path = constFlag.getSubflag("ImageFile", false).caption();
				((ImageElement)value).setImage(ImageIO.read(loadData.getFile(path)));
			}
			((ImageElement)value).setXPosition(Integer.parseInt(constFlag.getSubflag("XPosition", true).caption().trim()));
			((ImageElement)value).setYPosition(Integer.parseInt(constFlag.getSubflag("YPosition", true).caption().trim()));
			object.setValue(value);
		} else if(constType.equals("Sound")) {
			object.setType(ObjectType.Sound);
			// Extension must appear exactly once. The sound bytes come from embedded SoundData if
			// present; otherwise SoundFile is required exactly once and read whole from disk.
			SoundObject.Extension ext = SoundObject.Extension.getExtension(constFlag.getSubflag("Extension", true).caption());
			byte[] sound;
			FlagaXML soundData = constFlag.getSubflag("SoundData", false);
			if(soundData != null) {
				String data = soundData.caption();
				String[] imgBytes = data.trim().split(",");
				sound = new byte[imgBytes.length];
				for (int i = 0; i < imgBytes.length; i++) {
					sound[i] = hexaToDecimal(imgBytes[i]);
				}
			} else {
				String path = loadData.getFile(constFlag.getSubflag("SoundFile", true).caption()).getAbsolutePath();
				sound = loadSound(path);
			}
			SoundObject value = new SoundObject(sound, ext);
			object.setValue(value);
		} else if(constType.equals("Area")) {
			object.setType(ObjectType.Rectangle);
			// The caption uses the bracketed four-number form parsed by parseRectangle.
			object.setValue(parseRectangle(constFlag.caption()));
		} else if(constType.equals("Array")) {
			object.setType(ObjectType.Array);
			List<FlagaXML> elements = constFlag.getSubFlags();
			List<AbstractTreeElement> av = new ArrayList<AbstractTreeElement>(elements.size());
			for(int i=0;i<elements.size();i++) {
				// Elements are loaded with a null context, so each comes back as an AtomValue,
				// which the cast relies on.
				AtomValue value = (AtomValue) loadFromXMLImpl(elements.get(i), loadData, null);
				av.add(value);
			}
			object.setValue(av);
		} else if(constType.equals("Null")) {
			object.setType(ObjectType.Null);
			object.setValue(null);
		} else if(constType.equals("Package")) {
			// This branch is reached with the ConstantsPackage built above only when both context
			// and name were present. Each child is added with the context extended by this
			// package's name and ":".
			ConstantsPackage pack = (ConstantsPackage) object;
			List<FlagaXML> subflags = constFlag.getSubFlags();
			for(int i=0;i<subflags.size();i++) {
				FlagaXML subflag = subflags.get(i);
				ClickerObjectInterface co = loadFromXMLImpl(subflag, loadData, packageContext+constName+":");
				pack.addObject(co);
			}
		} else {
			throw new IOException(LangSupportEngine.unknownConstantFlag(constType));
		}
		return object;
	}
	
	
	/**
	 * Reads the whole file into memory in 16 KB chunks until read returns -1.
	 */
	private static byte[] loadSound(String path) throws IOException {
		FileInputStream fis = new FileInputStream(new File(path));
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] bytes = new byte[16384];
		int nRead;
		while((nRead = fis.read(bytes, 0, bytes.length)) != -1) {
			buffer.write(bytes, 0, nRead);
		}
		buffer.flush();
		fis.close();
		return buffer.toByteArray();
	}


	private static Rectangle parseRectangle(String str) {
		String rect = str.trim();
		// Drops the first and last characters of the trimmed text, whatever they are. "[10, 20,
		// 30, 40]" gives x 10, y 20, width 30 and height 40. Numbers beyond four are ignored, and
		// fewer than four throw.
		rect = rect.substring(1, rect.length()-1);
		String rectSplit[] = rect.split(",");
		int rectCoord[] = new int[rectSplit.length];
		for(int i=0;i<rectSplit.length;i++) {
			rectCoord[i] = Integer.parseInt(rectSplit[i].trim());
		}
		return new Rectangle(rectCoord[0], rectCoord[1], rectCoord[2], rectCoord[3]);
	}


	private static Point parsePoint(String str) {
		String rect = str.trim();
		// "(3, 4)" becomes "3, 4" and then Point(3, 4); at least two numbers are needed.
		rect = rect.substring(1, rect.length()-1);
		String rectSplit[] = rect.split(",");
		int rectCoord[] = new int[rectSplit.length];
		for(int i=0;i<rectSplit.length;i++) {
			rectCoord[i] = Integer.parseInt(rectSplit[i].trim());
		}
		return new Point(rectCoord[0], rectCoord[1]);
	}

	/**
	 * Converts a two-digit uppercase hex string to a byte, shifted down by 128.
	 */
	private static byte hexaToDecimal(String value) {
		// Only the first two characters are read. Letters must be uppercase A–F, since any other
		// character goes through the digit branch. For example, "FF" gives 15*16+15-128 = 127,
		// "80" gives 0 and "00" gives -128.
		char char1 = value.charAt(0);
		char char2 = value.charAt(1);
		int val1,val2;
		if(char1 >= 'A' && char1 <= 'F') {
			val1 = char1-'A'+10;
		} else {
			val1 = char1-'0';
		}
		if(char2 >= 'A' && char2 <= 'F') {
			val2 = char2-'A'+10;
		} else {
			val2 = char2-'0';
		}
		return (byte)(val1*16+val2-128);
	}

	private static BufferedImage byteArrayToImage(byte[] data) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		// The data must be PNG, because the first PNG reader is used. seekForwardOnly is set to
		// true on the input.
		ImageReader reader = (ImageReader) ImageIO.getImageReadersByFormatName("png").next();
		ImageInputStream iis = ImageIO.createImageInputStream(bis);
		reader.setInput(iis, true);
		ImageReadParam param = reader.getDefaultReadParam();
		Image image = reader.read(0, param);
		// Redrawing into a TYPE_INT_ARGB image gives every result the same pixel format, whatever
		// the PNG's own colour model.
		BufferedImage bufferedImage = new BufferedImage(image.getWidth(null),image.getHeight(null), BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2 = bufferedImage.createGraphics();
		g2.drawImage(image, null, null);
		return bufferedImage;
	}
	

	public static void loadFromXMLImpl_version1(ClickerObjectInterface object, FlagaXML constantOwnerFlag, LoadXMLObject loadData) throws IOException {
		// The owner's first child element is the constant, so an owner with no children throws.
		// The owner's "name" attribute, if present, becomes the full name.
		FlagaXML constFlag = constantOwnerFlag.getSubFlags().get(0);
		String variableName = constantOwnerFlag.field("name");
		if(variableName!=null) {
			object.setFullName(variableName);
		}
		String constName = constFlag.name();
		if(constName.equals("Point")) {
			object.setType(ObjectType.Point);
			object.setValue(parsePoint(constFlag.getSubflag("Position", true).caption()));
		} else if(constName.equals("PointList")) {
			object.setType(ObjectType.Array);
			FlagaXML points = constFlag.getSubflag("Points", true);
			List<AbstractTreeElement> list = new ArrayList<AbstractTreeElement>();
			for(FlagaXML Point: points.getSubFlags()) {
				Point p = parsePoint(Point.getSubflag("Position", true).caption());
				list.add(new AtomValue(p, ObjectTypeEnum.Point));
			}
			object.setValue(list);
		} else if(constName.equals("String")) {
			object.setType(ObjectType.String);
			// Text is kept untrimmed here, unlike in the newer format.
			object.setValue(constFlag.getSubflag("String", true).caption());
		} else if(constName.equals("Integer")) {
			object.setType(ObjectType.Integer);
			object.setValue(Integer.parseInt(constFlag.getSubflag("value", true).caption().trim()));
		} else if(constName.equals("Boolean")) {
			object.setType(ObjectType.Boolean);
			object.setValue(Boolean.parseBoolean(constFlag.getSubflag("value", true).caption().trim()));
		} else if(constName.equals("Image")) {
			object.setType(ObjectType.Image);
			FlagaXML imageDataFlag = constFlag.getSubflag("ImageData", false);
			if(imageDataFlag != null) {
				String data = imageDataFlag.caption();
				String imgBytes[] = data.trim().split(",");
				byte[] bytes = new byte[imgBytes.length];
				for(int i=0;i<imgBytes.length;i++) {
					bytes[i] = hexaToDecimal(imgBytes[i]);
				}
				object.setValue(byteArrayToImage(bytes));
			} else {
				String path = constFlag.getSubflag("ImageFile", false).caption();
				object.setValue(ImageIO.read(loadData.getFile(path)));
			}
		} else if(constName.equals("PositionedImage")) {
			object.setType(ObjectType.PositionedImage);
			Object value = new ImageElement();
			FlagaXML imageDataFlag = constFlag.getSubflag("ImageData", false);
			if(imageDataFlag != null) {
				String data = imageDataFlag.caption();
				String imgBytes[] = data.trim().split(",");
				byte[] bytes = new byte[imgBytes.length];
				for(int i=0;i<imgBytes.length;i++) {
					bytes[i] = hexaToDecimal(imgBytes[i]);
				}
				((ImageElement)value).setImage(byteArrayToImage(bytes));
			} else {
				String path = constFlag.getSubflag("ImageFile", false).caption();
				((ImageElement)value).setImage(ImageIO.read(loadData.getFile(path)));
			}
			((ImageElement)value).setXPosition(Integer.parseInt(constFlag.getSubflag("XPosition", true).caption().trim()));
			((ImageElement)value).setYPosition(Integer.parseInt(constFlag.getSubflag("YPosition", true).caption().trim()));
			object.setValue(value);
		} else if(constName.equals("Area")) {
			object.setType(ObjectType.Rectangle);
			object.setValue(parseRectangle(constFlag.getSubflag("Rectangle", true).caption()));
		} else if(constName.equals("Array")) {
			object.setType(ObjectType.Array);
			List<FlagaXML> elements = constFlag.getSubFlags();
			List<AbstractTreeElement> av = new ArrayList<AbstractTreeElement>(elements.size());
			for(int i=0;i<elements.size();i++) {
				// Each array child is itself an owner, whose first child gives the element's type
				// and whose "name" attribute, if present, names it. The value is added to the list
				// before it is filled in.
				AtomValue val = new AtomValue((Object)null, (ObjectType)null);
				av.add(val);
				loadFromXMLImpl_version1(val, elements.get(i), loadData);
			}
			object.setValue(av);
		} else if(constName.equals("Null")) {
			object.setType(ObjectType.Null);
			object.setValue(null);
		} else {
			// This path has no Long, Sound or Package branch, so those names also end here.
			throw new IOException(LangSupportEngine.unknownConstantFlag(constName));
		}
	}
}
