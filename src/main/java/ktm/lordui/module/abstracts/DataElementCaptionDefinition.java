/*
 * Gives an element a caption text through a single getter.
 */
package ktm.lordui.module.abstracts;

public interface DataElementCaptionDefinition {
	public String getCaption();
}
