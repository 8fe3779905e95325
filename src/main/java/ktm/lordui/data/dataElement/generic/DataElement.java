/*
 * Abstract base for the elements that make up a procedure tree. Each element reports a
 * DataElementType, runs against a Player and Memory, saves and loads itself in binary and XML
 * form, and copies itself into another AutoclickerData. The base class keeps only the parent link.
 * From that link it derives the root procedure and the ancestor path. It walks child elements of
 * owners for searches, and a large switch on the type builds the localized text shown for the
 * element.
 */
package ktm.lordui.data.dataElement.generic;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.DataElementOperation;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.ProcedureTreeElement;
import ktm.lordui.data.dataElement.LogDataElement;
import ktm.lordui.data.dataElement.PressElement;
import ktm.lordui.data.dataElement.ReadClipboardValueElement;
import ktm.lordui.data.dataElement.WaitForUserClick.ScreenBlockadeOnOff;
import ktm.lordui.data.dataElement.arrow.HideArrowElement;
import ktm.lordui.data.dataElement.arrow.ShowOrMoveArrowElement;
import ktm.lordui.data.dataElement.comunication.db.ConnectDatabaseDataElement;
import ktm.lordui.data.dataElement.comunication.socket.CloseSocketDataElement;
import ktm.lordui.data.dataElement.comunication.socket.OpenSocketDataElement;
import ktm.lordui.data.dataElement.comunication.socket.PrintToSocketDataElement;
import ktm.lordui.data.dataElement.comunication.socket.ReadFromSocketDataElement;
import ktm.lordui.data.dataElement.file.ReadFromFileDataElement;
import ktm.lordui.data.dataElement.image.CaptionSearchElement;
import ktm.lordui.data.dataElement.image.FindImageElement;
import ktm.lordui.data.dataElement.image.ShowImage;
import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;
import ktm.lordui.data.dataElement.inputDevice.PointOutWithCursorElement;
import ktm.lordui.data.dataElement.message.OKMessageDataElement;
import ktm.lordui.data.dataElement.sound.SoundPlayerStopper;
import ktm.lordui.data.dataElement.standardSyntax.AddToArrayElement;
import ktm.lordui.data.dataElement.standardSyntax.IfElement;
import ktm.lordui.data.dataElement.standardSyntax.LoopDataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallDynamicByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.data.dataElement.systemOperation.OpenWebDocumentElement;
import ktm.lordui.data.dataElement.web.SeleniumCloseDataElement;
import ktm.lordui.data.dataElement.web.SeleniumInitDataElement;
import ktm.lordui.data.dataElement.web.SeleniumNavigateDataElement;
import ktm.lordui.data.dataElement.web.SeleniumSendKeysDataElement;
import ktm.lordui.data.dataElement.web.SeleniumSwitchTabDataElement;
import ktm.lordui.data.dataElement.window.SetWindowPropertyDataElement;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.module.abstracts.DataElementCaptionDefinition;
import ktm.lordui.player.Player;

import elteMex.xml.FlagaXML;

/**
 * Subclasses supply the type, serialization, copying, execution and expression walks. The class
 * adds default no-op hooks and the tree bookkeeping shared by every element.
 */
public abstract class DataElement implements ProcedureTreeElement{
	
	/**
	 * Null until setParent is called. getRootProcedure and getPath stop climbing at the first null
	 * parent, so a detached element has no root and a path containing only itself.
	 */
	private ProcedureTreeElement parent;

	public abstract DataElementType getType();
		
	abstract public void save(SaveByteBuffer buf) throws IOException;//schemOP
	
	abstract public void open(OpenByteBuffer obb)  throws IOException;//schemOP
	
	/**
	 * Called by copy on a fresh instance created from the same type or extension ID.
	 * Implementations fill newElement with this element's state and may cast it to their own
	 * concrete class.
	 */
	abstract public void copyTo(DataElement newElement);//convertOP
	
	abstract public void run(Player player,Memory memory);//execOP
	
	/**
	 * Default does nothing. Elements that store a procedure name override this to follow a rename.
	 */
	public void renamedProcedure(String oldName,String newName){};//convertOP
	
	/**
	 * Default does nothing. Elements that reference a constant element by name override this to
	 * follow a rename.
	 */
	public void renamedConstantElement(String oldName,String newName){};//convertOP
		
