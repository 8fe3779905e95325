/*
 * Supplies every piece of editor text from one resource bundle, by key, in the language held in
 * langToRead. That language is read from LangSupportEngine when the class is initialised.
 * setLanguageToRead can change it later, and it also clears the cached bundle so that the next
 * lookup reloads it. Every public accessor passes one fixed key to get. Accessors that take values
 * send them through a MessageFormat overload to fill numbered placeholders; the others return the
 * bundle text unchanged. All state is static and shared by every caller: the language code and the
 * lazily loaded bundle.
 */
package ktm.lordui.lang;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import elteMex.Version;

/**
 * Class used for handling language support in Lordui - editor mode
 * The actual language strings are read from the "editor" resource bundle via LordResourceBundle.
 */
@SuppressWarnings("JavaDoc")
public class LangSupportEditor
{
    /**
     * Assigned once, during class initialisation, from whatever LangSupportEngine.getLang()
     * returns at that moment, so later changes on the engine side are not seen here. The value may
     * be null, and get and getLocale both treat null as English. Because the field is protected,
     * code in this package or a subclass can assign it directly. Such a write does not clear rb,
     * so the bundle loaded for the old language keeps answering until setLanguageToRead runs.
     */
    protected static String langToRead = LangSupportEngine.getLang();  
    //this variable can be changed by setLanguageToRead method
    
    private static ResourceBundle rb = null;
    
    /**
     * A null argument keeps the current language but still drops the cached bundle, so the call
     * then only forces a reload of the same language. Example: with langToRead set to "pl",
     * setLanguageToRead(null) keeps "pl" and the next get reloads the bundle for Locale("pl"),
     * while setLanguageToRead("de") makes the next get load it for Locale("de"). Strings that
     * callers fetched earlier are not changed.
     */
    public static void setLanguageToRead(String lang)
    {
        if(lang != null)
            langToRead = lang;
        // Without this reset the new language would never take effect, because get builds a bundle
        // only while rb is null and would otherwise keep the bundle loaded for the previous
        // language.
        rb = null;
    }
    
    /**
     * @return locale of the language to read, "en" when none is set
     */
    public static Locale getLocale()
    {
        // The Locale constructor lowercases the language, so "EN" and "en" give the same locale.
        // The locale has no country or variant part. The "en" fallback for a null language matches
        // the one get uses.
        if(langToRead != null)
            return new Locale(langToRead);
        return new Locale("en");
    }

    /**
     * Utility function. Return a value of "key" string from application bundle,
     * with arguments substituted
     * @param key - key of the string to use
     * @param args - arguments to substitute
     * 
     * @return text referenced by this key, with arguments in
     */
    protected static String get(String key, String[] args) 
    {
        // The pattern comes from get(key), so the caching and missing-key rules of that method
        // apply here too. MessageFormat replaces {0}, {1} and so on with the array elements in
        // order: for example, "Delete {0}?" with {"x"} gives "Delete x?". A placeholder with no
        // matching element stays as the literal "{1}", and extra elements are ignored. Single
        // quotes in the pattern act as quoting characters, so a lone apostrophe disappears and a
        // doubled one gives a single apostrophe. An invalid pattern throws
        // IllegalArgumentException.
        return new MessageFormat(get(key)).format(args);
    }

    /**
     * Utility function. Return a value of "key" string from application bundle,
     * with a single argument substituted
     * @param key - key of the string to use
     * @param arg - argument to substitute
     * @return text referenced by this key in the current language
     */
    protected static String get(String key, String arg) 
    {
        // Behaves like the array overload with a one-element array, so only {0} is filled and any
        // {1} in the pattern stays as literal text. A null arg is printed by MessageFormat as the
        // word null.
        return new MessageFormat(get(key)).format(new String[] {arg});
    }
    /**
     * Utility function. Return a value of "key" string from application bundle
     * @param key - key of the string to use
     * @return text referenced by this key in the current language
     */
    protected static String get(String key) 
    {
        // The bundle is built lazily: the first lookup after class load, or after
        // setLanguageToRead, builds it, and every later lookup reuses rb. The else belongs to the
        // inner if, so the whole inner choice runs only while rb is null. Both branches produce
        // the same locale that getLocale() would return.
        if(rb == null)
            if(langToRead != null)
                rb = LordResourceBundle.getBundle("editor", getLocale());
            else
                rb = LordResourceBundle.getBundle("editor", new Locale("en"));
        // ResourceBundle.getString throws MissingResourceException for an unknown key,
        // NullPointerException for a null key and ClassCastException if the stored value is not a
        // String. No fallback text is ever returned, so every accessor below can throw these. The
        // text comes back raw, with any {n} placeholders and quotes left as written.
        return rb.getString(key);
    }

    
    /**
     * The name fills {0} of the "globalVariableExists" pattern. For example,
     * globalVariableExists("count") puts count where {0} stands. As with most accessors below, the
     * key is spelled exactly like the method name.
     */
    public static String globalVariableExists(String name)
    { return get("globalVariableExists", new String[]{name});}
    /**
     * A parameterless accessor goes straight to get(key) without MessageFormat, so braces and
     * apostrophes in the bundle text reach the caller unchanged.
     */
    public static String newGlobalVariable()
    { return get("newGlobalVariable");}
    /**
     * Each call repeats the getString lookup. Only the bundle object is cached, never the
     * individual strings, so a language switch is seen by the next call.
     */
    public static String caption()
    { return get("caption");};
    
    public static String point()
    {  return get("point");}
    
    public static String number()
    {  return get("number");}
    
    public static String image()
    {  return get("image");}
    
    public static String rename()
    {  return get("rename");}
    
    /**
     * prevName becomes {0}. A name that contains braces or apostrophes is inserted as plain text,
     * because MessageFormat parses only the pattern and never the argument values.
     */
    public static String provideNewName(String prevName)
    {  return get("provideNewName", new String[]{prevName});}
    
    /**
     * nameOf fills {0}, inside a one-element array that is built anew for each call.
     */
    public static String deleteVariable(String nameOf)
    {  return get("deleteVariable", new String[]{nameOf});}

    public static String showCallingObjects() {return get("showCallingObjects");}
    public static String enterNewNameForVariable() {return get("enterNewNameForVariable");}

    public static String selectImageOnScreen() {return get("selectImageOnScreen");}
    public static String width() {return get("width");}
    public static String height() {return get("height");}

    public static String createsTheScreenshot() {return get("createsTheScreenshot");}

    /**
     * A null message, which Throwable.getLocalizedMessage can return, appears in the result as the
     * word null and not as an empty string.
     */
    public static String screenShotFailed(String localizedMessage)
    {return get("screenShotFailed", new String[]{localizedMessage});}

    public static String showCurrentImage()
    {return get("showCurrentImage");}

    public static String pointCoordinates() {return get("pointCoordinates");}

    public static String markPointsManually() {return get("markPointsManually");}

    public static String editPointSet() { return get("editPointSet");}

    public static String variableType() {return get("variableType");}

    public static String value() { return get("value");}

    /**
     * The order of the arguments decides the placeholders: object fills {0} and type fills {1}.
     * Swapping the arguments swaps them in the text.
     */
    public static String objestCalculatesToWrongType(String object, String type)
    { return get("objestCalculatesToWrongType", new String[]{object, type});}

    public static String arrowVariableName() { return get("arrowVariableName");}

    public static String locationPointedByArrow() { return get("locationPointedByArrow");}

    public static String procedureArguments() {return get("procedureArguments");}

    public static String procedureHasNoArgs() { return get("procedureHasNoArgs");}

    public static String noNameOfVariable() {return get("noNameOfVariable");}

    public static String typeNotSet() {return get("typeNotSet");}

    public static String numberOfProcCalls() { return get("numberOfProcCalls");}

    public static String calledProcedureName() { return get("calledProcedureName");}

    /**
     * These entries, down to the sound group, are plain lookups. Each key must exist in the bundle
     * for the current language, or the call throws instead of returning text.
     */
    public static String runInSeparatedThread() { return get("runInSeparatedThread");}
    public static String searchedText() { return get("searchedText");}
    public static String fontName() { return get("fontName");}
    public static String fontSize() { return get("fontSize");}
    public static String fontStyle() { return get("fontStyle");}
    public static String nameOfTheResultVariable() {return get("nameOfTheResultVariable");}
    public static String colorInHex() { return get("colorInHex");}
    public static String patternExpression() { return get("patternExpression");}
    public static String searchingInversion() { return get("searchingInversion");}
    public static String nameOfThePointResultVariable() {return get("nameOfThePointResultVariable");}
    public static String imageCompareLevel() { return get("imageCompareLevel");}
    public static String milisekundsToWaitForImage() { return get("milisekundsToWaitForImage");}
    public static String areaToSearchImage() { return get("areaToSearchImage");}
    public static String searchArea() { return get("searchArea");}
    public static String fullFilePath() { return get("fullFilePath");}
    public static String askForFilename() { return get("askForFilename");}
    public static String createUniqueSuffix() { return get("createUniqueSuffix");}
    public static String defaultFilename() { return get("defaultFilename");}
    public static String imageExpression() { return get("imageExpression");}
    public static String playFromVariable() { return get("playFromVariable");}
    public static String loadFileToPlay() { return get("loadFileToPlay");}
    public static String soundFiles() { return get("soundFiles");}
    /**
     * Behaves like screenShotFailed: the message fills {0}, and a null message is printed as null.
     */
    public static String soundNotLoaded(String localizedMessage)
    { return get("soundNotLoaded", new String[]{localizedMessage});}

