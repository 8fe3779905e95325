package ktm.lordui.gui.mainWindow.propertiesPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.gui.abstractpanel.AutoclickerDialog;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

/**
 * Panel for editing a data element (in new dialog box).
 */
public class EditDataElementDialogPanel extends AutoclickerDialogPanel
{

	private static final long serialVersionUID= 1L;




	/**
	 * Main panel.
	 */
	private MainPanel panel;

	/**
	 * Properties panel with details for DataElement.
	 */
	private EditDataElementPanel propertiesPanel;

	/**
	 * Constructor.
	 * @param window Window.
	 * @param element Edited element for currently selected node.
	 * @param owner Owner element.
	 * @param data Root data element.
	 * @param panel Main panel.
	 */
	public EditDataElementDialogPanel(Window window,Object element, Object owner,AutoclickerData data,MainPanel panel)
	{
		// The dialog is modeless, so the main window stays usable while it is open.
		super(window,LangSupportEditor.edit()+" "+element.toString(),Dialog.ModalityType.MODELESS);
		this.panel= panel;
		propertiesPanel= EditDataElementPanel.create(element,owner,panel);
		// create may return null; the dialog then holds only the OK button.
		if (propertiesPanel!=null) add(propertiesPanel);
		add(createOKButton(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The properties panel is told it is hidden before the dialog is disposed.
				// Afterwards the main panel refreshes its own display of the selected element.
				if (propertiesPanel!=null) propertiesPanel.hidden();
				dialog.setVisible(false);
				dialog.dispose();
				EditDataElementDialogPanel.this.panel.getEditDataElementsMainPanel().switchedDataElement();
			}
		},true),BorderLayout.SOUTH);
	}

	/**
	 * @return the dialog
	 */
	@Override
	public AutoclickerDialog getDialog()
	{return dialog;}

	@Override
	public void doShow()
	{
		super.doShow();
	}

}
