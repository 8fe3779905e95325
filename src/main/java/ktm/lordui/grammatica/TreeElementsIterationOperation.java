package ktm.lordui.grammatica;

import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

/**
 * Callback invoked with one tree element at a time.
 */
public interface TreeElementsIterationOperation {
    public void doOperation(AbstractTreeElement treeElement);
}
