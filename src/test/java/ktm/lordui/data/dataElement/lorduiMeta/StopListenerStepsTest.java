package ktm.lordui.data.dataElement.lorduiMeta;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.waitUntilIdle;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.inputDevice.AddKeyboardListenerElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.data.listener.ListenerManager;
import ktm.lordui.player.event.ProcedureRuntimeCall;

/** Lordui stop listeners (added, removed, run once when their player stops) and the stop of input listeners. */
class StopListenerStepsTest {
	@TempDir
	Path dir;

	@Test
	void stopListenerRunsOnceWhenItsPlayerStops() throws Exception {
		StepProject project = new StepProject();
		AddStopListenerElement watch = with(new AddStopListenerElement(project.data), "\"watch\"", true, "\"Other\"");
		watch.getProcedure(AddStopListenerElement.PROCEDURE_ON_STOP).addElement(setGlobal("onStop", "ExitingLordui"));
		AddStopListenerElement dropped = with(new AddStopListenerElement(project.data), "\"dropped\"", false, "\"Other\"");
		dropped.getProcedure(AddStopListenerElement.PROCEDURE_ON_STOP).addElement(setGlobal("droppedRan", "true"));
		ProcedureCallByNameElement call = new ProcedureCallByNameElement("Long", project.data.getProcedures());
		call.setCallInSeparateThread(true);
		call.setPlayerName("Other");
		project.procedure("Long", new SleepElement(5000))
				.procedure("Main", watch, dropped, with(new RemoveStopListenerElement(), "\"dropped\""), call,
						new SleepElement(200), with(new StopPlayerElement(), "\"Other\""));
		AutoclickerData ran = project.run(dir, "Main", 3000);
		assertEquals(false, global(ran, "onStop"));
		ran.closingAutoClicker();
		assertEquals(false, global(ran, "onStop"));
		assertEquals(null, global(ran, "droppedRan"));
	}

	@Test
	void stopListenersEndsTheInputListenersOfAPlayer() throws Exception {
		StepProject project = new StepProject();
		project.procedure("Listen", with(new AddKeyboardListenerElement(project.data), "true", "\"key\"", "\"Keys\""),
				with(new AddKeyboardListenerElement(project.data), "true", "\"key\"", "\"Keys2\""))
				.procedure("Stop", with(new StopListenerElement(project.data), "\"Keys\""), with(new StopPlayerElement(), "\"Keys2\""));
		AutoclickerData ran = project.run(dir, "Listen", 5000);
		ListenerManager listeners = ran.getPlayerManager().getListenerManager();
		assertTrue(listeners.playerHasListener("Keys") && listeners.playerHasListener("Keys2"));
		ProcedureCallByNameElement stop = ran.getProcedures().getProcedure("Stop").getDefaultCall().copy();
		ran.getPlayerManager().getPlayer("Default").addPlayerEvent(new ProcedureRuntimeCall(System.currentTimeMillis(), stop));
		assertTrue(waitUntilIdle(ran, 5000));
		assertFalse(listeners.playerHasListener("Keys"));
		assertFalse(listeners.playerHasListener("Keys2")); // the other listener goes with its player
		ran.closingAutoClicker();
	}
}
