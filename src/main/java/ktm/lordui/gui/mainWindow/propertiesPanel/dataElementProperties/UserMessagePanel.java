package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties;

import javax.swing.BoxLayout;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;

import ktm.lordui.data.dataElement.UserMessageElement;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

import elteMex.DocumentListener3in1;

public class UserMessagePanel extends TransparentPanel
{

	private static final long serialVersionUID = 1L;

	private UserMessageElement el;
	
	private JTextArea textArea;
	
	public UserMessagePanel(UserMessageElement element)
	{
		this.el = element;
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		TransparentPanel msgPanel = new TransparentPanel(LangSupportEditor.message());
		this.add(msgPanel);
		this.textArea = new JTextArea(this.el.getMessage());	
		
		msgPanel.add(this.textArea);
		
		this.textArea.getDocument().addDocumentListener(new DocumentListener3in1(){
			protected void valueChanged(DocumentEvent de) {
				el.setMessage(textArea.getText());
			}			
		});
		
	}

}
