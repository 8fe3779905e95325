/*
 * Lets a remote caller pick a Swing component by clicking on it, and returns a description of what
 * was hit. A start request launches a FindWindowThread with this object as its click listener, and
 * parks the request on the client as the pending asynchronous request. A break command stops the
 * finder and clears that request. On a click, windowClicked builds a reply to the parked request,
 * fills it from the component stack under the click, and sends it in every case, carrying any
 * thrown error instead of data. windowFinder is only set by a start request, so a start must come
 * before a break or a click.
 */
package modules.ktm.autoclicker.remoteJava.client;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.gui.javaObjectSupport.FindWindowThread;
import ktm.lordui.gui.javaObjectSupport.WindowFrameDialog;

import modules.ktm.autoclicker.remoteJava.communication.data.Pointer;
import modules.ktm.autoclicker.remoteJava.communication.data.RMIInspectMessage;
import modules.ktm.autoclicker.remoteJava.communication.data.RMIStackTraceElement;
import modules.ktm.autoclicker.remoteJava.communication.message.LorduiRMIReply;
import modules.ktm.autoclicker.remoteJava.communication.message.LorduiRMIRequest;

public class InspectOperations implements WindowFrameDialog.WindowClickListener
{
	private FindWindowThread windowFinder;
	private LorduiRMIClient client;
	
	public InspectOperations(LorduiRMIClient client)
	{
		this.client = client;
	}
	
	/**
	 * Runs on the Swing event thread, so stopping the finder and clearing the pending request are
	 * ordered with click handling on that thread.
	 */
	void handle_MESSAGE_INSPECT_BREAK_COMMAND() throws RemoteException
	{
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				windowFinder.stopMe();
				windowFinder = null;
				client.setAsynchRequest(null);
			}
		});
		
	}
	
	/**
	 * The finder is started before the request is parked. invokeAndWait makes the request visible
	 * on the event thread before this method returns. An interrupt or failure here is only
	 * printed, and the finder keeps running.
	 */
	void handle_MESSAGE_INSPECT_START_REQUEST(final LorduiRMIRequest request) throws RemoteException
	{
		try
		{
			windowFinder = new FindWindowThread(10, this, null);
			windowFinder.start();
			SwingUtilities.invokeAndWait(new Runnable(){
				public void run()
				{
					client.setAsynchRequest(request);
				}
			});
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void windowClicked(WindowFrameDialog windowCover, final int x, final int y)
	{
		// The reply is bound to the request parked by the start handler, so the click answers that
		// request.
		final LorduiRMIReply reply = new LorduiRMIReply(client.getAsynchRequest());
		try
		{
			// stop the finder
			windowFinder.stopMe();
			final Window window = windowCover.getTargetWindow();
			prepareComponentInformation(reply, window, x, y);
		} catch(Throwable e)
		{
			// Any failure, including one from stopMe or the target window lookup, is carried back
			// in the reply instead of propagating to the window cover.
			reply.setError(e);
		} finally
		{
			try
			{
				client.sendReply(reply);
			} catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Properties are read from the last element of the stack, while the path keeps the list's full
	 * order as it drains it. The window and each element are registered through client.setObjectID
	 * to get Pointers. If nothing lies under the point, the reply's data is set to null.
	 */
	public void prepareComponentInformation(LorduiRMIRequest reply, final Window window, final int x, final int y)
	{
		final LinkedList<Component> objs = FindWindowThread.getComponentStackTrace(window, x, y);
		if(objs != null && objs.isEmpty() == false)
		{
			List<Object> objectProperties = getComponentProperties(objs.getLast());
			ArrayList<RMIStackTraceElement> path = new ArrayList<>();
			Pointer windowPointer = client.setObjectID(window);
			while(objs.isEmpty() == false)
			{
				Component first = objs.removeFirst();
				path.add(new RMIStackTraceElement(first.getClass().getName(), client.setObjectID(first)));
			}
			reply.setData(new RMIInspectMessage(windowPointer, objectProperties, path, JavaOperation.getWindowTitle(window)));
		} else
		{
			reply.setData(null);
		}
	}
	
	/**
	 * Calls a public no-argument method by reflection. A missing method, an exception thrown by
	 * the call, and a null result all come back as null.
	 */
	private Object getProperty(Component comp, String functionName)
	{
		try
		{
			Method method = comp.getClass().getMethod(functionName);
			return method.invoke(comp);
		} catch(NoSuchMethodException e)
		{
			// the component simply does not offer this property
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	private List<Object> getComponentProperties(Component comp)
	{
		List<Object> properties = new ArrayList<>();
		// Every name is tried on every component, and names that the component lacks are dropped
		// without notice.
		String[] methods = {"getClass",
				"getBackground", "getBorder", "getBounds", "getCursor", "getDefaultIcon",
				"getDragEnabled", "getDisabledIcon", "getDisabledSelectedIcon", "getDefaultMargin",
				"getFont", "getForeground", "getHorizontalScrollBarPolicy", "getIcon",
				"getInsets", "getLocation", "getMargin", "getMaximumSize",
				"getMinimumSize", "getName", "getOrientation", "getPreferredSize",
				"getPressedIcon", "getRolloverIcon", "getSelectionCount",
				"getSelectedIcon", "getSelectedRolloverIcon", "getShowsRootHandles",
				"getSize", "getText", "getToolTipText", "getUnitIncrement",
				"getValue", "getValueIsAdjusting", "getVisibleRect", "getVerticalScrollBarPolicy",
				"isEnabled", "isVisible"
		};
		for(int i = 0; i<methods.length; i++)
		{
			Object val = getProperty(comp, methods[i]);
			if(val != null)
			{
				// Icons are converted through ImageElement.get before they are stored.
				if(val instanceof Icon)
					val = ImageElement.get(val);
				// The result is a flat list of alternating name and value. Because getClass never
				// returns null, it always starts with "getClass" and the class. A visible button
				// labelled OK would contain, for example, "getText", "OK", …, "isVisible", true.
				properties.add(methods[i]);
				properties.add(val);
			}
		}
		return properties;
	}
	
}
