/*
 * Runs a background thread that connects over Java RMI to a server on localhost, registers, then
 * loops taking commands and answering each with a reply. Results that can't be serialized are
 * handed out as Pointer handles kept in a weak map, and incoming Pointers are mapped back to their
 * objects, so the server can chain calls on windows and components. Commands cover finding windows
 * and subcomponents, reflective method calls (optionally on the Swing event thread), public field
 * reads and writes, inspection and listing thread names. When connecting or serving fails, it
 * disconnects and retries every three seconds until the version is refused, the server sends the
 * end command, or another instance becomes currentClient.
 */
package modules.ktm.autoclicker.remoteJava.client;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

import ktm.lordui.algorithms.JavaOperations;
import ktm.lordui.data.objects.ImageElement;

import modules.ktm.autoclicker.remoteJava.communication.ServerInterface;
import modules.ktm.autoclicker.remoteJava.communication.data.Pointer;
import modules.ktm.autoclicker.remoteJava.communication.data.SearchObjectCondition;
import modules.ktm.autoclicker.remoteJava.communication.message.LorduiRMIMessage;
import modules.ktm.autoclicker.remoteJava.communication.message.LorduiRMIReply;
import modules.ktm.autoclicker.remoteJava.communication.message.LorduiRMIRequest;

import elteMex.Version;

public class LorduiRMIClient extends Thread {

	/**
	 * When true, received messages, searches, calls, replies and the shutdown disconnection are
	 * printed to standard output.
	 */
	public static boolean debug = true;

	/**
	 * Holds the ID most recently assigned by the server, updated on each successful registration.
	 */
	public static int lastClientID = 0;
	public static final Version clientVersion = new Version(1, 0, 0);

	/**
	 * Set by the constructor; the command loop keeps running only while this refers to its own
	 * instance.
	 */
	public static LorduiRMIClient currentClient = null;

	/**
	 * Weak keys let handed-out objects be garbage collected, after which their Pointers no longer
	 * resolve to anything.
	 */
	private WeakHashMap<Object, Pointer> returnedValues;
	/**
	 * Pre-incremented, so the first ID is 1; never reset on reconnect, so IDs stay unique for this
	 * instance.
	 */
	private long lastGivenObjectID = 0;

	private ServerInterface server;
	private int clientID;
	private LorduiRMIRequest asynchRequest;

	private InspectOperations inspectOperations;

