package ktm.lordui.data.dataElement.generic;

import java.io.IOException;

import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.io.OpenByteBufferLordui;

import elteMex.Version;

/**
 * Describes one field of a generic data element: its key, type and default value, plus either the
 * file version that introduced it or a type change. Each versioned constructor sets one of these
 * and leaves the other null.
 */
public class DataElementFieldDefinition {
	public static final int UI_FIELD_TYPE_STRING = 1;
	public static final int UI_FIELD_TYPE_ALTERNATIVE = 2;
	public static final int UI_FIELD_TYPE_VARIABLE_NAMe = 3;
	
	private String technicalKey;
	private ObjectTypeEnum type;
	private Object defaultValue;
	/**
	* From this version, the feature is available (and previous values are stored).
	*/
	private Version introduced;
	/**
	* The modification of type for this field (eg. was String, now it's Expression).
	*/
	private TypeChange typeChange;
	
	
	
	public DataElementFieldDefinition(String technicalKey, ObjectTypeEnum type, Object defaultValue, Version introducedInFile) {
		this.technicalKey = technicalKey;
		this.type = type;
		this.defaultValue = defaultValue;
		this.introduced = introducedInFile;
		typeChange = null;
	}
	public DataElementFieldDefinition(String technicalKey, ObjectTypeEnum type, Object defaultValue, TypeChange typeChange) {
		this.technicalKey = technicalKey;
		this.type = type;
		this.defaultValue = defaultValue;
		this.typeChange = typeChange;
		this.introduced = null;
	}
	
	
	public DataElementFieldDefinition(String technicalKey, ObjectTypeEnum type, Object defaultValue) {
		this(technicalKey, type, defaultValue, (Version)null);
	}
	
	
	
	public String getTechnicalKey() {
		return technicalKey;
	}
	public ObjectTypeEnum getType() {
		return type;
	}
	public Object getDefaultValue() {
		return defaultValue;
	}
	
	/**
	* If the value was introduced in later version of the file, then version, in which
	* this value was implemented can be checked.
	* @return the version of the file, when the value was implemented or <code>NULL</code>
	* if it has beed implemented always.
	*/
	public Version getIntroducedInFile() {
		return introduced;
	}
	
	
	/**
	 * True when the field has no introduced version, otherwise when the file is not older than it.
	 * fileVersion must be non-null whenever introduced is set.
	 */
	public boolean dataStored(Version fileVersion) {
		if (introduced == null) {
			return true;
		} else { // 1.3.0  introduced = 1.3.0 -> true
			return !fileVersion.olderThan(introduced);
		}
	}
	
	/**
	 * True only for files older than the type change version. The only supported change is String
	 * to Expression; any other pair throws.
	 */
	public boolean changeExpressionToString(OpenByteBufferLordui obb) throws IOException {
		if (typeChange == null)
			return false;
		if (!obb.fileVersion().olderThan(typeChange.fileVersion)) {
			return false;
		}
		if (typeChange.prevType == ObjectTypeEnum.String && getType() == ObjectTypeEnum.Expression) {
			return true;
		} else {
			throw new IOException("Unknown predefined type change");
		}
	}


	/**
	 * Turns a value stored as a plain string in an older file into an expression literal.
	 * Backslashes are escaped before quotes so that the backslashes added for quotes are not
	 * doubled. Example: a"b becomes "a\"b".
	 */
	public String readExpressionString(OpenByteBufferLordui obb) throws IOException {
		String s = obb.readString();
		if (changeExpressionToString(obb)) {
			s = s.replace("\\", "\\\\");
			s = s.replace("\"", "\\\"");
			s = "\"" + s + "\"";
		}
		return s;
	}

	public static class TypeChange {
		private ObjectTypeEnum prevType;
		/**
		* File version since when the prevType is not used.
		*/
		private Version fileVersion;
		public TypeChange(ObjectTypeEnum prevType, Version fileVersion) {
			this.prevType = prevType;
			this.fileVersion = fileVersion;
		}
		public ObjectTypeEnum getPrevType() {
			return prevType;
		}
		public Version getFileVersion() {
			return fileVersion;
		}
	}
	
	/**
	* Returns type, which should be used for reading from specified version.
	* This will usually return type, but in case, that an existing field, that used
	* to be String but is now Expression should be opened from older version,
	* then it will return String.
	*/
	public ObjectTypeEnum getType(Version fileVersion) {
		// A null typeChange, or a file at or after its version, reads the current type.
		if (typeChange != null && fileVersion.olderThan(typeChange.getFileVersion())) {
			return typeChange.getPrevType();
		}
		return type;
	}
}
