/*
 * Runs an RMI service, reachable only from this host, through which client processes register,
 * fetch commands and post replies, while server-side code calls the query methods to drive them.
 * Each registered id maps to a ServerOperationsOnClient, so a query builds a numbered request,
 * queues it there and blocks until the client takes it through getCommand and answers through
 * sendReply. open must be called after construction to publish the object. Registered
 * ClientReplyListeners hear of registrations, replies and disconnects.
 */
package modules.ktm.autoclicker.remoteJava.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.AlreadyBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ktm.lordui.DataRunnable;
import ktm.lordui.Logging;

import modules.ktm.autoclicker.remoteJava.communication.ServerInterface;
import modules.ktm.autoclicker.remoteJava.communication.data.Pointer;
import modules.ktm.autoclicker.remoteJava.communication.data.RMIInspectMessage;
import modules.ktm.autoclicker.remoteJava.communication.data.SearchObjectCondition;
import modules.ktm.autoclicker.remoteJava.communication.message.LorduiRMIMessage;
import modules.ktm.autoclicker.remoteJava.communication.message.LorduiRMIReply;
import modules.ktm.autoclicker.remoteJava.communication.message.LorduiRMIRequest;

import elteMex.Version;

public class LorduiRMIServer_clientHandler extends UnicastRemoteObject implements ServerInterface
{
	private static final long serialVersionUID = -6415285454173322013L;
	
	private final static boolean debug = true;
	
	/**
	 * Socket factory used for both this exported object and the registry: accept keeps accepting
	 * and closes any connection whose peer is neither loopback nor an address of a local network
	 * interface, so only local callers get a socket back.
	 */
	private static final RMIServerSocketFactory LOCAL_ONLY = new RMIServerSocketFactory()
	{
		@Override
		public ServerSocket createServerSocket(int port) throws IOException
		{
			return new ServerSocket(port)
			{
				@Override
				public Socket accept() throws IOException
				{
					while (true)
					{
						Socket s = super.accept();
						InetAddress a = s.getInetAddress();
						if (a.isLoopbackAddress() || NetworkInterface.getByInetAddress(a) != null)
						{
							return s;
						}
						s.close();
					}
				}
			};
		}
	};
	
	/**
	 * Next id for register; ids start at 1, grow by one per registration and are not reused after
	 * a disconnect.
	 */
	private int nextClientID = 1;
	
	private Map<Integer, ServerOperationsOnClient> clientInterface = new HashMap<Integer, ServerOperationsOnClient>();
	
	private ArrayList<ClientReplyListener> replyListeners = new ArrayList<ClientReplyListener>();
	
	public LorduiRMIServer_clientHandler() throws RemoteException
	{
		super(0, null, LOCAL_ONLY);
	}
	
	private Object serializeObject(Object obj)
	{
		return obj;
	}
	
	private Object deserializeObject(Object obj)
	{
		return obj;
	}
    
    public void open() throws RemoteException, AlreadyBoundException
    {
    	// Creates a new registry in this JVM rather than locating one, so a second open, or a port
    	// already in use, fails.
    	Registry registry = LocateRegistry.createRegistry(ServerInterface.CONNECTION_PORT, null, LOCAL_ONLY);
        registry.bind("Lordui_interface", this);
    }
	
	public void addClientListener(ClientReplyListener listener)
	{
		synchronized (replyListeners)
		{
			replyListeners.add(listener);
		}
	}
	
	public void removeClientListener(ClientReplyListener listener)
	{
		synchronized (replyListeners)
		{
			replyListeners.remove(listener);
		}
	}
	
	@Override
	public int register(Version clientVersion)
	{
		// Listeners run only after the new entry is in the map, so the new id already shows in
		// getClients.
		int id = nextClientID;
		nextClientID++;
		synchronized (clientInterface)
		{
			clientInterface.put(id, new ServerOperationsOnClient());
		}
		
		for (int i = 0; i<replyListeners.size(); i++)
		{
			replyListeners.get(i).clientRegistered();
		}
		System.out.println("Client connected: "+id);
		return id;
	}
	
