package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.SendMailElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByCollectionFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

public class MailPropertiesPanel extends TransparentPanel implements ValueInputFieldByCollectionFieldID.CollectionOwnerPanel, ActionListener  
{

	private static final long serialVersionUID = 1L;
	
	private SendMailElement dataElement;
	
	private TransparentPanel propertiesPanel;
	private JButton addPropertyButton;
	
	private MainPanel mainPanel;
	private JPanel dePanelOwner;
		
	public MailPropertiesPanel(SendMailElement sendMail, MainPanel mainPanel, JPanel dePanelOwner)
	{
		this.dataElement = sendMail;
		this.mainPanel = mainPanel;
		this.dePanelOwner = dePanelOwner;

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		this.add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.String}, sendMail, 0, mainPanel, 0,	LangSupportEditor.mailForm(), dePanelOwner));
		this.add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.String}, sendMail, 1, mainPanel, 0,	LangSupportEditor.mailTo(), dePanelOwner));
		this.add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.String}, sendMail, 2, mainPanel, 0,	LangSupportEditor.mailSubject(), dePanelOwner));
		this.add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.String}, sendMail, 3, mainPanel, 0,	LangSupportEditor.mailBody(), dePanelOwner));
		this.add(this.propertiesPanel = new TransparentPanel(LangSupportEditor.otherConnectionProperties()));
		this.propertiesPanel.setLayout(new BoxLayout(this.propertiesPanel, BoxLayout.Y_AXIS));
		this.rebuildCollectionPanel(-1);
	}
	
	private void createVariableNamePanel(int propertyNo)
	{
		JPanel row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		this.propertiesPanel.add(row);
		
		ValueInputFieldByCollectionFieldID vifKey = ValueInputFieldByCollectionFieldID.create(
				new ObjectTypeEnum[]{ObjectTypeEnum.String}, 
				this.dataElement, 
				propertyNo, 
				0, 
				this.mainPanel, 
				1, 
				false, 
				this,
				this.dePanelOwner);
		
		ValueInputFieldByCollectionFieldID vifValue = ValueInputFieldByCollectionFieldID.create(
				new ObjectTypeEnum[]{ObjectTypeEnum.String}, 
				this.dataElement, 
				propertyNo, 
				1, 
				this.mainPanel, 
				0, 
				false, 
				this,
				this.dePanelOwner);
		
		row.add(vifKey);
		row.add(vifValue);
		
		this.repaint();		
	}
	
	public void produceButton(ValueInputFieldByCollectionFieldID valueInputField, Container container, final int collectionID, final int fieldNo)
	{
		if(collectionID == 1)
		{
			valueInputField.addButton(LangSupportEditor.remove(), new ActionListener() 
			{
				public void actionPerformed(ActionEvent ae) 
				{
					dataElement.removeCollectionValue(0, fieldNo);
					dataElement.removeCollectionValue(1, fieldNo);
					rebuildCollectionPanel(-1);
					validate();
					repaint();
				}
			});
		}
	}

	public void rebuildCollectionPanel(int collectionID) 
	{
		this.propertiesPanel.removeAll();		
		for(int i=0; i<this.dataElement.getCollectionSize(0); i++)
			createVariableNamePanel(i);		
			
		this.addPropertyButton = new JButton(LangSupportEditor.addNewConnectProperty());
		JPanel p = new JPanel();
		p.add(addPropertyButton);
		this.propertiesPanel.add(p);
		this.addPropertyButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent ae) 
	{
		if(ae.getSource() == this.addPropertyButton)
		{
			int no = this.dataElement.getCollectionSize(0);
			this.dataElement.setValue(0, no, this.dataElement.getCollectionDefinition(0).getDefaultValue());
			this.dataElement.setValue(1, no, this.dataElement.getCollectionDefinition(1).getDefaultValue());			
			this.rebuildCollectionPanel(-1);
			this.validate();
			this.repaint();
			return;
		}
		throw new RuntimeException(ae.getSource().toString());
	}

}
