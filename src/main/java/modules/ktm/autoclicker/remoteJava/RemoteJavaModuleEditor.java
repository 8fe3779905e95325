/*
 * Supplies the editor side of the remote Java module. It loads four icons and registers the three
 * remote-Java data element classes with the main panel's module GUI manager. It answers help and
 * script-function description requests in Polish or English, builds property panels for those data
 * elements, and adds one toolbar button that opens an RMI console panel. getMenuBarToolButtons and
 * actionPerformed share the inspectJava field. initGUI stores the main panel that actionPerformed
 * later hands to the console, so that field stays null until initGUI has run.
 */
package modules.ktm.autoclicker.remoteJava;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.Logging;
import ktm.lordui.data.ImageOrIcon;
import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionField;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionFieldVariableNameExpression;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.GenericDataElementPanel;
import ktm.lordui.gui.module.abstracts.DataElementGUISettings;
import ktm.lordui.gui.module.abstracts.ModuleGUIDefinition;
import ktm.lordui.gui.style.components.ToolbarButton;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.ValuesLang.ObjectDescription;
import ktm.lordui.lang.dataElementsHelp.DataElementParameters;
import ktm.lordui.lang.dataElementsHelp.HelpItem;

import modules.ktm.autoclicker.remoteJava.client.LorduiRMIClient;
import modules.ktm.autoclicker.remoteJava.dataElement.CallRemoteJavaMethodDataElement;
import modules.ktm.autoclicker.remoteJava.dataElement.GetRemoteFieldValueDataElement;
import modules.ktm.autoclicker.remoteJava.dataElement.SetRemoteFieldValueDataElement;
import modules.ktm.autoclicker.remoteJava.ui.CallRemoteJavaMethodDataElementPanel;
import modules.ktm.autoclicker.remoteJava.ui.inspectPanel.LorduiRMIConsolePanel;

/**
 * Editor-side extension of RemoteJavaModule. It acts as the module's GUI definition and as the
 * action listener of its own toolbar button. The function_ fields compared in
 * getFunctionDescription are not declared in this class, so they come from the supertypes.
 */
public class RemoteJavaModuleEditor extends RemoteJavaModule implements ActionListener, ModuleGUIDefinition{
    
    /**
     * The button most recently built by getMenuBarToolButtons. actionPerformed compares event
     * sources against it by reference.
     */
    private ToolbarButton inspectJava;
    
    /**
     * Set only in initGUI and read in actionPerformed. It is null until initGUI has been called.
     */
    private MainPanel mainPanel;

    /**
     * Toolbar icon for the inspect button, also exposed through getMagicJavaIcon. It stays null if
     * loading it failed in the constructor.
     */
    private ImageOrIcon magicJavaIcon;
    /**
     * Icon registered for SetRemoteFieldValueDataElement in initGUI.
     */
    private ImageOrIcon de_set;
    /**
     * Icon registered for GetRemoteFieldValueDataElement in initGUI.
     */
    private ImageOrIcon de_get;
    /**
     * Icon registered for CallRemoteJavaMethodDataElement in initGUI.
     */
    private ImageOrIcon de_call;

    /**
     * Loads the four icons eagerly so they exist before initGUI and getMenuBarToolButtons need
     * them.
     */
    public RemoteJavaModuleEditor() {
        // All four loads share one try block, so an IOException on one image skips the loads after
        // it. For example, a failure on de_set leaves de_set, de_get and de_call null while
        // magicJavaIcon is already set.
        try {
            // The absolute resource paths are resolved through the class loader of
            // LorduiRMIClient. If a resource is absent, getResource returns null and ImageIO.read
            // throws IllegalArgumentException, which the IOException handler below does not catch.
            this.magicJavaIcon = new ImageOrIcon(ImageIO.read(LorduiRMIClient.class.getResource("/modules/ktm/autoclicker/remoteJava/ui/javaMagic.png")));
            this.de_set = new ImageOrIcon(ImageIO.read(LorduiRMIClient.class.getResource("/modules/ktm/autoclicker/remoteJava/ui/de_set.png")));
            this.de_get = new ImageOrIcon(ImageIO.read(LorduiRMIClient.class.getResource("/modules/ktm/autoclicker/remoteJava/ui/de_get.png")));
            this.de_call = new ImageOrIcon(ImageIO.read(LorduiRMIClient.class.getResource("/modules/ktm/autoclicker/remoteJava/ui/de_call.png")));
        } catch (IOException ex) {
            // The error is only logged, so construction still completes and the affected icon
            // fields remain null.
            Logging.error(ex);
        }
    }
    
