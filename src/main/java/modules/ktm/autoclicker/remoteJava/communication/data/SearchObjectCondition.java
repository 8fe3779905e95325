/*
 * Serializable search condition: a chain of method calls, each with its own argument array, and a
 * value the chain's result is expected to match. The two lists are index-aligned, so
 * getFunctionName(i) and getArgs(i) describe the same call. Creating one from ("getParent", args,
 * null) and then calling addCall("getText", args) gives depth 2, with getFunctionName(1) returning
 * "getText".
 */
package modules.ktm.autoclicker.remoteJava.communication.data;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class SearchObjectCondition implements Serializable {

	private static final long serialVersionUID = 2912490395259900817L;

	public SearchObjectCondition(String functionName, Object[] args, Object expectedValue) {
		// functionName already exists here because field initializers run before the constructor
		// body.
		this.functionName.add(functionName);
		this.args = new LinkedList<Object[]>();
		this.args.add(args);
		this.expectedValue = expectedValue;
	}

	/**
	 * Starts with depth 0; calls are added through addCall.
	 */
	public SearchObjectCondition(Object expectedValue) {
		args = new LinkedList<Object[]>();
		this.expectedValue = expectedValue;
	}

	private List<String> functionName = new LinkedList<String>();
	private List<Object[]> args;
	private Object expectedValue;

	public Object[] getArgs(int funNo) {
		return args.get(funNo);
	}

	public Object getExpectedValue() {
		return expectedValue;
	}

	public String getFunctionName(int funNo) {
		return functionName.get(funNo);
	}

	public int getDepth() {
		return functionName.size();
	}

	/**
	 * Appends to both lists together, which keeps them the same length.
	 */
	public void addCall(String functionName, Object[] args) {
		this.functionName.add(functionName);
		this.args.add(args);
	}
}
