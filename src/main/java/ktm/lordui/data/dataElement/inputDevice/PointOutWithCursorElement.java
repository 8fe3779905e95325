package ktm.lordui.data.dataElement.inputDevice;

import java.awt.Point;
import java.awt.Robot;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

/**
 * Points out a screen point by circling the mouse cursor around it for the given time; the cursor ends on the point.
 */
public class PointOutWithCursorElement extends DataElementGeneric {
	public static final int FIELD_POSITION = 0;
	public static final int FIELD_RADIUS = 1;
	public static final int FIELD_LENGTH = 2;
	/** Time of one circle in ms. */
	private static final int CIRCLE_TIME = 500;

	private static final DataElementFieldDefinition position = new DataElementFieldDefinition("Position", ObjectTypeEnum.Expression, "(100, 100)");
	private static final DataElementFieldDefinition radius = new DataElementFieldDefinition("Radius", ObjectTypeEnum.Expression, "20");
	private static final DataElementFieldDefinition length = new DataElementFieldDefinition("Length", ObjectTypeEnum.Expression, "1000");

	@Override
	public DataElementType getType() {
		return DataElementType.MousePointOut;
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_POSITION:
			return position;
		case FIELD_RADIUS:
			return radius;
		case FIELD_LENGTH:
			return length;
		}
		throw new RuntimeException(no + "");
	}

	@Override
	public void run(Player player, Memory memory) {
		Robot robot = memory.getRobot();
		if (robot == null) {
			throw new AutoclickerRuntimeException(LangSupportEngine.noInputDevice());
		}
		Point center = calculatePoint(FIELD_POSITION, memory);
		if (center == null) {
			throw new AutoclickerRuntimeException(LangSupportEngine.couldNotParsePoint(getString(FIELD_POSITION)));
		}
		Integer r = calculateInteger(FIELD_RADIUS, memory);
		Integer time = calculateInteger(FIELD_LENGTH, memory);
		if (r == null || time == null) {
			throw new AutoclickerRuntimeException(LangSupportEngine.ExpectedInteger(getString(r == null ? FIELD_RADIUS : FIELD_LENGTH)));
		}
		long start = System.currentTimeMillis();
		long elapsed;
		while ((elapsed = System.currentTimeMillis() - start) < time) {
			double angle = 2 * Math.PI * elapsed / CIRCLE_TIME;
			robot.mouseMove(center.x + (int) Math.round(r * Math.cos(angle)), center.y + (int) Math.round(r * Math.sin(angle)));
			robot.delay(10);
			if (player != null && player.checkPauseStop(false, memory)) {
				return;
			}
		}
		robot.mouseMove(center.x, center.y);
	}
}
