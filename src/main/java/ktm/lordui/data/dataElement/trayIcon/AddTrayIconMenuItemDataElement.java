/*
 * Defines a script element that adds a clickable item to the popup menu of a TrayIcon held in a
 * memory variable. When the item is clicked, it runs the element's one owned procedure through the
 * player manager. It has three fields (variable name, caption, player name) and one procedure.
 * open() converts older saved formats into this layout: before 1.2.23 the action was stored as a
 * procedure name and argument text, which it rebuilds as a dynamic call; before 1.2.29 the player
 * name field did not exist. Newer files load through the superclass.
 */
package ktm.lordui.data.dataElement.trayIcon;

import io.OpenByteBuffer;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallDynamicByNameElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.player.Player;

import elteMex.Version;

/**
 * Wstawia do obiektu trayIcon<br/>
 * Otrzymuje:<br/>
 * - nazwa zmiennej<br/>
 * - caption<br/>
 * - nazwa playera<br/>
 */
public class AddTrayIconMenuItemDataElement extends DataElementGenericElementOwner {
	 /**
	  * Field indices used by getField and the calculate calls. Fields 0 and 1 are also the two
	  * fields that the pre-1.2.29 loaders read in a loop, so their order must stay fixed.
	  */
	 public static final int VARIABLE_NAME 				= 0;
	 public static final int CAPTION					= 1;
	 public static final int FIELD_PLAYERNAME			= 2;

	 /**
	  * Index of the only procedure, which holds the code run when the menu item is clicked.
	  */
	 public static final int PROCEDURE_menuItemAction	= 0;

	 /**
	  * Declared as an Expression with a TypeChange entry to String tied to version 1.2.36.
	  */
	 private static final DataElementFieldDefinition variableName =
			 new DataElementFieldDefinition("VariableName", ObjectTypeEnum.Expression, "\"TrayIconName\"", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36)));
	 private static final DataElementFieldDefinition menuItemCaption =
			 new DataElementFieldDefinition("menuItem Caption", ObjectTypeEnum.Expression, "\"Caption\"");
	 private static final DataElementFieldDefinition playerName =
			 new DataElementFieldDefinition("Player name", ObjectTypeEnum.Expression, "\"TrayIconMenuItem\"");

	 private static final DataElementProcedureDefinition menuItemAction =
			 new DataElementProcedureDefinition("itemAction");

	public AddTrayIconMenuItemDataElement(AutoclickerData data) {
		super(data);
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
	        case VARIABLE_NAME:
	            return variableName;
	        case CAPTION:
	            return menuItemCaption;
	        case FIELD_PLAYERNAME:
	            return playerName;
	        default:
	            throw new RuntimeException(""+no);
	    }
	}

	@Override
	public DataElementProcedureDefinition getProcedureDefinition(int id) {
		// The id is ignored and the single definition is returned, which matches
		// getProceduresCount returning 1.
		return menuItemAction;
	}

	@Override
	public int getProceduresCount() {
		return 1;
	}

	@Override
    public DataElementType getType() {
        return DataElementType.TrayIconAddMenuElement;
    }

	@Override
    public void open(OpenByteBuffer obb) throws IOException {
		// Files before 1.2.23 hold fields 0 and 1, then the click action as a procedure name and
		// an argument string, each optionally followed by a parsed tree. Everything must be read
		// in this order to keep the buffer aligned.
		if (obb.fileVersion().olderThan(1, 2, 23)) {
			for (int i=0; i<2; i++)
				readField((OpenByteBufferLordui) obb, i, getField(i).getType(), true);
						//procedure name ================

			String procName = obb.readString();
			AbstractTreeElement procNameTree = null;

			boolean needTreeParsing=false;
			// A tree can only be present from 1.2.5 on, and only when the buffer stores parsed
			// expressions; in that case a boolean says whether one follows. In every other case
			// the name text is parsed again later.
			if (!obb.fileVersion().olderThan(1, 2, 5) && ((OpenByteBufferLordui)obb).isParsedExpressionsStored())	//wersje<1.02.05 nie mają AST
				if (obb.readBool()) {
					procNameTree = AbstractTreeElement.createTreeElement(obb.readInt());
					procNameTree.load((OpenByteBufferLordui) obb);
				} else
					needTreeParsing = true;
			else
				needTreeParsing=true;


							 //procedure args ================

			String procArgs = obb.readString();
			AbstractTreeElement procNameArgs = null;

			// Same check as for the name, but a missing argument tree leaves procNameArgs null and
			// does not change needTreeParsing.
			if (!obb.fileVersion().olderThan(1, 2, 5) && ((OpenByteBufferLordui)obb).isParsedExpressionsStored()) //wersje<1.02.05 nie mają AST
				if (obb.readBool()) {
					procNameArgs = AbstractTreeElement.createTreeElement(obb.readInt());
					procNameArgs.load((OpenByteBufferLordui) obb);
				}



			// Turns the old name-and-arguments pair into a dynamic call by name placed inside
			// procedure 0, so clicks take the same path as in newer files.
			ProcedureCallDynamicByNameElement procCall = new ProcedureCallDynamicByNameElement(getData().getProcedures());
			getProcedure(0).addElement(procCall);

			procCall.setValue(2, false);

			// Without a stored tree, only the text is set. Otherwise the text is set together with
			// its already parsed tree.
			if (needTreeParsing) {
					procCall.setValue(0, procName);
					procCall.setValue(1, procArgs);
			} else {
					procCall.setField(0, procName, procNameTree);
					procCall.setField(1, procArgs, procNameArgs);
			}

			// Old formats have no player name, so it takes the default expression
			// "TrayIconMenuItem".
			setFieldDefaultValue(FIELD_PLAYERNAME);
			return;
		}

		// Files from 1.2.23 up to before 1.2.29 hold the two fields followed directly by the
		// procedures; the player name again gets its default.
		if (obb.fileVersion().olderThan(1, 2, 29)) {
			for (int i=0; i<2; i++)
				readField((OpenByteBufferLordui) obb, i, getField(i).getType(), true);
			setFieldDefaultValue(FIELD_PLAYERNAME);
			for (int i=0; i<getProceduresCount(); i++)
                getProcedure(i).open(obb);

			return;
		}

		super.open(obb);
    }


        @Override
        public void run(final Player player, final Memory memory) {
        	String varName = calculateString(0, memory);
                TrayIcon ti = (TrayIcon) memory.getVariable(varName, true).getValue();

                PopupMenu popup;


                // The popup is created only on the first run for this icon; later runs reuse it,
                // so each run appends one more item.
                if (ti.getPopupMenu()==null)
                	ti.setPopupMenu(popup = new PopupMenu());
                else
                	popup = ti.getPopupMenu();

                // The caption is evaluated once, when the item is added; appending "" turns any
                // value, including null, into text.
                MenuItem aboutItem = new MenuItem(calculateValue(1, memory)+"");


                aboutItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent event) {
                    	// The player name is evaluated on each click, using the memory captured
                    	// when the item was added.
                    	String playerName = calculateString(FIELD_PLAYERNAME, memory);

                    	// Runs procedure 0 as a listener, with a new Memory built from the
                    	// captured one, under the computed player name.
                    	getData().getPlayerManager().runListener(new Memory(memory), getProcedure(PROCEDURE_menuItemAction), playerName, 6);
                    }
                });

                //Add components to pop-up menu
                popup.add(aboutItem);


            }
}
