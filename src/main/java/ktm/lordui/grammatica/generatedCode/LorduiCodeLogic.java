/*
 * Builds Procedure objects into AutoclickerData from the callbacks a Lordui code parser makes
 * while it walks its tree in order. parse resets state and runs LorduiCodeParserLogic with this
 * object as the analyzer. procedureStack holds the procedure being defined at index 0 and any open
 * subprocedures after it, and new elements and option values always go to its last entry. Option
 * names wait in procedureFieldName until their expression or subprocedure value ends. The code,
 * comment, icon and shortcut properties are collected in fields and applied when the function
 * expression exits. The inherited lastIdentifier carries the text of the latest identifier or
 * string token.
 */
package ktm.lordui.grammatica.generatedCode;

import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.StringJoiner;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.dataElement.standardSyntax.TryCatchDataElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.shortcuts.Shortcut;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

import net.percederberg.grammatica.parser.Node;
import net.percederberg.grammatica.parser.ParseException;
import net.percederberg.grammatica.parser.ParserCreationException;
import net.percederberg.grammatica.parser.ParserLogException;
import net.percederberg.grammatica.parser.Production;
import net.percederberg.grammatica.parser.Token;

import org.apache.commons.text.StringEscapeUtils;

public class LorduiCodeLogic extends LorduiExpressionAnalyzerLogic {
	
	/**
	 * Index 0 is the top-level procedure; later entries are subprocedures opened by command
	 * options and are popped when those options end.
	 */
	private ArrayList<Procedure> procedureStack;
	/**
	 * Used as a stack. exitCommandOptionName pushes a name, and the value handlers remove it from
	 * the end, so a nested option pairs with its own name before the outer one.
	 */
	private LinkedList<String> procedureFieldName;
	private AutoclickerData data;
	/**
	 * These four property fields are reset in enterFunctionName. A null field means the property
	 * was not given.
	 */
	private String currentFunctionCode;
	private String currentFunctionComment;
	private String currentFunctionIcon;
	private ArrayList<String> currentFunctionShortcuts;
	/**
	 * Set when a body item turns out to be a property or a data element with a body. If it is
	 * still false when the item exits, the item was a bare element name.
	 */
	private boolean foundFunctionItemBody;
	/**
	 * Joins name elements with dots; for example, elements a, b and c give "a.b.c".
	 */
	private StringJoiner functionName;
	private String functionPropertyName;
		
	public LorduiCodeLogic(AutoclickerData data) {
		
		this.data = data;
		procedureStack = new ArrayList<>();
		procedureFieldName = new LinkedList<>();
		currentFunctionShortcuts = new ArrayList<>();
		currentFunctionCode = null;
		currentFunctionComment = null;
		currentFunctionIcon = null;
	}
	
	
	
	@Override
	protected void enterSingleFunctionExpression(Production node) throws ParseException {
		
		// Starts with an empty name, which exitFunctionName fills in later.
		procedureStack.add(new Procedure("", data));
	}
	
	@Override
	protected Node exitSingleFunctionExpression(Production node) throws ParseException {

		// By this point every nested subprocedure has been popped from the end, so index 0 is the
		// procedure pushed on entry.
		Procedure p = procedureStack.remove(0);
		
		data.getProcedures().addPackageElement(p, true);
		
		if(currentFunctionCode != null) {
			
			p.recalculateFullTreeHashCode();
			
			p.setUserCode(currentFunctionCode);
		}
		if(currentFunctionComment != null) {
			
			p.setComment(currentFunctionComment);
		}
		if(currentFunctionIcon != null) {
			
			p.setCustomIcon(currentFunctionIcon);
		}
		// Each collected shortcut string is parsed against the procedure's full name. A malformed
		// number inside it throws NumberFormatException out of this callback.
		for(int i = 0; i < currentFunctionShortcuts.size(); ++i) {
			
			data.getShortcuts().addShortcut(parseShortcut(p.getFullName(), currentFunctionShortcuts.get(i)));
		}
		
		return node;
	}
	
