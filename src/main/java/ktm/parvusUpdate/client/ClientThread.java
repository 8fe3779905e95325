/*
 * Actions a UI can trigger on the update client: cancel, retry, clean up, force a new download,
 * and a debug query.
 */
package ktm.parvusUpdate.client;

public interface ClientThread {
	
	void cancel();
	
    void retry();
    
    void cleanUp();

    void forceUpdate();

	boolean debug();
}
