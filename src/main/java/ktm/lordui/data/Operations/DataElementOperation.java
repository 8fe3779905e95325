package ktm.lordui.data.Operations;

/**
 * Callback that receives each named value. It returns nothing.
 */
public interface DataElementOperation {
    /**Performs operation on given named value
     * @param name name of the value
     * @param value the value
     */
    void performOperation(String name, Object value);
}
