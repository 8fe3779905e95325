/*
 * Picks the properties editor panel for a constant from its type enum, and tells which object
 * types enable a type switch. getPanel sends elements with no value or no type to the generic
 * panel. Every other type goes to its matching panel.
 */
package ktm.lordui.gui.constants.propertiesPanels;

import javax.swing.JPanel;

import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.abstractpanel.AutoclickerDialog;
import ktm.lordui.gui.constants.SwitchExpressionDisplay;
import ktm.lordui.gui.mainWindow.MainPanel;

public class ConstantsPanelsManager {

	public static JPanel getPanel(final ClickerObjectInterface element, final AutoclickerDialog owner, boolean readOnly, MainPanel mainPanel, SwitchExpressionDisplay switchExpressionListener) {
		// Checking this first also keeps a null enum out of the switch below, where switching on
		// null would throw a NullPointerException.
		if (element.getValue() == null || element.getTypeEnum() == null) {
			return new OtherObjectPanel(element, mainPanel.getData(), readOnly);
		}
		switch (element.getTypeEnum()) {
		case Point:
		case Integer:
		case Boolean:
		case Rectangle:
		case Array:
			return new MultitypedPropertiesPanel(owner, element, readOnly, switchExpressionListener);
		case String:
			return new StringElementPanel(mainPanel, owner, element, readOnly, switchExpressionListener);
		case Collection:
			// The cast assumes an element typed Collection is itself a ConstantsPackage; if it is
			// not, this throws ClassCastException.
			return new CollectionPanel((ConstantsPackage) element, readOnly);
		case PositionedImage:
		case Image:
			return new ImageElementPanel(mainPanel, owner, element, readOnly, switchExpressionListener);
		case Sound:
			return new SoundVariablePanel(element, owner, readOnly, switchExpressionListener);
		default:
			return new OtherObjectPanel(element, mainPanel.getData(), readOnly);
		}
	}

	
	/**
	 * Returns true only for Image, PositionedImage, String and Sound; any other type, or a type
	 * with no enum, gives false.
	 */
	@SuppressWarnings("incomplete-switch")
	public static boolean enableTypeSwitch(final ObjectType typeToSwitch) {
		if (typeToSwitch.getEnumType() != null) {
			switch (typeToSwitch.getEnumType()) {
			case Image:
			case PositionedImage:
			case String:
			case Sound:
				return true;
			}
		}
		return false;
	}
}