    /**
     * Keeps the main panel first, because actionPerformed reads it later. Then it registers each
     * data element class with a settings object.
     */
    @Override
    public void initGUI(MainPanel mainPanel) {
        this.mainPanel = mainPanel;
        // All three registrations pass the same first two strings, INTEGRATION and RemoteJava, and
        // differ only in the last string and the icon. Call uses de_call, Get uses de_get and Set
        // uses de_set.
        mainPanel.getModulesGUIManager().init(CallRemoteJavaMethodDataElement.class, new DataElementGUISettings(new String[]{LangSupportEditor.INTEGRATION(), LangSupportEditor.RemoteJava(), LangSupportEditor.callRemoteJavaMethod()}, this.de_call));
        mainPanel.getModulesGUIManager().init(GetRemoteFieldValueDataElement.class, new DataElementGUISettings(new String[]{LangSupportEditor.INTEGRATION(), LangSupportEditor.RemoteJava(), LangSupportEditor.getRemoteJavaField()}, this.de_get));
        mainPanel.getModulesGUIManager().init(SetRemoteFieldValueDataElement.class, new DataElementGUISettings(new String[]{LangSupportEditor.INTEGRATION(), LangSupportEditor.RemoteJava(), LangSupportEditor.setRemoteJavaField()}, this.de_set));
    }
    
