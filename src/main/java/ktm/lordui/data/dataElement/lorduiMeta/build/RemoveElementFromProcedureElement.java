/*
 * Removes one element, chosen by index, from an existing procedure at run time. The procedure is
 * resolved the same way as when adding an element. A String field value is looked up by name in
 * Memory, and a value that is already a Procedure is used as is. The index field is then evaluated
 * as an integer and passed straight to removeElement.
 */
package ktm.lordui.data.dataElement.lorduiMeta.build;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionField;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class RemoveElementFromProcedureElement extends DataElementGeneric{
	public static final int FIELD_PROCEDURENAME = 0x00;
	/**
	 * Indices into getField and getUIDefinition; they must match getFieldsCount.
	 */
	public static final int FIELD_ELEMENT_NO    = 0x01;
	
	private static final DataElementFieldDefinition procedureName = new DataElementFieldDefinition("Procedure full name",ObjectTypeEnum.Expression, "\"procedureName\"");
	/**
	 * The default 0 targets the first element.
	 */
	private static final DataElementFieldDefinition elementNo     = new DataElementFieldDefinition("Element number",ObjectTypeEnum.Expression, "0");
	
	@Override
	public int getFieldsCount() {
		return 2;
	}
	
	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch(fieldId){
		case FIELD_PROCEDURENAME: return procedureName;
		case FIELD_ELEMENT_NO:    return elementNo;
		default: throw new RuntimeException(fieldId+"");
		}
	}
	
	@Override
	public DataElementType getType() {
		return DataElementType.removeElementFromProcedure;
	}
	
	@Override
	public void run(Player player, Memory memory) {
		ClickerObjectInterface name = calculateObject(FIELD_PROCEDURENAME, memory);
		Procedure procedure = null;
		// A String value is looked up by name, and a Procedure value then overrides that result.
		// Any other value type leaves procedure null and ends in the error below.
		if(name.getTypeEnum()==ObjectTypeEnum.String){
			procedure = memory.getProcedure((String)name.getValue());
		}
		if(name.getValue() instanceof Procedure) procedure = (Procedure) name.getValue();
		if(procedure==null) throw new AutoclickerRuntimeException("Procedure not found: '"+getValue(FIELD_PROCEDURENAME)+"'"); 
		
		// Unlike insertion, -1 gets no special meaning here; the index goes to removeElement
		// exactly as computed.
		int pos = calculateInteger(FIELD_ELEMENT_NO, memory);
		procedure.removeElement(pos);
	}

	@Override
	public boolean hasFieldsUIDefinition() {
		return true;
	}
	
	@Override
	public UIDefinitionElement getUIDefinition(int fieldID) {
		switch(fieldID){
		case FIELD_PROCEDURENAME: return new UIDefinitionField(LangSupportEngine.procedureName(), null);
		// Reuses the element-position label used for insertion.
		case FIELD_ELEMENT_NO:    return new UIDefinitionField(LangSupportEngine.elementPosition(), null);
		default: throw new RuntimeException(fieldID+"");
		}
	}
}
