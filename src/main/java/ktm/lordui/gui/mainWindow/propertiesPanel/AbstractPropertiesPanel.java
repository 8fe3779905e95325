package ktm.lordui.gui.mainWindow.propertiesPanel;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;

/**
 * Base properties panel.
 */
public class AbstractPropertiesPanel extends JPanel
{

	private static final long serialVersionUID= 1L;




	/**
	 * Element which is edited in this panel.
	 */
	private DataElementGeneric dataElement;

	/**
	 * Constructor.
	 * @param dataElement Element which is edited in this panel.
	 */
	public AbstractPropertiesPanel(DataElementGeneric dataElement)
	{this.dataElement= dataElement;}

	/**
	 * @return the dataElement
	 */
	public DataElementGeneric getDataElement()
	{return dataElement;}

	/**
	 * Creates a checkbox for setting a boolean value.
	 * @param caption Caption to checkbox.
	 * @param changedValueId ID of boolean attribute which is changed by this checkbox.
	 * @return Created checkbox.
	 */
	protected JCheckBox createCheckBox(String caption,final int changedValueId)
	{
		// Each checkbox sits in its own nested JPanel, which is added to this panel.
		JPanel p= new JPanel();
		add(p);
		final JCheckBox checkBox= new JCheckBox(caption,dataElement.getBoolean(changedValueId));
		p.add(checkBox);
		// Every state change is written straight to the element under changedValueId. The initial
		// state comes from getBoolean.
		checkBox.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{dataElement.setValue(changedValueId,checkBox.isSelected());}
		});
		return checkBox;
	}

}
