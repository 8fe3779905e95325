/*
 * Gives the English texts. The constructor registers name-keyed ObjectDescription entries, and
 * switch tables keyed by a definition's action ID describe static functions, fields, object
 * functions and their arguments. Lookups return null for IDs or argument positions they do not
 * cover. Object-function IDs 18 and 19 are resolved through the declared entries by name and
 * argument count, and static ID 30 through the GUI modules. The base class reaches these tables
 * only after its own module lookup finds nothing.
 */
package ktm.lordui.lang;

import javax.swing.JButton;
import javax.swing.JProgressBar;

import ktm.lordui.data.dataElement.window.WindowObjectPropertyGetter;
import ktm.lordui.data.dataElement.window.genericWindow.GenericTextField;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.grammatica.LorduiFunctionDefinition;
import ktm.lordui.grammatica.LorduiObjectFunctionDefinition;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.module.abstracts.ModuleGUIDefinition;
import ktm.lordui.lang.dataElementsHelp.DataElementsHelpEN;
import ktm.lordui.module.AbstractModule;

public class ValuesLangEn extends ValuesLang {

	/**
	 * Passed to module lookups so that modules answer with their English descriptions.
	 */
	public String getLang() {
		return "en";
	}

	public ValuesLangEn(AbstractModule[] modules) {

		super(modules);

		// The ID 18/19 lookups match on name and count, so each entry's argument array length must
		// equal the argument count of the function it describes. The module name is null for these
		// built-in entries.
		declareNewObject(new ObjectDescription("mergeValues", null, "Merges the array of objects casting them to string and separating with given string", 
		    new String[] {"String to separate the objects"}));

		declareNewObject(new ObjectDescription("getColor", null, "Returns the color on given image over given coordinates", 
				new String[] {"horizontal coordinate", "vertical coordinate"}));

		declareNewObject(new ObjectDescription("subImage", null, "Calculates subimage of the image. The subimage will share the data with the oryginall image - any change will be reflected on both images", 
				new String[] {"Area of the subimage on the oryginal image"}));

		// An empty array matches only calls whose argument count is 0.
		declareNewObject(new ObjectDescription("copy", null, "Creates the copy of the given image", 
				new String[] { }));

		declareNewObject(new ObjectDescription("matches", null, "Checks this string against pattern expression. True if the string matches", 
				new String[] { "Pattern to check the this string against"}));

		declareNewObject(new ObjectDescription("toLowerCase", null, "Create new string, that will be converted to lower case", 
				new String[] { }));
		
		declareNewObject(new ObjectDescription("toUpperCase", null, "Create new string, that will be converted to upper case", 
				new String[] { }));

		declareNewObject(new ObjectDescription("toInt", null, "Parse the string (this) and it's value as number in new variable", 
				new String[] { }));

		declareNewObject(new ObjectDescription("getWebElement", null, "Gets array of Web Element's pointed by given XPath. Will raise exception if none found.", 
				new String[] { "XPath of object. Eg. if you want to refer to any object by id, you may use: //*[@id = 'id of your object']. For span under div having name asdf you may use //div[@name = 'asdf']/span"}));
		
		declareNewObject(new ObjectDescription("getAttribute", null, "Get HTML attribute of Web Object (like name, id, innerHTML, ...)", 
				new String[] { "Attribute name of Web Object"}));
		
		declareNewObject(new ObjectDescription("getText", null, "Get text of given Web Object", 
				new String[] {}));

		declareNewObject(new ObjectDescription("isDisplayed", null, "If given Web Object is displayd", 
				new String[] {}));

		declareNewObject(new ObjectDescription("getFocusedWebElement", null, "Currently focues (owner of focus - it's not the same as mouse hoover)", 
				new String[] {}));

		declareNewObject(new ObjectDescription("getValue", null, "Get value of window object (button or text field text, in case of progress bar returns number: 0-100", new String[] {}));	

		// The property lists for buttons, text fields and progress bars, and the editor element
		// names, are read once here. The text therefore reflects their values at construction
		// time.
		declareNewObject(new ObjectDescription("get", null, "Get property of shown window (see "+LangSupportEditor.showWindow()+" data element on your palette to show window). " +
				"Attribute may be set with "+LangSupportEditor.setWindowProperty()+" data element", new String[] {

				"Property of window to get. For button: " + WindowObjectPropertyGetter.getActionsForClass(JButton.class)+"; " +
				"for text field: " + WindowObjectPropertyGetter.getActionsForClass(GenericTextField.class)+"; "+
				"for progress bar: " + WindowObjectPropertyGetter.getActionsForClass(JProgressBar.class)

		}));

	}

