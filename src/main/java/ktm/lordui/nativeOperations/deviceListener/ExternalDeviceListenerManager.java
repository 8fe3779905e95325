package ktm.lordui.nativeOperations.deviceListener;

import java.awt.GraphicsEnvironment;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.compatibility.CompatibilityResult;
import ktm.lordui.nativeOperations.compatibility.NativeElement;

/**
 * Native element owning the global keyboard and mouse listener. The native hook is registered in
 * {@link #initialize()}; if it can not be loaded the problem is reported and {@link #getCurrentListener()} is null.
 */
public class ExternalDeviceListenerManager implements NativeElement {
	private ExternalDeviceListener currentListener;
	private String problem;

	public ExternalDeviceListenerManager(AutoclickerData data) {
	}

	/** @return the global listener or null when the native hook is not available */
	public ExternalDeviceListener getCurrentListener() {
		return currentListener;
	}

	@Override
	public CompatibilityResult mayExecute() {
		CompatibilityResult res = CompatibilityResult.createResult();
		if (problem != null) {
			res.addResultProblem(LangSupportEngine.noInputDevice() + " (" + problem + ")", CompatibilityResult.ERROR);
		}
		return res;
	}

	@Override
	public CompatibilityResult initialize() {
		if (currentListener == null && problem == null) {
			if (GraphicsEnvironment.isHeadless()) {
				problem = "headless";
			} else {
				try {
					ExternalDeviceListener listener = new ExternalDeviceListener();
					listener.register();
					currentListener = listener;
				} catch (Exception | LinkageError e) {
					problem = e.toString();
				}
			}
		}
		return mayExecute();
	}

	@Override
	public void onClosingLordui() {
		if (currentListener != null) {
			currentListener.unregister();
		}
	}
}