    public static String loadFileWhileRunning() { return get("loadFileWhileRunning");}
    public static String fileURLaddress() { return get("fileURLaddress");}
    public static String saveLoadedSoundfile() { return get("saveLoadedSoundfile");}
    public static String windowCoordinatesVariableName() { return get("windowCoordinatesVariableName");}
    public static String activatedWindowTitle() { return get("activatedWindowTitle");}
    public static String shownText() { return get("shownText");}
    public static String resultVariableName() { return get("resultVariableName");}
    public static String addNewButton() { return get("addNewButton");}
    public static String buttonText() { return get("buttonText");}
    /**
     * remove() reads key "remove", which is a different entry from "REMOVE" and "removeUserAction"
     * because bundle keys are case-sensitive and matched exactly.
     */
    public static String remove() { return get("remove");}
    public static String cursorPosition() { return get("cursorPosition");}
    public static String selectPointManually() { return get("selectPointManually");}
    public static String mouseButton() { return get("mouseButton");}
    public static String leftMouseButton() { return get("leftMouseButton");}
    public static String rightMouseButton() { return get("rightMouseButton");}
    public static String middleMouseButton() { return get("middleMouseButton");}
    public static String expression() { return get("expression");}
    public static String pressKeyboard() { return get("pressKeyboard");}
    public static String clickKeyboard() { return get("clickKeyboard");}
    public static String releaseKeyboard() { return get("releaseKeyboard");}
    public static String loggedValue() { return get("loggedValue");}
    public static String loopExpression() { return get("loopExpression");}
    /**
     * The mail group consists of raw lookups. None of these accessors takes an argument, so any
     * {0} in their text reaches the caller literally.
     */
    public static String smtpAddress() { return get("smtpAddress");}
    public static String serverAddress() { return get("serverAddress");}
    public static String mailForm() { return get("mailForm");}
    public static String mailTo() { return get("mailTo");}
    public static String mailSubject() { return get("mailSubject");}
    public static String mailBody() { return get("mailBody");}
    public static String turnLockOn() { return get("turnLockOn");}
    public static String turnLockOff() { return get("turnLockOff");}
    public static String nameOfTheImageResultVariable() { return get("nameOfTheImageResultVariable");}
    public static String selectImageAreaManually() { return get("selectImageAreaManually");}
    public static String variableName() { return get("variableName");}
    public static String sleepLength() { return get("sleepLength");}
    public static String allowChangingTheThread() { return get("allowChangingTheThread");}
    public static String textToType() { return get("textToType");}
    public static String message() { return get("message");}
    public static String theAreaForUserToClick() { return get("theAreaForUserToClick");}
    public static String addArgument() { return get("addArgument");}
    public static String arguments() { return get("arguments");}
    public static String procedure() { return get("procedure");}
    public static String procedureComment() { return get("procedureComment");}
    public static String delete() { return get("delete");}
    /**
     * record, play, debug and stop are independent keys, and each is fetched on every call through
     * the shared bundle.
     */
    public static String record() { return get("record");}
    public static String play() { return get("play");}    
    public static String debug() {return get("debug");}
    public static String stop() { return get("stop");}    
    public static String globalVariables() { return get("globalVariables");}
    public static String enterNameforTheImage() { return get("enterNameforTheImage");}
    public static String elementWithThisNameExistEnterNew()
    {return get("elementWithThisNameExistEnterNew");}
    public static String selectPoints() { return get("selectPoints");}
    public static String edit() { return get("edit");}
    public static String playList() { return get("playList");}
    public static String show() { return get("show");}
    /**
     * PAUSE is an all-capitals key. Keys are case-sensitive, so a bundle entry spelled "pause"
     * would not satisfy this lookup.
     */
    public static String PAUSE() { return get("PAUSE");}
    public static String running() { return get("running");}
    
    public static String file() { return get("file");}
    public static String save() { return get("save");}
    public static String UILordFiles() { return get("UILordFiles");}
    public static String xmlFiles() { return get("xmlFiles");}
    /**
     * The message fills {0} of "saveFailed", an entry separate from "UnableToSave" further down;
     * each key needs its own bundle text.
     */
    public static String saveFailed(String localizedMessage)
    { return get("saveFailed", new String[]{localizedMessage});}

    public static String open() { return get("open");}
    /**
     * Same shape as saveFailed, but it reads key "openFailed".
     */
    public static String openFailed(String localizedMessage)
    { return get("openFailed", new String[]{localizedMessage});}

    public static String lastUsed() { return get("lastUsed");}
    public static String shortcutsActive() { return get("shortcutsActive");}
    public static String shortcuts() { return get("shortcuts");}
    public static String showVariableCalls() { return get("showVariableCalls");}
    public static String enterVariableName() { return get("enterVariableName");}
    public static String options() { return get("options");}
    public static String alwaysOnTop() { return get("alwaysOnTop");}
    public static String showInputDeviceValues() { return get("showInputDeviceValues");}
    public static String logToFile() { return get("logToFile");}
    
    public static String storeConfiguration() { return get("storeConfiguration");}
    public static String deleteConfigFile() { return get("deleteConfigFile");}
    public static String couldNotDeleteConfigFile() { return get("couldNotDeleteConfigFile");}
    public static String remote() { return get("remote");}
    public static String p2pServer() { return get("p2pServer");}
    public static String dbServer() { return get("dbServer");}
    public static String dbClient() { return get("dbClient");}
    public static String help() { return get("help");}
    /**
     * The method shares its name with the imported type Version. Java keeps method names and type
     * names in separate namespaces, so Version(...) here calls this method while lorduiVersion's
     * parameter type refers to elteMex.Version.
     */
    public static String Version(String clickerversion)
    { return get("Version", new String[]{clickerversion});}

    public static String cursor() { return get("cursor");}
    
    public static String key() { return get("key");}
    public static String lordUI() { return get("lordUI");}
    public static String stopAllTooltip() { return get("stopAllTooltip");}
    public static String addProcedure() { return get("addProcedure");}

    public static String enterNameForProcedure() { return get("enterNameForProcedure");}
    /**
     * fullName fills {0}; a null name is printed as null.
     */
    public static String addProcedureTo(String fullName)
    { return get("addProcedureTo", new String[]{fullName});}

    public static String enterNewNameForProcedure()
    { return get("enterNewNameForProcedure");}
    /**
     * packageName fills {0} of "prefixWillBeAdded".
     */
    public static String prefixWillBeAdded(String packageName)
    { return get("prefixWillBeAdded", new String[]{packageName});}

    /**
     * Two placeholders: packageName fills {0} and elementName fills {1}. A pattern that uses only
     * {0} silently drops the element name.
     */
    public static String packageHasElement(String packageName, String elementName)
    { return get("packageHasElement", new String[]{packageName, elementName});}

    public static String runProcedureOnServer() { return get("runProcedureOnServer");}
    /**
     * fullName fills {0} of "duplicateProc".
     */
    public static String duplicateProc(String fullName)
    { return get("duplicateProc", new String[]{fullName});}

    /**
     * The key "enterNewNameForProcedure2" is separate from "enterNewNameForProcedure", which is
     * read without an argument. Only this variant substitutes the name into {0}.
     */
    public static String enterNewNameForProcedure2(String name)
    { return get("enterNewNameForProcedure2", new String[]{name});}

    public static String nameToShort() { return get("nameToShort");}
    /**
     * fullName fills {0} of "renameProcedure".
     */
    public static String renameProcedure(String fullName)
    { return get("renameProcedure", new String[]{fullName});}

