package ktm.lordui.grammatica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;

/** Operators and the built-in functions on strings, numbers, arrays, maps and images, calculated through Parsing. */
class ExpressionFunctionsTest {
	private static final AutoclickerData data = new AutoclickerData(false, null, null);

	@AfterAll
	static void close() {
		data.closingAutoClicker();
	}

	@ParameterizedTest
	@CsvSource(delimiterString = "=>", textBlock = """
			1 + 2 * 3 - -4                                   => 11
			(1 + 2) * 3 / 2                                  => 4
			abs(-5) + 1                                      => 6
			1 + 2 = 3 && !(2 <= 1) || false                  => true
			"a" != "b" && 3 > 2 && 3 >= 3 && 2 < 3           => true
			"a" + 1 + "\\"b"                                 => a1"b
			s + "|" + s.trim() + "|"                         => ' Ab |Ab|'
			s.toLowerCase() + s.toUpperCase()                => ' ab  AB '
			("a,b,c").split(",").get(2) + ("aXbX").replace("X", "-") => ca-b-
			("42").toInt() + 1                               => 43
			("hello").matches("h*o") && !("hello").matches("x") => true
			[1, 2].pushEnd(3).pushBegin(0).push(9, 1).set(0, 7) => [7, 9, 1, 2, 3]
			[1, 2, 3].size() + [1, 2, 3].get(1)              => 5
			["a", "b"].mergeValues("-")                      => a-b
			popFirst("arr") + popLast("arr") + pop("arr", 0) => 7
			getValue("s").trim()                             => Ab
			variableExisists("s", false) && !variableExisists("s", true) => true
			createMap(["k", 1, "j", 2])                      => {j=2, k=1}
			(1, 2).x + (1, 2, 3, 4).h + ((1, 2) + (3, 4)).y  => 11
			concat((0, 0, 10, 10), (5, 6, 10, 10))           => java.awt.Rectangle[x=5,y=6,width=5,height=4]
			(1, 2, 3, 4).toPoint()                           => java.awt.Point[x=1,y=2]
			color("#FF0000").red + color(0, 2, 0).green      => 257
			createImage(4, 3).w * 10 + createImage(4, 3).copy().h => 43
			createImage(4, 3).subImage(1, 1, 2, 2).w + createImage(4, 3).subImage((0, 0, 3, 1)).w => 5
			createImage(4, 3).getColor(0, 0).blue + getBackgroundColor(createImage(3, 3)).red => 0
			compareImages(captionImage("Hi", "Dialog", 12, 0, "#000000"), captionImage("Hi", "Dialog", 12, 0, "#FFFFFF")).w > 0 => true
			getColorArea(createImage(5, 5), (1, 1))          => java.awt.Rectangle[x=0,y=0,width=5,height=5]
			isImage(createImage(2, 2)) && !isImage(1)        => true
			createScreenshot((2, 3, 10, 10)).toArea().y + createScreenshot((2, 3, 4, 5)).getPosition().x => 5
			screenArea().w = screenSize().x                  => true
			getSystemProperty("java.specification.version")  => 17
			""")
	void calculates(String expression, String expected) {
		Memory memory = new Memory(null, data.getProcedures(), data.getConstants(), null);
		memory.setVariable(new ClickerObject(ObjectTypeEnum.String, " Ab ", "s"));
		Object array = Parsing.getInstance().calculate("[1, 2, 3, 4]", memory);
		memory.setVariable(new ClickerObject(ObjectTypeEnum.Array, array, "arr"));
		assertEquals(expected, String.valueOf(Parsing.getInstance().calculate(expression, memory)));
	}

	@Test
	void negatesALongVariable() {
		Memory memory = new Memory(null, data.getProcedures(), data.getConstants(), null);
		memory.setVariable(new ClickerObject(ObjectTypeEnum.Long, 5L, "t"));
		assertEquals(-5L, Parsing.getInstance().calculate("-t", memory));
	}

	@Test
	void mapAndCollectionValuesReloadAfterSaving() throws Exception {
		Memory memory = new Memory(null, data.getProcedures(), data.getConstants(), null);
		AtomValue map = new AtomValue(Parsing.getInstance().calculate("createMap([\"k\", 1, \"j\", 2])", memory));
		io.SaveByteBufferToByteArray bytes = new io.SaveByteBufferToByteArray();
		SaveByteBufferLordui sbb = new SaveByteBufferLordui(bytes, false);
		map.save(sbb);
		new AtomValue(null, ObjectTypeEnum.Collection).save(sbb);
		io.OpenByteBufferFromByteArray in = new io.OpenByteBufferFromByteArray(bytes.toBytes(), 1);
		in.setVersion(AutoclickerData.fileVersion);
		OpenByteBufferLordui obb = new OpenByteBufferLordui(in, data);
		AtomValue loaded = new AtomValue();
		loaded.load(obb);
		assertEquals("{j=2, k=1}", String.valueOf(loaded.getValue()));
		new AtomValue().load(obb);
		assertEquals(true, obb.eof());
	}

	@Test
	void windowObjectValueReloadsButAnOutsideClassIsRefused() throws Exception {
		io.SaveByteBufferToByteArray bytes = new io.SaveByteBufferToByteArray();
		SaveByteBufferLordui sbb = new SaveByteBufferLordui(bytes, false);
		new AtomValue(new javax.swing.JButton("Hi"), ObjectType.WindowObjectButton).save(sbb);
		new AtomValue(new org.jdom2.Element("outside"), ObjectType.WindowObject).save(sbb); // a library class
		io.OpenByteBufferFromByteArray in = new io.OpenByteBufferFromByteArray(bytes.toBytes(), 1);
		in.setVersion(AutoclickerData.fileVersion);
		OpenByteBufferLordui obb = new OpenByteBufferLordui(in, data);
		AtomValue button = new AtomValue();
		button.load(obb);
		assertEquals("Hi", ((javax.swing.JButton) button.getValue()).getText());
		assertThrows(java.io.InvalidClassException.class, () -> new AtomValue().load(obb));
	}
}
