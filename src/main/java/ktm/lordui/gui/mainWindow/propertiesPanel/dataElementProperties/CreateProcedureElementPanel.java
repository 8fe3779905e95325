/*
 * Builds the properties editor for a CreateProcedureElement: string inputs for the procedure name
 * in field 0 and the returned type in field 1, followed by one row per argument. Each row pairs an
 * argument name from collection 0 with its type from collection 1 at the same index. Adding or
 * removing an argument writes both collections at one index and then rebuilds every row from the
 * element. The panel is the CollectionOwnerPanel of its row fields, supplying the remove button
 * and the rebuild.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.lorduiMeta.build.CreateProcedureElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByCollectionFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

public class CreateProcedureElementPanel extends TransparentPanel
		implements ValueInputFieldByCollectionFieldID.CollectionOwnerPanel, ActionListener
{
	private static final long	serialVersionUID	= 1L;
	/**
	 * All inputs are bound to this element; the argument rows are drawn from its two collections.
	 */
	private CreateProcedureElement dataElement;
	/**
	 * Holds one row per argument plus the add-button panel at the end, and is emptied on each
	 * rebuild.
	 */
	private TransparentPanel propertiesPanel;
	private JButton addPropertyButton;
	private JPanel dePanelOwner;
	private MainPanel mainPanel;

	public CreateProcedureElementPanel(CreateProcedureElement createProcElement, MainPanel mainPanel,
			JPanel dePanelOwner)
	{
		dataElement = createProcElement;
		this.mainPanel = mainPanel;
		this.dePanelOwner = dePanelOwner;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]
		{ ObjectTypeEnum.String }, dataElement, 0, mainPanel,
				0, LangSupportEditor.procedureName(), dePanelOwner));
		add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]
		{ ObjectTypeEnum.String }, dataElement, 1, mainPanel,
				0, LangSupportEditor.returnedType(), dePanelOwner));

		add(propertiesPanel = new TransparentPanel(LangSupportEditor.arguments()));
		propertiesPanel.setLayout(new BoxLayout(propertiesPanel, BoxLayout.Y_AXIS));
		// Draws the argument rows from the current data; the -1 is ignored.
		rebuildCollectionPanel(-1);
	}

	private void createVariableNamePanel(int propertyNo)
	{
		JPanel row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		propertiesPanel.add(row);

		// collection 0 holds the argument names, collection 1 their types
		ValueInputFieldByCollectionFieldID vifKey = ValueInputFieldByCollectionFieldID.create(
				new ObjectTypeEnum[]
				{ ObjectTypeEnum.String }, dataElement, propertyNo,
				0, mainPanel,
				1, false, this, dePanelOwner);
		// The name and type fields use the same propertyNo, so a row always shows one argument's
		// name and type together.
		ValueInputFieldByCollectionFieldID vifValue = ValueInputFieldByCollectionFieldID.create(
				new ObjectTypeEnum[]
				{ ObjectTypeEnum.String }, dataElement, propertyNo,
				1, mainPanel,
				0, false, this, dePanelOwner);

		row.add(vifKey);
		row.add(vifValue);

		repaint();
	}

	@Override
	public void produceButton(ValueInputFieldByCollectionFieldID valueInputField, Container container,
			final int collectionID, final int fieldNo)
	{
		// The remove button is attached only to the type field of collection 1, giving one button
		// per row that clears both name and type at fieldNo.
		if (collectionID == 1)
			valueInputField.addButton(LangSupportEditor.remove(), new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					dataElement.removeCollectionValue(0, fieldNo);
					dataElement.removeCollectionValue(1, fieldNo);

					// Arguments after the removed one move down an index, and each field is bound
					// to its index, so all rows are rebuilt.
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

		// Collection 0 sets the row count; the handlers here keep collection 1 at the same length.
		for (int i = 0; i < dataElement.getCollectionSize(0); ++i)
			createVariableNamePanel(i);

		// A new button is made and stored each time, keeping the source check in actionPerformed
		// tied to the visible button.
		addPropertyButton = new JButton(LangSupportEditor.addNewArgument());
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
			// One past the last argument; with no arguments no is 0 and the first row is created.
			int no = dataElement.getCollectionSize(0);

			dataElement.setValue(0, no, dataElement
					.getCollectionDefinition(0).getDefaultValue());
			dataElement.setValue(1, no, dataElement
					.getCollectionDefinition(1).getDefaultValue());

			rebuildCollectionPanel(-1);
			validate();
			repaint();
		}
		else
			throw new RuntimeException(e.getSource().toString());
	}

}
