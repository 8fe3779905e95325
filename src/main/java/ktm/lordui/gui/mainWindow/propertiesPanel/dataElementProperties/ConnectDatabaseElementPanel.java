/*
 * Builds the properties editor for a ConnectDatabaseDataElement. Fixed inputs cover field 0, the
 * variable that stores the connection, and the string fields 1 to 4: driver path, protocol, server
 * path and database. Below them, extra connection properties appear as key and value rows drawn
 * from collections 0 and 1 at matching indexes. Adding or removing a property writes both
 * collections at one index and then rebuilds every row from the element. The panel is given to
 * each row field as its CollectionOwnerPanel and supplies the remove button and the rebuild.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.comunication.db.ConnectDatabaseDataElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByCollectionFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

/**
 * Widok wlasnosci elementu ConnectDatabaseDataElement
 */
public class ConnectDatabaseElementPanel extends TransparentPanel implements ActionListener,
		ValueInputFieldByCollectionFieldID.CollectionOwnerPanel
{
	private static final long serialVersionUID = 1L;
	private JPanel propertiesPanel;
	/**
	 * Source and target of every input; the rows are rebuilt from its collections and never
	 * cached.
	 */
	private ConnectDatabaseDataElement de;
	private JButton addPropertyButton;
	/**
	 * Kept so row fields built later during rebuilds can receive the same main panel as the fixed
	 * fields.
	 */
	private MainPanel panel;
	private JPanel dePanelOwner;
	
	public ConnectDatabaseElementPanel(ConnectDatabaseDataElement dataElement, MainPanel mainPanel, JPanel dePanelOwner)
	{
		de = dataElement;
		panel = mainPanel;
		this.dePanelOwner = dePanelOwner;

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(ValueInputFieldVariableName.create(de, 0,
				5, mainPanel, 0,
				LangSupportEditor.variableNameToStoreConnection(), dePanelOwner));
		add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]
		{ ObjectTypeEnum.String }, de, 1, mainPanel,
				0, LangSupportEditor.javaDriverPath(), dePanelOwner));
		add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]
		{ ObjectTypeEnum.String }, de, 2, mainPanel,
				0, LangSupportEditor.PROTOCOL(), dePanelOwner));
		add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]
		{ ObjectTypeEnum.String }, de, 3, mainPanel,
				0, LangSupportEditor.SERVER_PATH(), dePanelOwner));
		add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]
		{ ObjectTypeEnum.String }, de, 4, mainPanel,
				0, LangSupportEditor.DATABASE(), dePanelOwner));

		add(propertiesPanel = new TransparentPanel(LangSupportEditor.otherConnectionProperties()));
		propertiesPanel.setLayout(new BoxLayout(propertiesPanel, BoxLayout.Y_AXIS));
		// The argument is not used by this rebuild; it draws one row per stored property.
		rebuildCollectionPanel(-1);
	}

	/**
	 * Places the key field from collection 0 and the value field from collection 1 side by side
	 * for entry propertyNo.
	 */
	private void createVariableNamePanel( int propertyNo)
	{
		JPanel row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		propertiesPanel.add(row);
		
		// collection 0 holds the property keys, collection 1 the values
		ValueInputFieldByCollectionFieldID vifKey = ValueInputFieldByCollectionFieldID.create(
				new ObjectTypeEnum[] { ObjectTypeEnum.String }, de, propertyNo, 0,
				panel, 1, false, this, dePanelOwner);
		// The key and value fields get different numbers in the slot after the main panel (1 for
		// the key, 0 for the value), so the two cells of a row are set up differently.
		ValueInputFieldByCollectionFieldID vifValue = ValueInputFieldByCollectionFieldID.create(
				new ObjectTypeEnum[] { ObjectTypeEnum.String }, de, propertyNo, 1,
				panel, 0, false, this, dePanelOwner);

		row.add(vifKey);
		row.add(vifValue);
		
		repaint();
	}

	@Override
	public void produceButton(ValueInputFieldByCollectionFieldID valueInputField, Container container,
			final int collectionID, final int fieldNo)
	{
		// Only the value field of collection 1 gets a remove button, so each row shows exactly
		// one. It removes both key and value at fieldNo. There is no lower limit, so the last
		// property can be removed, leaving only the add button.
		if(collectionID == 1)
			valueInputField.addButton(LangSupportEditor.remove(), new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					de.removeCollectionValue(0, fieldNo);
					de.removeCollectionValue(1, fieldNo);

					// Later properties shift down one index when an entry is removed, so the rows
					// are built again rather than patched.
					rebuildCollectionPanel(-1);
					validate();
					repaint();
				}
			});
	}

	@Override
	public void rebuildCollectionPanel(int collectionID)
	{
		propertiesPanel.removeAll();

		// Collection 0 sets the row count; the add and remove handlers keep collection 1 at the
		// same length.
		for (int i = 0; i < de.getCollectionSize(0); ++i)
			createVariableNamePanel( i);

		// A fresh button is stored on every rebuild so that the identity check in actionPerformed
		// matches the current one.
		addPropertyButton = new JButton(LangSupportEditor.addNewConnectProperty());
		JPanel p = new JPanel();
		p.add(addPropertyButton);
		propertiesPanel.add(p);
		addPropertyButton.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == addPropertyButton)
		{
			// This index is one past the last entry and is used for both writes, so key and value
			// land together. With 2 properties, no is 2 and the new pair becomes the third row.
			int no = de.getCollectionSize(0);
			
			de.setValue(0, no, de.getCollectionDefinition(
					0).getDefaultValue());
			de.setValue(1, no, de.getCollectionDefinition(
					1).getDefaultValue());
			
			rebuildCollectionPanel(-1);
			validate();
			repaint();
		}
		else
			throw new RuntimeException(e.getSource().toString());
	}
}
