/*
 * Defines the shared base for expression tree nodes. It provides a factory that builds an empty
 * node from a stored node-type code, the operations every node implements, and an operator
 * priority table. Loading code reads the type code written before each child, calls
 * createTreeElement with it, then lets the node fill itself through load.
 */
package ktm.lordui.grammatica.treeElements;

import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.TreeElementsIterationOperation;

public abstract class AbstractTreeElement implements IOOBject{

	/**
	 * Node-type codes returned by getNodeType and written ahead of each child in saved data;
	 * createTreeElement and getNodePriority both switch on them.
	 */
	public static final int OPERATION=100;
	public static final int ATOM_VALUE=104; //DESC Value
	public static final int ATOM_IDENTIFIER=105; //DESC Identifier
	public static final int ATOM_TMP_POINTRECT=106; //DESC PointRect Creator
	
	
	
	/**
	 * Returns a node with placeholder content (null operation, null value, empty name, no
	 * elements) for load to fill; an unknown code throws a RuntimeException carrying that code.
	 */
	public static AbstractTreeElement createTreeElement(final int nodeType){
		switch(nodeType){
		case OPERATION:
			return new AtomOperation(null);
		case ATOM_VALUE:
			return new AtomValue((Object)null,(ObjectType)null);
		case ATOM_IDENTIFIER:
			return new AtomIdentifier("");
		case ATOM_TMP_POINTRECT:
			return new AtomBracketsElement();
		}
		throw new RuntimeException(""+nodeType);
	}
	
	/**
	 * A null element prints as the empty string instead of throwing.
	 */
	public static String createString(final AbstractTreeElement element){
		if(element==null)return "";
		return element.createString();
	}
	
	//PUBLIC METHODS
	public abstract void storeVariablesInto(final List<String> variables);
	public abstract boolean hasIdentifier(final String variableName);
	public abstract AtomValue calculate(final Memory state,final AutoclickerData data);
	public abstract int getNodeType();
	public abstract void renameVariable(final String oldFullName, final String newFullName);
	public abstract String createString();
	public abstract AbstractTreeElement copy();
	public abstract AbstractTreeElement createRedundantStructure();
	public abstract void fillRedundantStructure(final AbstractTreeElement copy);
	public abstract void performOperationOnVariables(VariableOperation op);
	//PUBLIC METHODS END
	
	public int getNodePriority(final int nodeType){
		// Ranks NOT 150, multiply and divide 105, add and minus 100, comparisons 20, AND and OR
		// 10, and value, identifier and bracket nodes 10000; an unknown code or operator throws.
		switch(nodeType){
		case OPERATION:
			// Assumes this node is an AtomOperation whenever OPERATION is passed; for any other
			// class the cast throws ClassCastException.
			switch(((AtomOperation)this).getOperationType()){
			case ADD:
			case MINUS:
				return 100;
			case MULTIPLY:
			case DIVIDE:
				return 105;
			case AND:
			case OR:
				return 10;
			case EQUALS:
			case LESS:
			case MORE:
			case NOTLESS:
			case NOTMORE:
			case DIFFERENT:
				return 20;
			case NOT:
				return 150;
			default: throw new RuntimeException(""+((AtomOperation)this).getOperationType());
			}
		case ATOM_VALUE:
		case ATOM_IDENTIFIER:
			return 10000;
		case ATOM_TMP_POINTRECT:
			return 10000;
		default: throw new RuntimeException(""+nodeType);
		}
	}
	
	//PUBLIC METHODS with implementation
	public int getNodePriority(){
		return this.getNodePriority(this.getNodeType());
	}
	/**
	 * The default visits only this node; bracket and identifier nodes walk their children before
	 * calling this.
	 */
	public void iterateOverElements(final TreeElementsIterationOperation operation){
		operation.doOperation(this);
	}
	//PUBLIC METHODS with implementation END
}