    public static String showProcedureCallList() { return get("showProcedureCallList");}
    public static String showProcBody() { return get("showProcBody");}
    public static String cutStep() { return get("cutStep");}
    public static String copyStep() { return get("copyStep");}
    public static String duplicateStep() { return get("duplicateStep");}
    public static String insertStepInto() { return get("insertStepInto");}
    public static String addStepBefore() { return get("addStepBefore");}
    public static String addStepAfter() { return get("addStepAfter");}
    public static String insertFromBuffer() { return get("insertFromBuffer");}
    public static String addSleeping() { return get("addSleeping");}
    public static String addProcedureCall() { return get("addProcedureCall");}
    public static String unknownProcedure() { return get("unknownProcedure");}
    public static String loadValueFromClipboard() { return get("loadValueFromClipboard");}
    public static String addIfInstruction() { return get("addIfInstruction");}
    public static String addLoop() { return get("addLoop");}
    public static String addVariableAssigment() { return get("addVariableAssigment");}
    public static String addProcedureBreak() { return get("addProcedureBreak");}
    public static String sendMail() { return get("sendMail");}
    public static String chooseFile() { return get("chooseFile");}
    public static String logging() { return get("logging");}
    public static String activateWindow() { return get("activateWindow");}
    public static String imageProcess() { return get("imageProcess");}
    public static String saveImageToFile() { return get("saveImageToFile");}
    public static String findImage() { return get("findImage");}
    public static String screenshot() { return get("screenshot");}
    public static String showImage() { return get("showImage");}
    public static String searchString() { return get("searchString");}
    public static String stringRecognising() { return get("stringRecognising");}
    public static String inputDevice() { return get("inputDevice");}
    public static String waitForMouseClick() { return get("waitForMouseClick");}
    public static String mouseMove() { return get("mouseMove");}
    public static String mouseClick() { return get("mouseClick");}
    public static String keyboardKeyOperation() { return get("keyboardKeyOperation");}
    public static String textTyping() { return get("textTyping");}
    public static String sound() { return get("sound");}
    public static String playMp3() { return get("playMp3");}
    public static String playSound() { return get("playSound");}
    public static String waitForSoundStop() { return get("waitForSoundStop");}
    public static String stopSound() { return get("stopSound");}
    public static String userClick() { return get("userClick");}
    public static String screenLockOperation() { return get("screenLockOperation");}
    public static String askUserToClick() { return get("askUserToClick");}
    public static String removeUserAction() { return get("removeUserAction");}
    public static String textMessage() { return get("textMessage");}
    public static String chooseButton() { return get("chooseButton");}
    public static String userMessage() { return get("userMessage");}
    public static String arrows() { return get("arrows");}
    public static String showMoveArrow() { return get("showMoveArrow");}
    public static String hideArrow() { return get("hideArrow");}
    public static String extensions() { return get("extensions");}
    public static String errorOccured() { return get("errorOccured");}
    public static String systemClipboard() { return get("systemClipboard");}
    /**
     * The expression fills {0} as plain text. Apostrophes or braces inside it survive unchanged,
     * because MessageFormat looks for quoting only in the pattern.
     */
    public static String canNotParse(String expression)
    { return get("canNotParse", new String[]{expression});}

    public static String procedureCallOptions() { return get("procedureCallOptions");}
    public static String repeatTimes() { return get("repeatTimes");}
    public static String minimumInterval() { return get("minimumInterval");}
    public static String maximumInterval() { return get("maximumInterval");}
    public static String sleepBeforeFirstRun() { return get("sleepBeforeFirstRun");}
    public static String recordingPaused() { return get("recordingPaused");}
    public static String standardView() { return get("standardView");}
    public static String dodajSpanie() { return get("dodajSpanie");}
    public static String partOfScreenshot() { return get("partOfScreenshot");}
    public static String shortcutsActiveWhileProcedureRuns()
    { return get("shortcutsActiveWhileProcedureRuns");}
    public static String addNewShortcut() { return get("addNewShortcut");}
    public static String chooseProcedure() { return get("chooseProcedure");}
    /**
     * "keycode" and "keycode2" are separate keys with separate texts, and both must be present.
     */
    public static String keycode() { return get("keycode");}
    public static String sett() { return get("sett");}
    public static String procedureCallSettings() { return get("procedureCallSettings");}
    /**
     * message fills {0}; a null message is printed as null.
     */
    public static String programSettingsNotLoaded(String message)
    { return get("programSettingsNotLoaded", new String[]{message});}

    public static String htmlColor() { return get("htmlColor");}
    public static String y_Position() { return get("y_Position");}
    public static String x_Position() { return get("x_Position");}
    public static String paintingProperties() { return get("paintingProperties");}
    public static String showColor() { return get("showColor");}
    public static String pictureType() { return get("pictureType");}
    public static String imageName() { return get("imageName");}
    public static String pluginsAndModules() { return get("pluginsAndModules");}
    public static String PixelOnlySupported() { return get("PixelOnlySupported");}
    public static String modules() { return get("modules");}
    public static String inputDeviceListener() { return get("inputDeviceListener");}
    public static String ocrModule() { return get("ocrModule");}
    public static String mailSupport() { return get("mailSupport");}
    public static String windowOperations() { return get("windowOperations");}
    public static String transparency() { return get("transparency");}
    public static String nativeSupport() { return get("nativeSupport");}
    public static String loadedProperly() { return get("loadedProperly");}    
    public static String warning() { return get("warning");}    
    public static String error() { return get("error");}    
    public static String drawOnImage() { return get("drawOnImage");}    
    public static String demoVersionNotification() { return get("demoVersionNotification");}    
    public static String lorduiDemo() { return get("lorduiDemo");}    
    public static String demoCaption1() { return get("demoCaption1");}    
    public static String playbackStopped() { return get("playbackStopped");}    
    public static String variableUsage() { return get("variableUsage");}    
    public static String calculatingValues() { return get("calculatingValues");}    
    public static String itsOK() { return get("itsOK");}    
    public static String selectProcedure() { return get("selectProcedure");}    

    public static String enterNameOfVariableForThisSound()
    {return get("enterNameOfVariableForThisSound");}

    public static String variableExistsEnterUnique()
    {return get("variableExistsEnterUnique");}
    
    public static String soundVariableName() { return get("soundVariableName");}    
    public static String pauseTooltip() { return get("pauseTooltip");}    
    public static String stopThisProcess() { return get("stopThisProcess");}    
    public static String findAllImages() { return get("findAllImages");}    
    public static String sourceOfImage() { return get("sourceOfImage");}    
    public static String getSourceOfImage() { return get("getSourceOfImage");}    
    public static String addDynamicCall() { return get("addDynamicCall");}    
    public static String parsingLibrary() { return get("parsingLibrary");}    
    public static String deleteElementTooltip() { return get("deleteElementTooltip");}    
    public static String cursorPosTooltip() { return get("cursorPosTooltip");}  
    /**
     * VIEW is looked up exactly as written, which makes it a different key from any lowercase
     * "view" entry.
     */
    public static String VIEW() { return get("VIEW");}  
    public static String showBackgroundImg() { return get("showBackgroundImg");}  
    public static String showElementsPallet() { return get("showElementsPallet");}  
    public static String showMemory() { return get("showMemory");}  
    public static String showStackTrace() { return get("showStackTrace");}  
    /**
     * CanNotSaveCode1 and CanNotSaveCode2 are two separate raw entries. A caller that needs both
     * has to fetch and join them itself.
     */
    public static String CanNotSaveCode1() { return get("CanNotSaveCode1");}  
    public static String CanNotSaveCode2() { return get("CanNotSaveCode2");}  

    /**
     * Uses the single-String overload of get rather than building an array. The result is
     * identical to passing new String[]{errMsg}.
     */
    public static String invalidCodeActivation(String errMsg)
    { return get("invalidCodeActivation", errMsg);}

    public static String buttonAction() { return get("buttonAction");}  
    /**
     * Press, click and release are three separate keys. "click" here is not the same entry as
     * "CLICK" in the web group, because of case sensitivity.
     */
    public static String Press() { return get("Press");}  
    public static String click() { return get("click");}  
    public static String release() { return get("release");}  
    public static String move() { return get("move");}  
    public static String drag() { return get("drag");}  
    public static String keycode2() { return get("keycode2");}  
    public static String recordTooltip() { return get("recordTooltip");}  
    public static String recordMouseMoves() { return get("recordMouseMoves");}  
    /**
     * None, All and Single are fetched raw, each with its own key.
     */
    public static String None() { return get("None");}  
    public static String All() { return get("All");}  
    public static String Single() { return get("Single");}  
    public static String recordMouseDrags() { return get("recordMouseDrags");}  
    public static String smallView() { return get("smallView");}  
    public static String smallViewTooltip() { return get("smallViewTooltip");}  
    public static String showAdvancedViewTooltip() { return get("showAdvancedViewTooltip");}  
    public static String startRecording() { return get("startRecording");}  
    public static String pauseRecording() { return get("pauseRecording");}  
    public static String stopRecordingTooltip() { return get("stopRecordingTooltip");}  
    public static String closeRecordingPanel() { return get("closeRecordingPanel");}

