/*
 * Checks a text against regular-expression rules and, on success, extracts the pieces matched by
 * capture patterns. run evaluates the four expression fields and passes them to check. check
 * requires every positive pattern to occur somewhere in the text and no negative pattern to occur,
 * then calls doParse for the variable patterns. A non-null result is stored as an array of string
 * arrays under the configured variable name, local or global, and then the "matches" sub-procedure
 * runs; a null result runs "notmatches" instead. joinStrings builds the "a|b|c" alternations that
 * check and doParse compile.
 */
package ktm.lordui.data.dataElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.player.Player;

public class ValidateTextElement extends DataElementGenericElementOwner{
	/**
	 * Sub-procedure definitions indexed by MATCHES_SUBPROCEDURE and NOT_MATCHES_SUBPROCEDURE;
	 * those constants must stay equal to the array positions.
	 */
	private static final DataElementProcedureDefinition[] subProcedures;
	
	static{
		subProcedures = new DataElementProcedureDefinition[]{
				new DataElementProcedureDefinition("matches"),
				new DataElementProcedureDefinition("notmatches")
		};
	}
	
	public static final int MATCHES_SUBPROCEDURE = 0;
	public static final int NOT_MATCHES_SUBPROCEDURE = 1;
	
	private static final DataElementFieldDefinition[] fields;
	
	static{
		// Field definitions with their default expressions; each *_FIELD constant below is the
		// index of its entry here, so reordering this array requires renumbering them.
		fields = new DataElementFieldDefinition[]{
				new DataElementFieldDefinition("InputText", ObjectTypeEnum.Expression,"\"Text to check\""),
				new DataElementFieldDefinition("PositiveWords", ObjectTypeEnum.Expression,"[]"),
				new DataElementFieldDefinition("NegativeWords", ObjectTypeEnum.Expression,"[]"),
				new DataElementFieldDefinition("VariableWords", ObjectTypeEnum.Expression,"[\"suffix1|suffix2\", \"suffix3\"]"),
				new DataElementFieldDefinition("ResultsName", ObjectTypeEnum.Expression,"matches"),
				new DataElementFieldDefinition("ResultIsGlobal", ObjectTypeEnum.Boolean,false)
		};
	}
	
	public static final int INPUT_TEXT_FIELD = 0;
	public static final int POSITIVE_WORDS_FIELD = 1;
	public static final int NEGATIVE_WORDS_FIELD = 2;
	public static final int VARIABLE_WORDS_FIELD = 3;
	public static final int RESULT_NAME_FIELD = 4;
	public static final int RESULT_GLOBAL_FIELD = 5;
	
	public ValidateTextElement(AutoclickerData data) {
		super(data);

	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		return fields[fieldId];
	}

	@Override
	public int getFieldsCount() {
		return fields.length;
	}

	@Override
	public DataElementProcedureDefinition getProcedureDefinition(int id) {
		return subProcedures[id];
	}

	@Override
	public int getProceduresCount() {
		return subProcedures.length;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.validateText;
	}

	@Override
	public void run(Player player, Memory memory) {
		// The array elements stay plain objects here; check and doParse turn them into regex text
		// by string concatenation.
		ArrayList<Object> positiveWords = calculateObject(POSITIVE_WORDS_FIELD, memory).getArrayValues();
		ArrayList<Object> negativeWords = calculateObject(NEGATIVE_WORDS_FIELD, memory).getArrayValues();
		ArrayList<Object> variableWords = calculateObject(VARIABLE_WORDS_FIELD, memory).getArrayValues();
		String inputText = calculateString(INPUT_TEXT_FIELD, memory);
		
		Map<Integer, List<String>> resultsMap = check(inputText, positiveWords, negativeWords, variableWords);
		if (resultsMap != null) {
			ArrayList<AbstractTreeElement> resultsObj;
			resultsObj = new ArrayList<AbstractTreeElement>();
			
			// One entry per variable pattern, in pattern order, even when it matched nothing;
			// doParse prefills a list for every index, so resList is never null here. With no
			// variable patterns check returns an empty map, and the stored array is empty.
			for (int i=0;i<variableWords.size();i++) {
				List<String> resList = resultsMap.get(i);
				ArrayList<AbstractTreeElement> resArray = new ArrayList<AbstractTreeElement>();
				for (String res : resList)
					resArray.add(new AtomValue(res, ObjectType.String));
				
				resultsObj.add(new AtomValue(resArray, ObjectType.Array));
			}
			
			String varName = calculateString(RESULT_NAME_FIELD, memory);
			// For patterns "a=(\d+)" and "b" on text "a=10" the variable holds [["10"], []]; the
			// boolean field picks global over local scope.
			memory.setVariable(new ClickerObject(resultsObj, varName), getBoolean(RESULT_GLOBAL_FIELD));
			getProcedure(MATCHES_SUBPROCEDURE).run(player, memory, true);
		} else {
			getProcedure(NOT_MATCHES_SUBPROCEDURE).run(player, memory, true);
		}
	}

