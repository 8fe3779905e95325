/*
 * Maps the object selected in the main window to the Swing panel that edits its properties, or to
 * null when no panel should be shown. switchedDataElement tests the selection in a fixed order. It
 * checks the procedures root, procedures, packages and by-reference calls first, then elements
 * that describe their own fields, then a switch on the element's type tag. A
 * DefaultDataElementPanel is the last resort. Most switch cases build a GenericDataElementPanel
 * from either plain labels or UIDefinitionElement entries, while the rest go to a dedicated panel
 * class or to installed modules. The class keeps no fields, so the result depends only on the
 * arguments and on the modules held in data.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel;

import javax.swing.JPanel;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.PressElement;
import ktm.lordui.data.dataElement.SendMailElement;
import ktm.lordui.data.dataElement.TextInputElement;
import ktm.lordui.data.dataElement.UserMessageElement;
import ktm.lordui.data.dataElement.WaitForUserClick.ScreenBlockadeOnOff;
import ktm.lordui.data.dataElement.comunication.db.ConnectDatabaseDataElement;
import ktm.lordui.data.dataElement.file.SaveVariablesElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.image.FindImageElement;
import ktm.lordui.data.dataElement.image.ImageCheckPointElement_FindElement;
import ktm.lordui.data.dataElement.image.SaveToFileElement;
import ktm.lordui.data.dataElement.image.ScreenShotElement;
import ktm.lordui.data.dataElement.image.draw.DrawOnImage;
import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;
import ktm.lordui.data.dataElement.javaObjectsSupport.DynamicJavaCodeElement;
import ktm.lordui.data.dataElement.javaObjectsSupport.FindJavaObjectElement;
import ktm.lordui.data.dataElement.lorduiMeta.build.CreateProcedureElement;
import ktm.lordui.data.dataElement.message.ChooseButtonDataElement;
import ktm.lordui.data.dataElement.sound.StartSoundPlayElement;
import ktm.lordui.data.dataElement.standardSyntax.AddToArrayElement;
import ktm.lordui.data.dataElement.standardSyntax.IfElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallDynamicByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.data.dataElement.standardSyntax.TryCatchDataElement;
import ktm.lordui.data.dataElement.systemOperation.OpenWebDocumentElement;
import ktm.lordui.data.dataElement.window.ShowGenericWindowDataElement;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionField;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionFieldVariableNameExpression;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionTextArea;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.GenericDataElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.ChooseButtonDataElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.ConnectDatabaseElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.CreateProcedureElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.DefaultDataElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.EditMousePressPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.JavaDynamicCodeElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.KeyboardPressElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.MailPropertiesPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.ScreenBlockadeElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.ScreenShotElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.TryCatchDataElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.TypeTextPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.UserMessagePanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.callProcedure.CallProcedureDynamicElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.callProcedure.CallProcedureElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.file.SaveVariablesElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.image.FindImageElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.image.SaveToFilePanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.javaObjectSupport.FindJavaObjectElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.sound.SoundPlayerPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.standardSyntax.AddToArrayElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.standardSyntax.SleepDataElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.video.InitVideoDataElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.video.StartVideoRecordingDataElementPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.ShowGenericWindowDataElementPanel;
import ktm.lordui.gui.module.abstracts.ModuleGUIDefinition;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.module.Module;

/**
 * Holder for two static methods and no instance members; callers use switchedDataElement, which
 * calls createPanel when an element describes its own fields.
 */
public class DataElementPanelManager
{