    public static String mouseAction() { return get("mouseAction");}
    /**
     * LicenseKey and License are distinct keys, even though one name is a prefix of the other,
     * because matching is exact.
     */
    public static String LicenseKey() { return get("LicenseKey");}  
    public static String License() { return get("License");}  
    public static String menuItemCaption() { return get("menuItemCaption");}  
    public static String onClickProcName() { return get("onClickProcName");}  
    public static String onClickProcArgs() { return get("onClickProcArgs");}  
    public static String iconImageExpression() { return get("iconImageExpression");}  
    public static String enterLicenseKey() { return get("enterLicenseKey");}  
    public static String codeHasBeenActivatet() { return get("codeHasBeenActivatet");}  
    public static String messageText() { return get("messageText");}  
    public static String messageCaption() { return get("messageCaption");}  
    public static String pointOutWithCursor() { return get("pointOutWithCursor");}  
    public static String trayIcons() { return get("trayIcons");}  
    public static String checkYourConnection() { return get("checkYourConnection");}  
    public static String versionToNew() { return get("versionToNew");}  
    public static String errorWhileDeactivating() { return get("errorWhileDeactivating");}  
    public static String forCommUsg() { return get("forCommUsg");}  
    public static String forPrivUsg() { return get("forPrivUsg");}  
    public static String fullLic() { return get("fullLic");}  
    public static String readOnlyLic() { return get("readOnlyLic");}  
    public static String yourCurLic() { return get("yourCurLic");}  
    public static String doYouWantToOverwrite() { return get("doYouWantToOverwrite");}  
    public static String AreYouSure() { return get("AreYouSure");}  
    public static String deactivKey() { return get("deactivKey");}  
    public static String reallyDeactivKey() { return get("reallyDeactivKey");}  
    public static String codeDeactivated() { return get("codeDeactivated");}  
    public static String buyFullVersionToSave() { return get("buyFullVersionToSave");}  
    public static String buyLicToOpenXML() { return get("buyLicToOpenXML");}  
    public static String fuiFile() { return get("fuiFile");}  
    public static String chooseImage() { return get("chooseImage");}  
    public static String SaveVariable() { return get("SaveVariable");}  
    public static String LoadVariable() { return get("LoadVariable");}  
    public static String javaCode() { return get("javaCode");}  
    public static String doYouwWantToClose() { return get("doYouwWantToClose");}  
    public static String closeProject() { return get("closeProject");}  
    public static String closeBeforeOpening() { return get("closeBeforeOpening");}  
    public static String returnedValue() { return get("returnedValue");}  
    /**
     * "filePath" differs from "FilePath", which FilePath() reads; both are needed as separate
     * entries.
     */
    public static String filePath() { return get("filePath");}  
    public static String variableNames() { return get("variableNames");}  
    public static String addVariable() { return get("addVariable");}  
    public static String saveImageAsPNG() { return get("saveImageAsPNG");}  
    public static String searchForImageOnScreen() { return get("searchForImageOnScreen");}  
    public static String absolutePosition() { return get("absolutePosition");}  
    public static String imageRelative() { return get("imageRelative");}  
    public static String JavaCodeCompilation() { return get("JavaCodeCompilation");}  

    public static String returnedType() { return get("returnedType");}
    public static String useProcedureAsFuntion() { return get("useProcedureAsFuntion");}
    public static String functionOptions() { return get("functionOptions");}
    public static String showNonMatchingPixels() { return get("showNonMatchingPixels");}
    public static String burnPatternPixels() { return get("burnPatternPixels");}
    public static String savePatternAsVariable() { return get("savePatternAsVariable");}
    public static String patternTransparency() { return get("patternTransparency");}
    public static String imageErease() { return get("imageErease");}
    /**
     * NEW reads the all-capitals key "NEW".
     */
    public static String NEW() { return get("NEW");}
    public static String overwrite() { return get("overwrite");}
    public static String stackTrace() { return get("stackTrace");}
    
    /**
     * The key is "removePackageTree", not the method name, so that is the entry to look for in the
     * bundle. fullName fills {0}.
     */
    public static String doYouWantToRemovePack(String fullName)
    { return get("removePackageTree", fullName);}
    
    /**
     * procedureFullName fills {0} through the single-argument overload.
     */
    public static String callsOf(String procedureFullName)
    { return get("callsOf", procedureFullName);}

    public static String EDIT_PALLET() { return get("EDIT_PALLET");}
    public static String editPalletToolbar() { return get("editPalletToolbar");}
    /**
     * "clickImage" and "ClickImage", the latter read by ClickImage(), are different keys and may
     * hold different texts.
     */
    public static String clickImage() { return get("clickImage");}
    public static String YOUR_PALLET() { return get("YOUR_PALLET");}
    public static String ElementsToInsIntoPallet(){return get("ElementsToInsIntoPallet");}
    public static String ADD_BEFORE() { return get("ADD_BEFORE");}
    public static String ADD_INTO() { return get("ADD_INTO");}
    public static String ADD_AFTER() { return get("ADD_AFTER");}
    /**
     * REMOVE reads its own all-capitals entry, separate from "remove".
     */
    public static String REMOVE() { return get("REMOVE");}
    public static String createCustomStep() { return get("createCustomStep");}
    public static String CREATE_MENU() { return get("CREATE_MENU");}
    public static String MOVE_DOWN() { return get("MOVE_DOWN");}
    public static String MOVE_UP() { return get("MOVE_UP");}
    public static String LOAD() { return get("LOAD");}
    public static String EnterNameOfSubmenu() { return get("EnterNameOfSubmenu");}
    public static String ChooseStepToCreateTemplateFrom(){return get("ChooseStepToCreateTemplateFrom");}
    public static String enterNameOfTemplate() { return get("enterNameOfTemplate");}
    public static String LORDUI_PALLET() { return get("LORDUI_PALLET");}

    /**
     * err fills {0} of "UnableToSave". The parameterless UnableToSave() below reads the same entry
     * without formatting.
     */
    public static String UnableToSave(String err)
    { return get("UnableToSave", err);}

    /**
     * err fills {0} of "UnableToOpen".
     */
    public static String UnableToOpen(String err)
    { return get("UnableToOpen", err);}

