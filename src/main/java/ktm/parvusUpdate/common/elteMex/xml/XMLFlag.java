package ktm.parvusUpdate.common.elteMex.xml;

import java.util.List;

/**
 * Interface describing an XML flag.
 */
public interface XMLFlag {
	/**
	 * @return the name of the flag
	 */
	public String name();
	/**
	 * @return the caption of the flag
	 */
	public String caption();
	/**
	 * @return subflags of this flag
	 */
	public List<XMLFlag> getSubFlags();
	/**
	 * @param nazwa name of the flag to get
	 * 
	 * @return subflags of this flag with given name
	 */
	public List<XMLFlag> getSubFlags(String nazwa);
	/**
	 * Gets subflag with given name.
	 * 
	 * @param flagName flag's name
	 * @param throwsExceptions if true method will throw exceptions instead of returning null
	 * 
	 * @return the subflag
	 */
	public XMLFlag getSubflag(String flagName, boolean throwsExceptions);
	/**
	 * Gets subflag with given name and field.
	 * 
	 * @param flagName flag's name
	 * @param fieldName field's name
	 * @param fieldValue field's value
	 * 
	 * @return the subflag
	 */
	public XMLFlag getSubflag(String flagName, String fieldName, String fieldValue);
	/**
	 * @param fieldName name of the field to check
	 * 
	 * @return value of given field
	 */
	public String field(String fieldName);
	/**
	 * Writes out flags which are not consumed.
	 * 
	 * @param prefiks this prefix will be put in front of every line (flag) written out
	 */
	public void writeOutNotConsumed(String prefiks);
	/**
	 * Remove consumed state from the flag.
	 */
	public void setNotConsumed();
	/**
	 * Sets consumed state of the flag.
	 */
	public void setConsumed();
	/**
	 * Parent of this flag.
	 * 
	 * @return parent
	 */
	public XMLFlag getParent();

}