	/**
	 * Private, so instances come only from execute(). A missing tray or a tray error is only
	 * printed, so the client still starts without an icon.
	 */
	private LorduiRMIClient() {
		super("RMI Client");

		currentClient = this;
		this.returnedValues = new WeakHashMap<Object, Pointer>();
		this.inspectOperations = new InspectOperations(this);

		try {
			Image img = ImageIO
					.read(LorduiRMIClient.class
							.getResource("/modules/ktm/autoclicker/remoteJava/client/skrzynia16.png"));
			TrayIcon ti = new TrayIcon(img,
					RemoteJavaClientLang.GUIIsOn());
			SystemTray.getSystemTray().add(ti);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (AWTException | UnsupportedOperationException e) {
			e.printStackTrace();
		}
	}

	public LorduiRMIRequest getAsynchRequest() {
		return asynchRequest;
	}

	public void setAsynchRequest(LorduiRMIRequest asynchRequest) {
		this.asynchRequest = asynchRequest;
	}

	/**
	 * Tags the reply with the registered ID; server must be non-null or this throws
	 * NullPointerException.
	 */
	void sendReply(LorduiRMIReply reply) throws RemoteException {
		server.sendReply(this.clientID, reply);
	}

	/**
	 * On RemoteException or NotBoundException the server field is left as it was, null after a
	 * failed session, so run() sleeps and retries.
	 */
	private void connect() {
		try {
			Registry r = LocateRegistry.getRegistry("localhost", ServerInterface.CONNECTION_PORT);
			this.server = (ServerInterface) r.lookup("Lordui_interface");
		} catch (RemoteException | NotBoundException e) {
		}
	}

	/**
	 * Returns the Pointer already stored for obj, or one with a new ID stamped with the current
	 * client ID; null gives null. Example: two distinct windows get IDs 1 and 2, and asking again
	 * for the first returns its Pointer with ID 1.
	 */
	public Pointer setObjectID(Object obj) {
		if (obj == null) {
			return null;
		}
		Pointer objID = returnedValues.get(obj);
		if (objID == null) {
			objID = new Pointer(++this.lastGivenObjectID, this.clientID);
			returnedValues.put(obj, objID);
		}
		return objID;
	}

	/**
	 * Linear scan comparing object IDs only, not client IDs; returns null when no live entry
	 * matches, such as after the object was collected.
	 */
	private Object getTarget(Pointer deserializedPointer) {
		Set<Object> keys = this.returnedValues.keySet();
		for (Object key : keys) {
			Pointer storedPointer = this.returnedValues.get(key);
			if (storedPointer.getObjectID() == deserializedPointer
					.getObjectID()) {
				return key;
			}
		}
		return null;
	}

	/**
	 * Serializable values pass unchanged, icons and images become ImageElement, anything else
	 * becomes a Pointer; null falls through to setObjectID and stays null.
	 */
	private Object serializeObject(Object obj) {
		if (obj instanceof Serializable) {
			return obj;
		}
		if (obj instanceof Icon || obj instanceof Image) {
			return ImageElement.get(obj);
		}
		return setObjectID(obj);
	}

	/**
	 * Reverses serializeObject: ImageElement back to its image, Pointer back to the live object or
	 * null, anything else unchanged.
	 */
	private Object deserializeObject(Object obj) {
		if (obj instanceof ImageElement) {
			return ((ImageElement) obj).getImage();
		} else if (obj instanceof Pointer) {
			return getTarget((Pointer) obj);
		} else {
			return obj;
		}
	}

	private void logReceivedMessage(LorduiRMIMessage msg) {
		if (msg instanceof LorduiRMIRequest) {
			String logText = new StringBuilder("Client ").append(clientID)
					.append(": Got server request ID: ")
					.append(((LorduiRMIRequest) msg).getRequestID())
					.append(" request type: ").append(msg.getMessageCommand())
					.append(" args: ")
					.append(((LorduiRMIRequest) msg).getData()).toString();
			System.out.println(logText);
		} else {
			System.out.println(new StringBuilder("Client ").append(this.clientID)
					.append(": Got server command: ").append(msg.getMessageCommand()).toString());
		}
	}

	@Override
	public void run() {

		// Registered once per run(); at JVM exit it tells a connected server this client is
		// leaving, then waits up to 2 seconds for the client thread to end.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				try {
					if (server != null) {
						server.disconnect(clientID);
					}
					LorduiRMIClient.this.join(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				if (debug) {
					System.out.println(new StringBuilder("Client ").append(clientID)
							.append(": Disconnected").toString());
				}
			}
		});

