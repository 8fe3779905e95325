package ktm.lordui.data.dataElement.generic;

/**
 * Definition of a sub-procedure owned by a data element: its name and the
 * default names of its arguments
 * 
 */
public class DataElementProcedureDefinition {
	private final String name;
	private final String[] argumentDefaultNames;

	public DataElementProcedureDefinition(String name) {
		this(name, new String[0]);
	}

	public DataElementProcedureDefinition(String name, String[] argumentDefaultNames) {
		this.name = name;
		this.argumentDefaultNames = argumentDefaultNames == null ? new String[0] : argumentDefaultNames;
	}

	public String getName() {
		return name;
	}

	/** @return copy of the default argument names */
	public String[] getArgumentDefaultNames() {
		return argumentDefaultNames.clone();
	}
}