	/**
	 * Two factories are used. Extension elements are recreated by newData from getTypeID, which
	 * for extensions is the fully qualified class name, and built-in types come from the enum's
	 * createInstance. copyTo then transfers this element's settings into the new instance, so it
	 * must run after creation.
	 */
	public DataElement copy(AutoclickerData newData){//convertOP
		DataElement de = null;
		if(getType() == DataElementType.Extension){
			de = newData.createDataElementFromExtension(getTypeID());
		} else {
			de = getType().createInstance(newData);
		}
		copyTo(de);
		return de;
	}
	
	@Override
	public void setParent(ProcedureTreeElement parent){//treeOP
		this.parent = parent;
	}

	@Override
	public ProcedureTreeElement getParent() {//treeOP
		return parent;
	}

	/**
	 * Pre-order walk. The operation sees this element first, then each child of a
	 * DataElementsOwner is visited recursively in index order with the same fullProcName.
	 */
	public void performOperationOnDataElement(DataElementOperation operation,String fullProcName){//externalSearch
		operation.performOperation(fullProcName, this);
		// Non-owners end the walk here. ProcedureCallByNameElement also ends it, so its children
		// are never visited even though it is an owner.
		if(!(this instanceof DataElementsOwner) || this instanceof ProcedureCallByNameElement) return;
		DataElementsOwner deo = (DataElementsOwner)this;
		for(int i=0;i<deo.elementsCount();i++){
			deo.getElement(i).performOperationOnDataElement(operation,fullProcName);;
		}
	}
		
	/**
	 * Default adds no debug messages; subclasses override it to report problems into debugMsgs.
	 */
	public void debug(LinkedList<DebugMessage> debugMsgs,DebugRuntime debugTime){}//debugOP
	
	/**
	 * Default ignores the stop notification; elements holding resources across a run can override
	 * it.
	 */
	public void stoppedProcess(Memory memory){};
	
	/**
	 * Treats path as a stack. This element is pushed once, and subProcedure is pushed before each
	 * child visit and popped after it. Example: with path [A], each child sees [A, this,
	 * subProcedure], and path is back to [A] on return. A child that throws leaves the extra
	 * entries in place.
	 */
	protected void performOperationForSubprocedure(ExpressionOperation operation,LinkedList<Object> path,ProcedureCallByReferenceElement subProcedure){//externalSearch
		path.add(this);
		for(int i=0;i<subProcedure.elementsCount();i++){
			path.add(subProcedure);
			subProcedure.getElement(i).performOperationOnExpressions(operation, path);
			path.removeLast();
		}
		path.removeLast();
	}
	
	/**
	 * Implementations call the operation on their own expressions and, for nested children, extend
	 * path with the chain of enclosing objects.
	 */
	public abstract void performOperationOnExpressions(ExpressionOperation operation,LinkedList<Object> path);//externalSearch
	
	/**
	 * Same walk as the ExpressionOperation overload, but for TreeExpressionOperation.
	 */
	public abstract void performOperationOnExpressions(TreeExpressionOperation operation,LinkedList<Object> path);//externalSearch
	
	public abstract void saveAsXML(SaveXMLData xml, ProjectXML_IO_Save save)throws IOException;
	
	public abstract void loadFromXML(FlagaXML flagaXML,ProjectXML_IO_Load load)throws IOException;
	
	/**
	 * Returns null by default rather than an empty array, so callers must treat null as "none
	 * required".
	 */
	public int[] getRequiredNativeElements(){
		return null;
	};
	
