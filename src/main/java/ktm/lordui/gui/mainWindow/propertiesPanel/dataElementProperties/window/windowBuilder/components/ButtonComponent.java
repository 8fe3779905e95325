/*
 * Button node of the window builder. It holds four property editors (text, procedure name,
 * procedure arguments and player name), each created with a default value. Its preview is a plain
 * JButton that shows the text. The serialized form is BUTTON, then TEXT and its value, then ACTION
 * followed by the three action values, then whatever the base class appends. parse walks the same
 * keyed layout and also accepts COMPONENT_VARIABLE pairs. Releasing the left button on the preview
 * selects this component and fills the builder's property column, and every property change stores
 * the whole layout back.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.WindowBuilderPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.fieldProperty.ComponentPropertyField;

public class ButtonComponent extends EditorComponent implements MouseListener {
	private static final long serialVersionUID = 1L;
	public static final String PROPERTY_KEY_TEXT = "TEXT";
	public static final String PROPERTY_ACTION_TEXT = "ACTION";
	/**
	 * Field initializers run after super(owner) returns, so getWindowBuilderPanel must already
	 * resolve through the owner passed to the base constructor.
	 */
	private ComponentPropertyField textProperty = new ComponentPropertyField("Text:", this, PROPERTY_KEY_TEXT, new AtomValue("Button text", ObjectType.String), getWindowBuilderPanel().getMainPanel());
	/**
	 * Editor keys are ACTION1, ACTION2 and ACTION3; these differ from the single ACTION key used
	 * in the serialized tree.
	 */
	private ComponentPropertyField procedureProperty = new ComponentPropertyField("Procedure:", this, PROPERTY_ACTION_TEXT+1, new AtomValue("ProcedureName", ObjectType.String), getWindowBuilderPanel().getMainPanel());
	private ComponentPropertyField procArgumentsProperty = new ComponentPropertyField("Procedure arguments:", this, PROPERTY_ACTION_TEXT+2, new AtomValue(new ArrayList<AbstractTreeElement>(), ObjectType.Array), getWindowBuilderPanel().getMainPanel());
	private ComponentPropertyField playerProperty = new ComponentPropertyField("Player name:", this, PROPERTY_ACTION_TEXT+3, new AtomValue("Player", ObjectType.String), getWindowBuilderPanel().getMainPanel());
	private JButton button;

	public ButtonComponent(ComponentOwner owner) {
		super(owner);
	}

	@Override
	public void createGUIForPreview() {
		removeAll();
		setLayout(new BorderLayout());
		
		// The preview button shows the text property's current value at the moment the preview is
		// rebuilt.
		button = new JButton(textProperty.stringValue());
		add(button);
		
		button.addMouseListener(this);
		// Listening on both the inner button and the component itself lets releases on the button
		// select it here, while other releases fall through to the base class.
		this.addMouseListener(this);
	}

	@Override
	protected void storeComponentProperties(ArrayList<AbstractTreeElement> list) {
		list.add(new AtomValue("BUTTON", ObjectType.String));

		list.add(new AtomValue(PROPERTY_KEY_TEXT, ObjectType.String));
		list.add(textProperty.getTree());

		// One ACTION key is followed by three positional values, and parse reads them back in
		// exactly this order: procedure, arguments, player.
		list.add(new AtomValue(PROPERTY_ACTION_TEXT, ObjectType.String));
		list.add(procedureProperty.getTree());
		list.add(procArgumentsProperty.getTree());
		list.add(playerProperty.getTree());
		
		super.storeComponentProperties(list);
	}

	public static EditorComponent parse(List<AbstractTreeElement> elementList, ComponentOwner owner) {
		ButtonComponent button = new ButtonComponent(owner);

		int x=1;
		// Each key consumes a fixed number of entries. For example, [BUTTON, TEXT, t, ACTION, p,
		// a, pl] reads TEXT at 1 and moves x to 3, then reads ACTION at 3 with values 4 to 6 and
		// ends at 7. A truncated list throws from get.
		while(x<elementList.size()){
			String key = ((AtomValue)elementList.get(x)).getStringValue();
			if(key.equals("COMPONENT_VARIABLE")){
				AtomValue varTree = (AtomValue)elementList.get(x+1);
				button.setVariableNamePair(varTree);
				x+=2;
			} else if(key.equals(PROPERTY_KEY_TEXT)){
				button.textProperty.setValue(elementList.get(x+1));
				x+=2;
			} else if(key.equals(PROPERTY_ACTION_TEXT)){
				button.procedureProperty.setValue(elementList.get(x+1));
				button.procArgumentsProperty.setValue(elementList.get(x+2));
				button.playerProperty.setValue(elementList.get(x+3));
				x+=4;
			} else {
				// Any key outside the three handled ones aborts the parse.
				throw new RuntimeException("Unknown key: " + key);
			}
		}
		
		return button;
	}

	@Override
	public void setPreviewPropertyOnChange(String key, String newValue, AbstractTreeElement newTree) {
		if(key.equals(PROPERTY_KEY_TEXT)){
			// Only the text property changes the preview, and the null check covers edits made
			// before createGUIForPreview has built the button.
			if(button != null) {
				button.setText(newValue);
			}
		} else if(key.equals(PROPERTY_ACTION_TEXT+1) || key.equals(PROPERTY_ACTION_TEXT+2) || key.equals(PROPERTY_ACTION_TEXT+3) || key.equals(PROPERTY_ACTION_TEXT+3) || key.equals("COMPONENT_VARIABLE")){
			//do nothing
		} else {
			// Keys other than TEXT, the three action keys and COMPONENT_VARIABLE throw before
			// anything is stored.
			throw new RuntimeException("Unknown property: " + key);
		}
		
		// The layout is stored after every accepted property change, so field 0 follows each edit.
		WindowBuilderPanel windowBuilderPanel = getWindowBuilderPanel();
		windowBuilderPanel.storeLayoutInDataElement();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Only a left-button release on the inner button selects this component; everything else,
		// including right-clicks, is handled by the base class.
		if(e.getSource() == button && e.getButton() == MouseEvent.BUTTON1){
			WindowBuilderPanel windowBuilderPanel = getWindowBuilderPanel();
			windowBuilderPanel.setSelectedComponent(this);
			windowBuilderPanel.addPropertiesPanel(textProperty);
			windowBuilderPanel.addPropertiesPanel(procedureProperty);
			windowBuilderPanel.addPropertiesPanel(procArgumentsProperty);
			windowBuilderPanel.addPropertiesPanel(playerProperty);
			// A trailing empty panel is added after the four editors and, like every other panel,
			// is preceded by glue.
			windowBuilderPanel.addPropertiesPanel(new JPanel(new BorderLayout()));
			
			// Validation is needed because the property column's children were replaced.
			windowBuilderPanel.validate();
			windowBuilderPanel.repaint();
		} else {
			super.mouseReleased(e);
		}
	}
}
