/*
 * Represents a name in an expression: a plain variable, a function call, or, when a parent object
 * node is set, a field access or method call on that node's value. Evaluation computes the parent
 * first and then dispatches to static functions, object functions, fields or Memory variables. The
 * other tree operations recurse through the parent and the arguments, with the function flag
 * deciding whether arguments count.
 */
package ktm.lordui.grammatica.treeElements;

import io.SaveByteBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.LorduiFieldDefinitionImpl;
import ktm.lordui.grammatica.LorduiObjectFunctionDefinition;
import ktm.lordui.grammatica.LorduiStaticFunctionDefinition;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.grammatica.exceptions.VariableNotFound;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.compatibility.CompatibilityResult;

public class AtomIdentifier extends AbstractTreeElement{

	/**
	 * Variable, field or function name; renameVariable may replace it.
	 */
	private String name;
	private boolean function;
	/**
	 * Call arguments in written order; printing, renaming and the recursive walks use them only
	 * when function is true.
	 */
	private ArrayList<AbstractTreeElement> arguments;
	/**
	 * Receiver expression; null means the name stands alone (staticValue is true), otherwise it
	 * applies to this node's value.
	 */
	private AbstractTreeElement parentObject;
	
	public AtomIdentifier(final String name) {
		this.name=name;
		function=false;
		arguments=new ArrayList<AbstractTreeElement>();
		parentObject=null;
	}
	
	@Override
	public AbstractTreeElement copy(){
		final AtomIdentifier cp = new AtomIdentifier(this.name);
		this.copyTo(cp);
		return cp;
	}
	
	@Override
	public void copyTo(final IOOBject copy){
		final AtomIdentifier cp = (AtomIdentifier) copy;
		// Parent and arguments are copied through copy(), and the target's arguments are cleared
		// first so old ones are not kept.
		if(parentObject==null){
			cp.parentObject=null;
		}else{
			cp.parentObject=parentObject.copy();
		}
		cp.name = this.name;
		cp.function = this.function;
		cp.arguments.clear();
		for(int i=0;i<arguments.size();i++){
			cp.arguments.add(arguments.get(i).copy());
		}
	}
	
	@Override
	public AbstractTreeElement createRedundantStructure(){
		//TODO optimize
		final AtomIdentifier cp = new AtomIdentifier(this.name);
		this.fillRedundantStructure(cp);
		return cp;
	}
	