	@Override
	protected Node exitFunctionString(Token node) throws ParseException {

		procedureStack.get(0).setFunction(true);
		return node;
	}
	
	
	@Override
	protected void enterFunctionName(Production node) throws ParseException {

		// Clearing the properties here stops a property from one function from carrying over to
		// the next.
		functionName = new StringJoiner(".");
		
		currentFunctionComment = null;
		currentFunctionCode = null;
		currentFunctionIcon = null;
		currentFunctionShortcuts.clear();
	}
	
	@Override
	protected Node exitFunctionNameElement(Production node) throws ParseException {
		
		functionName.add(lastIdentifier);
		return node;
	}
	
	@Override
	protected Node exitFunctionName(Production node) throws ParseException {
		
		procedureStack.get(0).setFullName(functionName.toString());
		return node;
	}

	
	@Override
	protected Node exitFunctionRetType(Production node) throws ParseException {
		
		Procedure proc = procedureStack.get(0);
		// A return type makes the procedure a function on its own.
		proc.setFunction(true);
		
		ObjectType type = ObjectType.fromString(lastIdentifier);
		if(type == null)
			throw new ParseException(0, "Unknown return type: \"" + lastIdentifier + "\"", node.getEndLine(), node.getEndColumn());
		
		proc.setReturnedType(type);
		
		return super.exitFunctionRetType(node);
	}
	
	@Override
	protected Node exitFunctionDefinitionArgType(Production node) throws ParseException {
		
		Procedure proc = procedureStack.get(0);
		
		ObjectType type = ObjectType.fromString(lastIdentifier);
		if(type == null)
			throw new ParseException(0, "Unknown argument type: \"" + lastIdentifier + "\"", node.getEndLine(), node.getEndColumn());
		
		// The argument definition is added first without a name. exitFunctionDefinitionArgName
		// then names it, because it is the last definition.
		Procedure.ArgumentDef argDef = proc.new ArgumentDef();
		argDef.setType(type);
		proc.addArgumentDefinition(argDef, null);

		
		return super.exitFunctionDefinitionArgType(node);
	}
	
	@Override
	protected Node exitFunctionDefinitionArgName(Production node) throws ParseException {
		
		Procedure proc = procedureStack.get(0);
		// This relies on the type being parsed before the name, so the last definition is the one
		// just created.
		proc.getArgumentDefinition(proc.getArgumentDifinitionNo() - 1).setName(lastIdentifier);
		
		return super.exitFunctionDefinitionArgName(node);
	}

	
	@Override
	protected void enterFunctionBodySingleItem(Production node) throws ParseException {
		
		foundFunctionItemBody = false;
		
		super.enterFunctionBodySingleItem(node);
	}
	
	@Override
	protected Node exitFunctionBodySingleItem(Production node) throws ParseException {

		// A bare identifier with no property value and no body still creates a data element, with
		// all its fields left unset.
		if(foundFunctionItemBody == false)
			addDE(node);
		
		return super.exitFunctionBodySingleItem(node);
	}
	
	private void addDE(Production node) throws ParseException {

		// A name is looked up first as a built-in DataElementType, ignoring case, and then among
		// the modules by simple name. If both fail, a ParseException is thrown.
		String dataElementName = lastIdentifier;
		
		DataElementType type = DataElementType.fromCaseInsensitiveName(dataElementName);
		
		DataElement de;
				
		if(type == null)
			de = data.getModules().createDataElementBySimpleName(dataElementName);
		else
			de = type.createInstance(data);
		
		if(de == null)
			throw new ParseException(0, "Can't instantiate element: \"" + dataElementName + "\"", node.getEndLine(), node.getEndColumn());
		
		// The element goes to the last procedure on the stack, which is the open subprocedure when
		// inside one.
		procedureStack.get(procedureStack.size() - 1).addElement(de);
	}
	
