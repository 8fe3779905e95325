/*
 * Supplies localized UI and engine message strings from a resource bundle with base name "engine".
 * The first lookup calls init. init takes the language code from the first line of the classpath
 * resource "/deflang", unless a code was already set, and falls back to "en" on any exception. It
 * then loads the bundle through LordResourceBundle for that code's Locale. Every accessor except
 * UNKNOWN_OBJECT_TYPE2 ends in one of the three get overloads, and the overloads that take
 * arguments pass the bundle text through MessageFormat. langToRead and rb are static state shared
 * by all callers, and setLanguageToRead clears rb so the next lookup reloads the bundle in the new
 * language.
 */
package ktm.lordui.lang;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;

public class LangSupportEngine
{
    /**
     * Language code used to build the Locale. It stays null until setLanguageToRead supplies a
     * code or init reads one from "/deflang". Once init has run it is never null again, because
     * the failure path assigns "en".
     */
    protected static String langToRead=null;
    
    /**
     * Cached bundle for the current language. Null means the bundle must be loaded again: get and
     * getLang call init whenever they find it null. setLanguageToRead and the start of init both
     * reset it.
     */
    private static ResourceBundle rb=null;
    
    /**
     * Loads the bundle. It only chooses a language itself when none has been set, so a code given
     * earlier to setLanguageToRead wins over the "/deflang" resource.
     */
    private static void init()
    {
        // Cleared first so that if getBundle below throws, rb stays null rather than keeping the
        // previous language's bundle, and the next get retries init.
        rb=null;
        // The if guards only the try block. The getBundle call further down runs on every init,
        // whether or not a language was already known.
        if(langToRead==null)
        try
        {
            // A missing resource gives a null stream, so the InputStreamReader constructor throws
            // NullPointerException, which the catch below turns into "en".
            InputStream is=LangSupportEngine.class.getResourceAsStream("/deflang");
            
            BufferedReader br=new BufferedReader(new InputStreamReader(is));
            // Only the first line is used, with surrounding whitespace trimmed, so a file starting
            // with "  de  " yields "de". An empty file makes readLine return null, and trim then
            // throws, which also ends in "en".
            langToRead=br.readLine().trim();
            br.close();
        }
        catch(Exception e)
        {
            // Any failure to read the resource falls back to English, so langToRead is non-null
            // when getLocale runs on the next line.
            langToRead="en";
        }
        
        // getLocale reads the langToRead value settled just above, so the bundle always matches
        // the code that getLang will report.
        rb=LordResourceBundle.getBundle("engine",getLocale());
        
    }
    
    /**
     * Forces init when no bundle is loaded, so a caller gets the "/deflang" code (or "en") even
     * before any message has been fetched, and never sees null after init completes.
     */
    public static String getLang()
    {
        if(rb==null)
            init();
        // This can still be null only if init itself threw in getBundle on its first run, before
        // any language had been chosen.
        return(langToRead);
    }    
    
    /**
     * A non-null code that differs from the current one replaces it. A null code or the same code
     * leaves langToRead unchanged. In every case rb is dropped, so for example
     * setLanguageToRead(null) keeps "en" but still forces the next get to reload the bundle.
     */
    public static void setLanguageToRead(String lang)
    {
        if((lang!=null)&&((langToRead==null)||(!langToRead.equals(lang))))
        {
            langToRead=lang;
        }
        // Done unconditionally so that the next lookup always goes back through init and getBundle
        // with the current langToRead.
        rb=null;
    }    
    
    /**
     * Does not trigger init. Called before any lookup, it returns an English Locale even if
     * "/deflang" names another language. Called afterwards, it returns a language-only Locale
     * built from the stored code.
     */
    public static Locale getLocale()
    {
        if(langToRead!=null)
            return(new Locale(langToRead));
        else
            return(new Locale("en"));
    }        
    