	@Override
	public void disconnect(int clientID)
	{
		System.out.println("Client disconnected: "+clientID);
		// With the entry removed, later lookups of this id find nothing, so the stop message
		// reaches the client only through a getCommand call already blocked on that object.
		ServerOperationsOnClient client = clientInterface.remove(clientID);
		client.stop();
		
		for (int i = 0; i<replyListeners.size(); i++)
		{
			replyListeners.get(i).clientDisconnected();
		}
	}
	
	/**
	 * Blocks in ServerOperationsOnClient.getCommand until a command for this client is queued; an
	 * unknown id returns null at once.
	 */
	@Override
	public Object getCommand(int clientID)
	{
		System.out.println("Client "+clientID+" waiting for command");
		ServerOperationsOnClient ci = clientInterface.get(clientID);
		if (ci == null)
		{
			return null;
		}
		else
		{
			return ci.getCommand();
		}
	}
	
	@Override
	public void sendReply(int clientID, LorduiRMIReply reply)
	{
		System.out.println("Client "+clientID+" sent reply to request "+reply.getRequestID());
		// Filing the reply under its request id wakes the sendRequestToClient waiting for it;
		// replies from unknown ids are dropped without telling listeners.
		ServerOperationsOnClient ci = clientInterface.get(clientID);
		if (ci == null)
		{
			return;
		}
		else
		{
			ci.clientResponded(reply);
		}
		
		for (int i = 0; i<replyListeners.size(); i++)
		{
			replyListeners.get(i).gotClientReply();
		}
	}
	
	/**
	 * A null array means every registered client. Clients are asked in turn with request type 1,
	 * each waiting up to the default 5000 ms, and the first non-null reply wins. An unregistered
	 * id ends the search with null.
	 */
	@Override
	public Pointer getActiveWindowID(Integer[] clientID)
	{
		if (clientID == null)
		{
			clientID = clientInterface.keySet().toArray(new Integer[0]);
		}
		for (int i = 0; i<clientID.length; i++)
		{
			ServerOperationsOnClient ci = clientInterface.get(clientID[i]);
			if (ci == null)
			{
				return null;
			}
			else
			{
				LorduiRMIReply response = ci.sendRequestToClient(new LorduiRMIRequest(1));
				if (response != null)
				{
					return (Pointer) response.getData();
				}
			}
		}
		return null;
	}

	/**
	 * Same search as getActiveWindowID, with request type 4 carrying the title expression.
	 */
	@Override
	public Pointer getWindowByTitle(Integer[] clientID, String titleExpression) throws RemoteException
	{
		if (clientID == null)
		{
			clientID = clientInterface.keySet().toArray(new Integer[0]);
		}
		for (int i = 0; i<clientID.length; i++)
		{
			ServerOperationsOnClient ci = clientInterface.get(clientID[i]);
			if (ci == null)
			{
				return null;
			}
			else
			{
				LorduiRMIRequest request = new LorduiRMIRequest(4);
				request.setData(titleExpression);
				LorduiRMIReply response = ci.sendRequestToClient(request);
				if (response != null)
				{
					return (Pointer) response.getData();
				}
			}
		}
		return null;
	}

	/**
	 * Request type 7 carries {object, fieldName}; an unknown client or no reply in time gives
	 * null.
	 */
	@Override
	public Object getFieldValue(int clientID, Object object, String fieldName) throws RemoteException
	{
		ServerOperationsOnClient ci = clientInterface.get(clientID);
		if(ci == null)
		{
			return null;
		}
		else
		{
			LorduiRMIRequest request = new LorduiRMIRequest(7);
			request.setData(new Object[]{object, fieldName});
			LorduiRMIReply responseMsg = ci.sendRequestToClient(request);		
			
			if (responseMsg == null)
			{
				return null;
			}
			else
			{
				return deserializeObject(responseMsg.getData());
			}
		}
	}
	
	/**
	 * Request type 8 carries {remoteObject, field, value}; false means an unknown client or no
	 * reply in time.
	 */
	@Override
	public boolean setFieldValue(int clientID, Object remoteObject, String field, Object value) throws RemoteException
	{
		ServerOperationsOnClient ci = clientInterface.get(clientID);
		if(ci == null)
		{
			return false;
		}
		else
		{
			LorduiRMIRequest request = new LorduiRMIRequest(8);
			request.setData(new Object[]{remoteObject, field, value});
			LorduiRMIReply responseMsg = ci.sendRequestToClient(request);		
			
			if (responseMsg == null)
			{
				return false;
			}
			else
			{
				return (Boolean)responseMsg.getData();
			}
		}
	}

