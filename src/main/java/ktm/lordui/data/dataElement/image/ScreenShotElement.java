/*
 * Captures the screen, either whole or a rectangle given by an area expression, and stores it as a
 * positioned image variable that records where on screen the capture came from. The four field
 * definitions are shared statics indexed by the constants below, and the getters and setters
 * expose the area and full-screen fields. open reads files older than a given version in a legacy
 * layout of four raw integers and turns them into an area expression, deferring to the generic
 * reader otherwise.
 */
package ktm.lordui.data.dataElement.image;

import io.OpenByteBuffer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.transparentView.BasicTransparentWindow;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.player.Player;

import elteMex.Version;

public class ScreenShotElement extends DataElementGeneric {

	private final static DataElementFieldDefinition areaExpression;
	private final static DataElementFieldDefinition fullScreen;
	private final static DataElementFieldDefinition variableName;
	private final static DataElementFieldDefinition variableIsGlobal;
	
	static {
		areaExpression = new DataElementFieldDefinition("Area Expression", ObjectTypeEnum.Expression, ("(0, 0, 50, 50)"));
		fullScreen = new DataElementFieldDefinition("Full Screen", ObjectTypeEnum.Boolean, Boolean.FALSE);
		variableName = new DataElementFieldDefinition("Variable name", ObjectTypeEnum.Expression, "\"VariableName\"", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36)));
		variableIsGlobal = new DataElementFieldDefinition("Variable is global", ObjectTypeEnum.Boolean, false,
				new Version(1, 2, 35));
	}

	public static final int AREA_EXPRESSION_FIELD = 0;
	public static final int FULL_SCREEN_FIELD = 1;
	public static final int VARIABLE_NAME_FIELD = 2;
	public static final int VARIABLE_IS_GLOBAL = 3;

	public ScreenShotElement() {
		setValue(AREA_EXPRESSION_FIELD, "");
	}
	
	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case AREA_EXPRESSION_FIELD:
			return areaExpression;
		case FULL_SCREEN_FIELD:
			return fullScreen;
		case VARIABLE_NAME_FIELD:
			return variableName;
		case VARIABLE_IS_GLOBAL:
			return variableIsGlobal;
		default:
			throw new RuntimeException(""+no);
		}	
	}

	@Override
	public int getFieldsCount() {
		return 4;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.ScreenShot;
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		// Files older than 1.0.14 hold x, y, width and height as ints, so 10, 20, 50, 50 becomes
		// the expression "(10, 20, 50, 50)"; the next two fields follow in this fixed order.
		if (obb.fileVersion().olderThan(1, 0, 14)) {
			int x = obb.readInt();
			int y = obb.readInt();
			int width = obb.readInt();
			int height = obb.readInt();
			setValue(AREA_EXPRESSION_FIELD, "("+x+", "+y+", "+width+", "+height+")");
			readField((OpenByteBufferLordui)obb, FULL_SCREEN_FIELD, ObjectTypeEnum.Boolean, false);
			readField((OpenByteBufferLordui) obb, VARIABLE_NAME_FIELD, ObjectTypeEnum.String, false);
		}
		else {
			super.open(obb);
		}
	}

	@Override
	public void run(Player player, Memory m) {
		// When full screen is selected, a null rectangle is passed to createScreenShot and the
		// area expression is never evaluated.
		Rectangle r = null;
		if (!this.isFullScreen()) {
			r = calculateArea(0, m);
		}
		BufferedImage screen = ImageOperations.createScreenShot(m.getRobot(), r);
		ImageElement ie = new ImageElement();
		Point topLeft = null;
		// The window offset is only fetched for a partial capture; full-screen images get position
		// 0, 0.
		if (r != null) {
			topLeft = BasicTransparentWindow.getTopLeftPosition();
		}
		// The stored position adds the transparent window's top-left corner to the rectangle, so
		// an area at 10, 20 with the window at 100, 200 is recorded at 110, 220.
		ie.setXPosition(r == null ? 0 : r.x+topLeft.x);
		ie.setYPosition(r == null ? 0 : r.y+topLeft.y);
		ie.setImage(screen);
		String varName = calculateString(VARIABLE_NAME_FIELD, m);
		m.setVariable(new ClickerObject(ObjectTypeEnum.PositionedImage, ie, varName), getBoolean(VARIABLE_IS_GLOBAL));
	}

	public String getAreaExpression() {
		return getString(AREA_EXPRESSION_FIELD);
	}
	
	public void setAreaExpression(String expr) {
		setValue(AREA_EXPRESSION_FIELD, expr);
	}

	public boolean isFullScreen() {
		return getBoolean(FULL_SCREEN_FIELD);
	}

	public void setFullScreen(boolean fullScreen) {
		setValue(FULL_SCREEN_FIELD, fullScreen);
	}
}
