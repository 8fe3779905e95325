/*
 * Writes a single pixel to an image, choosing the drawing operation by an integer id; run handles
 * only id 1000. The properties field is one list expression, [x, y, color], and the target field
 * is an expression that must evaluate to a BufferedImage. open turns the layout used by files
 * older than 1.2.4 (an id, a string count, the strings, then the target) into that list
 * expression, and leaves newer files to generic loading. run evaluates the target and the
 * properties, checks that the properties give an array, then reads x, y and the color from that
 * array and calls setRGB.
 */
package ktm.lordui.data.dataElement.image.draw;

import io.OpenByteBuffer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class DrawOnImage extends DataElementGeneric {
	/**
	 * The default id 1000 is the only operation run accepts.
	 */
	private static final DataElementFieldDefinition drawElementID	= new DataElementFieldDefinition("Draw Element ID", ObjectTypeEnum.Integer, 1000);
	private static final DataElementFieldDefinition properties		= new DataElementFieldDefinition("Properties", ObjectTypeEnum.Expression, "[0, 0, color(0, 0, 0)]");
	private static final DataElementFieldDefinition targetImage	= new DataElementFieldDefinition("DrawOn", ObjectTypeEnum.Expression,
			"\"Image variable name\"");

	public static final int FIELD_DRAWELEMENTTYPE			=  0;
	public static final int FIELD_PROPERTIES				=  1;
	public static final int FIELD_Image						=  2;

	@Override
	public DataElementType getType() {
		return DataElementType.drawOnImage;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no) {
		case FIELD_DRAWELEMENTTYPE:			return drawElementID;
		case FIELD_PROPERTIES:				return properties;
		case FIELD_Image:				return targetImage;
		}

		throw new RuntimeException("" + no);
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		if(obb.fileVersion().olderThan(1, 2, 4)) {
			setValue(FIELD_DRAWELEMENTTYPE, obb.readInt());
			int n = obb.readInt();
			String expr = "";
			for(int i = 0; i < n; i++) {
				expr += (i == 0 ? "" : ", ") + obb.readString();
			}
			setValue(FIELD_PROPERTIES, "[" + expr + "]");
			setValue(FIELD_Image, obb.readString());
		} else {
			super.open(obb);
		}
	}

	@Override
	public void run(Player player, Memory memory) {
		// The cast requires the expression to evaluate to a BufferedImage, otherwise a
		// ClassCastException is thrown.
		BufferedImage im = (BufferedImage) calculateValue(FIELD_Image, memory);
		ClickerObjectInterface coi = calculateObject(FIELD_PROPERTIES, memory);
		// A null result and a value that is not an array both fail, with the raw expression text
		// in the message.
		if(coi == null) {
			throw new RuntimeException("Wrong drawing arguments: " + getValue(FIELD_PROPERTIES));
		}
		List<AbstractTreeElement> array = coi.getArrayValue();
		if(array == null) {
			throw new RuntimeException("Wrong drawing arguments: " + getValue(FIELD_PROPERTIES));
		}

		switch(getInteger(FIELD_DRAWELEMENTTYPE)) {
		case 1000: {
			// The first two elements must be AtomValues that hold Integers; any other type fails
			// with a ClassCastException.
			int x = ((Integer)(((AtomValue)array.get(0)).getValue())).intValue();
			int y = ((Integer)(((AtomValue)array.get(1)).getValue())).intValue();

			Object colorObject = ((AtomValue)array.get(2)).getValue();
			int color;
			// A string color is parsed by Color.decode, which accepts forms such as "#FF0000"; any
			// other value must already be a Color.
			if(colorObject instanceof String) {
				color = Color.decode(colorObject + "").getRGB();
			} else {
				color = ((Color)colorObject).getRGB();
			}
			// setRGB throws when x or y lies outside the image.
			im.setRGB(x, y, color);
			break; }
		default:
			// Any other id fails with a localized message that includes the id.
			throw new RuntimeException(LangSupportEngine.UnknownDrawOperation(getInteger(FIELD_DRAWELEMENTTYPE)));
		}
	}

	/**
	 * @return Expression describing the list of the drawing properties, i.e.: "[x, y, color]".
	 */
	public String getProperties() {
		// This returns the stored expression text, not its evaluated value.
		return getString(FIELD_PROPERTIES);
	}
	
	/**
	 * @param propertiesListExpression Expression describing the list of the drawing properties, i.e.: "[x, y, color]".
	 */
	public void setProperties(String propertiesListExpression) {
		setValue(FIELD_PROPERTIES, propertiesListExpression);
	}
	
	public String getDrawOnExpression() {
		return getString(FIELD_Image);
	}

	public void setDrawOnExpression(String drawOnExpression) {
		setValue(FIELD_Image, drawOnExpression);
	}
}
