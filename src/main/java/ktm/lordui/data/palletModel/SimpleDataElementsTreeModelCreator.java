/*
 * Builds the tree model for the element palette. The static create method makes an empty model and
 * has a private instance fill it. The instance adds basic elements, each pairing a localized label
 * with a DataElementType and the main panel, then the ClickImage element, then any extension
 * objects. The model is sorted only after every element, extensions included, has been added.
 */
package ktm.lordui.data.palletModel;

import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.shortcut.ClickImage;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

public class SimpleDataElementsTreeModelCreator
{
	/**
	 * Target of every addElement call; it is set once in the constructor and is only reached
	 * through create.
	 */
	private DataElementsTreeModel model;

	private SimpleDataElementsTreeModelCreator(DataElementsTreeModel model)
	{
		this.model = model;
	}

	/**
	 * Fills the model before sorting it and returns the finished model. Each call builds a new
	 * model, so two calls never share elements.
	 */
	public static DataElementsTreeModel create(MainPanel mainPanel)
	{
		DataElementsTreeModel model = new DataElementsTreeModel();
		new SimpleDataElementsTreeModelCreator(model).createModel(mainPanel);
		model.sort();
		return model;
	}

	private void addElement(AbstractDataElementPalletElement palletElement)
	{
		model.addElement(palletElement);
	}

	private void createModel(MainPanel mainPanel)
	{
		// Every basic element gets the same main panel; the label comes from the localization
		// class and the type decides which element the entry creates.
		addElement(new DataElementPalletBasicElement(LangSupportEditor.activateWindow(), DataElementType.ActivateWindow, mainPanel));
		
		addElement(new DataElementPalletBasicElement(LangSupportEditor.loadValueFromClipboard(), DataElementType.loadValueFromClipboard, mainPanel));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.saveValueToClipboard(), DataElementType.StoreValueToClipboard, mainPanel));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addProcedureBreak(), DataElementType.Break, mainPanel));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addSleeping(), DataElementType.Sleep, mainPanel));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addProcedureCall(), DataElementType.ProcedureElement, mainPanel));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addIfInstruction(), DataElementType.IfElement, mainPanel));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addLoop(), DataElementType.Loop, mainPanel));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addVariableAssigment(), DataElementType.SetVariable, mainPanel));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.findImage(), DataElementType.FindImage, mainPanel));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.mouseAction(), DataElementType.MouseAction, mainPanel));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.textTyping(), DataElementType.TextInput, mainPanel));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.pointOutWithCursor(), DataElementType.MousePointOut, mainPanel));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.textMessage(), DataElementType.OKMessage, mainPanel));
		
		// ClickImage is added as its own subclass because it builds a composite element rather
		// than a single element of one type.
		addElement(new ClickImage(mainPanel));

		// Extension objects go into the same model after the built-in entries; the sort in create
		// then orders them together with the rest.
		DefaultDataElementsTreeModelCreator.addExtensionObjects(mainPanel, model);
	}

}
