/*
 * Defines each kind of script step (data element) as a constant with a numeric id and an optional
 * deprecated flag, and builds a default element for a given kind. Callers find a kind by id
 * through getFromInt, or by constant name in any letter case through fromCaseInsensitiveName,
 * whose map is filled on its first call. createInstance first tries the no-argument constructor of
 * a class given to the constant, then falls back to a switch that builds the element directly,
 * passing the AutoclickerData to the elements that need procedures or other shared script state.
 * getExtraShortcuts adds alias words for a few kinds, some taken from LangSupportEngine at call
 * time.
 */
package ktm.lordui.data;

import java.util.HashMap;

import ktm.lordui.data.dataElement.LogDataElement;
import ktm.lordui.data.dataElement.PressElement;
import ktm.lordui.data.dataElement.ReadClipboardValueElement;
import ktm.lordui.data.dataElement.SendMailElement;
import ktm.lordui.data.dataElement.StoreToClipboardOperationElement;
import ktm.lordui.data.dataElement.TextInputElement;
import ktm.lordui.data.dataElement.UserMessageElement;
import ktm.lordui.data.dataElement.ValidateTextElement;
import ktm.lordui.data.dataElement.WaitForUserClick.RemoveListenerElement;
import ktm.lordui.data.dataElement.WaitForUserClick.ScreenBlockadeOnOff;
import ktm.lordui.data.dataElement.WaitForUserClick.userObjects.ScreenBlockadeProcedureListener;
import ktm.lordui.data.dataElement.arrow.HideArrowElement;
import ktm.lordui.data.dataElement.arrow.ShowOrMoveArrowElement;
import ktm.lordui.data.dataElement.comunication.db.ConnectDatabaseDataElement;
import ktm.lordui.data.dataElement.comunication.db.DisconnectDatabaseDataElement;
import ktm.lordui.data.dataElement.comunication.db.SelectDataElement;
import ktm.lordui.data.dataElement.comunication.socket.CloseSocketDataElement;
import ktm.lordui.data.dataElement.comunication.socket.DeprecatedPrintToSocketDataElement;
import ktm.lordui.data.dataElement.comunication.socket.OpenSocketDataElement;
import ktm.lordui.data.dataElement.comunication.socket.PrintToSocketDataElement;
import ktm.lordui.data.dataElement.comunication.socket.ReadFromSocketDataElement;
import ktm.lordui.data.dataElement.file.LoadVariablesElement;
import ktm.lordui.data.dataElement.file.ReadFromFileDataElement;
import ktm.lordui.data.dataElement.file.SaveVariablesElement;
import ktm.lordui.data.dataElement.file.SelectFileDataElement;
import ktm.lordui.data.dataElement.file.WriteToFileDataElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.image.CaptionSearchElement;
import ktm.lordui.data.dataElement.image.FindImageElement;
import ktm.lordui.data.dataElement.image.ImageCheckPointElement_FindElement;
import ktm.lordui.data.dataElement.image.OCRDataElement;
import ktm.lordui.data.dataElement.image.SaveToFileElement;
import ktm.lordui.data.dataElement.image.ScreenShotElement;
import ktm.lordui.data.dataElement.image.ShowImage;
import ktm.lordui.data.dataElement.image.UserMarksImageDataElement;
import ktm.lordui.data.dataElement.image.draw.DrawImageOnImageDataElement;
import ktm.lordui.data.dataElement.image.draw.DrawOnImage;
import ktm.lordui.data.dataElement.image.draw.DrawRectangleDataElement;
import ktm.lordui.data.dataElement.image.draw.SetPixel;
import ktm.lordui.data.dataElement.inputDevice.AddKeyboardListenerElement;
import ktm.lordui.data.dataElement.inputDevice.AddMouseListenerElement;
import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;
import ktm.lordui.data.dataElement.inputDevice.PointOutWithCursorElement;
import ktm.lordui.data.dataElement.inputDevice.WaitForMouseClicked;
import ktm.lordui.data.dataElement.javaObjectsSupport.CallMethodElement;
import ktm.lordui.data.dataElement.javaObjectsSupport.DynamicJavaCodeElement;
import ktm.lordui.data.dataElement.javaObjectsSupport.FindJavaObjectElement;
import ktm.lordui.data.dataElement.lorduiMeta.AddStopListenerElement;
import ktm.lordui.data.dataElement.lorduiMeta.BreakElement;
import ktm.lordui.data.dataElement.lorduiMeta.PauseElement;
import ktm.lordui.data.dataElement.lorduiMeta.RemoveStopListenerElement;
import ktm.lordui.data.dataElement.lorduiMeta.StopListenerElement;
import ktm.lordui.data.dataElement.lorduiMeta.StopPlayerElement;
import ktm.lordui.data.dataElement.lorduiMeta.build.AddElementToProcedureElement;
import ktm.lordui.data.dataElement.lorduiMeta.build.CreateProcedureElement;
import ktm.lordui.data.dataElement.lorduiMeta.build.RemoveElementFromProcedureElement;
import ktm.lordui.data.dataElement.lorduiMeta.build.RemoveProcedureElement;
import ktm.lordui.data.dataElement.media.AddVideoFramesDataElement;
import ktm.lordui.data.dataElement.media.CloseVideoDataElement;
import ktm.lordui.data.dataElement.media.InitVideoDataElement;
import ktm.lordui.data.dataElement.media.StartRecordingVideoDataElement;
import ktm.lordui.data.dataElement.media.StopRecordingVideoDataElement;
import ktm.lordui.data.dataElement.message.ChooseButtonDataElement;
import ktm.lordui.data.dataElement.message.OKMessageDataElement;
import ktm.lordui.data.dataElement.nativeElements.ActivateWindow;
import ktm.lordui.data.dataElement.nativeElements.GetActiveWindowRectangleElement;
import ktm.lordui.data.dataElement.nativeElements.ResizeWindowDataElement;
import ktm.lordui.data.dataElement.sound.DeprecatedSoundPlayerElement;
import ktm.lordui.data.dataElement.sound.SoundMonitor;
import ktm.lordui.data.dataElement.sound.SoundPlayerStopper;
import ktm.lordui.data.dataElement.sound.StartSoundPlayElement;
import ktm.lordui.data.dataElement.standardSyntax.AddToArrayElement;
import ktm.lordui.data.dataElement.standardSyntax.CloseLorduiElement;
import ktm.lordui.data.dataElement.standardSyntax.IfElement;
import ktm.lordui.data.dataElement.standardSyntax.LoopDataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallDynamicByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ReturnValueElement;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.data.dataElement.standardSyntax.TryCatchDataElement;
import ktm.lordui.data.dataElement.systemOperation.FileCopyElement;
import ktm.lordui.data.dataElement.systemOperation.FileDeleteElement;
import ktm.lordui.data.dataElement.systemOperation.OpenWebDocumentElement;
import ktm.lordui.data.dataElement.systemOperation.RunCommandElement;
import ktm.lordui.data.dataElement.trayIcon.AddTrayIconMenuItemDataElement;
import ktm.lordui.data.dataElement.trayIcon.ChangeTrayIconImageDataElement;
import ktm.lordui.data.dataElement.trayIcon.HideTrayIconDataElement;
import ktm.lordui.data.dataElement.trayIcon.ShowTrayIconDataElement;
import ktm.lordui.data.dataElement.trayIcon.ShowTrayIconMessageDataElement;
import ktm.lordui.data.dataElement.web.SeleniumClickDataElement;
import ktm.lordui.data.dataElement.web.SeleniumCloseDataElement;
import ktm.lordui.data.dataElement.web.SeleniumCloseTabDataElement;
import ktm.lordui.data.dataElement.web.SeleniumInitDataElement;
import ktm.lordui.data.dataElement.web.SeleniumNavigateDataElement;
import ktm.lordui.data.dataElement.web.SeleniumNewTabDataElement;
import ktm.lordui.data.dataElement.web.SeleniumRunJavascirptDataElement;
import ktm.lordui.data.dataElement.web.SeleniumSendKeysDataElement;
import ktm.lordui.data.dataElement.web.SeleniumSubmitDataElement;
import ktm.lordui.data.dataElement.web.SeleniumSwitchTabDataElement;
import ktm.lordui.data.dataElement.window.SetWindowPropertyDataElement;
import ktm.lordui.data.dataElement.window.ShowGenericWindowDataElement;
import ktm.lordui.data.dataElement.window.WindowOperationDataElement;
import ktm.lordui.lang.LangSupportEngine;

