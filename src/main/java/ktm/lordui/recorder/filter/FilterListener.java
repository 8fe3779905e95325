package ktm.lordui.recorder.filter;

import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * Filter of the steps created by the recorder (RecordingManager).
 */
public interface FilterListener {
	/** @return false if the recorded step must not be added to the procedure */
	boolean tryingToAdd(DataElement element);

	/** Called after the step was appended to the recorded procedure. */
	void afterInserted(DataElement element);
}
