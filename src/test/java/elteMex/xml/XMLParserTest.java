package elteMex.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.parvusUpdate.common.elteMex.xml.Flag;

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

	/** The updater's file list: a web address in a value or a text is read whole; a line starting with // is a comment. */
	@Test
	void updaterListKeepsWebAddresses(@TempDir Path dir) throws IOException {
		Path list = Files.writeString(dir.resolve("fileArch.xml"), "<fileArch>\n // a comment\n"
				+ " <file path=\"http://host/a.jar\">http://host/b</file>\n</fileArch>\n");
		Flag file = new ktm.parvusUpdate.common.elteMex.xml.XMLParser().readFile(list.toString()).subflag("fileArch").subflag("file");
		assertEquals("http://host/a.jar", file.field("path"));
		assertEquals("http://host/b", file.caption());
	}
}
