/*
 * Lists the places that use a named variable, handing the search entirely to
 * ConstantOperations.getCalls over the main panel's data; the dialog title is the generic
 * variable-usage text and does not include the name.
 */
package ktm.lordui.gui.dataElementUsage;

import java.awt.Window;
import java.util.List;

import javax.swing.tree.TreePath;

import ktm.lordui.data.Operations.ConstantOperations;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

public class VariableUsagePanel extends DataElementUsageAbstractPanel
{
	private static final long serialVersionUID = 1L;
	private String variableName;

	public VariableUsagePanel(Window window, String variableName, MainPanel mainPanel)
	{
		super(window, LangSupportEditor.variableUsage(), mainPanel);
		this.variableName = variableName;
	}

	@Override
	protected List<TreePath> calculatePaths()
	{
		return ConstantOperations.getCalls(this.variableName, this.getMainPanel().getData());
	}
}
