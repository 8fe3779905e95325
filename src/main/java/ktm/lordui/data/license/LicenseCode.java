/*
 * Keeps a license string with its activation flag and timestamp, checks the string locally, and
 * activates or deactivates it through a remote web service. Both remote calls first make sure the
 * settings can be saved to disk, then send the license as a query parameter and treat a first
 * response line of "OK" as success. On success the state is written to a numbered "lic" settings
 * file. ok() needs activation, a leading 'p' or 'c', and a four-letter check code at the end that
 * is computed from the first twelve characters.
 */
package ktm.lordui.data.license;

import io.OpenByteBufferFile;
import io.SaveByteBufferFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import javax.swing.JOptionPane;

import ktm.lordui.data.UISettings;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

public final class LicenseCode {
	/**
	 * Alphabet of 25 letters without 'o'. A letter's position is its digit value in the check
	 * code.
	 */
	private static final String letters = "abcdefghijklmnpqrstuvwxyz";
	private String license;
	private long activationDate;
	private boolean activated;

	public LicenseCode(){

	}

	/**
	 * Dashes are stripped so that controlCode() and the prefix checks see only the code
	 * characters; a null argument throws NullPointerException.
	 */
	public LicenseCode(String license){
		this.license = license.replace("-", "");
		activated = false;
		activationDate = 0;
	}

	/**
	 * Check if the local license code is ok.
	 */
	private final boolean correct() {
		// The null test must come first because every later check reads the license string.
		// controlCode() also needs at least twelve characters.
		if (license == null) {
			return false;
		} else if(!activated()){
			return false;
		} else if (!(privateUsage() || commercialUsage())) {
			return false;
		} else if (!license.endsWith(controlCode())) {
			return false;
		}

		return true;
	}


	/**
	 * Check if the file system may be changed.
	 */
	private boolean mayChangeLocalFileSystem(MainPanel mainPanel) {
		try {
			// Thanks to short-circuiting, save() runs only when saving settings to a file is
			// enabled. An IOException gets its own message.
			if (!mainPanel.getData().getEngineSettings().isSaveSettingsToFile()
					|| !mainPanel.getUISettings().save()) {
				JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.CanNotSaveCode1());
				return false;
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.CanNotSaveCode2());
			return false;
		}

