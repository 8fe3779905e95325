/*
 * Runs an OCR step during playback: it evaluates its expression fields into a font, a text colour
 * and a screen rectangle, builds the list of characters the recogniser may match, captures that
 * rectangle with the memory's robot, and hands the image to the native OCR engine held by the
 * autoclicker data. The recognised text is stored as a String variable whose name comes from
 * another field, either locally or globally. The seven field definitions are static and shared by
 * every instance, and the FIELD_ constants are the indices that getField maps to them and that run
 * reads through.
 */
package ktm.lordui.data.dataElement.image;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.nativeOperations.OCR.SimpleOCRRecognision;
import ktm.lordui.player.Player;

import elteMex.Version;

public class OCRDataElement extends DataElementGeneric {

	private final static DataElementFieldDefinition fontFamily;
	private final static DataElementFieldDefinition fontStyle;
	private final static DataElementFieldDefinition fontSize;
	private final static DataElementFieldDefinition color;
	private final static DataElementFieldDefinition resultVariableName;
	private final static DataElementFieldDefinition area;
	private final static DataElementFieldDefinition resultVariableIsGlobal;

	static {
		fontFamily = new DataElementFieldDefinition("Font Family", ObjectTypeEnum.Expression, "\"Arial\"");
		fontStyle = new DataElementFieldDefinition("Font Style", ObjectTypeEnum.Expression, "0");
		fontSize = new DataElementFieldDefinition("Font Size", ObjectTypeEnum.Expression, "12");
		color = new DataElementFieldDefinition("Color", ObjectTypeEnum.Expression, "\"0xFFFFFF\"");
		resultVariableName = new DataElementFieldDefinition("Result Variable Name", ObjectTypeEnum.Expression, "\"ImageVariableName\"", 
				new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36)));
		area = new DataElementFieldDefinition("Area", ObjectTypeEnum.Expression, "(0, 0, 50, 50)");
		resultVariableIsGlobal = new DataElementFieldDefinition("Result Variable is global", ObjectTypeEnum.Boolean, false,
				new Version(1, 2, 36));
	}

	public static final int FIELD_AREA = 0;
	public static final int FIELD_FONTFAMILY = 1;
	public static final int FIELD_FONTSIZE = 2;
	public static final int FIELD_FONTSTYLE = 3;
	public static final int FIELD_RESULTVARIABLENAME = 4;
	public static final int FIELD_COLOR = 5;
	public static final int FIELD_RESULT_IS_GLOBAL = 6;


	@Override
	public DataElementType getType() {
		return DataElementType.simpleOCR;
	}


	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_AREA:
			return area;
		case FIELD_FONTFAMILY:
			return fontFamily;
		case FIELD_FONTSIZE:
			return fontSize;
		case FIELD_FONTSTYLE:
			return fontStyle;
		case FIELD_RESULTVARIABLENAME:
			return resultVariableName;
		case FIELD_COLOR:
			return color;
		case FIELD_RESULT_IS_GLOBAL:
			return resultVariableIsGlobal;
		default:
			throw new RuntimeException(""+no);
		}
	}

	@Override
	public int getFieldsCount() {
		// Must equal the number of cases in getField, indices 0 to 6, since any other index
		// throws.
		return 7;
	}

	@Override
	public void run(Player player, Memory m) {
		// Concatenating with an empty string turns any evaluated value into text, so a non-string
		// font family still yields a name; size and style must evaluate to Integer or the casts
		// throw ClassCastException.
		String fontName = ""+calculateValue(FIELD_FONTFAMILY, m);
		Rectangle area = calculateArea(FIELD_AREA, m);
		int fontSize = (Integer) calculateValue(FIELD_FONTSIZE, m);
		int fontStyle = (Integer) calculateValue(FIELD_FONTSTYLE, m);
		// Color.decode parses the hex text, so the default "0xFFFFFF" gives opaque white, whose
		// getRGB is 0xFFFFFFFF.
		Color color = Color.decode(""+calculateValue(FIELD_COLOR, m));

		Font f = new Font(fontName, fontStyle, fontSize);

		// The candidate set is digits and some punctuation, then lowercase letters, their
		// uppercase forms and more punctuation; only these characters are passed to the engine.
		List<Character> cList = new LinkedList<Character>();
		String s = "0123456789/;";
		for (char c : s.toCharArray()) {
			cList.add(c);
		}
		s = "abcdefghijklmnopqrstuwvxyz\u0119\u00f3\u0105\u015b\u0142\u017c\u017a\u0107\u0144";
		for (char c : s.toCharArray()) {
			cList.add(c);
		}
		for (char c : s.toUpperCase().toCharArray()) {
			cList.add(c);
		}
		s = ":;\\()[]{}<>?!+*\"'`+-.,|";
		for (char c : s.toUpperCase().toCharArray()) {
			cList.add(c);
		}
		// fills the array in reverse order of the list
		char[] chars = new char[cList.size()];
		while (!cList.isEmpty()) {
			// The index is computed before remove runs, so with three entries the first removed
			// goes to index 2, the next to 1 and the last to 0.
			chars[cList.size()-1] = cList.remove(0);
		}

		BufferedImage screen = ImageOperations.createScreenShot(m.getRobot(), area);

		SimpleOCRRecognision ocr = m.getAutoclickerData().getNativeElements().getOCR();
		// The engine instance comes from the autoclicker data rather than this element, so its
		// font settings are replaced on every run before recognising.
		ocr.setFontSettings(f, color, chars);
		String recognizedStr = ocr.recognize(screen, color.getRGB() & 0xFFFFFFFF);

		String varName = calculateString(FIELD_RESULTVARIABLENAME, m);
		m.setVariable(new ClickerObject(ObjectTypeEnum.String, recognizedStr, varName), getBoolean(FIELD_RESULT_IS_GLOBAL));
	}

	@Override
	public int[] getRequiredNativeElements() {
		return new int[]{101};
	}

}
