package ktm.lordui.data.dataElement.comunication.socket;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.StepProject;

/** Open, print, read (with its timeout procedure), close and the deprecated print, against a local TCP peer. */
class SocketStepsTest {
	@TempDir
	Path dir;

	@Test
	void talksToALocalPeer() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			CompletableFuture<List<String>> peer = CompletableFuture.supplyAsync(() -> serve(server));
			StepProject project = new StepProject();
			ReadFromSocketDataElement read = with(new ReadFromSocketDataElement(project.data), "sock", "\"reply\"", true);
			ReadFromSocketDataElement silent = with(new ReadFromSocketDataElement(project.data), "sock", "\"none\"", true);
			silent.getProcedure(0).addElement(setGlobal("timedOut", "true"));
			String port = String.valueOf(server.getLocalPort());
			project.procedure("Main",
					with(new OpenSocketDataElement(), "\"127.0.0.1\"", port, "\"sock\"", true),
					with(new PrintToSocketDataElement(), "sock", "\"ping\\n\""),
					read, silent,
					with(new CloseSocketDataElement(), "sock"),
					with(new DeprecatedPrintToSocketDataElement(), "\"127.0.0.1\"", port, "\"legacy\""));
			AutoclickerData ran = project.run(dir, "Main", 20000);

			assertEquals("pong\n", global(ran, "reply"));
			assertEquals(true, global(ran, "timedOut"));
			assertEquals(null, global(ran, "none"));
			assertEquals(List.of("ping", "closed", "legacy"), peer.get(10, TimeUnit.SECONDS));
		}
	}

	/** Answers the first line with "pong", notes when the client closes, then reads what a second client sends. */
	private static List<String> serve(ServerSocket server) {
		try {
			String ping, legacy;
			try (Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				ping = in.readLine();
				Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
				out.write("pong\n");
				out.flush();
				if (in.readLine() != null)
					return List.of("unexpected data");
			}
			try (Socket s = server.accept()) {
				legacy = new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			}
			return List.of(ping, "closed", legacy);
		} catch (Exception e) {
			return List.of(e.toString());
		}
	}
}