		try {
			while (true) {
				// Each pass connects, registers and serves; after any failure the finally block
				// drops the server and the loop sleeps before trying again.
				connect();
				if (this.server != null) {
					try {
						// A return of -1 means the server rejected clientVersion, which ends the
						// thread without retrying.
						this.clientID = this.server.register(clientVersion);
						if (this.clientID == -1) {
							System.err
									.println("Server refused conection. Check if there are any newer versions of client. Ending Lordui Remote Java Client.");
							return;
						}
						LorduiRMIClient.lastClientID = this.clientID;
						// A reconnect brings a new client ID, so Pointers issued in earlier
						// sessions are restamped to carry it.
						Set<Object> keys = this.returnedValues.keySet();
						for (Object key : keys) {
							Pointer pointer = this.returnedValues.get(key);
							pointer.setClientID(this.clientID);
						}
						if (debug) {
							System.out.println(new StringBuilder("Registered as: ").append(this.clientID).toString());
						}
						// The condition is checked only between commands, so disconnect() takes
						// effect after the current getCommand call returns and its command is
						// handled.
						while (currentClient == this) {
							LorduiRMIMessage msg = (LorduiRMIMessage) this.server
									.getCommand(this.clientID);
							if (debug) {
								logReceivedMessage(msg);
							}

							// command codes sent by the server
							switch (msg.getMessageCommand()) {
							case 1:
								handleActiveWindowRequest((LorduiRMIRequest) msg);
								break;
							case 2:
								handleGetSubcomponentRequest((LorduiRMIRequest) msg);
								break;
							case 3:
								handleCallMethod((LorduiRMIRequest) msg);
								break;
							case 4:
								handleGetWindowByTitleRequest((LorduiRMIRequest) msg);
								break;
							case 5:
								this.inspectOperations
										.handle_MESSAGE_INSPECT_START_REQUEST((LorduiRMIRequest) msg);
								break;
							case 6:
								this.inspectOperations
										.handle_MESSAGE_INSPECT_BREAK_COMMAND();
								break;
							case 7:
								handleMESSAGE_GET_FIELD_VALUE((LorduiRMIRequest) msg);
								break;
							case 8:
								handleMESSAGE_SET_FIELD_VALUE((LorduiRMIRequest) msg);
								break;
							case 9:
								// Clearing server first makes the finally block skip the
								// disconnect call for this command.
								this.server = null;
								return;
							case 10:
								this.handle_MESSAGE_INSPECT_POINTED_OBJECT((LorduiRMIRequest) msg);
								break;
							case 11:
								this.handle_MESSAGE_INSPECT_CLIENT((LorduiRMIRequest) msg);
								break;
							default:
								System.err.println(new StringBuilder("Client ")
										.append(clientID).append(":Received unknown command from server: ").append(msg.getMessageCommand()).toString());
								break;
							}
						}
						// Reached once currentClient no longer refers to this instance; the
						// finally still disconnects before returning.
						return;
					} catch (Throwable e) {
						// Any error, including a lost connection, is printed and falls through to
						// the retry sleep below.
						e.printStackTrace();
					} finally {
						try {
							if (server != null) {
								this.server.disconnect(clientID);
							}
						} catch (Throwable e) {
							if (debug) {
								e.printStackTrace();
							}
						}
						this.server = null;
					}
				}
				try {
					// An interrupt here only cuts the wait short; the loop then reconnects.
					sleep(3000);
				} catch (InterruptedException e) {
				}
			}
		} finally {
			// Runs on every exit from run(), including the refused-version and end-command
			// returns.
			currentClient = null; // clean reference
		}
	}

	/**
	 * Interrupts the running client thread and clears the static reference that its command loop
	 * checks.
	 */
	public static void disconnect() throws RemoteException {
		if( currentClient != null) {
			currentClient.interrupt();
		}
		currentClient = null;
	}

	/**
	 * Finds the top window under the mouse and passes the pointer position relative to that
	 * window's top-left corner. Example: mouse at (500, 300) over a window at (400, 200) gives
	 * (100, 100). With no window there, the reply carries no data; the finally block sends the
	 * reply in every case, with the error set on failure.
	 */
	private void handle_MESSAGE_INSPECT_POINTED_OBJECT(LorduiRMIRequest request) throws RemoteException {
		LorduiRMIReply reply = new LorduiRMIReply(request);
		try {
			
			Point mousePosition = MouseInfo.getPointerInfo().getLocation();
			Window w = JavaOperation.getTopWindowOnPosition(Window.getWindows(), mousePosition);
			if( w != null )
			{
				inspectOperations.prepareComponentInformation(reply, w, mousePosition.x - w.getLocationOnScreen().x, mousePosition.y - w.getLocationOnScreen().y);
			}
		} catch (Throwable ex) {
			reply.setError(ex);
		} finally {
			this.server.sendReply(this.clientID, reply);
		}
	}

	private void handleActiveWindowRequest(LorduiRMIRequest request)
			throws RemoteException {
		LorduiRMIReply reply = new LorduiRMIReply(request);
		try {
			// Data is the active window's Pointer, or null when there is no active window.
			Window w = JavaOperation.getActiveWindow(Window.getWindows());
			Pointer objID = setObjectID(w);
			reply.setData(objID);
		} catch (Throwable ex) {
			reply.setError(ex);
		} finally {
			this.server.sendReply(this.clientID, reply);
		}
	}

	private void handleGetWindowByTitleRequest(LorduiRMIRequest request)
			throws RemoteException {
		LorduiRMIReply reply = new LorduiRMIReply(request);
		try {
			// The request data is the title string itself.
			String windowTitle = (String) request.getData();
			if (debug) {
				System.out.println(new StringBuilder("Client ").append(this.clientID)
						.append(": Searching for window titled: ")
						.append(windowTitle).toString());
			}
			Window w = JavaOperation.getWindowByTitle(windowTitle);
			Pointer objID = setObjectID(w);
			if (debug) {
				if (objID != null) {
					System.out
							.println(new StringBuilder("Client ").append(this.clientID)
									.append(": found window. Setting pointer no: ")
									.append(objID.getObjectID()).toString());
				} else {
					System.out.println(new StringBuilder("Client ")
							.append(this.clientID).append(": Window not found").toString());
				}
			}
			reply.setData(objID);
		} catch (Throwable ex) {
			reply.setError(ex);
		} finally {
			this.server.sendReply(this.clientID, reply);
			if (debug) {
				System.out.println(new StringBuilder("Client ").append(this.clientID)
						.append(": Reply sent to server").toString());
			}
		}
	}

	/**
	 * Runs the reflective call on the Swing event dispatch thread. In synch mode it waits, returns
	 * the result and rethrows a reflection failure wrapped in RuntimeException; otherwise it
	 * returns null at once and failures are only printed. The one-element arrays carry the result
	 * and failure out of the anonymous Runnable, whose captured locals must be final.
	 */
	private Object callMethodInSwing(final Method method, final Object object,
			final Object[] arguments, final boolean synch) {
		final Object[] slot = new Object[1];
		slot[0] = null;
		final Throwable[] failure = new Throwable[1];
		Runnable job = new Runnable() {
			public void run() {
				try {
					Object result = method.invoke(object, arguments);
					if (synch) {
						slot[0] = result;
					}
				} catch (IllegalAccessException | IllegalArgumentException
						| InvocationTargetException e) {
					e.printStackTrace();
					failure[0] = e;
				}
			}
		};

		try {
			if (synch) {
				SwingUtilities.invokeAndWait(job); // waits until the job has run
													// on the event dispatch thread
			} else {
				SwingUtilities.invokeLater(job); // queues the job without waiting
			}
		} catch (InvocationTargetException | InterruptedException e) {
			// A failure of the dispatch itself is only printed, leaving the result null.
			e.printStackTrace();
		}

		if (synch && failure[0] != null) {
			throw new RuntimeException(failure[0]);
		}
		return slot[0];
	}

	/**
	 * Request data is an array: [0] target (usually a Pointer), [1] method name, [2] arguments,
	 * [3] optional type names, [4] synch mode and [5] whether to run on the Swing thread.
	 * Arguments are decoded in place with deserializeObject before the lookup.
	 */
	private void handleCallMethod(LorduiRMIRequest request)
			throws RemoteException {
		LorduiRMIReply response = new LorduiRMIReply(request);
		try {
			Object[] requestData = (Object[]) request.getData();
			Object object = requestData[0];
			object = deserializeObject(object);
			String functionName = (String) requestData[1];
			Object[] arguments = (Object[]) requestData[2];
			String[] argumentTypes = (requestData[3] == null ? null
					: (String[]) requestData[3]);
			for (int i = 0; i < arguments.length; i++) {
				arguments[i] = deserializeObject(arguments[i]);
			}
			int synchMode = (Integer) requestData[4];
			boolean swingContext = (Boolean) requestData[5];

			// A type name from [3] wins; otherwise the argument's runtime class is used, and a
			// null argument gets a null entry. As getMethod matches parameter types exactly, a
			// boxed Integer argument without a type name will not match an int parameter.
			Class[] argClasses = new Class[arguments.length];
			for (int i = 0; i < arguments.length; i++) {
				if (argumentTypes != null && i < argumentTypes.length
						&& argumentTypes[i] != null) {
					argClasses[i] = JavaOperations.getInstance().getClass(
							argumentTypes[i]);
				} else {
					if (arguments[i] != null) {
						argClasses[i] = arguments[i].getClass();
					} else {
						argClasses[i] = null;
					}
				}
			}

			if (debug) {
				String argsConcatenate = "";
				for (int i = 0; i < arguments.length; i++) {
					argsConcatenate = new StringBuilder(argsConcatenate).append(
							(i == 0 ? "" : ",")).append(arguments[i]).toString();
				}
				System.out.println(new StringBuilder("Client ").append(this.clientID)
						.append(": Call on object ").append(object)
						.append(", function name: ").append(functionName)
						.append(", args: ").append(argsConcatenate).toString());
			}

			// getMethod finds only public methods, inherited ones included; a null target throws
			// NullPointerException here, which becomes the reply error.
			Method method = object.getClass()
					.getMethod(functionName, argClasses);
			Object result = null;
			// synch mode 1 means the caller waits for the result
			if (swingContext) {
				result = callMethodInSwing(method, object, arguments,
						(synchMode == 1));
			} else {
				result = method.invoke(object, arguments);
			}

			if (synchMode == 1) {
				response.setData(serializeObject(result));
			} else {
				// Returning here still runs the finally block, so a reply without data is sent
				// even when the caller doesn't wait for the result.
				return;
			}

			if (debug) {
				System.out.println(new StringBuilder("Client ").append(this.clientID)
						.append(": Evaluated response: ").append(result).toString());
			}
		} catch (Throwable ex) {
			response.setError(ex);
		} finally {
			this.server.sendReply(this.clientID, response);
			if (debug) {
				System.out.println(new StringBuilder("Client ").append(this.clientID)
						.append(": Reply sent to server").toString());
			}
		}
	}

	/**
	 * Request data is [target, field name]; getField sees only public fields, inherited ones
	 * included, and the value goes back through serializeObject.
	 */
	private void handleMESSAGE_GET_FIELD_VALUE(LorduiRMIRequest request)
			throws RemoteException {
		LorduiRMIReply response = new LorduiRMIReply(request);
		try {
			Object[] requestData = (Object[]) request.getData();
			Object object = requestData[0];
			object = deserializeObject(object);
			String fieldName = (String) requestData[1];

			Field field = object.getClass().getField(fieldName);
			Object value = field.get(object);

			response.setData(serializeObject(value));
		} catch (Throwable ex) {
			response.setError(ex);
		} finally {
			this.server.sendReply(this.clientID, response);
		}
	}

	/**
	 * Request data is [target, field name, value]; the value is assigned as received, and the
	 * reply carries true on success or the error instead.
	 */
	private void handleMESSAGE_SET_FIELD_VALUE(LorduiRMIRequest request)
			throws RemoteException {
		LorduiRMIReply response = new LorduiRMIReply(request);
		try {
			Object[] requestData = (Object[]) request.getData();
			Object object = requestData[0];
			object = deserializeObject(object);
			String fieldName = (String) requestData[1];
			Object value = requestData[2];

			boolean success = false;

			Field field = object.getClass().getField(fieldName);
			field.set(object, value);
			success = true;

			response.setData(success);
		} catch (Throwable ex) {
			response.setError(ex);
		} finally {
			this.server.sendReply(this.clientID, response);
		}
	}

	/**
	 * Four elements mean [container Pointer, method name, value, getAll]; three mean [container
	 * Pointer, condition list, getAll]; other lengths are only printed to standard error.
	 */
	private void handleGetSubcomponentRequest(LorduiRMIRequest request)
			throws RemoteException {
		Object[] requestData = (Object[]) request.getData();
		Container container = (Container) getTarget((Pointer) requestData[0]);
		if (requestData.length == 4) {
			String functionName = (String) requestData[1];
			Object searchedValue = requestData[2];
			boolean getAll = (Boolean) requestData[3];
			handleGetSubcomponentSimpleRequest(request, container, functionName,
					searchedValue, getAll);
		} else if (requestData.length == 3) {
			@SuppressWarnings("unchecked")
			List<SearchObjectCondition> searchFilter = (List<SearchObjectCondition>) requestData[1];
			boolean getAll = (Boolean) requestData[2];
			handleGetSubcomponentExtendedRequest(request, container,
					searchFilter, getAll);
		} else {
			System.err
					.print(new StringBuilder("Client ").append(this.clientID)
							.append(
									": Wrong handleGetSubcomponentRequest arguments number: ")
							.append(requestData.length).toString());
		}

	}

	/**
	 * With getAll the reply is a list of Pointers to every match, skipping null ones and ones
	 * identical to Pointer.getNull(); otherwise it is the Pointer of the single component found,
	 * or null when nothing matched.
	 */
	private void handleGetSubcomponentExtendedRequest(LorduiRMIRequest request,
			Container container, List<SearchObjectCondition> searchFilter,
			boolean getAll) throws RemoteException {
		LorduiRMIReply response = new LorduiRMIReply(request);
		try {
			if (getAll) {
				LinkedList<Component> results = new LinkedList<Component>();
				JavaOperation.findComponent(container, searchFilter, results);
				LinkedList<Pointer> objIDs = new LinkedList<Pointer>();
				while (!results.isEmpty()) {
					Component subComponent = results.removeFirst();
					Pointer id = setObjectID(subComponent);
					if (id != null && id != Pointer.getNull()) {
						objIDs.add(id);
					}
				}
				response.setData(objIDs);
			} else {
				Component result = JavaOperation.findComponent(container,
						searchFilter, null);
				response.setData(setObjectID(result));
			}
		} catch (Throwable ex) {
			response.setError(ex);
		} finally {
			this.server.sendReply(this.clientID, response);
		}

	}

	private void handle_MESSAGE_INSPECT_CLIENT(LorduiRMIRequest request) throws RemoteException {
		LorduiRMIReply reply = new LorduiRMIReply(request);
		try {
			// activeCount is only an estimate, so the names array is sized by the count enumerate
			// actually copied.
			Thread[] threads = new Thread[Thread.activeCount()];
			String[] threadNames = new String[Thread.enumerate(threads)];
			for( int i=0; i<threadNames.length; i++){
				threadNames[i] = threads[i].getName();
			}
			// The names array is wrapped as the single element of an Object array.
			reply.setData(new Object[]{ threadNames });
		} catch (Throwable ex) {
			reply.setError(ex);
		} finally {
			this.server.sendReply(this.clientID, reply);
		}
	}

	/**
	 * Wraps the single method name and value into one SearchObjectCondition with a null middle
	 * argument, then searches the same way as the extended request.
	 */
	private void handleGetSubcomponentSimpleRequest(LorduiRMIRequest request,
			Container container, String functionName, Object searchedValue,
			boolean getAll) throws RemoteException {
		LorduiRMIReply response = new LorduiRMIReply(request);
		try {

			List<SearchObjectCondition> condition = new LinkedList<SearchObjectCondition>();
			condition.add(new SearchObjectCondition(functionName, null,
					searchedValue));

			if (getAll) {

				LinkedList<Component> results = new LinkedList<Component>();
				JavaOperation.findComponent(container, condition, results);
				LinkedList<Pointer> objIDs = new LinkedList<Pointer>();
				while (!results.isEmpty()) {
					Component subComponent = results.removeFirst();
					Pointer id = setObjectID(subComponent);
					if (id != null && id != Pointer.getNull()) {
						objIDs.add(id);
					}
				}
				response.setData(objIDs);
			} else {
				Component result = JavaOperation.findComponent(container,
						condition, null);
				response.setData(setObjectID(result));
			}
		} catch (Throwable ex) {
			response.setError(ex);
		} finally {
			this.server.sendReply(this.clientID, response);
		}
	}

	/**
	 * Zero until the first successful registration.
	 */
	public int getClientID() {
		return clientID;
	}

	/**
	 * Starts the client as a daemon thread, which doesn't keep the JVM alive, and returns 0 at
	 * once.
	 */
	public static int execute() {
		Thread clientThread = new LorduiRMIClient();
		clientThread.setDaemon(true);
		clientThread.start();

		return 0;
	}

}