    /**
     * Fetches the pattern with get(key), then fills {0}, {1}… from args in order. For example, a
     * pattern "Cannot add {0} to {1}" with args {"a","b"} gives "Cannot add a to b". MessageFormat
     * treats single quotes as quoting characters, so bundle text meant for these overloads must
     * double a literal apostrophe.
     */
    protected static String get(String key,String[] args)
    {
        return((new MessageFormat(get(key))).format(args));
    }
    
    /**
     * One-argument shortcut. It behaves exactly like the array overload called with a one-element
     * array, so the pattern should use only {0}.
     */
    protected static String get(String key,String arg0)
    {
        return((new MessageFormat(get(key))).format(new String[]{arg0}));
    }
    
    /**
     * Lazily loads the bundle, then returns the raw text. An absent key makes
     * ResourceBundle.getString throw MissingResourceException, which no accessor here catches.
     */
    protected static String get(String key)
    {
        if(rb==null)
            init();
        return(rb.getString(key));
    }
    
    /**
     * Most accessors below pass a key spelled exactly like their own method name, so renaming a
     * method does not rename its bundle entry. The array length must match the placeholders used
     * in the pattern: {0} here is the variable name.
     */
    public static String hiddingTheArrow(String variableName) { return(get("hiddingTheArrow",new String[]{variableName})); }

    public static String showingTheArros(String variableName) { return(get("showingTheArros",new String[]{variableName})); }

    /**
     * No-argument accessors return the bundle text through get(key) without MessageFormat. Braces
     * and quote characters in such entries therefore appear in the result exactly as written.
     */
    public static String FileChoosing() { return(get("FileChoosing")); }

    public static String ImageFound() { return(get("ImageFound")); }

    public static String ImageNotFound() { return(get("ImageNotFound")); }

    public static String OnSearching() { return(get("OnSearching")); }

    public static String FindImage() { return(get("FindImage")); }

    public static String Timeout() { return(get("Timeout")); }

    public static String CreateScreenshot() { return(get("CreateScreenshot")); }

    public static String WaitForMouseClick() { return(get("WaitForMouseClick")); }

    public static String Choose() { return(get("Choose")); }

    public static String OKMessage() { return(get("OKMessage")); }

    public static String CouldNotActivateWindow() { return(get("CouldNotActivateWindow")); }

    public static String WindowActivation() { return(get("WindowActivation")); } 

    public static String GetActiveWindowCoordinates() { return(get("GetActiveWindowCoordinates"));  }

    public static String StartMP3() { return(get("StartMP3")); }

    /**
     * Uses the single-string overload. The result is the same as wrapping fileName in a
     * one-element array, as the neighbouring accessors do.
     */
    public static String UnknownFileExtension(String fileName) { return(get("UnknownFileExtension",fileName)); }

    public static String FileFormatNotSupported(String outFormat) { return(get("FileFormatNotSupported",new String[]{(outFormat)})); }

    public static String FileFormatNotSupportedMsg(String localizedMessage) { return(get("FileFormatNotSupportedMsg",new String[]{(localizedMessage)})); }

    public static String errorWhileReadingInputData(String localizedMessage) { return(get("errorWhileReadingInputData",new String[]{(localizedMessage)})); }

    public static String stopMP3() { return(get("stopMP3")); }

    public static String stopPlaying(String soundVariableName) { return(get("stopPlaying",new String[]{(soundVariableName)})); }

    public static String OnClick() { return(get("OnClick")); }

    public static String UserActionOnModalWindow() { return(get("UserActionOnModalWindow")); }

    public static String removeAllModalWindowListeners() { return(get("removeAllModalWindowListeners")); }

    public static String turnOnScreenLock() { return(get("turnOnScreenLock")); }

    public static String turnOffScreenLock() { return(get("turnOffScreenLock")); }    

    public static String HitEscOrAltF4ToEndTutorial() { return(get("HitEscOrAltF4ToEndTutorial")); }

