/*
 * Callbacks fired when a remote client registers, replies or disconnects.
 */
package modules.ktm.autoclicker.remoteJava.server;

public interface ClientReplyListener
{
	void gotClientReply();
	
	void clientRegistered();
	
	void clientDisconnected();
}
