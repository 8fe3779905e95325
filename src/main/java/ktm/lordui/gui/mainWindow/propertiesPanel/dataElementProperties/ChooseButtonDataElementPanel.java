/*
 * Builds the properties editor for a ChooseButtonDataElement. The top holds a string input for
 * field 0 and a result variable name input, followed by a list of rows, one for each entry of
 * collection 1. Each row edits a button text from collection 1 and its value from collection 0 at
 * the same index. The add and remove handlers always change both collections at one index and then
 * rebuild the whole list from the element, so the rows mirror the element's data. The panel is
 * passed as CollectionOwnerPanel to every row field and supplies their remove button and rebuild.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.message.ChooseButtonDataElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByCollectionFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

public class ChooseButtonDataElementPanel extends TransparentPanel implements ActionListener ,
		ValueInputFieldByCollectionFieldID.CollectionOwnerPanel
{
	private static final long				serialVersionUID	= 1L;
	/**
	 * Every input reads and writes this element directly, so the panel keeps no copy of the
	 * values.
	 */
	private ChooseButtonDataElement			de;
	/**
	 * Holds one row per entry and, last, the panel with the add button; each rebuild empties it
	 * and fills it again.
	 */
	private JPanel							buttonsPanel;
	private JButton							addVariableButton;
	private MainPanel mainPanel;
	private JPanel panelOwner;

	public ChooseButtonDataElementPanel(ChooseButtonDataElement dataElement, MainPanel mainPanel, JPanel panelOwner)
	{
		de = dataElement;
		this.panelOwner = panelOwner;
		this.mainPanel = mainPanel;

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]
		{ ObjectTypeEnum.String }, de, 0, mainPanel, 0,
				LangSupportEditor.shownText(), panelOwner));
		add(ValueInputFieldVariableName.create(de, 1,
				2, mainPanel, 0,
				LangSupportEditor.resultVariableName(), panelOwner));

		add(buttonsPanel = new TransparentPanel(LangSupportEditor.variableNames()));
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
		// The argument is ignored by this panel's rebuild; the call fills the list from the
		// element's current data.
		rebuildCollectionPanel(-1);
	}

	private void createVariableNamePanel(final int fieldNo)
	{
		JPanel row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		buttonsPanel.add(row);

		// collection 1 holds the button texts, collection 0 the values
		row.add(new JLabel(LangSupportEditor.buttonText() + ":"));
		// Both fields of a row use the same fieldNo, so a row always shows a matching text and
		// value pair.
		ValueInputFieldByCollectionFieldID vif = ValueInputFieldByCollectionFieldID.create(
				new ObjectTypeEnum[] { ObjectTypeEnum.String }, de, fieldNo, 1,
				mainPanel, 1, false, this, panelOwner);
		row.add(vif);

		row.add(new JLabel(LangSupportEditor.value()+":"));
		vif = ValueInputFieldByCollectionFieldID.create(new ObjectTypeEnum[] { ObjectTypeEnum.String }, de, fieldNo,
				0, mainPanel, 1, false, this, panelOwner);
		row.add(vif);

		buttonsPanel.add(row);
		repaint();
	}

	@Override
	public void produceButton(ValueInputFieldByCollectionFieldID valueInputField, Container container,
			final int collectionID, final int fieldNo)
	{
		valueInputField.addButton(container, LangSupportEditor.remove(), new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				// The list holds one row per entry plus the add-button panel, so a count of 2 or
				// less means only one row is left and that row is kept. With 2 entries the count
				// is 3 and removal goes ahead, leaving 1 entry and a count of 2; the next click
				// returns here.
				if (buttonsPanel.getComponentCount() <= 2) return;

				// Both collections lose the entry at the same index, so the texts and values stay
				// paired.
				de.removeCollectionValue(0, fieldNo);
				de.removeCollectionValue(1, fieldNo);

				// The whole list is rebuilt because later entries move down one index and each row
				// field is bound to a fixed index.
				rebuildCollectionPanel(-1);
				validate();
				repaint();
			}
		});
	}

	@Override
	public void rebuildCollectionPanel(int collectionID)
	{
		buttonsPanel.removeAll();

		// The row count comes from collection 1; the handlers here keep collection 0 at the same
		// length.
		for (int i = 0; i < de.getCollectionSize(1); ++i)
			createVariableNamePanel(i);

		// A new button is made on every rebuild and stored, so actionPerformed compares the event
		// source with the current one.
		addVariableButton = new JButton(LangSupportEditor.addVariable());
		JPanel p = new JPanel();
		p.add(addVariableButton);
		buttonsPanel.add(p);
		addVariableButton.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == addVariableButton)
		{
			// The index equal to the current size is one past the last entry, so both collections
			// get a default at the new position.
			de.setValue(1, de.getCollectionSize(1),
					de.getCollectionDefinition(1).getDefaultValue());
			de.setValue(0, de.getCollectionSize(0),
					de.getCollectionDefinition(0).getDefaultValue());
			
			rebuildCollectionPanel(-1);
			validate();
			repaint();
		}else
		{
			// Any other source means this listener was attached to something unexpected, and the
			// event fails with that source's text.
			throw new RuntimeException(e.getSource().toString());
		}
	}
}
