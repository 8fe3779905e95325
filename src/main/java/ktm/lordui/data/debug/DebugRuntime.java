package ktm.lordui.data.debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEngine;

/**
 * State of a debug pass over the procedure tree: the path to the currently
 * checked object and the variables declared in the checked procedures
 * 
 */
public class DebugRuntime {
	private final AutoclickerData data;
	/** Objects entered and not yet exited, from the root */
	private final List<Object> stack;
	/** Declared variables by scope (a procedure, or the data for the global scope) */
	private final Map<Object, Map<String, DebugDeclaration>> declarations;

	public DebugRuntime(AutoclickerData data) {
		this.data = data;
		this.stack = new ArrayList<>();
		this.declarations = new HashMap<>();
	}

	public AutoclickerData getData() {
		return data;
	}

	public void enterObject(Object object) {
		stack.add(object);
	}

	/** Leaves the object together with everything entered after it and not yet left */
	public void exitObject(Object object) {
		int i = stack.lastIndexOf(object);
		if (i < 0) {
			return;
		}
		while (stack.size() > i) {
			Object removed = stack.remove(stack.size() - 1);
			if (removed instanceof Procedure && !stack.contains(removed)) {
				declarations.remove(removed);
			}
		}
	}

	/** @return path in the procedure tree to the current object (an object entered twice in a row appears once) */
	public Object[] getPath() {
		List<Object> path = new ArrayList<>(stack.size());
		for (Object o : stack) {
			if (path.isEmpty() || path.get(path.size() - 1) != o) {
				path.add(o);
			}
		}
		return path.toArray();
	}

	/**
	 * Declares a variable in the current procedure (or globally outside
	 * procedures); adds a message when the variable was declared before with a
	 * different type.
	 * 
	 * @param debugMsgs list of messages
	 * @param name variable name
	 * @param declaration declaration of the variable
	 */
	public void putElement(LinkedList<DebugMessage> debugMsgs, String name, DebugDeclaration declaration) {
		if (name == null) {
			return;
		}
		Object scope = data;
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i) instanceof Procedure) {
				scope = stack.get(i);
				break;
			}
		}
		Map<String, DebugDeclaration> vars = declarations.computeIfAbsent(scope, k -> new HashMap<>());
		DebugDeclaration previous = vars.get(name);
		if (isKnown(declaration.getType())) {
			if (previous != null && isKnown(previous.getType()) && previous.getType() != declaration.getType()) {
				debugMsgs.add(new DebugMessage(getPath(), LangSupportEngine.objectChangeType(name, previous.getType().getLocalizedName(), declaration.getType().getLocalizedName())));
			}
			vars.put(name, declaration);
		} else if (previous == null) {
			vars.put(name, declaration);
		}
	}

	private static boolean isKnown(ObjectType type) {
		return type != null && type != ObjectType.Other && type != ObjectType.Null;
	}
}