	/**
	 * Targets the pointer's own client and uses the pointer as the object to call on.
	 */
	@Override
	public Object callJavaMethod(Pointer pointer, String functionName, Object[] arguments, String[] classNames, int synchMode, int timeout, boolean swingContext) throws RemoteException
	{
		return callJavaMethod(pointer.getClientID(), pointer, functionName, arguments, classNames, synchMode, timeout, swingContext);
	}

	/**
	 * Request type 3 carries {object, functionName, args, classNames, synchMode, swingContext}.
	 * synchMode 1 waits up to timeout ms for the result, while other modes only queue the request
	 * and return null. Example: synchMode 1 with timeout 2000 returns null if no reply comes
	 * within 2000 ms.
	 */
	@Override
	public Object callJavaMethod(int clientID, Object object, String functionName, Object[] arguments, String[] classNames, int synchMode, int timeout, boolean swingContext) throws RemoteException
	{
		Object[] serializedArgs;
		if (arguments.length == 0)
		{
			serializedArgs = arguments;
		}
		else
		{
			serializedArgs = new Object[arguments.length];
			for (int i = 0; i<serializedArgs.length; i++)
			{
				serializedArgs[i] = serializeObject(arguments[i]);
			}
		}
		ServerOperationsOnClient ci = clientInterface.get(clientID);
		if(ci == null)
		{
			return null;
		}
		else
		{
			LorduiRMIRequest request = new LorduiRMIRequest(3);
			request.setData(new Object[]{object, functionName, serializedArgs, classNames, synchMode, swingContext});
			LorduiRMIReply responseMsg = ci.sendRequestToClient(request, timeout, synchMode);
			
			if (responseMsg == null)
			{
				return null;
			}
			else
			{
				Object response = deserializeObject(responseMsg.getData());
				return response;
			}
		}
	}

	@Override
	public Object getAllSubcomponents(Pointer container, final String functionName, final Object functionResult, boolean getAll) throws RemoteException
	{
		// An unknown client returns the Integer 0 while a missing reply returns null; request type
		// 2 here carries four fields {container, functionName, functionResult, getAll}.
		ServerOperationsOnClient ci = clientInterface.get(container.getClientID());
		if(ci == null)
		{
			return 0;
		}
		else
		{
			LorduiRMIRequest request = new LorduiRMIRequest(2);
			request.setData(new Object[]{container, functionName, functionResult, getAll});
			LorduiRMIReply responseMsg = ci.sendRequestToClient(request);
			
			if (responseMsg == null)
			{
				return null;
			}
			else
			{
				Object response = responseMsg.getData();
				return response;
			}
		}
	}
	
	/**
	 * Returns the map's live key view, so later registrations and disconnects show in it; the lock
	 * covers only fetching the view.
	 */
	public Set<Integer> getClients()
	{
		synchronized (clientInterface)
		{
			return clientInterface.keySet();
		}
	}
	
