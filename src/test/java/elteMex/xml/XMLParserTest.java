package elteMex.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The parser of the examples list, the modules list and the modules' description.xml. */
class XMLParserTest {

	/** A list whose description text holds a "->" reads (the Download and Modules dialogs). */
	@Test
	void greaterThanInTextIsText() throws IOException {
		String xml = "<Modules>\n <Module name=\"a\">\n  <desc>Options -> Show</desc>\n </Module>\n</Modules>\n";
		Flaga root = new XMLParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		assertEquals("Options -> Show", root.podflaga("Modules").podflaga("Module").podflaga("desc").napis);
	}

	/** A list read from a server whose data come in parts (nothing available between them) is read to its end. */
	@Test
	void listArrivingInPartsIsReadWhole() throws IOException {
		String xml = "<?xml version=\"1.0\"?>\n<luis>\n <entry versionFrom=\"4.0.0\"><name>Hello</name></entry>\n</luis>\n";
		FilterInputStream network = new FilterInputStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 1));
			}

			@Override
			public int available() {
				return 0;
			}
		};
		Flaga root = new XMLParser().parse(network);
		assertEquals("Hello", root.getPodflaga("luis", true).podflaga("entry").podflaga("name").napis);
	}
}