    public static String ZatrzymanieProcedury() { return(get("ZatrzymanieProcedury")); }

    /**
     * Two placeholders: {0} receives name and {1} receives otherName.
     */
    public static String wrongObjectType(String name, String otherName) { return(get("wrongObjectType",new String[]{(name),(otherName)})); }

    public static String OnTrue() { return(get("OnTrue")); }

    public static String OnFalse() { return(get("OnFalse")); }

    public static String LoopBody() { return(get("LoopBody")); }

    public static String MousePressed() { return(get("MousePressed")); }

    public static String MouseReleased() { return(get("MouseReleased")); }

    public static String MouseMoved() { return(get("MouseMoved")); }

    public static String MouseClicked() { return(get("MouseClicked")); }

    public static String button() { return(get("button")); }

    /**
     * KeyPressed, KeyReleased and KeyClicked each format their key through the single-argument
     * overload into {0} of their own entry.
     */
    public static String KeyPressed(String key) { return(get("KeyPressed",(key))); }

    public static String KeyReleased(String key) { return(get("KeyReleased",(key))); }

    public static String KeyClicked(String key) { return(get("KeyClicked",(key))); }

    public static String key() { return(get("key")); }

    public static String ExpectedInteger(String name) { return(get("ExpectedInteger",new String[]{(name)})); }

    public static String call() { return(get("call")); }

    public static String wrongArgumentNumber(String procedureName) { return(get("wrongArgumentNumber",new String[]{(procedureName)})); }

    public static String argNotDefined(String procedureName, String argument) { return(get("argNotDefined",new String[]{(procedureName),(argument)})); }
    
    public static String wrongArgumentNumberWhileCalling() { return(get("wrongArgumentNumberWhileCalling")); }    

    public static String sendMail() { return(get("sendMail")); }

    public static String sleep(String sleepTimeExpression) { return(get("sleep",new String[]{(sleepTimeExpression)})); }

    public static String userMessage(String message) { return(get("userMessage",new String[]{(message)})); }

    /**
     * Three placeholders, filled in order from key, objectType and newObjectType.
     */
    public static String objectChangeType(String key, String objectType, String newObjectType) { return(get("objectChangeType",new String[]{(key),(objectType),(newObjectType)})); }

    public static String stopProcedureException() { return(get("stopProcedureException")); }

    public static String unknownConstantFlag(String constName) { return(get("unknownConstantFlag",new String[]{(constName)})); }

    public static String DownloadNewerFileToOpen() { return(get("DownloadNewerFileToOpen")); }

    public static String Error() { return(get("Error")); }

    public static String GivenElementIsNotLastOnTheStackTrace() { return(get("GivenElementIsNotLastOnTheStackTrace")); }

    public static String packageName(String shortName) { return(get("packageName",new String[]{(shortName)})); }

    public static String argName() { return(get("argName")); }

    public static String varDuplicated(String varName, String otherVarName) { return(get("varDuplicated",new String[]{(varName),(otherVarName)})); }

    public static String nieznanyTyp(String dataElementName) { return(get("nieznanyTyp",new String[]{(dataElementName)})); }

    public static String unknownArgument(String argument) { return(get("unknownArgument",new String[]{(argument)})); }

    public static String unknownArgForObj(String argument, String objectName) { return(get("unknownArgForObj",new String[]{(argument),(objectName)})); }

    public static String CanNotAdd(String left, String right) { return(get("CanNotAdd",new String[]{(left),(right)})); }

    public static String CanNotDim(String name, String otherName) { return(get("CanNotDim",new String[]{(name),(otherName)})); }

    public static String CanNotMultiply(String name, String otherName) { return(get("CanNotMultiply",new String[]{(name),(otherName)})); }

    public static String CanNotDivide(String name, String otherName) { return(get("CanNotDivide",new String[]{(name),(otherName)})); }

