package ktm.lordui.data.dataElement.systemOperation;

import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import ktm.lordui.data.dataElement.StepProject;

/** Running an OS command, copying and deleting files, and opening a web document in the desktop's browser. */
class SystemOperationStepsTest {
	@TempDir
	Path dir;

	@Test
	void runsACommandAndWaitsForIt() throws Exception {
		Path out = dir.resolve("out.txt");
		new StepProject().procedure("Main", with(new RunCommandElement(),
				"[\"sh\", \"-c\", \"sleep 1; printf ran > '" + out + "'\"]", false)).run(dir, "Main", 20000);
		assertEquals("ran", Files.readString(out));
	}

	@Test
	void copiesATreeAndDeletesIt() throws Exception {
		Files.createDirectories(dir.resolve("src/sub"));
		Files.writeString(dir.resolve("src/a.txt"), "A");
		Files.writeString(dir.resolve("src/sub/b.txt"), "B");
		Path copy = dir.resolve("new/dest");
		Path single = dir.resolve("other/one.txt");
		new StepProject().procedure("Main",
				with(new FileCopyElement(), "\"" + dir.resolve("src") + "\"", "\"" + copy + "\""),
				with(new FileCopyElement(), "\"" + dir.resolve("src/a.txt") + "\"", "\"" + single + "\""),
				with(new FileDeleteElement(), "\"" + dir.resolve("src") + "\"")).run(dir, "Main", 20000);
		assertEquals("A", Files.readString(copy.resolve("a.txt")));
		assertEquals("B", Files.readString(copy.resolve("sub/b.txt")));
		assertEquals("A", Files.readString(single));
		assertFalse(Files.exists(dir.resolve("src")));
	}

	@Test
	void opensAWebDocumentInTheBrowser() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported()
				&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE), "no desktop browser (Xvfb, D-Bus session, gvfs, browser)");
		String token = UUID.randomUUID().toString();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		CompletableFuture<String> requested = new CompletableFuture<>();
		server.createContext("/", exchange -> {
			requested.complete(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + token;
			new StepProject().procedure("Main", with(new OpenWebDocumentElement(), "\"" + url + "\"")).run(dir, "Main", 20000);
			assertEquals("/" + token, requested.get(60, TimeUnit.SECONDS));
		} finally {
			server.stop(0);
			ProcessHandle.allProcesses().filter(p -> commandLine(p).contains(token)).forEach(ProcessHandle::destroy);
		}
	}

	/** The browser rewrites its process title, which ProcessHandle.Info does not read whole. */
	private static String commandLine(ProcessHandle process) {
		try {
			return new String(Files.readAllBytes(Path.of("/proc", String.valueOf(process.pid()), "cmdline")), StandardCharsets.ISO_8859_1);
		} catch (Exception e) {
			return "";
		}
	}
}
