/*
 * Draws one image onto another, scaled into a rectangle, as a single script step. Its three fields
 * are expressions for the source image, the area and the target image. run evaluates each of them
 * against memory using helpers inherited from DataElementGeneric, then paints the source into the
 * target through Graphics2D.drawImage.
 */
package ktm.lordui.data.dataElement.image.draw;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class DrawImageOnImageDataElement extends DataElementGeneric {
	private static final DataElementFieldDefinition imgToDraw		= new DataElementFieldDefinition("SourceImage", ObjectTypeEnum.Expression, "imgToDraw");
	/**
	 * The default area starts at (0, 0) and uses the source's own width and height, so if it is
	 * left unchanged the source is copied without scaling.
	 */
	private static final DataElementFieldDefinition area			= new DataElementFieldDefinition("Area", ObjectTypeEnum.Expression, "(0, 0, imgToDraw.w, imgToDraw.h)");
	
	private static final DataElementFieldDefinition targetImage		= new DataElementFieldDefinition("DrawOn", ObjectTypeEnum.Expression,
			"imgToDrawOn");

	/**
	 * These indices are the numbers getField maps to definitions, and they must stay within 0 to
	 * getFieldsCount() - 1.
	 */
	public static final int FIELD_IMAGE_TO_DRAW				=  0;
	public static final int FIELD_AREA						=  1;
	public static final int FIELD_Image						=  2;

	@Override
	public DataElementType getType() {
		return DataElementType.drawImageOnImage;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no) {
		case FIELD_IMAGE_TO_DRAW:		return imgToDraw;
		case FIELD_AREA:				return area;
		case FIELD_Image:				return targetImage;
		}

		// Any index outside 0..2 fails, with the index as the message.
		throw new RuntimeException("" + no);
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public void run(Player player, Memory memory) {
		BufferedImage imgSrc = calculateImage(FIELD_Image, memory);
		BufferedImage imgToDraw = calculateImage(FIELD_IMAGE_TO_DRAW, memory);
		Rectangle area = calculateArea(FIELD_AREA, memory);

		Graphics2D g = ((Graphics2D)(imgSrc.getGraphics()));
		// The width and height scale the source, so a 20x10 source drawn into area (5, 5, 40, 20)
		// appears at double size starting from (5, 5). The target image is changed in place.
		g.drawImage(imgToDraw, area.x, area.y, area.width, area.height, null);
	}
}
