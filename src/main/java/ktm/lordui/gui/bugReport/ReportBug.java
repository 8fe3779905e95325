/*
 * Posts a report text to a bug-report web service as a multipart/form-data file upload, and
 * returns true only if the reply starts with OK. The server base address comes from the
 * lordui.bugReportServer system property, with a built-in default. Any exception, or any other
 * reply, yields false; details are printed to stderr only in debug mode.
 */
package ktm.lordui.gui.bugReport;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import ktm.lordui.data.AutoclickerData;

public class ReportBug {
	private static final String CrLf = "\r\n";
	
	public static boolean httpSendBugByMail(String msg) {
		URLConnection conn = null;
		OutputStream os = null;
		InputStream is = null;
		try {
			URL url = new URL(System.getProperty("lordui.bugReportServer", "https://bugreports.example/") + "bugWS/sendBug.php");
			conn = url.openConnection();
			conn.setDoOutput(true);
			
			// Encoded with the platform default charset.
			byte[] imgData = msg.getBytes();
			
			String boundary = "###LORDUISTOP#@$";
			String message1 = "";
			message1 += "--" + boundary + CrLf;
			message1 += "Content-Disposition: form-data; name=\"uploadedfile\"; filename=\"msg.txt\"" + CrLf;
			message1 += "Content-Type: text/txt" + CrLf;
			message1 += CrLf;
			String message2 = "";
			message2 += CrLf + "--" + boundary + CrLf;
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
					+ boundary);
			conn.setRequestProperty("Content-Length", String.valueOf((message1
					.length() + message2.length() + imgData.length)));
			os = conn.getOutputStream();
			os.write(message1.getBytes());
			int index = 0;
			int size = 1024;
			// Writes in chunks of at most 1024 bytes, so 2500 bytes go out as 1024, 1024 and 452.
			// An empty message writes zero bytes once and then exits.
			do {
				if ((index + size) > imgData.length) {
					size = imgData.length - index;
				}
				os.write(imgData, index, size);
				index += size;
			} while (index < imgData.length);
			os.write(message2.getBytes());
			os.flush();

			is = conn.getInputStream();

			char buff = 512;
			byte[] data = new byte[buff];

			int len = 0;
			String serverReply = "";
			// Appends chunks until read returns -1 or 0; the length check keeps -1 from being used
			// as a count.
			do {
				
				len = is.read(data);

				if (len >= 0) {
					serverReply += new String(data, 0, len);
				}
			} while (len > 0);
			
			if (serverReply.startsWith("OK")) {
				return true;
			} else {
				if (AutoclickerData.debugMode) {
					System.err.println(serverReply);
				}
			}
		} catch (Exception e) {
			if (AutoclickerData.debugMode) {
				e.printStackTrace();
			}
			return false;
		} finally {
			try {
				os.close();
			} catch (Exception e) {
			}
			try {
				is.close();
			} catch (Exception e) {
			}
		}

		return false;

	}
}
