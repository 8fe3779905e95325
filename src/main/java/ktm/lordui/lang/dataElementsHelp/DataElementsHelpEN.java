/*
 * Supplies the English help texts for the editor's data elements and menu groups. getHelpItem
 * turns a numeric ID into a DataElementType and returns a HelpItem built fresh on each call. Each
 * HelpItem is assembled from a title, a description, parameter rows and optional subprocedure
 * rows, and is tagged with the language code from getLang. Negative IDs name shortcut entries
 * instead of data element types. The protected label methods supply the type column text that many
 * parameter rows share. Extension help is not written here: it is requested from the modules
 * passed to the constructor, in array order, while getMenuItem maps menu group IDs to headings
 * with optional descriptions.
 */
package ktm.lordui.lang.dataElementsHelp;

import javax.swing.JButton;
import javax.swing.JProgressBar;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.dataElement.window.SetWindowPropertyDataElement;
import ktm.lordui.data.dataElement.window.genericWindow.GenericTextField;
import ktm.lordui.gui.module.abstracts.ModuleGUIDefinition;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.module.AbstractModule;

/**
 * English subclass of DataElementsHelp that overrides getLang, getHelpItem and getMenuItem. Its
 * only state is the module array. Every HelpItem and MenuItemHelp is created anew inside the call
 * that returns it, so two lookups of the same ID give two distinct objects.
 */
public class DataElementsHelpEN extends DataElementsHelp {
	
	/**
	 * Modules are consulted in index order, and only by the Extension case of getHelpItem. The
	 * array is held by reference, so a slot replaced later is seen by the next lookup. It must be
	 * non-null when Extension help is requested, or reading its length throws
	 * NullPointerException.
	 */
	private AbstractModule[] modules;

	/**
	 * Stores the array as given, with no copy and no null check. Every other lookup works without
	 * it, so a null array only surfaces when Extension help is requested.
	 */
	public DataElementsHelpEN(AbstractModule[] modules) {
		this.modules = modules;
	}
	
	/**
	 * Explicity method for getting the lang.
	 */
	@Override
	public String getLang() {
		// This code is passed as the first argument of every HelpItem built below and is also
		// handed to each module in the Extension case. That keeps built-in help and extension help
		// in the same language.
		return "en";
	}

	// Expression type labels
	
	protected String guiObjectReferenceExpression() {
		// Besides labelling the GUI object row, this label is spliced into the setWindowProperty
		// description, where it sits inside angle brackets as the placeholder for the object in a
		// get call.
		return "Expression (reference to GUI object)";
	}
	
	/**
	 * The label methods from here down fill the second argument of DataElementParameters, the type
	 * column. Changing one label changes every row that calls it, for instance every condition row
	 * that uses logicExpression.
	 */
	protected String logicExpression() {
		return "Boolean expression";
	}
	
	/**
	 * Used for counts, lengths in milliseconds, font sizes and indexes, for example the Sleep
	 * length and the AddToArray index.
	 */
	protected String integerExpression() {
		return "Integer expression";
	}
	
	/**
	 * The most widely used label: player names, lock names, file paths, messages and socket names
	 * all use it.
	 */
	protected String stringExpression() {
		return "String expression";
	}
	
	protected String pointExpression() {
		return "Point expression";
	}
	
	protected String areaExpression() {
		return "Area expression";
	}
	
	protected String arrayExpression() {
		return "Array expression";
	}
	
	protected String imageExpression() {
		return "Image expression";
	}
	
	/**
	 * Used for parameters that take either a point or an area, such as the FindImage search region
	 * and the video record area.
	 */
	protected String pointAreaExpression() {
		return "Point/area expression";
	}
	
	protected String colorExpression() {
		return "Color expression";
	}
	
	protected String objectExpression() {
		return "Object expression";
	}
	
	/**
	 * Used only by the value row of setWindowProperty, where the accepted type depends on the
	 * attribute being set.
	 */
	protected String expression() {
		return "Expression";
	}
	
	/**
	 * Marks rows whose value is picked from a fixed list; the help text for such rows usually
	 * spells the choices out as an enumerate list.
	 */
	protected String options() {
		return "Options";
	}
	
	/**
	 * A plain integer rather than an integer expression; the keyboard keycode row uses it.
	 */
	protected String integer() {
		return "Integer";
	}
	
	/**
	 * A plain string rather than a string expression. The sound player names, the called procedure
	 * name and the Java code body use it.
	 */
	protected String string() {
		return "String";
	}
	
	/**
	 * Marks fields that take a bare variable name to store into, rather than an expression to
	 * evaluate, as the SelectFile row states in its own text.
	 */
	protected String variableName() {
		return "Variable name";
	}
	
	/**
	 * Used for on/off options such as run in new thread, allow thread change, inversion and find
	 * all.
	 */
	protected String checkbox() {
		return "Checkbox";
	}
	
	/**
	 * Used only by the FindImage level of comparison row.
	 */
	protected String scroll() {
		return "Scroll";
	}
	
	protected String procedureName() {
		return "Procedure name";
	}
	
	protected String dynamicArguments() {
		return "Dynamic arguments";
	}
	
	/**
	 * Used for the web click target; the other web commands use webDriverExpression for their
	 * driver row.
	 */
	protected String webElement() {
		return "Web Object expression";
	}
	
	protected String webDriverExpression() {
		return "Web Driver expression";
	}

