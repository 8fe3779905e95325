package ktm.lordui.recorder;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.PressElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.nativeOperations.deviceListener.ExternalDeviceListener;
import ktm.lordui.nativeOperations.deviceListener.InputDevicesListener;
import ktm.lordui.recorder.filter.FilterListener;
import ktm.lordui.recorder.filter.PressAndReleaseToClickEventsFilter;
import ktm.lordui.recorder.filter.RefreshProcedureTreeFilter;

/**
 * Records the global keyboard and mouse events as steps appended to a procedure: mouse actions, key presses
 * and sleeps for the gaps between them. Steps pass the filters (on the EDT) before they are added.
 */
public class RecordingManager implements InputDevicesListener {
	private final AutoclickerData data;
	private final Procedure procedure;
	private final RecordingSettings settings;
	private final List<FilterListener> filters = new ArrayList<>();
	private volatile ExternalDeviceListener source;
	private volatile boolean paused;
	private volatile Window ignoredWindow;
	private long lastStepTime;

	public RecordingManager(AutoclickerData data, Procedure procedure, RecordingSettings settings) {
		this.data = data;
		this.procedure = procedure;
		this.settings = settings;
		filters.add(new PressAndReleaseToClickEventsFilter(this));
		filters.add(new RefreshProcedureTreeFilter(data, this));
	}

	public Procedure getProcedure() {
		return procedure;
	}

	public RecordingSettings getRecordingSettings() {
		return settings;
	}

	/** @return false if the global input listener is not available */
	public boolean start() {
		source = data.getNativeElements().getInputDeviceListenerManager().getCurrentListener();
		if (source == null) {
			return false;
		}
		lastStepTime = 0;
		source.addDeviceListener(this);
		return true;
	}

	public void stop() {
		ExternalDeviceListener s = source;
		source = null;
		if (s != null) {
			s.removeDeviceListener(this);
		}
	}

	/** Pauses or resumes recording (EDT); the pause itself is not recorded as a sleep. */
	public void setPaused(boolean paused) {
		this.paused = paused;
		lastStepTime = 0;
	}

	public boolean isPaused() {
		return paused;
	}

	/** Mouse events inside this window (and key events while it is focused) are not recorded. */
	public void setIgnoredWindow(Window window) {
		this.ignoredWindow = window;
	}

	private boolean ignored(int x, int y) {
		Window w = ignoredWindow;
		return paused || w != null && w.isShowing() && w.getBounds().contains(x, y);
	}

	private boolean ignoredKey() {
		Window w = ignoredWindow;
		return paused || w != null && w.isFocused();
	}

	@Override
	public void mouseMoved(int button, int x, int y, long when) {
		if (!ignored(x, y)) {
			boolean drag = button != ExternalDeviceListener.NO_BUTTON;
			record(new MouseActionElement(drag ? MouseActionElement.ACTION_DRAG : MouseActionElement.ACTION_MOVE,
					drag ? button : ExternalDeviceListener.BUTTON_LEFT, x, y), when);
		}
	}

	@Override
	public void mousePressed(int button, int x, int y, long when) {
		if (!ignored(x, y)) {
			record(new MouseActionElement(MouseActionElement.ACTION_PRESS, button, x, y), when);
		}
	}

	@Override
	public void mouseReleased(int button, int x, int y, long when) {
		if (!ignored(x, y)) {
			record(new MouseActionElement(MouseActionElement.ACTION_RELEASE, button, x, y), when);
		}
	}

	@Override
	public void keyPressed(boolean ctl, boolean alt, boolean shift, int keyCode, long when) {
		if (!ignoredKey()) {
			record(new PressElement(PressElement.ACTION_PRESS, keyCode + ""), when);
		}
	}

	@Override
	public void keyReleased(boolean ctl, boolean alt, boolean shift, int keyCode, long when) {
		if (!ignoredKey()) {
			record(new PressElement(PressElement.ACTION_RELEASE, keyCode + ""), when);
		}
	}

	private void record(final DataElement step, final long when) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (source != null && !paused) {
					add(step, when);
				}
			}
		});
	}

	private void add(DataElement step, long when) {
		for (FilterListener filter : filters) {
			if (!filter.tryingToAdd(step)) {
				followLastMove(step);
				return;
			}
		}
		long sleep = lastStepTime == 0 ? 0 : settings.getSleepLength(when - lastStepTime);
		lastStepTime = when;
		if (sleep > 0) {
			procedure.addElement(new SleepElement(sleep));
		}
		procedure.addElement(step);
		for (FilterListener filter : filters) {
			filter.afterInserted(step);
		}
	}

	/** A move (drag) that was filtered out updates the position of the move (drag) recorded just before. */
	private void followLastMove(DataElement step) {
		int last = procedure.elementsCount() - 1;
		if (step.getType() == DataElementType.MouseAction && last >= 0 && procedure.getElement(last).getType() == DataElementType.MouseAction) {
			MouseActionElement prev = (MouseActionElement) procedure.getElement(last);
			MouseActionElement move = (MouseActionElement) step;
			if (prev.getAction() == move.getAction() && (move.getAction() == MouseActionElement.ACTION_MOVE || move.getAction() == MouseActionElement.ACTION_DRAG)) {
				prev.setPosition(move.getString(MouseActionElement.FIELD_POSITION));
			}
		}
	}
}
