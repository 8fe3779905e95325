/*
 * Declares the texts the update client shows the user: button labels, status and error messages,
 * and two prompts that take an application name.
 */
package ktm.parvusUpdate.client.lang;

public interface Lang {
   public String FORCE();
   public String RETRY();
   public String CANCEL();
   public String OK();
   
   public String updateBlocked();
   public String executingUpdProc();
   public String updateAlreadyStarted();
   public String EXIT();
   public String couldNotDownload();
   public String downloadingUpdater();

	public String updateIsAlreadyStarted(String applicationName);
	public String executeAnyway(String applicationName);
	public String continueAnyway();
}
