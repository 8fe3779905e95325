/*
 * Shows a data element that has no editor as a vertical column of labels: either the element's
 * text form or each of the given strings on its own line.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.gui.style.components.TransparentPanel;

public class DefaultDataElementPanel extends TransparentPanel
{
	private static final long	serialVersionUID	= 1L;
	private DataElement			dataElement;

	public DefaultDataElementPanel(DataElement de)
	{
		dataElement = de;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(new JLabel(dataElement.toString()));
	}

	/**
	 * Shows the given strings in place of the element's text; an empty array gives an empty panel.
	 */
	public DefaultDataElementPanel(DataElement de, String[] string)
	{
		dataElement = de;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		for (int i = 0; i < string.length; ++i)
			add(new JLabel(string[i]));
	}

}
