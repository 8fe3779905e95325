package ktm.lordui.data.dataElement.inputDevice;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Robot;
import java.awt.event.InputEvent;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

/**
 * Mouse operation (press, release, move, click, drag) with the given button on the given (absolute or
 * image-relative) point, performed with java.awt.Robot.
 */
public class MouseActionElement extends DataElementGeneric {
	public static final int ACTION_PRESS = 100;
	public static final int ACTION_RELEASE = 101;
	public static final int ACTION_MOVE = 102;
	public static final int ACTION_CLICK = 103;
	public static final int ACTION_DRAG = 104;

	public static final int MOVE_JUMP = 0;
	public static final int MOVE_CONSTANT_VELOCITY = 1;
	public static final int MOVE_SMOOTH = 2;

	public static final int FIELD_ACTION = 0;
	public static final int FIELD_BUTTON = 1;
	public static final int FIELD_POSITION = 2;
	public static final int FIELD_MOVE_TYPE = 3;
	public static final int COLLECTION_VELOCITY = 0;

	private static final DataElementFieldDefinition action = new DataElementFieldDefinition("Action", ObjectTypeEnum.Integer, ACTION_CLICK);
	private static final DataElementFieldDefinition button = new DataElementFieldDefinition("Button", ObjectTypeEnum.Integer, 3001);
	private static final DataElementFieldDefinition position = new DataElementFieldDefinition("Position", ObjectTypeEnum.Expression, "(0, 0)");
	private static final DataElementFieldDefinition moveType = new DataElementFieldDefinition("Move type", ObjectTypeEnum.Integer, MOVE_JUMP);
	/** Velocity of the constant velocity move: pixels per 1/100 s. */
	private static final DataElementFieldDefinition velocity = new DataElementFieldDefinition("Velocity", ObjectTypeEnum.Expression, "10");

	public MouseActionElement(int action, int button, int x, int y) {
		setValue(FIELD_ACTION, action);
		setValue(FIELD_BUTTON, button);
		setValue(FIELD_POSITION, "(" + x + ", " + y + ")");
	}

	@Override
	public DataElementType getType() {
		return DataElementType.MouseAction;
	}

	@Override
	public int getFieldsCount() {
		return 4;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_ACTION:
			return action;
		case FIELD_BUTTON:
			return button;
		case FIELD_POSITION:
			return position;
		case FIELD_MOVE_TYPE:
			return moveType;
		}
		throw new RuntimeException(no + "");
	}

	@Override
	public int getCollectionFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getCollectionDefinition(int collectionNo) {
		if (collectionNo == COLLECTION_VELOCITY) {
			return velocity;
		}
		throw new RuntimeException(collectionNo + "");
	}

	public int getAction() {
		return getInteger(FIELD_ACTION);
	}

	public void setAction(int action) {
		setValue(FIELD_ACTION, action);
	}

	public int getButton() {
		return getInteger(FIELD_BUTTON);
	}

	public void setPosition(String pointExpression) {
		setValue(FIELD_POSITION, pointExpression);
	}

	@Override
	public void run(Player player, Memory memory) {
		Robot robot = memory.getRobot();
		if (robot == null) {
			throw new AutoclickerRuntimeException(LangSupportEngine.noInputDevice());
		}
		Point target = calculatePoint(FIELD_POSITION, memory);
		if (target == null) {
			throw new AutoclickerRuntimeException(LangSupportEngine.couldNotParsePoint(getString(FIELD_POSITION)));
		}
		if (!moveTo(robot, target, player, memory)) {
			return;
		}
		// 3001..3003 -> java buttons 1 (left), 2 (middle), 3 (right)
		int mask = InputEvent.getMaskForButton(getButton() - 3000);
		switch (getAction()) {
		case ACTION_PRESS:
			robot.mousePress(mask);
			break;
		case ACTION_RELEASE:
			robot.mouseRelease(mask);
			break;
		case ACTION_CLICK:
			robot.mousePress(mask);
			robot.mouseRelease(mask);
			break;
		case ACTION_MOVE:
		case ACTION_DRAG:
			break;
		default:
			throw new AutoclickerRuntimeException("Unknown mouse action: " + getAction());
		}
	}

	/** Moves the cursor as the move type says; returns false if the player was stopped meanwhile. */
	private boolean moveTo(Robot robot, Point target, Player player, Memory memory) {
		int type = getInteger(FIELD_MOVE_TYPE);
		PointerInfo pointer = MouseInfo.getPointerInfo();
		if (type != MOVE_JUMP && pointer != null) {
			Point start = pointer.getLocation();
			int steps = 30;
			if (type == MOVE_CONSTANT_VELOCITY) {
				Object v = getCollectionSize(COLLECTION_VELOCITY) > 0 ? calculateCollectionValue(COLLECTION_VELOCITY, 0, memory) : null;
				int pixelsPerStep = v instanceof Integer ? Math.max(1, (Integer) v) : 10;
				steps = (int) Math.ceil(start.distance(target) / pixelsPerStep);
			}
			for (int i = 1; i < steps; i++) {
				double t = (double) i / steps;
				if (type == MOVE_SMOOTH) {
					t = t * t * (3 - 2 * t);
				}
				robot.mouseMove((int) Math.round(start.x + (target.x - start.x) * t), (int) Math.round(start.y + (target.y - start.y) * t));
				robot.delay(10);
				if (player != null && player.checkPauseStop(false, memory)) {
					return false;
				}
			}
		}
		robot.mouseMove(target.x, target.y);
		return true;
	}
}
