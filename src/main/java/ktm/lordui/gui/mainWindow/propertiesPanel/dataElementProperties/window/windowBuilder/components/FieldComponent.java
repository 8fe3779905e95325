/*
 * Window builder element for a single-line text field. The constructor creates four property
 * fields (initial value, editable flag, change procedure, change player). storeComponentProperties
 * writes them as a FIELD tag plus key/value pairs, and parse reads that same layout back into a
 * new instance. createGUIForPreview builds a JTextField from the initial value, and
 * setPreviewPropertyOnChange pushes edited values into it and stores the layout. A left-button
 * release on the field selects this element and shows its property fields.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;

import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.WindowBuilderPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.fieldProperty.ComboboxPropertyField;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.fieldProperty.ComponentPropertyField;
import ktm.lordui.lang.LangSupportEditor;

public class FieldComponent extends EditorComponent implements MouseListener {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Property editors for this element, each registered under the key it is stored with:
     * EDITABLE, INIT_VALUE, CALL_ON_CHANGE and ON_CHANGE_PLAYER.
     */
    private ComboboxPropertyField editable;
    private ComponentPropertyField initialValue;
    private ComponentPropertyField onChangeListenerProcedure;
    private ComponentPropertyField onChangeListenerPlayer;
    
    /**
     * Application component
     */
    private JTextField textField;
    
    public FieldComponent(ComponentOwner parent) {
        super(parent);
        
        // getWindowBuilderPanel() must be non-null here, so the owner chain has to reach a
        // RootComponent holding a panel. The defaults are initial text "Value", editable true, an
        // empty procedure and player "Player".
        this.initialValue = new ComponentPropertyField(LangSupportEditor.INITIAL_VALUE(), this, "INIT_VALUE",
                new AtomValue("Value", ObjectType.String),
                this.getWindowBuilderPanel().getMainPanel());
        this.editable = new ComboboxPropertyField(LangSupportEditor.EDITABLE(),
                new AtomValue[] { new AtomValue(true, ObjectType.Boolean), new AtomValue(false, ObjectType.Boolean) },
                new AtomValue(true, ObjectType.Boolean), this, "EDITABLE",
                this.getWindowBuilderPanel().getMainPanel());
        this.onChangeListenerProcedure = new ComponentPropertyField(LangSupportEditor.CHANGE_LISTENER_PROCEDURE(),
                this, "CALL_ON_CHANGE", new AtomValue("", ObjectType.String),
                this.getWindowBuilderPanel().getMainPanel());
        this.onChangeListenerPlayer = new ComponentPropertyField(LangSupportEditor.CHANGE_LISTENER_PLAYER(), this,
                "ON_CHANGE_PLAYER", new AtomValue("Player", ObjectType.String),
                this.getWindowBuilderPanel().getMainPanel());
    }
    
    @Override
    public void createGUIForPreview() {
        this.removeAll();
        this.setLayout(new BorderLayout());
        // The preview text starts from the current initial value string, with a width of 20
        // columns; each rebuild replaces the previous text field.
        this.textField = new JTextField(this.initialValue.stringValue(), 20);
        this.add(this.textField);
        // Listening on the text field lets clicks on the preview reach mouseReleased with the text
        // field as source.
        this.textField.addMouseListener(this);
        
        this.addMouseListener(this);
    }
    
    @Override
    protected void storeComponentProperties(ArrayList<AbstractTreeElement> elements) {
        // The FIELD tag must come first, because parse starts reading keys at index 1 and skips
        // it.
        elements.add(new AtomValue("FIELD", ObjectType.String));
        elements.add(new AtomValue("EDITABLE", ObjectType.String));
        elements.add(this.editable.getTree());
        elements.add(new AtomValue("INIT_VALUE", ObjectType.String));
        elements.add(this.initialValue.getTree());
        elements.add(new AtomValue("CALL_ON_CHANGE", ObjectType.String));
        elements.add(this.onChangeListenerProcedure.getTree());
        elements.add(new AtomValue("ON_CHANGE_PLAYER", ObjectType.String));
        elements.add(this.onChangeListenerPlayer.getTree());
        
        // The COMPONENT_VARIABLE pair is appended after this class's four pairs.
        super.storeComponentProperties(elements);
    }
    
    public static EditorComponent parse(List<AbstractTreeElement> elements, ComponentOwner parent) {
        FieldComponent component = new FieldComponent(parent);
        
        // Index 0 holds the type tag, so keys start at 1 and each recognised key consumes itself
        // and the element after it. Example: [FIELD, EDITABLE, false, INIT_VALUE, "abc"] reads
        // EDITABLE at 1 and INIT_VALUE at 3, then stops at 5. Keys may come in any order, an
        // unknown key throws, and a key with no following value makes get(i + 1) throw.
        for (int i = 1; i < elements.size();) {
            String key = ((AtomValue) elements.get(i)).getStringValue();
            
            if (key.equals("COMPONENT_VARIABLE")) {
                component.setVariableNamePair((AtomValue) elements.get(i + 1));
                i += 2;
            } else if (key.equals("EDITABLE")) {
                component.editable.setValue(elements.get(i + 1));
                i += 2;
            } else if (key.equals("CALL_ON_CHANGE")) {
                component.onChangeListenerProcedure.setValue(elements.get(i + 1));
                i += 2;
            } else if (key.equals("ON_CHANGE_PLAYER")) {
                component.onChangeListenerPlayer.setValue(elements.get(i + 1));
                i += 2;
            } else if (key.equals("INIT_VALUE")) {
                component.initialValue.setValue(elements.get(i + 1));
                i += 2;
            } else
                throw new RuntimeException("Unknown key: " + key);
            
        }
        
        return component;
    }
    
    @Override
    public void setPreviewPropertyOnChange(String key, String value, AbstractTreeElement tree) {
        if (key.equals("EDITABLE")) {
            // textField is null until createGUIForPreview has run; before that, only the layout is
            // stored.
            if (this.textField != null && tree != null) {
                // The property tree is evaluated with null arguments, and a null result counts as
                // not editable.
                AtomValue atomTreeValue = tree.calculate(null, null);
                boolean bool = atomTreeValue == null ? false : atomTreeValue.getBooleanValue();
                this.textField.setEditable(bool);
            }
        } else if (key.equals("INIT_VALUE")) {
            if (this.textField != null && tree != null) {
                // The initial value uses the given text rather than evaluating the tree.
                this.textField.setText(value);
            }
        } else if (key.equals("CALL_ON_CHANGE") || key.equals("ON_CHANGE_PLAYER")
                || key.equals("COMPONENT_VARIABLE")) {
            // nothing to do
        } else
            throw new RuntimeException("Unknown property: " + key);
        
        // Every accepted key, including those with no preview effect, writes the whole layout back
        // to the data element; an unknown key throws before reaching this.
        WindowBuilderPanel windowBuilderPanel = this.getWindowBuilderPanel();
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
        // A left release on the text field selects this element and fills the properties panel
        // with its four fields in order, followed by an empty BorderLayout panel. Any other
        // release, such as a right click or one on the outer component, goes to the base handler,
        // which only reacts to the right button.
        if (e.getSource() == this.textField && e.getButton() == MouseEvent.BUTTON1) {
            WindowBuilderPanel windowBuilderPanel = this.getWindowBuilderPanel();
            windowBuilderPanel.setSelectedComponent(this);
            windowBuilderPanel.addPropertiesPanel(this.initialValue);
            windowBuilderPanel.addPropertiesPanel(this.editable);
            windowBuilderPanel.addPropertiesPanel(this.onChangeListenerProcedure);
            windowBuilderPanel.addPropertiesPanel(this.onChangeListenerPlayer);
            windowBuilderPanel.addPropertiesPanel(new JPanel(new BorderLayout()));
            
            // validate and repaint make the newly added property panels appear.
            windowBuilderPanel.validate();
            windowBuilderPanel.repaint();
        } else {
            super.mouseReleased(e);
        }
    }
}