    public static String checkUpdateOnServer() { return get("checkUpdateOnServer");}
    /**
     * Shares the "UnableToSave" entry with the one-argument overload but skips MessageFormat. Any
     * {0} in that text therefore shows literally, and apostrophes keep their quoting form, for
     * example a doubled '' stays doubled.
     */
    public static String UnableToSave() { return get("UnableToSave");}
    public static String newLordUIVersionAvailable() { return get("newLordUIVersionAvailable");}
    public static String cantReadPalletDownloadNewerVersion(){return get("cantReadPalletDownloadNewerVersion");}
    public static String autoUpdateCheck() { return get("autoUpdateCheck");}
    public static String checkNowIfUpdAvailable() { return get("checkNowIfUpdAvailable");}
    public static String LorduiIsUpToDate() { return get("LorduiIsUpToDate");}
    public static String RESET() { return get("RESET");}
    public static String restoreDefaultPallet() { return get("restoreDefaultPallet");}
    public static String customProcedureIcon() { return get("customProcedureIcon");}
    public static String STANDARD_SYNTAX() { return get("STANDARD_SYNTAX");}
    public static String EXPRESSION_HELP() { return get("EXPRESSION_HELP");}
    public static String UPDATE_REFERENCES() { return get("UPDATE_REFERENCES");}
    public static String OTHERS() { return get("OTHERS");}    
    public static String OSCommands() { return get("OSCommands");}    
    public static String runOSCommand() { return get("runOSCommand");}    
    public static String OSCommandToExecute() { return get("OSCommandToExecute");}    
    public static String runInBackground() { return get("runInBackground");}    
    public static String deleteFile() { return get("deleteFile");}        
    public static String copyFile() { return get("copyFile");}        
    public static String SourceFilePath() { return get("SourceFilePath");}        
    public static String DestinationFilePath() { return get("DestinationFilePath");}        
    /**
     * FilePath reads "FilePath", which is separate from "filePath" even though the names differ
     * only in case.
     */
    public static String FilePath() { return get("FilePath");}        
    public static String setPixel() { return get("setPixel");}
    public static String FILL_AREA() { return get("FILL_AREA");}
    public static String pixelCoordinates(){ return get("pixelCoordinates");}
    public static String areaCoordinates(){ return get("areaCoordinates");}
    public static String ShowGrid(){ return get("ShowGrid");}
    public static String ShowNextImageOccurance(){ return get("ShowNextImageOccurance");}
    public static String ShowPreviousImageOccurance(){ return get("ShowPreviousImageOccurance");}
    public static String sleepTimeAfterKeyPressRelease(){return get("sleepTimeAfterKeyPressRelease");}
    public static String chooseImgOrEsc(){return get("chooseImgOrEsc");}
    public static String renameVariable(){return get("renameVariable");}
    public static String chooseImageConfiguration(){return get("chooseImageConfiguration");}
    public static String addErrorMsgOnImageNotFound(){return get("addErrorMsgOnImageNotFound");}
    public static String createdNewProcedure(){return get("createdNewProcedure");}
    public static String elementDeprecated(){return get("elementDeprecated");}
    public static String useSetPixelInstead(){return get("useSetPixelInstead");}
    public static String valueToStore(){return get("valueToStore");}
    public static String saveValueToClipboard(){return get("saveValueToClipboard");}
    public static String return_string(){return get("return_string");}
    public static String globalVariable(){return get("globalVariable");}
    public static String INSERT(){return get("INSERT");}
    public static String UnknownParrentElement(){return get("UnknownParrentElement");}
    public static String highlightStackTraceWhilePlaying(){return get("highlightStackTraceWhilePlaying");}
    public static String showLog(){return get("showLog");}
    /**
     * ClickImage reads the key "ClickImage", not the "clickImage" entry used by clickImage().
     */
    public static String ClickImage(){return get("ClickImage");}
    public static String AddToArray(){return get("AddToArray");}
    public static String PositionPointedOut(){return get("PositionPointedOut");}
    public static String CircleRadius(){return get("CircleRadius");}
    public static String lengthInMiliseconds(){return get("lengthInMiliseconds");}
    public static String InsertionType(){return get("InsertionType");}
    /**
     * SET, PUSH and APPEND are three raw all-capitals keys.
     */
    public static String SET(){return get("SET");}
    public static String PUSH(){return get("PUSH");}
    public static String APPEND(){return get("APPEND");}
    public static String WhatIsThat(){return get("WhatIsThat");}
    public static String ScreenBlockadeVariableName(){return get("ScreenBlockadeVariableName");}
    public static String playerName(){return get("playerName");}
    public static String lorduiPlayersAndListeners(){return get("lorduiPlayersAndListeners");}
    /**
     * DEFAULT and CUSTOM are plain lookups; each throws if its key is absent from the loaded
     * bundle.
     */
    public static String DEFAULT(){return get("DEFAULT");}
    public static String CUSTOM(){return get("CUSTOM");}
    public static String storeKeycodeUnder(){return get("storeKeycodeUnder");}
    public static String FILTER(){return get("FILTER");}
    public static String playerNameToStopListeners(){return get("playerNameToStopListeners");}
    public static String soundPlayerToStop(){return get("soundPlayerToStop");}
    public static String lorduiMetaElements(){return get("lorduiMetaElements");}
    public static String keyboardListener(){return get("keyboardListener");}
    public static String resumeAllPlayers(){return get("resumeAllPlayers");}
    public static String stopAllPlayers(){return get("stopAllPlayers");}
    public static String pauseResumePlayer(){return get("pauseResumePlayer");}
    public static String stopSelectedPlayer(){return get("stopSelectedPlayer");}
    public static String pauseAllPlayers(){return get("pauseAllPlayers");}

    /**
     * playerToStop fills {0} inside a one-element array.
     */
    public static String stopPlayer(String playerToStop)
    {return get("stopPlayer", new String[]{playerToStop});}

    public static String mouseListener() { return get("mouseListener");}
    public static String storeButtonUnder() { return get("storeButtonUnder");}
    public static String storePositionUnder() { return get("storePositionUnder");}
    public static String CHANGE_ICON() { return get("CHANGE_ICON");}
    public static String PROCEDURE_CODE() { return get("PROCEDURE_CODE");}
    public static String generatedCode() { return get("generatedCode");}
    public static String REGENERATE() { return get("REGENERATE");}
    public static String refreshGeneratedCode() { return get("refreshGeneratedCode");}
    public static String EnterProcedureCode() { return get("EnterProcedureCode");}
    public static String userCode() { return get("userCode");}
    public static String ENTER_CODE() { return get("ENTER_CODE");}
    public static String doYouWantToCloseLordui() { return get("doYouWantToCloseLordui");}
    public static String EXIT() { return get("EXIT");}
    public static String createNewDocument() { return get("createNewDocument");}
    public static String JavaContainerToSearchObjectOn() { return get("JavaContainerToSearchObjectOn");}
    public static String JavaObjectList() { return get("JavaObjectList");}    
    public static String chooseOtherJavaObject() { return get("chooseOtherJavaObject");}        
    public static String connectToWindow() { return get("connectToWindow");}        
    public static String DISCONNECT() { return get("DISCONNECT");}
    public static String MOVE_WINDOW() { return get("MOVE_WINDOW");}
    /**
     * The database group has no arguments, so each of these returns the stored text exactly.
     */
    public static String DATABASE() { return get("DATABASE");}
    public static String CONNECT_TO_DATABASE() { return get("CONNECT_TO_DATABASE");}
    public static String QUERY_DATABASE() { return get("QUERY_DATABASE");}
    public static String DISCONNECT_FROM_DATABASE() { return get("DISCONNECT_FROM_DATABASE");}    
    public static String JAVA_OBJECT_SUPPORT() { return get("JAVA_OBJECT_SUPPORT");}
    public static String FIND_JAVA_OBJECT() { return get("FIND_JAVA_OBJECT");}
    public static String newCoordinatesOfTheWindow() { return get("newCoordinatesOfTheWindow");}
    public static String windowToMoveResize() { return get("windowToMoveResize");}
    public static String CONNECTION() { return get("CONNECTION");}
    public static String SQL_QUERY() { return get("SQL_QUERY");}
    public static String addNewConnectProperty() { return get("addNewConnectProperty");}
    public static String variableNameToStoreConnection() { return get("variableNameToStoreConnection");}
    public static String javaDriverPath() { return get("javaDriverPath");}
    public static String PROTOCOL() { return get("PROTOCOL");}
    public static String SERVER_PATH() { return get("SERVER_PATH");}
    public static String otherConnectionProperties() { return get("otherConnectionProperties");}
    
    /**
     * A null value becomes the literal text "Null", with a capital N, before formatting; any other
     * value is turned into text by its toString. Example: Integer 5 gives "5". This differs from
     * the other accessors, where a null argument is printed as lowercase null.
     */
    public static String otherObject(Object value)
    { return get("otherObject", value == null ? "Null" : value.toString());}
    
