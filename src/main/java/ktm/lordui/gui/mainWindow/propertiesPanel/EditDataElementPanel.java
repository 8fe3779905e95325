package ktm.lordui.gui.mainWindow.propertiesPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.javaObjectSupport.FindJavaObjectElementPanel;
import ktm.lordui.gui.style.components.TransparentPanel;

/**
 * Panel for editing properties of a Procedure/MacroCall/Param/group of parameters.
 */
public class EditDataElementPanel extends JPanel
{

	private static final long serialVersionUID= 1L;




	/**
	 * Panel with scrollbar.
	 */
	private JPanel scrollChild;

	/**
	 * Known properties panel.
	 */
	private JPanel dataElementPanel;

	/**
	 * Constructor, creates basic structure.
	 * @param object Selected object (Macro/Param... Group of parameters).
	 * @param owner Owner of selected object.
	 * @param mainPanel Main panel.
	 */
	private EditDataElementPanel(Object object, Object owner, MainPanel mainPanel)
	{init(object,owner,mainPanel);}

	/**
	 * Creates internal basic structure.
	 * @param object Selected object (Macro/Param... Group of parameters).
	 * @param owner Owner of selected object.
	 * @param mainPanel Main panel.
	 */
	private void init(Object object, Object owner,MainPanel mainPanel)
	{
		// Clears earlier content before building: scroll pane, then scrollChild, then transparent
		// p2, then the element panel.
		removeAll();
		setLayout(new BorderLayout());
		// The result may be null; the scroll area is then left empty.
		dataElementPanel= DataElementPanelManager.switchedDataElement(owner,object,mainPanel.getData(),mainPanel,this);
		scrollChild= new JPanel();
		scrollChild.setLayout(new BorderLayout());
		JPanel p2= new TransparentPanel();
		p2.setLayout(new BorderLayout());
		if (dataElementPanel!=null) p2.add(dataElementPanel);
		scrollChild.add(p2,BorderLayout.CENTER);
		JScrollPane scroll= new JScrollPane(scrollChild);
		// Both the scroll pane and its viewport are non-opaque so the transparent panels'
		// background shows through.
		scroll.setOpaque(false);
		scroll.getViewport().setOpaque(false);
		add(scroll,BorderLayout.CENTER);
	}

	/**
	 * Creates basic structure.
	 * @param object Selected object (Macro/Param... Group of parameters).
	 * @param owner Owner of selected object.
	 * @param mainPanel Main panel.
	 * @return Created panel, or null when there is no object or it is already edited in a visible dialog.
	 */
	public static EditDataElementPanel create(Object object, Object owner, MainPanel mainPanel)
	{
		// A null object gives no panel.
		if (object==null) return null;
		// An element whose dialog is visible gets no second editor. An entry whose dialog is
		// hidden does not block a new panel.
		if ( (mainPanel.getEditedObjects().get(object)!=null) && (((EditDataElementDialogPanel)mainPanel.getEditedObjects().get(object)).getDialog().isVisible()) )
		{
			return null;
		}
		return new EditDataElementPanel(object,owner,mainPanel);
	}

	/**
	 * Called when this panel has been hidden.
	 */
	public void hidden()
	{
		// Only FindJavaObjectElementPanel needs to know it was hidden; other panel types ignore
		// this.
		if (dataElementPanel instanceof FindJavaObjectElementPanel)
			((FindJavaObjectElementPanel)dataElementPanel).panelHidden();
	}

}