	/**
	 * A DataElementCaptionDefinition caption wins outright. Otherwise the type selects a localized
	 * label, and shortText drops the per-element detail such as values, expressions or file names.
	 * Each case casts to the class its type implies, so an element whose class does not match its
	 * reported type fails with ClassCastException. Types not listed fall back to toString.
	 */
	public String mapDataElementToText(boolean shortText){
		if(this instanceof DataElementCaptionDefinition)return ((DataElementCaptionDefinition)this).getCaption();
		DataElement dataElement = this;
		switch(getType()){
		case AddToArray: return ((AddToArrayElement) dataElement).getElementHeader(shortText);
		case Break:return LangSupportEngine.ZatrzymanieProcedury();
		case CallJavaMethod:return LangSupportEngine.callMethod(((DataElementGeneric)dataElement).getString(0)); 
		case CallProcedureDynamic:return LangSupportEngine.call()+" "+((ProcedureCallDynamicByNameElement)dataElement).getProcedureName();
		case CaptionSearch:return LangSupportEngine.CaptionSearch(shortText?"":((CaptionSearchElement) dataElement).getString(0));
		case ChooseButtonMsg:return LangSupportEngine.chooseButton();
		case CopyFile:return LangSupportEngine.CopyFile();
		case DeleteFile:return LangSupportEngine.DeleteFile();
		// Values 0 and 2 are turned into strings by concatenation, so a null value shows as
		// "null".
		case drawImageOnImage:return LangSupportEngine.drawOn(((DataElementGeneric)dataElement).getValue(0)+"",((DataElementGeneric)dataElement).getValue(2)+"");
		case drawOnImage:return "DEPRECATED"+LangSupportEngine.drawPixel();
		case Extension:return dataElement.getClass().getSimpleName();
		// Both image-search types share one label, with value 2 appended when the text is not
		// short.
		case FindImage:
		case ImageCheckPoint:
			return LangSupportEngine.FindImage()+(shortText?"": ": "+((FindImageElement) dataElement).getValue(2));
		case FindJavaObject:return LangSupportEngine.findJavaObject();
		case GetActiveWindowCoordinates:return LangSupportEngine.GetActiveWindowCoordinates();
		case HideArrowElement:return LangSupportEngine.hiddingTheArrow(shortText?"":((HideArrowElement) dataElement).getString(0));
		case IfElement:return "if"+(shortText?"":"("+((IfElement) dataElement).getExpression()+")");
		case JavaDynamicCode:return LangSupportEngine.javaCode();
		case Log:return "Log"+(shortText?"": ": "+((LogDataElement) dataElement).getValue(0));
		case loadValueFromClipboard: return LangSupportEngine.SaveClipboardTo(((ReadClipboardValueElement) dataElement).getString(0));
		case Loop:return "While"+(shortText?"":"("+((LoopDataElement) dataElement).getWhileCondition()+")");
		case Mail:return LangSupportEngine.sendMail();
		// Any action code outside the five handled ones throws, with the code as the message.
		case MouseAction:
			String str = "";
			// action codes: 100 pressed, 101 released, 102 moved, 103 clicked, 104 dragged
			switch(((MouseActionElement) dataElement).getAction()){
			case 100:str = LangSupportEngine.MousePressed();break;
			case 101:str = LangSupportEngine.MouseReleased();break;
			case 102: str = LangSupportEngine.MouseMoved();break;
			case 103: str = LangSupportEngine.MouseClicked();break;
			case 104: str = LangSupportEngine.MOUSE_DRAGGED();break;
			default:throw new RuntimeException(""+((MouseActionElement) dataElement).getAction());
			}
			if(shortText)return str;
			// The button number is shown as getButton()-3001+1, so a stored 3001 appears as 1 and
			// 3002 as 2.
			return str+": "+((MouseActionElement) dataElement).getString(2)+" "+LangSupportEngine.button()+" "+(((MouseActionElement) dataElement).getButton()-3001+1);
		case KeyboardEvent:
			// key codes: 200 pressed, 201 released, 202 clicked
			switch(((PressElement) dataElement).getInteger(0)){
			case 200:return LangSupportEngine.KeyPressed(shortText?"":((PressElement) dataElement).getString(1));
			case 201:return LangSupportEngine.KeyReleased(shortText?"":((PressElement) dataElement).getString(1));
			case 202:return LangSupportEngine.KeyClicked(shortText?"":((PressElement) dataElement).getString(1));
			default:throw new RuntimeException(""+((PressElement) dataElement).getInteger(0));
			}
		case MousePointOut: return LangSupportEngine.pointOut(shortText?"":((PointOutWithCursorElement) dataElement).getValue(0).toString());
		// User messages reuse the OK-message label and text.
		case OKMessage:
		case UsrMessage:
			return LangSupportEngine.OKMessage()+(shortText?"": ((OKMessageDataElement) dataElement).getMessage());
		case Pause:return LangSupportEngine.Pause();
		case PlaySound:
		case PlaySoundOther:return LangSupportEngine.PLAY_SOUND();
		case ProcedureElement:return LangSupportEngine.call()+" "+((ProcedureCallByNameElement) dataElement).getProcedureName();
		case ProcedureReference:return ((ProcedureCallByReferenceElement) dataElement).getProcedureFullName();
		case RemoveBlockingListener:return LangSupportEngine.removeAllModalWindowListeners();
		case ReturnValue:
			return "Return"+(shortText?"":" "+((DataElementGeneric) dataElement).getValue(0));
		case RunOSCommand:return LangSupportEngine.RunOSCommand();
		case SaveImageToFile:return LangSupportEngine.saveImgToFile();
		case SaveVariables:
			return LangSupportEngine.saveSettingsTo()+(shortText?"": ": "+((DataElementGeneric) dataElement).getValue(0));
		case LoadVariables:
			return LangSupportEngine.loadSettingsFrom()+(shortText?"": ": "+((DataElementGeneric) dataElement).getValue(0));
		case ScreenBlockadeOnOff:return ((ScreenBlockadeOnOff) dataElement).turnedOn()? LangSupportEngine.turnOnScreenLock():LangSupportEngine.turnOffScreenLock();
		case ScreenBlockadeProcedure:return LangSupportEngine.UserActionOnModalWindow();
		case ScreenShot:return LangSupportEngine.CreateScreenshot();
		case SelectFile:return LangSupportEngine.FileChoosing();
		// The variable name is expression 0, evaluated with null as the second argument. Only a
		// String result is used; any other result or an exception leaves "???", and the exception
		// is printed.
		case SetVariable:
			String varName = "???";
			try {
				ClickerObjectInterface varNameObject = ((SetVariableElement) dataElement).calculateObject(0, null);
				if(varNameObject != null && varNameObject.getTypeEnum()==ObjectTypeEnum.String){
					varName = varNameObject.getValue().toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Value 2 is unboxed as a boolean, so a null there throws NullPointerException. When
			// true, the ":=(PERS)=" marker replaces ":=".
			if((boolean)((SetVariableElement) dataElement).getValue(2)){
				return varName+" :=(PERS)= "+((SetVariableElement) dataElement).getExpression();
			}else{
				return varName+" := "+((SetVariableElement) dataElement).getExpression();
			}
		case ShowArrowElement:return LangSupportEngine.showingTheArros(shortText?"":((ShowOrMoveArrowElement) dataElement).getString(0));
		case ShowImage:return LangSupportEngine.showImage()+(shortText?"": ": "+((ShowImage) dataElement).getValue(0));
		case simpleOCR:return "OCR";
		// The label is built from the sleep time alone and ignores shortText.
		case Sleep:return LangSupportEngine.sleep(((SleepElement) dataElement).getSleepTimeMe());
		case SoundPlayerStopping:return LangSupportEngine.stopPlaying(shortText? "": (String)((SoundPlayerStopper) dataElement).getValue(0));
		case SoundStopMonitor:return LangSupportEngine.waitUntilSoundStop();
		case StoreValueToClipboard:return LangSupportEngine.SAVE_TO_CLIPBOARD();
		case TrayIconAddMenuElement:return LangSupportEngine.AddTrayIconMenuItem();
		case TrayIconChangeIcon:return LangSupportEngine.changeTrayIconImage();
		case TrayIconOff:return LangSupportEngine.hideTrayIcon();
		case TrayIconOn:return LangSupportEngine.showTrayIcon();
		case TrayIconShowMessage:return LangSupportEngine.showTrayIconMsg();
		case UserMarksImage:return LangSupportEngine.userMarksImage();
		case WaitUntilMouseClicked:return LangSupportEngine.WaitForMouseClick();
		case ActivateWindow:return LangSupportEngine.WindowActivation();
		case TextInput:return LangSupportEngine.textInput();
		// The four video cases and addFrameToVideo always append value 0, and videoInit also
		// appends value 4, whatever shortText is.
		case startRecordingVideo:return LangSupportEngine.startRecording() +": "+((DataElementGeneric)dataElement).getValue(0);
		case stopRecordingVideo:return LangSupportEngine.stopRecording() +": "+((DataElementGeneric)dataElement).getValue(0);
		case videoClose:return LangSupportEngine.closeRecorder() +": "+((DataElementGeneric)dataElement).getValue(0);
		case videoInit:return LangSupportEngine.initRecording() +": "+((DataElementGeneric)dataElement).getValue(0)+" -> "+((DataElementGeneric)dataElement).getValue(4);
		case addFrameToVideo:return LangSupportEngine.addFramesToMovie()+": "+((DataElementGeneric)dataElement).getValue(0);
		case addLorduiStopListener: return LangSupportEngine.addStopListener((String)((DataElementGeneric)dataElement).getValue(0));
		case removeLorduiStopListener: return LangSupportEngine.removeStopListener((String)((DataElementGeneric)dataElement).getValue(0));
		case createProcedure:
			return LangSupportEngine.createProcedure();
		case removeProcedure:
			return LangSupportEngine.removeProcedure();
		case addElementToProcedure:
			return LangSupportEngine.addDataElementToProcedure();
		case removeElementFromProcedure:
			return LangSupportEngine.removeDataElementFromProcedure();
		case setPixel:
			return LangSupportEngine.drawPixel();
		case fillArea:
			return LangSupportEngine.DRAW_RECTANGLE();
		case OpenWebCommand:
			return "Open"+(shortText?"": ": "+((OpenWebDocumentElement) dataElement).getValue(0));
		case closeLordui:
			return LangSupportEngine.CLOSE_LORDUI();
		case resizeWindow:
			return LangSupportEngine.RESIZE_WINDOW();
		case StartKeyboardListener:
			return LangSupportEngine.startKeyboardListener();
		case StartMouseListener:
			return LangSupportEngine.startMouseListener();
		case StopListeners:
			return LangSupportEngine.stopListeners();
		case StopPlayer:
			return LangSupportEngine.stopPlayer();
		case SQLConnect: return LangSupportEngine.SQL_CONNECT((String)((ConnectDatabaseDataElement) dataElement).getValue(4));
		// An SQL query is labelled by its string 1 alone, with no localized prefix.
		case SQLQuery: return ((DataElementGeneric) dataElement).getString(1);
		case SQLDisconnect: return LangSupportEngine.SQL_DISCONNECT();
		case ReadFromSocket: return LangSupportEngine.READ()+" "+((ReadFromSocketDataElement) dataElement).getValue(0) +" -> "+((ReadFromSocketDataElement) dataElement).getValue(1);
		case openSocket: return LangSupportEngine.OPEN()+((OpenSocketDataElement)dataElement).getString(0)+":"+((OpenSocketDataElement)dataElement).getValue(1)+" -> "+((OpenSocketDataElement)dataElement).getValue(2);
		case closeSocket: return LangSupportEngine.closeSocket(((CloseSocketDataElement)dataElement).getString(0));
		case printToSocket: return LangSupportEngine.PRINT()+" "+((PrintToSocketDataElement)dataElement).getValue(0) +": "+((PrintToSocketDataElement)dataElement).getValue(1);
		case TryCatch: return "Try - Catch";
		case writeToFile: return LangSupportEngine.WRITE_TO_FILE();
		case validateText: return LangSupportEngine.matchString();
		case webClick: return LangSupportEngine.CLICK();
		case webCloseTab: return LangSupportEngine.CLOSE_TAB();
		case webDisconnect: return LangSupportEngine.DISCONNECT_DRIVER(((SeleniumCloseDataElement)dataElement).getString(0));
		case webInit: return LangSupportEngine.INIT_BROWSER(((SeleniumInitDataElement)dataElement).getString(0));
		case webJavascript: return LangSupportEngine.JAVASCRIPT();
		case webNavigate: return LangSupportEngine.NAVIGATE_TO(((SeleniumNavigateDataElement)dataElement).getString(1));
		case webNewTab: return LangSupportEngine.NEW_TAB();
		case webSendKeys: return LangSupportEngine.SEND_KEYS(((SeleniumSendKeysDataElement)dataElement).getString(1));
		case webSubmit: return LangSupportEngine.SUBMIT_WEB_FORM();
		case webSwitchTab: return LangSupportEngine.SWITCH_TO_TAB(((SeleniumSwitchTabDataElement)dataElement).getString(1));
		// The window-property element builds its own text and receives shortText to decide the
		// detail.
		case setWindowProperty: return ((SetWindowPropertyDataElement)dataElement).getNiceString(shortText);
		case readTextFile: return LangSupportEngine.read(((ReadFromFileDataElement)dataElement).getString(0));
		}
		// Reached for every type not handled above.
		return dataElement.toString();
	}

	@Override
	public boolean isPackage() {//treeOP
		return false;
	}

	@Override
	public boolean isProcedure() {//treeOP
		return false;
	}

	/**
	 * Recurses through getParent until some ancestor answers. An element whose chain has no parent
	 * returns null.
	 */
	@Override
	public Procedure getRootProcedure(){//treeOP
		if(getParent() == null)return null;
		return getParent().getRootProcedure();
	}
	
	/**
	 * Two passes over the parent chain. The first counts this element plus its ancestors. The
	 * second fills the array from the end, so index 0 holds the topmost ancestor and the last slot
	 * holds this element. Example: with parent P whose own parent is null, n becomes 2 and the
	 * result is [P, this].
	 */
	public Object[] getPath(){//treeOP
		ProcedureTreeElement p = (ProcedureTreeElement) this;
		int n=0;
		while(p!= null){
			p = p.getParent();
			n++;
		}
		Object[] path = new Object[n];
		p = (ProcedureTreeElement) this;
		while(p!= null){
			n--;
			path[n] = p;
			p = p.getParent();
		}
		return path;
	}
	
	/**
	 * For extensions the fully qualified class name is the ID, which copy passes to
	 * createDataElementFromExtension. Built-in types use the enum constant name.
	 */
	public String getTypeID(){
		if(getType()==DataElementType.Extension)return getClass().getName();
		return getType().name();
	}
}