    /**
     * Picks a help item by comparing className with the fully qualified names of the three data
     * element classes. Language "pl" selects Polish text and any other language, including "en" or
     * "de", selects English. A class name matching none of the three gives null.
     */
    @Override
    public HelpItem getHelpItem(String className, String language) {
        
        // The comparison uses Class.getName, so the caller must pass the fully qualified binary
        // name, not a simple name. A null className would throw NullPointerException here.
        if (className.equals(CallRemoteJavaMethodDataElement.class.getName())){
            // Within each class branch, only the exact string "pl" chooses Polish. A null language
            // throws NullPointerException on this equals call.
            if (language.equals("pl")) {
                // The Call help lists eight parameters, ending with synchronization mode, timeout
                // and Swing context. The final null argument is passed unchanged to HelpItem.
                return new HelpItem(language, "Zdalne wywołanie metody", this.getModuleName(), "Wywołuje podaną funkcję w Zdalnej Aplikacji Java",
                                    new DataElementParameters[]{new DataElementParameters("Wskaźnik do obiektu", "Wyrażenie Zdalnego Obiektu Java", "Obiekt na którym zostanie wywoałana funkcja"),
                                            new DataElementParameters("Wynik", "Wyrażenie napisowe", "Nazwa zmiennej Lordui, pod którą zostanie zapisany wynik wywołania"),
                                            new DataElementParameters("Funkcja", "Wyrażenie napisowe", "Nazwa funkcji do wywołania"),
                                            new DataElementParameters("Argumenty", "Wyrażenie tablicowe", "Tablica argumentów"),
                                            new DataElementParameters("Typy argumentów (Pole opcjonalne)", "Wyrażenie napisowe", "Tablica typów argumentów. Zostaw pustą lub wpisz wartości null, by użyć klasy podanego argumentu."),
                                            new DataElementParameters("Tryb synchronizacji", "Synchronicznie lub asynchronicznie", "Czy wywołanie ma zostać wywołane synchronicznie czy asynchronicznie"),
                                            new DataElementParameters("Maksymalny czas transakcji", "Wyrażenie liczbowe", "Maksymalny czas transakcji (po tym czasie wywołanie funkcji zostanie przerwane) - tzw. ,,timeout''."),
                                            new DataElementParameters("Kontekst Swing'a", "Wartość logiczna", "Czy funkcja ma zostać uruchomiona w kontekście SwingUtilities. Opcja ta jest istotna np. przy otwieraniu okienek modalnych, które przy wyłączonej opcji zablokują wątek i przerwą działanie klienta aż do ukrycia klienta. W przypadku użycia tej opcji, wszystkie operacje (synchroniczne i asynchroniczne) wykonane są w osobnym wątku.")}, null);
            } else {
                return new HelpItem(language, "Call remote Java Method", this.getModuleName(), "Call Java method in Remoted Java Application",
                                    new DataElementParameters[]{new DataElementParameters("Object pointer","Remote Java Object expression", "Object on that the method will be called"),
                                            new DataElementParameters("Result variable", "String expression", "Lordui object name to store result value"),
                                            new DataElementParameters("Function", "String expression", "Name of the function to call"),
                                            new DataElementParameters("Arguments", "Array expression", "Array of arguments of the function"),
                                            new DataElementParameters("Arguments types (Optional)", "Array expression", "Array of arguments class names. Leave empty or fill with null value, to use the take class from object value."),
                                            new DataElementParameters("Synchronization mode", "Synch or async", "If the call should be made in synchronised/asynchronised mode"),
                                            new DataElementParameters("Timeout", "Integer expression", "Valid only in synch mode - timeout length in Miliseconds."),
                                            new DataElementParameters("Swing context", "Boolean", "If function should be executed under SwingUtilities. It's important to use this function eg in case of Modal dialogs, which in case of having the option unchecked will lock the current thread and as a result stop Remote Client from responding until dialog hiding. In case of swing mode checked, all the operations (synchronized and asynchronized) are executed in separate Swing Thread")}, null);
                
            }
        }
        else if (className.equals(GetRemoteFieldValueDataElement.class.getName())){
            // For the Get element, the four parameters are listed in the same order as the rows
            // that getDataElementPanel builds: client ID, remote object, field name, result
            // variable.
            if (language.equals("pl")) {
                return new HelpItem(language, "Pobranie Zdalnej Wartości Pola", this.getModuleName(), "Pobranie wartości pola obiektu w Zdalnej Aplikacji Java",
                                    new DataElementParameters[]{new DataElementParameters("ID klienta", "Wyrażenie liczbowe", "ID klienta Zdalnej Aplikacji"),
                                            new DataElementParameters("Zdalny Obiekt", "Wyrażenie obiektu", "Obiekt zdalnej aplikacji, z którego zostanie pobrana wartość wyrażenia"),
                                            new DataElementParameters("Nazwa pola", "Wyrażenie napisowe", "Nazwa pola obiektu"),
                                            new DataElementParameters("Zmienna docelowa", "Wyrażenie napisowe", "Zmienna, pod którą zostanie zapisana wartość pola")}, null);
            } else {
                return new HelpItem(language, "Get Remote Java Field", this.getModuleName(), "Get field value of Remote Java Application's object",
                                    new DataElementParameters[]{new DataElementParameters("Client ID", "Number expression", "ID klienta Zdalnej Aplikacji"),
                                            new DataElementParameters("Remote object", "Object/Pointer expression", "Obiekt zdalnej aplikacji, z którego zostanie pobrana wartość wyrażenia"),
                                            new DataElementParameters("Field name","String expression", "Field name"),
                                            new DataElementParameters("Target variable", "String expression", "Variable to store the result value in Lordui")}, null);
                
            }
        }
        else if (className.equals(SetRemoteFieldValueDataElement.class.getName())) {
            // For the Set element, the four parameters match the Set panel rows in the same order,
            // with the value to store in the last position.
            if (language.equals("pl")) {
                return new HelpItem(language, "Ustawienei zdalnej Wartości Pola", this.getModuleName(), "Ustawienie wartości pola obiektu w Zdalnej Aplikacji Java",
                                    new DataElementParameters[]{new DataElementParameters("ID klienta", "Wyrażenie liczbowe", "ID klienta Zdalnej Aplikacji"),
                                            new DataElementParameters("Zdalny Obiekt", "Wyrażenie obiektu", "Obiekt zdalnej aplikacji, z którego zostanie pobrana wartość wyrażenia"),
                                            new DataElementParameters("Nazwa pola", "Wyrażenie napisowe", "Nazwa pola obiektu"),
                                            new DataElementParameters("Wartość", "Wyrażenie", "Wartość, która ma zostać przypisana")}, null);
            } else {
                return new HelpItem(language, "Get Remote Java Field", this.getModuleName(), "Get field value of Remote Java Application's object",
                                    new DataElementParameters[]{new DataElementParameters("Client ID", "Number expression", "ID klienta Zdalnej Aplikacji"),
                                            new DataElementParameters("Remote object", "Object/Pointer expression", "Obiekt zdalnej aplikacji, z którego zostanie pobrana wartość wyrażenia"),
                                            new DataElementParameters("Field name","String expression", "Field name"),
                                            new DataElementParameters("Value","Expression", "The expression to assign to the remote object field")}, null);
                
            }
        }
        
        // Reached only when className matches none of the three data element classes.
        return null;
    }
    
