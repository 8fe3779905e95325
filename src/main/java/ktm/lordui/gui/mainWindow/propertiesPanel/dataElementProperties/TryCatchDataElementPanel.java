package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.dataElement.standardSyntax.TryCatchDataElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByCollectionFieldID;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

/**
 * GUI panel for TryCatch data element properties
 * It defines exception pattern which when occurs with procedure call it will transfer execution to dataelement connected with this pattern
 *
 */
public class TryCatchDataElementPanel extends TransparentPanel implements ActionListener, ValueInputFieldByCollectionFieldID.CollectionOwnerPanel
{

	private static final long serialVersionUID = 1L;

	/**
	 * TryCatch data element definition connected to this panel
	 */
	private TryCatchDataElement de;
	
	private JPanel buttonsPanel;
	
	private JButton addExceptionButton;
	
	/**
	 * Reference to main panel
	 */
	private MainPanel mainPanel;
	
	private JPanel panelOwner;
	
	/**
	 * Constructor of Panel for this TryCatch data element
	 * @param dataElement - related data element
	 * @param arg_mainPanel - main panel instance
	 * @param arg_panelOwner - property panel owner
	 */
	public TryCatchDataElementPanel(TryCatchDataElement dataElement, MainPanel arg_mainPanel, JPanel arg_panelOwner) 
	{
		this.de = dataElement;
		this.panelOwner = arg_panelOwner;
		this.mainPanel = arg_mainPanel;

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		this.add(this.buttonsPanel = new TransparentPanel(LangSupportEditor.variableNames()));
		this.buttonsPanel.setLayout(new BoxLayout(this.buttonsPanel, BoxLayout.Y_AXIS));
		this.rebuildCollectionPanel(-1);
	}
	
	private void createExceptionsPanel(int fieldNo)
	{
		JPanel row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		this.buttonsPanel.add(row);
		
		row.add(new JLabel(LangSupportEditor.exceptionPatternForProc(this.de.getProcedure(fieldNo+1).getProcedureFullName())));
		
		ValueInputFieldByCollectionFieldID vif = ValueInputFieldByCollectionFieldID.create(
				new ObjectTypeEnum[]{ObjectTypeEnum.Expression}, 
				this.de, 
				fieldNo,
				0, 
				this.mainPanel, 
				0, 
				false, 
				this, 
				this.panelOwner);
		
		row.add(vif);
		this.buttonsPanel.add(row);
		this.repaint();
	}

	/**
	 * Create a button for collection item to remove that item from data collection
	 */
	public void produceButton(ValueInputFieldByCollectionFieldID valueInputField, Container container, int collectionID, final int fieldNo)
	{
		valueInputField.addButton(container, LangSupportEditor.remove(), new ActionListener(){
			public void actionPerformed(ActionEvent ae) {
				de.removeCollectionValue(0, fieldNo);
				de.removeProcedure(fieldNo);
				rebuildCollectionPanel(-1);
				validate();
				repaint();
				TreePath tp = mainPanel.getEditDataElementsMainPanel().getTree().getPathToObject(de);
				mainPanel.getData().getProcedures().treeStructureChanged(tp);
			}
		});		
	}

	public void rebuildCollectionPanel(int collectionID) 
	{
		this.buttonsPanel.removeAll();
		for(int i=0; i<this.de.getCollectionSize(0); i++)
			createExceptionsPanel(i);
		this.addExceptionButton = new JButton(LangSupportEditor.addNewExceptionHandler());
		
		JPanel p = new JPanel();
		p.add(addExceptionButton);
		this.buttonsPanel.add(p);
		
		this.addExceptionButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent ae) 
	{
		if(ae.getSource() == this.addExceptionButton)
		{
			String pattern = ""+this.de.getCollectionDefinition(0).getDefaultValue();
			this.de.addProcedure("Catch "+this.de.getProceduresCount());
			this.de.setValue(0, this.de.getCollectionSize(0), pattern);
			this.rebuildCollectionPanel(-1);
			TreePath tp = this.mainPanel.getEditDataElementsMainPanel().getTree().getPathToObject(this.de);
			this.mainPanel.getData().getProcedures().treeStructureChanged(tp);
			this.mainPanel.validate();
			this.mainPanel.repaint();
			return;
		}
		throw new RuntimeException(ae.getSource().toString());
	}

}
