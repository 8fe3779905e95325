package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.PressElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputAlternative;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

public class KeyboardPressElementPanel extends TransparentPanel {

	private static final long serialVersionUID = 1L;
	
	private PressElement keyPressElement;
	
	private ValueInputAlternative button;
	
	public KeyboardPressElementPanel(PressElement keyPressArg, MainPanel mainPanel, JPanel dePanelOwner)
	{
		keyPressElement = keyPressArg;
		
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		this.button = new ValueInputAlternative(0, new UIDefinitionAlternative(LangSupportEditor.keyboardKeyOperation(), new Object[]{Integer.valueOf(200),Integer.valueOf(202),Integer.valueOf(201)}, new String[]{LangSupportEditor.pressKeyboard(), LangSupportEditor.clickKeyboard(), LangSupportEditor.releaseKeyboard()}), keyPressElement, 1);
		add(button);
		
		add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.Integer}, keyPressArg, 1, mainPanel, 0, LangSupportEditor.keycode2(), dePanelOwner));
	}

}
