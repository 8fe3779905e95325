/*
 * Holds a named UI definition offering a set of values with matching captions, an optional comment
 * and a field id. The arrays are kept and returned exactly as passed, without copying.
 */
package ktm.lordui.gui.DataElementFieldUI;

public class UIDefinitionAlternative extends UIDefinitionElement {
	
	private Object[] value;
	private String[] captions;

	/**
	 * Stays null unless the five-argument constructor is used.
	 */
	private String comment = null;
	
	public UIDefinitionAlternative(String name, Object[] value, String[] captions, int dataElementFieldId, String comment) {
		this(name, value, captions, dataElementFieldId);
		this.comment = comment;
	}
	
	public UIDefinitionAlternative(String name, Object[] value, String[] captions, int dataElementFieldId) {
		super(name, dataElementFieldId);
		this.value = value;
		this.captions = captions;		
	}
	/**
	 * Passes -1 as the field id.
	 */
	public UIDefinitionAlternative(String name, Object[] value, String[] captions) {
		this(name, value, captions, -1);
	}
	public Object[] getValue() {
		return value;
	}
	public String[] getCaptions() {
		return captions;
	}
	public String getComment() {
		return comment;
	}
	
}
