/*
 * Builds the editor for a MouseActionElement. It offers a Point input for the cursor position in
 * field 2, choices for the mouse button and the action, and a move-type combo whose index is
 * stored in field 3. Choosing the move action disables the button choice. A velocity input bound
 * to collection 0, index 0, is shown only while move type 1 is selected. The panel acts as
 * CollectionOwnerPanel for that input: it puts a velocity label in front of it instead of a
 * button, and redraws the move section on rebuild.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputAlternative;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByCollectionFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

/**
 * Wyglad okienka wlasnosci MouseActionElement
 */
public class EditMousePressPanel extends TransparentPanel implements ItemListener,
		ValueInputFieldByCollectionFieldID.CollectionOwnerPanel
{
	private static final long				serialVersionUID	= 1L;
	private MouseActionElement				clickElement;
	/**
	 * Kept in a field so the action choice's handler can enable or disable it.
	 */
	private ValueInputAlternative			button;
	private JComboBox<String>				moveTypeCombo;
	/**
	 * Holds the settings for the selected move type; it is emptied and filled again whenever that
	 * type changes.
	 */
	private JPanel							movePropertiesPanel;
	private JPanel							subPanel;
	private JPanel							ownerPanel;
	/**
	 * The move type last written to field 3. JComboBox fires a DESELECTED and a SELECTED event for
	 * one change, and both see the new index. When the type goes from 0 to 2, the first event
	 * writes 2 and sets this to 2, and the second event then matches it and is ignored.
	 */
	private int								prevComboVal;
	private MainPanel mainPanel;
	private JPanel dePanelOwner;

	public EditMousePressPanel(MouseActionElement ce, MainPanel mainPanel, JPanel dePanelOwner)
	{
		clickElement = ce;

		this.mainPanel = mainPanel;
		this.dePanelOwner = dePanelOwner;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]
		{ ObjectTypeEnum.Point }, ce, 2, mainPanel,
				0, LangSupportEditor.cursorPosition(), dePanelOwner));
		// mouse button codes: left, middle, right
		button = new ValueInputAlternative(1, new UIDefinitionAlternative(
				LangSupportEditor.mouseButton(), new Object[]
				{ 3001, 3002, 3003 },
				new String[]{LangSupportEditor.leftMouseButton(), 
						LangSupportEditor.middleMouseButton(),
						LangSupportEditor.rightMouseButton()
		}), Integer.valueOf(clickElement.getButton()), ce);
			
		add(button);
			// action codes: press, click, release, move, drag
			add(new ValueInputAlternative(0, new UIDefinitionAlternative(LangSupportEditor.buttonAction(), new Object[]
			{ 100, 103, 101, 102, 104 }, new String[]
			{ LangSupportEditor.Press(), LangSupportEditor.click(), LangSupportEditor.release(), LangSupportEditor.move(),LangSupportEditor.drag()}), Integer.valueOf(clickElement.getAction()), ce)
			{
				private static final long	serialVersionUID	= 1L;
				
				@Override
				public void actionPerformed(ActionEvent e)
				{
					super.actionPerformed(e);
					
					// The value bound to the clicked radio button is one of the Integer codes
					// listed above.
					Integer val = (Integer) getValue((JRadioButton)e.getSource());
					// a plain move uses no mouse button
					button.enable(val.intValue() != 102);
				}
			});
	
		ownerPanel = new JPanel(new BorderLayout());
		ownerPanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.mouseMoveAlgorithm()));
		add(ownerPanel);

		ownerPanel.add(subPanel = new JPanel());
		subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
		moveTypeCombo = new JComboBox<>(new String[]
		{ LangSupportEditor.JUMP_TO_POSITION(), LangSupportEditor.constantVelMove(), LangSupportEditor.SMOOTH() });
		// Caps the height at the preferred height so the vertical BoxLayout widens the combo
		// without making it taller.
		moveTypeCombo.setMaximumSize(new Dimension(Integer.MAX_VALUE, moveTypeCombo.getPreferredSize().height));

		subPanel.add(moveTypeCombo);

		// Field 3 stores the combo index directly. It is set before the listener is added, so this
		// first selection triggers no handling.
		moveTypeCombo.setSelectedIndex(prevComboVal =  (Integer) ce.getValue(3));
		moveTypeCombo.addItemListener(this);

		subPanel.add(movePropertiesPanel = new JPanel());
		movePropertiesPanel.setLayout(new BoxLayout(movePropertiesPanel, BoxLayout.Y_AXIS));
		// False keeps the stored velocity when the panel opens.
		initMovePropertisPanel(false);
	}

	@Override
	public void produceButton(ValueInputFieldByCollectionFieldID valueInputField, Container container,
			final int collectionID, final int fieldNo)
	{
		// Rather than adding a button, puts the velocity label at position 0 so it appears before
		// the input.
		container.add(new JLabel(LangSupportEditor.VELOCITY()+":"), 0);
	}

	@Override
	public void rebuildCollectionPanel(int collectionID)
	{
		// The collection id is ignored; the move section is redrawn with no defaults applied.
		initMovePropertisPanel(false);
	}

	private void initMovePropertisPanel(boolean setDefaultValue)
	{
		movePropertiesPanel.removeAll();
		// move type 1 is the constant velocity move, which needs a velocity value
		if (((Integer) clickElement.getValue(3)).intValue() == 1)
		{
			// Only a real change of move type resets the velocity entry, to "10".
			if (setDefaultValue)
				clickElement.setValue(0, 0, "10");

			movePropertiesPanel.add(ValueInputFieldByCollectionFieldID.create(new ObjectTypeEnum[]
			{ ObjectTypeEnum.Integer }, clickElement, 0, 0, mainPanel,
					0, false, this, dePanelOwner));
		}

		// After the contents change, each nested panel's height is capped at its new preferred
		// height, innermost first, so the outer vertical layout does not stretch them.
		movePropertiesPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				movePropertiesPanel.getPreferredSize().height));

		subPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, subPanel.getPreferredSize().height));
		ownerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, ownerPanel.getPreferredSize().height));
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource() == moveTypeCombo && moveTypeCombo.getSelectedIndex() != prevComboVal)
		{
			// The new index is stored before the rebuild because initMovePropertisPanel decides
			// what to show from field 3.
			clickElement.setValue(3, moveTypeCombo.getSelectedIndex());
			initMovePropertisPanel(true);
			prevComboVal = moveTypeCombo.getSelectedIndex();
			// Revalidate is needed because components were removed from and added to
			// movePropertiesPanel.
			revalidate();
			repaint();
		}
	}
}