    public static String CanNotCompare(String name, String otherName) { return(get("CanNotCompare",new String[]{(name),(otherName)})); }

    /**
     * {1} carries the operation text between the two operand names, which are {0} and {2}.
     */
    public static String canNotMakeOperation(String name, String operation, String otherName) { return(get("canNotMakeOperation",new String[]{(name),(operation),(otherName)})); }
    
    public static String unknownOperation(String name) { return(get("unknownOperation",new String[]{(name)})); }

    public static String schemas() { return(get("schemas")); }

    public static String OpenBracketNotFound() { return(get("OpenBracketNotFound")); }        
    
    /**
     * {1} is objectType.name(). A null objectType throws NullPointerException before the bundle is
     * consulted.
     */
    public static String unknownObjectFunction(String name, ObjectType objectType) { return(get("unknownObjectFunction",new String[]{(name),(objectType.name())})); }

    public static String unknownStaticFunction(String functionCall) { return(get("unknownStaticFunction",new String[]{(functionCall)})); }

    /**
     * Same layout as unknownObjectFunction: {0} is the name and {1} is objectType.name(), so a
     * null objectType fails before lookup.
     */
    public static String unknownBuildInObject(String name, ObjectTypeEnum objectType) { return(get("unknownBuildInObject",new String[]{(name),(objectType.name())})); }

    public static String unknownFieldExpr(String type, String fieldName) { return(get("unknownFieldExpr",new String[]{(type),(fieldName)})); }

    public static String couldNotParsePoint(String value) { return(get("couldNotParsePoint",new String[]{(value)})); }

    public static String CouldNotParseRectangle(String value) { return(get("CouldNotParseRectangle",new String[]{(value)})); }

    public static String toManyClosingBrackets() { return(get("toManyClosingBrackets")); }

    public static String errorWhileCalculating(String message) { return(get("errorWhileCalculating",new String[]{(message)})); }

    public static String procedure() { return(get("procedure")); }

    public static String PlayerErrorStop() { return(get("PlayerErrorStop")); }

    public static String OK() { return(get("OK")); }

    public static String Cancel() { return(get("Cancel")); }

    public static String hitEnterToEnd() { return(get("hitEnterToEnd")); }

    public static String escapeToExit() { return(get("escapeToExit")); }

    public static String memoryDump() { return(get("memoryDump")); }

    public static String oldConfigFile() { return(get("oldConfigFile")); }

    public static String preview() { return(get("preview")); }      
    
    public static String WindowsOnly() { return(get("WindowsOnly")); }

    /**
     * The int is turned into a String with ""+ before formatting, so MessageFormat inserts it
     * verbatim. A value of 1234 stays "1234" instead of being number-formatted with grouping, as
     * it would be if an Integer were passed.
     */
    public static String UnknownDrawOperation(int drawElementID) { return(get("UnknownDrawOperation",new String[]{(""+drawElementID)})); }

    public static String drawPixel() { return(get("drawPixel")); }

    public static String noInputDevice() { return(get("noInputDevice")); }

    public static String nonAreaExpression(String areaExpression) { return(get("nonAreaExpression", new String[]{(areaExpression)})); }

    public static String point() { return(get("point")); }

    public static String pointArray() { return(get("pointArray")); }

    public static String string() { return(get("string")); }

    public static String number() { return(get("number")); }

    public static String image() { return(get("image")); }

    public static String positionedImage() { return(get("positionedImage")); }

    public static String booleanVal() { return(get("booleanVal")); }

    public static String rectangle() { return(get("rectangle")); }

    public static String array() { return(get("array")); }

    public static String nonWindowsOperatingSystem() { return(get("nonWindowsOperatingSystem")); }

    public static String mailNotSupported() { return(get("mailNotSupported")); }

    public static String unknownNativeElementKey() { return(get("unknownNativeElementKey")); }

    public static String errorBigCase() { return(get("errorBigCase")); }

