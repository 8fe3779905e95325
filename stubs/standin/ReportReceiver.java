// Stand-in for the maker's bug-report and licence web services (not in this repository), on http://localhost:PORT/.
// POST /bugWS/sendBug.php (ReportBug's multipart form): stores the report in FOLDER and answers "OK".
// GET /ktm/licenseWS/webService.php?activate=|deactivate= (LicenseCode): always refuses; no key is ever accepted.
// Point Lordui at it with -Dlordui.bugReportServer=http://localhost:PORT/ -Dlordui.licenseServer=http://localhost:PORT/
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ReportReceiver {
	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: ReportReceiver <port> <folder for the reports>");
			System.exit(2);
		}
		File folder = new File(args[1]);
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/bugWS/sendBug.php", ex -> {
			if (!ex.getRequestMethod().equals("POST")) {
				answer(ex, 405, "POST only");
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			File f = new File(folder, "report-" + System.currentTimeMillis() + ".txt");
			Files.write(f.toPath(), part(body));
			System.out.println("report stored: " + f);
			answer(ex, 200, "OK");
		});
		server.createContext("/ktm/licenseWS/webService.php", ex -> {
			System.out.println("licence request refused: " + ex.getRequestURI().getQuery());
			answer(ex, 200, "REFUSED: this stand-in licence server accepts no key");
		});
		server.start();
		System.out.println("listening on http://localhost:" + args[0] + "/, reports go to " + folder.getAbsolutePath());
	}

	/** The content of the first form part (the form is not closed by "--boundary--"); the whole body if none. */
	static byte[] part(byte[] body) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		int eol = s.indexOf("\r\n");
		int start = s.indexOf("\r\n\r\n");
		if (!s.startsWith("--") || eol < 0 || start < 0) {
			return body;
		}
		int end = s.indexOf("\r\n" + s.substring(0, eol), start);
		return Arrays.copyOfRange(body, start + 4, end < 0 ? body.length : end);
	}

	private static void answer(HttpExchange ex, int code, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}
}
