/*
 * Edits a variable reference stored as a two-element array atom. Element 0 is the variable name
 * tree and element 1 is a boolean atom marking it global. The text field writes element 0 and the
 * toggle button flips element 1. Each text edit sends the whole pair atom to the editor component
 * under the property key. propagateVariablePair must run whenever the pair atom is replaced: it
 * rereads the list, refills it with defaults when short, and syncs the button and the text.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.fieldProperty;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.ValuesHelpPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.EditorComponent;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;

public class VariableNamePropertyField extends AbstractPropertyField implements DocumentListener, ActionListener {

	private static final long serialVersionUID = 1L;
	
	private JTextField textField;
	private JButton globalVariable;
	private JButton help;
	private EditorComponent component;
	private String propertyKey;
	private MainPanel mainPanel; 
	private AtomValue variablePairArray;
	/**
	 * The list taken from variablePairArray through getArrayValue. Every element write in this
	 * class goes to this list.
	 */
	private List<AbstractTreeElement> variablePair;
	
	public VariableNamePropertyField(String labelText, EditorComponent component, String propertyKey, AtomValue variablePair, MainPanel mainPanel) {
		this.component = component;
		this.propertyKey=propertyKey;
		this.mainPanel = mainPanel;
		
		this.variablePairArray = variablePair;
		
		//TODO add flow to add right to left if user has right to left culture
		this.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		JLabel label = new JLabel(labelText);
		
		this.add(label);
		this.add(globalVariable = new JButton(StyleManagerLordUIGreen.getLocalImage().getIcon()));
		// Runs before variablePair is set, so only the icon and tooltip change here.
		setGlobalButton(globalVariable, false);
		this.add(textField = new JTextField("", 15));
		// Runs before the document listener is attached, so filling in the stored name sends no
		// preview.
		propagateVariablePair();
		
		globalVariable.addActionListener(this);
		textField.getDocument().addDocumentListener(this);
		help = new JButton(StyleManagerLordUIGreen.getPen().getIcon());
		help.addActionListener(this);
		this.add(help);
	}

	private void propagateVariablePair() {
		variablePair = variablePairArray.getArrayValue();
		
		// A one-element list is cleared as well, so its single element is replaced by the
		// defaults.
		if(variablePair.size()<2) { //if array has fewer than two elements, fill it with default values to proceed
			variablePair.clear();
			variablePair.add(new AtomValue("VariableName", ObjectType.String));
			variablePair.add(new AtomValue(false, ObjectType.Boolean));
		}
		
		globalVariable.setSelected(isGlobal());
		setGlobalButton(globalVariable, isGlobal());
		AbstractTreeElement varName = getVariableName();
		textField.setText(varName==null?"":varName.createString());
	}
	
	private void setGlobalButton(JButton button, boolean isGlobal) {
		ImageIcon icon;
		
		if(isGlobal) {
			icon = StyleManagerLordUIGreen.getGlobalImage().getIcon();
			button.setToolTipText(LangSupportEditor.setAsGlobalVariableCaption());
		} else {
			icon = StyleManagerLordUIGreen.getLocalImage().getIcon();
			button.setToolTipText(LangSupportEditor.setAsLocalVarCaption());
		}
		// Element 1 is overwritten with the new flag whenever the icon changes. The null checks
		// let this run during construction.
		if(variablePair!=null)
			variablePair.set(1, new AtomValue(isGlobal, ObjectType.Boolean));
		if(button!=null)
			button.setIcon(icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==globalVariable) {
			// Toggling rewrites only element 1 and the icon. No preview is sent until the text
			// changes.
			setGlobalButton(globalVariable, !((AtomValue)variablePair.get(1)).getBooleanValue());
		} else if(e.getSource()==help) {
			ValuesHelpPanel vhp = new ValuesHelpPanel(mainPanel, mainPanel.getFrame(), false);
			
			String val = vhp.showToChoose();
			if(val!=null) {
				String txt = textField.getText();
				int pos = textField.getCaretPosition();
				
				String prefix = pos>0? txt.substring(0, pos): "";
				
				// Same splice as the other help buttons: a dot goes before a non-static value
				// unless the text before the caret already ends with one.
				if(!vhp.choosenValue().isStaticFunction() && !prefix.endsWith(".")) {
					prefix+=".";
				}
				textField.setText(prefix + val + ((pos<=txt.length()-1)?txt.substring(pos):""));
			}
			
		} else {
			throw new RuntimeException("unknown button has been clicked");
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		fieldChanged();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		fieldChanged();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		fieldChanged();
	}
	
	private void fieldChanged() {
		String text = textField.getText();
		AbstractTreeElement newTree = Parsing.getInstance().createTree(text, true);
		// Blank text is accepted and stored as an empty string atom. Other text that fails to
		// parse turns red and keeps the old element 0. The pair is previewed in both cases.
		if(newTree==null && !text.trim().equals(""))
			textField.setBackground(Color.red);
		else {
			if(text.trim().equals("")) newTree=new AtomValue("", ObjectType.String);
			textField.setBackground(Color.white);
			variablePair.set(0, newTree);
		}
		component.setPreviewPropertyOnChange(propertyKey, text, variablePairArray);
	}

	public String stringValue() {
		return textField.getText();
	}
	
	public AtomValue getVariableNamePair() {
		return variablePairArray;
	}
	
	/**
	 * Setting the text in propagateVariablePair fires the document listener, so replacing the pair
	 * also sends a preview.
	 */
	public void setVariableNamePair(AtomValue pair) {
		variablePairArray = pair;
		propagateVariablePair();
	}
	
	public AbstractTreeElement getVariableName() {
		return variablePair.get(0);
	}
	
	private boolean isGlobal() {
		AtomValue global = isVariableGlobal();
		if(global==null) return false;
		return global.getBooleanValue();
	}
	
	/**
	 * Returns element 1 cast to AtomValue, or null when the list is not loaded or has fewer than
	 * two elements. isGlobal maps that null to false.
	 */
	public AtomValue isVariableGlobal() {
		if(variablePair==null) return null;
		if(variablePair.size()<2) return null;
		return (AtomValue)variablePair.get(1);
	}
}