	/**
	 * Resolves an item ID to its help entry. IDs of zero and above are converted by
	 * DataElementType.getFromInt and then switched over by enum constant. Negative IDs are matched
	 * directly, and only -1 has an entry. className is read only by the Extension case, which
	 * forwards it to the modules. For example, an ID that maps to Sleep yields a HelpItem titled
	 * Sleep with two parameter rows and a null subprocedure array. Any ID without an entry yields
	 * null.
	 */
	@Override
	public HelpItem getHelpItem(int itemID, String className) {
		// The split keeps negative IDs away from getFromInt. Only zero and above are treated as
		// data element types.
		if (itemID >= 0) {
			// If getFromInt yields null for an ID, the enum switch below throws
			// NullPointerException rather than reaching default. So default only covers known
			// constants that have no case here.
			final DataElementType type = DataElementType.getFromInt(itemID);
			
			// Every case ends in a return, so no case falls through into the next one. The
			// Extension case ends with its own return null for the same reason.
			switch (type) {
				case MouseAction:
					// The argument layout used by most cases is: language, title, a third argument
					// left null, the description, the parameter rows, then the subprocedure rows,
					// or null when there are none. The enumerate blocks are LaTeX list markup.
					// Each backslash is doubled in Java source, so the text holds a single
					// backslash.
					return new HelpItem(getLang(), "Mouse event", null, "Mouse mouse simple operation to be performed. Please note to distinct drag from move. Proper opereration should be choosed according to the current mouse state.", new DataElementParameters[]{
						new DataElementParameters("Cursor position", pointExpression(), "Coordinates of target pixel to perform the operation"),
						new DataElementParameters("Mouse button", options(), "There are three buttons to choose:\n" +
								"\\begin{enumerate}\n" +
								"\\item Left mouse button\n" +
								"\\item Middle mouse button\n" +
								"\\item Right mouse button\n" +
								"\\end{enumerate}"),
						new DataElementParameters("Button action", options(), "There are few operations you may perform:\n" +
								"\\begin{enumerate}\n" +
								"\\item Press mouse button\n" +
								"\\item Click with mouse (press + release)\n" +
								"\\item Release mouse button\n" +
								"\\item Move the mouse cursor\n" +
								"\\item Drag the mouse cursor\n" +
								"\\end{enumerate}"),
						new DataElementParameters("Cursor move type", options(), "The type of cursor move. Following mouse moves are available:\n" +
								"\\begin{enumerate}\n" +
								"\\item Jump (Cursor will appear on the target position immediately)\n" +
								"\\item Constant velocity move (You may provide the velocity of mouse cursor - it's in number of pixels per 1/100 second)\n" +
								"\\end{enumerate}")
					}, null);

				// The description is a HelpItemDescription whose pieces are given in reading
				// order. It mixes plain strings with HelpItemTextProducer pieces, each of which
				// carries an integer as well as its text. The two producers here quote the menu
				// path to the option that shows input device values.
				case KeyboardEvent:
					return new HelpItem(getLang(), "Keyboard operation", null, 
							new HelpItemDescription(
							"Keyboard key press, release or click (press + release). " +
							"The keyboard key code should be provided. " +
							"You may check the keyboard key on menubar - the right side under 'Key'. " +
							"To see the last presset keyboard key value, you have to check the checkbox under ",
							new HelpItemTextProducer("Options", 3),
							" -> ",
							new HelpItemTextProducer("Show input devices values", 3),
							"."
							),
					new DataElementParameters[]{
						new DataElementParameters("Key operation", options(), "there are three options:\n" +
								"\\begin{enumerate}\n" +
								"\\item Keyboard key press - if press operation should be performed\n" +
								"\\item Keyboard key clicked - if press and release should be performed\n" +
								"\\item Keyboard key released - If release operation should be performed\n" +
								"\\end{enumerate}"),
						new DataElementParameters("Keycode", integer(), "Keycode of the key to perform the operation on")
					}, null);
				
					
				// Opens with a producer piece holding the element's own title, which is passed the
				// integer 1. The procedure-arguments row uses a literal type label instead of a
				// label method, so editing the label methods does not change it. The {\it ...}
				// group is LaTeX italic markup around the example name.
				case ProcedureElement:
					return new HelpItem(getLang(), "Procedure call", null, new HelpItemDescription(
							new HelpItemTextProducer("Procedure call", 1),
							"New subprocedure will be called."
							), new DataElementParameters[]{
						new DataElementParameters("Called procedure name", string(), "The full name of the procedure to call i.e.: {\\it package1:pacakge2:procedure_Name}"),
						new DataElementParameters("Number of procedure executions", integerExpression(), "How many times the procedure will be executed"),
						new DataElementParameters("Run in new Thread", checkbox(), "if procedure should be called in separate process (next step after procedure may, and probably will, be executed before this command ends it's execution. There will be separated process created"),
						new DataElementParameters("Procedure arguments", "Dynamic expressions", "Every argument expression has to be filled in. Procedure arguments number and types are defined in procedure definition header")
					}, null);
					
					
				// Two parameter rows and no subprocedures. The length is an integer expression in
				// milliseconds, and the checkbox says whether another thread may run during the
				// sleep.
				case Sleep:
					return new HelpItem(getLang(), "Sleep", null, new HelpItemDescription(
							new HelpItemTextProducer("Sleep", 1),
						"Sleep/wait. Player will hang the execution of procedure for given time."
					), new DataElementParameters[]{
						new DataElementParameters("Sleep length", integerExpression(), "The length of sleeping in miliseconds"),
						new DataElementParameters("Allow thread change", checkbox(), "The ability of thread change - if during the sleep time of procedure, other thread wants to execute, if it should be allowed")
					}, null);
				
				
				
				// The description is a plain string rather than a HelpItemDescription, which the
				// same six-argument layout accepts, as do many cases below. The three path options
				// are duplicated word for word in SaveImageToFile, so an edit here must be copied
				// there to keep the two in step.
				case ScreenShot:
					return new HelpItem(getLang(), "Screenshot", null, 
						"The image screenschot will be created and stored to memory.", 
						new DataElementParameters[]{
								new DataElementParameters("Image file path algorithm", options(), "there are three options:\n" +
										"\\begin{enumerate}\n" +
										"\\item The full path - The file path is given exactly - the image should be written under this path even, if file exists.\n" +
										"\\item Ask for file name - Ask user during runtime for the place of storing the file,\n" +
										"\\item Add sufix to filename to make filename unique - Append the suffix to the filename to make the file name unique.\n" +
										"\\end{enumerate}"),
								new DataElementParameters("Variable name to store image", stringExpression(), "Name of the variable that will be used to store image into memory"),
								new DataElementParameters("Image expression", areaExpression(), "The area of the screen, that should be captured. Leave empty for full screen. note, that top left corner of the screen device isn't always the (0, 0) position")
						}, null);
					
					
					
				// First case with a subprocedure array. Its two rows, OnTrue and OnFalse, name the
				// branches chosen by the condition's value. The example condition is placed inside
				// a producer piece. Its doubled apostrophes stay two characters in the string,
				// because Java gives them no special meaning.
				case IfElement:
					return new HelpItem(getLang(), "If condition", null, new HelpItemDescription(
							
							"The if condition works just like in every programming language. " +
							"If the condition evaluates to true, the subprocedure ", 
							new HelpItemTextProducer("on true", 3),
							" will be called, otherwise ", 
							new HelpItemTextProducer("on false", 3),
							" subprocedure executes. These subprocedurs are defined in procedure window under the if condition command. The condition has to be filled in. I.e.: ",
							new HelpItemTextProducer("val1=2 || val2 = ''aa'' || true", 3)
							
					), new DataElementParameters[]{
						new DataElementParameters("Expression", logicExpression(), "The if expression")
					}, 	new DataElementSubprocedures[]{
							new DataElementSubprocedures("OnTrue", "Executed if the expression evaluates to true value"),
							new DataElementSubprocedures("OnFalse", "Executed if the expression evaluates to false value")
						});
					
					
				// One variable-name row. The description covers where the clipboard value comes
				// from and states that the target variable name is required.
				case loadValueFromClipboard:
					return new HelpItem(getLang(), "Read clipboard value", null, new HelpItemDescription(
									"System clipboard is the fragment of memory in operating system, that is shared for shared for all processes" +
									" - it is also the place, where operating system stores data after hiting ",
									new HelpItemTextProducer("ctrl+c", 3),
									". The value stored in RAM will be passed to the local process variable - the name of the variable has to be provided."
					
					), new DataElementParameters[]{
							new DataElementParameters("Target variable name", variableName(), "Value will be stored under given variable name")
						}, null);
				
				
				// The producer piece here is passed the integer 4, unlike the 3 used for quoted
				// labels elsewhere. The two rows document that an empty expression deletes the
				// variable instead of assigning it, and that one deletion affects only the global
				// or only the local variable.
				case SetVariable:
					return new HelpItem(getLang(), "Variable assigment", null, new HelpItemDescription(
							"Assigning the variable (or deleting it, if expression is empty) will assign the evaluated value to the variable of the given name. ",
							new HelpItemTextProducer ("It is strongly recommended to always assign to single variable values of the same type.", 4)
					), new DataElementParameters[]{
							new DataElementParameters("Variable name", variableName(), "Name of the variable to assign the object. " +
									"If variable exists it will be overwritted. While deleting, will delete only global variable " +
									"or only local variable. If you want to remove both, you have to use two ''set variable'' data elements"),
							new DataElementParameters("Expression", objectExpression(), "Value to be assigned. If field is empty, variable will be removed.")
						}, null);
					
				// Uses a different HelpItem shape. The description is the third argument with no
				// null before it, and a sixth String argument adds a closing note that exactly one
				// subprocedure runs after each search. There are eight parameter rows and three
				// subprocedure rows. The pattern row and the source row both use imageExpression,
				// and an empty source means a fresh screenshot is searched.
				case FindImage:
					return new HelpItem(getLang(), "Find image", 
							"Command will search the pattern on the image currently displayd on all screen devices. " +
							"With this command you may check if the given pattern currently occurs on the device and " +
							"make ny action (i.e. wait).", new DataElementParameters[]{
								new DataElementParameters("Expression of pattern image", imageExpression(), "The evaluated image will be searched"),
								new DataElementParameters("Inversion", checkbox(), "If inverion is turned on, the command will wait until the pattern will disappear from screen. If unchecked, command waits until the pattern occurs on the screen"),
								new DataElementParameters("Find all", checkbox(), "If turned on, as the result will be returned the array of points - the coordinates of all matches of the pattern on image. If tuned off, the returned value will be single Point object - the coordinate of single match of the pattern"),
								new DataElementParameters("Name of the variable, to store the result(s) position", variableName(), "Name of the variable to store the point of the screen, where pattern was found on screen. " +
										"The upper left point position will be saved. The assigment takes place every time, just after the pattern was found. Leave empty, if no variable should be assigned. If command ends working and pattern was not found, variable will not be assigned. If ''Find all'' checkbox checked, the array of points will be stored."),
								new DataElementParameters("Level of comparison", scroll(), "How much the found image should be similar to the pattern (leave zero to 100% match)"),
								new DataElementParameters("Timeout", integerExpression(), "After how many miliseconds the searching should be stopped - no matter image was found or not"),
								new DataElementParameters("Area/Point where the iamge should appear", pointAreaExpression(), "Place where the pattern should be searched (area or the point of top left corner of the image). Leave empty if full screen/full image should be searched"),
								new DataElementParameters("Source of image", imageExpression(), "Image where the patten will be searched. Leave empty to search on the image (screenshot will be created).")
								}, new DataElementSubprocedures[]{
										new DataElementSubprocedures("FoundProcedure", "Executed after image was found, just before the end of command. " +
												"It will be executed on image found (if inversion is off) or on timeout (if inversion is on)"),
										new DataElementSubprocedures("NotFoundProcedure", "Executed every time if pattern was not found, just before leaving the command. " +
												"It will be executed if image was not found (if inverion is on) or on timeout (if inversion is off)"),
										new DataElementSubprocedures("OnSearching", "Will execute if pattern was not found (or pattern was found if inversion is turned on). " +
												"If only it was possible, the coordinates of pattern are stored in variable. This subprocedure is executed only between searching - " +
												"if image was being searched and not found, and it will be searched again in a moment")
									}, "Every time, after image was being searched one and only one procedure is executed.");
					
				
				// Passes null for both the parameter array and the subprocedure array because the
				// command takes no inputs. The quoted key label begins with a space inside its
				// producer string.
				case Break:
					return new HelpItem(getLang(), "Stop all", null, new HelpItemDescription 
							(
								"Stop all the executed procedures. The command does exactly the same, as if the ",
								new HelpItemTextProducer(" Scroll lock", 3),
								" button would be pressed."
							),
						 null, null);
				
				
				// Two rows. The player name is a plain string, and the source is a string
				// expression that may name a file or a sound variable. The player name is the key
				// shared with SoundStopMonitor and SoundPlayerStopping.
				case PlaySound:
					return new HelpItem(getLang(), "Play sound", null, new HelpItemDescription(
							"The sound will be playd. This sound may be loaded while developing (option ",
							new HelpItemTextProducer("Play sound from variable", 3),
							") or loaded from given url while executing the procedure. The command starts sound playing and ends it's execution " +
							"immidiatly, without waiting for player to stop. " +
							"Should not play multiple sounds in one time. Sound stopping will be performed with the other command." +
							" Sound may be in mp3, wav and (depends on Java implementation) au, snd, aiff and aiffc format."
					), new DataElementParameters[]{
							new DataElementParameters("Sound player name", string(), "Name of sound player, that will play the sound"),
							new DataElementParameters("Source of sound", stringExpression(), "Source of the file to load - it may be file stored on a disk or a sound variable aswell")
						}, null);
					
					
					
				// Only the four message fields are listed as rows. The account and server settings
				// are described as connection properties in the text rather than given rows of
				// their own.
				case Mail:
					return new HelpItem(getLang(), "Email sending", null, "The sent email can not be anonyous - the email account has to be provided. " +
							"All the data (SMTP address, server address - see the connection properties. Keywords are same as in the default Java Mail Library) " +
							"and other email data (from, to, title and body) has to be provided. Many of the internet providers are blocking the possibility of sending a email " +
							"from java application - so it may sometimes not be possible even if the command is properly executed.",
							new DataElementParameters[]{
								new DataElementParameters("From", stringExpression(), "Mail adress of sender"),
								new DataElementParameters("To", stringExpression(), "Mail adress of receiver"),
								new DataElementParameters("Title", stringExpression(), "Title of the mail"),
								new DataElementParameters("Body", stringExpression(), "Body text of the mail")
							}, null);
					
					
				// Asks each module in index order and returns the first non-null help. Modules
				// that do not implement ModuleGUIDefinition are skipped. For example, with modules
				// [A, B] where A is not a ModuleGUIDefinition and B answers, B's help is returned.
				// An empty array, or no module answering, ends in null.
				case Extension:
					for (int i = 0; i < modules.length; i++) {
						if (modules[i] instanceof ModuleGUIDefinition) {
							// The cast cannot fail because of the instanceof test on the line
							// above. className says which extension's help is wanted, and
							// getLang() asks for it in this class's language.
							final HelpItem help = ((ModuleGUIDefinition)modules[i]).getHelpItem(className, getLang());
							
							// Stops at the first answer, so if two modules both know className,
							// the one with the lower index wins.
							if (help != null) return help;
						}
					}
				// Without this return, control would fall through into ScreenBlockadeOnOff and
				// give lock help for an extension that no module answered.
				return null;
					
					
				// The lock name row here is repeated in RemoveBlockingListener and
				// ScreenBlockadeProcedure, always with stringExpression. The lock name is what
				// ties those three commands to one lock.
				case ScreenBlockadeOnOff:
					return new HelpItem(getLang(), "Screen lock - on/off", null, "Turns of or on the lock.", new DataElementParameters[]{
							new DataElementParameters("Turn on of off", checkbox(), "Lock can be turned on or off"),
							new DataElementParameters("Lock name", stringExpression(), "Name of lock variable")
					}, null);

				// The player name is a plain string, matching PlaySound and SoundPlayerStopping,
				// so the same name is typed in all three commands.
				case SoundStopMonitor:
					return new HelpItem(getLang(), "Wait for sound to stop", null, "Command will wait until currently playd sound will end playing.", new DataElementParameters[]{
							new DataElementParameters("Sound player name", string(), "Name of sound player, on that listener should wait")
					}, null);

				// The producer piece quotes the title given by the ScreenBlockadeProcedure case,
				// which is the command that adds the click areas this one removes.
				case RemoveBlockingListener:
					return new HelpItem(getLang(), "Remove user action", null, new HelpItemDescription(
							"Removes every ",
							new HelpItemTextProducer("Ask user to click" , 3),
							" areas from lock. After calling this method screen lock is empty - should be populated with click areas once again."
					), new DataElementParameters[]{
							new DataElementParameters("Lock name", stringExpression(), "Name of lock variable")
					}, null);

				// Three rows and one subprocedure, OnClick. The player name row picks which player
				// runs OnClick when the user clicks the area.
				case ScreenBlockadeProcedure:
					return new HelpItem(getLang(), "Ask user to click", null, 
							"If possible, this command should be called before screen lock is turned on. " +
							"This command adds area on screen to click. After clicking the area, the subprocedure " +
							"corresponding to this area (this command) will be executed.", new DataElementParameters[]{
							new DataElementParameters("Area for the user to click", areaExpression(), "Area that will be highlighted on the screen. User will be allowed to click here"),
							new DataElementParameters("Lock name", stringExpression(), "Name of lock variable"),
							new DataElementParameters("Player name", stringExpression(), "Name of the player to run the procedure on user click")
					}, new DataElementSubprocedures[]{
							new DataElementSubprocedures("OnClick", "Procedure executed on user click on the given area")
					});

				// A single message row with no subprocedures.
				case OKMessage:
					return new HelpItem(getLang(), "Text message", null, "Short text message.", new DataElementParameters[]{
							new DataElementParameters("Message", stringExpression(), "Text to display")
					}, null);

				// Two rows: the text to display and the variable that receives the user's answer.
				// The subprocedure array is null.
				case ChooseButtonMsg:
					return new HelpItem(getLang(), "Choose button", null, "Short text message with the set of buttons. Every button has it's subprocedure declared.", new DataElementParameters[]{
							new DataElementParameters("Shown text", stringExpression(), "Text to display"),
							new DataElementParameters("Variable name", variableName(), "Variable to store the users answer value")
					}, null);

				// Shares its example condition with IfElement. It has one subprocedure, LoopBody,
				// which the description says is run for each true evaluation.
				case Loop:
					return new HelpItem(getLang(), "While loop", null, 
							new HelpItemDescription(
								"While loop works just like in every standard programming language. " + 
								"The condition is evaluated to boolean expression. The subprocedure ",
								new HelpItemTextProducer("''Loop body''", 3),
								" is executed every time, the expression evaluated to ",
								new HelpItemTextProducer("true", 3),
								" value. The while command will stop running after the expression will evaluate to false. " +
								"These subprocedurs are defined in procedure window under the if condition command. The condition has to be filled in. I.e.: ",
								new HelpItemTextProducer("val1=2 || val2 = ''aa'' || true", 3)
						
						), new DataElementParameters[]{
							new DataElementParameters("While loop expression", logicExpression(), "the if expression")
							}, 	new DataElementSubprocedures[]{
									new DataElementSubprocedures("LoopBody", "Executed while the expression evaluates to true value")
								});

				// Stops playback on the named player; the name is a plain string, as in PlaySound.
				case SoundPlayerStopping:
					return new HelpItem(getLang(), "Stop playing sound", null, "Stops currently playd sound.", new DataElementParameters[]{
							new DataElementParameters("Sound player name", string(), "Name of sound player, that should stop playing")
					}, null);
					
				// The arrow variable name is the link to HideArrowElement, which names the same
				// variable to remove the arrow. Reusing a name moves the existing arrow instead of
				// creating another.
				case ShowArrowElement:
					return new HelpItem(getLang(), "Show/move arrow", null, 
							"Will show arrow to the given coordinates. " +
							"If there is arrow declared under given variable, the arrow will only be moved.", new DataElementParameters[]{
							new DataElementParameters("Arrow variable name", variableName(), "Name of the arrow variable to store/modify"),
							new DataElementParameters("Place pointed by arrow", pointExpression(), "Position of the screen to point out by arrow")
					}, null);
					
				// One row naming the arrow variable created by the show/move command.
				case HideArrowElement:
					return new HelpItem(getLang(), "Hide arrow", null, 
							"Hiding the arrow of given variable.", new DataElementParameters[]{
							new DataElementParameters("Arrow variable name", variableName(), "Name of the variable holding the shown arrow")
					}, null);
					
				// Two rows: the text and the pause in milliseconds applied after each key press
				// and each key release.
				case TextInput:
					return new HelpItem(getLang(), "Text input", null, 
							"Typing the text (this is kind of shortcut for multiple keyboard events).", new DataElementParameters[]{
							new DataElementParameters("Text to type", stringExpression(), "The text to be typed"),
							new DataElementParameters("Sleep time after key press/release", integerExpression(), "How many miliseconds to wait after any key press/release operation")
					}, null);
					
					
				// Reuses the three path options from ScreenShot as a separate literal. The default
				// filename row serves both the fixed-path option and the proposal made when asking
				// the user.
				case SaveImageToFile:
					return new HelpItem(getLang(), "Save image to file", null, 
							"Command will save the image from Lordui memory to the file.", new DataElementParameters[]{
								new DataElementParameters("Image file path algorithm", options(), "there are three options:\n" +
										"\\begin{enumerate}\n" +
										"\\item The full path - The file path is given exactly - the image should be written under this path even, if file exists.\n" +
										"\\item Ask for file name - Ask user during runtime for the place of storing the file,\n" +
										"\\item Add sufix to filename to make filename unique - Append the suffix to the filename to make the file name unique.\n" +
										"\\end{enumerate}"),
								new DataElementParameters("Default filename", stringExpression(), "This is the default filename either to save the image or to propose the user to save it"),
								new DataElementParameters("Image expression", imageExpression(), "Image to save to file")
							}, null);
				
					
				// No parameter rows and no subprocedures; both arrays are null.
				case WaitUntilMouseClicked:
					return new HelpItem(getLang(), "Wait for mouseclick", null, "Command will wait until the mouse click will be done.", null, null);
				
					
				// One row taking the window as an object expression. The description says nothing
				// happens when no such window exists.
				case ActivateWindow:
					return new HelpItem(getLang(), "Window activation", null, 
							"Activates the provided window of any application running currently on computer " +
							"(not only Lordui application's window). If there is no such window, nothing will happen.", new DataElementParameters[]{
							new DataElementParameters("Window expression", objectExpression(), "Window to be activated")
						}, null);
				
					
				// The single row is labelled variableName, and its text stresses that a bare name
				// is expected, not an expression.
				case SelectFile:
					return new HelpItem(getLang(), "Choose file", null, 
							"The file choosing window will be shown. " +
							"The full path of selected file will be stored to the given variable.", new DataElementParameters[]{
							new DataElementParameters("Expression", variableName(), "Name of the variable (not an expression) under that the path of file should be stored")
						}, null);
					
					
				// One row with the text to log.
				case Log:
					return new HelpItem(getLang(), "Log", null, "Add panalty logging entry to the log.", new DataElementParameters[]{
							new DataElementParameters("Logged value", stringExpression(), "Text to write to the log")
						}, null);
					
					
				// Six rows. The font name, size and style rows are repeated in simpleOCR and
				// should be kept in step with it. Style takes 0 or the value of BOLD(), and the
				// colour row takes a hexadecimal string in HTML format.
				case CaptionSearch:
					return new HelpItem(getLang(), "Search string", null, 
							"The string will be searched. " +
							"To search the string, the font, color, string and result variable name should be provided. " +
							"The caption will be searched as image. " +
							"If there is the area, of color of that string it will be threated as the searched caption. " +
							"Also any string bluring (see Microsoft Cleartype technology) will make the command working wrong.", new DataElementParameters[]{
							new DataElementParameters("Searched text", stringExpression(), "Text to be searched"),
							new DataElementParameters("Font name", stringExpression(), "Font family name of searched string"),
							new DataElementParameters("Font size", integerExpression(), "Font size of searched string"),
							new DataElementParameters("Font style", integerExpression(), "0 for default style or BOLD() value for bold text"),
							new DataElementParameters("Name of variable to store the result", variableName(), "Name of the variable, where the top left coordinates of the string will be stored"),
							new DataElementParameters("Color in hexadecimal", stringExpression(), "The HTML format string expression, with the color of the searched text")
						}, null);
					
					
				// One image row with no subprocedures.
				case ShowImage:
					return new HelpItem(getLang(), "Show image", null, "Will show image in a  popup dialog window.", new DataElementParameters[]{
							new DataElementParameters("Image expression", imageExpression(), "The image to be displayd on screen")
						}, null);

					
				// Its last five rows match CaptionSearch, and its first row is an area instead of
				// the searched text. The area row limits the search to a single line of text.
				case simpleOCR:
					return new HelpItem(getLang(), "OCR - text recognision", null, 
							"The area of searching (empty if full screan), font, color and result variable name should be provided. " +
							"In the given area there should be no distortion (i.e. pixel of given color, that is not the component of the caption). " +
							"Current OCR algorithm contains no heuristic methods. " +
							"That is why if only every condition is fullfilled, it is 100% efficient. " +
							"Note, that it will not work on any string blur (see Microsoft Cleartype technology).", new DataElementParameters[]{
							new DataElementParameters("Search area", areaExpression(), "Area whith text to be searched. Only single line of the text should be on that area."),
							new DataElementParameters("Font name", stringExpression(), "Font family name of searched string"),
							new DataElementParameters("Font size", integerExpression(), "Font size of searched string"),
							new DataElementParameters("Font style", integerExpression(), "0 for default style or BOLD() value for bold text"),
							new DataElementParameters("Name of variable to store the result", variableName(), "Name of the variable, where the text will be stored"),
							new DataElementParameters("Color in hexadecimal", stringExpression(), "The HTML format string expression, with the color of the searched text. On the checked image only the text should be displayd with given color. All the other pixels should have other color.")
						}, null);
					
					
				// One row and one subprocedure, OnCancel, which the description ties to the user
				// giving up instead of marking an area.
				case UserMarksImage:
					return new HelpItem(getLang(), "User marks image", null, 
							"User will have to mark the area on the screen. " +
							"If the user will resign, the subprocedure ''User cancelled'' will be executed.", new DataElementParameters[]{
								new DataElementParameters("Variable name", variableName(), "Name of the variable, where to store the area if user provided an area")
							}, new DataElementSubprocedures[]{
								new DataElementSubprocedures("OnCancel", "Executed when user cancelled marking area")
							});
					
					
				// Unlike ProcedureElement, the name is a string expression and the arguments are
				// an array expression, both evaluated at run time. The trailing comma after the
				// last row is legal in a Java array initializer and adds no element.
				case CallProcedureDynamic:
					return new HelpItem(getLang(), "Procedure dynamic call", null, 
							"The subprocedure with the given name will be called. You must provide the procedure name " +
							"and the list of procedure arguments. Both fields are dynamic calculated during runtime. " +
							"You may run the procedure in new thread (note, that only one thread may be active). " +
							"If procedure will be executed in new thread, it will run when current thread will end or sleep with 'enable thread change' option.", new DataElementParameters[]{
							new DataElementParameters("Called procedure name", stringExpression(), "the full name of the procedure to call i.e.: {\\it ''package1:pacakge2:procedure_Name''}"),
							new DataElementParameters("Procedure arguments", arrayExpression(), "The array of the arguments to call the procedure. Number of arguments and types have to match"),
							new DataElementParameters("Run in new Thread", checkbox(), "If procedure should be called in separate process (next step after procedure may, and probably will, be executed before this command ends it's execution. There will be separated process created"),
						}, null);
					
					
				// The variable name row is the key shared by all five tray icon cases. A later
				// add-menu, message, change or hide command names the variable created here.
				case TrayIconOn:
					return new HelpItem(getLang(), "Show tray icon", null, "Displays the tray icon.", new DataElementParameters[]{
							new DataElementParameters("Variable name", variableName(), "Name of the tray icon variable"),
							new DataElementParameters("Icon image expression", imageExpression(), "Image to show. The image will be scaled to fit the size of icon")
						}, null);
					
					
				// Two string rows and one subprocedure, itemAction. The player name row picks
				// which player runs itemAction when the menu item is clicked.
				case TrayIconAddMenuElement:
					return new HelpItem(getLang(), "Add tray icon menuitem", null, "Creates the try icon menu item.", new DataElementParameters[]{
							new DataElementParameters("Variable name", variableName(), "Name of the tray icon variable"),
							new DataElementParameters("Menu item caption", stringExpression(), "Caption to display"),
							new DataElementParameters("Player name", stringExpression(), "Name of the player, to run the procedure on menu element click")
						}, new DataElementSubprocedures[]{
								new DataElementSubprocedures("itemAction", "Procedure executed on menu item mouse click")
						});
					
					
				// Three rows: the tray icon variable, the message header and the message body.
				case TrayIconShowMessage:
					return new HelpItem(getLang(), "Show tray icon message", null, "Displays the tray icon tooltip message.", new DataElementParameters[]{
							new DataElementParameters("Variable name", variableName(), "Name of the tray icon variable"),
							new DataElementParameters("Message caption", stringExpression(), "The header of tray icon mesage"),
							new DataElementParameters("Message text", stringExpression(), "The text of tray icon mesage")
						}, null);
					
					
				// One row naming the tray icon variable to hide.
				case TrayIconOff:
					return new HelpItem(getLang(), "Hide tray icon", null, "Hides the given tray icon.", new DataElementParameters[]{
							new DataElementParameters("Variable name", variableName(), "Name of the tray icon variable")
						}, null);
					
				// The icon row here is labelled stringExpression, while TrayIconOn's row of the
				// same name uses imageExpression.
				case TrayIconChangeIcon:
					return new HelpItem(getLang(), "Change tray icon", null, "Changes the displayd icon of the tray icon.", new DataElementParameters[]{
							new DataElementParameters("Variable name", variableName(), "Name of the tray icon variable"),
							new DataElementParameters("Icon image expression", stringExpression(), "Image to show. The image will be scaled to fit the size of icon")
						}, null);
					
					
				// Three rows: the centre point, the radius of the circle the cursor follows, and
				// the duration in milliseconds.
				case MousePointOut:
					return new HelpItem(getLang(), "Point out with cursor", null, 
							"The given screen point will be pointed out with mouse cursor. The point, radius and the time " +
							"(in miliseconds) should be provided.", new DataElementParameters[]{
							new DataElementParameters("Pointed out position", pointExpression(), "The cursor will move around the given position"),
							new DataElementParameters("Circle radius", stringExpression(), "The radius of the circle to move the cursor"),
							new DataElementParameters("Length", integerExpression(), "The duration of the pixel pointing out in miliseconds")
						}, null);
					
					
				// The variable-names row uses the literal type label "Dynamic Variable names"
				// rather than a label method.
				case SaveVariables:
					return new HelpItem(getLang(), "Save variables", null, 
							"You may save the variables from runtime level. " +
							"The variables will be stored in XML format. The stored XML variables may " +
							"be later opened also as a LordUI project (however it will contain constants only).", new DataElementParameters[]{
							   new DataElementParameters("File path", stringExpression(), "Name of the file to save to"),
							   new DataElementParameters("Variable name", "Dynamic Variable names", "Names of the variables to store")
						   }, null);
					
					
				// One file path row. Loading is the reverse of SaveVariables and reads the same
				// XML format.
				case LoadVariables:
					return new HelpItem(getLang(), "Load variables", null, 
							"You may load the variables from XML file during runtime.", new DataElementParameters[]{
								new DataElementParameters("File path", stringExpression(), "Name of the file to load")
							}, null);
					
					
				// The description is a HelpItemTextAlternative holding two texts: a long one with
				// a verbatim template of the class to write, and a short one that refers to the
				// help page. The escapes \n and \t put real newlines and tabs into the template,
				// so it keeps its line breaks and indentation.
				case JavaDynamicCode:
					return new HelpItem(getLang(), "Java code", null, new HelpItemDescription(
							new HelpItemTextAlternative
							(								
									"Java code is the user defined java code. It is the overwritten, whole Java class. " +
									"Every Java code must contain following commands:\n" +
									"\\begin{verbatim}\n" +
									"import ktm.lordui.nativeOperations.dynamicJavaCode.DynamicClassPrototype;\n" +
									"\n" +
									"import ktm.lordui.data.Memory;\n" +
									"\n" +
									"public class LorduiDynamicClass extends DynamicClassPrototype {\n" +
									"\tpublic void run(Memory state) {\n" +
									"\t}\n" +
									"}\n" +
									"\\end{verbatim}\n" +
									"To be able to compile the java code, Java JDK 1.6 or newer has to be properly installed. Also the system Path has to be set properly.",
								"Java code is the user defined java code. It is the overwritten, whole Java class. " +
									"See help page for more")
						), new DataElementParameters[]{
							new DataElementParameters("Java code", string(), "The Java language Code")
						}, null);
					
					
				// One row giving the returned value as an object expression. The description ties
				// its type to the procedure header.
				case ReturnValue:
					return new HelpItem(getLang(), "Return", null, 
							"The command breaks the current procedure and returns the provided value. " +
							"The returned value should be of the type defined in the procedure header (procedure should be the function)", new DataElementParameters[]{
								new DataElementParameters("Returned value", objectExpression(), "Value to be returned by function")
							}, null);
					
					
				// The description's example array uses escaped double quotes, while the row's
				// example uses doubled apostrophes. Both show the command name first and its
				// arguments after it.
				case RunOSCommand:
					return new HelpItem(getLang(), "Run OS command", null, 
							"Executes the command from operating system command level (like from terminal). " +
							"To run commands like from 'Run as' prompt on windows, you can type " +
							"(on example of calculator) [\"cmd.exe\", \"/C\", \"start\", \"calc\"]", new DataElementParameters[]{
							new DataElementParameters("Command to execute", arrayExpression(), "The array of command components. The first one should be command name. Next come the arguments. Ie. to run ''Java --version'' the array should evaluate to: [''java'', ''--version'']"),
							new DataElementParameters("Run in background", checkbox(), "If the player should wait until command termination")
						}, null);
					
					
				// Two string rows: source and destination. The description says directories are
				// copied recursively.
				case CopyFile:
					return new HelpItem(getLang(), "Copy file(s)", null, 
							"Copy the file or the directory (recursive) under the given file path.", new DataElementParameters[]{
								new DataElementParameters("Source file path", stringExpression(), "Name of source file/directory"),
								new DataElementParameters("Destination file path", stringExpression(), "Name of target file/directory"),
							}, null);
					
					
				// One path row for a file or a directory.
				case DeleteFile:
					return new HelpItem(getLang(), "Delete file(s)", null, 
							"Delete the file or the directory under the given file path.", new DataElementParameters[]{
								new DataElementParameters("File path", stringExpression(), "Name of file/directory to delete"),
							}, null);
					
					
				// No rows. The producer piece is passed the integer 2, as are the Stop listeners
				// references in the listener cases.
				case Pause:
					return new HelpItem(getLang(), "Pause", null, new HelpItemDescription(
							"Pauses the execution of procedures. " +
							"For more information about running procedure see section ",
							new HelpItemTextProducer("Running the procedure", 2)
							), null, null);
				
				
				// One object row; its text limits the value to a string or an image.
				case StoreValueToClipboard:
					return new HelpItem(getLang(), "Save value to clipboard", null, new HelpItemDescription(
							"Puts the value into the system clipboard (like after ",
							new HelpItemTextProducer("ctrl+c", 3),
							" press)."
							), new DataElementParameters[]{
									new DataElementParameters("Value to store", objectExpression(), "Object to save to system clipboard (String/image)")
							}, null);
					
				
				// Four rows. The image name row is both the source and the result, so the named
				// image is changed in place.
				case fillArea:
					return new HelpItem(getLang(), "Draws or fills rectangle", null, 
							"Paints the rectangle on the given image.", new DataElementParameters[]{
							new DataElementParameters("Color", colorExpression(), "Color that should be used to fill the area (you may use color(r,g,b) function here)"),
							new DataElementParameters("Area coordinates", pointExpression(), "Coordinates on the image"),
							new DataElementParameters("Image name", variableName(), "The source image and the result image at the same time"),
							new DataElementParameters("Fill", logicExpression(), "if the Rectangle should be filled (else the rectangle frame only is drawn)"),
						}, null);
					
					
				// Three rows. As in fillArea, the image variable is changed in place rather than
				// copied.
				case setPixel:
					return new HelpItem(getLang(), "Set pixel color", null, 
							"Fills the pixel on the given image.", new DataElementParameters[]{
							new DataElementParameters("Pixel coordinates", pointExpression(), "Coordinates on the image"),
							new DataElementParameters("Color", colorExpression(), "That should be used to fill the area (you may use color(r,g,b) function here)"),
							new DataElementParameters("Image name", variableName(), "The source image and the result image at the same time"),
						}, null);
					
				// Four rows. The three insertion options are explained in an enumerate list, and
				// the index row notes that Append ignores the index. A missing array variable is
				// created.
				case AddToArray:
					return new HelpItem(getLang(), "Add to array", null, 
							"Stores the value into array.", new DataElementParameters[]{
								new DataElementParameters("Variable name", variableName(), "Name of the variable of the array. If there is no such variable, it will be created."),
								new DataElementParameters("Insertion type", options(), "There are few ways to store value into array:\n" +
										"\\begin{enumerate}\n" +
										"\\item set value (no shift will be performed). If there is any object stored under given index it will be substituted,\n" +
										"\\item push value (all elements starting from the given index will be pushed single step right),\n" +
										"\\item append - this is the Push to the end syntax shortcut.\n" +
										"\\end{enumerate}"),
								new DataElementParameters("Index", integerExpression(), "Index where the value should be stored (not used for Append insertion type)"),
								new DataElementParameters("Inserted value", objectExpression(), "Value to insert"),
							}, null);
					
					
				// Five rows and one subprocedure, KeypressAction. The keycode and timestamp
				// variables are filled before the filter is evaluated, so the filter can test
				// them.
				case StartKeyboardListener:
					return new HelpItem(getLang(), "Start keyboard listener", null, new HelpItemDescription (
							new HelpItemTextProducer ("Start keyboard listener", 1),
							"Keyboard listener will be executed. Every keypress that evaluates the filter into true value " +
							"will cause execution of thread on the selected player. " +
							"The executed listener will be active until it will be stopped - " +
							"it may be stopped by command  (like see ",
							new HelpItemTextProducer("Stop listeners", 2),
							" command)"
						), new DataElementParameters[]{
									new DataElementParameters("Filter", logicExpression(), "Logic expression to determine whether the thread will be added to player or not"),
									new DataElementParameters("Keycode variable name", variableName(), "Under this variable the keycode will be stored. This variable is available while evaluating the filter value"),
									new DataElementParameters("Player name", stringExpression(), "Player name to execute the threads"),
									new DataElementParameters("Key action", options(), "You may start listening for only one of the two actions: key press and key release"),
									new DataElementParameters("Timestamp", variableName (), "This value will contain the timestamp in miliseconds since 1st January 1970")
						}, new DataElementSubprocedures[]{
								new DataElementSubprocedures("KeypressAction", "Action to run on keypress")
						});
					
					
				// One row; the named player and all its threads are stopped.
				case StopPlayer:
					return new HelpItem(getLang(), "Stop Player", null, "Will stop the player and all the threads running on it.", new DataElementParameters[]{
							new DataElementParameters("Player name", stringExpression(), "Name of the player to stop")}, null);
					
					
				// One row. Its text separates stopping a listener from stopping the player:
				// threads already started keep running to their end.
				case StopListeners:
					return new HelpItem(getLang(), "Stop listeners", null, new HelpItemDescription (
							new HelpItemTextProducer ("Stop listeners", 1),
							"Stops all the listeners that are running threads on the given player. " +
							"On example of Keyboard listener: efter running this command on player that runs the threads" +
							" listener will be stoped, but the player will complete the execution of already started threads."
							), new DataElementParameters[]{
							new DataElementParameters("Player name", stringExpression(), "Name of the player that listeners are to be stopped")}, null);
					
					
				// Six rows and one subprocedure, ClickAction. The four button numbers are written
				// out as literal text inside the help string, so nothing outside this string
				// updates them.
				case StartMouseListener:
					return new HelpItem(getLang(), "Start mouse listener", null, new HelpItemDescription(
							new HelpItemTextProducer ("Start mouse listener", 1),
							"Mouse listener will be executed. Every mouse click (button press action) that evaluates the filter into true value " +
							"will cause execution of thread on the selected player. The executed " +
							"listener will be active until it will be stopped - it may be stopped by command (like see ",
							new HelpItemTextProducer ("Stop listeners", 2),
							" command)"							
						), new DataElementParameters[]{
								new DataElementParameters ("Filter", logicExpression(), "Logic expression to determine whether the thread will be added to player or not"),
								new DataElementParameters ("Number of button variable name", variableName(), "Under this variable the number of button will be stored. This variable is available while evaluating the filter value. Values could be:\n" +
										"\\begin{enumerate}\n" +
										"\\item 3001 - left mouse button\n" + 
										"\\item 3002 - middle mouse button (or mouse wheel click)\n" + 
										"\\item 3003 - right mouse button\n" + 
										"\\item 3004 - no mouse button pressed\n" +
										"\\end{enumerate}"),
								new DataElementParameters ("Position variable name", variableName(), "Under this position on the screen will be stored. This variable is available while evaluating the filter value"),
								new DataElementParameters ("Player name", stringExpression(), "Player name to execute the threads"),
								new DataElementParameters ("Mouse action", options(), "You may start listening for only one of the following three actions: mouse press, mouse release or mouse move/drag"),
								new DataElementParameters ("Timestamp", variableName(), "This value will contain the timestamp in miliseconds since 1st January 1970")
						}, new DataElementSubprocedures[]{
								new DataElementSubprocedures("ClickAction", "Action to run on mouse click")
						});
					

				// Five string rows. The connection settings keys are described only in the text,
				// and the text notes that key names differ from one database to another.
				case SQLConnect:
					return new HelpItem(getLang(), "Database connection", null,
							"Connect to the database. To connect to the database you have to add *.jar file " +
							"with database driver to the application filepath. All the custom settings of the connection may be applied using the connections settings. " +
							"The given default values are provided for Postgres database. Examples of the keys for connection setings (like \"user\" or \"password\") may differ " +
							"depending on used database.",
							new DataElementParameters[]{
									new DataElementParameters("Result varaible name", stringExpression(), "Name of the variable to store the database connection for further operations"),
									new DataElementParameters("Driver", stringExpression(), "Name of the driver (full path to driver class)"),
									new DataElementParameters("Protocol", stringExpression(), "Database comunication protocol"),
									new DataElementParameters("Server url", stringExpression(), "Database server URL"),
									new DataElementParameters("Database name", stringExpression(), "Name of the database"),
							}, null);
					

				// Three rows. The result row says the stored value is a two-dimensional array,
				// built as an array of arrays.
				case SQLQuery:
					return new HelpItem(getLang(), "Database operation", null, "Perform database operation (like select, update, truncate or drop).", new DataElementParameters[]{
								new DataElementParameters("Database connection", objectExpression(), "Connection to the database"),
								new DataElementParameters("Operation (Command)", stringExpression(), "Full command to be performed on database"),
								new DataElementParameters("Result variable name", stringExpression(), "Name of the variable to store the result - 2d array (the 1d array of 1d arrays)"),
						}, null);
					

				// One row; the text says the connection must not be used after this command.
				case SQLDisconnect:
					return new HelpItem(getLang(), "Disconnect database", null, "Close connection to the database.", new DataElementParameters[]{
								new DataElementParameters("Database connection", objectExpression(), "The database connection to be closed. It shouldn't be used after this call anymore"),
						}, null);
					

				// Two rows: the window and its target area, which gives both position and size.
				case resizeWindow:
					return new HelpItem(getLang(), "Resize window", null, "Move and resize window (any window of any application running on operating system)", new DataElementParameters[]{
								new DataElementParameters("Window", objectExpression(), "Pointer to the window to be moved"),
								new DataElementParameters("Area", areaExpression(), "Target area of the window (position and size)"),
						}, null);
					
					
				// Two rows: the result variable and the container. The text says the search goes
				// layer by layer from the given container.
				case FindJavaObject:
					return new HelpItem(getLang(), "Find Java UI object", null, "On the given Java UI container (like eg Window) a Swing object will be searched. It will be searched after the given pattern - iterating layer after layer starting from the given container.", new DataElementParameters[]{
								new DataElementParameters("Result variable name", stringExpression(), "Name of the variable, where the result Swing object will be stored"),
								new DataElementParameters("Java UI container", objectExpression(), "The pointer to Java (Swing) object - the container over that the search should be performed"),
						}, null);
					

				// Four rows: function name, argument array, target object and the variable that
				// receives the returned value.
				case CallJavaMethod:
					return new HelpItem(getLang(), "Call java function", null, "Java function will be called with given arguments applied. The returned value will be stored into memory", new DataElementParameters[]{
								new DataElementParameters("Function name", stringExpression(), "Name of the function to call"),
								new DataElementParameters("Arguments", arrayExpression(), "The array of arguments to use"),
								new DataElementParameters("Object", stringExpression(), "Object on that the function will be called"),
								new DataElementParameters("Result variable name", stringExpression(), "Name of the variable, where the result will be stored"),
						}, null);
					

				// No rows and no subprocedures; both arrays are null.
				case closeLordui:
					return new HelpItem(getLang(), "Close Lordui", null, "All the resources will be released. The program will be closed.", null, null);
					

				// One row taking a local or remote path.
				case OpenWebCommand:
					return new HelpItem(getLang(), "Open document", null, "Open document or any other file data. File will be opened by default web browser or with the program, that is is assigned by default to the choosen file extension", new DataElementParameters[]{
								new DataElementParameters("File URI", stringExpression(), "File path (local or remote)"),
						}, null);
					

				// The result type row text is built on each call by appending the getTypeList()
				// result after a fixed first line. The arguments row uses a literal type label and
				// refers back to that same type list.
				case createProcedure:
					return new HelpItem(getLang(), "Create procedure", null, "Creates a new, empty Lordui Procedure. Throws an exception if the procedure already exists.", new DataElementParameters[]{
								new DataElementParameters("Procedure name", stringExpression(), "Full name (including path) of the new procedure"),
								new DataElementParameters("Result type", stringExpression(), 
										new StringBuilder("Leave empty, if procedure is not supposed to return anything. Possible options are:\n").append(getTypeList()).toString()),
								new DataElementParameters("Arguments", "Dynamic list of arguments", "Arguments exposed by procedure. The list of possible types is same as in case of result types"),
						}, null);
					
					
				// One row. The text says a missing procedure raises an exception.
				case removeProcedure:
					return new HelpItem(getLang(), "Remove procedure", null, "Removes the procedure of the given path (including package names). If procedure doesn't exist, an exception will be thrown.", new DataElementParameters[]{
								new DataElementParameters("Procedure name", stringExpression(), "Full name (including path) of the new procedure"),
						}, null);
					
					
				// Three rows. Positions start at zero and -1 appends: for a procedure with 4
				// commands, 0 inserts at the front and -1 adds a fifth at the end.
				case addElementToProcedure:
					return new HelpItem(getLang(), "Creating command", null, "Adds new command to procedure. Throw an exception, if the given procedure doesn't exist.", new DataElementParameters[]{
								new DataElementParameters("Procedure name", stringExpression(), "Full name (including path) of the new procedure"),
								new DataElementParameters("XML definition", stringExpression(), "The new command's definition in XML. You may see XML definitions of the objects by exporting " +
										"the project as XML or copying the fragment of the project into system clipboard and pasting it into notepad"),
								new DataElementParameters("Position", integerExpression(), "Position number (starting from zero), where to insert the new command. For -1 appends the command on the end of the procedure")
						}, null);
					
					
				// Two rows. Command numbers run from 0 to count - 1: with 5 commands, 0 to 4 are
				// valid. The text says any other position does nothing, while a missing procedure
				// raises an exception.
				case removeElementFromProcedure:
					return new HelpItem(getLang(), "Remove command", null, "Removes procedure's command. If procedure doesn't exist, an exception will be thrown. If procedure doesn't contain data element on given position, nothing happens.", new DataElementParameters[]{
							new DataElementParameters("Procedure name", stringExpression(), "Full name (including path) of the new procedure"),
							new DataElementParameters("Command number", integerExpression(), "The number of command to remove - starting from 0 till number of commands - 1"),
					}, null);
					
					
				// Five rows. The frame size is given as a point read as width and height, and the
				// audio row uses a literal type label.
				case videoInit:
					return new HelpItem(getLang(), "Init video recorder", null, "Initializes the video recorder object.", new DataElementParameters[]{
							new DataElementParameters("Recorder object name", stringExpression(), "Name of the recorder object variable"),
							new DataElementParameters("Target file", stringExpression(), "Target file (*.mov) of the video"),
							new DataElementParameters("Video frame size", pointExpression(), "Size of the frames (width, height) - point objects/format is accepted"),
							new DataElementParameters("Frame rate", integerExpression(), "Frame rate"),
							new DataElementParameters("Audio settings", "Audio settings", "Settings of the audio (*.wav format)"),
					}, null);
					
					
				// One row. The text says closing finishes the movie and makes the recorder
				// variable unusable.
				case videoClose:
					return new HelpItem(getLang(), "Close video recorder", null, "Closes the video recorder - after calling this method the video variable is unusable any more and movie will be ready.", new DataElementParameters[]{
							new DataElementParameters("Recorder object name", stringExpression(), "Name of the recorder object variable"),
					}, null);
					
					
				// Four rows and one subprocedure, ImageProcessor. The description says the
				// recorder must already be initialized, and the last row chooses whether
				// ImageProcessor runs for each frame.
				case startRecordingVideo:
					return new HelpItem(getLang(), "Start recording video", null, "Starts recording the desktop video. The recorder object has to be already initialized.", new DataElementParameters[]{
							new DataElementParameters("Recorder object name", stringExpression(), "Name of the recorder object variable"),
							new DataElementParameters("RecordArea", pointAreaExpression(), "Left-top corner or area of the recorded fragment of screen to record"),
							new DataElementParameters("Sound input source", stringExpression(), "Name of the sound input source. Shoose \"Select input\" to see input sources available currently on your computer"),
							new DataElementParameters("Run image process procedure", logicExpression(), "If the image process procedure is to be executed (see image processor subprocedure)"),
					}, new DataElementSubprocedures[]{
							new DataElementSubprocedures("ImageProcessor", "If \"Run image process procedure\" is selected, the procedure will be executed for every single frame. Frames will be available in the procedure under \"image\" variable by default")
					});	
					
					
				// One row. The text says the movie is only finished by the separate close command,
				// videoClose.
				case stopRecordingVideo:
					return new HelpItem(getLang(), "Stop recording video", null, "Stop recording the desktop video. The video will not yet be ready after calling it - call \"Close\" object to finalize the movie.", new DataElementParameters[]{
							new DataElementParameters("Recorder object name", stringExpression(), "Name of the recorder object variable"),
					}, null);
					
					
				// Two rows. The text says appended images should match the frame size set when the
				// recorder was initialized.
				case addFrameToVideo:
					return new HelpItem(getLang(), "Add frames to video", null, "Adds frames(images) to the video. Sound (if the video supports sound) has to be handled separatly.", new DataElementParameters[]{
							new DataElementParameters("Video variable", stringExpression(), "Name of the video variable to append the frames"),
							new DataElementParameters("Image", imageExpression(), "Image to append. Should be same size as set in the video settings"),
					}, null);
					
					
				// Three rows: the image drawn, the target area, and the image drawn on.
				case drawImageOnImage:
					return new HelpItem(getLang(), "Draw image on image", null, "Draws given image on other image.", new DataElementParameters[]{
							new DataElementParameters("Image to draw", imageExpression(), "Image object to be drawn"),
							new DataElementParameters("Area", areaExpression(), "area on the target image, where the image will be painted"),
							new DataElementParameters("Image name", imageExpression(), "Image object to draw on"),
					}, null);
					
					
				// Three rows and one subprocedure, Procedure on Stop. The listener name is what
				// removeLorduiStopListener takes to remove this listener.
				case addLorduiStopListener:
					return new HelpItem(getLang(), "Add Lordui Listener", null, "Creates a new listener on Lordui Procedure state. The listener will execute given procedure, when procedures will be stopped.", new DataElementParameters[]{
							new DataElementParameters("Listener name", stringExpression(), "Name of the player, to play the procedure, when event occurs"),
							new DataElementParameters("Run once", logicExpression(), "If listener should be stopped on first event execution"),
							new DataElementParameters("Traced Player", stringExpression(), "The player, that will be traced for stop signal"),
							
					}, new DataElementSubprocedures[]{
							new DataElementSubprocedures("Procedure on Stop", "The procedure, that is being executed, when the Stop event occurs")
					});
					
					
				// One row naming the listener created by addLorduiStopListener.
				case removeLorduiStopListener:
					return new HelpItem(getLang(), "Remove Lordui stop listener", null, "Removes Lorui stop listener. The listener won't listen to Lordui Stop events anymore.", new DataElementParameters[]{
							new DataElementParameters("Listener name", stringExpression(), "Name of the listener to stop"),
							
					}, null);
					
					
				// Two rows and one subprocedure, Timeout operation, run when reading times out.
				case ReadFromSocket:
					return new HelpItem(getLang(), "Read from socket", null, "Reads the message (string) from socket into given variable.", new DataElementParameters[]{
							new DataElementParameters("Socket", stringExpression(), "Socket variable name"),
							new DataElementParameters("Name of variable to store message", variableName(), "Name of the variable, where the reveceived message will be stored"),
							
					}, new DataElementSubprocedures[]{
							new DataElementSubprocedures("Timeout operation", "The procedure, that is being executed, when the Timeout exception occurs")
					});
					
					
				// Three rows. The port is labelled stringExpression like the host, and the
				// connection is stored under the given variable for the other socket commands.
				case openSocket:
					return new HelpItem(getLang(), "Open Socket", null, "Opens the socket and stores the connection under given variable.", new DataElementParameters[]{
							new DataElementParameters("Host", stringExpression(), "Host to connect (IP or host address)"),
							new DataElementParameters("Port", stringExpression(), "Port to connect to"),
							new DataElementParameters("Variable to store connection", variableName(), "Name of the variable to store the connection to."),
							
					}, null);
					
					
				// One row; the text says the socket variable must not be used after closing.
				case closeSocket:
					return new HelpItem(getLang(), "Close Socket", null, "Closes the given socket. The Socket variable is not to be used after this operation", new DataElementParameters[]{
							new DataElementParameters("Socket", stringExpression(), "Socket to be closed"),
							
					}, null);
					
					
				// Two rows; the text says a failed send raises an exception.
				case printToSocket:
					return new HelpItem(getLang(), "Print to socket", null, "Sends the message to given Socket connection. Throws an exception if message not sent.", new DataElementParameters[]{
							new DataElementParameters("Socket", stringExpression(), "The Socket connection, that the message is going to be sent to."),
							new DataElementParameters("Message", stringExpression(), "Message to be sent"),
							
					}, null);
					
					
				// One pattern row and two subprocedures: Body, which runs first, and Exception
				// handling, which the description ties to a caught exception.
				case TryCatch:
					return new HelpItem(getLang(), "Try - catch", null, "Exceptions handling", new DataElementParameters[]{
							new DataElementParameters("Exception pattern", stringExpression(), "Names of the patterns to catch."),
							
					}, new DataElementSubprocedures[]{
							new DataElementSubprocedures("Body", "Code to run and handle the exceptions when occur"),
							new DataElementSubprocedures("Exception handling", "The code executed on exception")
					});
					
					
				// Three rows. The last one chooses between clearing the file first and appending.
				case writeToFile:
					return new HelpItem(getLang(), "Write to file", null, "Write text to file", new DataElementParameters[]{
							new DataElementParameters("Text to write", stringExpression(), "Text to write to file."),
							new DataElementParameters("File path", stringExpression(), "Path of the file."),
							new DataElementParameters("Clear before writing", logicExpression(), "If file should be cleared before writing the text (otherwise the text will be appended)."),
							
					}, null);
					
					
				// The nulls are cast because a bare null fits more than one HelpItem constructor.
				// The casts pick the shape used by FindImage, whose sixth argument is a String,
				// and here the deprecation note is the third argument.
				case validateText:
					return new HelpItem(getLang(), "Text validation", "Element is deprecated. Instead of this one use assigment with function String::matches(String)", (DataElementParameters[]) null, (DataElementSubprocedures[]) null, (String) null);
					
					
				case showWindow:
					// No rows and no subprocedures. The window's layout is built in the editor, as
					// the text describes.
					return new HelpItem(getLang(), "Show generic window", null, "Show custom window to the user. Some of the elements may define actions, to execute various procedures. To build the window use '+' button. Window contains column, which has rows, that has columns, etc. Finally last objects are buttons, fields or progress bars.", null, null);
					
					
				// Three rows; accepting the values and hiding the window are separate flags, so
				// either can be done alone.
				case hideAcceptWindow:
					return new HelpItem(getLang(), "Hide or accept window", null, "Hide given window and/or accept fields on that window.", new DataElementParameters[]{
							new DataElementParameters("Window", objectExpression(), "Window to work on"),
							new DataElementParameters("Accept", logicExpression(), "if the values of window should be accepted"),
							new DataElementParameters("Hide", logicExpression(), "If window should be hidden."),
							
					}, null);
					
					
				// One row using the web object label; the text says the click does not wait for
				// its effect.
				case webClick:
					return new HelpItem(getLang(), "Click element", null, "Click web element. Whatever will be the effect, this action will not wait for it to wait (just performes the click)", new DataElementParameters[]{
							new DataElementParameters("Web element", webElement(), "Web element to be clicked"),
							
					}, null);
					
					
				// One driver row. The closed tab is the active tab of that driver.
				case webCloseTab:
					return new HelpItem(getLang(), "Close tab", null, "Close active tab", new DataElementParameters[]{
							new DataElementParameters("Driver", webDriverExpression(), "Driver/owner of the tab"),
							
					}, null);
					
					
				// One driver row; the whole browser is closed.
				case webDisconnect:
					return new HelpItem(getLang(), "Close", null, "Disconnect and close browser.", new DataElementParameters[]{
							new DataElementParameters("Driver", webDriverExpression(), "Driver of browser to be closed"),
							
					}, null);
					
					
				// Three rows. The variable named here holds the driver reference that every other
				// web command takes as its Driver row, so this command must run first.
				case webInit:
					return new HelpItem(getLang(), "Init new web session", null, "Open new browser in automation mode. Will store the link to the browser in variable. This step is needed for any next web action to be done. Lordui uses Selenium to integrate with browsers. Before running it, you most probably will need to download proper driver from \"https://www.seleniumhq.org/download/\"", new DataElementParameters[]{
							new DataElementParameters("Driver", options(), "Browser to be used"),
							new DataElementParameters("Target variable name", variableName(), "Name of reference variable to store driver (needed on any action performed on Web)"),
							new DataElementParameters("Driver path", stringExpression(), "Path to the driver file (See \"https://www.seleniumhq.org/download/\")")
							
					}, null);
					
					
				// Two rows. The text asks for the protocol to be included in the URL.
				case webNavigate:
					return new HelpItem(getLang(), "Navigate", null, "Navigate to the webpage by url.", new DataElementParameters[]{
							new DataElementParameters("Driver", webDriverExpression(), "Driver of browser to navigate"),
							new DataElementParameters("Url", stringExpression(), "Url of page - include protocol. Remember to include the protocol: http or https in url"),
							
					}, null);
					
					
				// One driver row; the new tab is opened and made active.
				case webNewTab:
					return new HelpItem(getLang(), "New Tab", null, "Open new tab and activate it.", new DataElementParameters[]{
							new DataElementParameters("Driver", webDriverExpression(), "Driver of browser to open new tab"),
							
					}, null);
					
					
				// Four rows. Arguments are reached in the script as arguments[index], and an empty
				// target variable name means any returned value is not stored.
				case webJavascript:
					return new HelpItem(getLang(), "Run Javascript", null, "Run Javascript code in tab, that current driver is referencing (that is the tab opened by default or last activated by code).", new DataElementParameters[]{
							new DataElementParameters("Driver", webDriverExpression(), "Driver of browser to run the code in"),
							new DataElementParameters("Javascript", stringExpression(), "Javascript code to execute - remember to escape all the double-quotes and backslashes"),
							new DataElementParameters("Arguments", arrayExpression(), "Javascript code arguments. You can use them in Javascript by arguments[index]"),
							new DataElementParameters("Target variable name", variableName(), "If code ends with return command, the value will be stored under provided variable. Leave field empty to not store the result (also in case there is no return command)"),
							
					}, null);
					
					
				// Two rows; the text goes to whatever object is active in the driver's browser.
				case webSendKeys:
					return new HelpItem(getLang(), "Send keys", null, "Type text into current active object in drivers browser", new DataElementParameters[]{
							new DataElementParameters("Driver", webDriverExpression(), "Driver of type the text"),
							new DataElementParameters("Text", stringExpression(), "Text to type"),
							
					}, null);
					
					
				// One driver row; the form in the tab the driver references is submitted.
				case webSubmit:
					return new HelpItem(getLang(), "Submit form", null, "Submit the form in current referenced tab of driver", new DataElementParameters[]{
							new DataElementParameters("Driver", webDriverExpression(), "Driver in which to submit the form"),
							
					}, null);
					
					
				// Two rows: the driver and the number of the tab to activate.
				case webSwitchTab:
					return new HelpItem(getLang(), "Switch tab", null, "Switch tab on the browser of the driver", new DataElementParameters[]{
							new DataElementParameters("Driver", webDriverExpression(), "Driver in which to submit the form"),
							new DataElementParameters("Number of the tab", integerExpression(), "Number of the tab to activate"),
							
					}, null);
					
					
				// The description is built on each call from fixed text,
				// LangSupportEditor.showWindow() and this class's guiObjectReferenceExpression
				// label. The attribute row lists the names returned by
				// SetWindowPropertyDataElement.getActionsForClass for buttons, progress bars and
				// text fields, so the help follows what that class reports for each type.
				case setWindowProperty:
					return new HelpItem(getLang(), "Edit Window Objects properties", null,
								new StringBuilder("Change shown window. Edit progress bar, button or text field. To use setter, while creating the window, (see: ")
									.append(LangSupportEditor.showWindow())
									.append(") you have to assign the name to GUI object you want to change. Having that, " +
										"you will be able to both modify and read it's properties. To get current attribute value, in any expression " +
										"you have to use <")
									.append(guiObjectReferenceExpression())
									.append(">.get(<objects attribute name>).").toString(), new DataElementParameters[]{
							new DataElementParameters("GUI object reference", guiObjectReferenceExpression(), "element to modify"),
							new DataElementParameters("Objects attribute name", stringExpression(), 
									new StringBuilder("you have in case of Button: ").append(SetWindowPropertyDataElement.getActionsForClass(JButton.class))
									.append("; Progress Bar: ").append(SetWindowPropertyDataElement.getActionsForClass(JProgressBar.class))
									.append("; Text Field: ").append(SetWindowPropertyDataElement.getActionsForClass(GenericTextField.class)).toString()), 
							new DataElementParameters("Value to assign", expression(), "value to assign to the attribute (depending on attribute it might be string, number, date, color, ...)"),
							
					}, null);
					
					
				// Two rows; the path may be relative or absolute, and the whole content goes into
				// one string variable.
				case readTextFile:
					return new HelpItem(getLang(), "Read text file", null, "Read text file content into String variable", new DataElementParameters[]{
							new DataElementParameters("File path", stringExpression(), "Path to the file - path can be relative to current folder or static"),
							new DataElementParameters("Variable name", variableName(), "Variable name to store file content"),
							
					}, null);
					

				// Reached for enum constants with no case above; the caller gets null rather than
				// an exception.
				default: 
					return null;
				}
			}
			else
				switch (itemID) {
					// The only negative ID with help, a shortcut entry with no enum constant. It
					// passes null for both the parameter array and the subprocedure array because
					// the shortcut is set up while it is inserted, as its text explains.
					case -1:
						return new HelpItem(getLang(), "Click image", null, "This is a shortcut for searching an image on the screen. " +
									"While inserting it into procedure the programer will be asked to select the pattern image on the screen " +
									"and provide it's variable name. The image will be set as pattern to be searched on screen. " +
									"If the option ''Add error msg when image not found'' is selected, then into the ''notFound'' subprocedure error msg popup data element will be added. " +
									"By default, when the pattern will be found, it will be click on it's center point. If not - all players will be stopped.", null, null);
					
					// Any negative ID other than -1 has no help and yields null.
					default: 
						return null;
				}

	}

