/*
 * Shows or hides a screen blockade window held in a named variable. run finds or creates the
 * window, then either registers it with memory as a halt action listener and turns it on, or
 * unregisters it and turns it off. Turning on blocks the running thread on the window's semaphore
 * until some turnOff releases it, for example from the Escape key or from a later element of this
 * type set to off. open also reads the older file layout, which stored only the on/off flag.
 */
package ktm.lordui.data.dataElement.WaitForUserClick;

import io.OpenByteBuffer;

import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.Version;

public class ScreenBlockadeOnOff extends DataElementGeneric {

	private static final DataElementFieldDefinition turnOn;
	private static final DataElementFieldDefinition variableName;
	private static final DataElementFieldDefinition resultVariableIsGlobal;
	
	static {
		turnOn = new DataElementFieldDefinition("Turn On",ObjectTypeEnum.Boolean,true);
		variableName = new DataElementFieldDefinition("Variable name",ObjectTypeEnum.Expression,"\"ScreenBlockade\"",
															new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1,2,36)));
		resultVariableIsGlobal = new DataElementFieldDefinition("Result Variable is global",ObjectTypeEnum.Boolean,false,
																new Version(1, 2, 36));
	}
	
	public static final int FIELD_turnOn = 0;
	public static final int FIELD_VariableName = 1;
	public static final int FIELD_RESULT_VARIABLE_IS_GLOBAL = 2;
	
	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_turnOn: return turnOn;
		case FIELD_VariableName: return variableName;
		case FIELD_RESULT_VARIABLE_IS_GLOBAL: return resultVariableIsGlobal;
		default: throw new RuntimeException(""+no);
		}
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.ScreenBlockadeOnOff;
	}
	
	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		if (obb.fileVersion().olderThan(1, 2, 24)) {
			// Old files hold just the turn-on value; the variable name is then set to its default
			// so run still has a name to evaluate.
			readField(((OpenByteBufferLordui)obb), FIELD_turnOn, getField(FIELD_turnOn).getType(), true);
			setField(FIELD_VariableName, variableName.getDefaultValue(), new AtomValue(variableName.getDefaultValue(), ObjectTypeEnum.String));
		} else {
			super.open(obb);
		}
	}
	
	@Override
	public void run(Player player, Memory memory) {
		String varName = calculateString(FIELD_VariableName, memory);
		ClickerObject obj = memory.getVariable(varName, true);
		ScreenBlockadeWindow blockade = null;
		if (obj == null) {
			blockade = new ScreenBlockadeWindow(memory);
			obj = new ClickerObject(ObjectTypeEnum.ScreenBlockade, blockade, varName);
			// Only a newly created window is placed by the third field in global or local scope;
			// an existing variable keeps its scope.
			memory.setVariable(obj, getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));
		} else {
			Object blockadeObj = obj.getValue();
			if (!(blockadeObj instanceof ScreenBlockadeWindow)) 
				throw new RuntimeException(LangSupportEngine.variableNotBlockade(varName));
			blockade = (ScreenBlockadeWindow)blockadeObj;
		}
		
		if (turnedOn()) {
			memory.addHaltActionListener(blockade);
			
			blockade.turnOn();
			try {
				// The semaphore starts with no permits and each turnOff adds one, so this waits
				// until the window is turned off; a permit left by an earlier turnOff with no
				// waiter makes this return at once. An interrupt is only printed, and the element
				// then finishes.
				blockade.getWindowShownSemaphore().acquire();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			// turnOff also releases one permit, waking a thread blocked in the on branch.
			memory.removeHaltActionListener(blockade);
			
			blockade.turnOff();
		}
	}
	
	@Override
	public void stoppedProcess(Memory memory) {
	}
	
	/**
	 * turnedOn and turnOn read and write field 0, the flag run uses to pick its branch.
	 */
	public boolean turnedOn() {
		return getBoolean(FIELD_turnOn);
	}
	
	public void turnOn(boolean turnOn) {
		setValue(FIELD_turnOn, turnOn);
	}
}
