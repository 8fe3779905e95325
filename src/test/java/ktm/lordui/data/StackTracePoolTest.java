package ktm.lordui.data;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The stack-trace elements are pooled for all players: players entering and leaving steps on their own threads at once
 * must leave the pool usable (it once broke for the rest of the JVM with NoSuchElementException). */
class StackTracePoolTest {
	@Test
	void playersOnParallelThreadsLeaveThePoolUsable() throws Exception {
		ExecutorService players = Executors.newFixedThreadPool(4);
		Future<?>[] runs = new Future<?>[4];
		for (int p = 0; p < runs.length; p++)
			runs[p] = players.submit(() -> {
				for (int i = 0; i < 200_000; i++)
					StackTraceLorduiElement.getFreeObject().freeObject();
			});
		for (Future<?> run : runs)
			run.get(); // throws if the pool broke
		players.shutdown();
		assertTrue(players.awaitTermination(5, TimeUnit.SECONDS));
		for (int i = 0; i < 10; i++)
			assertNotNull(StackTraceLorduiElement.getFreeObject());
	}
}
