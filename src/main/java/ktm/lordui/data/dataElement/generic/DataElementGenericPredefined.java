/*
 * Serves fields from a fixed array that the subclass supplies, so the field count is always that
 * array's length.
 */
package ktm.lordui.data.dataElement.generic;

public abstract class DataElementGenericPredefined extends DataElementGeneric {
	
	
	
	protected abstract DataElementFieldDefinition[] getFields();
	
	@Override
	public int getFieldsCount() {
		return getFields().length;
	}
	
	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		return getFields()[fieldId];
	}
	
}
