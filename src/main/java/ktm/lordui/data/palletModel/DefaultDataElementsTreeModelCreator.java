/*
 * Builds the editor's palette tree of data elements. It starts with a fixed set of built-in
 * entries grouped into nested menus, then adds entries contributed by loaded modules. createModel
 * fills the wrapped DataElementsTreeModel in one pass: it creates each menu, attaches it to its
 * parent, and adds basic elements that pair a localized label from LangSupportEditor or
 * LangSupportEngine with a DataElementType and the main panel. It ends by calling
 * addExtensionObjects, which places each module element under the menu path from its GUI settings,
 * or else under a per-module submenu of a generic extensions menu. getOrCreateElementParent
 * resolves those paths recursively.
 */
package ktm.lordui.data.palletModel;

import java.util.Arrays;

import ktm.lordui.Logging;
import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.DataElementPalletMenu;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.shortcut.ClickImage;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.module.ModuleGUIManager;
import ktm.lordui.gui.module.abstracts.DataElementGUISettings;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.module.Module;

/** Generates default elements tree (uiData elements list) 
 * @category elements */
public class DefaultDataElementsTreeModelCreator {
	/**
	 * Target tree that every method here appends to; it is assigned only in the constructor, so
	 * all built-in and extension entries land in the same model.
	 */
	private DataElementsTreeModel model;
	public DefaultDataElementsTreeModelCreator(DataElementsTreeModel model) {
		this.model = model;
	}
	/**
	 * Adds an entry at the top level of the model; nested entries are added through their parent
	 * menu's own addElement instead.
	 */
	private void addElement(AbstractDataElementPalletElement palletElement) {
		model.addElement(palletElement);
	}
	/**
	 * Builds the full default palette; mainPanel is handed to every basic built-in entry and then
	 * to the extension step, which adds nothing when it is null.
	 */
	public void createModel(MainPanel mainPanel  ) {
		// These three entries sit directly at the top level, ahead of every menu.
		addElement(new DataElementPalletBasicElement(LangSupportEditor.SaveVariable(), DataElementType.SaveVariables, mainPanel));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.LoadVariable(), DataElementType.LoadVariables, mainPanel));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.logging(), DataElementType.Log , mainPanel));
		
		// The standard syntax menu sits at the top level and holds a meta-elements submenu, which
		// in turn holds a procedure-construction submenu, followed by the general control-flow and
		// variable entries.
		DataElementPalletMenu standardSyntax = new DataElementPalletMenu(LangSupportEditor.STANDARD_SYNTAX(), 9);
		addElement(standardSyntax);
		DataElementPalletMenu metaElements = new DataElementPalletMenu(LangSupportEditor.lorduiMetaElements(), 8);
		standardSyntax.addElement(metaElements);
		DataElementPalletMenu constructionElements = new DataElementPalletMenu(LangSupportEditor.buildProcedure(), 16);
		metaElements.addElement(constructionElements);

		// Procedure construction entries take their labels from LangSupportEngine rather than
		// LangSupportEditor, as do several meta entries below.
		constructionElements.addElement(new DataElementPalletBasicElement (
				LangSupportEngine.createProcedure(), DataElementType.createProcedure, mainPanel));
		constructionElements.addElement(new DataElementPalletBasicElement (
				LangSupportEngine.removeProcedure(), DataElementType.removeProcedure, mainPanel));
		constructionElements.addElement(new DataElementPalletBasicElement (
				LangSupportEngine.addDataElementToProcedure(), DataElementType.addElementToProcedure , mainPanel));
		constructionElements.addElement(new DataElementPalletBasicElement (
				LangSupportEngine.removeDataElementFromProcedure(), DataElementType.removeElementFromProcedure, mainPanel));
		// Player control entries sit directly in the meta-elements menu, beside the construction
		// submenu.
		metaElements.addElement(new DataElementPalletBasicElement (LangSupportEngine.stopPlayer(), DataElementType.StopPlayer, mainPanel));
		metaElements.addElement(new DataElementPalletBasicElement (LangSupportEngine.Pause(), DataElementType.Pause, mainPanel));
		metaElements.addElement(new DataElementPalletBasicElement(LangSupportEditor.addProcedureBreak(), DataElementType.Break, mainPanel));
		metaElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.stopListeners(), DataElementType.StopListeners, mainPanel));
		metaElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.CLOSE_LORDUI(), DataElementType.closeLordui, mainPanel));
		// Text validation, sleeping, stop listeners, procedure calls, branching, loops, variables,
		// return values and arrays all sit directly under standard syntax.
		standardSyntax.addElement(new  DataElementPalletBasicElement(LangSupportEngine.matchString(), DataElementType.validateText, mainPanel));
		standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addSleeping(), DataElementType.Sleep, mainPanel));
		standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addStopListener(), DataElementType.addLorduiStopListener, mainPanel));
		standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.removeStopListener(), DataElementType.removeLorduiStopListener, mainPanel));
		standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addProcedureCall(), DataElementType.ProcedureElement, mainPanel));
		standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addDynamicCall(), DataElementType.CallProcedureDynamic, mainPanel));
		standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addIfInstruction(), DataElementType.IfElement, mainPanel));
		standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addLoop(), DataElementType.Loop, mainPanel));
		standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addVariableAssigment(), DataElementType.SetVariable, mainPanel));
		standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.return_string(), DataElementType.ReturnValue, mainPanel));
		standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.AddToArray(), DataElementType.AddToArray, mainPanel));
		standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.EXIT(), DataElementType.closeLordui, mainPanel));
		// This is the only built-in label passed as a literal string instead of a localized
		// lookup, so its text does not change with the editor language.
		standardSyntax.addElement(new DataElementPalletBasicElement("Try - catch", DataElementType.TryCatch, mainPanel));

		// The image processing menu is a second top-level menu, added after standard syntax.
		DataElementPalletMenu imgProcess = new DataElementPalletMenu(LangSupportEditor.imageProcess(), 7);
		addElement(imgProcess);
		// ClickImage is the one entry built from the main panel alone rather than from a label and
		// DataElementType pair.
		imgProcess.addElement(new ClickImage(mainPanel));
		imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEditor.saveImageToFile(), DataElementType.SaveImageToFile, mainPanel));
		imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEditor.findImage(), DataElementType.FindImage, mainPanel));
		imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEditor.screenshot(), DataElementType.ScreenShot, mainPanel));
		imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEditor.showImage(), DataElementType.ShowImage, mainPanel));
		imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEditor.searchString(), DataElementType.CaptionSearch, mainPanel)); 
		imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEditor.stringRecognising(), DataElementType.simpleOCR, mainPanel));
		imgProcess.addElement(new  DataElementPalletBasicElement(LangSupportEngine.userMarksImage(), DataElementType.UserMarksImage, mainPanel));
		
		// The drawing submenu is nested inside image processing, not placed at the top level.
		DataElementPalletMenu drawMenu = new DataElementPalletMenu(LangSupportEditor.drawOnImage(), 13);
		imgProcess.addElement(drawMenu);
		drawMenu.addElement(new DataElementPalletBasicElement(LangSupportEngine.DRAW_RECTANGLE(),  DataElementType.fillArea, mainPanel));
		drawMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.setPixel(), DataElementType.setPixel, mainPanel));
		drawMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.drawImageOnImage(), DataElementType.drawImageOnImage, mainPanel));
		
		// The input device menu holds a user-click submenu for the screen blockade operations,
		// then mouse, keyboard, typing and listener entries directly.
		DataElementPalletMenu inputDevice = new DataElementPalletMenu(LangSupportEditor.inputDevice(), 0);
		addElement(inputDevice);
		DataElementPalletMenu userClick = new DataElementPalletMenu(LangSupportEditor.userClick(), 4);
		//Blokada ekranu
		inputDevice.addElement(userClick);
		userClick.addElement(new DataElementPalletBasicElement(LangSupportEditor.screenLockOperation(), DataElementType.ScreenBlockadeOnOff, mainPanel));
		userClick.addElement(new DataElementPalletBasicElement(LangSupportEditor.askUserToClick(), DataElementType.ScreenBlockadeProcedure, mainPanel));
		userClick.addElement(new DataElementPalletBasicElement(LangSupportEditor.removeUserAction(), DataElementType.RemoveBlockingListener, mainPanel));

		// These entries are added after the user-click submenu, so they follow it within the input
		// device menu.
		inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.mouseAction(), DataElementType.MouseAction, mainPanel));
		inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.keyboardKeyOperation(),  DataElementType.KeyboardEvent, mainPanel));
		inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.textTyping(),  DataElementType.TextInput, mainPanel));
		inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.waitForMouseClick(), DataElementType.WaitUntilMouseClicked, mainPanel));
		inputDevice.addElement(new  DataElementPalletBasicElement(LangSupportEditor.pointOutWithCursor(), DataElementType.MousePointOut, mainPanel));
		inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.keyboardListener(), DataElementType.StartKeyboardListener, mainPanel));
		inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.mouseListener(), DataElementType.StartMouseListener, mainPanel));

		// The integration menu has clipboard, mail and Java code entries at its own level, plus
		// database, socket, Java object, OS command and web submenus.
		DataElementPalletMenu integrationMenu = new DataElementPalletMenu(LangSupportEditor.INTEGRATION(), 17);
		addElement(integrationMenu);
		integrationMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.loadValueFromClipboard(), DataElementType.loadValueFromClipboard, mainPanel));
		integrationMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.saveValueToClipboard(),  DataElementType.StoreValueToClipboard, mainPanel));
		integrationMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.sendMail(),  DataElementType.Mail, mainPanel));
		integrationMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.javaCode(),  DataElementType.JavaDynamicCode, mainPanel));
		// The database submenu groups connect, query and disconnect.
		DataElementPalletMenu database = new DataElementPalletMenu(LangSupportEditor.DATABASE(), 14);
		integrationMenu.addElement(database);
		database.addElement(new DataElementPalletBasicElement(LangSupportEditor.CONNECT_TO_DATABASE(),  DataElementType.SQLConnect, mainPanel));
		database.addElement(new DataElementPalletBasicElement(LangSupportEditor.QUERY_DATABASE(),  DataElementType.SQLQuery, mainPanel));
		database.addElement(new DataElementPalletBasicElement(LangSupportEditor.DISCONNECT_FROM_DATABASE(),  DataElementType.SQLDisconnect, mainPanel));
		// The socket submenu groups read, print, open and close.
		DataElementPalletMenu sockettMenu = new DataElementPalletMenu(LangSupportEditor.SOCKET(), 19);
		integrationMenu.addElement(sockettMenu);
		sockettMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.READ_FROM_SOCKET(),  DataElementType.ReadFromSocket, mainPanel));
		sockettMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.PRINT_TO_SOCKET(),  DataElementType.printToSocket, mainPanel));
		sockettMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.OPEN_SOCKET(),  DataElementType.openSocket, mainPanel));
		sockettMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.CLOSE_SOCKET(), DataElementType.closeSocket, mainPanel));
		
		// The Java object submenu currently holds a single find entry.
		DataElementPalletMenu  javaObjectSupport = new DataElementPalletMenu(LangSupportEditor.JAVA_OBJECT_SUPPORT(), 15);
		integrationMenu.addElement(javaObjectSupport);
		javaObjectSupport.addElement(new DataElementPalletBasicElement(LangSupportEditor.FIND_JAVA_OBJECT(), DataElementType.FindJavaObject, mainPanel));
		
		// The OS commands submenu covers running commands, opening web documents, and copying,
		// deleting, writing and reading files.
		final DataElementPalletMenu OSCommands = new DataElementPalletMenu(LangSupportEditor.OSCommands(), 2);
		integrationMenu.addElement(OSCommands);
		OSCommands.addElement(new DataElementPalletBasicElement(LangSupportEditor.runOSCommand(),  DataElementType.RunOSCommand, mainPanel));
		OSCommands.addElement(new DataElementPalletBasicElement(LangSupportEditor.OPEN_WEBDOCUMENT(),  DataElementType.OpenWebCommand, mainPanel));
		OSCommands.addElement(new DataElementPalletBasicElement(LangSupportEditor.copyFile(),  DataElementType.CopyFile, mainPanel));
		OSCommands.addElement(new DataElementPalletBasicElement(LangSupportEditor.deleteFile(),  DataElementType.DeleteFile, mainPanel));
		OSCommands.addElement(new DataElementPalletBasicElement(LangSupportEditor.WriteToFile(),  DataElementType.writeToFile, mainPanel));
		OSCommands.addElement(new DataElementPalletBasicElement(LangSupportEditor.READ_TEXT_FILE(),  DataElementType.readTextFile, mainPanel));
		// The web submenu groups the driver operations, from init and disconnect to navigation,
		// input, scripts, tabs and clicks.
		DataElementPalletMenu web = new DataElementPalletMenu(LangSupportEditor.WEB(), 22);
		integrationMenu.addElement(web);
		web.addElement(new DataElementPalletBasicElement(LangSupportEditor.DISCONNECT(),  DataElementType.webDisconnect, mainPanel));
		web.addElement(new DataElementPalletBasicElement(LangSupportEditor.INIT_DRIVER(),  DataElementType.webInit, mainPanel));
		web.addElement(new DataElementPalletBasicElement(LangSupportEditor.NAVIGATE(),  DataElementType.webNavigate, mainPanel));
		web.addElement(new DataElementPalletBasicElement(LangSupportEditor.SEND_KEYS(),  DataElementType.webSendKeys, mainPanel));
		web.addElement(new DataElementPalletBasicElement(LangSupportEditor.SUBMIT(),  DataElementType.webSubmit, mainPanel));
		web.addElement(new DataElementPalletBasicElement(LangSupportEditor.RUN_JAVASCRIPT(),  DataElementType.webJavascript, mainPanel));
		web.addElement(new DataElementPalletBasicElement(LangSupportEditor.SWITCH_TAB(), DataElementType.webSwitchTab, mainPanel));
		web.addElement(new DataElementPalletBasicElement(LangSupportEditor.CLICK(), DataElementType.webClick, mainPanel));

		// The sound and video menu is top level and contains only two submenus: sound playback and
		// video recording.
		DataElementPalletMenu videoSoundMenu = new DataElementPalletMenu(LangSupportEditor.SOUND_AND_VIDEO(), 18);
		addElement(videoSoundMenu);
		DataElementPalletMenu sndMenu = new DataElementPalletMenu(LangSupportEditor.sound(), 1);
		videoSoundMenu.addElement(sndMenu);
		sndMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.playSound(), DataElementType.PlaySound, mainPanel));
		sndMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.waitForSoundStop(), DataElementType.SoundStopMonitor, mainPanel));
		sndMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.stopSound(), DataElementType.SoundPlayerStopping, mainPanel));
		DataElementPalletMenu videoMenu = new DataElementPalletMenu(LangSupportEditor.VIDEO(), 21);
		videoSoundMenu.addElement(videoMenu);
		videoMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.INIT(), DataElementType.videoInit, mainPanel));
		videoMenu.addElement(new  DataElementPalletBasicElement(LangSupportEditor.CLOSE(), DataElementType.videoClose, mainPanel));
		videoMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.startRecording(), DataElementType.startRecordingVideo, mainPanel));
		videoMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.STOP_RECORDING(), DataElementType.stopRecordingVideo, mainPanel));
		videoMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.appendVideoFrames(), DataElementType.addFrameToVideo, mainPanel));

		// The GUI menu has window activation and moving at its own level, plus tray icon, arrow
		// and window submenus.
		DataElementPalletMenu userMessages = new DataElementPalletMenu(LangSupportEditor.GUI(), 6);
		addElement(userMessages);
		userMessages.addElement(new  DataElementPalletBasicElement(LangSupportEditor.activateWindow(), DataElementType.ActivateWindow, mainPanel));
		userMessages.addElement(new  DataElementPalletBasicElement(LangSupportEditor.MOVE_WINDOW(), DataElementType.resizeWindow, mainPanel));
		DataElementPalletMenu trayIconMenu = new DataElementPalletMenu(LangSupportEditor.trayIcons(), 5);
		userMessages.addElement(trayIconMenu);
		trayIconMenu.addElement(new  DataElementPalletBasicElement(LangSupportEngine.showTrayIcon(), DataElementType.TrayIconOn, mainPanel));
		trayIconMenu.addElement(new  DataElementPalletBasicElement(LangSupportEngine.hideTrayIcon(), DataElementType.TrayIconOff, mainPanel));
		trayIconMenu.addElement(new  DataElementPalletBasicElement(LangSupportEngine.AddTrayIconMenuItem(), DataElementType.TrayIconAddMenuElement, mainPanel));
		trayIconMenu.addElement(new  DataElementPalletBasicElement(LangSupportEngine.showTrayIconMsg(), DataElementType.TrayIconShowMessage, mainPanel));
		trayIconMenu.addElement(new DataElementPalletBasicElement(LangSupportEngine.changeTrayIconImage(), DataElementType.TrayIconChangeIcon, mainPanel));
		DataElementPalletMenu arrows = new DataElementPalletMenu(LangSupportEditor.arrows(), 3);
		userMessages.addElement(arrows);
		arrows.addElement(new DataElementPalletBasicElement(LangSupportEditor.showMoveArrow(), DataElementType.ShowArrowElement, mainPanel));
		arrows.addElement(new DataElementPalletBasicElement(LangSupportEditor.hideArrow(), DataElementType.HideArrowElement, mainPanel));
		// The window submenu gathers window display and property entries together with the
		// message, button choice and file selection dialogs.
		DataElementPalletMenu window = new DataElementPalletMenu(LangSupportEditor.showWindow(), 20);
		userMessages.addElement(window);
		window.addElement(new DataElementPalletBasicElement(LangSupportEngine.showWindow(),DataElementType.showWindow, mainPanel));
		window.addElement(new DataElementPalletBasicElement(LangSupportEditor.setWindowProperty(),DataElementType.setWindowProperty, mainPanel));
		window.addElement(new DataElementPalletBasicElement(LangSupportEngine.hideAcceptWindow(),DataElementType.hideAcceptWindow, mainPanel));
		window.addElement(new DataElementPalletBasicElement(LangSupportEditor.textMessage(), DataElementType.OKMessage, mainPanel));
		window.addElement(new DataElementPalletBasicElement(LangSupportEditor.chooseButton(), DataElementType.ChooseButtonMsg, mainPanel));
		window.addElement(new DataElementPalletBasicElement(LangSupportEditor.chooseFile(), DataElementType.SelectFile, mainPanel));

		// Called after the built-in tree is complete, so the path lookup in
		// getOrCreateElementParent searches a model that already holds the built-in menus.
		addExtensionObjects(mainPanel, model);
	}

	/**
	 * Adds one palette entry for each data element class of each module held by the panel's data.
	 * An element whose class has GUI settings goes under the menu path those settings give. Every
	 * other element goes into a submenu named after its module, inside an extensions menu at the
	 * model's top level.
	 */
	public static void addExtensionObjects(MainPanel panel, DataElementsTreeModel model)
	{
		// Nothing is added without a panel or when the module count is zero; the panel is also the
		// source of the GUI manager and modules used below.
		if ( panel == null || panel.getData().getModulesCount()  <= 0)
			return;
		ModuleGUIManager guiMan = panel.getModulesGUIManager();
		// The extensions menu is created lazily and shared by all modules in this call, so it
		// appears only if at least one element falls back to it.
		DataElementPalletMenu modulesMenu = null;
		for ( int moduleNo = 0; moduleNo < panel.getData().getModulesCount(); moduleNo++) {
			final Module module = panel.getData().getModule(moduleNo);
			// The per-module submenu is reset for each module and created on its first fallback
			// element, so a module whose elements all have GUI paths gets no submenu.
			DataElementPalletMenu extenionMenu = null;
			for ( int i = 0; i < module.getDataElementsCount(); i++) {
				Class<?> clazz = module.getDataElementClass(i);
				// Settings are looked up by the element class; a null result sends the element
				// straight to the fallback branch.
				DataElementGUISettings settings = guiMan.getGuiSettings(clazz);
				boolean addedItem = false;
				if ( settings != null) {
					// Every path part except the last names a menu, and the last is the item's
					// label; for example {"Web", "Forms", "Fill"} yields menus Web > Forms with an
					// item labelled Fill inside Forms.
					String[] objPath = settings.getPath();
					// Resolution starts at path index 0 from the model root; a null result means a
					// path part matched an existing non-menu item, and the element then falls back
					// to the extensions menu.
					DataElementPalletMenu parentMenu = getOrCreateElementParent(objPath, 0, model);
					if ( parentMenu != null) {
						// The item is identified by the class name with an empty string array,
						// instead of a DataElementType and main panel as the built-in entries are.
						parentMenu.addElement(new DataElementPalletBasicElement(objPath[objPath.length - 1], clazz.getName(),  new String[] {}));
						addedItem = true;
					}
				}
				// elements without a GUI path go to the generic extensions menu, grouped by module
				if( addedItem == false){
					// Created on the first fallback element of the whole call and added at the
					// model's top level, after all built-in menus.
					if ( modulesMenu == null) {
						modulesMenu = new DataElementPalletMenu(LangSupportEditor.extensions(), 12);
						model.addElement(modulesMenu);
					}
					if ( extenionMenu == null) {
						// The module's own name labels its submenu; no numeric argument is passed
						// here, unlike the built-in menus.
						extenionMenu = new DataElementPalletMenu(module.getModuleName());
						modulesMenu.addElement(extenionMenu);
					}
					// The fallback label comes from the module, and the class name comes from an
					// instance the module creates for index i, not from getDataElementClass(i) as
					// in the path branch.
					extenionMenu.addElement(new DataElementPalletBasicElement(module.getDataElementName(i), 
							module.createDataElement(i).getClass().getName() , new String[] {}));
				}
			}

		}
	}


	/**
	 * Walks path from index elNo and returns the menu that should hold the final path entry. At
	 * each step it descends into the child of parentMenu named path[elNo], creating that child as
	 * a new menu when absent. For a one-element path it returns parentMenu unchanged. It logs and
	 * returns null if a part before the last names an existing item that is not a menu.
	 */
	private static DataElementPalletMenu getOrCreateElementParent(String[] path,
			int elNo,  DataElementPalletMenu parentMenu) {
		// Stops one short of the end: the last part is the item itself, so the menu reached at
		// that point is its parent.
		if ( elNo < path.length - 1) {
			// Looking up an existing child by the path part lets separate elements share menus;
			// for example {"Web", "A"} and {"Web", "B"} both end up in one Web menu.
			AbstractDataElementPalletElement element = parentMenu.getSubelement(path[elNo]);
			if ( element == null) {
				// A missing level is created under the current menu and then recursed into, so
				// every deeper part of the path is also created fresh beneath it.
				DataElementPalletMenu menu = new DataElementPalletMenu(path[elNo]);
				parentMenu.addElement(menu);
				return getOrCreateElementParent(path, elNo +1, menu);
			} else {
				if ( element.isMenu()) {
					// The cast is reached only after isMenu() has returned true for this element.
					return getOrCreateElementParent(path, elNo + 1, (DataElementPalletMenu) element);
				} else {
					// The log entry shows the whole path and the failing depth, for example elNo 1
					// when the second part names an item; the null return passes unchanged up
					// through every recursive call to the caller.
					Logging.error("Can't create: " + Arrays.toString(path) + "; elNo: " + elNo + " expected menu, got item" );
					return null;
				}
			}
		} else
			return parentMenu;
	}
}
