package ktm.lordui.data.objects;

/**
 * Implementations are registered through the ObjectType constructors and queried in registration
 * order. The first non-null answer wins, so a recognizer must return null for anything it does not
 * handle.
 */
public interface TypeRecognizer {

	/**
	 * Jeśli obiekt jest tego typu, ktory obsługuje ten recognizer, zwraca {@link ObjectType}
	 * @param obj
	 * @return {@link ObjectType} lub null, gdy obiekt nie jest tego typu, który ten recognizer obsługuje
	 */
	public ObjectType getType(Object obj);
	
	/**
	 * Tworzy obiekt, jeśli obsługuje (tworzy) instancje tego typu
	 * @param objectTypeID Nazwa klasy utworzonego obietku, który powinien byc instancja {@link IOOBject}
	 * @return {@link Object} computer generated or null, if custom object id is not supported
	 */
	public Object createObject(String objectTypeID);
	
	/**
	 * Tworzy obiekt, jeśli obsługuje (tworzy) instancje tego typu
	 * @param type Typ, który recognizer musi wstawić
	 * @return {@link Object} computer generated or null, if custom object id is not supported
	 */
	public Object createObject(ObjectType type);
	
	/**
	 * Tworzy kopie getType(obj)==typeHandled. W innym przypadku zwraca null.
	 * @param obj {@link Object}
	 * @return {@link Object} or null, if object is not supported by this object type
	 */
	public Object copyObject(Object obj);

}