	/**
	 * Unlike the base-class lookup, this always asks the modules with the static flag set to true,
	 * whatever function is passed. It returns the first non-null answer, or null.
	 */
	public ObjectDescription getFunctionDescription(LorduiFunctionDefinition field) {

		for(int i = 0; i < getModules().length; i++) {

			if(getModules()[i] instanceof ModuleGUIDefinition) {

				ModuleGUIDefinition def = (ModuleGUIDefinition)getModules()[i];
				
				ObjectDescription desc = def.getFunctionDescription(field, getLang(), true);
				
				if(desc != null) {

					return desc;
				}
			}
		}

		return null;
	}

	/**
	 * Keyed by the static function's action ID. ID 29, and any ID outside 1-28 other than 30,
	 * returns null.
	 */
	@Override
    public String getStaticFunctionDescription(LorduiFieldDefinition field) {
		
    	switch(field.getActionID()) {
	
		case 1: return "Active window (focus owner) coordinates relative to top left position of main monitor and size. Returned value is area typed (x, y, width, height)";

		case 2: return "Mouse cursor position relative to top left position of main monitor";

		case 3: return "Gets the value of the given name from the memory (this is the dynamic alternative for static field variable calls)";

		case 4: return "Active window (focus owner) title";

		case 5: return "Draws the text on the image with transparent background";

		case 6: return "Creates the new image object";

		case 7: return "Whole screen (including all screen devices) size";

		case 8: return "Bold font style constant";

		case 9: return "Calculate the area of the images that differs";

		case 10: return "Returns the area of the screen - the size and the coordinates of top left corner";

		case 11: return "new object - intersection of two areas";

		case 12: return "Pops the first element from array shifting all remaining items one step left. Result (one element shorter array) is stored in memory under given variable name. Returns popped element.";

		case 13: return "Pops the last element from array. Result (one element shorter array) is stored in memory under given variable name. Returns popped element.";

		case 14: return "Pops the given indexed element from array shifting all remaining items one step left. Result (one element shorter array) is stored in memory under given variable name. Returns popped element.";

		case 15: return "Returns clipboard value - Image, integer, boolean or string";

		case 16: return "Loads image from given file or url";

		case 17: return "Creates color object";

		case 18: return "Calculates area of given color object - searches the pixels maximum to the left, top, right, bottom, that are connected to the given one";

		case 19: return "Calculates the background color of the object (the color that most of the pixel have)";

		case 20: return "Current active window object (pointer).";

		case 21: return "Current Java active window pointer. Null if none is active.";

		case 22: return "Calls the static function over the given class. Returns returned value or null if fuction returns void";

		case 23: return "Calls the function over given object. Returns returned value or null if function returns void";

		case 24: return "Returns true if the variable is declared";

		case 25: return "Create the screenshot";

		case 26: return "Gets the pointer to the any application window, that starts with given text";

		case 27: return "System value. See Java call: System.getProperty(String)";

		case 28: return "Returns true if given object is the image";

		// ID 30 has no fixed text. It uses the first module's non-null answer, or null once the
		// switch ends.
		case 30:
			// description provided by one of the GUI modules
			AbstractModule[] modules = getModules();

			for(int i = 0; i < modules.length; i++) {

				if(modules[i] instanceof ModuleGUIDefinition) {

					ModuleGUIDefinition def = (ModuleGUIDefinition)modules[i];

					ObjectDescription desc = def.getFunctionDescription(field, getLang(), true);

					if(desc != null) {

						return desc.getDescription();
					}
				}
			}
	    	
    		break;

    	default:
    		
    		break;
    	}

    	return null;
    }
	
	/**
	 * IDs 1-4 are pixel geometry and IDs 5-7 are RGB channels. Any other ID yields null.
	 */
	protected String getFieldDescription(LorduiFieldDefinition field) {
	
    	switch(field.getActionID()) {
	
		case 1: return "X position of the given object in pixels";
		
		case 2: return "Y position of the given object in pixels";

		case 3: return "width of the given object in pixels";

		case 4: return "height of the given object in pixels";

		case 5: return "Red value of the RGB value (0-255)";

		case 6: return "Green value of the RGB value (0-255)";

		case 7: return "Blue value of the RGB value (0-255)";
		
	default:
	    		
    		break;
    	}

    	return null;
    }

