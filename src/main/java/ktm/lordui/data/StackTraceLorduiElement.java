/*
 * Stack-trace entry pairing an executed object with a line number and optional penalty info.
 * Instances come only from getFreeObject, which reuses a freed entry or creates one. freeObject
 * clears the penalty info and returns the entry to a shared static pool.
 */
package ktm.lordui.data;

import java.util.LinkedList;

import ktm.lordui.data.dataElement.generic.DataElement;

public class StackTraceLorduiElement {
	private Object stackTraceObject;
	private Object panaltyInfo;
	private int lineNo;
	
	private static LinkedList<StackTraceLorduiElement> freeElements = new LinkedList<StackTraceLorduiElement>();
	
	private StackTraceLorduiElement() {
	}
	
	/**
	 * Penalty info is left untouched here and is set separately.
	 */
	public void set(Object stackTraceObject, int lineNo) {
		this.stackTraceObject = stackTraceObject;
		this.lineNo = lineNo;
	}

	public Object getStackTraceObject() {
		return stackTraceObject;
	}

	public int getLineNo() {
		return lineNo;
	}
	
	public static synchronized StackTraceLorduiElement getFreeObject() {
		if(freeElements.isEmpty()) {
			return new StackTraceLorduiElement();
		}
		return freeElements.removeFirst();
	}
	
	/**
	 * The object and line number remain until the next set, so a reused entry must be set before
	 * use.
	 */
	public void freeObject() {
		panaltyInfo = null;
		synchronized (StackTraceLorduiElement.class) { // the pool is shared by all players' threads, as in getFreeObject
			freeElements.add(this);
		}
	}

	public void setPanaltyInfo(Object panaltyInfo) {
		this.panaltyInfo = panaltyInfo;
	}

	public Object getPanaltyInfo() {
		return panaltyInfo;
	}
	
	@Override
	public String toString() {
		// Renders as line number, colon, then text, e.g. "12: " followed by the element's text.
		String s = lineNo + ": ";
		if (stackTraceObject instanceof DataElement) {
			s += ((DataElement) stackTraceObject).mapDataElementToText(false);
		} else {
			s += stackTraceObject.toString();
		}
		return s;
	}
}
