/*
 * Edits a variable name held in one field of a data element and adds a toggle button that flips a
 * separate boolean field between global and local. The name follows the inherited text-field flow,
 * with valueChanged storing each edit, while the toggle button is built in createButtons and
 * handled in actionPerformed before falling back to the base class. The button's icon and tooltip
 * are always reloaded from the stored boolean.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.component;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.gui.style.components.ToolbarButton;
import ktm.lordui.lang.LangSupportEditor;

public class ValueInputFieldVariableName extends ValueInputFieldGeneric {

	private static final long serialVersionUID = 1L;

	/**
	 * Indexes of the name and of the global flag within the data element's values.
	 */
	private int varNamefieldID, isGlobalFieldID;

	private boolean isGlobal;

	private JButton global;

	private ValueInputFieldVariableName(DataElementGeneric dataElement, int varNamefieldID,
			int isGlobalFieldID, MainPanel mainPanel, int flags, String title, JPanel dePanelOwner) {
		// String is the only value kind, so initLeftButtons adds no image, area or point
		// selectors.
		super(new ObjectType[] { ObjectType.String }, dataElement, mainPanel, flags, title, dePanelOwner);
		this.varNamefieldID = varNamefieldID;
		this.isGlobalFieldID = isGlobalFieldID;
	}

	@Override
	public String getValue() {
		return getDataElement().getValue(varNamefieldID).toString();
	}

	@Override
	public void valueChanged(String newFieldValue) {
		getDataElement().setValue(varNamefieldID, newFieldValue);
	}

	@Override
	public void createButtons(ValueInputFieldGeneric valueInputField, Container container) {
		// Inserted at index 0, so it sits before every other control in the container, in either
		// layout.
		container.add(global = new ToolbarButton(StyleManagerLordUIGreen.getLocalImage().getIcon()), 0);
		setGlobalButton();
		global.setBorder(BorderFactory.createLineBorder(StyleManagerLordUIGreen.createBrownColor()));
		global.setBorderPainted(true);
		global.addActionListener(this);

		{
			// All four sizes are fixed so the layout neither shrinks nor stretches the button; it
			// is six pixels wider than its preferred size and as tall as the text field.
			Dimension d = new Dimension(global.getPreferredSize().width + 6, getPrefferedHeight());
			global.setPreferredSize(d);
			global.setSize(d);
			global.setMinimumSize(d);
			global.setMaximumSize(d);
		}

	}

	private void setGlobalButton() {
		// Reads the flag from the data element rather than the cached field, so a rebuild shows
		// the stored state.
		isGlobal = getDataElement().getBoolean(isGlobalFieldID);
		ImageIcon icon;
		if (isGlobal) {
			icon = StyleManagerLordUIGreen.getGlobalImage().getIcon();
			global.setToolTipText(LangSupportEditor.setAsGlobalVariableCaption());
		} else {
			icon = StyleManagerLordUIGreen.getLocalImage().getIcon();
			global.setToolTipText(LangSupportEditor.setAsLocalVarCaption());
		}
		global.setIcon(icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == global) {
			// changing value isGlobal
			isGlobal = !isGlobal;
			getDataElement().setValue(isGlobalFieldID, isGlobal);
			setGlobalButton();
			// The element's own path is used to refresh its tree node, and a null path skips the
			// refresh.
			Object[] path = getDataElement().getPath();
			if (path != null) {
				TreePath tp = new TreePath(path);
				getMainPanel().getData().getProcedures().treeNodesChanged(tp);
			}
		} else
			super.actionPerformed(e);
	}

	/**
	 * init runs only after the field indexes are set, since getValue and createButtons read them.
	 */
	public static ValueInputFieldVariableName create(DataElementGeneric dataElement, int varNamefieldID,
			int isGlobalFieldID, MainPanel mainPanel, int flags, String title, JPanel dePanelOwner) {
		ValueInputFieldVariableName field = new ValueInputFieldVariableName(dataElement, varNamefieldID,
				isGlobalFieldID, mainPanel, flags, title, dePanelOwner);
		field.init();
		return field;
	}

}
