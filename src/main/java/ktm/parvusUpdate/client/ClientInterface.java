/*
 * Callbacks through which the update client reports each stage of the update to a UI, plus a query
 * for debug output.
 */
package ktm.parvusUpdate.client;

public interface ClientInterface {
	
	void updateStartingTimeout();
	
	void executingUpdater();
	
	void closeWindow();

	void updateAlreadyStarted();
	
	void downloadFailed();

	void downloadingFiles();

	boolean debug();
}
