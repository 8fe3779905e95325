/*
 * Supplies the English wording for each text in the Lang set. Every method returns a fixed
 * literal, except the two prompts that splice in the application name.
 */
package ktm.parvusUpdate.client.lang;

public class LangGB implements Lang {

	@Override
	public String FORCE() {
		return "Force";
	}

	@Override
	public String RETRY() {
		return "Retry";
	}

	@Override
	public String CANCEL() {
		return "Cancel";
	}

	@Override
	public String OK() {
		return "Ok";
	}

	@Override
	public String EXIT() {
		return "Exit";
	}

	@Override
	public String updateBlocked() {
		// The HTML wrapper and BR tags let a component that renders HTML show this message on
		// three lines. The quoted OK refers to the label returned by OK().
		return "<HTML>Couldn't execute update thread.<BR>Check if your operating system or antivirus software blocks update.<BR>Click \"OK\" to try executing it again.</HTML>";
	}

	@Override
	public String executingUpdProc() {
		return "Executing update process...";
	}

	@Override
	public String updateAlreadyStarted() {
		return "Update already started";
	}

	@Override
	public String couldNotDownload() {
		return "Could not download update files from server.";
	}

	@Override
	public String downloadingUpdater() {
		return "Downloading updater";
	}

	@Override
	public String updateIsAlreadyStarted(String applicationName) {
		// The name is inserted twice and newlines split the text into a warning and a question.
		// For example, the name App gives a text containing "running the program App while" that
		// ends with "execute  App anyway?".
		return	"Update process is currently running. Running the program " + applicationName + " while update process is running\n" +
				"could cause some errors in update process.\n Do you want to execute  " + applicationName +  " anyway?";
	}

	@Override
	public String executeAnyway(String applicationName) {
		// Unlike the longer prompt above, this is a one-line question built around the name.
		return "Execute run " + applicationName + "?";
	}

	@Override
	public String continueAnyway() {
		return "Continue anyway";
	}
}
