/*
 * Lays out the editor for an add-to-array element: a target variable name (field 0), an
 * insertion-mode choice, an index (field 2) and the value to insert (field 3). The mode radio
 * group maps set, push and append to 0, 1 and 2. The index input is disabled while append (2) is
 * chosen. Its enablement is first read from the element's field 1, then updated from the radio
 * listener.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.standardSyntax;

import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import ktm.lordui.data.dataElement.standardSyntax.AddToArrayElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputAlternative;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.lang.LangSupportEditor;

public class AddToArrayElementPanel extends JPanel{

	private static final long serialVersionUID = 1L;
	
	/**
	 * A field rather than a local so the overridden radio handler, which is created before this is
	 * assigned, can reach it when a click arrives later.
	 */
	private ValueInputFieldByFieldID index;
	
	
	public AddToArrayElementPanel(AddToArrayElement addToArrayElement, MainPanel mainPanel, JPanel dePanelOwner) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		
		add( ValueInputFieldByFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.String}, addToArrayElement, 0, mainPanel, 0, LangSupportEditor.variableName(), dePanelOwner) );
		
		
		add( new ValueInputAlternative(JRadioButton.VERTICAL, new UIDefinitionAlternative(LangSupportEditor.InsertionType(), new Integer[] { 0, 1, 2 }, new String[]{LangSupportEditor.SET(), LangSupportEditor.PUSH(), LangSupportEditor.APPEND()}),  addToArrayElement){
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// The base handler runs first, then the index input is adjusted from the value
				// bound to the clicked button; for example, a click on APPEND yields 2 and
				// disables it.
				super.actionPerformed(e);
				
				Integer val = (Integer) getValue( (JRadioButton)e.getSource() );
				index.enable( val != 2 );
			}
			 
		 } );
		
		add( index = ValueInputFieldByFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.Integer}, addToArrayElement, 2, mainPanel, 0, LangSupportEditor.INDEX(), dePanelOwner ) );
		// Reads the stored mode in field 1: 2 starts the index disabled, while 0 or 1 leaves it
		// enabled.
		index.setEnabled( addToArrayElement.getValue(1).equals(2) == false  );
		
		
		add( ValueInputFieldByFieldID.create( new ObjectTypeEnum[]{ObjectTypeEnum.Other}, addToArrayElement, 3, mainPanel, 0, LangSupportEditor.INSERTED_VALUE(), dePanelOwner) );

	}

}