	/**
	 * Merges strings into single String.
	 * Separates each value with '|' 
	 * @param strings Array of strings.
	 * @return Merged string in "a|b|c" format
	 */
	private static String joinStrings(ArrayList<Object> strings) {
		// Empty input yields "", which is why check tests the size of the negative words first:
		// ".*(?:).*" would match any text and reject everything.
		if (strings.isEmpty()) {
			return "";
		}
		
		StringBuilder buf = new StringBuilder();
		// Each element is converted by string concatenation, so a null element becomes "null".
		buf.append(strings.get(0) + "");
		for (int i=1;i<strings.size();i++) {
			buf.append("|" + strings.get(i));
		}
		return buf.toString();
	}
	
	/**
	 * Parsing routine.
	 * Parse <b>value</b> by provided <b>variables</b>
	 * 
	 * Eg. If value is "a=10" and variables are: (a) (b) this routine will separate variable a value from variable b value 
	 * 
	 * @param value Value to parse. Should not contain any placeholders or EOL (only provide single-line strings)
	 * @param variablePatterns Matching patterns.
	 * 
	 * @return Structure matching all values to variable matching string. Variable number counted from 0.. 
	 */
	private static Map<Integer, List<String>> doParse(String value, ArrayList<Object> variablePatterns) {
		Map<Integer, List<String>> results = new HashMap<Integer, List<String>>();
		
		for (int i=0;i<variablePatterns.size();i++) 
			results.put(i, new LinkedList<String>());
		
		/* wrap each variable pattern in its own group and remember which group holds its value */
		ArrayList<Object> wrappedPatterns = new ArrayList<Object>();
		int[] groupIndexes = new int[variablePatterns.size()];
		// Group 1 is the outer group wrapping the whole alternation, so the first wrapper group is
		// 2.
		int nextGroup = 2;
		for (int i = 0; i < variablePatterns.size(); i++) {
			String part = variablePatterns.get(i) + "";
			int ownGroups = Pattern.compile(part).matcher("").groupCount();
			// A pattern with its own capturing groups yields the value of its first inner group,
			// otherwise of its wrapper; groupCount counts only capturing groups. Example:
			// "a=(\d+)" and "b" give "((a=(\d+))|(b))", where group 2 wraps the first pattern,
			// group 3 holds the digits and group 4 wraps "b", so groupIndexes is {3, 4}.
			groupIndexes[i] = ownGroups > 0 ? nextGroup + 1 : nextGroup;
			nextGroup += ownGroups + 1;
			wrappedPatterns.add("(" + part + ")");
		}
		
		// The wrapper groups keep an alternation inside one pattern, such as the default
		// "suffix1|suffix2", from splitting the joined alternation.
		String pattern = "(" + joinStrings(wrappedPatterns) + ")";
		
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(value);
		
		// Each find matches one alternative, so only that pattern's group is non-null; values are
		// appended per pattern in the order they occur in the text.
		while (m.find()) {
			for (int i = 0; i < variablePatterns.size(); i++) {
				int index = groupIndexes[i]; /* there are additional groups between */
				String val = m.group(index);
				if (val != null) 
					results.get(i).add(val);
					
			}
		}
		
		return results;
	}
	
	/**
	 * Unlike find, matches requires the pattern to cover the entire value, which is why check pads
	 * patterns with ".*".
	 */
	private static boolean matches(String value, String pattern) {
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(value);
		
		return m.matches();
	}
	
	/**
	 * @return Lists of matched strings keyed by position in <b>variablePatterns</b>, or null if there's no match
	 */
	private static Map<Integer, List<String>> check(String txt, ArrayList<Object> positiveWords,
													ArrayList<Object> negativeWords,
													ArrayList<Object> variablePatterns) {
		/* Check if positive words matches */
		for (int i=0;i<positiveWords.size();i++) {
			// Each positive word is a regex that must occur somewhere in the text; since the whole
			// text must be matched and "." excludes line terminators by default, the text is
			// expected to be a single line.
			if (!matches(txt, ".*"+positiveWords.get(i)+".*"))
				return null;
		}
		
		/* Check for negative words */
		if (negativeWords.size() > 0 &&
			matches(txt, ".*(?:"+joinStrings(negativeWords)+").*"))
			return null;
		
		/* Do parse those variables */
		if (variablePatterns.size() > 0) {
			return doParse(txt, variablePatterns);
		}
		
		// All rules passed but there is nothing to extract: an empty, non-null map still signals a
		// match.
		return new HashMap<Integer, List<String>>();
	}
}
