/*
 * Holds the settings shared by procedure-call elements: call parameters, a repeat-count
 * expression, one expression per procedure argument, and a player name. Subclasses supply how the
 * target procedure is named and found. The same state goes through two formats, a binary buffer
 * via save and open and XML via saveAsXML and loadFromXML, and each reader must consume fields in
 * the order its writer emits them. open also accepts buffers from many older file versions,
 * skipping fields no longer kept and filling defaults for ones that did not exist.
 * adjustArgumentsToProcedure reshapes the argument list to fit a concrete procedure.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.ArrayList;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.ProcedureCallParams;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.UserValue;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;

import elteMex.xml.FlagaXML;

public abstract class ProcedureCallElement extends DataElement {

	public static final int CALL_TYPE_STANDARD = 678;

	private ProcedureCallParams params;
	private UserValue repeatTimes; // "1"
	/**
	 * One UserValue per procedure argument, by position; every size change replaces the whole
	 * array with a new one.
	 */
	private UserValue arguments[];
	private String playerName;

	protected ProcedureCallElement() {
		init();
	}

	/**
	 * A fresh instance has no arguments, a zero start delay, repeat count "1" and player
	 * "Default"; open, loadFromXML and copyTo overwrite these values.
	 */
	protected void init() {
		arguments = new UserValue[0];
		params = new ProcedureCallParams();
		params.setSleepBeforeStart(0);
		repeatTimes = new UserValue("1");
		playerName = "Default";
	}

	public abstract String getProcedureFullName();

	/**
	 * Appends one empty argument expression at the end.
	 */
	public void addArgument() {
		UserValue[] newArgs = new UserValue[arguments.length + 1];
		for (int i = 0; i < arguments.length; i++) {
			newArgs[i] = arguments[i];
		}
		newArgs[newArgs.length - 1] = new UserValue("");
		arguments = newArgs;
	}

	/**
	 * Expects 0 <= argumentNo < getArgumentsCount(). Later arguments shift down by one, so
	 * removing index 1 from [a, b, c] leaves [a, c].
	 */
	public void removeArgument(int argumentNo) {
		UserValue[] newArgs = new UserValue[arguments.length - 1];
		for (int i = 0; i < argumentNo; i++) {
			newArgs[i] = arguments[i];
		}
		for (int i = argumentNo + 1; i < arguments.length; i++) {
			newArgs[i - 1] = arguments[i];
		}
		arguments = newArgs;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		params.save(sbb);

		repeatTimes.save(sbb);

		sbb.saveInt(arguments.length);

		for (int i = 0; i < arguments.length; i++) {
			arguments[i].save(sbb);
		}

		sbb.saveString(playerName);
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {

		params.open(obb);

		// Versions before 1.0.12 stored two strings here, and versions from 1.0.1 up to before
		// 1.0.11 stored one int. They are read only to move past them.
		if (obb.fileVersion().olderThan(1, 0, 12)) {
			obb.readString();
			obb.readString();
		}

		if (obb.fileVersion().olderThan(1, 0, 11)) {
			if (!obb.fileVersion().olderThan(1, 0, 1)) {
				obb.readInt();
			}
		}

		// Before 1.2.52 the repeat count was stored as raw text. Between 1.0.4 and 1.0.12 it was
		// an int, and before 1.0.4 it was absent and defaults to "1". From 1.2.6 the text may be
		// followed by a parsed tree when the buffer stores parsed expressions.
		if (obb.fileVersion().olderThan(1, 2, 52)) {

			String repeatTimesExpression;

			if (obb.fileVersion().olderThan(1, 0, 12)) {
				if (!obb.fileVersion().olderThan(1, 0, 4)) {
					repeatTimesExpression = obb.readInt() + "";
				} else {
					repeatTimesExpression = "1";
				}
			} else {
				repeatTimesExpression = obb.readString();
			}

			AbstractTreeElement repeatTimesTree;
			if ((!obb.fileVersion().olderThan(1, 2, 6))
					&& ((OpenByteBufferLordui) obb).isParsedExpressionsStored()) {
				repeatTimesTree = AbstractTreeElement.createTreeElement(obb.readInt());
				repeatTimesTree.load((OpenByteBufferLordui) obb);
			} else {
				repeatTimesTree = null;
			}

			// The third argument is true exactly when no parsed tree was read.
			repeatTimes.setExpression(repeatTimesExpression, repeatTimesTree,
					repeatTimesTree == null);

		} else {

			repeatTimes.load((OpenByteBufferLordui) obb);
		}

		// stare stałe są wczytywane i pomijane
		if (obb.fileVersion().olderThan(1, 0, 12)) {
			if (!obb.fileVersion().olderThan(1, 0, 6)) {
				int n = obb.readInt();
				for (int i = 0; i < n; i++) {
					ClickerObjectInterface co = ConstantsTree.createConstant(obb);
					co.load((OpenByteBufferLordui) obb);
				}
			}
		}

		// Buffers older than 1.0.12 hold no argument list, so arguments keep whatever value they
		// had before open.
		if (!obb.fileVersion().olderThan(1, 0, 12)) {
			arguments = new UserValue[obb.readInt()];

			// Arguments use the same two layouts as the repeat count, split at version 1.2.52.
			if (obb.fileVersion().olderThan(1, 2, 52)) {
				for (int i = 0; i < arguments.length; i++) {

					String argumentExpression = obb.readString();

					AbstractTreeElement argumentTree;

					if ((!obb.fileVersion().olderThan(1, 2, 6))
							&& ((OpenByteBufferLordui) obb).isParsedExpressionsStored()) {
						argumentTree = AbstractTreeElement.createTreeElement(obb.readInt());
						argumentTree.load((OpenByteBufferLordui) obb);
					} else {
						argumentTree = null;
					}

					arguments[i] = new UserValue();

					arguments[i].setExpression(argumentExpression, argumentTree,
							argumentTree == null);

				}
			} else {
				for (int i = 0; i < arguments.length; i++) {
					arguments[i] = new UserValue();
					arguments[i].load((OpenByteBufferLordui) obb);
				}
			}
		}

		// Player names are stored from 1.2.22 on; older files get "Default".
		if (obb.fileVersion().olderThan(1, 2, 22)) {
			playerName = "Default";
		} else {
			playerName = obb.readString(); 
		}

	}

	@Override
	public void copyTo(DataElement copy) {

		// The copy must be a ProcedureCallElement whose repeatTimes is already set up, as init
		// does, because the repeat count is copied into that existing object. The argument array
		// and every UserValue in it are new objects.
		ProcedureCallElement pce = (ProcedureCallElement) copy;

		pce.params = this.params.copy();

		pce.arguments = new UserValue[arguments.length];
		for (int i = 0; i < arguments.length; i++) {
			pce.arguments[i] = new UserValue();
			arguments[i].copyTo(pce.arguments[i]);
		}

		repeatTimes.copyTo(pce.repeatTimes);

		pce.playerName = this.playerName;

	}

	public ProcedureCallParams params() {
		return params;
	}

	public void setRepeatTimes(String repeatTimes) {
		this.repeatTimes.setExpression(repeatTimes);
	}

	public void setRepeatTimes(String repeatTimes, AbstractTreeElement parsedValue) {
		this.repeatTimes.setExpression(repeatTimes, parsedValue);
	}

	public String getRepeatTimes() {
		return repeatTimes.getExpression();
	}

	public AbstractTreeElement getRepeatTree() {
		return repeatTimes.getTree();
	}

	public void setArgumentStringExpression(int expNo, String stringValue) {
		// Wraps the raw text in double quotes for the expression text and pairs it with a ready
		// String atom, so abc is stored with the text "abc".
		arguments[expNo].setExpression("\"" + stringValue + "\"",
				new AtomValue(stringValue, ObjectTypeEnum.String));
	}

	public void setArgumentExpression(int expNo, AbstractTreeElement value) {
		// The expression text is taken from the tree's toString.
		arguments[expNo].setExpression(value.toString(), value);
	}

	public void setArgumentExpression(int expNo, String value) {
		arguments[expNo].setExpression(value);
	}

	public String getArgumentExpression(int expNo) {
		return arguments[expNo].getExpression();
	}

	public int getArgumentsCount() {
		return arguments.length;
	}

	public AbstractTreeElement getExpressionTree(int expNo) {
		return arguments[expNo].getTree();
	}

	/**
	 * Replaces every argument with an expression from the list, in the same order.
	 */
	public void setArguments(ArrayList<String> argumentExpressions) {
		arguments = new UserValue[argumentExpressions.size()];
		for (int i = 0; i < arguments.length; i++) {
			arguments[i] = new UserValue(argumentExpressions.get(i));
		}
	}

	/**
	 * Dopasowuje liczbę argumentów do procedury i czyści te argumenty, których
	 * typ nie pasuje do definicji argumentu procedury.
	 * 
	 * @param procedure
	 * @param memory
	 * @return true, jeśli dokonano jakiejkolwiek zmiany
	 */
	public boolean adjustArgumentsToProcedure(Procedure procedure, Memory memory) {
		// Works in two passes. The first resizes the array to the procedure's argument count. The
		// second walks each slot, filling null ones with "" and clearing any whose evaluated type
		// is not a subtype of the declared type.
		boolean madeAnyChange = false;

		if (procedure == null) {
			return false;
		}

		int newExprLength = procedure == null ? 0 : procedure.getArgumentDifinitionNo();
		if (newExprLength != arguments.length) {
			UserValue[] newArgs = new UserValue[newExprLength];
			for (int i = 0; i < Math.min(newArgs.length, arguments.length); i++) {
				newArgs[i] = arguments[i];
			}
			// Copied slots run from 0 to min-1 and this loop starts at min+1, so slot min is still
			// null here and the next loop fills it. Example: one argument and a three-argument
			// procedure leave slot 1 null until then.
			for (int i = Math.min(newArgs.length, arguments.length) + 1; i < newArgs.length; i++) {
				newArgs[i] = new UserValue("");
			}
			arguments = newArgs;
			madeAnyChange = true;
		}

		if (procedure != null) {
			for (int i = 0; i < procedure.getArgumentDifinitionNo(); i++) {
				if (arguments[i] == null) {
					arguments[i] = new UserValue("");
					madeAnyChange = true;
				} else {

					ClickerObject co = null;
					try {
						// Evaluation errors are printed and ignored, leaving co null, so an
						// argument that cannot be evaluated keeps its expression.
						co = Parsing.getInstance().calculateClickerObject(arguments[i].getExpression(), memory);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if ((co != null) && (co.getType() != null)) {
						if (!co.getType().subtypeOf(procedure.getArgumentDefinition(i).getType())) {
							arguments[i].setExpression("");
							madeAnyChange = true;
						}
					}
				}
			}

			return madeAnyChange;

		}

		return madeAnyChange;
	}

	public abstract Procedure getProcedure(AutoclickerData data);

	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException {

		params.saveAsXML(out);

		// The default count "1" is not written; loadFromXML reads a missing value as "1", so the
		// round trip keeps it.
		if (!repeatTimes.getExpression().equals("1")) {
			out.saveValue("RepeatTimesExpression", repeatTimes.getExpression());
		}

		out.saveValue("PlayerName", playerName);

		// The argument wrapper is written only when there is at least one argument; loadFromXML
		// reads a missing wrapper as an empty list.
		if (arguments != null && arguments.length > 0) {
			out.openFlag("ArgumentExpressions");
			for (int i = 0; i < arguments.length; i++) {
				out.saveValue("ArgumentExpression", arguments[i].getExpression());
			}
			out.closeFlag("ArgumentExpressions");
		}
	}

	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {

		params.loadFromXML(deFlag.getSubflag("ProcedureCallParameters", false));

		FlagaXML repeatTimesFlag = deFlag.getSubflag("RepeatTimesExpression", false);
		if (repeatTimesFlag == null) {

			/*
			 * Wsteczna kompatybilność -- jeśli brak jawnie ustalonej liczby
			 * powtórzeń, to przyjmowane jest 1
			 */

			repeatTimes.setExpression("1", new AtomValue(1, ObjectType.Integer));

		} else {
			repeatTimes.setExpression(repeatTimesFlag.caption());
		}

		FlagaXML playerNameFlag = deFlag.getSubflag("PlayerName", false);
		if (playerNameFlag == null) {
			playerName = "Default";
		} else {
			playerName = playerNameFlag.caption();
		}

		FlagaXML args = deFlag.getSubflag("ArgumentExpressions", false);
		if (args != null) {
			arguments = new UserValue[args.getSubFlags().size()];
			for (int i = 0; i < args.getSubFlags().size(); i++) {
				// Each sub-flag's caption becomes one argument expression, in document order.
				arguments[i] = new UserValue(args.getSubFlags().get(i).caption());
			}
		} else {
			arguments = new UserValue[0];
		}
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

}
