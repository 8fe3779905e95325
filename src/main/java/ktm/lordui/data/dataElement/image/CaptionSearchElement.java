/*
 * Searches the screen for a piece of text. The element evaluates text, font and colour
 * expressions, draws the text onto a transparent image, stores that image as an Image variable
 * named "TEST", takes a screenshot and asks the image operations to find the drawn text, using
 * this class as the pixel comparer. On a match it shifts the point by the BasicTransparentWindow
 * top-left position and stores it as a Point variable under the name from the result field.
 */
package ktm.lordui.data.dataElement.image;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.transparentView.BasicTransparentWindow;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.imageOperations.PixelChecker;
import ktm.lordui.player.Player;

import elteMex.Version;

public class CaptionSearchElement extends DataElementGeneric implements PixelChecker {
	
	
	/**
	 * Definitions are static and shared by every instance; getField maps the FIELD_ indices onto
	 * them.
	 */
	private static final DataElementFieldDefinition text, fontFamily, fontStyle, fontSize,
			color, resultVariableName, resultVariableIsGlobal;
	static {
		text = new DataElementFieldDefinition("Text", ObjectTypeEnum.Expression, "\"Searched text\"");
		fontFamily = new DataElementFieldDefinition("Font Family", ObjectTypeEnum.Expression, "\"Arial\"");
		fontStyle = new DataElementFieldDefinition("Font Style", ObjectTypeEnum.Expression, "0");
		fontSize = new DataElementFieldDefinition("Font Size", ObjectTypeEnum.Expression, "12");
		color = new DataElementFieldDefinition("Color", ObjectTypeEnum.Expression, "\"0xFFFFFF\"");
		// Files older than 1.2.36 stored this field as a String, which DataElementFieldDefinition
		// reads back and wraps as a quoted expression literal.
		resultVariableName = new DataElementFieldDefinition("Result Variable Name",
				ObjectTypeEnum.Expression, "\"VariableName\"",
				new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, 
						new Version(1, 2, 36))
				);
		// dataStored reports this field absent for files older than 1.2.35.
		resultVariableIsGlobal = new DataElementFieldDefinition("Result Variable is global",
				ObjectTypeEnum.Boolean, false,
				new Version(1, 2, 35));
	}
	
	public static final int FIELD_TEXT = 0;
	public static final int FIELD_FONTFAMILY = 1;
	public static final int FIELD_FONTSIZE = 2;
	public static final int FIELD_FONTSTYLE = 3;
	public static final int FIELD_RESULTVARIABLENAME = 4;
	public static final int FIELD_COLOR = 5;
	public static final int FIELD_RESULT_IS_GLOBAL = 6;
	
	
	
	public CaptionSearchElement(AutoclickerData data) {
	}
	
	
	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_TEXT: return text;
		case FIELD_FONTFAMILY: return fontFamily;
		case FIELD_FONTSIZE: return fontSize;
		case FIELD_FONTSTYLE: return fontStyle;
		case FIELD_RESULTVARIABLENAME: return resultVariableName;
		case FIELD_COLOR: return color;
		case FIELD_RESULT_IS_GLOBAL: return resultVariableIsGlobal;
		default: throw new RuntimeException(""+no);
		}
	}
	
	
	@Override
	public int getFieldsCount() {
		return 7;
	}
	
	
	@Override
	public DataElementType getType() {
		return DataElementType.CaptionSearch;
	}
	
	
	@Override
	public void run(Player player, Memory memory) {
		String fontName = "" + calculateValue(FIELD_FONTFAMILY, memory);
		String text = "" + calculateValue(FIELD_TEXT, memory);
		// The font size and style expressions must evaluate to Integer, otherwise this cast throws
		// ClassCastException.
		int fontSize = (Integer)calculateValue(FIELD_FONTSIZE, memory);
		int fontStyle = (Integer)calculateValue(FIELD_FONTSTYLE, memory);
		String color = "" + calculateValue(FIELD_COLOR, memory);
		Font f = new Font(fontName, fontStyle, fontSize);
		FontMetrics fm = (new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics()).getFontMetrics(f);
		// Adds three pixels of slack to the measured width; the height of twice the font size
		// leaves room below the baseline, which sits at y = font size.
		int width = fm.stringWidth(text)+3;
		BufferedImage bi = new BufferedImage(width, f.getSize()*2, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g=(Graphics2D) bi.getGraphics();

		// Sets every pixel to 0, which is fully transparent, so checkPixel compares only the drawn
		// glyph pixels.
		for (int x=0; x<bi.getWidth(); x++) {
			for (int y=0; y<bi.getHeight(); y++) {
				bi.setRGB(x, y, 0);
			}
		}
		
		// Color.decode accepts the default form "0xFFFFFF", giving white.
		g.setColor(Color.decode(color));
		g.setFont(f);
		g.drawString(text, 1, f.getSize());
		memory.setVariable(new ClickerObject(ObjectType.Image, bi, "TEST"), true);
		
		BufferedImage screen = ImageOperations.createScreenShot(memory.getRobot(), null);
		
		// A maximum error of 0 makes every opaque pattern pixel an exact RGB match.
		Point p = memory.getAutoclickerData().getImageOperations().findImage(
				screen, bi, 0, this);
		// Nothing is stored when the text is not found.
		if (p != null) {
			p.x += BasicTransparentWindow.getTopLeftPosition().x;
			p.y += BasicTransparentWindow.getTopLeftPosition().y;
			String varName = calculateString(FIELD_RESULTVARIABLENAME, memory);
			memory.setVariable(new ClickerObject(ObjectTypeEnum.Point, p, varName),
					getBoolean(FIELD_RESULT_IS_GLOBAL));
		}
	}


	/**
	 * Returns true for a fully transparent pattern pixel; otherwise sums the absolute red, green
	 * and blue differences, e.g. pattern (255,255,255) against source (250,255,253) gives 5+0+2=7,
	 * a match only when maxError is at least 7.
	 */
	@Override
	public boolean checkPixel(BufferedImage src, BufferedImage pattern, int xSrc,
			int ySrc, int xPattern, int yPattern, int maxError) {
		int backgroundR = 242;
		int backgroundG = 246;
		int backgroundB = 241;
		int patternRGB = pattern.getRGB(xPattern, yPattern);
		int redPattern   = (patternRGB & 0x00ff0000) >> 16;
		int greenPattern = (patternRGB & 0x0000ff00) >> 8;
		int bluePattern  =  patternRGB & 0x000000ff;
		// The arithmetic shift turns an alpha of 255 into -1, but only zero alpha matters here,
		// and that stays 0.
		if ((patternRGB & 0xff000000) >> 24 == 0) {
			return true; // alpha == 0
		}
		
		int srcRGB = src.getRGB(xSrc, ySrc);
		
		int redSource   = (srcRGB & 0x00ff0000) >> 16;
		int greenSource = (srcRGB & 0x0000ff00) >> 8;
		int blueSource  =  srcRGB & 0x000000ff;
		
		int diff = Math.abs(redPattern - redSource) + Math.abs(greenSource - greenPattern) + Math.abs(blueSource - bluePattern);
		if (diff <= maxError) {
			return true;
		}
		
		return false;
	}
	
	
}