    /**
     * Returns the properties panel for selectedObject. selectedObjectOwner is read only for
     * by-reference procedure calls. data is read only for procedures, by-name calls and the
     * Extension lookup, and panel and panelOwner are forwarded to most constructors. A selection
     * that is not null and is none of LorduiProcedures, Procedure, Package or
     * ProcedureCallByReferenceElement must be a DataElement, because it is cast to one without a
     * check and any other class throws ClassCastException there.
     */
    public static JPanel switchedDataElement(Object selectedObjectOwner,
            Object selectedObject,AutoclickerData data,MainPanel panel,JPanel panelOwner) {
        // An empty selection yields null, the same result as the procedures root, so callers must
        // treat null as a valid answer meaning no panel.
        if (selectedObject == null) return null;
        if (selectedObject instanceof LorduiProcedures)
        {
            // The root collection gets no panel, and returning here also keeps it away from the
            // DataElement cast further down.
            return null;
        }
        if (selectedObject instanceof Procedure)
        {
            // A procedure panel is one of the few results that receives data as well as the main
            // panel and the owner panel.
            return new ProcedurePanel((Procedure)selectedObject,data,panel,panelOwner);
        }
        
        // The fully qualified name is required because the simple name Package would resolve to
        // java.lang.Package, which every Java file imports implicitly.
        if (selectedObject instanceof ktm.lordui.data.Package)
        {
            return new PackagePanel((ktm.lordui.data.Package)selectedObject);
        }
        // Handled before the generic and switch paths, so a by-reference call always gets
        // ProcedureCallByRefPanel. Its owner is cast to DataElementGenericElementOwner, so the
        // caller must pass that element's owner. An owner of any other class fails the cast.
        if (selectedObject instanceof ProcedureCallByReferenceElement)
        {
            return new ProcedureCallByRefPanel((DataElementGenericElementOwner)selectedObjectOwner,
                    (ProcedureCallByReferenceElement)selectedObject,panel);
        }
        // From here on the selection is treated as a DataElement; this line is where an unexpected
        // object type fails.
        DataElement de = (DataElement)selectedObject;
        // An element that describes its own fields takes priority over the type switch. When
        // hasFieldsUIDefinition() is true, the switch case for its type is never reached, so
        // changing that case has no effect on such elements.
        if ((de instanceof DataElementGeneric) && ((DataElementGeneric)de).hasFieldsUIDefinition())
        {
            return createPanel((DataElementGeneric)de,panel,panelOwner);
        }
       // Dispatch is on the type tag from getType(), not on the Java class. Each case then casts
       // de to the class it expects, so a tag paired with a different class throws
       // ClassCastException. A null tag makes the enum switch itself throw NullPointerException.
       // Every case returns, so cases never fall into one another, and a tag without a case goes
       // through default to the panel after the switch.
       switch (de.getType()) {
       case MouseAction :return new EditMousePressPanel((MouseActionElement)de,panel,panelOwner);
       case KeyboardEvent :return new KeyboardPressElementPanel((PressElement)de,panel,panelOwner);
       case ProcedureElement:
           // By-name calls are the only switch case other than Extension that passes data to the
           // panel.
           return new CallProcedureElementPanel((ProcedureCallByNameElement)de,data,panel,panelOwner);
       case Sleep : 
           return new SleepDataElementPanel((SleepElement)de,panel,panelOwner);
       case ImageCheckPoint :
           // ImageCheckPoint and FindImage (below) both build FindImageElementPanel but cast to
           // different element classes, so that panel's constructor must accept both.
           return new FindImageElementPanel((ImageCheckPointElement_FindElement)de,panel,panelOwner);
       case ScreenShot :
           return new ScreenShotElementPanel((ScreenShotElement)de,panel,panelOwner);
       case IfElement:
           // Uses the String[] overload, which takes plain labels instead of UI definitions; the
           // condition element is cast to IfElement rather than DataElementGeneric.
           return new GenericDataElementPanel((IfElement)de,new String[]{LangSupportEditor.expression()},panel,panelOwner);
       case loadValueFromClipboard:
           // The UIDefinitionElement[] overload lets a case mix field kinds; here the only field
           // is a variable-name definition given a label and the ints 0 and 1.
           return new GenericDataElementPanel((DataElementGeneric)de, new UIDefinitionElement[]{
                   new UIDefinitionFieldVariableNameExpression(LangSupportEditor.resultVariableName(), 0, 1)
           },panel,panelOwner);
       case SetVariable :
           // Two fields: a variable-name definition built without a label, then a plain field
           // labelled by expressionLeaveEmptyToDelete with null as its second argument.
           return new GenericDataElementPanel((DataElementGeneric)de, new UIDefinitionElement[] {
               new UIDefinitionFieldVariableNameExpression(0,2),
               new UIDefinitionField(LangSupportEditor.expressionLeaveEmptyToDelete(), null)
           },panel,panelOwner);
       case FindImage : return new FindImageElementPanel((FindImageElement)de,panel,panelOwner);
       case PlaySound :
           // PlaySound and PlaySoundOther use the same panel and the same StartSoundPlayElement
           // cast, so both tags must belong to that class.
           return new SoundPlayerPanel((StartSoundPlayElement)de,panel,panelOwner);
       case UsrMessage :
           // Only the element is passed; neither panel nor panelOwner reaches this panel.
           return new UserMessagePanel((UserMessageElement)de);
       case Mail :
           return new MailPropertiesPanel((SendMailElement)de,panel,panelOwner);
       case Extension :
           // Modules are asked in index order. Any module that is not a ModuleGUIDefinition is
           // skipped, and the first non-null panel is returned. If two modules both answer for the
           // same element, the lower index wins. With zero modules the loop body never runs.
           for (int i=0;i<data.getModulesCount();i++)
           {
               Module m = data.getModule(i);
               // Skipping here avoids the ModuleGUIDefinition cast on modules that do not
               // implement it.
               if (!(m instanceof ModuleGUIDefinition)) continue;
               JPanel extensionPanel = ((ModuleGUIDefinition)m).getDataElementPanel(de,panel,panelOwner);
               // A null answer means this module offers no panel for the element, so the search
               // moves on to the next index.
               if (extensionPanel != null) return extensionPanel;
           }
           // Reached when no module answered, so an extension element still gets a panel rather
           // than null.
           return new DefaultDataElementPanel(de);
       case ScreenBlockadeOnOff :
           // The screen blockade element has its own panel, while its companion cases below use
           // generic fields.
           return new ScreenBlockadeElementPanel((ScreenBlockadeOnOff)de,panel,panelOwner);
       case SoundStopMonitor :
           return new GenericDataElementPanel((DataElementGeneric)de,new String[]{LangSupportEditor.soundVariableName()},panel,panelOwner);
       case PlaySoundOther :
           return new SoundPlayerPanel((StartSoundPlayElement)de,panel,panelOwner);
       case RemoveBlockingListener :
           
           // One field with the ScreenBlockadeVariableName label; the next case repeats that label
           // as its second field.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionField[]{new UIDefinitionField(LangSupportEditor.ScreenBlockadeVariableName(),null)},panel,panelOwner);
       case ScreenBlockadeProcedure :
           // Three fields in array order: the click area, the blockade variable name and the
           // player name.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionField[]{new UIDefinitionField(LangSupportEditor.theAreaForUserToClick(), null),
           new UIDefinitionField(LangSupportEditor.ScreenBlockadeVariableName(), null),
           new UIDefinitionField(LangSupportEditor.playerName(), null)
           },panel,panelOwner);
       case OKMessage :
           // A single message field through the String[] overload.
           return new GenericDataElementPanel((DataElementGeneric)de, new String[]{LangSupportEditor.message()},panel,panelOwner);
       case ChooseButtonMsg :
           return new ChooseButtonDataElementPanel((ChooseButtonDataElement)de,panel,panelOwner);
       case Loop :
           // One field for the loop expression, given as a one-entry UIDefinitionField array.
           return new GenericDataElementPanel((DataElementGeneric)de,
                  new UIDefinitionField[]{new UIDefinitionField(LangSupportEditor.loopExpression(), null)},panel,panelOwner);
       case SoundPlayerStopping :
           return new GenericDataElementPanel((DataElementGeneric)de, new String[]{LangSupportEditor.soundPlayerToStop()},panel,panelOwner);
       case ShowArrowElement :
           // The show case pairs an arrow variable-name definition (ints 0 and 2) with a location
           // field. The hide case below reuses the arrowVariableName label as its only field.
           return new GenericDataElementPanel((DataElementGeneric)de, new UIDefinitionElement[]{
               new UIDefinitionFieldVariableNameExpression(LangSupportEditor.arrowVariableName(), 0, 2),
               new UIDefinitionField(LangSupportEditor.locationPointedByArrow(),null)
           },panel,panelOwner);
       case HideArrowElement:
           return new GenericDataElementPanel((DataElementGeneric)de, new String[]{LangSupportEditor.arrowVariableName()},panel,panelOwner);
       case TextInput :
           return new TypeTextPanel((TextInputElement)de,panel,panelOwner);
       case SaveImageToFile :
           return new SaveToFilePanel((SaveToFileElement)de,panel,panelOwner);
       case ActivateWindow :
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new String[]{LangSupportEditor.activatedWindowTitle()},panel,panelOwner);
       case GetActiveWindowCoordinates :
           // A variable-name definition with no label and the ints 0 and 1 is the element's only
           // field.
           return new GenericDataElementPanel((DataElementGeneric)de, new UIDefinitionElement[]{
               new UIDefinitionFieldVariableNameExpression(0,1)
           },panel,panelOwner);
       case SelectFile :
           return new GenericDataElementPanel((DataElementGeneric)de, new UIDefinitionElement[]{
                  new UIDefinitionFieldVariableNameExpression(LangSupportEditor.resultVariableName(), 0, 1)
           },panel,panelOwner);
       case Log :
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new String[]{LangSupportEditor.loggedValue()},panel,panelOwner);
       case CaptionSearch :
           // CaptionSearch and simpleOCR below build the same six-entry layout, except for the
           // first field's label. In both, the fifth entry is the result-variable definition with
           // the ints 4 and 6, and the colour field comes last.
           return new GenericDataElementPanel((DataElementGeneric)de, new UIDefinitionElement[]{
               new UIDefinitionField(LangSupportEditor.searchedText(),null),
               new UIDefinitionField(LangSupportEditor.fontName(),null),
               new UIDefinitionField(LangSupportEditor.fontSize(),null),
               new UIDefinitionField(LangSupportEditor.fontStyle(),null),
               new UIDefinitionFieldVariableNameExpression(LangSupportEditor.nameOfTheResultVariable(),4,6),
               new UIDefinitionField(LangSupportEditor.colorInHex(), null)
           },panel,panelOwner);
       case ShowImage :
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new String[]{LangSupportEditor.imageExpression()},panel,panelOwner);
       case simpleOCR :
           return new GenericDataElementPanel((DataElementGeneric)de, new UIDefinitionElement[]{
               new UIDefinitionField(LangSupportEditor.searchArea(),null),
               new UIDefinitionField(LangSupportEditor.fontName(),null),
               new UIDefinitionField(LangSupportEditor.fontSize(),null),
               new UIDefinitionField(LangSupportEditor.fontStyle(),null),
               new UIDefinitionFieldVariableNameExpression(LangSupportEditor.nameOfTheResultVariable(),4,6),
               new UIDefinitionField(LangSupportEditor.colorInHex(), null)
           },panel,panelOwner);
       case drawOnImage :
           // This tag gets a DefaultDataElementPanel built from three strings: the deprecation
           // text, the drawOnImage label followed by ": " and the element's getProperties() value,
           // and the text from useSetPixelInstead. The cast to DrawOnImage means this tag must
           // belong to that class.
           return new DefaultDataElementPanel(de,
                   new String[]{LangSupportEditor.elementDeprecated(),
                   LangSupportEditor.drawOnImage()+ ": "+((DrawOnImage)de).getProperties(),LangSupportEditor.useSetPixelInstead()});
       case UserMarksImage :
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{new UIDefinitionFieldVariableNameExpression(LangSupportEditor.variableName(), 0, 1)},panel,panelOwner);
       case CallProcedureDynamic :
           // Dynamic procedure calls get a dedicated panel, unlike the by-name case, and data is
           // not passed.
           return new CallProcedureDynamicElementPanel((ProcedureCallDynamicByNameElement)de,panel,panelOwner);
       case TrayIconOn :
           // The variable-name definition gets the ints 1 and 2, and the icon field gets a
           // trailing 0, so these numbers do not follow array order.
           return new GenericDataElementPanel((DataElementGeneric)de, new UIDefinitionElement[]{
               new UIDefinitionFieldVariableNameExpression(LangSupportEditor.variableName(), 1, 2),
               new UIDefinitionField(LangSupportEditor.iconImageExpression(), null,0)
           },panel,panelOwner);
       case TrayIconAddMenuElement :
           // Three plain labels: the tray icon variable, the menu item caption and the player
           // name.
           return new GenericDataElementPanel((DataElementGeneric)de,new String[]{LangSupportEditor.variableName(),
               LangSupportEditor.menuItemCaption(),
               LangSupportEditor.playerName()
           },panel,panelOwner);
       case TrayIconShowMessage :
           // Entries appear in the order tray icon, caption, text but carry the trailing ints 1, 2
           // and 0. Moving an entry in the array does not change its int, so the two have to be
           // edited together.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.trayIconExpression(),null,1),
                         new UIDefinitionField(LangSupportEditor.messageCaption(),null,2),
                         new UIDefinitionField(LangSupportEditor.messageText(),null,0)                       
                   },panel,panelOwner);
       case TrayIconOff :
           return new GenericDataElementPanel((DataElementGeneric)de, new String[]{LangSupportEditor.variableName()},panel,panelOwner);
       case TrayIconChangeIcon :
           // Two labels; the icon expression comes before the variable name here, the reverse of
           // TrayIconOn.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new String[]{LangSupportEditor.iconImageExpression(),LangSupportEditor.variableName()},panel,panelOwner);
       case MousePointOut :
           return new GenericDataElementPanel((DataElementGeneric)de, new String[]{
               LangSupportEditor.PositionPointedOut(),LangSupportEditor.CircleRadius(),LangSupportEditor.lengthInMiliseconds()           },panel,panelOwner);
       case SaveVariables:
           // Saving variables has a dedicated panel, while loading below needs only a file path
           // label.
           return new SaveVariablesElementPanel((SaveVariablesElement)de,panel,panelOwner);
       case LoadVariables:
           return new GenericDataElementPanel((DataElementGeneric)de, new String[]{LangSupportEditor.filePath()},panel,panelOwner);
       case JavaDynamicCode:
           // The dynamic code panel receives the element and the main panel but not panelOwner.
           return new JavaDynamicCodeElementPanel((DynamicJavaCodeElement)de,panel);
       case ReturnValue :
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new String[]{LangSupportEditor.returnedValue() }, panel,panelOwner);
       case RunOSCommand :
           return new GenericDataElementPanel((DataElementGeneric)de, new String[]{
               LangSupportEditor.OSCommandToExecute(), LangSupportEditor.runInBackground()           },panel,panelOwner);
       case CopyFile :
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new String[]{LangSupportEditor.SourceFilePath(),LangSupportEditor.DestinationFilePath()},panel,panelOwner);
       case DeleteFile :
           return new GenericDataElementPanel((DataElementGeneric)de,new String[]{LangSupportEditor.FilePath()},panel,panelOwner);
       case StoreValueToClipboard :
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new String[]{LangSupportEditor.valueToStore()},panel,panelOwner);
       case fillArea :
           // The COLOR label comes from LangSupportEngine while the other three come from
           // LangSupportEditor, so label text is drawn from two sources. setPixel and
           // drawImageOnImage below do the same.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEngine.COLOR(),null),
                         new UIDefinitionField(LangSupportEditor.areaCoordinates(),null),
                         new UIDefinitionField(LangSupportEditor.imageName(),null),
                         new UIDefinitionField(LangSupportEditor.FILL_AREA(),null)
                   },panel,panelOwner);
       case setPixel :
           return new GenericDataElementPanel((DataElementGeneric)de, new String[]{
               LangSupportEditor.pixelCoordinates(), LangSupportEngine.COLOR(),
               LangSupportEditor.imageName()           },panel,panelOwner);
       case AddToArray :
           return new AddToArrayElementPanel((AddToArrayElement)de,panel,panelOwner);
       case StartKeyboardListener :
           // The UIDefinitionAlternative takes a value array {0,1} and a label array of the same
           // length (Press, release). The mouse listener below uses {1,2,3} with three labels, so
           // the value sets differ between the two listeners.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{new UIDefinitionField(LangSupportEditor.FILTER(), null),
                   new UIDefinitionField(LangSupportEditor.storeKeycodeUnder(), null),
                   new UIDefinitionField(LangSupportEditor.playerName(), null),
                   new UIDefinitionAlternative(LangSupportEditor.KEY_ACTION(), new Object[]{0,1},
                           new String[]{LangSupportEditor.Press(),LangSupportEditor.release()}),
                   new UIDefinitionField(LangSupportEditor.TIMESTAMP(), null)},
                   panel,panelOwner);
       case StopPlayer :
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new String[]{LangSupportEditor.playerName()},panel,panelOwner);
       case StopListeners :
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new String[]{LangSupportEditor.playerNameToStopListeners()},panel,panelOwner);
       case StartMouseListener :
           // Six entries: filter, button variable, position variable, player name, a three-way
           // mouse action alternative, then the timestamp field.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{new UIDefinitionField(LangSupportEditor.FILTER(), null),
                   new UIDefinitionField(LangSupportEditor.storeButtonUnder(), null),
                   new UIDefinitionField(LangSupportEditor.storePositionUnder(), null),
                   new UIDefinitionField(LangSupportEditor.playerName(), null),
                   new UIDefinitionAlternative(LangSupportEditor.MOUSE_ACTION(),
                           new Object[]{1,2,3},
                           new String[]{LangSupportEditor.Press(),LangSupportEditor.release(),LangSupportEditor.move()}),
                           new UIDefinitionField(LangSupportEditor.TIMESTAMP(),null)},
                   panel, panelOwner);
       case SQLConnect :
           return new ConnectDatabaseElementPanel((ConnectDatabaseDataElement)de,panel,panelOwner);
       case SQLQuery :
           // Connection, query text, then a result variable-name definition with the ints 2 and 3.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{new UIDefinitionField(LangSupportEditor.CONNECTION(),null),
                   new UIDefinitionField(LangSupportEditor.SQL_QUERY(), null),
                   new UIDefinitionFieldVariableNameExpression(LangSupportEditor.resultVariableName(), 2, 3)
           }, panel,panelOwner);
       case SQLDisconnect :
           // Disconnect needs only the connection label that connect and query also use.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new String[]{LangSupportEditor.CONNECTION()}, panel, panelOwner);
       case resizeWindow :
           return new GenericDataElementPanel((DataElementGeneric)de, new String[]{
              LangSupportEditor.windowToMoveResize(), LangSupportEditor.newCoordinatesOfTheWindow()   },panel,panelOwner);
       case FindJavaObject :
           return new FindJavaObjectElementPanel((FindJavaObjectElement)de,panel,panelOwner);
       case OpenWebCommand :
           // Cast to OpenWebDocumentElement rather than DataElementGeneric, so that class must be
           // accepted where GenericDataElementPanel expects its element.
           return new GenericDataElementPanel((OpenWebDocumentElement)de,
                   new String[]{LangSupportEditor.webdocumentURI()},panel,panelOwner);
       case createProcedure :
           return new CreateProcedureElementPanel((CreateProcedureElement)de,panel,panelOwner);
       case videoInit :
           // Video init and start-recording use dedicated panels that take only the element, cast
           // just to DataElementGeneric, and the main panel.
           return new InitVideoDataElementPanel((DataElementGeneric)de,panel);
       case videoClose :
           // Closing a video takes one label through the String[] overload, while
           // stopRecordingVideo below gives the same label as a UIDefinitionField.
           return new GenericDataElementPanel((DataElementGeneric)de, new String[]{LangSupportEditor.recordingVarName()},panel,panelOwner);
       case startRecordingVideo :
           return new StartVideoRecordingDataElementPanel((DataElementGeneric)de,panel);
       case stopRecordingVideo :
           return new GenericDataElementPanel((DataElementGeneric)de,new UIDefinitionElement[]{
                   new UIDefinitionField(LangSupportEditor.recordingVarName(), null)
           },panel,panelOwner);
       case addFrameToVideo :
           // Two fields: the recording variable and the image to append.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.videoRecordingVarName(), null),
                         new UIDefinitionField(LangSupportEditor.imageToAppend(), null)
                   },panel,panelOwner);
       case drawImageOnImage :
           return new GenericDataElementPanel((DataElementGeneric)de, new String[]{
              LangSupportEngine.imageToDraw(), LangSupportEditor.areaCoordinates(), LangSupportEditor.imageName()    },panel,panelOwner);
       case addLorduiStopListener :
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.LISTENER_NAME(), null),
                         new UIDefinitionField(LangSupportEditor.runOnce(), null),
                         new UIDefinitionField(LangSupportEditor.playerName(), null)
                   },panel,panelOwner);
       case removeLorduiStopListener :
           // The trailing comma in the initializer is legal Java and adds no element, so this
           // array has length one.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.LISTENER_NAME(), null),
                   },panel,panelOwner);
       case ReadFromSocket :
           // The socket name comes first, then a variable-name definition with no label and the
           // ints 1 and 2.
           return new GenericDataElementPanel((DataElementGeneric)de,new UIDefinitionElement[]{
                   new UIDefinitionField(LangSupportEditor.socketName(), null),
                   new UIDefinitionFieldVariableNameExpression(1, 2)   
           },panel,panelOwner);
       case openSocket:
           // Host and port are plain fields. The socket name is a variable-name definition here,
           // while the read, close and print cases take it as a plain field.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.HOST(),null),
                         new UIDefinitionField(LangSupportEditor.PORT(),null),
                         new UIDefinitionFieldVariableNameExpression(LangSupportEditor.socketName(),2,3)   
                   },panel,panelOwner);
       case closeSocket :
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.socketName(),null)   
                   },panel,panelOwner);
       case printToSocket :
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.socketName(),null),
                         new UIDefinitionField(LangSupportEditor.messageText(),null)   
                   },panel,panelOwner);
       case TryCatch :
           return new TryCatchDataElementPanel((TryCatchDataElement)de,panel,panelOwner);
       case writeToFile:
           // The trailing ints 0, 1 and 2 match array order here, unlike TrayIconShowMessage and
           // webJavascript.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.textToWrite(), null,0),
                         new UIDefinitionField(LangSupportEditor.FilePath(), null,1),
                         new UIDefinitionField(LangSupportEditor.clearBeforeWriting(), null, 2)
                   },panel,panelOwner);
       case validateText:
           // Four text fields with trailing ints 0 to 3, then a result variable-name definition
           // with the ints 4 and 5.
           return new GenericDataElementPanel((DataElementGeneric)de,new UIDefinitionElement[]{
               new UIDefinitionField(LangSupportEditor.inputText(),null,0),
               new UIDefinitionField(LangSupportEditor.positiveWords(), null,1),
               new UIDefinitionField(LangSupportEditor.negativeWords(), null,2),
               new UIDefinitionField(LangSupportEditor.variableWords(), null,3),
               new UIDefinitionFieldVariableNameExpression(LangSupportEditor.nameOfTheResultVariable(),4,5)
           },panel,panelOwner);
       case showWindow:
           return new ShowGenericWindowDataElementPanel((ShowGenericWindowDataElement)de,panel,panelOwner);
       case hideAcceptWindow :
           // Three plain fields: the window variable, then the ACCEPT and HIDE labels.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.windowVariable(), null),
                         new UIDefinitionField(LangSupportEditor.ACCEPT(),null),
                         new UIDefinitionField(LangSupportEditor.HIDE(), null)
                   },panel,panelOwner);
       case webClick :
           // The click and send-keys cases start with a web element field, while tab, navigate,
           // disconnect and script cases start with a driver field; each such first field carries
           // the int 0.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.SELENIUM_WEB_ELEMENT(),null,0)
                   },panel,panelOwner);
       case webCloseTab:
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.SELENIUM_DRIVER(),null,0)
                   },panel,panelOwner);
       case webDisconnect:
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.SELENIUM_DRIVER(),null,0)
                   },panel,panelOwner);
       case webInit :
           // The alternative stores the driver class simple names as values and shows the browser
           // captions as labels, both three entries long. It also receives 0 and the
           // recommendFirefox text as extra arguments. The driver-path field is last with the int
           // 3.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionFieldVariableNameExpression(LangSupportEditor.DRIVER_VARIABLE_NAME(),1,2),
                         new UIDefinitionAlternative(LangSupportEditor.DRIVER_CLASS(),
                                 new String[]{"FirefoxDriver","InternetExplorerDriver","ChromeDriver"},
                                 new String[]{"Firefox","Internet Explorer","Chrome"},
                                 0,LangSupportEditor.recommendFirefox() 
                                ),
                         new UIDefinitionField(LangSupportEditor.BROWSER_DRIVER_PATH(),null,3)
                   },panel,panelOwner);
       case webNavigate:
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.SELENIUM_DRIVER(),null,0),
                         new UIDefinitionField(LangSupportEditor.NAVIGATION_TARGET_URL(),null,1)
                   },panel,panelOwner);
       case webNewTab:
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.SELENIUM_DRIVER(),null,0)
                   },panel,panelOwner);
       case webJavascript:
           // The code text area is listed last but carries the int 1, while the arguments field
           // carries 2. The result definition gets 3 and 4.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[] {
                       new UIDefinitionField(LangSupportEditor.SELENIUM_DRIVER(),null,0),
                       new UIDefinitionField(LangSupportEditor.CODE_ARGUMENTS_ARRAY(),null,2),
                       new UIDefinitionFieldVariableNameExpression(LangSupportEditor.store_result_under_non_empty(),3,4),
                       new UIDefinitionTextArea(LangSupportEditor.JAVASCRIPT_CODE(),null,1)
                   },panel,panelOwner);
       case webSendKeys:
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.SELENIUM_WEB_ELEMENT(),null,0),
                         new UIDefinitionField(LangSupportEditor.TEXT_TO_SEND(),null,1)
                   },panel,panelOwner);
       case webSubmit :
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.FORM_WEB_ELEMENT(),null,0)
                   },panel,panelOwner);
       case webSwitchTab :
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.SELENIUM_DRIVER(),null,0),
                         new UIDefinitionField(LangSupportEditor.TAB_IDENTIFIER(),null,1)
                   },panel,panelOwner);
       case setWindowProperty :
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.WINDOW_ELEMENT_REFERENCE(),null,0),
                         new UIDefinitionField(LangSupportEditor.PROPERTY_NAME(),null,1),
                         new UIDefinitionField(LangSupportEditor.value(),null,2)
                   },panel,panelOwner);
       case readTextFile :
           // A file path field with the int 0, then a variable-name definition with the ints 1 and
           // 2.
           return new GenericDataElementPanel((DataElementGeneric)de,
                   new UIDefinitionElement[]{
                         new UIDefinitionField(LangSupportEditor.filePath(),null,0),
                         new UIDefinitionFieldVariableNameExpression(LangSupportEditor.variableNameToStoreFileContent(),1,2)
                   },panel,panelOwner);
       // Empty on purpose; types without a case leave the switch here and reach the return below.
       default:
       }
        // Only reached by types with no case above, because every case returns; Extension supplies
        // its own default inside its case.
        return new DefaultDataElementPanel(de);
    }


    /**
     * Builds the field list from the element itself, asking getUIDefinition for each index from 0
     * to getFieldsCount() minus one, in order. For example, a count of 3 asks for 0, 1 and 2. A
     * count of 0 gives an empty array that is still passed to the panel, and a negative count
     * throws NegativeArraySizeException. Only called after hasFieldsUIDefinition() returned true.
     */
    private static JPanel createPanel(DataElementGeneric de,MainPanel panel,JPanel panelOwner) {
        UIDefinitionElement[] elements = new UIDefinitionElement[de.getFieldsCount()];
        for (int i=0;i<elements.length;i++)
        {
            elements[i] = de.getUIDefinition(i);
        }
        // Uses the same panel constructor as the hand-written switch cases, so element-supplied
        // and hard-coded definitions are shown through one panel class.
        return new GenericDataElementPanel(de,elements,panel,panelOwner);
    }
    
}
