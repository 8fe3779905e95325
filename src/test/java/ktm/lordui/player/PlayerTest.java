package ktm.lordui.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import ktm.lordui.CountProject;
import ktm.lordui.ErrorManager;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.lorduiMeta.PauseElement;
import ktm.lordui.data.dataElement.standardSyntax.LoopDataElement;
import ktm.lordui.player.event.ProcedureRuntimeCall;

class PlayerTest extends ErrorManager {
	private static final List<Throwable> errors = new CopyOnWriteArrayList<>();

	@Override
	protected void processError(Memory memory, Throwable throwable) {
		errors.add(throwable);
	}

	@Override
	protected void processError(Memory memory, Exception exception) {
		errors.add(exception);
	}

	/** n = 0; while (true) { Pause; n = n + 1; n = n + 1 } — the Pause step pauses the player. */
	@Test
	void pausesStepsContinuesAndStops() throws Exception {
		AutoclickerData data = new AutoclickerData(false, null, null);
		initManager(new PlayerTest());
		try {
			Procedure spin = new Procedure("spin", data);
			spin.addElement(CountProject.set("n", "0", true));
			LoopDataElement loop = new LoopDataElement(data);
			loop.setValue(LoopDataElement.FIELD_WHILE_CONDITION, "true");
			loop.getProcedure(0).addElement(new PauseElement());
			loop.getProcedure(0).addElement(CountProject.set("n", "n + 1", true));
			loop.getProcedure(0).addElement(CountProject.set("n", "n + 1", true));
			spin.addElement(loop);
			data.getProcedures().addPackageElement(spin);

			Player player = data.getPlayerManager().getPlayer("Default");
			ProcedureRuntimeCall waiting = new ProcedureRuntimeCall(System.currentTimeMillis() + 60000, spin.getDefaultCall().copy());
			ProcedureRuntimeCall run = new ProcedureRuntimeCall(System.currentTimeMillis(), spin.getDefaultCall().copy());
			player.addPlayerEvent(run);
			player.addPlayerEvent(waiting);
			assertTrue(CountProject.await(player::isPaused, 5000));
			Thread.sleep(300);
			assertEquals(0, CountProject.global(data, "n"));

			player.performSingleStep(); // one step: the first n = n + 1
			assertTrue(CountProject.await(() -> Integer.valueOf(1).equals(CountProject.global(data, "n")), 5000));
			Thread.sleep(300);
			assertEquals(1, CountProject.global(data, "n"));

			player.stopProcedure(waiting);
			assertEquals(1, player.getSize());
			player.continueRunning(); // runs up to the next Pause step
			assertTrue(CountProject.await(() -> Integer.valueOf(2).equals(CountProject.global(data, "n")) && player.isPaused(), 5000));

			player.stopPlayer(false, true);
			assertTrue(CountProject.await(() -> !player.isAlive() && data.getPlayerManager().getPlayersCount() == 0
					&& run.getMemory().getStackTraceElementsCount() == 0, 5000));
			assertEquals(2, CountProject.global(data, "n"));
			assertEquals(List.of(), errors);
			assertFalse(player.isPaused());
		} finally {
			initManager(new ErrorManager());
			data.closingAutoClicker();
		}
	}
}
