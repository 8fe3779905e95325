/*
 * Supplies per-language help texts for script fields, functions and their arguments. Static
 * getInstance calls keep one ValuesLang per language code in a shared map, creating only the
 * English or Polish subclass, plus a second cached instance picked from the editor locale.
 * Subclass constructors fill a list of ObjectDescription entries through declareNewObject.
 * getDescription and getFieldDescription first ask every ModuleGUIDefinition module, then fall
 * back to the abstract per-language tables when no module answers.
 */
package ktm.lordui.lang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.grammatica.LorduiFunctionDefinition;
import ktm.lordui.grammatica.LorduiObjectFunctionDefinition;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.module.abstracts.ModuleGUIDefinition;
import ktm.lordui.module.AbstractModule;

public abstract class ValuesLang {

	/**
	 * Created lazily on the first getInstance(String, ...) call; keyed by the language code that
	 * was passed in.
	 */
	private static Map<String, ValuesLang> langs = null;

	/**
	 * Once non-null, getInstance(MainPanel) returns this on every later call, whatever the locale
	 * or panel is then.
	 */
	private static ValuesLang instance = null;

	/**
	 * While true, getInstance builds a new instance only for the code in
	 * LangSupportEngine.langToRead.
	 */
	private static boolean restrictLangsToCurrent = true;

	/**
	 * Only the exact codes "en" and "pl" build an instance. A restricted non-current code returns
	 * null and stores nothing. An unknown code stores null, so later calls retry. A cached
	 * instance keeps the modules it was built with, whatever array is passed later.
	 */
	public static ValuesLang getInstance(String lang, AbstractModule[] modules) {

		if(langs == null) {
			langs = new HashMap<String, ValuesLang>();
		}

		ValuesLang instance = langs.get(lang);

		if(instance == null && (!restrictLangsToCurrent || lang.equals(LangSupportEngine.langToRead))) {

			//for every known to us lang
			if(lang.equals("en")) instance = new ValuesLangEn(modules);

			if(lang.equals("pl")) instance = new ValuesLangPl(modules);

			langs.put(lang, instance);
		}

		return instance;
	}

	/**
	 * Must run before getInstance is asked for a non-current language, or those calls return null.
	 */
	public static void loadAllLanguages() {
		
		ValuesLang.restrictLangsToCurrent = false;
	}

	/**
	 * Holds the help text for one named function, with one text per argument in argument order.
	 */
	public static class ObjectDescription {
		
		private String objectName, description;
		
		private String[] argumentDescriptions;
		
		private String moduleName;
		
		public ObjectDescription(String objectName, String moduleName, String description, String[] argumentDescriptions) {
			
			this.description = description;
			
			this.argumentDescriptions = argumentDescriptions;

			this.objectName = objectName;

			this.moduleName = moduleName;
		}

		public String getModuleName() {
			return moduleName;
		}

		public String getObjectName() {
			return objectName;
		}
		
		public String getDescription() {
			return description;
		}

		public String[] getArgumentDescriptions() {
			return argumentDescriptions;
		}
		
	}
	
    /**
     * Filled in declaration order and searched linearly, so the first matching entry wins.
     */
    private List<ObjectDescription> objectDescriptions;

    private AbstractModule[] modules;
    
    public ValuesLang(AbstractModule[] modules) {
    	
    	this.modules = modules;
    	
    	objectDescriptions = new ArrayList<ObjectDescription>();
	}

    protected AbstractModule[] getModules() {
    	return modules;
    }
    
    public void declareNewObject(ObjectDescription description) {

    	objectDescriptions.add(description);
    }

    public abstract String getLang();

    public List<ObjectDescription> getObjectDescriptions() {

    	return objectDescriptions;
    }
    
    public abstract String getStaticFunctionDescription(LorduiFieldDefinition field);

    protected abstract String getFieldDescription(LorduiFieldDefinition field);

    public abstract ObjectDescription getFunctionDescription(LorduiFunctionDefinition field);

    public abstract String getObjectFunctionDescription(LorduiObjectFunctionDefinition field);

    public abstract String getObjectFunctionDescription(LorduiObjectFunctionDefinition field, int no);

    public abstract String getStaticFunctionDescription(LorduiFunctionDefinition field, int no);

    public abstract String getDataElementHelp(MainPanel mainPanel);

	/**
	 * Uses the lowercased editor locale language, e.g. a Polish locale gives "pl". A null result
	 * leaves the field null, so the lookup is repeated on the next call.
	 */
	public static ValuesLang getInstance(MainPanel mainPanel) {

    	if(instance == null) {

    		instance = getInstance(LangSupportEditor.getLocale().getLanguage().toLowerCase(), mainPanel.getData().getModules().getModules());
    	}

    	return instance;
	}

	/**
	 * Modules are asked in array order and the first non-null answer wins, so module texts take
	 * precedence over built-in ones. A non-static function must be a
	 * LorduiObjectFunctionDefinition, or the cast throws.
	 */
	public String getDescription(LorduiFieldDefinition field) {

		if(field.isField()) return getFieldDescription(field);

		for(int i = 0; i < modules.length; i++) {

			if(modules[i] instanceof ModuleGUIDefinition) {

				ModuleGUIDefinition gui = (ModuleGUIDefinition)modules[i];

				ObjectDescription desc = gui.getFunctionDescription(field, getLang(), field.isStaticFunction());

				if(desc != null) {

					return desc.getDescription();
				}
			}
		}

		if(field.isStaticFunction()) return getStaticFunctionDescription(field);
		else return getObjectFunctionDescription((LorduiObjectFunctionDefinition)field);
	}

    /**
     * argumentNo must lie within the matched entry's argument array, e.g. 0 or 1 for two texts. A
     * larger value throws ArrayIndexOutOfBoundsException.
     */
    public String getFieldDescription(LorduiFunctionDefinition function, int argumentNo) {

		for(int i = 0; i < modules.length; i++) {

			if(modules[i] instanceof ModuleGUIDefinition) {

				ModuleGUIDefinition gui = (ModuleGUIDefinition)modules[i];

				ObjectDescription desc = gui.getFunctionDescription(function, getLang(), function.isStaticFunction());
				
				if(desc != null) {

					return desc.getArgumentDescriptions()[argumentNo];
				}
			}
		}

    	if(function.isStaticFunction()) return getStaticFunctionDescription(function, argumentNo);

    	return getObjectFunctionDescription((LorduiObjectFunctionDefinition)function, argumentNo);
	}

}