	/**
	 * Most IDs map to one fixed text. ID 13 depends on the return type, and IDs 18/19 depend on
	 * the declared entries.
	 */
	public String getObjectFunctionDescription(LorduiObjectFunctionDefinition field) {
		
    	switch(field.getActionID()) {
	
    	case 1: return "Gets the array object of the given index. Undefined behavior for out of range index (most likly procedure will stop)";

    	case 2: return "Stores the value in array under the given index. Returns the new array (may be the same object as the oryginal one). Won't do any shift's.";

    	case 3: return "Size of the array - maximum index of object stored in array + 1";

    	case 4: return "Returns trimmed (on the beggining and end) string from spaces, tabs, new lines";

    	case 5: return "Returns string with all the patterns replaced with given value";

    	case 6: return "Position of the given positionImage";

    	case 7: return "Splits given string into array of strings - see Java's String:split function for extreme cases";

    	case 8: return "Pushes the object to the end of the array. Returns new array.";

    	case 9: return "Pushes the object to the begining to the object. Shifts all the elements one position right. Returns new array.";

    	case 10: return "Pushes the object to the given index of array. Shifts the elements starting from index position one step right. Returns new array.";

    	case 11: return "Returns point based on the value";

    	case 12: return "Area of the position image";

    	case 13:

    		// This ID covers two functions told apart only by return type. Any other return type
    		// breaks out and yields null.
    		if(field.getReturnType() == ObjectType.Image) return "Subimage of the image";

    		if(field.getReturnType() == ObjectType.PositionedImage) return "Positioned subimage from the subimage. Result image contains summed coordinates of parent and subimage";

    		break;

    	case 14: return "Location (Point - left top corner coordinates) of the window on the screen";

    	case 15: return "Location (Point) of the center pixel relative to the top left screen corner";

    	case 16: 

    		return "returns the UI object subcomponent of the given UI object and that returns the proper value of the chosen function";

    	case 17: return "Returns boolean - true if there is any data/message available on Socket to read";
	
    	// Picks the first declared entry whose name matches and whose argument array has the same
    	// length as the call. For example, mergeValues with one argument matches its one-text
    	// entry, while two arguments match nothing and the method returns null. Entries with a
    	// null array are skipped.
    	case 18:
    	case 19:

    		for(int i = 0; i < getObjectDescriptions().size(); i++) {

    			if(field.getName().equals(getObjectDescriptions().get(i).getObjectName())) {
    				
    				if(	getObjectDescriptions().get(i).getArgumentDescriptions() != null && 
    					getObjectDescriptions().get(i).getArgumentDescriptions().length == field.getArgumentCount()) {
            		
	    				return getObjectDescriptions().get(i).getDescription();
    				}
    			}    			
    		}

    		break;
    	    
    	default:
    		
    		break;
    	}

    	return null;
    }
	
	/**
	 * argumentNo is zero-based. IDs 3, 12 and 13 return one text for every position. Other IDs
	 * return null for positions their inner switch does not list.
	 */
	public String getStaticFunctionDescription(LorduiFunctionDefinition function, int argumentNo) {
		
    	switch(function.getActionID()) {

		case 3: return "array index of the object to return (starting from 0)";

    	case 5: 
    	
    		switch(argumentNo) {
    		case 0: return "text to paint";
    		case 1: return "name of the font to draw the string (family name, case sensitive)";
    		case 2: return "size of the text";
    		case 3: return "Font style - 0 to use default style.";
    		case 4: return "Color of the text - HTML (hexadecimal) format like FFFFFF";
    		}
    		
    		break;

		case 6: 

    		switch(argumentNo) {
    		case 0: return "width of the image";
    		case 1: return "height of the image";
    		}
    		
    		break;

    	case 9: 
    	
    		switch(argumentNo) {
    		case 0: return "First image to compare";
    		case 1: return "Second image to compare";
    		}
    		
    		break;

		case 11: 

    		switch(argumentNo) {
    		case 0: return "First area to concatenate";
    		case 1: return "Second area to concatenate";
    		}

    		break;

		case 12: return "Variable name of the array";

		case 13: return "Variable name of the array";

		// Pop-at-index takes the array variable name first and the index second.
		case 14: 

    		switch(argumentNo) {
    		case 0: return "Variable name of the array";
    		case 1: return "Index of the element to pop";
    		}

    		break;
    		
		case 16: {

			switch(argumentNo) {

			case 0: return "Url or path (either relative or full) of the image file";

			}

			break;
		}
			
		case 17: 	

			// Colour creation varies by arity. One argument is the hex string; any other count is
			// read as red, green, blue, so position 2 of a three-argument call gives the blue
			// text.
			if(function.getArgumentNames().length == 1) {
    		
    		switch(argumentNo) {
    		case 0: return "HTML format (like 0xFFFFFF) of color to create";
    		}
    		
			}
			else {
			
     		switch(argumentNo) {
    		case 0: return "Value of red color (0-255)";
    		case 1: return "Value of green color (0-255)";
    		case 2: return "Value of blue color (0-255)";
    		}
			}
    		
    		break;

		case 18: {

    		switch(argumentNo) {
    		case 0: return "Image, where to check the area size (the coordinates of area are relative to image (0,0) position";
    		case 1:return "Starting pixel coordinates";
    		}
    		
    		break;
    	}

		case 19: {

    		switch(argumentNo) {
    		case 0: return "Image where to check the background color";
    		case 1: return "Area on the image, where to check the coordinates";
    		}
    		
    		break;
    	}

    	case 22: 

			switch(argumentNo) {

			case 0: return "Name of the class";
			case 1: return "Name of the function to be executed";
			case 2: return "Array of arguments";
			}

			break;

    	case 23: 

			switch(argumentNo) {

			case 0: return "Object, over that the function will be called";
			case 1: return "Name of the function to be executed";
			case 2: return "Array of arguments";
			}

			break;

		case 24: 

    		switch(argumentNo) {
    		case 0: return "Name of the variable";
    		case 1: return "True for global variable only, false for global variable or current Procedure call variable";
    		}

    		break;

		case 25: 

    		switch(argumentNo) {
    		case 0: return "Screenshot area";
    		}
    		
    		break;

		case 26: 

    		switch(argumentNo) {

    		case 0: return "Text prefix of the searched window";
    		}

    		break;

		case 27: 

    		switch(argumentNo) {

    		case 0: return "Name of the property to get";
    		}

    		break;

    	case 28: 

			switch(argumentNo) {

			case 0: return "Object to be checked, if it's a image";
			}

			break;

    	default:
    		
    		break;
    	}

    	return null;
    }

