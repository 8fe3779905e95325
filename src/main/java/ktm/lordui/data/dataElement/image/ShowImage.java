/*
 * Evaluates an image expression and shows the result in an application-modal image viewer, passing
 * the expression's text when its parsed tree exists.
 */
package ktm.lordui.data.dataElement.image;

import java.awt.Dialog;
import java.awt.image.BufferedImage;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.gui.ViewImagePanel;
import ktm.lordui.player.Player;

public class ShowImage extends DataElementGeneric {
	
	private final static DataElementFieldDefinition imageExpression;
	static {
		imageExpression = new DataElementFieldDefinition("Image Expression", ObjectTypeEnum.Expression, "imageExpression");
	}

	public static final int FIELD_IMAGEEXPRESSION = 0;

	@Override
	public DataElementFieldDefinition getField(int no) {
		// Only one field exists, so every index returns the same definition.
		return imageExpression;
	}

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.ShowImage;
	}

	@Override
	public void run(Player player, Memory memory) {
		Object obj = calculateValue(FIELD_IMAGEEXPRESSION, memory);
		BufferedImage im;
		// An ImageElement is unwrapped to its image; any other value must be a BufferedImage or
		// the cast throws.
		if (obj instanceof ImageElement) {
			im = ((ImageElement)obj).getImage();
		}
		else {
			im = (BufferedImage) obj;
		}
		// When no parsed tree is available, an empty string is passed to the viewer instead of the
		// expression text.
		AbstractTreeElement tree = getTree(FIELD_IMAGEEXPRESSION);
		ViewImagePanel.doShow(null, im, Dialog.ModalityType.APPLICATION_MODAL, tree == null ? "" : tree.createString());
	}

}
