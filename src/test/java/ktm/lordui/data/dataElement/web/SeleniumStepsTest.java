package ktm.lordui.data.dataElement.web;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assumptions.abort;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openqa.selenium.remote.RemoteWebDriver;

import com.sun.net.httpserver.HttpServer;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.player.event.ProcedureRuntimeCall;

/** The web steps drive Debian's chromium through chromedriver on localhost:9515, against pages served here. */
class SeleniumStepsTest {
	private static final String PAGE = "<html><body><form action='/submit'><input id='q' name='q'>"
			+ "<button id='b' type='button' onclick=\"document.title='clicked:'+document.getElementById('q').value\">B</button></form></body></html>";
	private static Process chromedriver;
	private static HttpServer server;
	private static final List<String> requests = new CopyOnWriteArrayList<>();

	@TempDir
	Path dir;

	@BeforeAll
	static void startDriverAndPages() throws Exception {
		if (!listening()) {
			try {
				chromedriver = new ProcessBuilder("chromedriver", "--port=9515").redirectErrorStream(true)
						.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			} catch (IOException e) {
				abort("no chromedriver (Debian chromium-driver): " + e.getMessage());
			}
			for (int i = 0; i < 100 && !listening(); i++)
				Thread.sleep(100);
		}
		if (System.getProperty("lordui.chromeArgs") == null)
			System.setProperty("lordui.chromeArgs", "--headless --no-sandbox --disable-gpu --disable-background-networking"
					+ " --disable-component-update --disable-sync --no-first-run");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@AfterAll
	static void stop() {
		if (server != null)
			server.stop(0);
		if (chromedriver != null)
			chromedriver.destroy();
	}

	@Test
	void drivesPagesAndTabs() throws Exception {
		String url = "\"http://127.0.0.1:" + server.getAddress().getPort();
		String input = "web.getWebElement(\"//input[@id='q']\").get(0)";
		StepProject project = new StepProject().procedure("Main",
				with(new SeleniumInitDataElement(), SeleniumInitDataElement.CHROME_DRIVER, "\"web\"", true),
				with(new SeleniumNavigateDataElement(), "web", url + "/form\""),
				with(new SeleniumSendKeysDataElement(), input, "\"abc\""),
				with(new SeleniumClickDataElement(), "web.getWebElement(\"//button\").get(0)"),
				script("return document.title", "title"),
				with(new SeleniumSubmitDataElement(), input),
				with(new SeleniumNewTabDataElement(), "web"),
				with(new SeleniumSwitchTabDataElement(), "web", "1"),
				with(new SeleniumNavigateDataElement(), "web", url + "/second\""),
				script("return location.pathname", "secondTab"),
				with(new SeleniumCloseTabDataElement(), "web"),
				with(new SeleniumSwitchTabDataElement(), "web", "0"),
				script("return location.pathname + location.search", "firstTab"))
				.procedure("Quit", with(new SeleniumCloseDataElement(), "web"));
		AutoclickerData ran = project.run(dir, "Main", 60000);
		RemoteWebDriver web = (RemoteWebDriver) global(ran, "web");
		try {
			assertEquals("clicked:abc", global(ran, "title"));
			assertEquals("/second", global(ran, "secondTab"));
			assertEquals("/submit?q=abc", global(ran, "firstTab"));
			assertEquals(List.of("/form", "/submit?q=abc", "/second"), requests.stream().filter(r -> !r.contains("favicon")).toList());
			assertEquals(1, web.getWindowHandles().size());
			ProcedureRuntimeCall quit = new ProcedureRuntimeCall(System.currentTimeMillis(), ran.getProcedures().getProcedure("Quit").getDefaultCall().copy());
			ran.getPlayerManager().getPlayer(quit.getPlayerName()).addPlayerEvent(quit);
			StepProject.waitUntilIdle(ran, 20000);
			assertNull(web.getSessionId());
		} finally {
			if (web.getSessionId() != null)
				web.quit();
		}
	}

	private static SeleniumRunJavascirptDataElement script(String code, String result) {
		return with(new SeleniumRunJavascirptDataElement(), "web", "\"" + code + "\"", "[]", "\"" + result + "\"", true);
	}

	private static boolean listening() {
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), 9515)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