	/**
	 * Sends request type 5 to every client at once, one thread each, with no time limit. When
	 * several answer, the one latest in snapshot order wins, and joining every thread first makes
	 * their writes visible here. Example: clients [1, 2, 3] with only 2 answering give responses
	 * [null, msg, null], so msg is returned.
	 */
	public RMIInspectMessage inspectObjects()
	{
		final Integer[] clientIDs = clientInterface.keySet().toArray(new Integer[0]);
		Thread[] threads = new Thread[clientIDs.length];
		final RMIInspectMessage[] responses = new RMIInspectMessage[clientIDs.length];
		for (int i = 0; i<clientIDs.length; i++)
		{
			ServerOperationsOnClient ci = clientInterface.get(clientIDs[i]);
			responses[i] = null;
			if(ci == null)
			{
				threads[i] = null;
			}
			else
			{
				// The index picks this thread's own slot in responses, so no two threads write the
				// same slot.
				threads[i] = new Thread(new DataRunnable(new Object[]{ci, i, clientIDs}) {
					@Override
					public void run() {
						try
						{
							ServerOperationsOnClient ci = (ServerOperationsOnClient) this.getData()[0];
							int clientIDNo = (int) this.getData()[1];
							Integer[] clientIDs = (Integer[]) this.getData()[2];
							
							LorduiRMIRequest request = new LorduiRMIRequest(5);
							LorduiRMIReply responseMsg = ci.sendRequestToClient(request, -1, 1);
							if(responseMsg != null)
							{
								responses[clientIDNo] = (RMIInspectMessage) deserializeObject(responseMsg.getData());
								
								// first client to answer wins, the others stop inspecting
								LorduiRMIMessage stopInspectMsg = new LorduiRMIMessage(6);
								for (int i = 0; i<clientIDs.length; i++)
								{
									if (i != clientIDNo)
									{
										ServerOperationsOnClient client = clientInterface.get(clientIDs[i]);
										if (client !=  null)
										{
											// The placeholder replies release the other clients'
											// threads, which are still waiting with no time limit.
											client.sendToClient(stopInspectMsg);
											client.breakRequestsToClient();
										}
									}
								}
							}
							else
							{
								responses[clientIDNo] = null;
							}
						}
						catch (Throwable e)
						{
							Logging.error(e);
						}
					}
				}, "RMI_client_"+i+"Request");
				
				threads[i].start();
			}
		}
		
		RMIInspectMessage response = null;
		for (int i = 0; i<threads.length; i++)
		{
			try
			{
				if (threads[i] != null)
				{
					threads[i].join();
				}
				if (responses[i] != null)
				{
					response = responses[i];
				}
			}
			catch (InterruptedException e)
			{
				// After an interrupted join, this thread's response is skipped.
				Logging.error(e);
			}
		}
		
		return response;
	}
	
	/**
	 * Sends message type 6 to every registered client and releases their waiting requests, so a
	 * blocked inspectObjects returns.
	 */
	public void breakInspectingRequest()
	{
		Integer[] clientIDs = clientInterface.keySet().toArray(new Integer[0]);
		LorduiRMIMessage stopInspectMsg = new LorduiRMIMessage(6);
		for (int i = 0; i<clientIDs.length; i++)
		{
			ServerOperationsOnClient client = clientInterface.get(clientIDs[i]);
			if (client !=  null)
			{
				client.sendToClient(stopInspectMsg);
				client.breakRequestsToClient();
			}
		}
	}

	/**
	 * Same request type 2 with three fields {container, filters, getAllValues}, and the same
	 * 0-versus-null results.
	 */
	@Override
	public Object getAllSubcomponents(Pointer container, List<SearchObjectCondition> filters, boolean getAllValues) throws RemoteException
	{
		ServerOperationsOnClient ci = clientInterface.get(container.getClientID());
		if(ci == null)
		{
			return 0;
		}
		else
		{
			LorduiRMIRequest request = new LorduiRMIRequest(2);
			request.setData(new Object[]{container, filters, getAllValues});
			LorduiRMIReply responseMsg = ci.sendRequestToClient(request);
			
			if (responseMsg == null)
			{
				return null;
			}
			else
			{
				Object response = responseMsg.getData();
				return response;
			}
		}
	}

	/**
	 * Request type 10 to clients in turn; the first reply wins, and an unregistered id ends with
	 * null.
	 */
	public RMIInspectMessage getPointedObjectProperties()
	{
		Integer[] clientIDs = clientInterface.keySet().toArray(new Integer[0]);
		for (int i = 0; i<clientIDs.length; i++)
		{
			ServerOperationsOnClient ci = clientInterface.get(clientIDs[i]);
			if(ci == null)
			{
				return null;
			}
			else
			{
				LorduiRMIRequest request = new LorduiRMIRequest(10);
				LorduiRMIReply response = ci.sendRequestToClient(request);
				if (response != null)
				{
					return (RMIInspectMessage) response.getData();
				}
			}
		}
		return null;
	}

	/**
	 * Request type 11 to one client; the reply data comes back as an Object array.
	 */
	@Override
	public Object[] inspectClient(int clientID) throws RemoteException
	{
		ServerOperationsOnClient ci = clientInterface.get(clientID);
		if(ci == null)
		{
			return null;
		}
		else
		{
			LorduiRMIRequest request = new LorduiRMIRequest(11);
			LorduiRMIReply response = ci.sendRequestToClient(request);
			if (response != null)
			{
				return (Object[]) response.getData();
			}
		}
		return null;
	}
}
