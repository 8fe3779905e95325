/*
 * Static helpers that locate windows and components inside the running AWT application. A
 * component is tested against a list of SearchObjectCondition objects, all of which must hold.
 * Each condition follows a chain of reflective method calls from the component and compares the
 * final value with an expected one. findComponent applies this filter over a container tree. The
 * window helpers search the top-level windows and their owned windows recursively, by active
 * state, title pattern or screen position, and return the first hit.
 */
package modules.ktm.autoclicker.remoteJava.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;

import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.imageOperations.ImageOperations;

import modules.ktm.autoclicker.remoteJava.communication.data.SearchObjectCondition;

public class JavaOperation
{
	/**
	 * Each depth level invokes the function and arguments stored at that level on the previous
	 * result, starting from the component. For example, "getParent" then "getName" compares the
	 * parent's name. Any reflection failure or a null intermediate value gives false.
	 */
	private static boolean copmonentMatchesCondition(SearchObjectCondition condition, Component component)
	{
		Object currentObject = component;
		for(int depth = 0; depth < condition.getDepth(); depth++)
		{
			Object []args = condition.getArgs(depth);
			// Argument types are taken from the runtime classes, so a boxed Integer yields
			// Integer.class, which findMethod then lets match an int parameter.
			Class []argsClass = new Class[args == null ? 0  :  args.length];
			for(int i = 0; i < (args == null ? 0 : args.length); i++)
				argsClass[i] = args[i].getClass();
			try
			{
				Method m = findMethod(currentObject.getClass(), condition.getFunctionName(depth), argsClass);
				
				// Null args stands for a call with no arguments.
				if(args == null)
					currentObject = m.invoke(currentObject);
				else
					currentObject = m.invoke(currentObject,args);
				
				if(currentObject == null)
					return false;
			} catch (NoSuchMethodException e)
			{
				return false;
			} catch (SecurityException e)
			{
				return false;
			} catch (IllegalAccessException e)
			{
				return false;
			} catch (IllegalArgumentException e)
			{
				return false;
			} catch (InvocationTargetException e)
			{
				return false;
			}
		}
		Object expected = condition.getExpectedValue();
		// A String is used as a regular expression that must match the whole toString. "Save.*"
		// matches "Save as", but "Save" alone does not.
		if(expected instanceof String)
			return Pattern.matches((String) expected, currentObject.toString());
		// Points and Dimensions are compared crosswise by their two coordinates, so Point(3,4)
		// matches Dimension(3,4).
		if(((expected instanceof Point) || (expected instanceof Dimension)) && ((currentObject instanceof Point) || (currentObject instanceof Dimension)))
		{
			int xExp = (expected instanceof Point) ? ((Point)expected).x : ((Dimension)expected).width;
			int yExp = (expected instanceof Point) ? ((Point)expected).y : ((Dimension)expected).height;
			int xCur = (currentObject instanceof Point) ? ((Point)currentObject).x : ((Dimension)currentObject).width;
			int yCur = (currentObject instanceof Point) ? ((Point)currentObject).y : ((Dimension)currentObject).height;
			if(xExp == xCur && yExp == yCur)
				return true;
			return false;
		}
		// An expected image compared with a value that is not an Icon or Image falls through to
		// plain equals.
		if(expected instanceof ImageElement)
		{
			if(currentObject instanceof Icon || currentObject instanceof Image)
				return ImageOperations.equals((ImageElement) expected, ImageElement.get(currentObject), 2);
		}
		if (currentObject != null && currentObject.equals(expected))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Tries an exact getMethod first. Otherwise it scans the public methods with the same name and
	 * arity, where a reference parameter must be assignable from the argument class. A primitive
	 * parameter must equal its wrapper: element 0 of a new int[1] boxes to an Integer, so int
	 * accepts Integer.class. The first match in getMethods order wins.
	 */
	private static Method findMethod(Class<?> type, String name, Class []argsClass) throws NoSuchMethodException
	{
		try
		{
			return type.getMethod(name, argsClass);
		} catch (NoSuchMethodException e)
		{
			// look for a method whose primitive parameters accept the boxed arguments
		}
		for(Method m : type.getMethods())
		{
			Class<?> []params = m.getParameterTypes();
			if(!m.getName().equals(name) || params.length != argsClass.length)
				continue;
			boolean matches = true;
			for(int i = 0; i < params.length && matches; i++)
				matches = params[i].isPrimitive() ? Array.get(Array.newInstance(params[i], 1), 0).getClass() == argsClass[i] : params[i].isAssignableFrom(argsClass[i]);
			if(matches)
				return m;
		}
		throw new NoSuchMethodException(name);
	}
	
	/**
	 * The conditions form a conjunction, so an empty list matches every component.
	 */
	private static boolean componentMatchesFilter(List<SearchObjectCondition> searchFilter, Component c)
	{
		for(int conjunctionNo = 0; conjunctionNo < searchFilter.size(); conjunctionNo++)
		{
			if(copmonentMatchesCondition(searchFilter.get(conjunctionNo), c) == false)
				return false;
		}
		return true;
	}
	
	/**
	 * Searches depth first over the children in index order, testing a child before its subtree,
	 * and descends only into visible containers. With null results it returns the first match.
	 * Otherwise it appends every match and returns null.
	 */
	public static Component findComponent(Container container, List<SearchObjectCondition> searchFilter, List<Component> results)
	{
		for(int i = 0; i < container.getComponentCount(); i++)
		{
			Component c = container.getComponent(i);
			if(componentMatchesFilter(searchFilter, c))
			{
				if(results == null)
					return c;
				results.add(c);
			}
			if((c instanceof Container) && c.isVisible())
			{
				Component _c = findComponent((Container)c, searchFilter, results);
				// Recursion returns non-null only in first-match mode, and there a deeper match is
				// returned only if it is visible.
				if(_c != null && _c.isVisible())
				{
					if(results == null)
						return _c;
					results.add(_c);
				}
			}
		}
		return null;
	}
	
	/**
	 * Searches depth first: a window that is not active has its owned windows searched before the
	 * next sibling. It returns the first active window, or null.
	 */
	public static Window getActiveWindow(Window []windows)
	{
		Window result = null;
		for(int i = 0; i < windows.length; i++)
		{
			Window window = windows[i];
			if(LorduiRMIClient.debug)
			{
				if(window instanceof Dialog)
				{
					System.out.println("Client " + LorduiRMIClient.lastClientID + ": dialog " + ((Dialog) window).getTitle() + " active: " + window.isActive());
				} else if(window instanceof Frame)
				{
					System.out.println("Client " + LorduiRMIClient.lastClientID + ": frame " + ((Frame) window).getTitle() + " active: " + window.isActive());
				} else
				{
					System.out.println("Client " + LorduiRMIClient.lastClientID + ": window of unknown type " + window.toString() + " active: " + window.isActive());
				}
			}
			
			if(window.isActive())
			{
				result = window;
			} else
			{
				Window[]ownedWindows = window.getOwnedWindows();
				if(ownedWindows != null)
				{
					result = getActiveWindow(ownedWindows);
				}
			}
			if(result != null)
				return result;
		}
		return result;
	}
	
	public static Window getWindowByTitle(String windowTitle)
	{
		return getWindowByTitle(Window.getWindows(), windowTitle);
	}
	
	/**
	 * Only Dialogs and Frames yield a title, so hasTitle rejects every other window.
	 */
	public static String getWindowTitle(Window window)
	{
		if(window instanceof Dialog)
		{
			return ((Dialog) window).getTitle();
		} else if(window instanceof Frame)
		{
			return ((Frame) window).getTitle();
		}
		return null;
	}
	
	private static boolean hasTitle(Window window, String windowTitle)
	{
		
		String realTitle = getWindowTitle(window);
		// windowTitle is a regular expression that must match the whole title.
		if(realTitle != null &&  Pattern.matches(windowTitle, realTitle))
			return true;
		return false;
	}
	
	/**
	 * A matching window is returned before its owned windows are examined. Owned windows are
	 * searched only when their owner does not match.
	 */
	private static Window getWindowByTitle(Window []windows, String windowTitle)
	{
		Window result = null;
		for(int i = 0; i < windows.length; i++)
		{
			Window window = windows[i];
			
			if(window.isVisible() && window.isShowing() && hasTitle(window, windowTitle))
			{
				result = window;
			} else
			{
				Window[]ownedWindows = window.getOwnedWindows();
				if(ownedWindows != null )
				{
					result = getWindowByTitle(ownedWindows, windowTitle);
				}
			}
			if(result != null)
				return result;
		}
		return result;
	}
	
	/**
	 * Only Dialogs and Frames are measured. Bounds are half-open: a window at (100,100) of size
	 * 200x50 contains x values 100–299 and y values 100–149.
	 */
	private static boolean windowContainsPoint(Window window, Point mousePosition)
	{
		Point location = null; 
		Dimension size = null;
		if(window instanceof Dialog)
		{
			location = ((Dialog) window).getLocationOnScreen();
			size = ((Dialog) window).getSize();
		}
		if(window instanceof Frame)
		{
			location = ((Frame) window).getLocationOnScreen();
			size = ((Frame) window).getSize();
		}
		if(location != null && size != null)
		{
			// is in bounding rectangle ?
			if(mousePosition.x >= location.x && mousePosition.x < location.x + size.width &&
					mousePosition.y >= location.y && mousePosition.y < location.y + size.height)
			{
				return true;
			} 
		} 
		return false;
	}
	
	/**
	 * Returns the first showing window, in array order, whose bounds hold the point, descending
	 * into owned windows only when the owner does not hold it. No stacking order is checked.
	 */
	public static Window getTopWindowOnPosition(Window []windows, Point mousePosition)
	{
		Window result = null;
		for(int i = 0; i < windows.length; i++)
		{
			Window window = windows[i];
			
			if(window.isShowing() && windowContainsPoint(window, mousePosition))
			{
				result = window;
			} else
			{
				Window[]ownedWindows = window.getOwnedWindows();
				if(ownedWindows != null )
				{
					result = getTopWindowOnPosition(ownedWindows, mousePosition);
				}
			}
			if(result != null)
				return result;
		}
		return result;
	}
}
