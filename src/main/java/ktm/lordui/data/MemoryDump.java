/*
 * Turns a Memory's call stack and variables into a serializable snapshot and joins them into one
 * text. dumpStackTrace and dumpVariables must both run before createString.
 */
package ktm.lordui.data;

import java.io.Serializable;
import java.util.Set;

public class MemoryDump implements Serializable{

	private static final long serialVersionUID = 3580392109743442519L;

	private StackTraceLorduiElement[] stackTrace;
	private String[] variables;
	
	public void dumpStackTrace(Memory memory){
		stackTrace = memory.getStackTrace();
	} // dumpStackTrace
	
	/**
	 * Each entry reads "name = value", using the value's string form, or "null" when none is
	 * stored.
	 */
	public void dumpVariables(Memory memory){
		Set<String> variableNames = memory.getVariableNames();
		variables = new String[variableNames.size()];
		int i = 0;
		for(String s : variableNames){
			variables[i] = s + " = " + memory.getVariable(s);
			i++;
		} // for(s)...
	} // dumpVariables
	
	/**
	 * With sep "\n", stack [a, b] and variables ["x = 1"], the result is "a\nb\n\nx = 1". The two
	 * separators after the stack leave one blank line between the sections.
	 */
	public String createString(String sep){
		String ret = "";
		
		for(int i=0; i<stackTrace.length; i++){
			if(i>0)
				ret += sep;
			ret += stackTrace[i].toString();
		} // for(i)...
		
		ret += sep;
		ret += sep;
		
		for(int i=0; i<variables.length; i++){
			if(i>0)
				ret += sep;
			ret += variables[i];
		} // for(i)...
		
		return ret;
	} // createString

} // class