	@Override
	protected void enterFunctionBodyDataElement(Production node) throws ParseException {
		
		// The element is created on entry, so the options parsed after it find it as the last
		// element of its procedure.
		foundFunctionItemBody = true;
		
		addDE(node);
	}
	
	@Override
	protected void enterFunctionBodyProperty(Production node) throws ParseException {
		
		foundFunctionItemBody = true;
		
		functionPropertyName = lastIdentifier;
	}
	
	@Override
	protected Node exitFunctionBodyPropertyValue(Production node) throws ParseException {
		
		// The value is a quoted literal: it is unescaped first and then loses its first and last
		// character. For example, a quoted a\nb becomes "a", a newline, then "b". The value needs
		// at least those two quote characters.
		String val = StringEscapeUtils.unescapeEcmaScript(lastIdentifier);
		val = val.substring(1, val.length() - 1);
		
		// Property names match regardless of case. Shortcuts add up across repeats, while code,
		// comment and icon keep the last value given.
		if(functionPropertyName.toLowerCase().equals("code"))
			currentFunctionCode = val;
		else if(functionPropertyName.toLowerCase().equals("comment"))
			currentFunctionComment = val;
		else if(functionPropertyName.toLowerCase().equals("shortcut"))
			currentFunctionShortcuts.add(val);
		else if(functionPropertyName.toLowerCase().equals("icon"))
			currentFunctionIcon = val;
		else throw new ParseException(0, "Uknown procedure property: \"" + functionPropertyName + "\"", node.getEndLine(), node.getEndColumn());
		
		return super.exitFunctionBodyPropertyValue(node);
	}
		
	
	@Override
	protected Node exitCommandOptionName(Production node) throws ParseException {
		
		procedureFieldName.add(lastIdentifier);
		
		return node;
	}
	@Override
	protected void enterCommandOptionValueSuprocedure(Production node) throws ParseException {
		
		// A subprocedure option always belongs to the last element of the innermost open
		// procedure.
		Procedure procOwner = procedureStack.get(procedureStack.size() - 1);
		
		DataElement de = procOwner.getElement(procOwner.elementsCount() - 1);
		
		if(de instanceof DataElementGenericElementOwner == false)
			throw new RuntimeException("DataElementGeneric expected");
		
		DataElementGenericElementOwner deg = (DataElementGenericElementOwner)de;
		String subProcFieldName = procedureFieldName.removeLast();
		
		// A new handler is added only when the option's number equals the current procedure count.
		// For example, with 2 procedures "catch2" adds one but "catch1" does not, so handlers must
		// be listed in order.
		if(deg instanceof TryCatchDataElement && subProcFieldName.equalsIgnoreCase("Catch" + deg.getProceduresCount()))
			((TryCatchDataElement)deg).addProcedure("Catch " + deg.getProceduresCount()); // the next handler, named as the properties panel names it
		ProcedureCallByReferenceElement callElement = deg.getProcedure(subProcFieldName.toLowerCase());
		if(callElement == null)
			throw new ParseException(0, "Unknown subprocedure: \"" + subProcFieldName + "\"", node.getEndLine(), node.getEndColumn());	

		// The subprocedure stays on the stack until exitCommandOptionValueSuprocedure, so the
		// elements in its block are added to it.
		procedureStack.add(callElement.getProcedure(null));
	}

	@Override
	protected Node exitCommandOptionValueSuprocedure(Production node) throws ParseException {
		
		procedureStack.remove(procedureStack.size() - 1);
		return node;
	}
	
