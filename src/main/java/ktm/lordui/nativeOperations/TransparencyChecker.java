/*
 * Reports whether the platform supports per-pixel transparent windows, using the AWTUtilities
 * helper; if not, the result carries the transparency-not-supported message with code 102.
 * Initialization repeats the check, and closing does nothing.
 */
package ktm.lordui.nativeOperations;

import com.sun.awt.AWTUtilities;

import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.compatibility.CompatibilityResult;
import ktm.lordui.nativeOperations.compatibility.NativeElement;

public class TransparencyChecker implements NativeElement {

	@Override
	public CompatibilityResult mayExecute() {
		CompatibilityResult res = CompatibilityResult.createResult();
		if (!AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.PERPIXEL_TRANSPARENT)) {
			res.addResultProblem(LangSupportEngine.transparencyNotSupported(), 102);
		}
		return res;
	}

	@Override
	public CompatibilityResult initialize() {
		return mayExecute();
	}

	@Override
	public void onClosingLordui() {
		
	}

}
