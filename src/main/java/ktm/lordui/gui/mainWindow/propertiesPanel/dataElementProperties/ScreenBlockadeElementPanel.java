package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import ktm.lordui.data.dataElement.WaitForUserClick.ScreenBlockadeOnOff;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

public class ScreenBlockadeElementPanel extends TransparentPanel {

	private static final long serialVersionUID = 1L;

	private ScreenBlockadeOnOff element;
	
	private JRadioButton turnOn, turnOff;
	
	public ScreenBlockadeElementPanel(ScreenBlockadeOnOff dataElement, MainPanel mainPanel, JPanel dePanelOwner)
	{
		this.element = dataElement;
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(ValueInputFieldVariableName.create(element, 
				1, 
				2, mainPanel, 0, LangSupportEditor.ScreenBlockadeVariableName(), dePanelOwner));
		
		this.add(this.turnOn = new JRadioButton(LangSupportEditor.turnLockOn()));
		this.add(this.turnOff = new JRadioButton(LangSupportEditor.turnLockOff()));
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(this.turnOn);
		bg.add(this.turnOff);
		if(this.element.turnedOn())
			this.turnOn.setSelected(true);
		else
			this.turnOff.setSelected(true);
		
		this.turnOff.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				element.turnOn(false);				
			}
		});
		this.turnOn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				element.turnOn(true);
			}
		});
		
	}

}
