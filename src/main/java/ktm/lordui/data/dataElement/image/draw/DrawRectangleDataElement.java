/*
 * Paints a rectangle in a given color on an image, either filled or as an outline. The color, the
 * area and the target image are expressions evaluated at run time, while the fill flag is a plain
 * boolean field. run takes Graphics2D from the target image, sets the color and draws onto the
 * image in place.
 */
package ktm.lordui.data.dataElement.image.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import elteMex.Version;

public class DrawRectangleDataElement extends DataElementGeneric {
	private static final DataElementFieldDefinition color		= new DataElementFieldDefinition("Color", ObjectTypeEnum.Expression, "color(255, 0, 0)");
	private static final DataElementFieldDefinition area		= new DataElementFieldDefinition("Area", ObjectTypeEnum.Expression, "(0, 0, 10, 10)");
	private static final DataElementFieldDefinition targetImage		= new DataElementFieldDefinition("DrawOn", ObjectTypeEnum.Expression,
			"MyImage");
	/**
	 * This field defaults to true, so a rectangle is filled unless the flag is turned off.
	 */
	private static final DataElementFieldDefinition fill		= new DataElementFieldDefinition("FillArea", ObjectTypeEnum.Boolean, true, new Version(1, 2, 49));

	public static final int FIELD_COLOR					=  0;
	public static final int FIELD_AREA					=  1;
	public static final int FIELD_Image					=  2;
	public static final int FIELD_Fill					=  3;

	@Override
	public DataElementType getType() {
		return DataElementType.fillArea;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no) {
		case FIELD_COLOR:		return color;
		case FIELD_AREA:		return area;
		case FIELD_Image:		return targetImage;
		case FIELD_Fill:		return fill;
		}

		throw new RuntimeException("" + no);
	}

	@Override
	public int getFieldsCount() {
		// The count must match the getField cases, which run from 0 to 3.
		return 4;
	}

	@Override
	public void run(Player player, Memory memory) {
		BufferedImage im = calculateImage(FIELD_Image, memory);
		Rectangle area = calculateArea(FIELD_AREA, memory);
		Color col = calculateColor(FIELD_COLOR, memory);
		// The fill flag is read directly as a stored value rather than evaluated against memory.
		boolean fill = getBoolean(FIELD_Fill);

		Graphics2D g = ((Graphics2D)(im.getGraphics()));
		g.setColor(col);
		if(area instanceof Rectangle) {
			if(fill) {
				g.fillRect(area.x, area.y, area.width, area.height);
			} else {
				// drawRect covers width + 1 by height + 1 pixels, so subtracting 1 keeps the
				// outline inside the same pixels fillRect would use; for example, area (0, 0, 10,
				// 10) outlines x 0..9 and y 0..9.
				g.drawRect(area.x, area.y, area.width - 1, area.height - 1);
			}
		}
	}
	
	public String getDrawOnExpression() {
		return getString(FIELD_Image);
	}

	public void setDrawOnExpression(String drawOnExpression) {
		setValue(FIELD_Image, drawOnExpression);
	}
}
