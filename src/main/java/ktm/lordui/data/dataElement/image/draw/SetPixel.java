/*
 * Sets one pixel of an image to a color, with the coordinates, the color and the target image as
 * separate expressions. open converts two older file layouts, in which coordinates and color
 * shared one list, into the current point and color fields, and it uses generic loading from
 * version 1.2.18 on. run evaluates the image, the point and the color, then writes the pixel with
 * setRGB.
 */
package ktm.lordui.data.dataElement.image.draw;

import io.OpenByteBuffer;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.player.Player;

public class SetPixel extends DataElementGeneric {
	private static final DataElementFieldDefinition color		= new DataElementFieldDefinition("Pixel color", ObjectTypeEnum.Expression, "color(255, 0, 0)");
	private static final DataElementFieldDefinition coordinates		= new DataElementFieldDefinition("Pixel coordinates", ObjectTypeEnum.Expression, "(0, 0)");

	private static final DataElementFieldDefinition targetImage		= new DataElementFieldDefinition("DrawOn", ObjectTypeEnum.Expression,
			"ImageVariableName");

	public static final int FIELD_POINT					=  0;
	public static final int FIELD_COLOR					=  1;
	public static final int FIELD_Image					=  2;

	@Override
	public DataElementType getType() {
		return DataElementType.setPixel;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no) {
		case FIELD_POINT:		return coordinates;
		case FIELD_COLOR:		return color;
		case FIELD_Image:		return targetImage;
		}

		throw new RuntimeException("" + no);
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		if(obb.fileVersion().olderThan(1, 2, 18)) {
			if(obb.fileVersion().olderThan(1, 2, 4)) {
				// The leading integer is read and discarded.
				obb.readInt();
				int n = obb.readInt();
				String[] val = new String[n];
				for(int i = 0; i < n; i++) {
					val[i] = obb.readString();
				}
				// This needs at least three strings; for example, "5", "7" and "color(0,0,0)" give
				// the point "(5, 7)" and the color "color(0,0,0)".
				setValue(FIELD_POINT, "(" + val[0] + ", " + val[1] + ")");
				setValue(FIELD_COLOR, val[2]);
				setValue(FIELD_Image, obb.readString());		
			} else {
				obb.readInt();
				// From 1.2.4 up to 1.2.18 the properties are stored as one list-expression string,
				// which may be followed by a stored parse tree.
				String value = obb.readString();

				// the stored parse tree is read only to skip it
				if(!obb.fileVersion().olderThan(1, 2, 5) && ((OpenByteBufferLordui)obb).isParsedExpressionsStored()) {
					// The color field's type is Expression, so this condition holds, and the
					// tree's flag and body are consumed to keep the stream aligned for the
					// following reads.
					if((getField(FIELD_COLOR).getType() == ObjectTypeEnum.String || getField(FIELD_COLOR).getType() == ObjectTypeEnum.Expression)) {
						if(obb.readBool()) {
							AbstractTreeElement tree = AbstractTreeElement.createTreeElement(obb.readInt());
							tree.load((OpenByteBufferLordui)obb);
						}
					}
				}

				// Brackets are removed and the string is split with a limit of 3, so commas inside
				// the color expression are kept; for example, "[1, 2, color(255, 0, 0)]" gives
				// "1", " 2" and " color(255, 0, 0)".
				String[] val = value.replace("[", "").replace("]", "").trim().split(",", 3);
				setValue(FIELD_POINT, "(" + val[0] + ", " + val[1] + ")");
				setValue(FIELD_COLOR, val[2]);

				// The target is read in the current field format, as an Expression.
				readField((OpenByteBufferLordui) obb, FIELD_Image, ObjectTypeEnum.Expression, true);
			}
		} else {
			super.open(obb);
		}
	}

	@Override
	public void run(Player player, Memory memory) {
		BufferedImage im = calculateImage(FIELD_Image, memory);
		Point p = calculatePoint(FIELD_POINT, memory);
		Color col = calculateColor(FIELD_COLOR, memory);
		// setRGB throws when the point lies outside the image.
		im.setRGB(p.x, p.y, col.getRGB());
	}

	public String getDrawOnExpression() {
		return getString(FIELD_Image);
	}

	public void setDrawOnExpression(String drawOnExpression) {
		setValue(FIELD_Image, drawOnExpression);
	}
}
