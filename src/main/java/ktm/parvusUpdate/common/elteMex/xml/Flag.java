package ktm.parvusUpdate.common.elteMex.xml;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Class representing the XML flag.
 */
public class Flag implements XMLFlag {

	/** The name. */
	public String name = null;
	
	/** The caption. */
	public String caption = null;
	
	/** The subflags. */
	public ArrayList<Flag> subflags;
	
	/** The fields. */
	public ArrayList<FlagField> fields;
	
	/** The previous. */
	public Flag previous = null;
	
	/** The next. */
	public Flag next = null;
	/**
	 * Lookups by name (subflag, subflags, getSubflags) set this, so writeOutNotConsumed later
	 * lists only the flags no one asked for.
	 */
	public boolean used = false;

	public Flag() {
		name = null;
		subflags = new ArrayList<Flag>();
		fields = new ArrayList<FlagField>();
	}

	/**
	 * Each field is copied into a new FlagField, so later edits to this flag's fields leave pola
	 * untouched; subflags always start empty.
	 */
	public Flag(String nazwa, ArrayList<FlagField> pola) {
		name = nazwa;
		subflags = new ArrayList<Flag>();
		fields = new ArrayList<FlagField>();
		for (FlagField pf : pola) {
			fields.add(new FlagField(pf.name, pf.value));
		}
	}

	public Flag subflag(int nr) {
		return subflags.get(nr);
	}

	public String name() {
		return this.name;
	}

	public String caption() {
		return this.caption;
	}

	/**
	 * Gets the subflags.
	 *
	 * @return the subflags
	 */
	public List<XMLFlag> getSubFlags() {
		// A new list: changing it leaves subflags unchanged, though the flags in it are shared.
		List<XMLFlag> l = new LinkedList<XMLFlag>();
		for (Flag f : subflags) {
			l.add(f);
		}
		return l;
	}

	/**
	 * Sets the consumed state.
	 */
	public void setConsumed() {
		used = true;
	}

	/**
	 * Sets the not consumed state.
	 */
	public void setNotConsumed() {
		used = false;
	}

	/**
	 * Gets the value of given field.
	 * 
	 * @param fieldName name of the field to get value from
	 * 
	 * @return the value of the field, null if there is no such field in flag
	 */
	public String field(String fieldName) {
		for (int i = 0; i < fields.size(); i++) {
			FlagField pole = fields.get(i);
			// Exact, case-sensitive match; the first field with that name wins, and a field with a
			// null name throws here.
			if (pole.name.compareTo(fieldName) == 0) {
				return pole.value;
			}
		}
		return null;
	}

	/**
	 * Gets a subflag.
	 * 
	 * @param flagName name of the flag to get
	 * @param throwExceptions exceptions should be thrown if there's no flag or there's more than one such flag
	 * 
	 * @return the flag
	 */
	public XMLFlag getSubflag(String flagName, boolean throwExceptions) {
		// Unlike the lookups below, this never marks flags consumed; with throwExceptions false
		// and several matches, the last one is returned.
		Flag f = null;
		for (int i = 0; i < subflags.size(); i++) {
			if (subflag(i).name.compareTo(flagName) == 0) {
				if (f != null && throwExceptions) {
					throw new RuntimeException("More than one flag");
				}
				f = subflag(i);
			}
		}
		if (f == null && throwExceptions) {
			throw new RuntimeException("No such flag");
		}
		return f;
	}

	/**
	 * Gets the subflag according to flag name and field value.
	 * 
	 * @param name the name of the flag to get
	 * @param fieldName the name of the field to check
	 * @param fieldValue the value of the field to be compared
	 * 
	 * @return the subflag
	 */
	public XMLFlag getSubflag(String name, String fieldName, String fieldValue) {
		return subflag(name, fieldName, fieldValue);
	}

	/**
	 * Gets subflags.
	 * 
	 * @param name name of the flag to get
	 * 
	 * @return the list of subflags
	 */
	public List<XMLFlag> getSubFlags(String name) {
		ArrayList<Flag> podfl = subflags(name);
		List<XMLFlag> l = new LinkedList<XMLFlag>();
		for (Flag f : podfl) {
			l.add(f);
		}
		return l;
	}

	/**
	 * Gets the parent of the flag. Not implemented in this class.
	 * 
	 * @return always null
	 */
	public XMLFlag getParent() {
		return null;
	}

	/**
	 * Write out with this flag all flags which are not in consumed state.
	 * 
	 * @param prefiks this string will be written out before the flag name
	 */
	public void writeOutNotConsumed(String prefiks) {
		// The prefix builds the ancestor path: on flag a with prefix "", an unused child b prints
		// as "<a><b>". Children are visited even when this flag is consumed.
		if (!used) {
			System.out.println(prefiks + "<" + name + ">");
		}
		for (int i = 0; i < subflags.size(); i++) {
			subflag(i).writeOutNotConsumed(prefiks + "<" + name + ">");
		}
	}

