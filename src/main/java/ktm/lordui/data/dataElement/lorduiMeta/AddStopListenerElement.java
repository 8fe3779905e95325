/*
 * Registers a named stop listener that runs this element's owned "Run on stop" procedure when
 * players stop. run evaluates the name, the run-once flag and the traced player name once, at
 * registration, and captures them in an anonymous LorduiStopListener. When the listener fires, it
 * builds a fresh Player named after the listener and a new Memory from the shared procedures and
 * constants. It then passes the closing flag in as the procedure's first argument and runs the
 * procedure.
 */
package ktm.lordui.data.dataElement.lorduiMeta;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.LorduiStopListener;
import ktm.lordui.player.Player;

public class AddStopListenerElement extends DataElementGenericElementOwner {
	private final static DataElementFieldDefinition listenerName = new DataElementFieldDefinition("Listener name", ObjectTypeEnum.Expression, "\"ListenerName\"");
	private final static DataElementFieldDefinition executedOnce = new DataElementFieldDefinition("Run once", ObjectTypeEnum.Boolean, Boolean.TRUE);
	private final static DataElementFieldDefinition tracedPlayer = new DataElementFieldDefinition("Traced player", ObjectTypeEnum.Expression, "\"Default\"");
	/**
	 * The procedure declares one argument; the listener binds the closing flag to that argument's
	 * name.
	 */
	private final static DataElementProcedureDefinition onStopProcedure = new DataElementProcedureDefinition("Run on stop", new String[] { "ExitingLordui" });
	
	public final static int FIELD_LISTENER_NAME = 0;
	public final static int FIELD_EXECUTED_ONCE = 1;
	public final static int FIELD_TRACED_PLAYER = 2;

	public final static int PROCEDURE_ON_STOP = 0;

	public AddStopListenerElement(AutoclickerData data) {
		super(data);
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch (fieldId) {
		case FIELD_LISTENER_NAME:
			return listenerName;
		case FIELD_EXECUTED_ONCE:
			return executedOnce;
		case FIELD_TRACED_PLAYER:
			return tracedPlayer;
		}
		throw new RuntimeException("Unknown field: " + fieldId);
	}

	@Override
	public int getProceduresCount() {
		return 1;
	}

	/**
	 * There is only one procedure, so every id maps to it.
	 */
	@Override
	public DataElementProcedureDefinition getProcedureDefinition(int id) {
		return onStopProcedure;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.addLorduiStopListener;
	}

	@Override
	public void run(Player player, Memory memory) {
		String listenerName = calculateString(FIELD_LISTENER_NAME, memory);
		// The Run once field must evaluate to a Boolean; a null or another type fails this cast
		// before anything is registered.
		boolean runOnce = (Boolean) calculateValue(FIELD_EXECUTED_ONCE, memory);
		String tracedPlayerName = calculateString(FIELD_TRACED_PLAYER, memory);

		memory.getAutoclickerData().addStopListener(new LorduiStopListener() {

			@Override
			public void stoppedAllProcedures(boolean closingLordui) {
				// The data is read from the captured memory when the stop happens, not at
				// registration.
				AutoclickerData data = memory.getAutoclickerData();
				ProcedureCallByReferenceElement proc = getProcedure(PROCEDURE_ON_STOP);
				Player p = new Player(data, listenerName);
				Memory m = new Memory(null, data.getProcedures(), data.getConstants(), p);
				// Binds closingLordui to the procedure's first argument name, ExitingLordui by
				// default, so the called procedure can branch on whether Lordui is closing.
				m.setVariable(new ClickerObject(ObjectTypeEnum.Boolean, closingLordui, getProcedure(PROCEDURE_ON_STOP).getArgumentName(0)));
				proc.run(p, m);
			}

			@Override
			public String getPlayerName() {
				return tracedPlayerName;
			}

			@Override
			public boolean runOnce() {
				return runOnce;
			}

			@Override
			public String getName() {
				return listenerName;
			}
		});
	}

}