	@Override
	public void fillRedundantStructure(final AbstractTreeElement copy){
		final AtomIdentifier cp = (AtomIdentifier) copy;
		if(parentObject==null){
			cp.parentObject=null;
		}else{
			cp.parentObject=parentObject.createRedundantStructure();
		}
		cp.name = this.name;
		cp.function = this.function;
		cp.arguments.clear();
		for(int i=0;i<arguments.size();i++){
			cp.arguments.add(arguments.get(i).createRedundantStructure());
		}
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException{
		// Layout: a flag true when there is no parent, then the parent's type code and data, the
		// name, the function flag, the argument count and each argument as type code plus data;
		// load reads the same order.
		sbb.saveBool((parentObject==null));
		if(parentObject!=null){
			sbb.saveInt(parentObject.getNodeType());
			parentObject.save(sbb);
		}
		sbb.saveString(name);
		sbb.saveBool(function);
		sbb.saveInt(arguments.size());
		for(int i=0;i<arguments.size();i++){
			sbb.saveInt(arguments.get(i).getNodeType());
			arguments.get(i).save(sbb);
		}
	}

	@Override
	public void load(OpenByteBufferLordui obb) throws IOException{
		if(obb.readBool()){
			parentObject = null;
		}else{
			parentObject = AbstractTreeElement.createTreeElement(obb.readInt());
			parentObject.load(obb);
		}
		// Streams from older file versions carry one extra boolean here, read and discarded to
		// stay aligned.
		if(obb.fileVersion().olderThan(1, 2, 51)){
			obb.readBool(); //ignore
		}
		name = obb.readString();
		function = obb.readBool();
		int n = obb.readInt();
		arguments.clear();
		for(int i=0;i<n;i++){
			AbstractTreeElement elmnt = AbstractTreeElement.createTreeElement(obb.readInt());
			elmnt.load(obb);
			arguments.add(elmnt);
		}
	}

	public void setFunction(){
		this.function=true;
	}
	
	public void addArgument(final AbstractTreeElement newArgument){
		this.arguments.add(newArgument);
	}
	
	@Override
	public String createString(){
		// With no parent this prints f(a, b) or x; with a parent p it prints p.f(a) or p.x.
		if(this.staticValue()){
			if(function){
				String s = name+"(";
				for(int i=0;i<arguments.size();i++){
					s+=((i==0)?"":", ")+arguments.get(i).createString();
				}
				s+=")";
				return s;
			}else{
				return name;
			}
		}else{
			String s = this.getParentObject().createString();
			if(function){
				s+="."+name+"(";
				for(int i=0;i<arguments.size();i++){
					s+=((i==0)?"":", ")+arguments.get(i).createString();
				}
				s+=")";
				return s;
			}else{
				return s+"."+name;
			}
		}
	}
	
	@Override
	public AtomValue calculate(final Memory state,final AutoclickerData data){
		//CALCULATE STATIC VALUE
		if(this.staticValue()){
			if(function){ //FUNCTION
				return LorduiStaticFunctionDefinition.run(name,arguments,state,data);
			}else{ //VARIABLE
				//CHECK IF NULL
				if(name.toLowerCase().equals("null"))return new AtomValue(null,ObjectType.Null);
				//Check if variable exists
				if(state==null)return null;
				final ClickerObject co = state.getVariable(name, true);
				// A missing variable is an error here, not a null result.
				if(co==null)throw new VariableNotFound(name);
				return new AtomValue(co.getValue(),co.getType());
			}
		}else{ //CALCULATE VARIABLE VALUE
			final AtomValue object = this.getParentObject().calculate(state,data);
			// An unknown receiver value makes the whole access unknown rather than an error.
			if(object==null)return null; //IGNORE IF NO INFO
			if(function){ //FUNCTION
				return LorduiObjectFunctionDefinition.run(name,arguments,state,object,data);
			}else{ //VARIABLE
				return LorduiFieldDefinitionImpl.run(name,state,object);
			}
		}
	}
	
	private AbstractTreeElement getParentObject() {
		return parentObject;
	}
	public void setParentObject(AbstractTreeElement parent){
		this.parentObject=parent;
	}
	public boolean staticValue() {
		if(parentObject==null)return true;
		return false;
	}
	
	public boolean buildInFunction(){
		return LorduiStaticFunctionDefinition.buildInFunction(name,arguments);
	}
	
	@Override
	public void storeVariablesInto(final List<String> variables){
		// Parent variables come first; a plain name is then added even as a field, so a.b adds a
		// and then b, while a call adds only its arguments' variables.
		if(this.getParentObject()!=null)this.getParentObject().storeVariablesInto(variables);
		if(function){
			for(int i=0;i<arguments.size();i++)arguments.get(i).storeVariablesInto(variables);
		}else{
			variables.add(name);
		}
	}
	
	@Override
	public void renameVariable(String oldFullName, String newFullName) {
		if(function){
			for(int i=0;i<arguments.size();i++){
				arguments.get(i).renameVariable(oldFullName, newFullName);
			}
		}else{
			// Only an exact match is renamed, leaving an empty suffix, so old a and new b turn a
			// into b; the parent is renamed afterwards either way.
			if(name.equals(oldFullName) && !this.isFunction()){
				name = newFullName + name.substring(oldFullName.length());
			}
		}
		if(this.getParentObject()!=null)this.getParentObject().renameVariable(oldFullName, newFullName);
	}
	@Override
	public void iterateOverElements(final TreeElementsIterationOperation operation){
		// Order is the call's arguments, then the parent, then this node last.
		if(function){
			for(int i=0;i<arguments.size();i++){
				arguments.get(i).iterateOverElements(operation);
			}
		}
		if(this.getParentObject()!=null)this.getParentObject().iterateOverElements(operation);
		super.iterateOverElements(operation);
	}

	@Override
	public void performOperationOnVariables(VariableOperation operation) {
		// Forwards the operation to a call's arguments and to the parent; this node itself is not
		// passed to it.
		if(function){
			for(int i=0;i<arguments.size();i++){
				arguments.get(i).performOperationOnVariables(operation);
			}
		}
		if(this.getParentObject()!=null)this.getParentObject().performOperationOnVariables(operation);
	}
	
	@Override
	public boolean hasIdentifier(String variableName) {
		// A call matches when any argument mentions the name; a field access defers wholly to its
		// parent, so for a.b only a is tested; a plain variable compares its name exactly.
		if(function){
			for(int i=0;i<arguments.size();i++){
				if(arguments.get(i).hasIdentifier(variableName))return true;
			}
			return false;
		}else{
			if(this.getParentObject()!=null)return this.getParentObject().hasIdentifier(variableName);
			if(name.equals(variableName))return true;
			return false;
		}
	}
	
	@Override
	public int getNodeType() {
		return ATOM_IDENTIFIER;
	}

	public boolean isFunction() {
		return function;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Adds a debug message when no function definition fits the name and argument count, and one
	 * for each native library the found definition needs whose loading result code is not 100.
	 */
	public void debug_checkNativeFunctionLoaded(final AtomIdentifier ai,final LinkedList<DebugMessage> debugMsgs,final DebugRuntime debugTime){
		int[] nativeFunctionRequired = null;
		if(ai.parentObject==null){
			LorduiStaticFunctionDefinition funDef = LorduiStaticFunctionDefinition.getApplicableFunction(name, arguments);
			if(funDef==null){
				DebugMessage dm = new DebugMessage(debugTime.getPath(),LangSupportEngine.staticFunctionNotFound(name, arguments.size()));
				debugMsgs.add(dm);
			}else{
				nativeFunctionRequired = funDef.getNativeLibrariesRequired();
			}
		}else{
			AtomValue av = null;
			try{
				// The receiver is evaluated without memory only to learn its type; an exception or
				// unknown value leaves the type null for the lookup.
				av = ai.parentObject.calculate(null, null);
			}catch(Exception e){ //Ignore
			}
			ObjectType type = (av==null)?null:av.getType();
			LorduiObjectFunctionDefinition funDef = LorduiObjectFunctionDefinition.getApplicableFunction(type, name, arguments);
			if(funDef==null){
				// The type name appears only when the type is known, with an empty string
				// otherwise.
				DebugMessage dm = new DebugMessage(debugTime.getPath(),LangSupportEngine.objectFunctionNotFound(name, (type==null)?"":type.getLocalizedName(), arguments.size()));
				debugMsgs.add(dm);
			}else{
				nativeFunctionRequired = funDef.getNativeLibrariesRequired();
			}
		}
		if(nativeFunctionRequired!=null){
			for(int i=0;i<nativeFunctionRequired.length;i++){
				int funNo = nativeFunctionRequired[i];
				CompatibilityResult res = debugTime.getData().getNativeElements().getLoadingResult(funNo);
				if(res.getResult()!=100){
					DebugMessage dm = new DebugMessage(debugTime.getPath(),getName()+"(...) - "+res.getMsg(0));
					debugMsgs.add(dm);
				}
			}
		}
	}
}
