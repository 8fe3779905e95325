package ktm.parvusUpdate.common.elteMex.xml;

/**
 * The Class FlagField.
 */
public class FlagField {
	
	/** The name. */
	public String name;
	
	/** The value. */
	public String value;
	
	/**
	 * Instantiates a new flag field.
	 *
	 * @param name the name
	 * @param value the value
	 */
	public FlagField(String name, String value) {
		// Stores both as given; a null name makes Flag.field throw.
		this.name = name;
		this.value = value;
	}
	
	/**
	 * Instantiates a new flag field.
	 */
	public FlagField() {
		
	}
	
}
