/*
 * Registers the three dialog script steps (show, change text, hide) with the module framework
 * under the name "Dialogs".
 */
package modules.ktm.autoclicker.UserWindow;

import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.module.AbstractModule;
import ktm.lordui.module.ModuleDataElementDefinition;

public class UserWindowModule extends AbstractModule {

    /**
     * Object type given to each dialog variable that UserWindowShowElement creates.
     */
    public static ObjectType USER_DIALOG;

    public UserWindowModule() {
        init(new ModuleDataElementDefinition(UserWindowShowElement.class));
        init(new ModuleDataElementDefinition(UserWindowChangeTextElement.class));
        init(new ModuleDataElementDefinition(UserWindowHideElement.class));
    }

    @Override
    public String getModuleName() {
        return moduleName();
    }

    public static String moduleName() {
        return "Dialogs";
    }
}
