/*
 * Evaluates a procedure name expression at runtime and calls the procedure it names, either inline
 * on the current player or by queuing a runtime call event for another player. The three field
 * definitions are static, so every instance shares them, and getField maps the FIELD_ constants to
 * them. run first writes the evaluated name into the innermost stack trace element and then
 * chooses a path from the separate-thread flag. On the inline path, the procedure's parameter
 * variables are bound in memory before the call and the earlier bindings are put back afterwards.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import io.OpenByteBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.StackTraceLorduiElement;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;
import ktm.lordui.player.event.ProcedureRuntimeCall;

public class ProcedureCallDynamicByNameElement extends DataElementGeneric {

	private static final DataElementFieldDefinition procedureNameExpression =
			new DataElementFieldDefinition("Procedure Name", ObjectTypeEnum.Expression, "\"ProcedureName\"");

	private static final DataElementFieldDefinition argumentsExpression =
			new DataElementFieldDefinition("Procedure Arguments", ObjectTypeEnum.Expression, "[\"Arg1\", \"Arg2\"]");

	private static final DataElementFieldDefinition callInSeparateThread =
			new DataElementFieldDefinition("CallInSeparateThread", ObjectTypeEnum.Boolean, false);
	
	public static final int FIELD_NAMEEXPRESSION = 0;
	public static final int FIELD_ARGUMENTSEXPRESSION = 1;
	public static final int FIELD_RUNINSEPARATETHREAD = 2;

	public ProcedureCallDynamicByNameElement(LorduiProcedures procedures) {
		super();

	}

	@Override
	public DataElementType getType() {
		return DataElementType.CallProcedureDynamic;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_NAMEEXPRESSION:
			return procedureNameExpression;
		case FIELD_ARGUMENTSEXPRESSION:
			return argumentsExpression;
		case FIELD_RUNINSEPARATETHREAD:
			return callInSeparateThread;
		}
		// Any index outside 0 to 2 throws, with the index as the message.
		throw new RuntimeException(no + "");
	}

	@Override
	public int getFieldsCount() {
		// Must match the number of cases handled in getField.
		return 3;
	}

	@Override
	public void run(Player player, Memory memory) {

		// The string concatenation turns a null result into the text "null" instead of failing
		// here.
		String procName = calculateValue(FIELD_NAMEEXPRESSION, memory) + "";

		// The last stack trace element belongs to the current call, so at least one element must
		// exist.
		StackTraceLorduiElement stackElement =
				memory.getStackTraceElement(memory.getStackTraceElementsCount() - 1);
		stackElement.setPanaltyInfo(procName);

		if (isCallInSeparateThread()) {

			/*
			 * Wywołanie jest budowane jako osobny element i przekazywane jako
			 * zdarzenie do odpowiedniego gracza.
			 */
			List<AbstractTreeElement> args =
					(List<AbstractTreeElement>) calculateValue(FIELD_ARGUMENTSEXPRESSION, memory);

			ProcedureCallByNameElement call =
					new ProcedureCallByNameElement(procName, memory.getAutoclickerData().getProcedures());
			call.adjustArgumentsToProcedure(call.getProcedure(memory.getAutoclickerData()),
					memory);

			// Values are set by position after adjustArgumentsToProcedure has shaped the argument
			// list, and args must be non-null here, unlike on the inline path.
			for (int i = 0; i < args.size(); i++) {
				call.setArgumentExpression(i, args.get(i));
			}

			// The queued copy always has the flag cleared, whatever this element's own setting is.
			call.setCallInSeparateThread(false);

			ProcedureRuntimeCall prc = new ProcedureRuntimeCall(System.currentTimeMillis(), call);

			// The event goes to the player whose name the runtime call reports, looked up through
			// the player manager.
			memory.getAutoclickerData().getPlayerManager().getPlayer(prc.getPlayerName())
					.addPlayerEvent(prc);

		} else {

			/*
			 * Proste wywołanie procedury, wszystko w jednym wątku.
			 */

			List<AbstractTreeElement> vals =
					(ArrayList<AbstractTreeElement>) calculateValue(FIELD_ARGUMENTSEXPRESSION, memory);

			Procedure proc =
					memory.getAutoclickerData().getProcedures().getProcedure(procName);
			if (proc == null) {
				throw new RuntimeException(LangSupportEngine.ProcedureNotFound(procName));
			}

			ClickerObject[] args;

			if (vals != null) {

				args = new ClickerObject[vals.size()];
				for (int i = 0; i < vals.size(); i++) {
					// Each value must be an AtomValue, and it takes the name of the parameter at
					// the same position, so two atoms bind the procedure's first two parameters.
					AtomValue value = (AtomValue) vals.get(i);
					args[i] = new ClickerObject(value.getType(memory), value.getValue(),
							proc.getArgumentDefinition(i).getName());
				}
			} else {
				args = new ClickerObject[0];
			}

			// prevVal keeps whatever was bound to each parameter name before the call, so those
			// bindings can be restored afterwards.
			ClickerObject[] prevVal = new ClickerObject[args.length];

			for (int i = 0; i < prevVal.length; i++) {
				prevVal[i] = memory.getVariable(proc.getArgumentDefinition(i).getName(), false);
				memory.setVariable(proc.getArgumentDefinition(i).getName(), args[i]);
			}

			// The return flag is cleared before the call and again after it, so a stale value
			// cannot affect this call and the procedure's own return does not carry over to the
			// caller.
			memory.setReturnCurrentCallByNameProcedure(false);

			proc.run(player, memory);

			memory.setReturnCurrentCallByNameProcedure(false);

			// Each parameter is removed first and its earlier value is restored only if one
			// existed, so names that were unbound before the call end up unbound again.
			for (int i = 0; i < prevVal.length; i++) {
				memory.removeValue(proc.getArgumentDefinition(i).getName());
				if (prevVal[i] != null)
					memory.setVariable(proc.getArgumentDefinition(i).getName(), prevVal[i]);
			}
		}
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		super.open(obb);
		
		// Projects older than 1.2.10 used '.' in procedure names, which becomes ':', and such
		// projects with stored parsed expressions are rejected until they are recompiled.
		if (obb.fileVersion().olderThan(1, 2, 10)) {
			setProcedureName(getProcedureName().replace('.', ':'));
			if (((OpenByteBufferLordui) obb).isParsedExpressionsStored()) {
				throw new IOException("Recompile your *.fui project");
			}
		}
		
	}

	/**
	 * Returns the raw expression text of the field, not its evaluated value.
	 */
	public String getProcedureName() {
		return getString(FIELD_NAMEEXPRESSION);
	}

	public void setProcedureName(String procedureName) {
		setValue(FIELD_NAMEEXPRESSION, procedureName);
	}

	public boolean isCallInSeparateThread() {
		return getBoolean(FIELD_RUNINSEPARATETHREAD);
	}

	public void setCallInSeparateThread(boolean callInSeparateThread) {
		setValue(FIELD_RUNINSEPARATETHREAD, callInSeparateThread);
	}

	public String getProcedureArguments() {
		return getString(FIELD_ARGUMENTSEXPRESSION);
	}

	public void setProcedureArguments(String argumentsExpression) {
		setValue(FIELD_ARGUMENTSEXPRESSION, argumentsExpression);
	}

}
