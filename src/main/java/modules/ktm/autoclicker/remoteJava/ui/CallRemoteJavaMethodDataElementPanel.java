/*
 * Builds the editor panel for a data element that calls a method on a remote Java object, stacking
 * one input per element field ID from top to bottom: the target object, method name, arguments,
 * optional argument types, synchronization mode, result variable, timeout and a Swing-mode
 * checkbox. The button beside the target-object field opens a modeless dialog that hosts an
 * InspectPanel bound to that same field. Choosing a remote UI object there and pressing OK writes
 * a lookup formula back into the field. The module is looked up in the main panel's data by
 * RemoteJavaModule.moduleName() and cast to the editor type or the runtime type, depending on what
 * each use needs.
 */
package modules.ktm.autoclicker.remoteJava.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionCheckbox;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.AbstractPropertiesPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputAlternative;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputCheckbox;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;

import modules.ktm.autoclicker.remoteJava.RemoteJavaModule;
import modules.ktm.autoclicker.remoteJava.RemoteJavaModuleEditor;
import modules.ktm.autoclicker.remoteJava.ui.inspectPanel.InspectPanel;

public class CallRemoteJavaMethodDataElementPanel extends AbstractPropertiesPanel implements ActionListener
{
	/**
	 * Dialog content wrapping an InspectPanel. It reads the outer panel's mainPanel,
	 * remoteJavaObjectField and ownerPanel, so it can only be built after the outer constructor
	 * has set them.
	 */
	private class SelectGUIObjectPanel extends AutoclickerDialogPanel implements ActionListener
	{
		private static final long serialVersionUID = -5394612006681822670L;
		private InspectPanel inspectPanel;
		
		public SelectGUIObjectPanel(Window fm, RemoteJavaModule module)
		{			super(fm, LangSupportEditor.selectGUIObject(), Dialog.ModalityType.MODELESS);
			
			// The OK/Cancel panel is handed to InspectPanel, which uses it as its own bottom
			// toolbar and puts its buttons in front of it.
			JPanel southPanel=createOKCancelButtons(this, this, true);
			add(inspectPanel=new InspectPanel(mainPanel, module, remoteJavaObjectField, southPanel));
		
			setPreferredSize(new Dimension(450, 500));
		}
		@Override
		public void actionPerformed(ActionEvent event)
		{
			if(event.getSource()==okButton)
			{
				// OK starts the uniqueness check on a background thread with warnings enabled,
				// then hides the dialog at once. The formula and any warning about not exactly one
				// match therefore arrive later, with ownerPanel as the warning's parent.
				inspectPanel.applyFilters(true, ownerPanel);
				dialog.setVisible(false);
			}
			else if(event.getSource()==CancelButton)
				dialog.setVisible(false);
			else throw new RuntimeException();
		}
	}


	private static final long serialVersionUID = -4935878231115383740L;
	/**
	 * Holds element field 0. It is kept as a field so the dialog's InspectPanel can write the
	 * generated formula into it.
	 */
	private ValueInputFieldByFieldID remoteJavaObjectField;
	private JButton selectGUI;
	private MainPanel mainPanel;
	private JPanel ownerPanel;
	
	public CallRemoteJavaMethodDataElementPanel(DataElementGeneric element, MainPanel mainPanel, JPanel ownerPanel)
	{
		super(element);
		this.ownerPanel=ownerPanel;
		this.mainPanel=mainPanel;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				
		// Cast to the editor module only to get the icon. actionPerformed repeats the same lookup
		// but casts to RemoteJavaModule to reach the server.
		RemoteJavaModuleEditor module=((RemoteJavaModuleEditor)((MainPanel)mainPanel).getData().getModules().getModule(  RemoteJavaModule.moduleName() )  );

		// object to call
		remoteJavaObjectField=ValueInputFieldByFieldID.create((ObjectType[]) null, element, 0, mainPanel, 0, LangSupportEditor.remoteObjToCall(), ownerPanel);
		// The select button is placed after the field's help element, so it sits next to the field
		// it fills.
		remoteJavaObjectField.addAfterHelp(selectGUI=new JButton(module.getMagicJavaIcon().getIcon()));
		selectGUI.setBorder(BorderFactory.createBevelBorder(0));
		selectGUI.setToolTipText(LangSupportEditor.FillFormulaWithGUI());
		selectGUI.addActionListener(this);
		add(remoteJavaObjectField);
		
		// function name to call
		add(ValueInputFieldByFieldID.create((ObjectType[]) null, element, 3, mainPanel, 0,  LangSupportEditor.FunctionName(), ownerPanel));
		
		// list of arguments
		add(ValueInputFieldByFieldID.create((ObjectType[]) null, element, 4, mainPanel, 0, LangSupportEditor.FunctionArguments(), ownerPanel));

		// list of argument types.
		add(ValueInputFieldByFieldID.create((ObjectType[]) null, element, 8, mainPanel, 0, LangSupportEditor.argumentTypesOptional(), ownerPanel));		
		
		// synchronized/no-reply switch
		add(new ValueInputAlternative(5, new UIDefinitionAlternative(LangSupportEditor.SynchronizationMode(),new Object[]{Integer.valueOf(1), Integer.valueOf(3)},new String[] {LangSupportEditor.SYNCHRONIZED(),LangSupportEditor.NO_REPLY()}, 5), element));
		
		// return variable name
		add(ValueInputFieldVariableName.create(element, 2, 1, mainPanel, 0, LangSupportEditor.resultVariableName(), ownerPanel));

		// timeout field
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.Integer}, element, 6, mainPanel, 0,LangSupportEngine.Timeout(), ownerPanel));

		// SwingMode
		add(new ValueInputCheckbox(7, new UIDefinitionCheckbox(LangSupportEditor.SwingMode(), 7), element));
		
	}		

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		// Only the select button is registered with this listener, so any other source throws.
		// Each click builds and shows a new dialog with a fresh InspectPanel.
		if(arg0.getSource()==selectGUI)
		{	new SelectGUIObjectPanel(mainPanel.getFrame(), ((RemoteJavaModule)((MainPanel)mainPanel).getData().getModules().getModule(  RemoteJavaModule.moduleName() )) ).doShow();
		}
		else throw new RuntimeException();
		
	}

			
}
