/*
 * Clears every click area from a screen blockade held in a named variable. run evaluates the name
 * and fetches the variable, creating and storing a new blockade window under that name when none
 * exists. It unwraps a ClickerObjectInterface to its value and fails with a localized error unless
 * that value is a ScreenBlockadeWindow. The window's listener list is then emptied and the window
 * repaints, so no area is drawn or reacts to clicks.
 */
package ktm.lordui.data.dataElement.WaitForUserClick;

import io.OpenByteBuffer;

import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.Version;

public class RemoveListenerElement extends DataElementGeneric {

	private static final DataElementFieldDefinition variableName;
	
	static {
		variableName = new DataElementFieldDefinition("Variable name",ObjectTypeEnum.Expression,"\"ScreenBlockade\"",
																new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1,2,36)));
	}
	
	public static final int FIELD_variableName = 0;
	
	@Override
	public DataElementFieldDefinition getField(int no) {
		// Only index 0 exists, matching getFieldsCount; any other index throws with the index as
		// its message.
		switch (no) {
		case FIELD_variableName: return variableName;
		default: throw new RuntimeException(""+no);
		}
	}

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.RemoveBlockingListener;
	}
	
	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		/* files older than 1.2.24 store no fields for this element */
		if (!obb.fileVersion().olderThan(1, 2, 24)) {
			super.open(obb);
		}
	}
	
	@Override
	public void run(Player player, Memory memory) {
		String varName = calculateString(FIELD_variableName, memory);
		Object obj = memory.getVariable(varName, true);
		if (obj == null) {
			// A blockade created here is stored but not shown; later elements using the same name
			// reuse it.
			obj = new ScreenBlockadeWindow(memory);
			memory.setVariable(new ClickerObject(ObjectTypeEnum.ScreenBlockade,
												 obj, varName));
		}
		
		if (obj instanceof ClickerObjectInterface) {
			obj = ((ClickerObjectInterface)obj).getValue();
		}
		
		if (!(obj instanceof ScreenBlockadeWindow)) 
			throw new RuntimeException(LangSupportEngine.variableNotBlockade(varName));
		
		ScreenBlockadeWindow blockade = (ScreenBlockadeWindow)obj;
		blockade.removeAllListeners();
	}
}