		return true;
	}


	/**
	 * Activate the current license code for use.
	 *
	 * Will create a new license file in the settings file folder.
	 */
	public boolean activate(MainPanel mainPanel) {
		if (!mayChangeLocalFileSystem(mainPanel)) {
			return false;
		}

		File licFile = null;
		int i = 0;

		// Search a free file name for a new license.
		while (licFile == null) {
			licFile = UISettings.getSettingsFile("lic" + i);
			if (licFile.exists()) {
				licFile = null;
			}
			i++;
		}

		String resp;

		try {
			URL url = new URL(System.getProperty("lordui.licenseServer", "http://licensing.example/") + "ktm/licenseWS/webService.php?activate=" + license);
			URLConnection conn = url.openConnection();
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			resp = br.readLine();
			br.close();

			// An empty response makes readLine() return null, so equals() throws and the catch
			// below shows the connection message.
			if (resp.equals("OK")) {
				// Save the activation date.
				activationDate = new Date().getTime();
				activated = true;
				save(licFile);
				return true;
			} else {
				try{
					// Waits ten seconds before showing a rejection, and ignores interruption.
					Thread.sleep(10 * 1000);
				} catch (InterruptedException e){
					// Do nothing.
				}
				JOptionPane.showMessageDialog(mainPanel.getFrame(),
										LangSupportEditor.invalidCodeActivation(resp));
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(mainPanel.getFrame(),
						LangSupportEditor.checkYourConnection() + e.getMessage());
		}

		return false;
	}

	/**
	 * Deactivate this license.
	 */
	public boolean deactivate(MainPanel panel){
		if (!mayChangeLocalFileSystem(panel)) {
			return false;
		}

		String resp;
		// Deactivation rewrites the newest existing license file rather than creating a new one.
		File currentLicenseFile = getCurrentLicenseFile();

		try {
			URL url = new URL(System.getProperty("lordui.licenseServer", "http://licensing.example/") + "ktm/licenseWS/webService.php?deactivate=" + license);
			URLConnection conn = url.openConnection();
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			resp = br.readLine();
			br.close();

			if (resp.equals("OK")) {
				activated = false;
				// With the license cleared, the saved file stores a false presence flag and no
				// string.
				license = null;
				save(currentLicenseFile);
				return true;
			} else {
				JOptionPane.showMessageDialog(panel.getFrame(),
						LangSupportEditor.errorWhileDeactivating() + resp);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(panel.getFrame(),
					LangSupportEditor.checkYourConnection() + e.getMessage());
		}

		return false;
	}

	public Date getActivationDate(){
		// Returns the epoch (time 0) if the license was never activated or loaded.
		return new Date(activationDate);
	}

	/**
	 * Linear search. Any character outside the alphabet, such as 'o', an uppercase letter or a
	 * digit, gives -1.
	 */
	private int indexOf(char c) {
		for (int i = 0; i < letters.length(); i++) {
			if (letters.charAt(i) == c) {
				return i;
			}
		}

		return -1;
	}


	/**
	 * Returns the control code of this license.
	 *
	 * The control code is expected at the end of the license.
	 */
	private String controlCode() {
		// Sums the digit values of the first twelve characters weighted by 3^i, then writes the
		// sum as four base-25 letters, most significant first, keeping only the lowest four
		// digits. Example: 'b' followed by eleven 'a' gives a sum of 1, which becomes "aaab".
		long sum = 0;
		long mult = 1;

		for (int i = 0; i < 12; i++) {
			sum += indexOf(license.charAt(i)) * mult;
			mult *= 3;
		}

		char[] res = new char[4];
		int valmod;
		for (int i = res.length - 1; i >= 0; i--) {
			valmod = (int) (sum % letters.length());
			res[i] = letters.charAt(valmod);
			// Subtracting the remainder first makes the division exact.
			sum -= valmod;
			sum /= letters.length();
		}

		String result = "";

		for (int i = 0; i < res.length; i++) {
			result += res[i];
		}

		return result;
	}

	public final boolean activated() {
		return activated;
	}

	public final boolean ok() {
		if (!activated() || !correct()) {
			return false;
		} else {
			return true;
		}
	}

	public final boolean privateUsage() {
		// Only the first character decides the usage kind, and case is ignored.
		return license.toLowerCase().startsWith("p");
	}

	public final boolean commercialUsage() {
		return license.toLowerCase().startsWith("c");
	}

	public final boolean isFullLicense() {
		// The second character marks a full license; the string must have at least two characters.
		if(license.toLowerCase().charAt(1) == 'n'){
			return true;
		}

		return false;
	}

	public LicenseCode open(File file) throws IOException, ClassNotFoundException {
		OpenByteBufferFile obb = new OpenByteBufferFile();
		obb.init(file);
		int version = obb.readInt();

		// Files written by a newer format are rejected with an unchecked exception, which the
		// static open() does not catch.
		if (version > 1) {
			throw new RuntimeException(LangSupportEditor.versionToNew());
		}

		// Fields are read in exactly the order save() writes them.
		if (obb.readBool()) {
			license = obb.readString();
		} else {
			license = null;
		}

		activationDate = obb.readLong();
		activated = obb.readBool();

		return this;
	}

	/**
	 * Save this license to a file.
	 *
	 * @param licFile The file to save this license to.
	 */
	private void save(File licFile) throws IOException{
		SaveByteBufferFile sbb = new SaveByteBufferFile();
		sbb.init(licFile);
		// Format version 1, the only version open() accepts.
		sbb.saveInt(1);

		sbb.saveBool(license != null);
		if(license != null){
			sbb.saveString(license);
		}

		sbb.saveLong(activationDate);
		sbb.saveBool(activated);

		sbb.close();
	}

	/**
	 * Returns the current license file.
	 *
	 * If no license file is available, this will return null.
	 */
	private static File getCurrentLicenseFile(){
		File prevFile = null;
		int i = 0;
		File file = UISettings.getSettingsFile("lic" + i);

		// Walks lic0, lic1, … until the first missing file and returns the last one that exists,
		// e.g. lic1 when lic2 is missing. It returns null if lic0 does not exist.
		while (file != null) {
			i++;
			if (file.exists()) {
				prevFile = file;
				file = UISettings.getSettingsFile("lic" + i);
			} else {
				file = null;
			}
		}

		return prevFile;
	}

	/**
	 * Try to open the current standard license.
	 *
	 * If the current license could not be found or read, it returns null.
	 */
	public static LicenseCode open(){
		// Get the current license file to read from.
		File currentLicenseFile = getCurrentLicenseFile();


		if(currentLicenseFile == null){
			return null;
		} else {
			// Load the license file.
			try{
				LicenseCode lc = new LicenseCode();
				return lc.open(currentLicenseFile);
			} catch(IOException e){
				e.printStackTrace();
				return null;
			} catch(ClassNotFoundException e){
				e.printStackTrace();
				return null;
			}
		}
	}

	public String getLicense() {
		return license;
	}

	public boolean maySave() {
		// Both saving and opening XML need a valid, activated full license.
		if(ok() && isFullLicense()){
			return true;
		} else {
			return false;
		}
	}

	public boolean mayOpenXML(){
		if(ok() && isFullLicense()){
			return true;
		} else {
			return false;
		}
	}
}
