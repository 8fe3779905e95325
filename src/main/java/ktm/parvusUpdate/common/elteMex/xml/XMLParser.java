package ktm.parvusUpdate.common.elteMex.xml;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import ktm.parvusUpdate.common.elteMex.ParvusFile;

/**
 * Parser of XML files.
 */
public class XMLParser {
	public static int line;
	
	/**
	 * Stack of flags which are currently being read.
	 */
	private List<Flag>		 flagStackTrace;
	
	/**
	 * Read flag from file.
	 * 
	 * @param reader BufferedReader from which flags are read
	 * @param flag collects the flags read
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected void readFlag(BufferedReader reader, Flag flag) throws IOException {
		Flag previous = null;
		int i;
		String bigCommentBegin = "<!--";
		String bigCommentEnd = "-->";
		char ch = '\n';
		Flag f = null;
		FlagField pf = null;
		boolean quote = false;
		boolean afterSlash = false;
		boolean afterExclemation = false;
		// is there a comment
		boolean comment = false;
		// position in the bigCommentBegin/bigCommentEnd to be compared
		int bigCommentNo = 0;
		String word = "";
		while ((i = reader.read()) >= 0) {
			char prevSign = ch;
			ch = (char) i;
			if (ch == '\n') {
				line += 1;
			}
			if (!comment) {
				if (bigCommentBegin.charAt(bigCommentNo) == ch) {
					if (++bigCommentNo == 4) {
						comment = true;
						f = null;
						bigCommentNo = 0;
						word = flag.caption;
						continue;
					}
				} else {
					bigCommentNo = 0;
				}
				switch (ch) {
				case '<':
					flag.caption = word;
					f = new Flag();
					flagStackTrace.add(f);
					afterSlash = false;
					afterExclemation = false;
					word = "";
					break;
				case '/':
					if (prevSign == '<') {
						afterSlash = true;
					} else if (prevSign == '/' && !quote && word.trim().equals("/")) {
						// we got a "line comment"
						comment = true;
						bigCommentNo = -1;
					} else {
						word += '/';
					}
					break;
				case '>':
					if (f == null) {
						word += ch;
						break;
					}
					if (afterSlash) {
						flagStackTrace
								.remove((flagStackTrace.size() - 1));
						if (word.compareTo(flag.name) != 0) {
							throw new IOException(
									"Wrong file format - closing flag name doesn't match");
						}
						// end of given flag
						return;
					} else if (prevSign == '?' || afterExclemation) {
						// declaration line or comment - ignore it
						return;
					} else {
						// end of not finished flag
						if (f != null) {
							f.previous = previous;
						}
						if (previous != null) {
							previous.next = f;
						}
						flag.subflags.add(f);
						if (f.name == null) {
							f.name = word;
						}

						if (prevSign != '/') {
							readFlag(reader, f);
							previous = f;
						} else {
							flagStackTrace.remove((flagStackTrace
									.size() - 1));
						}

						f = null;
						word = "";
						break;
					}
				case '"':
					if (f != null) {
						quote = !quote;
						if (!quote) {
							if (pf != null) {
								pf.value = word;
							} else if (!afterExclemation) {
								throw new IOException("Wrong file format - space in flag name");
							}
						}
						word = "";
					} else {
						word += ch;
					}
					break;
				case '=':
					if (f != null && !quote) {
						pf = new FlagField();
						pf.name = word;
						f.fields.add(pf);
						word = "";
					} else {
						word += ch;
					}
					break;
				case ' ':
				case '\n':
					if (f != null && !quote) {
						if (f.name == null) {
							f.name = word;
						}
						word = "";
					} else {
						word += ch;
					}
					break;
				case '!':
					if (prevSign == '<') {
						afterExclemation = true;
					}
					break;
				default:
					word += ch;
				}
			} else if (bigCommentNo == -1 && ch == '\n') {
				comment = false;
				bigCommentNo = 0;
			} else if (bigCommentNo >= 0) {
				if (bigCommentEnd.charAt(bigCommentNo) == ch) {
					if (++bigCommentNo == 3) {
						comment = false;
					}
				} else {
					bigCommentNo = 0;
				}
			}
		}
		if (flag.name != null) {
			throw new IOException("Not all flags closed");
		}
	}

	/**
	 * Convert flag from XML source into a Java Flag class
	 * 
	 * @param url URL of the config file
	 * 
	 * @return the flag read from XML source
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public Flag read(URL url) throws IOException {

		Flag flag = new Flag();
		BufferedReader bufRead = new BufferedReader(new InputStreamReader(url.openStream()));
		line = 0;
		flagStackTrace = new LinkedList<Flag>();

		while (hasMore(bufRead)) {
			readFlag(bufRead, flag);
		}
		bufRead.close();
		return flag;
	}

	/**
	 * Check whether the reader has more characters, waiting for them if needed.
	 */
	private static boolean hasMore(BufferedReader reader) throws IOException {
		reader.mark(1);
		int c = reader.read();
		reader.reset();
		return c >= 0;
	}

	/**
	 * Read XML file into the flag.
	 * 
	 * @param plik name of the file to read
	 * 
	 * @return the flag read from the file
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public Flag readFile(String plik) throws IOException {

		Flag flag = new Flag();

		FileReader fileReader = new FileReader(new ParvusFile(plik));
		BufferedReader bufRead = new BufferedReader(fileReader);

		line = 0;
		flagStackTrace = new LinkedList<Flag>();

		while (bufRead.ready()) {
			readFlag(bufRead, flag);
		}
		bufRead.close();
		return flag;
	}
}
