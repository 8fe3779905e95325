/*
 * Supplies the Polish wording for each text in the Lang set, matching the English class method for
 * method. Either class can therefore stand wherever a Lang is expected.
 */
package ktm.parvusUpdate.client.lang;

public class LangPL implements Lang {

	@Override
	public String FORCE() {
		return "Wymuś";
	}

	@Override
	public String RETRY() {
		return "Ponów";
	}

	@Override
	public String CANCEL() {
		return "Anuluj";
	}

	@Override
	public String OK() {
		return "Ok";
	}

	@Override
	public String EXIT() {
		return "Wyjdź";
	}

	@Override
	public String updateBlocked() {
		// Uses the same three-line HTML layout as the English message and also points the user to
		// the OK button.
		return "<HTML>Nie udało się uruchomić procesu aktualizacji.<BR>Sprawdź czy system operacyjny lub oprogramowanie antywirusowe nie zablokowały aktualizacji.<BR>Kliknij \"OK\" by uruchomić aktualizację ponownie.</HTML>";
	}

	@Override
	public String executingUpdProc() {
		return "Uruchamianie procesu aktualizacji...";
	}

	@Override
	public String updateAlreadyStarted() {
		return "Aktualizacja już została uruchomiona";
	}

	@Override
	public String couldNotDownload() {
		// Unlike the English text, this message adds a second sentence that tells the user to
		// check the internet connection.
		return "Nie udało się pobrać nowych plików z serwera. Sprawdź połączenie internetowe.";
	}

	@Override
	public String downloadingUpdater() {
		return "Pobieranie aktualizatora";
	}

	@Override
	public String updateIsAlreadyStarted(String applicationName) {
		// Inserts the application name twice, with the newlines in the same places as in the
		// English prompt.
		return	"Prawdopodobnie uruchomiony jest proces aktualizacji. Uruchomienie programu " + applicationName + " w trakcie\n" +
				"aktualizacji może spowodować błąd aktualizacji.\n Czy pomimo tego chcesz uruchomić program " + applicationName +  "?";
	}

	@Override
	public String executeAnyway(String applicationName) {
		return "Czy chcesz uruchomić program " + applicationName + "?";
	}

	@Override
	public String continueAnyway() {
		return "Konynuuj pomimo tego";
	}
}
