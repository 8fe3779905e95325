/*
 * Builds a data element from an XML string at run time and inserts it into an existing procedure.
 * The first field picks the procedure: a String value is looked up by name through Memory, and a
 * value that is already a Procedure is used directly. The XML text is parsed into a flag tree and
 * then loaded through the project loader against the same autoclicker data. The position field
 * sets the insertion index. The three field constants index both getField and getUIDefinition, so
 * they must stay in step with getFieldsCount.
 */
package ktm.lordui.data.dataElement.lorduiMeta.build;

import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionField;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.XML_JDOM_Flag;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.xml.FlagaXML;

public class AddElementToProcedureElement extends DataElementGeneric{
	/**
	 * Field indices shared by getField, getUIDefinition and the calculate calls in run; they must
	 * cover 0 to getFieldsCount()-1 with no gaps.
	 */
	public static final int FIELD_PROCEDURENAME  = 0x00;
	public static final int FIELD_ELEMENTXML     = 0x01;
	public static final int FIELD_POSITION       = 0x02;
	
	private static final DataElementFieldDefinition procedureName = new DataElementFieldDefinition("Procedure full name",ObjectTypeEnum.Expression, "\"procedureName\"");
	private static final DataElementFieldDefinition elementXML     = new DataElementFieldDefinition("XML definition",ObjectTypeEnum.Expression, "");
	/**
	 * The default -1 means append, because run turns it into the procedure's current element
	 * count.
	 */
	private static final DataElementFieldDefinition position       = new DataElementFieldDefinition("Position",ObjectTypeEnum.Expression, "-1");
	
	
	@Override
	public int getFieldsCount() {
		return 3;
	}
	
	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch(fieldId){
		case FIELD_PROCEDURENAME: return procedureName;
		case FIELD_ELEMENTXML:    return elementXML;
		case FIELD_POSITION:      return position;
		// Any index other than the three constants is rejected, with only the index as the
		// message.
		default: throw new RuntimeException(fieldId+"");
		}
	}
	
	@Override
	public DataElementType getType() {
		return DataElementType.addElementToProcedure;
	}
	
	@Override
	public void run(Player player, Memory memory) {
		ClickerObjectInterface name = calculateObject(FIELD_PROCEDURENAME, memory);
		Procedure procedure = null;
		// A String value is looked up by name. A value that is itself a Procedure then overrides
		// that result, so an expression may hand over the procedure directly. Any other value type
		// leaves procedure null and ends in the error below.
		if(name.getTypeEnum()==ObjectTypeEnum.String){
			procedure = memory.getProcedure((String)name.getValue());
		}
		if(name.getValue() instanceof Procedure) procedure = (Procedure) name.getValue();
		// The message shows the raw field expression, not its evaluated value.
		if(procedure==null) throw new AutoclickerRuntimeException("Procedure not found: '"+getValue(FIELD_PROCEDURENAME)+"'"); 
		
		String procXML = calculateString(FIELD_ELEMENTXML, memory);
		FlagaXML xmlDE = XML_JDOM_Flag.loadDataElement(procXML);
		// A null result means the text could not be read as a data element, so it is turned into a
		// runtime error carrying the XML text.
		if(xmlDE==null) throw new AutoclickerRuntimeException("Can't read: "+procXML);
		DataElement de;
		try {
			de = new ProjectXML_IO_Load(memory.getAutoclickerData()).loadDataElement( xmlDE, memory.getAutoclickerData() );
		} catch (IOException e) {
			// Wrapping the IOException lets run keep its unchecked signature.
			throw new AutoclickerRuntimeException(e);
		}
		
		int pos = calculateInteger(FIELD_POSITION, memory);
		// Example: a procedure with 4 elements turns -1 into 4, so the new element goes at the
		// end. Any other value goes to insertElement as computed.
		if(pos==-1) pos = procedure.elementsCount();
		procedure.insertElement(pos, de);
	}

	@Override
	public boolean hasFieldsUIDefinition() {
		return true;
	}
	
	@Override
	public UIDefinitionElement getUIDefinition(int fieldID) {
		switch(fieldID){
		case FIELD_PROCEDURENAME: return new UIDefinitionField(LangSupportEngine.procedureName(), null);
		case FIELD_ELEMENTXML:    return new UIDefinitionField(LangSupportEngine.elementXMLDefinition(), null);
		case FIELD_POSITION:      return new UIDefinitionField(LangSupportEngine.elementPosition(), null);
		default: throw new RuntimeException(fieldID+"");
		}
	}
}
