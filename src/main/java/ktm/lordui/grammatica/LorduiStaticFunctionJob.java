/*
 * Contract for a function computed from its argument tree elements and the current memory, without
 * any receiver object.
 */
package ktm.lordui.grammatica;

import java.util.ArrayList;

import ktm.lordui.data.Memory;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

public interface LorduiStaticFunctionJob {
    public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory memory);
}
