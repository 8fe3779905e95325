package ktm.lordui.io;

import ktm.lordui.data.PackageElement;

/**
 * Allows to filter packages on EditionSaver level. It can be simply added to {@code SaveByteBufferLordui} using
 * {@link SaveByteBufferLordui#setProjectFilter(SBBProjectFilter)} method. This abstracts how many procedures
 * and constant tables are exported.
 *
 */
public interface SBBProjectFilter {
	/**
	 * @param pe - the package element to check.
	 * @return true if package element should be included in save. Returns false otherwise.
	 */
	public boolean savePackageElement(PackageElement pe);
}
