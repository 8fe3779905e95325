/*
 * Reports whether JavaMail is available by trying to load javax.mail.Session; if it cannot be
 * loaded, the result carries the mail-not-supported message with code 102. Initialization only
 * repeats this check, and closing does nothing.
 */
package ktm.lordui.nativeOperations;

import ktm.lordui.data.dataElement.SendMailElement;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.compatibility.CompatibilityResult;
import ktm.lordui.nativeOperations.compatibility.NativeElement;

public class MailChecker implements NativeElement {

	@Override
	public CompatibilityResult mayExecute() {
		CompatibilityResult res = CompatibilityResult.createResult();
		boolean supported = false;
		try {
			if (SendMailElement.class.getClassLoader().loadClass("javax.mail.Session") != null)
				supported = true;
		}
		catch (Exception e) {
		}
		if (!supported) 
			res.addResultProblem(LangSupportEngine.mailNotSupported(), 102);
		return res;
	}

	@Override
	public CompatibilityResult initialize() {
		return mayExecute();
	}
	
	@Override
	public void onClosingLordui () {
		
	}

}