	/**
	 * Maps a menu group ID to its heading and optional description. IDs 0 to 22 are covered except
	 * 11; every other value, negative ones included, yields null.
	 */
	@Override
	public MenuItemHelp getMenuItem(int menuID) {
	
		// Some entries pass only a title, one passes an explicit null description, and the rest
		// pass a title and a description.
		switch (menuID) {
			// ID 0 groups the mouse and keyboard commands.
			case 0: 	return new MenuItemHelp("Input device (Mouse or keyboard operations)");
			case 1: 	return new MenuItemHelp("Sounds");
			case 2: 	return new MenuItemHelp("OS commands", "Operating system commands such as command execution of file copy.");
			// Passes an explicit null description, as ID 7 does.
			case 3:		return new MenuItemHelp("Arrows", null);
			// The text describes how the full-screen lock behaves and that pressing Escape stops
			// it.
			case 4:		return new MenuItemHelp("User mouseclick", "The screen lock is implemented with the transparent window, that is displayd full screen in front. This lock may be stopped by pressing {\\it Escape} keyboad button - information about that will be shown on screen.");
			case 5:		return new MenuItemHelp("Tray icons", "Tray icons are small icons behind the clock on start bar. LordUI supports creation of custom tray icons.");
			case 6:		return new MenuItemHelp("GUI", "GUI - Graphical User Interface. All user-like operations on windows, popups, tray icons etc.");
			case 7:		return new MenuItemHelp("Image operations", null);
			// The meta elements group covers control of players.
			case 8:		return new MenuItemHelp("Lordui meta elements", "With Lordui meta elements you may control players.");
			case 9:		return new MenuItemHelp("Standard syntax", "All the classic programming language operations like if condition, loop operation, sleeping of variable assigment.");
			// The shortcuts group matches the negative IDs in getHelpItem, such as -1 for Click
			// image.
			case 10:	return new MenuItemHelp("Shortcuts", "Shortcuts are the elements, that can be built from othe elements. But because of the frequent usage of some constructions some templates have been prepared.");
			// There is no case 11, so that ID falls to default and yields null. The description is
			// joined from two literals with +.
			case 12:	return new MenuItemHelp("Extensions", "With extensions you are able to implement your own commands. Extensions may be " +
					"easly implmented in java and appended during runtime. With extensions lordui may also comunicate with external systems or used as the library in a project.");
			case 13:	return new MenuItemHelp("Drawing", "With below commands you may draw some simple shapes on the image variables.");
			// The text notes that database drivers must be added to the classpath before these
			// commands can be used.
			case 14:	return new MenuItemHelp("Database", "With database data elements you will be able to connect and query database " +
					"elements. You will need add Java drivers to Lordui classpath, to use this functionality");
			case 15:	return new MenuItemHelp("Java objects support", "With Java support you will be able to better control Java " +
					"applications. To use these functionality you have to attach Lordui to your application as a library " +
					"(or attach your application as a library to Lordui).");
			// The XML hint repeats the one in the addElementToProcedure XML definition row; a
			// change to one should be copied to the other.
			case 16:	return new MenuItemHelp("Lordui objects creation", "The set of commands for dynamic modification/creation of the Lordui procedures. " +
					"Create objects using XML format (You may see XML definitions of the objects by exporting " +
					"the project as XML or copying the fragment of the project into system clipboard and pasting it into notepad)");
			case 17:	return new MenuItemHelp("Integration", "Different ways to comunicate with Operating System/external applications/databases/hosts/...");
			// The title comes from LangSupportEditor.SOUND_AND_VIDEO() rather than a literal; IDs
			// 19 and 21 take their titles the same way.
			case 18:	return new MenuItemHelp(LangSupportEditor.SOUND_AND_VIDEO(), "Video and sound recording tools");
			case 19:	return new MenuItemHelp(LangSupportEditor.SOCKET(), "Socket connection operations");
			case 20:	return new MenuItemHelp("Window", "Create and show to the user your own custom window");
			case 21:	return new MenuItemHelp(LangSupportEditor.VIDEO(), "Video recording tools");
			// The web group holds the web commands near the end of getHelpItem, starting with
			// webInit.
			case 22:	return new MenuItemHelp("Web", "Automate web actions with Selenium");
			// Any ID without a group, including 11 and anything above 22, returns null.
			default: 	return null;																			// no menu for this id
		}
		
	}
	
}