    /**
     * Reads the key "warningBigCase", not "warning", so this is one accessor whose key differs
     * from its method name.
     */
    public static String warning() { return(get("warningBigCase")); }

    public static String transparencyNotSupported() { return(get("transparencyNotSupported")); }

    public static String showImage() { return(get("showImage")); }

    public static String checkClearType() { return(get("checkClearType")); }

    public static String clearTypeOnWarning() { return(get("clearTypeOnWarning")); }

    /**
     * {0} is filled with the given message. The no-argument overload further down reads the same
     * key.
     */
    public static String windowOperationsNotLoaded(String localizedMessage) { return(get("windowOperationsNotLoaded",new String[]{(localizedMessage)})); }

    public static String sound() { return(get("sound")); }

    public static String userCancelled() { return(get("userCancelled")); }

    public static String userMarksImage() { return(get("userMarksImage")); }

    /**
     * CaptionSearch, SaveClipboardTo and ProcedureNotFound format their single text argument into
     * {0}.
     */
    public static String CaptionSearch(String textExpression) { return(get("CaptionSearch",(textExpression))); }

    public static String SaveClipboardTo(String textExpression) { return(get("SaveClipboardTo",(textExpression))); }

    public static String ProcedureNotFound(String procName) { return(get("ProcedureNotFound",(procName))); }

    public static String saveImgToFile() { return(get("saveImgToFile")); }

    public static String textInput() { return(get("textInput")); }

    public static String chooseButton() { return(get("chooseButton")); }

    public static String AddTrayIconMenuItem() { return(get("AddTrayIconMenuItem")); }

    public static String changeTrayIconImage() { return(get("changeTrayIconImage")); }

    public static String hideTrayIcon() { return(get("hideTrayIcon")); }

    public static String noAccessForGrammatica() { return(get("noAccessForGrammatica")); }

    public static String parsingLibNotPresent() { return(get("parsingLibNotPresent")); }

    public static String showTrayIcon() { return(get("showTrayIcon")); }

    public static String showTrayIconMsg() { return(get("showTrayIconMsg")); }

    public static String overwriteOnce() { return(get("overwriteOnce")); }

    public static String dontOverwrite() { return(get("dontOverwrite")); }

    public static String overwriteAll() { return(get("overwriteAll")); }

    public static String dontOverwriteAny() { return(get("dontOverwriteAny")); }

    public static String doYouWantOverwriteProc() { return(get("doYouWantOverwriteProc")); }

    public static String overwrite() { return(get("overwrite")); }

    public static String doYouWantOverwriteConst() { return(get("doYouWantOverwriteConst")); }

    public static String canNotCompileJavaCode() { return(get("canNotCompileJavaCode")); }

    public static String saveSettingsTo() { return(get("saveSettingsTo")); }

    public static String warningWhileRunning() { return(get("warningWhileRunning")); }

    public static String loadSettingsFrom() { return(get("loadSettingsFrom")); }

    public static String javaCode() { return(get("javaCode")); }

    public static String returnedValue() { return(get("returnedValue")); }

    public static String funRetNoVal(String name) { return(get("funRetNoVal",new String[]{(name)})); }

    public static String installJDK() { return(get("installJDK")); }

    public static String noTrayIcon(String trayIconName) { return(get("noTrayIcon",new String[]{(trayIconName)})); }

    public static String RunOSCommand() { return(get("RunOSCommand")); }

    public static String CopyFile() { return(get("CopyFile")); }

    public static String DeleteFile() { return(get("DeleteFile")); }

    public static String Pause() { return(get("Pause")); }

    public static String COLOR() { return(get("COLOR")); }

    public static String DRAW_RECTANGLE() { return(get("DRAW_RECTANGLE")); }

    public static String couldNotRecognizeClipboardElementType() { return(get("couldNotRecognizeClipboardElementType")); }

    public static String couldNotFindSystemClipboard() { return(get("couldNotFindSystemClipboard")); }

