package ktm.lordui.data.debug;

import ktm.lordui.data.objects.ObjectType;

/**
 * Variable declaration found while debugging procedures
 * 
 */
public class DebugDeclaration {
	private final ObjectType type;
	private final DebugDeclarationType declarationType;

	public DebugDeclaration(ObjectType type, DebugDeclarationType declarationType) {
		this.type = type;
		this.declarationType = declarationType;
	}

	/** @return type of the declared value, null if unknown */
	public ObjectType getType() {
		return type;
	}

	public DebugDeclarationType getDeclarationType() {
		return declarationType;
	}
}
