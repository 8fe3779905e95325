/*
 * Creates one element per feature key, initializes each in the constructor, and keeps each result
 * by key. Typed getters cast the stored element. The window-operations element is skipped when its
 * class cannot be loaded. That key then has neither element nor result, so its getter returns null
 * and its loading result reports an error. onClosingLordui forwards shutdown to every element.
 */
package ktm.lordui.nativeOperations.compatibility;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.nativeOperations.MailChecker;
import ktm.lordui.nativeOperations.OCR.SimpleOCRRecognision;
import ktm.lordui.nativeOperations.TransparencyChecker;
import ktm.lordui.nativeOperations.WindowOperations;
import ktm.lordui.nativeOperations.deviceListener.ExternalDeviceListenerManager;
import ktm.lordui.nativeOperations.dynamicJavaCode.DynamicJavaCompilation;
import ktm.lordui.nativeOperations.jna.WindowOperationsJNA;

public class NativeElementsManager {

    public static final int WINDOW_OPERATIONS = 100;
    public static final int OCR = 101;
    public static final int TRANSPARENCY_SUPPORT = 102;
    public static final int MAIL_SUPPORT = 103;
    public static final int INPUT_DEVICE_LISTENER = 104;
    public static final int PARSING = 105;
    public static final int JAVA_COMPILER = 106;
    private Map<Integer, NativeElement> elements;
    private Map<Integer, CompatibilityResult> initRes;
    public NativeElementsManager(AutoclickerData data){
        elements = new HashMap<>();
        initRes = new HashMap<>();
        // A NoClassDefFoundError leaves WINDOW_OPERATIONS unset instead of aborting construction.
        try {
            elements.put(WINDOW_OPERATIONS, new WindowOperationsJNA());
        } catch (NoClassDefFoundError ok){}
        elements.put(OCR, new SimpleOCRRecognision());
        elements.put(TRANSPARENCY_SUPPORT, new TransparencyChecker());
        elements.put(MAIL_SUPPORT, new MailChecker());
        elements.put(INPUT_DEVICE_LISTENER, new ExternalDeviceListenerManager(data));
        elements.put(PARSING, Parsing.getInstance());
        elements.put(JAVA_COMPILER, new DynamicJavaCompilation());
        // Runs after every put, so each stored element is initialized once.
        doInit();
    }
    private void doInit() {
        Set<Integer> keys = elements.keySet();
        // HashMap key order fixes no order of initialization.
        for (Integer key : keys) {
            initRes.put(key, elements.get(key).initialize());
        }
    }

    public WindowOperations getWindowOperations(){
        // Returns null when the element was skipped at construction.
        return (WindowOperations) elements.get(WINDOW_OPERATIONS);
    }
    public SimpleOCRRecognision getOCR(){
        return (SimpleOCRRecognision) elements.get(OCR);
    }
    public ExternalDeviceListenerManager getInputDeviceListenerManager(){
        return (ExternalDeviceListenerManager) elements.get(INPUT_DEVICE_LISTENER);
    }
    public CompatibilityResult getLoadingResult(int key){
        CompatibilityResult cr;
        // A key with no stored result, such as a skipped element or an unknown number like 999,
        // gets a fresh result with a "Not loaded" ERROR.
        if((cr=initRes.get(key))==null){
            cr = CompatibilityResult.createResult();
            cr.addResultProblem("Not loaded", CompatibilityResult.ERROR);
        }
        return cr;
    }
    public void onClosingLordui() {
        Set<Integer> keys = elements.keySet();
        for (Integer key : keys) {
            NativeElement ne = elements.get(key);
            if(ne!=null){
                ne.onClosingLordui();
            }
        }
    }
}