    public static String SAVE_TO_CLIPBOARD() { return(get("SAVE_TO_CLIPBOARD")); }

    /**
     * Four placeholders. {0} is argNo as decimal text, {1} is the expression, and {2} and {3} are
     * getLocalizedName() of the calculated and expected types. Either type being null throws
     * NullPointerException before lookup.
     */
    public static String wrongArgumentType(int argNo, String expression, ObjectType typeCalculated, ObjectType typeExpected) { return(get("wrongArgumentType",new String[]{(""+argNo),(expression),(typeCalculated.getLocalizedName()),(typeExpected.getLocalizedName())})); }
    
    /**
     * The button number is concatenated to text and passed through the single-argument overload,
     * so for example 3 appears as "3" in {0}.
     */
    public static String UnknownButton(int button) { return(get("UnknownButton", ""+button)); }    

    public static String AddToArray() { return(get("AddToArray")); }  

    public static String variableNotBlockade(String value) { return(get("variableNotBlockade", new String[]{(value)})); }

    public static String pointOut(String position) { return(get("pointOut", position)); }

    public static String startKeyboardListener() { return(get("startKeyboardListener")); }

    public static String startMouseListener() { return(get("startMouseListener")); }

    public static String stopPlayer() { return(get("stopPlayer")); }

    public static String stopListeners() { return(get("stopListeners")); }

    /**
     * Despite the parameter name, an int is formatted here, converted to its decimal text for {0}.
     */
    public static String unknownType(int typeName) { return(get("unknownType", ""+typeName)); }

    /**
     * {0} and {1} receive the two sizes as plain decimal text, for example "10" and "12".
     */
    public static String BYTE_ARRAY_SIZES_MISMATCH(int sizeA, int sizeB) { return(get("BYTE_ARRAY_SIZES_MISMATCH", new String[]{(""+sizeA),(""+sizeB)})); }

    public static String PLAY_SOUND() { return(get("PLAY_SOUND")); }

    public static String waitUntilSoundStop() { return(get("waitUntilSoundStop")); }

    public static String SQL_CONNECT(String connection) { return(get("SQL_CONNECT", connection)); }

    public static String SQL_DISCONNECT() { return(get("SQL_DISCONNECT")); }

    public static String callMethod(String methodName) { return(get("callMethod", methodName)); }

    public static String CLOSE_LORDUI() { return(get("CLOSE_LORDUI")); }

    public static String RESIZE_WINDOW() { return(get("RESIZE_WINDOW")); }

    public static String findJavaObject() { return(get("findJavaObject")); }

    public static String JAVA_UI_COMPONENT() { return(get("JAVA_UI_COMPONENT")); }

    /**
     * Reads the same key as the one-argument overload above but skips MessageFormat, so any
     * placeholder in that entry is returned as written rather than filled.
     */
    public static String windowOperationsNotLoaded() { return(get("windowOperationsNotLoaded")); }

    public static String MOUSE_DRAGGED() { return(get("MOUSE_DRAGGED")); }

    public static String LONG() { return(get("LONG")); }

    public static String variableName() { return(get("variableName")); }

    public static String createProcedure() { return(get("createProcedure")); }

    public static String removeProcedure() { return(get("removeProcedure")); }

    public static String addDataElementToProcedure() { return(get("addDataElementToProcedure")); }

    public static String removeDataElementFromProcedure() { return(get("removeDataElementFromProcedure")); }

    public static String procedureName() { return(get("procedureName")); }

    public static String elementXMLDefinition() { return(get("elementXMLDefinition")); }

    public static String elementPosition() { return(get("elementPosition")); }
    
    public static String DOWNLOAD_FROM_SERVER() { return(get("DOWNLOAD_FROM_SERVER")); }        

    public static String PRINT() { return(get("PRINT")); }

    public static String VariableNotFound(String varName) { return(get("VariableNotFound", varName)); }

