/*
 * Edits one entry of a collection inside a DataElementGeneric, addressed by a collection ID and
 * the entry's position. Reads go through getCollectionValue and writes go through setValue with
 * both indices. An optional remove button deletes the entry and asks the owning
 * CollectionOwnerPanel to rebuild that collection's panel, and the owner may add its own buttons
 * for the entry. Instances come only from create, which calls init after the constructor has
 * stored the fields.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.component;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

public class ValueInputFieldByCollectionFieldID extends ValueInputFieldGeneric implements ActionListener {
	private static final long serialVersionUID = 1L;
	private int fieldNo;
	private int collectionID;
	
	private JButton removeButton;
	
	private CollectionOwnerPanel dataElementPanel;
	
	private boolean addRemoveButton;
	

	
	private ValueInputFieldByCollectionFieldID(ObjectType[] objectType, DataElementGeneric dataElement, MainPanel mainPanel, int flags, int fieldID, int collectionID, boolean addRemoveButton, CollectionOwnerPanel dataElementPanel, JPanel dePanelOwner) {
		// Adds bit value 2 to whatever flags the caller passed, then hands them to the base class.
		super(objectType, dataElement, mainPanel, flags | 2, null, dePanelOwner);
		fieldNo = fieldID;
		this.addRemoveButton = addRemoveButton;
		this.dataElementPanel = dataElementPanel;
		this.collectionID = collectionID;
	}
	
	
	
	@Override
	public String getValue() {
		return getDataElement().getCollectionValue(collectionID, fieldNo).toString();
	}

	
	
	@Override
	public void valueChanged(String newFieldValue) {
		// Stores the text field's current text rather than the argument.
		getDataElement().setValue(collectionID, fieldNo, getTextFieldText());
	}

	

	@Override
	public void actionPerformed(ActionEvent e) {
		// removeButton stays null when no remove button was requested, hence the null check.
		// Events from any other source go to the base class.
		if (removeButton != null && e.getSource() == removeButton) {
			getDataElement().removeCollectionValue(collectionID, fieldNo);
			dataElementPanel.rebuildCollectionPanel(collectionID);
		}
		else
			super.actionPerformed(e);
	}
	
	
	
	@Override
	public void createButtons(ValueInputFieldGeneric valueInputField, Container container) {
		// The owner's produceButton runs for every entry, after the optional remove button.
		if (addRemoveButton)
			removeButton = addButton(container, LangSupportEditor.remove(), this);
		dataElementPanel.produceButton(this, container, collectionID, fieldNo);
	}
	
	
	
	public static ValueInputFieldByCollectionFieldID create(ObjectTypeEnum[] objectEnumType, DataElementGeneric dataElement, int fieldNo, int collectionID, MainPanel mainPanel, int flags, boolean addRemoveButton, CollectionOwnerPanel dataElementPanel, JPanel dePanelOwner) {
		ObjectType[] objectType = new ObjectType[objectEnumType.length];
		for (int i=0; i<objectType.length; i++)
			objectType[i] = objectEnumType[i].getType();
		ValueInputFieldByCollectionFieldID field = new ValueInputFieldByCollectionFieldID(objectType, dataElement, mainPanel, flags, fieldNo, collectionID, addRemoveButton, dataElementPanel, dePanelOwner);
		field.init();
		return field;
	}
	
	
	
	
	/**
	 * Implemented by the panel that lays out a collection. It rebuilds the whole collection panel
	 * after a removal and may add buttons for each entry.
	 */
	public interface CollectionOwnerPanel {
		public void rebuildCollectionPanel(int collectionID);
		public void produceButton(ValueInputFieldByCollectionFieldID valueInputFieldByCollectionFieldID, Container container, int collectionID, int fieldNo);
	}
	
	
	
}
