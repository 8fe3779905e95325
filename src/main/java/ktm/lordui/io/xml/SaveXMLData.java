package ktm.lordui.io.xml;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

/**
 * Writer of the XML project format. Without a PrintWriter the output is kept in memory
 * ({@link #getResultString()}); otherwise it goes to the writer, which the caller flushes and closes.
 * Text values are escaped the way {@link XML_JDOM_Flag#caption()} un-escapes them.
 */
public class SaveXMLData {
	private PrintWriter out;
	private StringBuilder buffer;
	private boolean saveObjectsToFiles;
	private File target;
	private File objectsDir;
	private Set<String> usedFiles = new HashSet<String>();
	private int depth;
	private boolean empty = true, lastOpened, lastText;

	/**
	 * @param out writer of the output, null to keep the output in memory
	 * @param saveObjectsToFiles whether images and sounds are stored as files next to the target file
	 * @param target the written XML file (may be null when nothing goes to files)
	 */
	public SaveXMLData(PrintWriter out, boolean saveObjectsToFiles, File target) {
		this.out = out;
		if (out == null)
			buffer = new StringBuilder();
		this.saveObjectsToFiles = saveObjectsToFiles;
		this.target = target;
	}

	private void write(String s) {
		if (out == null)
			buffer.append(s);
		else
			out.print(s);
		empty = false;
	}

	private void newLine() {
		if (empty)
			return;
		StringBuilder sb = new StringBuilder("\n");
		for (int i = 0; i < depth; i++)
			sb.append('\t');
		write(sb.toString());
	}

	/** Escapes a text value: the reader turns \lt, \gt and \and back into &lt;, &gt; and &amp; */
	public static String escapeText(String value) {
		if (value == null)
			return "";
		return value.replace("&", "\\and").replace("<", "\\lt").replace(">", "\\gt").replace("\r", "&#13;");
	}

	/** Escapes an attribute value (the reader takes attributes as the XML parser returns them) */
	public static String escapeAttribute(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("\n", "&#10;").replace("\r", "&#13;").replace("\t", "&#9;");
	}

	private void open(String tag) {
		newLine();
		write("<" + tag + ">");
		depth++;
		lastOpened = true;
		lastText = false;
	}

	/**
	 * Opens a flag written verbatim, e.g. <code>Project version="2"</code>.
	 */
	public void openFlag(String flag) throws IOException {
		open(flag);
	}

	public void openFlag(String name, String field, String value) throws IOException {
		openFlag(name, new String[] { field }, new String[] { value });
	}

	public void openFlag(String name, String[] fields, String[] values) throws IOException {
		StringBuilder sb = new StringBuilder(name);
		for (int i = 0; i < fields.length; i++)
			if (values[i] != null)
				sb.append(' ').append(fields[i]).append("=\"").append(escapeAttribute(values[i])).append('"');
		open(sb.toString());
	}

	public void closeFlag(String name) throws IOException {
		depth--;
		if (!lastOpened && !lastText)
			newLine();
		write("</" + name + ">");
		lastOpened = false;
		lastText = false;
	}

	/** Writes <code>&lt;name&gt;value&lt;/name&gt;</code> */
	public void saveValue(String name, String value) throws IOException {
		newLine();
		write("<" + name + ">" + escapeText(value) + "</" + name + ">");
		lastOpened = false;
		lastText = false;
	}

	/** Writes the text of the currently open flag */
	public void storeValue(String value) throws IOException {
		write(escapeText(value));
		lastText = true;
	}

	public boolean isSaveObjectsToFiles() {
		return saveObjectsToFiles && target != null;
	}

	/**
	 * @return directory (next to the target file) for images and sounds; created when needed
	 */
	public File getObjectsDir() {
		if (objectsDir == null) {
			File parent = target.getAbsoluteFile().getParentFile();
			String name = target.getName();
			if (name.lastIndexOf('.') > 0)
				name = name.substring(0, name.lastIndexOf('.'));
			objectsDir = new File(parent, name + "_files");
			objectsDir.mkdirs();
		}
		return objectsDir;
	}

	/**
	 * @return a file in {@link #getObjectsDir()} not yet used by this save
	 */
	public File getFileOutput(String baseName, String extension) {
		String base = baseName.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
		String name = base + "." + extension;
		for (int i = 1; usedFiles.contains(name.toLowerCase()); i++)
			name = base + "_" + i + "." + extension;
		usedFiles.add(name.toLowerCase());
		return new File(getObjectsDir(), name);
	}

	/**
	 * @return the written XML when no writer was given, otherwise null
	 */
	public String getResultString() {
		return buffer == null ? null : buffer.toString();
	}
}
