/*
 * Keeps a static registry of the built-in methods that script values can be called with, covering
 * arrays, strings, images, positioned images, rectangles, Swing/AWT components, window objects,
 * sockets and Selenium drivers and elements. Each definition records the receiver types it
 * accepts, its return type, name, argument names and types, and either a job object that computes
 * the result or an action ID handled by the switch in the private run. Lookup scans the list in
 * registration order, matching name, argument count and receiver subtype, and the first hit wins.
 * Arguments arrive as unevaluated tree elements and each implementation evaluates them against the
 * given Memory. When Memory is null, several paths return null, zero or the receiver unchanged
 * instead of computing a result.
 */
package ktm.lordui.grammatica;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ktm.lordui.algorithms.JavaOperations;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.comunication.socket.SocketObject;
import ktm.lordui.data.dataElement.window.WindowObjectPropertyGetter;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class LorduiObjectFunctionDefinition extends LorduiFunctionDefinition{
	/**
	 * Action IDs passed to the superclass constructor; the private run switches on them only when
	 * no job is attached. Every definition built with dynamicDefined in init and its helpers gets
	 * a job, so those never reach the switch.
	 */
	public static final int get = 1, set = 2, size = 3, trim = 4, replace=5, 
							getPosition = 6, split = 7, pushEnd=8, pushBegin = 9, push=10, 
							toPoint = 11, toArea=12, subImage = 13, location = 14, middlePoint = 15,
							findUISubcomponent = 16, readyForReading = 17, extensionDefined = 18, dynamicDefined = 19;

	/**
	 * Shared by all lookups; order matters because getApplicableFunction and run return the first
	 * matching entry, so two entries with the same name must differ in argument count or receiver
	 * type to both be reachable.
	 */
	private static ArrayList<LorduiObjectFunctionDefinition> functions;
	private ObjectType[] parentObject;
	private LorduiObjectFunctionJob jobDefinition;

	static{
		// Fills the registry once, when the class is loaded, so lookups never see a null list.
		init();
	}
	
	/**
	 * Replaces the list with a freshly built one; callers that kept a reference from getFunctions
	 * still hold the old list.
	 */
	public static void reinitalize(){
		init();
	}

	/**
	 * For functions without arguments; names and types are null, which getArgumentCount reports as
	 * zero.
	 */
	public LorduiObjectFunctionDefinition(ObjectType[] parentObject, ObjectType returnType, String name, int actionID){
		super(returnType, name, null, null, actionID);
		this.parentObject = parentObject;
	}

	public LorduiObjectFunctionDefinition(ObjectType[] parentObject, ObjectType returnType, String name, String[] argumentName, ObjectType[] argumentType, int actionID){
		super(returnType, name, argumentName, argumentType, actionID);
		this.parentObject = parentObject;
	}

	public static ArrayList<LorduiObjectFunctionDefinition> getFunctions(){
		return functions;
	}


	private static void init(){
		functions = new ArrayList<LorduiObjectFunctionDefinition>();

		// Array receivers; index access is handled by the get case of the switch, which needs the
		// index to evaluate to an Integer.
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Array}, ObjectType.Other, "get", 
				new String[]{"index"}, new ObjectType[]{ObjectType.Integer}, get));
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Array}, ObjectType.Other, "set", 
				new String[]{"index", "value"}, new ObjectType[]{ObjectType.Integer, ObjectType.Other}, set));
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Array}, ObjectType.Integer, "size", size));
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.PositionedImage}, ObjectType.Point, "getPosition", getPosition));
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Array}, ObjectType.Array, "pushEnd", 
				new String[]{"object"}, new ObjectType[]{ObjectType.Other}, pushEnd));
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Array}, ObjectType.Array, "pushBegin", 
				new String[]{"object"}, new ObjectType[]{ObjectType.Other}, pushBegin));
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Array}, ObjectType.Array, "push", 
				new String[]{"object","index"}, new ObjectType[]{ObjectType.Other, ObjectType.Integer}, push));

		// toPoint accepts two receiver types; the switch tells them apart by type enum and falls
		// back to the ImageElement cast for anything that is not a Rectangle.
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Rectangle, ObjectType.PositionedImage}, ObjectType.Point, "toPoint", toPoint));
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.PositionedImage}, ObjectType.Rectangle, "toArea", toArea));
		// Two subImage entries with four integer arguments, one for positioned images and one for
		// plain images; the switch decides by type enum whether to keep a screen position.
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.PositionedImage}, ObjectType.PositionedImage, "subImage", 
				new String[]{"x","y","width","height"}, new ObjectType[]{ObjectType.Integer,ObjectType.Integer,ObjectType.Integer,ObjectType.Integer}, subImage));
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Image}, ObjectType.Image, "subImage", 
				new String[]{"x","y","width","height"}, new ObjectType[]{ObjectType.Integer,ObjectType.Integer,ObjectType.Integer,ObjectType.Integer}, subImage));
		
		// Registered on Other as well as JavaUIObject, so the Component check inside the location
		// case decides at run time whether a point or a Null value comes back.
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Other, ObjectType.JavaUIObject}, ObjectType.Point, "location", 
				new String[]{}, new ObjectType[]{}, location));
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Other, ObjectType.JavaUIObject}, ObjectType.Point, "middlePoint", 
				new String[]{}, new ObjectType[]{}, middlePoint));
		// Takes a lookup name and a value; both are evaluated and handed to
		// JavaOperations.findComponent with the receiver as the Container to search.
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Other, ObjectType.JavaUIObject}, ObjectType.Other, "findUISubcomponent", 
				new String[]{"functionName", "value"}, new ObjectType[]{ObjectType.String, ObjectType.Other}, findUISubcomponent));
		
		// Socket check; the receiver is cast to SocketObject in the switch, so any other value
		// fails there.
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Other}, ObjectType.Boolean, "readyForReading", new String[]{}, new ObjectType[]{}, readyForReading));
		
		
		// Joins array elements into one string, evaluating each element at call time; for elements
		// 1, 2, 3 and separator "-" the result is "1-2-3", and an empty array gives "" without
		// evaluating the separator's effect.
		LorduiObjectFunctionDefinition function = new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Array}, ObjectType.String, "mergeValues", new String[]{"separator"}, new ObjectType[]{ObjectType.String}, dynamicDefined);
		function.setJobDefinition(new LorduiObjectFunctionJob(){
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object){
				List<AbstractTreeElement> list = object.getArrayValue();
				AutoclickerData data = state.getAutoclickerData();
				String separator = ""+arguments.get(0).calculate(state, data).getValue();
				// The first element is written without a separator and the loop adds separator
				// plus value for the rest, so no trailing separator appears.
				String result = list.isEmpty() ? "" : ""+list.get(0).calculate(state, data).getValue();
				for(int i=1;i<list.size();i++){
					result+=separator +list.get(i).calculate(state, data).getValue();
				}

				return new AtomValue(result, ObjectTypeEnum.String);
			}
		});
		getFunctions().add(function);
		
		function = new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Array}, ObjectType.String, "mergeValues", new String[]{"separator"}, new ObjectType[]{ObjectType.String}, dynamicDefined);
		function.setJobDefinition(new LorduiObjectFunctionJob(){
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object){
				List<AbstractTreeElement> list = object.getArrayValue();
				AutoclickerData data = state.getAutoclickerData();
				String separator = ""+arguments.get(0).calculate(state, data).getValue();
				String result = list.isEmpty() ? "" : ""+list.get(0).calculate(state, data).getValue();
				for(int i=1;i<list.size();i++){
					result+=separator +list.get(i).calculate(state, data).getValue();
				}

				return new AtomValue(result, ObjectTypeEnum.String);
			}
		});
		getFunctions().add(function);
		
		// Reads one pixel; coordinates outside the image make getRGB throw.
		function = new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Image, ObjectType.PositionedImage}, ObjectType.Color, "getColor", 
				new String[]{"x","y"}, new ObjectType[]{ObjectType.Integer,ObjectType.Integer}, dynamicDefined);
		function.setJobDefinition(new LorduiObjectFunctionJob(){
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object){
				BufferedImage img = object.getImage();
				int x = arguments.get(0).calculate(state, state.getAutoclickerData()).getIntegerValue();
				int y = arguments.get(1).calculate(state, state.getAutoclickerData()).getIntegerValue();

				int rgb = img.getRGB(x, y);
				// Color(int) uses only the red, green and blue bits, so the result is always
				// opaque even when the image has alpha.
				return new AtomValue(new Color(rgb) , ObjectType.Color);
			}
		});
		getFunctions().add(function);
		
		initWindowFunctions();
		initImageFunctions();
		initCopyFunctions();
		initStringFunctions();
		initWebFunctions();
	}

	private static void initWindowFunctions(){
		// Shared job for the window object types: it evaluates the property name to a string and
		// returns whatever WindowObjectPropertyGetter produces for that receiver.
		LorduiObjectFunctionJob job = new LorduiObjectFunctionJob(){
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object){
				Object thisObject = object.getValue();

				String propertyName = arguments.get(0).calculate(state, state.getAutoclickerData()).getStringValue();

				AtomValue property = WindowObjectPropertyGetter.getProperty(thisObject, propertyName);
				return property;
			}
		};
		// Also named "get" like the array accessor, but the receiver types differ, so isApplicable
		// keeps them apart.
		LorduiObjectFunctionDefinition function = new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.WindowObjectTextField, ObjectType.WindowObjectButton, ObjectType.WindowObjectProgress}, ObjectType.Other, "get", 
				new String[]{"property"}, new ObjectType[]{ObjectType.String}, dynamicDefined).setJobDefinition(job);
		
		function.setJobDefinition(job);
		functions.add(function);
	}

	private static void initStringFunctions(){
		// The pattern is a regular expression, as String.split expects, not a literal separator.
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.String}, ObjectType.Array, "split", 
				new String[]{"pattern"}, new ObjectType[]{ObjectType.String}, split));
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.String}, ObjectType.String, "trim", trim));
		functions.add(new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.String}, ObjectType.String, "replace", new String[]{"pattern", "replace_with"},
				new ObjectType[]{ObjectType.String, ObjectType.String}, replace));
		
		// Wildcard match over the whole string or any part of it.
		LorduiObjectFunctionDefinition stringFunction = new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.String}, ObjectType.Boolean, "matches", 
				new String[]{"pattern"}, new ObjectType[]{ObjectType.String}, dynamicDefined);
		stringFunction.setJobDefinition(new LorduiObjectFunctionJob(){
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object){
				String testedString = (String)object.getStringValue();
				
				String patternString = arguments.get(0).calculate(state, state.getAutoclickerData()).getStringValue();
				// Turns each "*" into ".*", so "a*c" becomes "a.*c"; all other regular expression
				// characters keep their special meaning.
				patternString = patternString.replaceAll("\\*", ".\\*");
				Pattern pattern = Pattern.compile(patternString);

				Matcher matcher = pattern.matcher(testedString);
				// find() succeeds on any substring match, so "a*c" matches "xxabcyy" as well as
				// "abc"; anchors are needed for a full match.
				boolean matches = matcher.find();
				
				return new AtomValue(matches, ObjectType.Boolean);
			}
		});
		getFunctions().add(stringFunction);
		
		
		stringFunction = new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.String}, ObjectType.String, "toLowerCase", 
				dynamicDefined);
		stringFunction.setJobDefinition(new LorduiObjectFunctionJob(){
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object){
				String testedString = object.getStringValue();
				return new AtomValue(testedString.toLowerCase(), ObjectType.String);
			}
		});
		getFunctions().add(stringFunction);
		
		stringFunction = new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.String}, ObjectType.String, "toUpperCase", 
				dynamicDefined);
		stringFunction.setJobDefinition(new LorduiObjectFunctionJob(){
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object){
				String testedString = object.getStringValue();
				return new AtomValue(testedString.toUpperCase(), ObjectType.String);
			}
		});
		getFunctions().add(stringFunction);
		
		// Integer.parseInt throws NumberFormatException for text that is not a plain integer, for
		// example " 12" with a leading space.
		stringFunction = new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.String}, ObjectType.Integer, "toInt", 
				dynamicDefined);
		stringFunction.setJobDefinition(new LorduiObjectFunctionJob(){
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object){
				String toBeParsed = (String)object.getStringValue();
				return new AtomValue(Integer.parseInt(toBeParsed), ObjectType.Integer);
			}
		});
		getFunctions().add(stringFunction);
	}

	private static void initCopyFunctions(){
		// One job serves both copy entries by checking the runtime class: it draws the source into
		// a new image of the same size and type, so later edits to the copy do not touch the
		// source.
		LorduiObjectFunctionJob copyJob = new LorduiObjectFunctionJob(){
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object){
				if(object.getValue() instanceof BufferedImage){
					BufferedImage source = (BufferedImage)object.getValue();

					BufferedImage cp = new BufferedImage(source.getWidth(), source.getHeight(), source.getType());
					Graphics g = cp.getGraphics();
					g.drawImage(source, 0, 0, null);
					g.dispose();

					return new AtomValue(cp, ObjectTypeEnum.Image);
				}
				else if(object.getValue() instanceof ImageElement){
					ImageElement source = (ImageElement)object.getValue();
					ImageElement cp = new ImageElement();
					cp.setXPosition(source.getXPosition());
					cp.setYPosition(source.getYPosition());

					BufferedImage sourceImg = source.getImage();
					BufferedImage cpImg = new BufferedImage(sourceImg.getWidth(), sourceImg.getHeight(), sourceImg.getType());
					Graphics g = cpImg.getGraphics();
					g.drawImage(sourceImg, 0, 0, null);
					g.dispose();

					cp.setImage(cpImg);

					return new AtomValue(cp, ObjectTypeEnum.PositionedImage);
				}

				// Values that are neither image kind yield a Null value rather than an exception.
				return new AtomValue(null, ObjectTypeEnum.Null);
			}
		};

		LorduiObjectFunctionDefinition copyFunction = new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Image}, ObjectType.Image, "copy", null, null, dynamicDefined);
		copyFunction.setJobDefinition(copyJob);
		getFunctions().add(copyFunction);

		copyFunction = new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.PositionedImage}, ObjectType.PositionedImage, "copy", null, null, dynamicDefined);
		copyFunction.setJobDefinition(copyJob);
		getFunctions().add(copyFunction);
	}

	private static void initImageFunctions(){
		// Rectangle-argument variants of subImage; they have one argument, so they never collide
		// with the four-integer entries registered in init.
		LorduiObjectFunctionDefinition subImageDef1 = 
				new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.PositionedImage}, ObjectType.PositionedImage, "subImage", 
						new String[]{"area"}, new ObjectType[]{ObjectType.Rectangle}, dynamicDefined);
		LorduiObjectFunctionDefinition subImageDef2 = 
				new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.Image}, ObjectType.Image, "subImage", 
						new String[]{"area"}, new ObjectType[]{ObjectType.Rectangle}, dynamicDefined);
		LorduiObjectFunctionJob job = new LorduiObjectFunctionJob(){

			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object){
				// With no Memory the receiver is returned unchanged instead of evaluating the
				// area.
				if(state == null) return object;
				Rectangle area = (Rectangle)arguments.get(0).calculate(state, state.getAutoclickerData()).getValue();

				if(object.getTypeEnum() == ObjectTypeEnum.Image){
					// getSubimage shares pixel data with the parent image, so drawing on the
					// result changes the original too.
					return new AtomValue(
							object.getImage().getSubimage(area.x, area.y, area.width, area.height)
							, ObjectTypeEnum.Image);
				}
				else{
					ImageElement ie = (ImageElement) object.getValue();

					ImageElement ie2 = new ImageElement();
					ie2.setImage(object.getImage().getSubimage(area.x, area.y, area.width, area.height));
					// The offset is added to the parent position: a positioned image at (100, 50)
					// cut with area (10, 20, 30, 40) gives a 30 by 40 image placed at (110, 70).
					ie2.setXPosition(area.x + ie.getXPosition());
					ie2.setYPosition(area.y + ie.getYPosition());

					return new AtomValue(ie2, ObjectTypeEnum.PositionedImage);
				}
			}
		};

		subImageDef1.setJobDefinition(job);
		subImageDef2.setJobDefinition(job);
		getFunctions().add(subImageDef1);
		getFunctions().add(subImageDef2);
	}

	private static void initWebFunctions(){
		// Runs an XPath query either on the whole page (driver) or below one element, returning an
		// Array of WebElement values; findElements gives an empty list when nothing matches.
		LorduiObjectFunctionDefinition webFunction = new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.WebDriver, ObjectType.WebElement}, 
				ObjectType.Array, "getWebElement", new String[]{"XPath"}, new ObjectType[]{ObjectType.String}, dynamicDefined);
		webFunction.setJobDefinition(new LorduiObjectFunctionJob(){
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object){
				try{
					List<WebElement> allSuggestions = null;
					String xPath = arguments.get(0).calculate(state, state.getAutoclickerData()).getStringValue();
					if(object.getType() == ObjectType.WebDriver){
						WebDriver driver = (WebDriver)object.getValue();
						allSuggestions = driver.findElements(By.xpath(xPath));
					}
					else if(object.getType() == ObjectType.WebElement){
						WebElement parentObject = (WebElement)object.getValue();
						allSuggestions = parentObject.findElements(By.xpath(xPath));
					}
					else{
						// This exception is caught by the catch below and wrapped once more.
						throw new AutoclickerRuntimeException("unknown object type ("+object.getType()+") to call getWebElement()");
					}

					List<AbstractTreeElement> objectList = new ArrayList<AbstractTreeElement>();

					for (WebElement webElement : allSuggestions) {
						objectList.add(new AtomValue(webElement, ObjectType.WebElement));
					}
					
					return new AtomValue(objectList, ObjectType.Array);
				}catch(Throwable e){
					throw new AutoclickerRuntimeException(e);
				}
			}
		});
		getFunctions().add(webFunction);

		webFunction = new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.WebElement}, ObjectType.String, "getAttribute", new String[]{"attributeName"}, new ObjectType[]{ObjectType.String}, dynamicDefined);
		webFunction.setJobDefinition(new LorduiObjectFunctionJob(){
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object){
				try{
					WebElement element = (WebElement)object.getValue();
					String attributeKey = arguments.get(0).calculate(state, state.getAutoclickerData()).getStringValue();

					// The attribute value is wrapped as a String value exactly as Selenium returns
					// it.
					String attributeValue = element.getAttribute(attributeKey);

					return new AtomValue(attributeValue, ObjectType.String);
				}catch(Throwable e){
					throw new AutoclickerRuntimeException(e);
				}
			}
		});
		getFunctions().add(webFunction);

		webFunction = new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.WebElement}, ObjectType.String, "getText", dynamicDefined);
		webFunction.setJobDefinition(new LorduiObjectFunctionJob(){
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object){
				try{
					WebElement element = (WebElement)object.getValue();
					String txt = element.getText();
					return new AtomValue(txt, ObjectType.String);
				}catch(Throwable e){
					throw new AutoclickerRuntimeException(e);
				}
			}
		});
		getFunctions().add(webFunction);
		
		webFunction = new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.WebElement}, ObjectType.Boolean, "isDisplayed", dynamicDefined);
		webFunction.setJobDefinition(new LorduiObjectFunctionJob(){
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object){
				try{
					WebElement element = (WebElement)object.getValue();
					boolean displayed = element.isDisplayed();
					return new AtomValue(displayed, ObjectType.Boolean);
				}catch(Throwable e){
					throw new AutoclickerRuntimeException(e);
				}
			}
		});
		getFunctions().add(webFunction);
		
		webFunction = new LorduiObjectFunctionDefinition(new ObjectType[]{ObjectType.WebDriver}, ObjectType.WebElement, "getFocusedWebElement", dynamicDefined);
		webFunction.setJobDefinition(new LorduiObjectFunctionJob(){
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object){
				try{
					WebDriver driver = (WebDriver)object.getValue();
					// switchTo().activeElement() returns the element that currently has focus in
					// the browser page.
					return new AtomValue(driver.switchTo().activeElement(), ObjectType.WebElement);
				}catch(Throwable e){
					throw new AutoclickerRuntimeException(e);
				}
			}
		});
		getFunctions().add(webFunction);
	}
	
	/**
	 * Returns this so a definition can be built and given its job in one expression.
	 */
	public LorduiObjectFunctionDefinition setJobDefinition(LorduiObjectFunctionJob jobDefinition){
		this.jobDefinition = jobDefinition;
		return this;
	}
	
	public LorduiObjectFunctionJob getJobDefinition(){
		return this.jobDefinition;
	}
	
	/**
	 * True when the element is a subtype of at least one entry; the list must be non-null, which
	 * holds for every entry that init registers.
	 */
	private static boolean contains(ObjectType[] list, ObjectType element){
		for(int i=0;i<list.length;i++){
			if(element.subtypeOf(list[i])){
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the first registered definition whose name, argument count and receiver type fit, or
	 * null when none does; a null parentType accepts any receiver.
	 */
	public static LorduiObjectFunctionDefinition getApplicableFunction(ObjectType parentType, String name, ArrayList<AbstractTreeElement> arguments){
		for(int i=0;i<functions.size();i++){
			LorduiObjectFunctionDefinition function = functions.get(i);

			if(isApplicable(function, parentType, name, arguments)){
				return function;
			}
		}

		return null;
	}

	/**
	 * Checks are ordered from cheapest to most specific; the receiver check is skipped entirely
	 * when no type is known.
	 */
	public static boolean isApplicable(LorduiObjectFunctionDefinition function, ObjectType parentType, String name, ArrayList<AbstractTreeElement> arguments){
		if(!name.equals(function.getName()))
			return false;

		if(arguments.size() != function.argumentsNo())
			return false;

		if(parentType == null)
			return true;

		return contains(function.parentObject, parentType);
	}

	/**
	 * Finds and executes a function on a receiver value, throwing a localized error when nothing
	 * matches.
	 */
	public static AtomValue run(String name, ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object, AutoclickerData data){
		for(int i=0;i<functions.size();i++){
			if(isApplicable(functions.get(i), object.getType(), name, arguments)){
				return (functions.get(i)).run(arguments, state, object, data);
			}
		}

		// Second pass for calls with neither Memory nor a typed receiver, matching only on name
		// and argument count.
		if(state == null && object.getType() == null){
			for(int i=0;i<functions.size();i++){
				if(name.equals(functions.get(i).getName())){
					if(arguments.size() == functions.get(i).argumentsNo())
						return (functions.get(i)).run(arguments, state, object, data);
				}
			}
		}

		// Builds a signature for the error message, such as name "foo" with an integer and a
		// string argument giving foo followed by the two evaluated type names in parentheses; the
		// arguments are evaluated again for this.
		String call = ""+name+"(";

		for(int i=0;i<arguments.size();i++){
			call += (i == 0 ? "" : ", ") + arguments.get(i).calculate(state, data).getType();
		}
		call += ")";

		throw new RuntimeException(LangSupportEngine.unknownObjectFunction(call, object.getType()));
	}

	/**
	 * A job, when present, takes precedence over the action ID; only definitions without a job
	 * reach the switch.
	 */
	private AtomValue run(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object, AutoclickerData data){
		if(getJobDefinition() != null){
			return getJobDefinition().calculateFunction(arguments, state, object);
		}
		
		switch(getActionID()){
		case get:
		{
			AtomValue val = arguments.get(0).calculate(state, data);
			// Without Memory, an index that does not evaluate to an Integer gives null instead of
			// a cast failure.
			if(state == null && (val == null || !(val.getValue() instanceof Integer))){
				return null;
			}
			int argNo = (Integer)val.getValue();

			List<AbstractTreeElement> array = object.getArrayValue();
			if(state == null && array == null){
				return null;
			}

			// List.get throws IndexOutOfBoundsException for an index outside 0 to size minus one.
			return (AtomValue)array.get(argNo);	
		}

		case set:
		{
			return set(arguments, state, object, data);
		}

		case size:
		{
			Object val = object.getValue();
			// Without Memory a non-list receiver reports size 0.
			if(state == null && (val == null || !(val instanceof List))){
				return new AtomValue(0, ObjectTypeEnum.Integer);
			}
			List<AbstractTreeElement> arr = object.getArrayValue();
			return new AtomValue(arr.size(), ObjectTypeEnum.Integer);
		}
		
		case trim:
		{
			return new AtomValue(object.getValue().toString().trim(), ObjectTypeEnum.String);
		}
		
		case replace:
		{
			String text = object.getValue().toString();
			String pattern = arguments.get(0).calculate(state, data).getValue().toString();
			String newPattern = arguments.get(1).calculate(state, data).getValue().toString();
			
			// Both arguments are regular expression pattern and replacement: replacing "." with
			// "-" in "a.b" gives "---", because "." matches any character, and "$" in the
			// replacement refers to a group.
			return new AtomValue(text.replaceAll(pattern, newPattern), ObjectTypeEnum.String);
		}

		case getPosition:
		{
			Object obj = object.getValue();
			if(state == null && !(obj instanceof ImageElement))
				return null;

			ImageElement ie = (ImageElement)obj;
			return new AtomValue(new Point(ie.getXPosition(), ie.getYPosition()), ObjectTypeEnum.Point);
		}

		case split:
		{
			String splitPattern = (String)arguments.get(0).calculate(state, data).getValue();
			String text = (String)object.getValue();

			// String.split drops trailing empty pieces, so "a,b,," split on "," gives two values,
			// "a" and "b".
			String[] valuesString = text.split(splitPattern);
			List<AbstractTreeElement> values = new ArrayList<AbstractTreeElement>();

			for(int i=0;i<valuesString.length;i++){
				values.add(new AtomValue(valuesString[i], ObjectTypeEnum.String));
			}

			return new AtomValue(values, ObjectTypeEnum.Array);
		}

		case pushEnd:
		{
			// Inserting at index size appends to the end of the list.
			return push(object, arguments.get(0).calculate(state, data), object.getArrayValue().size(), state);
		}

		case pushBegin:
		{
			return push(object, arguments.get(0).calculate(state, data), 0, state);
		}

		case push:
		{
			// The index must lie between 0 and the current size inclusive, otherwise List.add
			// throws IndexOutOfBoundsException.
			return push(object, arguments.get(0).calculate(state, data), (Integer)arguments.get(1).calculate(state, data).getValue(), state);
		}

		case toPoint:
		{
			// A null receiver value yields Null; a Rectangle gives its top-left corner, and
			// anything else is treated as an ImageElement.
			if(object.getValue() == null)
				return new AtomValue(null, ObjectTypeEnum.Null);
			if(object.getTypeEnum() == ObjectTypeEnum.Rectangle){
				Rectangle r = object.getArea();
				return new AtomValue(new Point(r.x, r.y), ObjectTypeEnum.Point);
			}

			ImageElement ie = (ImageElement)object.getValue();
			return new AtomValue(new Point(ie.getXPosition(), ie.getYPosition()), ObjectTypeEnum.Point);
		}

		case toArea:
		{
			// The rectangle covers the positioned image on screen: its position plus the image
			// width and height.
			ImageElement ie = (ImageElement)object.getValue();
			return new AtomValue(
					new Rectangle(ie.getXPosition(), ie.getYPosition(), ie.getImage().getWidth(), ie.getImage().getHeight()),
					ObjectTypeEnum.Rectangle);
		}

		case subImage:
		{

			// Without Memory the receiver is returned as is, so the integer arguments are never
			// evaluated.
			if(state == null) return object;
			int x = (Integer)arguments.get(0).calculate(state, data).getValue();
			int y = (Integer)arguments.get(1).calculate(state, data).getValue();
			int w = (Integer)arguments.get(2).calculate(state, data).getValue();
			int h = (Integer)arguments.get(3).calculate(state, data).getValue();

			if(object.getTypeEnum() == ObjectTypeEnum.Image){
				return new AtomValue(
						object.getImage().getSubimage(x, y, w, h)
						, ObjectTypeEnum.Image);
			}
			else{
				ImageElement ie = (ImageElement) object.getValue();

				ImageElement ie2 = new ImageElement();
				ie2.setImage(object.getImage().getSubimage(x, y, w, h));
				// The result stays in screen coordinates by adding the parent position to the cut
				// offset.
				ie2.setXPosition(x + ie.getXPosition());
				ie2.setYPosition(y + ie.getYPosition());

				return new AtomValue(ie2, ObjectTypeEnum.PositionedImage);
			}
		}
		
		case location:
		{
			if(object.getValue() instanceof Component){
				// getLocationOnScreen throws IllegalComponentStateException when the component is
				// not showing.
				return new AtomValue(((Component)object.getValue()).getLocationOnScreen(), ObjectTypeEnum.Point);
			}
			else{
				return new AtomValue(null, ObjectTypeEnum.Null);
			}
		}
		
		case middlePoint:
		{
			if(object.getValue() instanceof Component){
				Component c = (Component)object.getValue();
				Point p = c.getLocationOnScreen();
				// Integer division rounds down: a component at (100, 200) sized 51 by 30 gives the
				// point (125, 215).
				return new AtomValue(new Point(p.x+c.getWidth()/2, p.y+c.getHeight()/2), ObjectTypeEnum.Point);
			}
			else{
				return new AtomValue(null, ObjectTypeEnum.Null);
			}
		}
		
		case findUISubcomponent:
		{
			return findUISubcomponent(object, arguments, state, data);
		}
		case readyForReading:{
			try {
				// ready() is true when a read from the server stream will not block; an I/O
				// failure is rethrown as an AutoclickerRuntimeException.
				BufferedReader serverReader = ((SocketObject)object.getValue()).getInFromServer();
				return new AtomValue(serverReader.ready(), ObjectTypeEnum.Boolean);
			} catch (IOException e) {
				throw new AutoclickerRuntimeException(e);
			}
		}
		}

		// Reached when a definition has no job and its action ID has no case, such as
		// extensionDefined or a dynamicDefined entry whose job was never set.
		throw new RuntimeException(""+this.getActionID());
	}
	
	/**
	 * Evaluates the lookup name and the value, then searches the receiver, which must be a
	 * Container, through JavaOperations.
	 */
	private AtomValue findUISubcomponent(AtomValue object, ArrayList<AbstractTreeElement> arguments, Memory state, AutoclickerData data){
		String funName = (String)arguments.get(0).calculate(state, data).getValue();
		Object val = arguments.get(1).calculate(state, data).getValue();
		// A positioned image is unwrapped so the search receives its raw BufferedImage.
		if(val instanceof ImageElement){
			val = ((ImageElement)val).getImage();
		}
		return new AtomValue(JavaOperations.getInstance().findComponent((Container)object.getValue(), funName, val));
	}

	/**
	 * Inserts into the list returned by getArrayValue and wraps that same list in a new Array
	 * value.
	 */
	private AtomValue push(AtomValue object, AtomValue pushedObject, int index, Memory state){
		List<AbstractTreeElement> array = object.getArrayValue();
		array.add(index, pushedObject);
		return new AtomValue(array, ObjectTypeEnum.Array);
	}

	/**
	 * Stores a value at an index, growing the list as needed, and returns the receiver itself.
	 */
	private AtomValue set(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object, AutoclickerData data){
		AtomValue val = arguments.get(0).calculate(state, data);
		if(state == null && (val == null || !(val.getValue() instanceof Integer))){
			return null;
		}
		int argNo = (Integer)val.getValue();

		AtomValue value = arguments.get(1).calculate(state, data);
		AtomValue leftVal = object;
		// Without Memory, a receiver that is not an Array holding a List gives null instead of
		// failing on the cast.
		if(state == null && (leftVal == null || object.getTypeEnum() != ObjectTypeEnum.Array || !(leftVal.getValue() instanceof List))){
			return null;
		}
		List<AbstractTreeElement> list = leftVal.getArrayValue();
		// Pads with Null values up to the index: a list of size 2 set at index 4 gains entries 2,
		// 3 and 4 before entry 4 is replaced. A negative index skips the loop and makes list.set
		// throw.
		while(list.size() <= argNo){
			list.add(new AtomValue(null, ObjectTypeEnum.Null));
		}
		list.set(argNo, value);

		return leftVal;
	}

	@Override
	public boolean isObjectFunction() {
		return true;
	}

	@Override
	public boolean isStaticFunction() {
		return false;
	}

	@Override
	public boolean isField() {
		return false;
	}

	public ObjectType[] getParentObjects(){
		return parentObject;
	}

	/**
	 * Counts argument names, treating a null array as zero arguments.
	 */
	public int getArgumentCount(){
		if(getArgumentNames() == null)
			return 0;
		else
			return getArgumentNames().length;
	}

	@Override
	public String toTemplate() {
		String ret = ""+getName()+"(";
		for(int i=0;i<getArgumentCount();i++){
			ret += (i>0 ? ", " : "")+getArgumentNames()[i];
		}
		ret += ")";
		return ret;
	}
}