    public static String startRecording() { return(get("startRecording")); }

    public static String stopRecording() { return(get("stopRecording")); }

    public static String initRecording() { return(get("initRecording")); }

    public static String closeRecorder() { return(get("closeRecorder")); }

    public static String addFramesToMovie() { return(get("addFramesToMovie")); }

    public static String errorWhileLoadingSettings(String errMsg) { return(get("errorWhileLoadingSettings", errMsg)); }

    public static String UNKNOWN_SIZE(String sizeExpression) { return(get("UNKNOWN_SIZE", sizeExpression)); }

    public static String imageToDraw() { return(get("imageToDraw")); }

    /**
     * Two placeholders, filled from value into {0} and from value2 into {1}.
     */
    public static String drawOn(String value,String value2) { return(get("drawOn", new String[]{value,value2})); }

    public static String addStopListener(String listenerName) { return(get("addStopListener", new String[]{listenerName})); }

    public static String removeStopListener(String listenerName) { return(get("removeStopListener", new String[]{listenerName})); }

    public static String READ() { return(get("READ")); }

    public static String closeSocket(String socketName) { return(get("closeSocket", new String[]{socketName})); }

    public static String OPEN() { return(get("OPEN")); }

    public static String socketNotFound(String variableExpresion) { return(get("socketNotFound", new String[]{variableExpresion})); }

    public static String expectedSocketFound(String expression, String objectString) { return(get("expectedSocketFound", new String[]{expression,objectString})); }

    public static String OTHER() { return(get("OTHER")); }

    /**
     * Like wrongArgumentType without the argument number: {0} is the expression, and {1} and {2}
     * are the localized names of the calculated and expected types.
     */
    public static String wrongArgumentType2(String expression, ObjectType typeCalculated,ObjectType typeExpected) { return(get("wrongArgumentType2",new String[]{(expression),(typeCalculated.getLocalizedName()),(typeExpected.getLocalizedName())})); }

    public static String UnknownEscape(String character) { return(get("UnknownEscape", new String[]{(character)})); }

    public static String IncorrectEscapeNoChar() { return(get("IncorrectEscapeNoChar")); }

    public static String NegationLeftSideOperator() { return(get("NegationLeftSideOperator")); }

    public static String VALUE_EXPECTED() { return(get("VALUE_EXPECTED")); }

    public static String ExpressionCanNotBeEmpty(String expression) { return(get("ExpressionCanNotBeEmpty", new String[]{(expression)})); }

    public static String UNKNOWN_OBJECT_TYPE() { return(get("UNKNOWN_OBJECT_TYPE")); }

    public static String MUSIC_PLAYER() { return(get("MUSIC_PLAYER")); }

    public static String COLLECTION() { return(get("COLLECTION")); }

    public static String EXPRESSION() { return(get("EXPRESSION")); }

    public static String SCREEN_BLOCKADE() { return(get("SCREEN_BLOCKADE")); }

    public static String MAP() { return(get("MAP")); }

    public static String TypeNotFound(String typeName) { return(get("TypeNotFound", new String[]{(typeName)})); }

    public static String DUPLICATED_TYPE_DEFINITION(String typeName) { return(get("DUPLICATED_TYPE_DEFINITION", new String[]{(typeName)})); }

    /**
     * {2} is the argument count converted to decimal text, so 2 becomes "2".
     */
    public static String objectFunctionNotFound(String name, String type, int argsNo) { return(get("objectFunctionNotFound", new String[]{(name), (type), (""+argsNo)})); }

    /**
     * {1} is the argument count as decimal text, and {0} is the function name.
     */
    public static String staticFunctionNotFound(String name, int argsNo) { return(get("staticFunctionNotFound", new String[]{(name), (""+argsNo)})); }

    public static String elementWithThisNameExistEnterNew() { return(get("elementWithThisNameExistEnterNew")); }

