/*
 * Deletes a procedure from the project by name at run time. Run evaluates the name and fails if no
 * procedure of that name exists. It then performs the removal on the Swing event thread and waits
 * for it to finish, so later steps already see the procedure gone. Unlike element-level removal,
 * this only takes a name, never a Procedure object.
 */
package ktm.lordui.data.dataElement.lorduiMeta.build;

import javax.swing.SwingUtilities;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionField;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class RemoveProcedureElement extends DataElementGeneric {
	public static final int FIELD_PROCEDURENAME  = 0x00;
	
	private static final DataElementFieldDefinition procedureName = new DataElementFieldDefinition("Procedure full name",ObjectTypeEnum.Expression, "\"procedureName\"");
	
	@Override
	public int getFieldsCount() {
		// With a single field, getField and getUIDefinition accept index 0 alone.
		return 1;
	}
	
	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch(fieldId){
		case FIELD_PROCEDURENAME: return procedureName;
		default: throw new RuntimeException(fieldId+"");
		}
	}
	
	@Override
	public DataElementType getType() {
		return DataElementType.removeProcedure;
	}

	@Override
	public void run(Player player, Memory memory) {
		final String name = calculateString(FIELD_PROCEDURENAME, memory);
		// Existence is checked on the calling thread before the removal is handed over, so a
		// missing name raises its error directly in the running procedure.
		if(memory.getAutoclickerData().getProcedures().getProcedure(name)==null){
			throw new AutoclickerRuntimeException("Procedure doesn't exist: '"+name+"'");
		}
		
		// Final copy of memory so the anonymous Runnable can capture it.
		final Memory state = memory; 
		Runnable change = new Runnable() {			
			@Override
			public void run() {
				// Removal goes by name, the same string that passed the existence check above.
				state.getAutoclickerData().getProcedures().removeElement(name);
			}
		};
		// the next steps of the procedure may use the change at once
		if (SwingUtilities.isEventDispatchThread()) change.run();
		else try { SwingUtilities.invokeAndWait(change); } catch (Exception e) { throw new AutoclickerRuntimeException(e); }
	}
	
	@Override
	public UIDefinitionElement getUIDefinition(int fieldID) {
		switch(fieldID){
		case FIELD_PROCEDURENAME: return new UIDefinitionField(LangSupportEngine.procedureName(), null);
		default: throw new RuntimeException(fieldID+"");
		}
	}
	
	@Override
	public boolean hasFieldsUIDefinition() {
		return true;
	}
}