    /**
     * Maps a function definition to its description by reference identity (==), not equals. Only
     * the exact field instances are recognised. Here the language test is inverted compared with
     * getHelpItem: only "en" gives English and anything else gives Polish. So "de" yields English
     * help but Polish function descriptions.
     */
    @Override
    public ObjectDescription getFunctionDescription(LorduiFieldDefinition field, String language, boolean isStatic) {
    
    
        // Each ObjectDescription gets a display name, the module name, a summary and one label per
        // script argument. The array length shows the argument count, for example one for
        // getRemoteActiveWindow and none for getClientIDs.
        if (field == function_getRemoteActiveWindow){
            if (language.equals("en")){
                return new ObjectDescription("getRemoteActiveWindow", this.getModuleName(), "Returns the remote pointer to current active window", new String[]{"Remote Java application ID"});
            } else {
                return new ObjectDescription("getRemoteActiveWindow", this.getModuleName(), "Zwraca wskaźnik do aktywnego okna zdalnej aplikacji", new String[]{"Identyfikator zdalnej aplikacji"});
            }
        }
        else if(field == function_getRemoteWindowByTitle){
            if(language.equals("en")){
                // Two argument labels: a client ID array, or null to search every connected
                // application, followed by the title pattern.
                return new ObjectDescription("getRemoteWindowByTitle", this.getModuleName(), "Returns the window having given title", new String[]{"The array of client IDs to search the window or null to search all the Remote Java Applications", "Title pattern (the wildchar is the combination of dot and star)"});
            } else {
                return new ObjectDescription("getRemoteWindowByTitle", this.getModuleName(), "Zwraca wskaźnik do okna o zadanym tytule w zdalnej aplikacji", new String[]{"Tablica identyfikatorów zdalnej aplikacji Java do przeszukania lub null, by przeszukać wszystkie zdalne aplikacje", "Tytuł do wyszukania - dopuszczalne są wzorce - kombinacja kropki i gwiazdki zastępuje dowolny znak powtórzony wielokrotnie"});
            }
        }
        else if(field == function_getClientIDs){
            if(language.equals("en")){
                return new ObjectDescription("getClientIDs", this.getModuleName(), "Returns the array of ID's of all the connected Remote Java Applications", new String[]{});
            } else {
                return new ObjectDescription("getClientIDs", this.getModuleName(), "Zwraca tablicę identyfikatorów wszystkich podłączonych zdalnych aplikacji", new String[]{});
            }
        }
        else if(field == function_getRemoteObjectByFunction){
            if(language.equals("en")){
                // Describes a one-function filter that takes no arguments and an expected value.
                // The text points to the multi-function variant for calls that need arguments.
                return new ObjectDescription("getRemoteObjectByFunction", this.getModuleName(), "Returns the subcomponent (like Button, Panel, Checkbox etc) of given component (like Window, Panel). Evaluation of the given function on the subcomponent must return given value (functions will be called - so be carefull on side effects). In case of multiple subcomponents found, the random one is returned.", new String[]{"Function to call - no arguments are allowed. Check getRemoteObjectByFunctions function to use arguments", "Expected value"});
            } else {
                return new ObjectDescription("getRemoteObjectByFunction", this.getModuleName(), "Zwraca podkomponent (np. Guzik, Panel, Listę wyboru) wybranego komponentu (np. okna, panelu). Wykonanie podanej funkcji na podkomponencie musi zwrócić wybraną wartość (funkcje zostaną wywołane - ostrożnie na efekty uboczne). W przypadku wielu pasujących podkomponentów, zwracany jest dowolny pasujący.", new String[]{"Nazwa funkcji do wywołania - funkcja musi być bezargumentoa. Aby móc użyć argumentów, wybierz funkcję getRemoteObjectByFunctions", "Szukana wartość funkcji"});
            }
        }
        else if(field == function_getRemoteObjectsByFunction){
            if(language.equals("en")){
                return new ObjectDescription("getRemoteObjectsByFunction", this.getModuleName(), "Returns array of all the subcomponents (like Buttons, Panels, Checkboxes etc) of given component (like Window, Panel). Evaluation of the given function on the subcomponents must return given value (functions will be called - so be carefull on side effects).", new String[]{"Function to call - no arguments are allowed. Check getRemoteObjectByFunctions function to use arguments", "Expected value"});
            } else {
                return new ObjectDescription("getRemoteObjectsByFunction", this.getModuleName(), "Zwraca tablicę wszystkich podkomponentów (np. Guziki, Panele, Listy wyboru) wybranego komponentu (np. okna, panelu). Wykonanie podanej funkcji na podkomponentach musi zwrócić wybraną wartość (funkcje zostaną wywołane - ostrożnie na efekty uboczne).", new String[]{"Nazwa funkcji do wywołania - funkcja musi być bezargumentoa. Aby móc użyć argumentów, wybierz funkcję getRemoteObjectByFunctions", "Szukana wartość funkcji"});
            }
        }
        // A new if chain starts here instead of else-if. Every earlier branch returns, so reaching
        // this test already means none of the earlier fields matched, and the result is the same
        // as with a single chain.
        if(field == function_getRemoteObjectByFunctions){
            if(language.equals("en")){
                // The single argument label describes a nested array of call chains. Each inner
                // array lists calls applied one after another, each optionally with its own
                // argument array, and ends with the expected value. Every chain must match for a
                // subcomponent to qualify.
                return new ObjectDescription("getRemoteObjectByFunctions", this.getModuleName(), "Returns the subcomponent (like Button, Panel, Checkbox etc) of given component (like Window, Panel). Evaluation of all the given functions on the subcomponent must return given values (functions will be called - so be carefull on side effects). In case of multiple subcomponents found, the random one is returned.", new String[]{
                        "Functions specification. The generall pattern is: [[[functionName1_1, [Arg1_1a, Arg1_1b, ...]], [functionName1_2, [Args1_2]] , ..., expectedValue1], [[functionName2_1, [Args2_1]], [functionName2_2, [Args2_2]], ..., expectedValue2]], which will check for calling functionName1_1 with arguments (Args1_1a, Args1_1b, ...), calling functionName1_2 on it's result (with argument Args1_2), ... and comparing final object with expectedValue1. Also calling obj.functionName2_1(Args2_1).functionName2_2(Args2_2)... must return object equals to expectedValue2. The syntax may be simplified - Arguments array may be skipped (if function takes no arguments). functionName1_1 or singleton [functionName1_1] can be used then instead. Example.:To find component, that first subcomponent is JButton and has text \"searched text\" you may type eg: [[[getComponent, [0]], \"getText\", \"searched text\"], [[\"getClass\"], [\"getSimpleName\"], \"JButton\"]]"});
            } else {
                return new ObjectDescription("getRemoteObjectByFunctions", this.getModuleName(), "Zwraca podkomponent (np. Guzik, Panel, Listę wyboru) wybranego komponentu (np. okna, panelu). Wykonanie podanych funkcji na podkomponencie musi zwrócić wybraną wartość (funkcje zostaną wywołane - ostrożnie na efekty uboczne). W przypadku wielu pasujących podkomponentów, zwracany jest dowolny pasujący.", new String[]{
                        "Specyfikacja funkcji. Ogólny wzór to: [[[NazwaFunkcji1_1, [Arg1_1a, Arg1_1b, ...]], [NazwaFunkcji1_2, [Args1_2]] , ..., OczekiwanaWartość1], [[NazwaFunkcji2_1, [Arg2_1]], [NazwaFunkcji2_2, [Arg2_2]], ..., oczekiwanaWartość2]], co spowoduje wywołanie funkcji NazwaFunkcji1_1 z argumentami (Args1_1a, Args1_1b, ...), następnie wywołanie NazwaFunkcji1_2 na wyniku poprzedniej funkcji (z argumentami Args1_2), a na koniec porównanie wyniku ostatecznego z OczekiwanaWartość1. Także wywołanie ciągu funkcji NazwaFunkcji2_1(Arg2_1).NazwaFunkcji2_2(Arg2_2)... musi zwrócić oczekiwanaWartość2. Syntaktyka może zostać uproszczona - tablica argumentów może zostać pominięta, jeśli funkcja nie pobiera argumentów. Można użyć wtedy wyłącznie NazwaFunkcji1_1 lub singletonu [NazwaFunkcji1_1]. Np.:Aby znaleźć komponent, którego pierwszym podkomponentem jest obiekt typu JButton o tekście \"Szukany napis\" można wpisać np.: [[[getComponent, [0]], \"getText\", \"Szukany napis\"], [[\"getClass\"], [\"getSimpleName\"], \"JButton\"]]"});
            }
        }
        // This is also a separate if. Its else-if branches below are only tried when this test
        // fails, which gives the same mapping as one continuous chain.
        if(field == function_getRemoteObjectsByFunctions){
            if(language.equals("en")){
                return new ObjectDescription("getRemoteObjectsByFunctions", this.getModuleName(), "Returns array of all the subcomponents (like Buttons, Panels, Checkboxes etc) of given component (like Window, Panel). Evaluation of the given functions on the subcomponents must return given values (functions will be called - so be carefull on side effects).", new String[]{
                        "Functions specification. The generall pattern is: [[[functionName1_1, [Arg1_1a, Arg1_1b, ...]], [functionName1_2, [Args1_2]] , ..., expectedValue1], [[functionName2_1, [Args2_1]], [functionName2_2, [Args2_2]], ..., expectedValue2]], which will check for calling functionName1_1 with arguments (Args1_1a, Args1_1b, ...), calling functionName1_2 on it's result (with argument Args1_2), ... and comparing final object with expectedValue1. Also calling obj.functionName2_1(Args2_1).functionName2_2(Args2_2)... must return object equals to expectedValue2. The syntax may be simplified - Arguments array may be skipped (if function takes no arguments). functionName1_1 or singleton [functionName1_1] can be used then instead. Example.:To find components, that first subcomponents are JButtons and have text \"searched text\" you may type eg: [[[getComponent, [0]], \"getText\", \"searched text\"], [[\"getClass\"], [\"getSimpleName\"], \"JButton\"]]"});
            } else {
                return new ObjectDescription("getRemoteObjectsByFunctions", this.getModuleName(), "Zwraca tablicę wszystkich podkomponentów (np. Guzików, Paneli, List wyboru) wybranego komponentu (np. okna, panelu). Wykonanie podanych funkcji na podkomponentach musi zwrócić wybrane wartości (funkcje zostaną wywołane - ostrożnie na efekty uboczne).", new String[]{
                        "Specyfikacja funkcji. Ogólny wzór to: [[[NazwaFunkcji1_1, [Arg1_1a, Arg1_1b, ...]], [NazwaFunkcji1_2, [Args1_2]] , ..., OczekiwanaWartość1], [[NazwaFunkcji2_1, [Arg2_1]], [NazwaFunkcji2_2, [Arg2_2]], ..., oczekiwanaWartość2]], co spowoduje wywołanie funkcji NazwaFunkcji1_1 z argumentami (Args1_1a, Args1_1b, ...), następnie wywołanie NazwaFunkcji1_2 na wyniku poprzedniej funkcji (z argumentami Args1_2), a na koniec porównanie wyniku ostatecznego z OczekiwanaWartość1. Także wywołanie ciągu funkcji NazwaFunkcji2_1(Arg2_1).NazwaFunkcji2_2(Arg2_2)... musi zwrócić oczekiwanaWartość2. Syntaktyka może zostać uproszczona - tablica argumentów może zostać pominięta, jeśli funkcja nie pobiera argumentów. Można użyć wtedy wyłącznie NazwaFunkcji1_1 lub singletonu [NazwaFunkcji1_1]. Np.:Aby znaleźć komponenty, których pierwszym podkomponentem jest obiekt typu JButton o tekście \"Szukany napis\" można wpisać np.: [[[getComponent, [0]], \"getText\", \"Szukany napis\"], [[\"getClass\"], [\"getSimpleName\"], \"JButton\"]]"});
            }
        }
        else if (field == function_remoteCall_2args){
            if (language.equals("en")){
                // This two-argument remoteCall form is described as callable only on a remote
                // pointer object, so it takes no application ID. The three- and four-argument
                // forms below add the ID first.
                return new ObjectDescription("remoteCall", this.getModuleName(), "Call function on Remote Java Application. Function may be called only on the Remote Java Pointer object (which also points to the single Remote Java Application)", new String[]{"function name", "function arguments."});
            } else {
                return new ObjectDescription("remoteCall", this.getModuleName(), "Wywołanie funkcji w zdalnej aplikacji. Funkcja może zostać wywołana jedynie na wskaźniku do obiektu Zdalnej Aplikacji (który jednocześnie określa jednoznaczeni Zdalną Aplikację)", new String[]{"Nazwa funkcji", "Argumenty wywołania funkcji."});
            }
        }
        else if (field == function_remoteCall_3args){
            if (language.equals("en")){
                return new ObjectDescription("remoteCall", this.getModuleName(), "Call function on Remote Java Application.", new String[]{"Remote Java Application ID", "function name", "function arguments."});
            } else {
                return new ObjectDescription("remoteCall", this.getModuleName(), "Wywołanie funkcji w zdalnej aplikacji.", new String[]{"Identyfikator zdalnej aplikcaji", "Nazwa funkcji", "Argumenty wywołania funkcji."});
            }
        }
        else if (field == function_remoteCall_4args){
            if (language.equals("en")){
                // The four-argument form adds an array of full class names for the argument types,
                // described as the target types of the casts.
                return new ObjectDescription("remoteCall", this.getModuleName(), "Call function on Remote Java Application.", new String[]{"Remote Java Application ID", "function name", "function arguments", "function argument types full names - objects will be casted to these classes"});
            } else {
                return new ObjectDescription("remoteCall", this.getModuleName(), "Wywołanie funkcji w zdalnej aplikacji.", new String[]{"Identyfikator zdalnej aplikcaji", "Nazwa funkcji", "Argumenty wywołania funkcji", "Nazwy klas argumentów - obiekty zostaną zrzutowane do tych klas"});
            }
        }
        else if (field == function_getClientID){
            if (language.equals("en")){
                return new ObjectDescription("getClientID", this.getModuleName(), "Gets Remote Java Applications ID.", new String[]{});
            } else {
                return new ObjectDescription("getClientID", this.getModuleName(), "Pobranie ID Zdalnej Aplikacji Java", new String[]{});
            }
        }
        else if (field == function_remoteGet){
            if (language.equals("en")){
                return new ObjectDescription("remoteGet", this.getModuleName(), "Get field value of Remote Java Application object.", new String[]{"Remote Java Application ID", "object's field name"});
            } else {
                return new ObjectDescription("remoteGet", this.getModuleName(), "Pobiera wartość pola obiektu Zdalnej Aplikacji Java.", new String[]{"Identyfikator zdalnej aplikcaji", "nazwa pola obiektu"});
            }
        }
        
        // Reached when the field is none of the recognised function definitions, including null.
        return null;
    }

