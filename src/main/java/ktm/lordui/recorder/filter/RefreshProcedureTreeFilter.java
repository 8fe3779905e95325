/*
 * Keeps the GUI procedure tree in step with recording. It lets every element through, and after
 * each insertion it resolves the tree path to the recording manager's current procedure. It then
 * signals a structure change along that path, so the tree redraws that procedure.
 */
package ktm.lordui.recorder.filter;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.recorder.RecordingManager;

/**
 * Filter that refreshes the procedure tree in the GUI, after specific 
 * procedure was changed.
 * 
 */
public class RefreshProcedureTreeFilter implements FilterListener {
    private AutoclickerData data;
    private RecordingManager rm;
    
    public RefreshProcedureTreeFilter(AutoclickerData data, RecordingManager rm) {
        this.data = data;
        this.rm = rm;
    }
    
    @Override
    public boolean tryingToAdd(DataElement element) {
        return true;
    }

    @Override
    public void afterInserted(DataElement element) {   
        Object[] path = data.getProcedures().getPathTo(rm.getProcedure(), true);
        data.getProcedures().treeStructureChanged(path);
    }
}
