package ktm.lordui.io.xml;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.grammatica.LorduiCodePrinter;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

public class XML_saveVariables {

	private final static String[] fieldNames = new String[] { "name", "type" };
	/**
	 * Shared by every call. Each use fills it right before openFlag, so recursion overwriting it
	 * later does no harm.
	 */
	private static String[] fieldValues = new String[2];
	
	/**
	 * Writes one "Constant" element for the object. Unsaveable types and null values produce no
	 * element at all, so they are skipped on save. Array and Package elements nest their members'
	 * elements inside them.
	 */
	public static void saveAsXMLImpl(final ClickerObjectInterface object, final SaveXMLData out) throws IOException {
		String name = object.getShortName();
		if (!object.getType().isSaveable()) return;
		if (object.getValue() == null) return;
		switch (object.getTypeEnum()) {
		case Boolean:
			saveValue(out, name, "Boolean", object.getValue().toString());
			break;
		case String:
			saveValue(out, name, "String", object.getValue().toString());
			break;
		case Integer:
		// Long values are written with the type "Integer", so they read back under that type.
		case Long:
			saveValue(out, name, "Integer", LorduiCodePrinter.createUserString(object));
			break;
		case Point:
			saveValue(out, name, "Point", LorduiCodePrinter.createUserString(object));
			break;
		case Rectangle:
			// Rectangles are stored under the type name "Area".
			saveValue(out, name, "Area", LorduiCodePrinter.createUserString(object));
			break;
		case Image:
			fieldValues[0] = name;
			fieldValues[1] = "Image";
			out.openFlag("Constant", fieldNames, fieldValues);
			if (!out.isSaveObjectsToFiles()) {
				byte[] bytes = imageToByteArray((BufferedImage)object.getValue());
				// Inline bytes are comma-separated two-digit hex values, offset by 128. For
				// example, bytes {0, -1} become "80,7F".
				String data = getHexa(bytes[0]);
				for (int i = 1; i < bytes.length; i++) {
					data += "," + getHexa(bytes[i]);
				}
				out.saveValue("ImageData", data);
			} else {
				String fileName = object.getShortName();
				if (fileName == null) fileName = "image";
				File f = out.getFileOutput(fileName, "png");
				ImageIO.write((BufferedImage)object.getValue(), "png", f);
				// Records a path relative to the objects folder's parent, such as the folder name
				// plus the separator plus "x.png".
				out.saveValue("ImageFile", out.getObjectsDir().getName() + File.separator + f.getName());
			}
			out.closeFlag("Constant");
			break;
		case PositionedImage:
			fieldValues[0] = name;
			fieldValues[1] = "PositionedImage";
			out.openFlag("Constant", fieldNames, fieldValues);
			if (!out.isSaveObjectsToFiles()) {
				byte[] imageBytes = imageToByteArray(((ImageElement)object.getValue()).getImage());
				String data = getHexa(imageBytes[0]);
				for (int i = 1; i < imageBytes.length; i++) {
					data += "," + getHexa(imageBytes[i]);
				}
				out.saveValue("ImageData", data);
			} else {
				String fileName = object.getShortName();
				if (fileName == null) fileName = "image";
				File f = out.getFileOutput(fileName, "png");
				ImageIO.write(((ImageElement)object.getValue()).getImage(), "png", f);
				out.saveValue("ImageFile", out.getObjectsDir().getName() + File.separator + f.getName());
			}
			out.saveValue("XPosition", new StringBuilder().append(((ImageElement)object.getValue()).getXPosition()).toString());
			out.saveValue("YPosition", new StringBuilder().append(((ImageElement)object.getValue()).getYPosition()).toString());
			out.closeFlag("Constant");
			break;
		case Null:
			saveValue(out, name, "Null", "");
			break;
		case Array:
			fieldValues[0] = name;
			fieldValues[1] = "Array";
			out.openFlag("Constant", fieldNames, fieldValues);
			List<AbstractTreeElement> list = object.getArrayValue();
			for (int i = 0; i < list.size(); i++) {
				saveAsXMLImpl((ClickerObjectInterface) list.get(i), out);
			}
			out.closeFlag("Constant");
			break;
		case Collection:
			fieldValues[0] = name;
			fieldValues[1] = "Package";
			out.openFlag("Constant", fieldNames, fieldValues);
			// The object itself is the package here, not its value.
			ConstantsPackage pack = (ConstantsPackage)object;
			for (int i = 0; i < pack.getSize(); i++) {
				saveAsXMLImpl(pack.getElement(i), out);
			}
			out.closeFlag("Constant");
			break;
		case Sound:
			fieldValues[0] = name;
			fieldValues[1] = "Sound";
			out.openFlag("Constant", fieldNames, fieldValues);
			SoundObject snd = (SoundObject)object.getValue();
			// Extension comes before the data. Its name is also used as the file extension when
			// saving to a file.
			out.saveValue("Extension", snd.getExtension().name());
			if (!out.isSaveObjectsToFiles()) {
				byte[] bytes = snd.getStream();
				StringBuilder sb = new StringBuilder();
				sb.append(getHexa(bytes[0]));
				for (int i = 1; i < bytes.length; i++) {
					sb.append("," + getHexa(bytes[i]));
				}
				out.saveValue("SoundData", sb.toString());
			} else {
				String fileName = object.getShortName();
				if (fileName == null) fileName = "sound";
				File f = out.getFileOutput(fileName, snd.getExtension().name());
				storeSound(f, snd.getStream());
				out.saveValue("SoundFile", out.getObjectsDir().getName() + File.separator + f.getName());
			}
			out.closeFlag("Constant");
			break;
		// Any type without a case fails the whole save, with the enum name as the message.
		default: throw new RuntimeException(object.getTypeEnum().name());
		}
	}
	
	private static void saveValue(final SaveXMLData out, String name, String type, String value) throws IOException {
		fieldValues[0] = name;
		fieldValues[1] = type;
		out.openFlag("Constant", fieldNames, fieldValues);
		out.storeValue(value);
		out.closeFlag("Constant");
	}
	
	private static void storeSound(File f, byte[] data) throws IOException {
		FileOutputStream fos = new FileOutputStream(f);
		fos.write(data);
		fos.flush();
		fos.close();
	}
	
	private static byte[] imageToByteArray(final BufferedImage image) throws IOException {
		if (image == null) return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("png").next();
		ImageOutputStream ios = ImageIO.createImageOutputStream(baos);
		writer.setOutput(ios);
		writer.write(image);
		ios.close();
		byte[] byteArray = baos.toByteArray();
		return byteArray;
    }
	
	// Two uppercase hex digits of the byte shifted by 128 into the range 0..255.
	private static String getHexa(final byte value) {
		// Shifts -128..127 to 0..255, so the result is always two digits. For example, -1 becomes
		// 127, which is "7F".
		int v = value + 128;
		String s = "";
		for (int i = 0; i < 2; i++) {
			int original = v;
			v %= 16;
			while (v < 0) v += 16;
			// The low digit is produced first and prepended, so it ends up on the right.
			if (v < 10) s = v + s;
			else s = "" + (char)('A' + (v - 10)) + s;
			v = original / 16;
		}
		return s;
	}

}