    public static String ENTER_NAME() { return(get("ENTER_NAME")); }

    public static String REMOTE_POINTER() { return(get("REMOTE_POINTER")); }

    public static String WRITE_TO_FILE() { return(get("WRITE_TO_FILE")); }

    public static String WINDOW() { return(get("WINDOW")); }

    public static String showWindow() { return(get("showWindow")); }

    public static String hideAcceptWindow() { return(get("hideAcceptWindow")); }

    public static String matchString() { return(get("matchString")); }

    public static String WEB_DRIVER() { return(get("WEB_DRIVER")); }

    public static String WEB_ELEMENT() { return(get("WEB_ELEMENT")); }

    public static String WINDOW_OBJECT() { return(get("WINDOW_OBJECT")); }

    public static String GUI_BUTTON() { return(get("GUI_BUTTON")); }

    public static String GUI_PROGRESS_BAR() { return(get("GUI_PROGRESS_BAR")); }

    public static String GUI_TEXT_FIELD() { return(get("GUI_TEXT_FIELD")); }

    public static String GUI_CONTAINER() { return(get("GUI_CONTAINER")); }

    public static String CLICK() { return(get("CLICK")); }

    public static String NEW_TAB() { return(get("NEW_TAB")); }

    public static String SWITCH_TO_TAB(String tabName) { return(get("SWITCH_TO_TAB", tabName)); }

    public static String DISCONNECT_DRIVER(String driverVariable) { return(get("DISCONNECT_DRIVER", driverVariable)); }

    public static String NAVIGATE_TO(String url) { return(get("NAVIGATE_TO", url)); }

    public static String SEND_KEYS(String keys) { return(get("SEND_KEYS", keys)); }

    public static String CLOSE_TAB() { return(get("CLOSE_TAB")); }

    public static String JAVASCRIPT() { return(get("JAVASCRIPT")); }    

    public static String SUBMIT_WEB_FORM() { return(get("SUBMIT_WEB_FORM")); }

    public static String INIT_BROWSER(String browserName) { return(get("INIT_BROWSER", browserName)); }

    public static String FUNCTION() { return(get("FUNCTION")); }

    public static String end() { return(get("end")); }

    /**
     * Builds fixed text without touching the bundle, so it never triggers init and is unaffected
     * by the language. For example, "Foo" gives "UNKNOWN_OBJECT_TYPE: Foo".
     */
    public static String UNKNOWN_OBJECT_TYPE2(String objectTypeName) { return("UNKNOWN_OBJECT_TYPE: "+objectTypeName); }

    /**
     * Three placeholders, in order: class name, expected arguments and received arguments.
     */
    public static String objectExpectsArgumentsButGot(String className, String expected, String got) {return(get("objectExpectsArgumentsButGot", new String[]{className,expected,got}));}

    public static String cantFindActionForClass(String className) { return(get("cantFindActionForClass", new String[]{className})); }

    /**
     * {2} carries the list of available actions as one preformatted string.
     */
    public static String actionNotFoundOnChoose(String action, String className, String actionsAvaliable) { return(get("actionNotFoundOnChoose", new String[]{action, className, actionsAvaliable})); }

    public static String setGuiFieldProperty() { return(get("setGuiFieldProperty")); }    

    /**
     * The field name fills {0} through the single-argument overload.
     */
    public static String set(String fieldName) { return(get("set", fieldName)); }

    public static String CLASS() { return(get("CLASS")); }

    public static String PROPERTY() { return(get("PROPERTY")); }

    public static String SET() { return(get("SET")); }

    /**
     * The file path fills {0} of the "read" entry. Apostrophes in the path are inserted as-is,
     * because only the pattern, not the argument, is parsed for quotes.
     */
    public static String read(String filepath) { return(get("read", filepath)); } 

    public static String PUSH() { return(get("PUSH")); }

    public static String APPEND() { return(get("APPEND")); }    
    
}
