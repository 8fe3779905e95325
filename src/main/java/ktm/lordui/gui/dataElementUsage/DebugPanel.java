/*
 * Lists the messages returned by the data's debug check, showing full entries rather than paths
 * only, and shows a single "it's OK" message when there are none.
 */
package ktm.lordui.gui.dataElementUsage;

import java.awt.Window;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.TreePath;

import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

public class DebugPanel extends DataElementUsageAbstractPanel
{
	private static final long serialVersionUID = 1L;

	public DebugPanel(Window window, MainPanel mainPanel)
	{
		super(window, LangSupportEditor.debug(), mainPanel);
	}

	@Override
	protected boolean showPathsOnly()
	{
		return false;
	}
	
	@Override
	protected List<TreePath> calculatePaths()
	{
		List<DebugMessage> msgs = this.getMainPanel().getData().debug();

		if (msgs.size() == 0) msgs.add(new DebugMessage(this.getMainPanel().getData(), LangSupportEditor.itsOK()));
		
		List<TreePath> res = new LinkedList<TreePath>();
		while (!msgs.isEmpty())
		{
			// Moves each message into the result in order, which leaves the list returned by debug
			// empty; this compiles only because DebugMessage is a TreePath.
			res.add(msgs.remove(0));
		}
		
		return res;
	}
}
