/*
 * Creates a new procedure at run time and registers it in the project's procedure tree. Its
 * arguments come from two parallel collections and its return type is optional. Run evaluates the
 * name, refuses duplicates, builds the argument list and decides whether the procedure is a
 * function. Only after all that does it hand the tree update to the Swing event thread and wait
 * for it. Argument names and types are read at the same index from COLLECTION_ARGNAME and
 * COLLECTION_ARGTYPE, so row i of each describes the same argument.
 */
package ktm.lordui.data.dataElement.lorduiMeta.build;

import javax.swing.SwingUtilities;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class CreateProcedureElement  extends DataElementGeneric {
	public static final int FIELD_PROCEDURENAME  = 0x00;
	public static final int FIELD_RETURNTYPE     = 0x01;
	
	/**
	 * Collection indices for getCollectionDefinition; name and type rows are paired by position.
	 */
	public static final int COLLECTION_ARGNAME = 0;
	public static final int COLLECTION_ARGTYPE = 1;
	
	private static final DataElementFieldDefinition procedureName = new DataElementFieldDefinition("Procedure full name",ObjectTypeEnum.Expression, "\"procedureName\"");
	/**
	 * The empty default means no return type, which leaves the created procedure a plain
	 * non-function.
	 */
	private static final DataElementFieldDefinition returnedType = new DataElementFieldDefinition("Return type",ObjectTypeEnum.Expression, "");
	private static final DataElementFieldDefinition argumentType = new DataElementFieldDefinition("Argument type",ObjectTypeEnum.Expression, "\"ArgumentType\"");
	private static final DataElementFieldDefinition argumentName = new DataElementFieldDefinition("Argument name",ObjectTypeEnum.Expression, "\"ArgumentName\"");
	
	@Override
	public int getFieldsCount() {
		return 2;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch(fieldId){
		case FIELD_PROCEDURENAME: return procedureName;
		case FIELD_RETURNTYPE:    return returnedType;
		default: throw new RuntimeException(fieldId+"");
		}
	}
	
	@Override
	public int getCollectionFieldsCount() {
		return 2;
	}
	
	@Override
	public DataElementFieldDefinition getCollectionDefinition(int collectionNo) {
		switch(collectionNo){
		case COLLECTION_ARGNAME: return argumentName; 
		case COLLECTION_ARGTYPE: return argumentType;
		default: throw new RuntimeException(collectionNo+"");
		}
	}

	@Override
	public DataElementType getType() {
		return DataElementType.createProcedure;
	}

	@Override
	public void run(Player player, Memory memory) {
		final String name = calculateString(FIELD_PROCEDURENAME, memory);
		
		// The duplicate check runs on the calling thread before anything is built, so an existing
		// name fails fast and the tree is left untouched.
		if(memory.getAutoclickerData().getProcedures().getProcedure(name)!=null){
			throw new AutoclickerRuntimeException("Procedure already exists: '"+name+"'");
		}
		
		final Procedure p = new Procedure(name, memory.getAutoclickerData());
		
		// The loop bound comes from the name collection only; the type collection is read at the
		// same index on each pass.
		for(int i=0;i<getCollectionSize(COLLECTION_ARGNAME); i++){
			Procedure.ArgumentDef ad = p.new ArgumentDef();
			// The argument is attached before its name and type are set. An unknown type below
			// aborts run while p is still unregistered, so the tree never holds a half-built
			// procedure.
			p.addArgumentDefinition(ad, memory.getAutoclickerData());
			ad.setName(calculateCollectionObject(COLLECTION_ARGNAME, i, memory).getValue()+"");
			String typeName = calculateCollectionObject(COLLECTION_ARGTYPE, i, memory).getValue()+"";
			ObjectType type = ObjectType.fromString(typeName);
			if(type==null) throw new AutoclickerRuntimeException("Unknown type: '"+typeName+"'");
			ad.setType( type );
		}
		
		// A procedure becomes a function only when the return type field is non-empty and names a
		// known type.
		p.setFunction(false);
		
		// The raw field text is tested before evaluation, so an empty field is never evaluated. An
		// unknown return type name is skipped silently, unlike an unknown argument type, which
		// throws.
		if(!getValue(FIELD_RETURNTYPE).equals("")){
			String returnType = calculateString(FIELD_RETURNTYPE, memory);
			ObjectType type = ObjectType.fromString(returnType);
			if(type!=null){
				p.setFunction(true);
				p.setReturnedType(type);
			}
		}
		
		final Memory state = memory;
		
		// The tree changes run together on the event thread, with the structure-change notice
		// fired last, once the procedure is in both the list and its package.
		Runnable change = new Runnable() {			
			@Override
			public void run() {
		        state.getAutoclickerData().getProcedures().addElement(p);
		        state.getAutoclickerData().getProcedures().addPackageElement(p);
		        Object[] path = state.getAutoclickerData().getProcedures().getPathTo(p, false);
		        state.getAutoclickerData().getProcedures().treeStructureChanged(path);
			}
		};
		// the next steps of the procedure may use the change at once
		if (SwingUtilities.isEventDispatchThread()) change.run();
		else try { SwingUtilities.invokeAndWait(change); } catch (Exception e) { throw new AutoclickerRuntimeException(e); }
	}
}
