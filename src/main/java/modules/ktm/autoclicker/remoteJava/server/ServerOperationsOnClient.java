/*
 * Keeps one client's outgoing command queue and its replies keyed by request id.
 * sendRequestToClient numbers a request, queues it and blocks until clientResponded files the
 * matching reply, while getCommand drains the queue. The commandToClient monitor guards the queue,
 * the id counter and pendingRequests, and clientResponse has its own monitor.
 */
package modules.ktm.autoclicker.remoteJava.server;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import modules.ktm.autoclicker.remoteJava.communication.RemoteJavaClientError;
import modules.ktm.autoclicker.remoteJava.communication.message.LorduiRMIMessage;
import modules.ktm.autoclicker.remoteJava.communication.message.LorduiRMIReply;
import modules.ktm.autoclicker.remoteJava.communication.message.LorduiRMIRequest;

public class ServerOperationsOnClient
{
	private int lastRequestID;
	
	private LinkedList<Object> commandToClient = new LinkedList<Object>();
	
	private Map<Integer, LorduiRMIReply> clientResponse = new HashMap<Integer, LorduiRMIReply>();
	
	private List<Integer> pendingRequests = new LinkedList<Integer>();
	
	/**
	 * Waits at most once for a notify from a sender; an interrupt returns null instead of a
	 * command.
	 */
	public Object getCommand()
	{
		synchronized(commandToClient)
		{
			if(commandToClient.isEmpty())
			{
				try
				{
					commandToClient.wait();
				}
				catch(InterruptedException e)
				{
					return null;
				}
			}
			
			return commandToClient.removeFirst();
		}
	}
	
	public void sendToClient(LorduiRMIMessage command)
	{
		synchronized(commandToClient)
		{
			commandToClient.addLast(command);
			commandToClient.notify();
		}
	}
	
	public void clientResponded(LorduiRMIReply clientMessage)
	{
		synchronized(clientResponse)
		{
			clientResponse.put(clientMessage.getRequestID(), clientMessage);
			// notifyAll because several callers may wait on different ids, and each rechecks its
			// own.
			clientResponse.notifyAll();
		}
	}
	
	public LorduiRMIReply sendRequestToClient(LorduiRMIRequest command)
	{
		return sendRequestToClient(command, 5000, 1);
	}
	
	public LorduiRMIReply sendRequestToClient(LorduiRMIRequest command, int timeout, int synchMode) throws RemoteJavaClientError
	{
		int curRequestID = 0;
		// Only synchMode 1 waits; other modes queue the request and return null without marking it
		// pending.
		boolean waitForReply = synchMode == 1;
		synchronized(commandToClient)
		{
			// One lock covers id assignment, pending registration and queueing, so ids are unique
			// and breakRequestsToClient sees a request before the client can receive it.
			lastRequestID++;
			curRequestID = lastRequestID;
			if(waitForReply) pendingRequests.add(curRequestID);
			
			command.setRequestID(curRequestID);
			commandToClient.addLast(command);
			commandToClient.notify();
		}
		if(!waitForReply) return null;
		
		LorduiRMIReply response = null;
		
		synchronized(clientResponse)
		{
			long sleepStart = System.currentTimeMillis();
			long sleepTime = 0;
			boolean interrupted = false;
			
			// a timeout of zero or less waits without limit
			while(clientResponse.get(curRequestID) == null && !interrupted)
			{
				// Example: timeout 5000 with 3200 ms gone waits 1800 ms more; once none remains,
				// the loop gives up and returns null.
				sleepTime = sleepStart+timeout-System.currentTimeMillis();
				if(timeout > 0 && sleepTime <= 0l)
				{
					interrupted = true;
				}
				else
				{
					try
					{
						if(sleepTime > 0)
						{
							clientResponse.wait(sleepTime);
						}
						else
						{
							clientResponse.wait();
						}
					}
					catch(InterruptedException e)
					{
						interrupted = true;
					}
				}
			}
			
			response = clientResponse.get(curRequestID);
			clientResponse.remove(curRequestID);
		}
		
		synchronized(commandToClient)
		{
			pendingRequests.remove((Integer)curRequestID);
		}
		
		if(response != null && response.getError() != null)
		{
			throw new RemoteJavaClientError(response.getError());
		}
		
		return response;
	}

	public void breakRequestsToClient()
	{
		Integer[] responseIDs;
		
		synchronized(commandToClient)
		{
			// The ids are answered outside the queue lock, since clientResponded takes the reply
			// lock.
			responseIDs = pendingRequests.toArray(new Integer[0]);
			pendingRequests.clear();
		}
		
		// answer every pending request so that its waiting caller returns
		for(int i = 0; i < responseIDs.length; i++)
		{
			LorduiRMIReply fakeResponse = new LorduiRMIReply(6, responseIDs[i]);
			clientResponded(fakeResponse);
		}
	}

	public void stop()
	{
		LorduiRMIMessage msg = new LorduiRMIMessage(9);
		sendToClient(msg);
	}
}
