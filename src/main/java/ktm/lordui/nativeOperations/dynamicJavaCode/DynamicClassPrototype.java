package ktm.lordui.nativeOperations.dynamicJavaCode;

import ktm.lordui.data.Memory;

/**
 * Base class of the user's Java code ("Java code" command): the public class of the code
 * extends it and is run with the memory of the calling procedure.
 */
public abstract class DynamicClassPrototype {
	public abstract void run(Memory state);
}
