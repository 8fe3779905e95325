/*
 * Lifecycle contract: capability check, initialization result, shutdown hook.
 */
package ktm.lordui.nativeOperations.compatibility;

public interface NativeElement {
    public CompatibilityResult mayExecute();
    public CompatibilityResult initialize();
    public void onClosingLordui();
}
