package ktm.lordui.data.Operations;

import ktm.lordui.data.objects.ClickerObjectInterface;

/**
 * Callback applied to a single variable in its object form.
 */
public interface VariableOperation {
    /**
     * Operation done for variable
     * @param variable object representation
     */
    void doAction(ClickerObjectInterface variable);
}