    public static String mp3SoundFile(){ return get("mp3SoundFile");}
    public static String wavOggSndFile(){ return get("wavOggSndFile");}
    public static String COLLAPSE_ALL(){ return get("COLLAPSE_ALL");}
    public static String SECONDS(){ return get("SECONDS");}
    public static String chooseOtherJavaObjectWithTimer(){ return get("chooseOtherJavaObjectWithTimer");}
    public static String cutObjectsBelowSelected(){ return get("cutObjectsBelowSelected");}
    public static String CREATING_MAIN_PANEL(){ return get("CREATING_MAIN_PANEL");}
    public static String RUNNING_PROGRAM(){ return get("RUNNING_PROGRAM");}
    public static String INITIALIZING_PANEL(){ return get("INITIALIZING_PANEL");}
    public static String SHOWING_PANEL(){ return get("SHOWING_PANEL");}
    public static String LOADING_SETTINGS(){ return get("LOADING_SETTINGS");}
    public static String LOADING_STYLE(){ return get("LOADING_STYLE");}
    public static String LOADING_JARS(){ return get("LOADING_JARS");}
    /**
     * procedure fills {0} through the single-argument overload.
     */
    public static String RUNNING_PROCEDURE(String procedure) { return get("RUNNING_PROCEDURE", procedure);}
    /**
     * luiURL fills {0}; slashes and colons in it are copied as-is, because MessageFormat does not
     * parse argument text.
     */
    public static String LOADING(String luiURL) { return get("LOADING", luiURL);}
    public static String insertImage() { return get("insertImage");}
    public static String insertSound() { return get("insertSound");}
    public static String SELECT_POINT_ON_SCREEN() { return get("SELECT_POINT_ON_SCREEN");}
    public static String SELECT_AREA_ON_SCREEN()  { return get("SELECT_AREA_ON_SCREEN");}
    public static String UNDO_CHANGES()  { return get("UNDO_CHANGES");}
    public static String webdocumentURI()  { return get("webdocumentURI");}
    public static String OPEN_WEBDOCUMENT()  { return get("OPEN_WEBDOCUMENT");}
    public static String expressionLeaveEmptyToDelete() { return get("expressionLeaveEmptyToDelete");}
    public static String selectSinglePlaceToInsertElements(){ return get("selectSinglePlaceToInsertElements");}
    public static String CantLoadProcAndElements(){ return get("CantLoadProcAndElements");}
    public static String CantInsertComponentAsSubcomponent(){ return get("CantInsertComponentAsSubcomponent");}
    public static String CollisionFoundOverwrite(){ return get("CollisionFoundOverwrite");}
    public static String OVERWRITE_COLISIONS_(){ return get("OVERWRITE_COLISIONS_");}
    public static String ReferenceWonUpdateUseRename(){ return get("ReferenceWonUpdateUseRename");}
    public static String SelectDataElementsOrPackageElements(){ return get("SelectDataElementsOrPackageElements");}
    public static String CantExportThatObject(){ return get("CantExportThatObject");}
    public static String setAsGlobalVariableCaption(){ return get("setAsGlobalVariableCaption");}
    public static String setAsLocalVarCaption(){ return get("setAsLocalVarCaption");}
    public static String SAVE_PROJECT(){ return get("SAVE_PROJECT");}
    public static String EXPORT_COMPILED_OBJECTS(){ return get("EXPORT_COMPILED_OBJECTS");}
    public static String ExportCurPallet(){ return get("ExportCurPallet");}
    public static String EXPORTED_PROCEDURES(){ return get("EXPORTED_PROCEDURES");}
    public static String FULL_PROJECT_SET(){ return get("FULL_PROJECT_SET");}
    public static String MORE(){ return get("MORE");}
    public static String EXPORED_GLOBAL_VARIABLES(){ return get("EXPORED_GLOBAL_VARIABLES");}
    public static String ALL_CONSTANTS(){ return get("ALL_CONSTANTS");}
    public static String LESS(){ return get("LESS");}
    public static String ProvideFileName(){ return get("ProvideFileName");}
    public static String PERFORM_SINGLE_STEP(){ return get("PERFORM_SINGLE_STEP");}
    public static String switchBetweenCompositeAndExpressionView(){ return get("switchBetweenCompositeAndExpressionView");}
    public static String FROM_FILE(){ return get("FROM_FILE");}
    public static String FROM_CLIPBOARD(){ return get("FROM_CLIPBOARD");}
    public static String SELECT_ON_SCREEN(){ return get("SELECT_ON_SCREEN");}
    /**
     * "PLAYBACK_OPTIONS" is a different key from "playbackOptions", which playbackOptions() reads
     * further down.
     */
    public static String PLAYBACK_OPTIONS(){ return get("PLAYBACK_OPTIONS");}
    public static String shoCurrExeObjects(){ return get("shoCurrExeObjects");}
    public static String showCurrObjWhenPaused(){ return get("showCurrObjWhenPaused");}
    public static String dontHighlightObjects(){ return get("dontHighlightObjects");}
    public static String switchExpBuilderView(){ return get("switchExpBuilderView");}
    public static String SAVE_TO_FILE(){ return get("SAVE_TO_FILE");}
    public static String VIEW_IMAGE(){ return get("VIEW_IMAGE");}
    public static String COPY_TO_CLIPBOARD(){ return get("COPY_TO_CLIPBOARD");}
    /**
     * The mouse-move and recording entries are raw lookups with no placeholders filled.
     */
    public static String mouseMoveAlgorithm(){ return get("mouseMoveAlgorithm");}
    public static String JUMP_TO_POSITION(){ return get("JUMP_TO_POSITION");}
    public static String constantVelMove(){ return get("constantVelMove");}
    public static String VELOCITY(){ return get("VELOCITY");}
    public static String CREATE_NEW_VARIABLE(){ return get("CREATE_NEW_VARIABLE");}
    public static String ENTER_VALUE(){ return get("ENTER_VALUE");}
    public static String VARIABLE(){ return get("VARIABLE");}
    public static String INDEX(){ return get("INDEX");}
    public static String INSERTED_VALUE(){ return get("INSERTED_VALUE");}
    public static String recordMouseMovesAsTheyAre(){ return get("recordMouseMovesAsTheyAre");}
    public static String recordMouseMovesBetweenClicksAsSingleMove(){ return get("recordMouseMovesBetweenClicksAsSingleMove");}
    public static String dontRecordAnyMouseMoves(){ return get("dontRecordAnyMouseMoves");}
    public static String dontRecordAnyMouseDrages(){ return get("dontRecordAnyMouseDrages");}
    public static String recordMouseDragesBetweenClicksAsSingleDrag(){ return get("recordMouseDragesBetweenClicksAsSingleDrag");}
    public static String recordMouseDragesAsTheyAre(){ return get("recordMouseDragesAsTheyAre");}
    /**
     * SLEEPING_GAPS and the sleep-length entries after it are independent keys.
     */
    public static String SLEEPING_GAPS(){ return get("SLEEPING_GAPS");}
    public static String constantSleepLength(){ return get("constantSleepLength");}
    public static String proportionalSleepLength(){ return get("proportionalSleepLength");}
    public static String sleepModifierTooltip(){ return get("sleepModifierTooltip");}
    public static String KEY_ACTION(){ return get("KEY_ACTION");}
    public static String TIMESTAMP(){ return get("TIMESTAMP");}
    public static String MOUSE_ACTION(){ return get("MOUSE_ACTION");}
    public static String procedureName(){ return get("procedureName");}
    public static String addNewArgument(){ return get("addNewArgument");}
    public static String buildProcedure(){ return get("buildProcedure");}
    public static String DEFINE(){ return get("DEFINE");}
    public static String couldntStorePalett(){ return get("couldntStorePalett");}
    public static String paletteNotCreated(){ return get("paletteNotCreated");}
    public static String cantDefinePaletteNoSettingsOnDisk(){ return get("cantDefinePaletteNoSettingsOnDisk");}
    public static String cantDefinePaletteChangeName(){ return get("cantDefinePaletteChangeName");}
    public static String CANT_DEFINE_PALETTE(){ return get("CANT_DEFINE_PALETTE");}
    public static String DELETE_PALETTE(){ return get("DELETE_PALETTE");}
    
    /**
     * fileName fills {0} through the single-argument overload.
     */
    public static String doYouWantToRemove(String fileName)
    { return get("doYouWantToRemove", fileName);}
    
    public static String paletteChangeAndNotSavedDiscard(){ return get("paletteChangeAndNotSavedDiscard");}
    public static String changesNotSaved(){ return get("changesNotSaved");}
    public static String cantDownloadDataFromServer(){ return get("cantDownloadDataFromServer");}
    public static String CONNECTION_ERROR(){ return get("CONNECTION_ERROR");}
    public static String DOWNLOAD(){ return get("DOWNLOAD");}
    public static String downloadProjectFromServer(){ return get("downloadProjectFromServer");}
    public static String loadingFiles(){ return get("loadingFiles");}
    public static String LorduiProperties(){ return get("LorduiProperties");}
    public static String getMouseCursorFromExt(){ return get("getMouseCursorFromExt");}
    public static String mouseCursorExternalTip(){ return get("mouseCursorExternalTip");}
    public static String ExampleServer(){ return get("ExampleServer");}

    /**
     * file fills {0} and download fills {1}, in that order.
     */
    public static String exampleServerURL(String file, String download)
    { return get("exampleServerURL", new String[]{file, download});}

