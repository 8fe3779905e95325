package ktm.lordui.recorder;

import ktm.lordui.data.UISettings;

/**
 * Recorder options, stored in UISettings (read live, so changes apply while recording).
 */
public class RecordingSettings {
	public enum MouseMoveRecSett {
		DontRecordMouseMove(0), OneStepOnly(1), RecordAllSteps(2);

		private final byte id;

		MouseMoveRecSett(int id) {
			this.id = (byte) id;
		}

		public byte getID() {
			return id;
		}

		public static MouseMoveRecSett getFromID(byte id) {
			for (MouseMoveRecSett s : values()) {
				if (s.id == id) {
					return s;
				}
			}
			return DontRecordMouseMove;
		}
	}

	private final UISettings settings;

	public RecordingSettings(UISettings settings) {
		this.settings = settings;
	}

	public MouseMoveRecSett getMouseMoveSettings() {
		return settings.getRECORD_MANAGER_MOUSE_MOVES();
	}

	public MouseMoveRecSett getMouseDragSettings() {
		return settings.getRECORD_MANAGER_MOUSE_DRAGES();
	}

	/**
	 * Length of the sleep step recorded for a gap between two steps: with constant sleeps the gap is cut to the
	 * value (ms), otherwise it is scaled by the value (percent).
	 */
	public long getSleepLength(long gapMs) {
		long value;
		try {
			value = Long.parseLong(settings.getRECORD_MANAGER_SLEEPING_GAPS_VALUE().trim());
		} catch (RuntimeException e) {
			value = 500;
		}
		return settings.isRECORD_MANAGER_SLEEPING_GAPS_CONSTANT() ? Math.min(gapMs, value) : gapMs * value / 100;
	}
}