/**
 * Each constant carries a numeric id, and getFromInt returns the first constant whose id matches.
 * A new constant therefore needs an id that no other constant uses.
 */
public enum DataElementType {
	/**
	 * Ids run from 20 upward but skip 37 and 77, so getFromInt returns null for those. Constants
	 * passed true here, such as ImageCheckPoint and Procedure, report isDeprecated() as true but
	 * can still be created. Procedure and Extension have no case in createInstance and have no
	 * factory class, so createInstance returns null for them.
	 */
	MouseAction(20), KeyboardEvent(21), ProcedureElement(22), Sleep(23), ImageCheckPoint(24, true), Procedure(25, true), ScreenShot(
			26), IfElement(27), loadValueFromClipboard(28), SetVariable(29), ProcedureReference(
			30), FindImage(31), Break(32), PlaySound(33), UsrMessage(34,
			true), Mail(35), Extension(36), ScreenBlockadeOnOff(38), SoundStopMonitor(39), PlaySoundOther(40,
			true), RemoveBlockingListener(41), ScreenBlockadeProcedure(42), OKMessage(43), ChooseButtonMsg(
			44), Loop(45), SoundPlayerStopping(46), ShowArrowElement(
			47), HideArrowElement(48), TextInput(49), SaveImageToFile(50), WaitUntilMouseClicked(
			51), ActivateWindow(52), GetActiveWindowCoordinates(53,
			true), SelectFile(54), Log(55), CaptionSearch(56), ShowImage(57), simpleOCR(
			58), drawOnImage(59, true), UserMarksImage(60), CallProcedureDynamic(
			61), TrayIconOn(62), TrayIconAddMenuElement(63), TrayIconShowMessage(
			64), TrayIconOff(65), TrayIconChangeIcon(66), MousePointOut(
			67), SaveVariables(68), LoadVariables(69), JavaDynamicCode(70), ReturnValue(
			71), RunOSCommand(72), CopyFile(73), DeleteFile(74), Pause(
			75), StoreValueToClipboard(76), fillArea(78), setPixel(79), AddToArray(
			80), StartKeyboardListener(81), StopPlayer(82), StopListeners(
			83), StartMouseListener(84), SQLConnect(85), SQLQuery(86), SQLDisconnect(
			87), resizeWindow(88), FindJavaObject(89), CallJavaMethod(90), closeLordui(91), OpenWebCommand(
			92), createProcedure(93), removeProcedure(94), addElementToProcedure(
			95), removeElementFromProcedure(96), printToSocketDEPRECATED(
			97), videoInit(98), videoClose(99), startRecordingVideo(
			100), stopRecordingVideo(101), addFrameToVideo(102), drawImageOnImage(
			103), addLorduiStopListener(104), removeLorduiStopListener(105), 
			/**
			 * The constants from ReadFromSocket through hideAcceptWindow use only an id and an
			 * optional flag, so createInstance builds them through its switch.
			 */
			ReadFromSocket(106), openSocket(107), closeSocket(108), printToSocket(109), TryCatch(110), writeToFile(111),
			/**
			 * From webClick on, most constants pass an element class, so createInstance builds
			 * them by reflection and its switch has no case for them. validateText, webCloseTab
			 * and webNewTab are also flagged deprecated.
			 */
			validateText(112, true), showWindow(113), hideAcceptWindow(114),webClick(115, SeleniumClickDataElement.class),
			webCloseTab(116, SeleniumCloseTabDataElement.class, true), webDisconnect(117, SeleniumCloseDataElement.class),
			webInit(118, SeleniumInitDataElement.class), webNavigate(119, SeleniumNavigateDataElement.class),
			webNewTab(120, SeleniumNewTabDataElement.class, true), webJavascript(121, SeleniumRunJavascirptDataElement.class),
			webSendKeys(122, SeleniumSendKeysDataElement.class), webSubmit(123, SeleniumSubmitDataElement.class),
			webSwitchTab(124, SeleniumSwitchTabDataElement.class), 
			/**
			 * readTextFile gives no class, so it depends on the readTextFile case in the
			 * createInstance switch.
			 */
			setWindowProperty(125, SetWindowPropertyDataElement.class), readTextFile(126)
			
					
			;