    public static String restoreDefaultSettings(){ return get("restoreDefaultSettings");}
    public static String restartLoruiToApply(){ return get("restartLoruiToApply");}
    public static String RESTART_LORDUI(){ return get("RESTART_LORDUI");}
    public static String PREFERENCES(){ return get("PREFERENCES");}
    public static String PRINT_TO_SOCKET(){ return get("PRINT_TO_SOCKET");}
    public static String HOST(){ return get("HOST");}
    public static String PORT(){ return get("PORT");}
    public static String COMUNICATION(){ return get("COMUNICATION");}
    public static String reportABug(){ return get("reportABug");}
    public static String BUG_REPORT(){ return get("BUG_REPORT");}
    public static String SIMPLE(){ return get("SIMPLE");}
    public static String EnterEmailAddr(){ return get("EnterEmailAddr");}
    public static String enterOtherComments(){ return get("enterOtherComments");}
    public static String sendOtherInfo(){ return get("sendOtherInfo");}
    public static String theMessageAuthorWillGet(){ return get("theMessageAuthorWillGet");}
    public static String I_ACCEPT_SEND_IT(){ return get("I_ACCEPT_SEND_IT");}
    public static String bugSentThanks(){ return get("bugSentThanks");}
    public static String bugNotSentErr(){ return get("bugNotSentErr");}
    public static String TRY_AGAIN(){ return get("TRY_AGAIN");}
    public static String enterPatternToSearch(){ return get("enterPatternToSearch");}
    /**
     * name fills {0}; a null name is printed as null.
     */
    public static String paletteNotLoaded(String name){ return get("paletteNotLoaded", name);}
    public static String ERROR_WHILE_LOADING_PALLETE(){ return get("ERROR_WHILE_LOADING_PALLETE");}
    public static String videoRecordingVarName(){ return get("videoRecordingVarName");}
    public static String recordingVarName(){ return get("recordingVarName");}
    public static String imageToAppend(){ return get("imageToAppend");}
    public static String SOUND_AND_VIDEO(){ return get("SOUND_AND_VIDEO");}
    public static String INIT(){ return get("INIT");}
    public static String CLOSE(){ return get("CLOSE");}
    public static String STOP_RECORDING(){ return get("STOP_RECORDING");}
    public static String appendVideoFrames(){ return get("appendVideoFrames");}
    /**
     * The video and audio settings entries are raw lookups; none of them formats numbers or sizes.
     */
    public static String VIDEO_SETTINGS(){ return get("VIDEO_SETTINGS");}
    public static String TARGET_FILE(){ return get("TARGET_FILE");}
    public static String VIDEO_IMAGE_SIZE(){ return get("VIDEO_IMAGE_SIZE");}
    public static String FRAME_RATE(){ return get("FRAME_RATE");}
    public static String AUDIO_SETTINGS(){ return get("AUDIO_SETTINGS");}
    public static String FILE_EXISTS_OVERWRITE(){ return get("FILE_EXISTS_OVERWRITE");}
    public static String FILE_EXISTS(){ return get("FILE_EXISTS");}
    public static String recArea(){ return get("recArea");}
    public static String SOUND_INPUT_SOURCE(){ return get("SOUND_INPUT_SOURCE");}
    public static String SELECT_INPUT(){ return get("SELECT_INPUT");}
    public static String runImgProcessProc(){ return get("runImgProcessProc");}
    public static String patternToSearchTooltip(){ return get("patternToSearchTooltip");}
    public static String FORMAT_IS_SUPPORTED(){ return get("FORMAT_IS_SUPPORTED");}
    public static String FORMAT_IS_NOT_SUPPORTED(){ return get("FORMAT_IS_NOT_SUPPORTED");}
    public static String SOURCE(){ return get("SOURCE");}
    public static String RATE(){ return get("RATE");}
    public static String STEREO(){ return get("STEREO");}
    public static String MONO(){ return get("MONO");}
    public static String SAMPLE_SIZE(){ return get("SAMPLE_SIZE");}
    /**
     * supported fills {0} and unSupported fills {1}.
     */
    public static String supportedUnsupported(String supported, String unSupported){
        return get("supportedUnsupported", new String[]{supported, unSupported});}
    /**
     * The index is converted with String.valueOf before formatting, so no grouping separator is
     * inserted. For example, 1234 gives "1234", whereas passing the Integer itself would let
     * MessageFormat produce "1,234" under an English default locale.
     */
    public static String argumentName(int index){ return get("argumentName",
                                                        new String[]{String.valueOf(index)});}
    public static String storeLogsOnHD(){ return get("storeLogsOnHD");}
    public static String logToLogbox(){ return get("logToLogbox");}
    /**
     * view fills {0} and showLog fills {1}.
     */
    public static String storeLogsToLogbox(String view, String showLog){ return get("storeLogsToLogbox",
                                                new String[]{view, showLog});}
    public static String logPlayerActions(){ return get("logPlayerActions");}
    public static String logPlayerActionsDesc(){ return get("logPlayerActionsDesc");}
    /**
     * LOG_ERRORS and the other logging entries each read their own key.
     */
    public static String LOG_ERRORS(){ return get("LOG_ERRORS");}
    public static String logErrorDesc(){ return get("logErrorDesc");}
    public static String dataElementLogOn(){ return get("dataElementLogOn");}
    public static String dataElementLogOnDesc(){ return get("dataElementLogOnDesc");}
    public static String stopPauseActive(){ return get("stopPauseActive");}
    public static String stopPauseActiveDesc(){ return get("stopPauseActiveDesc");}
    public static String drawImageOnImage(){ return get("drawImageOnImage");}
    public static String addStopListener(){ return get("addStopListener");}
    public static String removeStopListener(){ return get("removeStopListener");}
    public static String LISTENER_NAME(){ return get("LISTENER_NAME");}
    public static String runOnce(){ return get("runOnce");}
    /**
     * The socket group consists of raw lookups with no arguments.
     */
    public static String SOCKET(){ return get("SOCKET");}
    public static String READ_FROM_SOCKET(){ return get("READ_FROM_SOCKET");}
    public static String OPEN_SOCKET(){ return get("OPEN_SOCKET");}
    public static String CLOSE_SOCKET(){ return get("CLOSE_SOCKET");}
    public static String socketName(){ return get("socketName");}
    public static String ClearPalletFilter(){ return get("ClearPalletFilter");}
    public static String WriteToFile(){ return get("WriteToFile");}    
    public static String InspectGUIObjects(){ return get("InspectGUIObjects");}   
    public static String RunClientLocally(){ return get("RunClientLocally");}
    public static String RunClientLocallyLong(){ return get("RunClientLocallyLong");}
    /**
     * ""+clientNo turns the number into text with no grouping separator; for example, -1 gives
     * "-1" and 10000 gives "10000".
     */
    public static String Client(int clientNo){ return get("Client", 
            new String[]{""+clientNo});}
    public static String ProvideIconName(){ return get("ProvideIconName");}   
    public static String PROPERTIES(){ return get("PROPERTIES");}   
    public static String fillInUsingAboveSettings(){ return get("fillInUsingAboveSettings");}   
    public static String calculateFormula(){ return get("calculateFormula");}   
    public static String calculateFormulaLong(){ return get("calculateFormulaLong");}   
    public static String selectRemoteObject(){ return get("selectRemoteObject");}   
    public static String selectRemoteObjectTooltip(){ return get("selectRemoteObjectTooltip");}   
    public static String selectUIObject(){ return get("selectUIObject");}   
    public static String FormulaStoredInClipboard(){ return get("FormulaStoredInClipboard");}   
    public static String FormulaStored(){ return get("FormulaStored");}   
    public static String copyFormulaToClipboard(){ return get("copyFormulaToClipboard");}   
    /**
     * The count is passed as a String, so the pattern must use a plain {0}. A typed placeholder
     * such as {0,number} or {0,choice,...} would make MessageFormat throw
     * IllegalArgumentException, because those formats accept only Number arguments.
     */
    public static String objectsFound(int objectsNo){ return get("objectsFound", 
                                    new String[]{""+objectsNo});}   
    /**
     * Same rule as objectsFound: the count arrives as text, so the pattern may use only an untyped
     * {0}.
     */
    public static String multipleObjectsFoundWarning(int objectsNo){return get("multipleObjectsFoundWarning",
                                    new String[]{""+objectsNo});}   
    public static String remoteObjToCall(){ return get("remoteObjToCall");}   
    public static String FillFormulaWithGUI(){ return get("FillFormulaWithGUI");}   
    /**
     * SYNCHRONIZED and NO_REPLY are all-capitals keys, distinct from the mixed-case
     * "SynchronizationMode".
     */
    public static String SwingMode(){ return get("SwingMode");}   
    public static String SYNCHRONIZED(){ return get("SYNCHRONIZED");}   
    public static String NO_REPLY(){ return get("NO_REPLY");}   
    public static String SynchronizationMode(){ return get("SynchronizationMode");}   
    public static String FunctionArguments(){ return get("FunctionArguments");}   
    public static String FunctionName(){ return get("FunctionName");}   
    public static String selectGUIObject(){ return get("selectGUIObject");}   
    public static String RemoteJava(){ return get("RemoteJava");}   
    public static String callRemoteJavaMethod(){ return get("callRemoteJavaMethod");}   
    public static String getRemoteJavaField(){ return get("getRemoteJavaField");}   
    public static String setRemoteJavaField(){ return get("setRemoteJavaField");}   
    public static String ClientID(){ return get("ClientID");}   
    public static String RemoteJavaObject(){ return get("RemoteJavaObject");}   
    public static String ObjectFieldName(){ return get("ObjectFieldName");}   
    public static String updateLordui(){ return get("updateLordui");}   
    public static String updateLorduiTooltip(){ return get("updateLorduiTooltip");}   
    public static String updateModules(){ return get("updateModules");}   
    public static String updateModulesTooltip(){ return get("updateModulesTooltip");}   
    /**
     * "playbackOptions" is a separate key from "PLAYBACK_OPTIONS".
     */
    public static String playbackOptions(){ return get("playbackOptions");}   
    public static String StartingEngine(){ return get("StartingEngine");}   
    public static String LoadingModules(){ return get("LoadingModules");}   
    public static String INSTALL(){ return get("INSTALL");}   
    public static String UNINSTALL(){ return get("UNINSTALL");}   
    public static String updateModulesTooltip2(){ return get("updateModulesTooltip2");}   
    public static String InstallFromFile(){ return get("InstallFromFile");}   
    public static String selectInstallMode(){ return get("selectInstallMode");}   
    public static String IfInstallForAllUsers(){ return get("IfInstallForAllUsers");}   
    public static String CantConnectToServer(){ return get("CantConnectToServer");}   
    public static String selectModuleToInstall(){ return get("selectModuleToInstall");}   
    public static String CantInstallModule(){ return get("CantInstallModule");}   
    public static String serverDescription(){ return get("serverDescription");}   
    public static String installTimeDescription(){ return get("installTimeDescription");}   
    public static String ModuleInstalledRestart(){ return get("ModuleInstalledRestart");}   
    public static String ModuleRemovedRestart(){ return get("ModuleRemovedRestart");}   
    public static String ModuleUnavailableForDownload(){ return get("ModuleUnavailableForDownload");}   
    public static String serverVersion(){ return get("serverVersion");}   
    public static String ModuleNotInstalled(){ return get("ModuleNotInstalled");}   
    public static String CurrentInstalledVersion(){ return get("CurrentInstalledVersion");}   
    public static String SettingUpModule(){ return get("SettingUpModule");}   
    public static String installationInterrupted(){ return get("installationInterrupted");}   
    public static String extensionInstalled(){ return get("extensionInstalled");}   
    /**
     * error fills {0}; a null error is printed as null.
     */
    public static String installError(String error){ return get("installError", 
                                                        new String[]{error});}   
    public static String ModulesServer(){ return get("ModulesServer");}   
    public static String NoServerMsg(){ return get("NoServerMsg");}   
    public static String NoServerTitle(){ return get("NoServerTitle");}   
    /**
     * procName fills {0} of "exceptionPatternForProc".
     */
    public static String exceptionPatternForProc(String procName){ return get("exceptionPatternForProc", 
                                                        new String[]{procName});}   
    public static String addNewExceptionHandler(){ return get("addNewExceptionHandler");}   
    public static String INTEGRATION(){ return get("INTEGRATION");}   
    public static String GUI(){ return get("GUI");}   
    public static String APPLY(){ return get("APPLY");}   
    public static String argumentTypesOptional(){ return get("argumentTypesOptional");}   
    /**
     * seconds is turned into plain digits before formatting; for example, 5 gives "5", and a typed
     * number placeholder in the pattern would throw.
     */
    public static String inspectionInSeconds(int seconds){ return get("inspectionInSeconds", 
                                                                    new String[]{""+seconds});}   
    public static String useTimerToSelectRemoteObject(){ return get("useTimerToSelectRemoteObject");}   
    public static String DISCONNECT_CLIENT(){ return get("DISCONNECT_CLIENT");}   
    public static String disconnectClient_tooltip(){ return get("disconnectClient_tooltip");}   
    public static String INSPECT(){ return get("INSPECT");}   
    public static String CLIENTS(){ return get("CLIENTS");}   
    public static String ClientDoesntRespond(){ return get("ClientDoesntRespond");}   
    public static String waitingForClientReply(){ return get("waitingForClientReply");}   
    public static String REFRESH(){ return get("REFRESH");}   
    public static String ModuleAlreadyRestartDescription(){ return get("ModuleAlreadyRestartDescription");}   
    public static String ModuleAlreadyRestartTitle(){ return get("ModuleAlreadyRestartTitle");}   
    public static String warningFormulasNotNotSupported(){ return get("warningFormulasNotNotSupported");}   
    public static String ABOUT(){ return get("ABOUT");}   
    /**
     * version.toString() runs before the lookup, so a null version throws NullPointerException and
     * no text is fetched.
     */
    public static String lorduiVersion(Version version){ return get("lorduiVersion", 
                                                                    version.toString());}   
    /**
     * Same as lorduiVersion: a null fileversion throws NullPointerException before the bundle is
     * consulted.
     */
    public static String fileVersion(Version fileversion){ return get("fileVersion", 
                                                            fileversion.toString());}   
    public static String author(){ return get("author");}   
    /**
     * contactText fills {0}; characters such as @ or slashes are copied unchanged.
     */
    public static String contact(String contactText){ return get("contact", 
                                                        contactText);}   
    public static String textToWrite(){ return get("textToWrite");}   
    public static String clearBeforeWriting(){ return get("clearBeforeWriting");}   
    public static String inputText(){ return get("inputText");} 
    public static String positiveWords(){ return get("positiveWords");} 
    public static String negativeWords(){ return get("negativeWords");} 
    public static String variableWords(){ return get("variableWords");} 
    public static String windowVariable(){ return get("windowVariable");} 
    public static String ACCEPT(){ return get("ACCEPT");} 
    public static String HIDE(){ return get("HIDE");} 
    public static String turnOffProcedureMsg(){ return get("turnOffProcedureMsg");} 
    public static String VIDEO(){ return get("VIDEO");} 
    public static String CODE_MODE(){ return get("CODE_MODE");} 
    public static String GRAPHIC_MODE(){ return get("GRAPHIC_MODE");} 
    public static String trayIconExpression(){ return get("trayIconExpression");} 
    /**
     * The web-driver group, down to LINK, reads all-capitals keys that must match the bundle
     * exactly.
     */
    public static String SELENIUM_DRIVER(){ return get("SELENIUM_DRIVER");} 
    public static String DRIVER_VARIABLE_NAME(){ return get("DRIVER_VARIABLE_NAME");} 
    public static String DRIVER_CLASS(){ return get("DRIVER_CLASS");} 
    public static String BROWSER_DRIVER_PATH(){ return get("BROWSER_DRIVER_PATH");} 
    public static String NAVIGATION_TARGET_URL(){ return get("NAVIGATION_TARGET_URL");} 
    public static String SELENIUM_WEB_ELEMENT(){ return get("SELENIUM_WEB_ELEMENT");} 
    public static String JAVASCRIPT_CODE(){ return get("JAVASCRIPT_CODE");} 
    public static String CODE_ARGUMENTS_ARRAY(){ return get("CODE_ARGUMENTS_ARRAY");} 
    public static String TAB_IDENTIFIER(){ return get("TAB_IDENTIFIER");} 
    public static String FORM_WEB_ELEMENT(){ return get("FORM_WEB_ELEMENT");} 
    public static String TEXT_TO_SEND(){ return get("TEXT_TO_SEND");} 
    public static String recommendFirefox(){ return get("recommendFirefox");} 
    public static String store_result_under_non_empty(){ return get("store_result_under_non_empty");} 
    public static String WEB(){ return get("WEB");} 
    public static String INIT_DRIVER(){ return get("INIT_DRIVER");} 
    public static String NAVIGATE(){ return get("NAVIGATE");} 
    public static String SEND_KEYS(){ return get("SEND_KEYS");} 
    public static String SUBMIT(){ return get("SUBMIT");} 
    public static String CLOSE_TAB(){ return get("CLOSE_TAB");} 
    public static String NEW_TAB(){ return get("NEW_TAB");} 
    public static String RUN_JAVASCRIPT(){ return get("RUN_JAVASCRIPT");} 
    public static String SWITCH_TAB(){ return get("SWITCH_TAB");} 
    /**
     * CLICK reads "CLICK", which is separate from "click" and "ClickImage".
     */
    public static String CLICK(){ return get("CLICK");} 
    public static String LINK(){ return get("LINK");} 
    public static String showWindow(){ return get("showWindow");} 
    public static String setWindowProperty(){ return get("setWindowProperty");} 
    public static String PROPERTY_NAME(){ return get("PROPERTY_NAME");} 
    public static String WINDOW_ELEMENT_REFERENCE(){ return get("WINDOW_ELEMENT_REFERENCE");} 
    public static String INITIAL_VALUE(){ return get("INITIAL_VALUE");} 
    public static String EDITABLE(){ return get("EDITABLE");} 
    public static String CHANGE_LISTENER_PROCEDURE(){ return get("CHANGE_LISTENER_PROCEDURE");} 
    public static String CHANGE_LISTENER_PLAYER(){ return get("CHANGE_LISTENER_PLAYER");} 
    /**
     * The declared return type is Object even though get yields a String, so callers receive an
     * Object and must call toString or cast before using it as text.
     */
    public static Object PLAYER(){ return get("PLAYER");} 
    public static String READ_TEXT_FILE(){ return get("READ_TEXT_FILE");} 
    public static String variableNameToStoreFileContent(){ return get("variableNameToStoreFileContent");} 
    /**
     * The last entry, like the other parameterless accessors, returns the raw text for key
     * "SMOOTH" from the bundle loaded for the current language.
     */
    public static String SMOOTH() {  return get("SMOOTH");}


    
}
