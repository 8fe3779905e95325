package ktm.lordui.data.dataElement.WaitForUserClick.userObjects;

import java.awt.Rectangle;

import ktm.lordui.data.Memory;

/** Click area of a {@link ktm.lordui.data.dataElement.WaitForUserClick.ScreenBlockadeWindow}. */
public interface ScreenBlockadeListener {

	/** @return the area of the screen the user may click */
	Rectangle getArea(Memory memory);

	/** Called (outside of the event thread) when the user clicked the area at the given screen point. */
	void clicked(Memory memory, int x, int y);
}