    /**
     * Builds a fresh inspect button on every call and replaces the stored one. Only the button
     * from the latest call is recognised by actionPerformed, and a button from an earlier call
     * falls into its exception branch.
     */
    @Override
    public JButton[] getMenuBarToolButtons() {
        // Dereferences magicJavaIcon, so this throws NullPointerException if that icon failed to
        // load in the constructor.
        this.inspectJava = new ToolbarButton(this.magicJavaIcon.getIcon());
        this.inspectJava.setToolTipText(LangSupportEditor.InspectGUIObjects());
        // Registers this editor as the listener, which ties clicks back to actionPerformed below.
        this.inspectJava.addActionListener(this);
        
        return new JButton[]{this.inspectJava};
    }

    /**
     * Chooses a property panel by the runtime type of the data element, and returns null for any
     * other type.
     */
    @Override
    public JPanel getDataElementPanel(DataElement dataElement, MainPanelLorduiInterface mainPanel, JPanel ownerPanel){
        if (dataElement instanceof CallRemoteJavaMethodDataElement){
            // The call element gets a dedicated panel. The casts throw ClassCastException if the
            // element is not a DataElementGeneric or the panel interface is not a MainPanel.
            return new CallRemoteJavaMethodDataElementPanel((DataElementGeneric)dataElement, (MainPanel)mainPanel, ownerPanel);
        }
        else if(dataElement instanceof GetRemoteFieldValueDataElement){
            // Get and Set share GenericDataElementPanel and differ only in the last row. The
            // integer arguments run 0, 1, 2 over the first three rows, and the final variable-name
            // row receives both 3 and 4.
            return new GenericDataElementPanel((DataElementGeneric)dataElement, new UIDefinitionElement[]{
                new UIDefinitionField(LangSupportEditor.ClientID(), null, 0),
                new UIDefinitionField(LangSupportEditor.RemoteJavaObject(), null, 1),
                new UIDefinitionField(LangSupportEditor.ObjectFieldName(), null, 2),
                new UIDefinitionFieldVariableNameExpression(LangSupportEditor.resultVariableName(), 3, 4)
        }, mainPanel, ownerPanel);
        }
        else if(dataElement instanceof SetRemoteFieldValueDataElement){
            // Same first three rows as the Get panel. The fourth row is a plain field with integer
            // 3 for the value to store, not a variable-name expression.
            return new GenericDataElementPanel((DataElementGeneric)dataElement, new UIDefinitionElement[]{
                new UIDefinitionField(LangSupportEditor.ClientID(), null, 0),
                new UIDefinitionField(LangSupportEditor.RemoteJavaObject(), null, 1),
                new UIDefinitionField(LangSupportEditor.ObjectFieldName(), null, 2),
                new UIDefinitionField(LangSupportEditor.valueToStore(), null, 3)
        }, mainPanel, ownerPanel);
        }
        
        // Any data element of a type this module does not own yields null.
        return null;
    }

    /**
     * Opens the RMI console only when the event comes from the currently stored inspect button. It
     * passes the message owner from getMainPanel, this module, and the main panel saved by
     * initGUI.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == this.inspectJava){
            // A new console panel is created and shown on every click, and no reference to it is
            // kept here.
            new LorduiRMIConsolePanel(this.getMainPanel().getMessageOwner(), this, this.mainPanel).doShow();
        }
        else{
            // Any other event source, including an inspect button replaced by a later
            // getMenuBarToolButtons call, ends in an unchecked exception with no message.
            throw new RuntimeException();
        }
    }

    /**
     * Returns the shared toolbar icon, which is null if its load failed in the constructor.
     */
    public ImageOrIcon getMagicJavaIcon() {
        return magicJavaIcon;
    }
    
}