	/**
	 * Gets all subflags of this flag with given name.
	 * 
	 * @param nazwa name of the flag to get
	 * 
	 * @return the list of subflags
	 */
	public ArrayList<Flag> subflags(String nazwa) {
		// Every matching subflag is marked consumed, not just the first.
		ArrayList<Flag> flagi = new ArrayList<Flag>();
		for (int i = 0; i < subflags.size(); i++) {
			if (subflag(i).name.compareTo(nazwa) == 0) {
				subflag(i).used = true;
				flagi.add(subflag(i));
			}
		}
		return flagi;
	}

	/**
	 * Gets the subflag of this flag with given name and field value.
	 * 
	 * @param name name of the flag
	 * @param fieldName the name of the field to check
	 * @param fieldValue the value of the field to be compared
	 * 
	 * @return the subflag
	 */
	public Flag subflag(String name, String fieldName, String fieldValue) {
		for (int i = 0; i < subflags.size(); i++)
			if (subflag(i).name.compareTo(name) == 0) {
				// A subflag lacking the field is skipped rather than compared against null; only
				// the first match is marked consumed.
				if (subflag(i).field(fieldName) != null && subflag(i).field(fieldName).compareTo(fieldValue) == 0) {
					subflag(i).used = true;
					return subflag(i);
				}
			}
		return null;
	}
	/**
	 * @param name name of the flag
	 * 
	 * @return the first subflag with given name, null if there is none
	 */
	public Flag subflag(String name) {
		for (int i = 0; i < subflags.size(); i++)
			if (subflag(i).name.compareTo(name) == 0) {
				subflag(i).used = true;
				return subflag(i);
			}
		return null;
	}

	/**
	 * Gets the subflags of this flag with given name and field value.
	 * 
	 * @param name the name of the flag
	 * @param fieldName the name of the field to check
	 * @param fieldValue the value of the field to be compared
	 * 
	 * @return the subflags
	 */
	public Flag[] getSubflags(String name, String fieldName, String fieldValue) {
		ArrayList<Flag> flagi = new ArrayList<Flag>();
		for (int i = 0; i < subflags.size(); i++)
			if (subflag(i).name.compareTo(name) == 0) {
				if (subflag(i).field(fieldName) != null && subflag(i).field(fieldName).compareTo(fieldValue) == 0) {
					subflag(i).used = true;
					flagi.add(subflag(i));
				}
			}
		return flagi.toArray(new Flag[flagi.size()]);
	}

	/**
	 * Writes flag out.
	 * 
	 * @param writer writes out flag here
	 * @param pref characters which will be written before flag
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private void writeOut(BufferedWriter writer, String pref)
			throws IOException {
		// A null pref marks the root: its own tag is skipped and only its caption and children are
		// written, the children with prefix "". Children are indented one tab per named ancestor:
		// root children get "", grandchildren "\t".
		if (name != null && pref != null) {
			writer.write(pref + "<" + name);
			for (FlagField f : fields) {
				// Field values are written verbatim between double quotes.
				writer.write(" " + f.name + "=\"" + f.value + "\"");
			}
		}		
		
		// A flag with neither caption nor subflags is written self-closing, as <name a="1"/>.
		if (caption != null || subflags.size() != 0) {
			if (name != null && pref != null) writer.write(">");
			if (caption != null) {
				writer.write("" + caption);
			}
			for (Flag subFlag : subflags) {
				writer.newLine();
				subFlag.writeOut(writer, pref == null ? "" : (pref + (name == null ? "" : "\t")));
			}
			// The closing tag goes on its own line only after children; a caption-only flag stays
			// inline, as <a>text</a>.
			if (subflags.size() != 0) {
				writer.newLine();
			}
			if (name != null && pref != null) writer.write(pref + "</" + name + ">");
		} else if (name != null && pref != null) {
			writer.write("/>");
		}
	}

	/**
	 * Writes flag out.
	 * 
	 * @param fileName file in which data will be saved
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void writeOut(String fileName) throws IOException {
		// FileWriter replaces any existing file contents.
		BufferedWriter writer = new BufferedWriter(new FileWriter(fileName));
		writeOut(writer, null);
		writer.close();
	}
	/**
	 * Writes out this flag using given writer.
	 * 
	 * @param writer used to write to the file
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void writeOut(BufferedWriter writer) throws IOException {
		writeOut(writer, null);
	}

	/**
	 * Check if there is the subflag with given name and fields
	 * 
	 * @param name name of the subflag
	 * @param fields fields of the subflag
	 * @param values values of the fields
	 * 
	 * @return true, if exists
	 */
	public boolean hasSubflag(String name, String[] fields, String[] values) {
		Flag	flaga;
		boolean foundDiff;
		int i, j;

		// Names and values pair up by index, so unequal lengths are rejected before any subflag is
		// checked. With empty arrays, any subflag with the name matches.
		if(fields.length != values.length)
			throw new NullPointerException();
		for(i = 0; (i < subflags.size()); i += 1)
		{
			flaga = subflag(i);
			if(flaga.name.compareTo(name) != 0)
				continue;
			foundDiff = false;
			for(j = 0; (j < fields.length); j += 1)
			{
				// Every pair must match; a missing field counts as a difference. Nothing is marked
				// consumed.
				if(flaga.field(fields[j]) == null || flaga.field(fields[j]).compareTo(values[j]) != 0)
					foundDiff = true;
			}
			if(foundDiff == false)
				return(true);
		}
		return(false);
	}
}
