package ktm.lordui.data.debug;

/** Kind of a variable declaration found while debugging procedures */
public enum DebugDeclarationType {
	/** variable set by a data element */
	DataElement,
	/** argument of a procedure */
	ProcedureArgument
}
