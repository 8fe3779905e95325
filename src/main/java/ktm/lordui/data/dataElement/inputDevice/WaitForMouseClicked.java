package ktm.lordui.data.dataElement.inputDevice;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.compatibility.NativeElementsManager;
import ktm.lordui.nativeOperations.deviceListener.ExternalDeviceListener;
import ktm.lordui.nativeOperations.deviceListener.InputDevicesListener;
import ktm.lordui.player.Player;

/**
 * Waits until any mouse button is clicked (pressed and released) anywhere on the screen.
 */
public class WaitForMouseClicked extends DataElementGeneric {

	@Override
	public DataElementType getType() {
		return DataElementType.WaitUntilMouseClicked;
	}

	@Override
	public int getFieldsCount() {
		return 0;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		throw new RuntimeException(no + "");
	}

	@Override
	public int[] getRequiredNativeElements() {
		return new int[] { NativeElementsManager.INPUT_DEVICE_LISTENER };
	}

	@Override
	public void run(Player player, Memory memory) {
		ExternalDeviceListener edl = memory.getAutoclickerData().getNativeElements().getInputDeviceListenerManager().getCurrentListener();
		if (edl == null) {
			throw new AutoclickerRuntimeException(LangSupportEngine.noInputDevice());
		}
		final Semaphore clicked = new Semaphore(0);
		InputDevicesListener listener = new InputDevicesListener() {
			private boolean pressed;

			@Override
			public void mousePressed(int button, int x, int y, long when) {
				pressed = true;
			}

			@Override
			public void mouseReleased(int button, int x, int y, long when) {
				if (pressed) {
					clicked.release();
				}
			}
		};
		edl.addDeviceListener(listener);
		try {
			while (!clicked.tryAcquire(100, TimeUnit.MILLISECONDS)) {
				if (player != null && player.checkPauseStop(false, memory)) {
					return;
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			edl.removeDeviceListener(listener);
		}
	}
}