	/**
	 * Numeric code that getFromInt maps back to this constant. It is set only by the constructors
	 * and never changed after that.
	 */
	private int id;
	/**
	 * Is false unless the constant was declared with a true flag. The id-only constructor sets it
	 * to false.
	 */
	private boolean deprecated;

	/**
	 * The field initializer that sets factoryClass to null runs inside this(id), before the
	 * assignment below, so the class given here is kept. The cast is unchecked, so a class that is
	 * not a DataElement is not caught at this point. It can fail only when createInstance returns
	 * the new object.
	 */
	DataElementType(int id, Class<?> factoryClass) {
		this(id);
		this.factoryClass = (Class<DataElement>) factoryClass;
	}

	/**
	 * this(id) sets deprecated to false first, and the line after the class assignment then
	 * replaces it with the given flag.
	 */
	DataElementType(int id, Class<?> factoryClass, boolean deprecated) {
		this(id);
		this.factoryClass = (Class<DataElement>) factoryClass;
		this.deprecated = deprecated;
	}

	DataElementType(int id) {
		this.id = id;
		this.deprecated = false;
	}

	DataElementType(int id, boolean deprecated) {
		this.id = id;
		this.deprecated = deprecated;
	}

	public int getID() {
		return id;
	}

	/**
	 * Scans a fresh copy of values() in declaration order each time, so the cost grows with the
	 * number of constants. Any id with no constant, for example 37, 77 or 0, gives null, so
	 * callers must check the result.
	 */
	public static DataElementType getFromInt(int id) {
		DataElementType[] values = values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].getID() == id) {
				return values[i];
			}
		}

		return null;
	}

	/**
	 * Is null until the first call to fromCaseInsensitiveName. That call fills it with one entry
	 * per constant, keyed by the constant name in lower case.
	 */
	private static HashMap<String, DataElementType> lowerCaseElements = null;
	/**
	 * Matches constant names only, not the aliases from getExtraShortcuts. For example, "SLEEP"
	 * and "sleep" both give Sleep, but "if" gives null because the constant is named IfElement. A
	 * null name throws NullPointerException at toLowerCase.
	 */
	public static DataElementType fromCaseInsensitiveName(String name) {
		// The map is built once here and reused on every later call. Both the keys and the lookup
		// are lower-cased with the same default-locale toLowerCase, so they match each other.
		if (lowerCaseElements == null) {
			lowerCaseElements = new HashMap<>();
			DataElementType[] values = values();
			for (int i = 0; i < values.length; i++) {
				// Two constant names that differ only in case would share one key, and the one
				// declared later would win. The current names never collide in this way.
				lowerCaseElements.put(values[i].name().toLowerCase(), values[i]);
			}
		}

		return lowerCaseElements.get(name.toLowerCase());
	}

	/**
	 * This is an instance field, so each constant has its own empty array. That same array is
	 * returned on every call for kinds with no aliases, and callers get a zero-length result
	 * rather than null.
	 */
	private final String[] noStrings = new String[] {};

	/**
	 * Returns extra words that also name this kind. Listed kinds get a new array on each call, and
	 * every other kind gets the shared empty array.
	 */
	public String[] getExtraShortcuts() {
		switch (this) {
		case Sleep:
			return new String[] { "sleep" };
		case Procedure:
			// The localized word is looked up through LangSupportEngine on each call, so it
			// follows whatever language is active at call time.
			return new String[] { "procedure", "function", LangSupportEngine.FUNCTION() };
		case IfElement:
			return new String[] { "if" };
		case Break:
			// The word "break" belongs to Pause, not to this Break constant. Break is reached
			// through "end", "alert" or the localized end word.
			return new String[] { "end", "alert", LangSupportEngine.end() };
		case Loop:
			return new String[] { "for", "while" };
		case CallProcedureDynamic:
			return new String[] { "call" };
		case Pause:
			// "break" maps to Pause here, and the Break constant does not list it.
			return new String[] { "pause", "break" };
		}

		return noStrings;
	}

	/**
	 * Is non-null only for constants declared with a class. In that case createInstance builds the
	 * element by reflection and ignores its switch.
	 */
	private Class<DataElement> factoryClass = null;

	/**
	 * Returns a new element with default settings for this kind. Some cases pass data into the
	 * element or call data.getProcedures(), so the cases ProcedureElement, CallProcedureDynamic
	 * and the others that use data need a non-null data argument. The web and setWindowProperty
	 * kinds ignore data entirely.
	 */
	public DataElement createInstance(AutoclickerData data) {
		if (factoryClass != null) {
			// Class.newInstance needs a public no-argument constructor on the given class. Any
			// other failure than the two caught below passes on to the caller.
			try {
				return factoryClass.newInstance();
			} catch (InstantiationException | IllegalAccessException e) {
				// A failed reflective build only prints the stack trace and then continues to the
				// switch. The switch has no case for constants declared with a class, so the
				// method ends up returning null for them.
				e.printStackTrace();
			}
		}

		switch (this) {
		case MouseAction:
			return new MouseActionElement(103, 3001, 0, 0);
		case KeyboardEvent:
			return new PressElement(202, "0");
		case ProcedureElement:
			// The new call starts with an empty procedure name and holds the procedure collection
			// from data, so it refers to no procedure yet.
			return new ProcedureCallByNameElement("", data.getProcedures());
		case Sleep:
			return new SleepElement(500);
		case ImageCheckPoint:
			return new ImageCheckPointElement_FindElement(data);
		case ScreenShot:
			return new ScreenShotElement();
		case IfElement:
			return new IfElement(data);
		// Reads the clipboard text into the script, for example to fill in forms.
		case loadValueFromClipboard:// loads data from clipbaord string , for example: for filling up forms
			return new ReadClipboardValueElement();
		case SetVariable:
			return new SetVariableElement();
		case ProcedureReference:
			// This also starts with an empty name, but it receives the whole data object instead
			// of only its procedures.
			return new ProcedureCallByReferenceElement("", data);
		case FindImage:
			return new FindImageElement(data);
		case Break:
			return new BreakElement();
		case PlaySound:
			return new StartSoundPlayElement();
		case UsrMessage:
			return new UserMessageElement();
		case Mail:
			return new SendMailElement();
		case ScreenBlockadeOnOff:
			return new ScreenBlockadeOnOff();
		case SoundStopMonitor:
			return new SoundMonitor();
		case PlaySoundOther:
			return new DeprecatedSoundPlayerElement();
		case RemoveBlockingListener:
			return new RemoveListenerElement();
		case ScreenBlockadeProcedure:
			return new ScreenBlockadeProcedureListener(data);
		case OKMessage:
			return new OKMessageDataElement();
		case ChooseButtonMsg:
			return new ChooseButtonDataElement();
		case Loop:
			return new LoopDataElement(data);
		case SoundPlayerStopping:
			return new SoundPlayerStopper();
		case ShowArrowElement:
			return new ShowOrMoveArrowElement();
		case HideArrowElement:
			return new HideArrowElement();
		case TextInput:
			return new TextInputElement();
		case SaveImageToFile:
			return new SaveToFileElement();
		case WaitUntilMouseClicked:
			return new WaitForMouseClicked();
		case ActivateWindow:
			return new ActivateWindow();
		case GetActiveWindowCoordinates:
			return new GetActiveWindowRectangleElement();
		case SelectFile:
			return new SelectFileDataElement();
		case Log:
			return new LogDataElement();
		case CaptionSearch:
			return new CaptionSearchElement(data);
		case ShowImage:
			return new ShowImage();
		case simpleOCR:
			return new OCRDataElement();
		case drawOnImage:
			return new DrawOnImage();
		case UserMarksImage:
			return new UserMarksImageDataElement(data);
		case CallProcedureDynamic:
			// This receives only the procedure collection from data, just as ProcedureElement
			// does, and carries no fixed name.
			return new ProcedureCallDynamicByNameElement(data.getProcedures());
		case TrayIconOn:
			return new ShowTrayIconDataElement();
		case TrayIconAddMenuElement:
			return new AddTrayIconMenuItemDataElement(data);
		case TrayIconShowMessage:
			return new ShowTrayIconMessageDataElement();
		case TrayIconOff:
			return new HideTrayIconDataElement();
		case TrayIconChangeIcon:
			return new ChangeTrayIconImageDataElement();
		case MousePointOut:
			return new PointOutWithCursorElement();
		case SaveVariables:
			return new SaveVariablesElement();
		case LoadVariables:
			return new LoadVariablesElement();
		case JavaDynamicCode:
			return new DynamicJavaCodeElement();
		case ReturnValue:
			return new ReturnValueElement();
		case RunOSCommand:
			return new RunCommandElement();
		case CopyFile:
			return new FileCopyElement();
		case DeleteFile:
			return new FileDeleteElement();
		case Pause:
			return new PauseElement();
		case StoreValueToClipboard:
			return new StoreToClipboardOperationElement();
		case fillArea:
			return new DrawRectangleDataElement();
		case setPixel:
			return new SetPixel();
		case AddToArray:
			return new AddToArrayElement();
		case StartKeyboardListener:
			return new AddKeyboardListenerElement(data);
		case StopPlayer:
			return new StopPlayerElement();
		case StopListeners:
			return new StopListenerElement(data);
		case StartMouseListener:
			return new AddMouseListenerElement(data);
		case SQLConnect:
			return new ConnectDatabaseDataElement(data);
		case SQLQuery:
			return new SelectDataElement(data);
		case SQLDisconnect:
			return new DisconnectDatabaseDataElement(data);
		case resizeWindow:
			return new ResizeWindowDataElement();
		case FindJavaObject:
			return new FindJavaObjectElement();
		case CallJavaMethod:
			return new CallMethodElement();
		case closeLordui:
			return new CloseLorduiElement();
		case OpenWebCommand:
			return new OpenWebDocumentElement();
		case createProcedure:
			return new CreateProcedureElement();
		case removeProcedure:
			return new RemoveProcedureElement();
		case addElementToProcedure:
			return new AddElementToProcedureElement();
		case removeElementFromProcedure:
			return new RemoveElementFromProcedureElement();
		// The kind named printToSocketDEPRECATED builds the separate deprecated socket element,
		// while printToSocket builds the current one. Its deprecated flag is still false, because
		// it was declared with an id only.
		case printToSocketDEPRECATED:
			return new DeprecatedPrintToSocketDataElement();
		case videoInit:
			return new InitVideoDataElement();
		case videoClose:
			return new CloseVideoDataElement();
		case startRecordingVideo:
			return new StartRecordingVideoDataElement(data);
		case stopRecordingVideo:
			return new StopRecordingVideoDataElement();
		case addFrameToVideo:
			return new AddVideoFramesDataElement(data);
		case drawImageOnImage:
			return new DrawImageOnImageDataElement();
		case addLorduiStopListener:
			return new AddStopListenerElement(data);
		case removeLorduiStopListener:
			return new RemoveStopListenerElement();
		case ReadFromSocket:
			return new ReadFromSocketDataElement(data);
		case openSocket:
			return new OpenSocketDataElement();
		case closeSocket:
			return new CloseSocketDataElement();
		case printToSocket:
			return new PrintToSocketDataElement();
		case TryCatch:
			return new TryCatchDataElement(data);
		case writeToFile:
			return new WriteToFileDataElement();
		case validateText:
			return new ValidateTextElement(data);
		case showWindow:
			return new ShowGenericWindowDataElement();
		case hideAcceptWindow:
			return new WindowOperationDataElement();
			
		// readTextFile has no factory class, so this case is the only way it gets built.
		case readTextFile:
			return new ReadFromFileDataElement();
		
		}

		// Is reached for Procedure and Extension, which have neither a factory class nor a case,
		// and for class-based constants whose reflective build failed. Callers must be ready for a
		// null result.
		return null;
	}

	/**
	 * Returns true only for constants declared with a true flag: ImageCheckPoint, Procedure,
	 * UsrMessage, PlaySoundOther, GetActiveWindowCoordinates, drawOnImage, validateText,
	 * webCloseTab and webNewTab.
	 */
	public boolean isDeprecated() {
		return deprecated;
	}
}
