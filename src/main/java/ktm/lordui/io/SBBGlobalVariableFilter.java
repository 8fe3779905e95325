package ktm.lordui.io;

/**
 * Allows to filter global variables on EditionSaver level. It can be simply added to {@code SaveByteBufferLordui} using
 * {@link SaveByteBufferLordui#setGlobalVariableFilter(SBBGlobalVariableFilter)} method. This abstracts how many global variables
 * are exported.
 *
 */
public interface SBBGlobalVariableFilter {
	/**
	 * @param string - name of the variable.
	 * @return true if variable should be included in save. Returns false otherwise.
	 */
	public boolean saveGlobalVariable(String string);
}
