package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.image.ScreenShotElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

/**
 * Screenshot data element property panel
 * 
 *
 */
public class ScreenShotElementPanel extends TransparentPanel 
{

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor of ScreenShotElement panel
	 * @param screenShotArg
	 * @param mainPanel
	 * @param dePanelOwner 
	 */
	public ScreenShotElementPanel(ScreenShotElement screenShotArg, MainPanel mainPanel, JPanel dePanelOwner) 
	{
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		this.add(ValueInputFieldVariableName.create(screenShotArg, 2, 3, mainPanel, 0, LangSupportEditor.nameOfTheImageResultVariable(), dePanelOwner));
		this.add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.Rectangle}, screenShotArg, 0, mainPanel, 0,	LangSupportEditor.imageExpression(), dePanelOwner));
	}

}
