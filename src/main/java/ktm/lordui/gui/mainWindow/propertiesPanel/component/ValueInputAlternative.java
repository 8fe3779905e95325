/*
 * Shows a titled radio-button group for one field of a DataElementGeneric, taking its captions and
 * values as parallel arrays from a UIDefinitionAlternative. The radio whose value equals the
 * field's current value starts selected, and each click writes the chosen value back through
 * setValue. An optional comment line appears under the buttons.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.component;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;

public class ValueInputAlternative extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	public static final int FLAG_NONE = 0;
	public static final int FLAG_VERTICAL_LAYOUT = 1;
	
	private int fieldID;
	private UIDefinitionAlternative alternatives;
	/**
	 * The value used to preselect a radio. If it is null, no radio starts selected.
	 */
	private Object selected;
	
	private JRadioButton[] radios;

	private DataElementGeneric dataElement;
	
	private int flag;
	
	
	
	public ValueInputAlternative(int fieldID, UIDefinitionAlternative alternatives, Object selected, DataElementGeneric dataElement) {
		super();
		this.fieldID = fieldID;
		this.alternatives = alternatives;
		this.selected = selected;
		this.dataElement = dataElement;
		flag = FLAG_NONE;
		
		init();
	}
	
	
	
	public ValueInputAlternative(int fieldID, UIDefinitionAlternative alternatives, DataElementGeneric dataElement) {
		super();
		this.fieldID = fieldID;
		this.alternatives = alternatives;
		selected = dataElement.getValue(fieldID);
		this.dataElement = dataElement;
		flag = FLAG_NONE;
		
		init();
	}
	
	
	
	public ValueInputAlternative(int fieldID, UIDefinitionAlternative alternatives, DataElementGeneric dataElement, int flag) {
		super();
		this.fieldID = fieldID;
		this.alternatives = alternatives;
		selected = dataElement.getValue(fieldID);
		this.dataElement = dataElement;
		this.flag = flag;
		
		init();
	}
	
	
	
	private void init() {
		setBorder(StyleManagerLordUIGreen.createTitleBorder(alternatives.getName()));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		JPanel p = new JPanel();
		add(p);
		// Without the vertical flag, the inner panel keeps JPanel's default FlowLayout, so the
		// radios sit in a row.
		if ((flag & FLAG_VERTICAL_LAYOUT) == FLAG_VERTICAL_LAYOUT)
			p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		
		radios = new JRadioButton[alternatives.getCaptions().length];
		ButtonGroup bg = new ButtonGroup();
		for (int i=0; i<alternatives.getCaptions().length; i++) {
			// Captions and values pair by index: with values {x, y} and y selected, radio 1 starts
			// checked. If no value equals the selection, none is checked.
			radios[i] = new JRadioButton(alternatives.getCaptions()[i], (selected == null ? false : alternatives.getValue()[i].equals(selected)));
			bg.add(radios[i]);
			p.add(radios[i]);
			radios[i].addActionListener(this);
		}
		// Caps the row's height at its minimum so the outer vertical BoxLayout does not stretch
		// it, while the row may still widen freely.
		p.setMaximumSize(new Dimension(Integer.MAX_VALUE, p.getMinimumSize().height));
		
		if (alternatives.getComment() != null) {
			p = new JPanel();
			p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
			add(p);
			p.add(new JLabel(alternatives.getComment()));
		}
		
	}
	
	
	
	/**
	 * Returns the value paired with radio only while that radio is selected. An unknown or
	 * unselected radio gives null.
	 */
	protected Object getValue(JRadioButton radio) {
		for (int i=0; i<radios.length; i++)
			if ((radios[i] == radio) && radios[i].isSelected())
				return alternatives.getValue()[i];
		return null;
	}
		
	

	@Override
	public void actionPerformed(ActionEvent e) {
		dataElement.setValue(fieldID, getValue((JRadioButton)e.getSource()));
	}
	
	
	
	@Override
	public void enable(boolean enabled) {
		for (int i=0; i<radios.length; i++) 
			radios[i].setEnabled(enabled);
	}
	
}
