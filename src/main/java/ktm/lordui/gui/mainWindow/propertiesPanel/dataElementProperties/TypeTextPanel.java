package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;

import ktm.lordui.data.dataElement.TextInputElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

import elteMex.DocumentListener3in1;

public class TypeTextPanel extends TransparentPanel 
{
	private static final long serialVersionUID = 1L;
	
	private JTextArea textArea;

	public TypeTextPanel(final TextInputElement de, MainPanel panel, JPanel dePanelOwner)
	{		
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(new JLabel(LangSupportEditor.textToType() + ":"));
		this.add(this.textArea = new  JTextArea(de.getText(), 6, 40));
		
		this.textArea.getDocument().addDocumentListener(new DocumentListener3in1(){
			protected void valueChanged(DocumentEvent event) {
				de.setText(textArea.getText());
			}
		});
		
		this.add(ValueInputFieldByFieldID.create(
				new ObjectTypeEnum[]{ObjectTypeEnum.Integer}, 
				de, 
				1, 
				panel, 
				0, 
				LangSupportEditor.sleepTimeAfterKeyPressRelease(), 
				dePanelOwner));
		
	}	

}
