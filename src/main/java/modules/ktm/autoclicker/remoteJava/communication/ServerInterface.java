/*
 * RMI contract between this module and remote Java processes, with the registry port and binding
 * name both sides must agree on. A client calls register with its Version and gets an int back;
 * the other calls use that int as clientID. A client polls getCommand and answers through
 * sendReply. The player side addresses remote objects either by Pointer, which carries its own
 * client ID, or by a clientID plus object. Every method declares RemoteException, which the data
 * elements below wrap in AutoclickerRuntimeException.
 */
package modules.ktm.autoclicker.remoteJava.communication;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import modules.ktm.autoclicker.remoteJava.communication.data.Pointer;
import modules.ktm.autoclicker.remoteJava.communication.data.SearchObjectCondition;
import modules.ktm.autoclicker.remoteJava.communication.message.LorduiRMIReply;

import elteMex.Version;

public interface ServerInterface extends Remote {
	/**
	 * Port and name are shared by server and client, so changing one side alone breaks the lookup.
	 */
	public static final int CONNECTION_PORT = 7231;
	public static final String CONNECTION_NAME = "Lordui_interface";

	public static final int DEFAULT_TIMEOUT = 5000;
	/**
	 * Values accepted as synchMode by both callJavaMethod overloads and by
	 * CallRemoteJavaMethodDataElement's SynchronizationMode field.
	 */
	public static final int SYNCHRONIZATION_SYNCH = 1;
	public static final int SYNCHRONIZATION_ASYNCH = 2;
	public static final int SYNCHRONIZATION_NO_REPLY = 3;

	public int register(Version version) throws RemoteException;

	public void disconnect(int clientID) throws RemoteException;

	public Object getCommand(int clientID) throws RemoteException;

	public void sendReply(int clientId, LorduiRMIReply reply) throws RemoteException;

	/**
	 * Takes the client ID as an Integer array rather than an int, unlike the clientID-taking
	 * methods.
	 */
	public Pointer getActiveWindowID(Integer[] clientID) throws RemoteException;

	public Pointer getWindowByTitle(Integer[] clientID, String title) throws RemoteException;

	public Object getAllSubcomponents(Pointer parent, String functionName, Object expectedValue, boolean swingContext)
			throws RemoteException;

	public Object getAllSubcomponents(Pointer parent, List<SearchObjectCondition> condition, boolean swingContext)
			throws RemoteException;

	/**
	 * The Pointer overload takes the client from the pointer itself; argumentTypes may be null,
	 * which CallRemoteJavaMethodDataElement passes when its ArgumentTypes field is empty.
	 */
	public Object callJavaMethod(Pointer object, String functionName, Object[] args, String[] argumentTypes,
			int synchMode, int timeout, boolean swingContext) throws RemoteException;

	public Object callJavaMethod(int clientID, Object object, String functionName, Object[] args, String[] argumentTypes,
			int synchMode, int timeout, boolean swingContext) throws RemoteException;

	public Object getFieldValue(int clientID, Object object, String fieldName) throws RemoteException;

	public boolean setFieldValue(int clientID, Object object, String fieldName, Object value) throws RemoteException;

	public Object[] inspectClient(int clientID) throws RemoteException;
}
