/*
 * Supplies an InputStream for a URL, preferring a locally cached copy whose MD5 checksum matches
 * the expected one. getStream takes the last path segment of the URL as the file name and resolves
 * it in the "examples" settings location. When saving settings to file is on, it reuses a matching
 * copy or deletes it, downloads afresh with ParvusFile, and falls back to streaming the URL
 * directly. getMD5 shares the single digest field, resetting it on each call. Null means no stream
 * could be opened.
 */
package ktm.lordui.gui.mainWindow.downloadFromServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.UISettings;

import elteMex.ParvusFile;

public class DownloadLogic {
	private MessageDigest md;
	public DownloadLogic() {
		try {
			this.md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// With no MD5 provider, getMD5 returns null, so a cached file never matches and is
			// always downloaded again.
			this.md = null;
		}
	}
	
	String getMD5(File file) {
		if (md == null)
			return null;
		md.reset();
		byte[] tmpArray = new byte[1024];
		try {
			InputStream is = new FileInputStream(file);
			try {
				is = new DigestInputStream(is, md);
				while (is.read(tmpArray) != -1);
			} finally {
				is.close();
			}
			byte[] digest = md.digest();
			String result = "";
			// two lowercase hex digits per byte
			for (int i = 0; i < digest.length; ++i) {
				// Masking with 0xff turns a signed byte into 0..255 and adding 0x100 forces three
				// hex digits, so byte 0x0A gives "10a" and then "0a", and byte -1 gives "1ff" and
				// then "ff".
				result += Integer.toString( ( digest[i] & 0xff ) + 0x100, 16).substring( 1 );
			}
			return result;
		} catch (IOException e) {
			
		}
		return null;
	}
	
	public InputStream getStream(EngineSettings settings, String url, String md5) {
		String fileName = url;
		int lastIndex = fileName.lastIndexOf("/");
		if (lastIndex >= 0)
			fileName = fileName.substring(lastIndex+1);
		lastIndex = fileName.lastIndexOf("\\");
		if (lastIndex >= 0)
			fileName = fileName.substring(lastIndex+1);
		File localFile = UISettings.getSettingsFile(true, fileName, new String[]{"examples"});
		if (localFile != null && settings.isSaveSettingsToFile()) {
			// reuse the cached copy when its checksum matches
			if (md5 != null && localFile.exists()) {
				String localMd5 = getMD5(localFile);
				if (localMd5 != null && localMd5.equals(md5)) {
					try {
						return new FileInputStream(localFile);
					} catch (FileNotFoundException e) {
						
					}
				}
			}
			// A missing or mismatched copy is deleted so that the exists check after the download
			// reflects only the new file.
			if (localFile.exists())
				localFile.delete();
			try {
				ParvusFile.donwloadFile(new URL(url), localFile);
				if (localFile.exists()) {
					try {
						return new FileInputStream(localFile);
					} catch (FileNotFoundException e) {
						
					}
				}
			} catch (MalformedURLException e) {
				
			} catch (IOException e) {
				
			}
			// Reached when the download threw or left no file, so the URL is streamed without
			// caching.
			try {
				return new URL(url).openStream();
			} catch (MalformedURLException e1) {

			} catch (IOException e1) {

			}
		} else {
			try {
				return new URL(url).openStream();
			} catch (MalformedURLException e1) {
	
			} catch (IOException e1) {
	
			}
		}
		return null;
	}
	
	public static void main(String[] args) {
		File f = new File("L:/projects/memory/memory.lui");
		DownloadLogic logic = new DownloadLogic();
		String s = logic.getMD5(f);
		System.out.println(s);
	}
}