	/**
	 * Applies one option value to the last element of the innermost procedure. A generic element
	 * is matched by a field's technical key with spaces removed and lowercased. Expression fields
	 * store both the text and the tree, while other fields need an AtomValue constant. A
	 * ProcedureCallByNameElement is matched by a fixed set of option names instead.
	 */
	private void setAttribute(String attributeName, AbstractTreeElement tree, Production node) throws ParseException {
		
		Procedure proc = procedureStack.get(procedureStack.size() - 1);
		DataElement de = proc.getElement(proc.elementsCount() - 1);
		
		String lowerAttribute = attributeName.toLowerCase();
		
		if(de instanceof DataElementGeneric) {
			DataElementGeneric deg = (DataElementGeneric)de;
			
			for(int i = 0; i < deg.getFieldsCount(); ++i)
				if(deg.getField(i).getTechnicalKey().replace(" ", "").toLowerCase().equals(lowerAttribute)) {
					
					if(deg.getField(i).getType() == ObjectTypeEnum.Expression) {
						
						if(tree instanceof AtomValue) 
							deg.setField(i, ((AtomValue)tree).createString(), tree);						
						else deg.setField(i, tree.createString(), tree);
					}
					else deg.setValue(i, ((AtomValue)tree).getValue());
			
					return;
				}
			
			// collection fields are addressed as the collection key followed by the element index
			for(int colNo = 0; colNo < deg.getCollectionFieldsCount(); ++colNo) {

				DataElementFieldDefinition col = deg.getCollectionDefinition(colNo); 
				String colName = col.getTechnicalKey();
				String colLower = colName.replace(" ", "").toLowerCase();
			
				if(lowerAttribute.startsWith(colLower)) {
					
					try {
						
						int pos = Integer.parseInt(lowerAttribute.substring(colLower.length()));
				
						if(col.getType() == ObjectTypeEnum.Expression)
							if(tree instanceof AtomValue) {
							
								deg.setValue(colNo, pos, ((AtomValue)tree).createString());
								deg.setTree(colNo, pos, tree);
							}
							else { deg.setValue(colNo, pos, tree.createString()); deg.setTree(colNo, pos, tree); }

						else deg.setValue(colNo, pos, ((AtomValue)tree).getValue());
			
						return;
					}
					catch(NumberFormatException e) {}
				}
			}
		
			// Reached when neither a field nor a collection entry matched.
			throw new ParseException(0, "Unknown property key: \"" + attributeName + "\"", node.getEndLine(), node.getEndColumn());
		} else if(de instanceof ProcedureCallByNameElement) {
			
			ProcedureCallByNameElement call = (ProcedureCallByNameElement)de;
			
			if(lowerAttribute.equals("repetitions"))
				call.setRepeatTimes(tree.createString(), tree);
			else if(lowerAttribute.equals("playername")) {
				
				if(tree instanceof AtomValue == false || ((AtomValue)tree).getType() != ObjectType.String)
					throw new ParseException(0, "Field \"" + attributeName + "\" will accept constant string only", node.getEndLine(), node.getEndColumn());
				
				call.setPlayerName(((AtomValue)tree).getStringValue());
			}
			else if(lowerAttribute.startsWith("argument")) {
				
				// "argument" has 8 characters, and the numbers start at 1. So "argument3" gives
				// index 2, and the argument list grows until it holds 3 entries.
				int argNo = Integer.parseInt(attributeName.substring(8)) - 1;				
				while(call.getArgumentsCount() <= argNo) call.addArgument();
				call.setArgumentExpression(argNo, tree.createString());
			}
			else if(lowerAttribute.startsWith("procedurename")) {
				
				if(tree instanceof AtomValue == false || ((AtomValue)tree).getType() != ObjectType.String)
					throw new ParseException(0, "Field \"" + attributeName + "\" will accept constant string only", node.getEndLine(), node.getEndColumn());
				
				call.setProcedureName(((AtomValue)tree).getStringValue());
			}
			else if(lowerAttribute.startsWith("separatethread")) {

				if(tree instanceof AtomValue == false || ((AtomValue)tree).getType() != ObjectType.Boolean)
					throw new ParseException(0, "Field \"" + attributeName + "\" will accept constant string only", node.getEndLine(), node.getEndColumn());
				
				call.setCallInSeparateThread(((AtomValue)tree).getBooleanValue());
			}
		}
		else throw new RuntimeException("DataElementGeneric expected");
	}
	
	
	@Override
	protected void enterWholeExpression(Production node) throws ParseException {
				
		// Resets the inherited expression builder so each option value starts from an empty tree.
		super.init();
	}
	
