package ktm.lordui.iterators;

/**
 * One occurrence of the searched object in the visible part of a tree: the path to its parent,
 * the child indexes along that path and the index of the object within its parent.
 */
public class VisibleObjectsTreeIterationResult {

	private final Object[] paths;
	private final Integer[] indexes;
	private final int searchedItemIndex;

	public VisibleObjectsTreeIterationResult(Object[] paths, Integer[] indexes, int searchedItemIndex) {
		this.paths = paths;
		this.indexes = indexes;
		this.searchedItemIndex = searchedItemIndex;
	}

	public Object[] getPaths() {
		return paths;
	}

	public Integer[] getIndexes() {
		return indexes;
	}

	public int getSearchedItemIndex() {
		return searchedItemIndex;
	}
}