	/**
	 * Keyed by action ID and zero-based argument position. IDs 1, 8 and 9 give the same text for
	 * every position.
	 */
	public String getObjectFunctionDescription(LorduiObjectFunctionDefinition function, int argumentNo) {
		
    	switch(function.getActionID()) {
	
    	case 1: return "index of the object in the array";
    		
    	case 2: 
    	
    		switch(argumentNo) {
    		case 0: return "index of the object in the array";
    		case 1: return "object to store in array";
    		}
    		
    		break;
    		
    	case 5: 
    		
    		switch(argumentNo) {
    		case 0: return "pattern to find in string - see java's Pattern class (* is a wildchar)";
    		case 1: return "value to replace the found pattern occurance with.";
    		}
    		
    		break;

    	// Push to the end and push to the front both take a single object, so one text serves both
    	// IDs.
    	case 8:
    	case 9: return "Object to push";
    		
    	case 10:

    		switch(argumentNo) {
    		case 0: return "Object to push";
    		case 1: return "Index to push at";
    		}
    		
    		break;

    	// Positions 0-3 are x, y, width and height, relative to the parent image.
    	case 13:
    		
    		switch(argumentNo) {
    		case 0: return "X position of the subimage relative to left side of parent image";
    		case 1: return "Y position of the subimage relative to top side of parent image";
    		case 2: return "Width of the subimage";
    		case 3: return "Height of the subimage";
    		}
    		
    		break;
    		
		case 16: 

			switch(argumentNo) {

			case 0: return "Name of the function to be called on the subcomponent";
			case 1: return "Expected value to be returned by searched subcomponent";
			}

    		break;
  
    	case 18:
    	case 19:

    		// Uses the same name-and-count match as the description lookup. Indexing is in range
    		// as long as argumentNo is below the function's argument count.
    		for(int i = 0; i < getObjectDescriptions().size(); i++) {

    			if(function.getName().equals(getObjectDescriptions().get(i).getObjectName())) {

    				if(	getObjectDescriptions().get(i).getArgumentDescriptions() != null && 
    					getObjectDescriptions().get(i).getArgumentDescriptions().length == function.getArgumentCount()) {

	    				return getObjectDescriptions().get(i).getArgumentDescriptions()[argumentNo];
    				}
    			}
    		}

    		// no declared object matched: fall through to the split description

    	case 7:
    		
    		// Reached for ID 7 and for an unmatched 18/19 lookup. Only position 0 has a text, so
    		// argumentNo 1 returns null.
    		switch(argumentNo) {
    		case 0: return "Regular expression pattern used to split the string";
    		}
    		
    		break;

    	default:

	    	break;
	
	    }

		return null;
	}
	
    /**
     * Builds a new English help object from the panel's current modules on each call and returns
     * its menu text.
     */
    public String getDataElementHelp(MainPanel mainPanel) {
    	
    	return new DataElementsHelpEN(mainPanel.getData().getModules().getModules()).getMenuTex(mainPanel);
    }
    
}