	@Override
	protected Node exitWholeExpression(Production node) throws ParseException {

		AbstractTreeElement tree = getExpression();
		// Pops the option name queued by exitCommandOptionName for this value.
		setAttribute(procedureFieldName.removeLast(), tree, node);
			
		return super.exitExpression(node);
	}
	
	@Override
	protected Node exitStringString(Token node) throws ParseException {
		
		lastIdentifier = node.getImage();
		
		return super.exitStringString(node);
	}
	
	
	public void parse(Reader r) throws ParserCreationException, ParserLogException {
		
		// Clearing the stacks lets one instance parse again. The other property fields are cleared
		// at each enterFunctionName.
		procedureStack.clear();
		procedureFieldName.clear();
		currentFunctionCode = null;
		
		LorduiCodeParserLogic parser = new LorduiCodeParserLogic(r, this);
		// prepare is called before parse on the same parser.
		parser.prepare();
		parser.parse();
	}
	
	
	/**
	 * Splits the shortcut on commas. Each part's prefix is matched without regard to case, while
	 * the player name and arguments keep their original case. For example,
	 * "control:1,key:65,arg1:a,b" gives Ctrl on, key code 65 and the single argument "a,b". Flag
	 * values count as on only when exactly "1" follows the colon.
	 */
	private Shortcut parseShortcut(String procedureName, String string) {
		
		String params[] = string.split(",");
	
		Shortcut s = new Shortcut(data);
		s.setProcedure(procedureName);
		ArrayList<String> args = new ArrayList<>();
		
		for(int i = 0; i < params.length; ++i) {
			
			String raw = params[i];
			String param = raw.toLowerCase();
			
			if(param.startsWith("control:"))
				s.setCtrl(param.substring("control:".length()).equals("1"));
			else if(param.startsWith("alt:"))
				s.setAlt(param.substring("alt:".length()).equals("1"));
			else if(param.startsWith("shift:"))
				s.setShift(param.substring("shift:".length()).equals("1"));
			else if(param.startsWith("key:"))
				s.setKeyCode(Integer.parseInt(param.substring("key:".length()).trim()));
			else if(param.startsWith("repeat:")) {
				
				int repeatTimes = Integer.parseInt(param.substring("repeat:".length()).trim());
				s.getParams().params().setRepeatTimes(repeatTimes);
			}
			else if(param.startsWith("min:"))
				s.getParams().params().setMinRepeatInterval(Integer.parseInt(param.substring("min:".length()).trim()));
			else if(param.startsWith("max:"))
				s.getParams().params().setMaxRepeatInterval(Integer.parseInt(param.substring("max:".length()).trim()));
			else if(param.startsWith("delay:"))
				s.getParams().params().setSleepBeforeStart(Integer.parseInt(param.substring("delay:".length()).trim()));
			else if(param.startsWith("player:"))
				s.getParams().setPlayerName(raw.substring("player:".length()).trim());
			else if(param.startsWith("arg" + (args.size() + 1) + ":")) {
				
				String arg = raw.substring(("arg" + (args.size() + 1) + ":").length()).trim();
				args.add(StringEscapeUtils.unescapeEcmaScript(arg));
			}
			else {
				
				// a part without a known prefix belongs to the previous argument, which contained a comma
				args.set(args.size() - 1, args.get(args.size() - 1) + "," + StringEscapeUtils.unescapeEcmaScript(raw));
			}
		}
		
		s.getParams().setArguments(args);
	
		return s;
	}
}
