/*
 * Writes an image value to a PNG file during playback. The file-name-type field picks how the
 * target is found: a given path, a given path made unique by numbering, or a path chosen in a
 * Swing save dialog; the first two create missing parent folders, and all three append ".png" when
 * the name lacks it. Then the image field is evaluated and written with ImageIO, and any failure
 * is printed and rethrown wrapped in a RuntimeException.
 */
package ktm.lordui.data.dataElement.image;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class SaveToFileElement extends DataElementGeneric {

	/**
	 * Values stored in the file-name-type field; the field's default is the numbering mode.
	 */
	public static final int FILENAME_GIVEN = 77;
	public static final int FILENAME_ASK = 78;
	public static final int FILENAME_GIVEN_CREATESUFFIX = 79;

	private final static DataElementFieldDefinition fileNameType;
	private final static DataElementFieldDefinition fileName;
	private final static DataElementFieldDefinition image;

	static {
		fileNameType = new DataElementFieldDefinition("File Name Type", ObjectTypeEnum.Integer, FILENAME_GIVEN_CREATESUFFIX);
		fileName = new DataElementFieldDefinition("File Name", ObjectTypeEnum.Expression, "\"FilePath\"");
		image = new DataElementFieldDefinition("Image", ObjectTypeEnum.Expression, "imageExpression");
	}

	public static final int FIELD_FILENAME_TYPE = 0;
	public static final int FIELD_FILENAME = 1;
	public static final int FIELD_IMAGE = 2;
	@Override
	public DataElementType getType() {
		return DataElementType.SaveImageToFile;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_FILENAME_TYPE:
			return fileNameType;
		case FIELD_FILENAME:
			return fileName;
		case FIELD_IMAGE:
			return image;
		default:
			throw new RuntimeException(""+no);
		}
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public void run(Player player, Memory m) {
		try {
			String file = ""+calculateValue(FIELD_FILENAME, m);

			FileOutputStream fos;
			File f;
			switch (getInteger(0)) {
			case FILENAME_GIVEN_CREATESUFFIX:
				f = new File(addPNGSuffix(file));
				int i = 1;
				File fullPath = new File(f.getAbsolutePath());
				File parent = fullPath.getParentFile();
				// Parent folders are created first so that FileOutputStream can open a path inside
				// a folder that did not exist yet.
				if (!parent.exists()) {
					parent.mkdirs();
				}
				// For "shots/a" when shots/a.png exists, the loop tries shots/a1.png, shots/a2.png
				// and so on; a name given as "a.PNG" loses its last four characters first, so
				// numbering yields a1.png rather than a.PNG1.png.
				while (f.exists()) {
					if (file.toLowerCase().endsWith(".png")) {
						file = file.substring(0, file.length()-4);
					}
					f = new File(file + i + ".png");
					i++;
				}
				fos = new FileOutputStream(f);
				break;
			case FILENAME_GIVEN:
				f = new File(addPNGSuffix(file));
				File fullPath2 = new File(f.getAbsolutePath());
				File parent2 = fullPath2.getParentFile();
				if (!parent2.exists()) {
					parent2.mkdirs();
				}
				fos = new FileOutputStream(f);
				break;
			case FILENAME_ASK:
				JFileChooser chooser = new JFileChooser(file);
				int c = chooser.showSaveDialog(null);
				// Cancelling or closing the dialog ends the step without writing anything and
				// without evaluating the image field.
				if (c != JFileChooser.APPROVE_OPTION) {
					return;
				}
				fos = new FileOutputStream(addPNGSuffix(chooser.getSelectedFile().getAbsolutePath()));
				break;
			default:
				throw new RuntimeException(""+fileNameType);
			}
			
			Object obj = calculateValue(FIELD_IMAGE, m);
			RenderedImage ri;
			// The value may be a BufferedImage, an ImageIcon whose image is cast to RenderedImage,
			// or otherwise is treated as an ImageElement; any other type fails its cast.
			if (obj instanceof BufferedImage) {
				ri = (BufferedImage) obj;
			}
			else if (obj instanceof ImageIcon) {
				ri = (RenderedImage) ((ImageIcon)obj).getImage();
			}
			else {
				ri = ((ImageElement)obj).getImage();
			}
			ImageIO.write(ri, "png", fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	private String addPNGSuffix(String fileName) {
		if (!fileName.toLowerCase().endsWith(".png")) {
			fileName = fileName + ".png";	
		}
		return fileName;
	}

}
