package ktm.lordui.grammatica;

import java.util.ArrayList;

import ktm.lordui.data.Memory;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

/**
 * Computes a function called on an object. The optional additional data is fixed at construction
 * and is null with the no-argument constructor.
 */
public abstract class LorduiObjectFunctionJob {
    private Object additionalData = null;

    public LorduiObjectFunctionJob() {

    }

    public LorduiObjectFunctionJob(Object additionalData) {
        this.additionalData = additionalData;
    }

    public abstract AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory memory, AtomValue object);

    /** This method will return set additional data or null if no additional data is set. */
    public Object getAdditionalData() {
        return this.additionalData;
    }
}
