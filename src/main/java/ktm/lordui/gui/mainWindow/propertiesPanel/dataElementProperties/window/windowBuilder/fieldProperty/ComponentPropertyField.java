/*
 * Labelled text field whose text is parsed into an expression tree on every edit and pushed to the
 * editor component as a preview under one key. Text that fails to parse turns the field red and
 * keeps the last good tree. Parsed text turns it white and replaces the tree. A pen button opens a
 * value chooser and splices the chosen value in at the caret.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.fieldProperty;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.ValuesHelpPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.EditorComponent;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;

/**
 * One of the lineEdits in the editor right hand window
 * 
 */
public class ComponentPropertyField extends AbstractPropertyField implements DocumentListener, ActionListener {

	private static final long serialVersionUID = 1L;
	
	private JTextField textField;
	private EditorComponent component;
	private String key;
	private MainPanel mainPanel; 
	private AbstractTreeElement tree;
	
	public ComponentPropertyField(String labelText, EditorComponent component, String key, AbstractTreeElement tree, MainPanel mainPanel) {
		this.component = component;
		this.key=key;
		this.mainPanel = mainPanel;
		
		//TODO add flow to add right to left if user has right to left culture
		this.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		JLabel label = new JLabel(labelText);
		this.add(label);
		// The listener is attached after the initial text is set, so building the field sends no
		// preview.
		this.add(textField = new JTextField(tree.createString(), 15));
		textField.getDocument().addDocumentListener(this);
		
		this.tree = tree;
		
		JButton help = new JButton(StyleManagerLordUIGreen.getPen().getIcon());
		help.addActionListener(this);
		this.add(help);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ValuesHelpPanel vhp = new ValuesHelpPanel(mainPanel, mainPanel.getFrame(), false);
		
		String val = vhp.showToChoose();
		if(val!=null) {
			String txt = textField.getText();
			int pos = textField.getCaretPosition();
			
			String prefix = pos>0? txt.substring(0, pos): "";
			
			// A dot is added before a value that is not a static function, unless the text before
			// the caret already ends in one. For example, with text "obj", caret 3 and chosen
			// "name": prefix "obj" becomes "obj.", the suffix is empty, and the result is
			// "obj.name".
			if(!vhp.choosenValue().isStaticFunction() && !prefix.endsWith(".")) {
				prefix+=".";
			}
			// setText fires document events, so the spliced text is parsed and previewed like
			// typed input.
			textField.setText(prefix + val + ((pos<=txt.length()-1)?txt.substring(pos):""));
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
		if(newTree==null)
			textField.setBackground(Color.red);
		else {
			textField.setBackground(Color.white);
			tree = newTree;
			component.setPreviewPropertyOnChange(key, text, tree);
		}
	}

	public String stringValue() {
		return textField.getText();
	}

	public AbstractTreeElement getTree() {
		return tree;
	}

	/**
	 * Setting the text fires the document listener, which reparses it, replaces tree with the
	 * parsed result and sends a preview.
	 */
	public void setValue(AbstractTreeElement abstractTreeElement) {
		tree = abstractTreeElement;
		textField.setText(tree.createString());
	}
}
