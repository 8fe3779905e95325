/*
 * Wraps another OpenByteBuffer and forwards each read to it, while holding extra state for one
 * load into AutoclickerData. That state is a queue of deferred jobs, two collision choices for
 * procedures and for constants, a flag for stored parsed expressions, and byte-array custom
 * objects looked up by key. It also builds an MD5 fingerprint from the values passed to readValue
 * and fieldRead between startedOpeningProcedure and endedOpeningProcedure. readString is the only
 * read that changes data: it rewrites backslashes for older files.
 */
package ktm.lordui.io;

import io.OpenByteBuffer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ktm.lordui.data.AutoclickerData;

import elteMex.Version;

public class OpenByteBufferLordui implements OpenByteBuffer{
	private OpenByteBuffer obb;
	/**
	 * Jobs wait here until executeJobs runs them, oldest first, each against the data given to the
	 * constructor.
	 */
	private List<RunnableOnJob> jobs;
	private AutoclickerData data;
	/**
	 * 0 means no choice has been made, 1 means overwrite and 2 means skip; with 0 both matching
	 * getters return false. The constants field uses the same codes.
	 */
	private byte procedureColisionAction;
	private byte constantsColisionAction;
	private boolean parsedExpressionsStored;
	/**
	 * Non-null only between startedOpeningProcedure and endedOpeningProcedure; while it is null,
	 * readValue and fieldRead record nothing.
	 */
	private StringBuilder hashCodeBuilder;
	/**
	 * Stays null if MD5 is not available, and then endedOpeningProcedure returns null.
	 */
	private MessageDigest messageDigest;
	
	private Map<String, byte[]> customObjects;
	
	public OpenByteBufferLordui(OpenByteBuffer obb, AutoclickerData data) {
		this.obb = obb;
		this.data = data;
		jobs = new LinkedList<RunnableOnJob>();
		procedureColisionAction = 0;
		constantsColisionAction = 0;
		parsedExpressionsStored = false;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		customObjects = new HashMap<String, byte[]>();
	}
	
	public void addJob(RunnableOnJob job) {
		jobs.add(job);
	}
    /**
     * Reads a string from byte buffer, automatically converts format for files witch version older than 1.2.19.
     *
     * @return read string.
     * @throws IOException
     */
	@Override
	public String readString() throws IOException {
		String str = obb.readString();
		// In files older than 1.2.19 each backslash is doubled, so a\b is returned as a\\b.
		if (fileVersion().olderThan(1, 2, 19))
			return str.replace("\\", "\\\\");
		
		return str;
	}

	@Override
	public long readLong() throws IOException {
		return obb.readLong();
	}

	@Override
	public void readKontrola(String string) throws IOException {
		obb.readKontrola(string);
	}

	@Override
	public int readInt() throws IOException {
		return obb.readInt();
	}

	@Override
	public float readFloat() throws IOException {
		return obb.readFloat();
	}

	@Override
	public double readDouble() throws IOException {
		return obb.readDouble();
	}

	@Override
	public char readChar() throws IOException {
		return obb.readChar();
	}

	@Override
	public void readByte(byte[] bytes) throws IOException {
		obb.readByte(bytes);
	}

	@Override
	public boolean readBool() throws IOException {
		return obb.readBool();
	}

	@Override
	public Version fileVersion() {
		return obb.fileVersion();
	}

	@Override
	public boolean eof() {
		return obb.eof();
	}

	@Override
	public void close() throws IOException {
		obb.close();
	}
	
	public void executeJobs(){
		// Each job is removed before it runs, so no job runs twice, and jobs added while the queue
		// is being drained run in the same call.
		while (!jobs.isEmpty())
			jobs.remove(0).run(data);
	}
	
	public void setParseExpressionsStored(boolean stored){
		parsedExpressionsStored = stored;
	}
	
	public boolean isParsedExpressionsStored(){
		return parsedExpressionsStored;
	}
	
	/**
	 * Gets overwrite all procedures info. Default value is false.
	 * @return overwrite all procedures info.
	 */
	public boolean overwriteAllProcedures(){
		if (procedureColisionAction == 1) return true;
		return false;
	}
	
	/**
	 * Gets skip redundant procedures info.
	 * @return skip redundant procedures info.
	 */
	public boolean skipReduntantProcedures(){
		if (procedureColisionAction == 2) return true;
		return false;
	}
	
	/**
	 * Sets overwrite all procedures.
	 */
	public void setOverwriteAllProcedures(){
		procedureColisionAction = 1;
	}
	
	/**
	 * Sets skip redundant procedures option.
	 */
	public void setSkipRedundantProcedures(){
		procedureColisionAction = 2;
	}
	
	/**
	 * Gets overwrite all constants info. Default value is false.
	 * @return overwrite all constants info.
	 */
	public boolean overwriteAllConstants(){
		if (constantsColisionAction == 1) return true;
		return false;
	}
	
	/**
	 * Gets skip redundant constants info.
	 * @return skip redundant constants info.
	 */
	public boolean skipReduntantConstants(){
		if (constantsColisionAction == 2) return true;
		return false;
	}
	
	/**
	 * Sets overwrite all constants.
	 */
	public void setOverwriteAllConstants(){
		constantsColisionAction = 1;
	}
	
	/**
	 * Sets skip redundant constants option.
	 */
	public void setSkipRedundantConstants(){
		constantsColisionAction = 2;
	}

	@Override
	public byte readByte() throws IOException {
		return obb.readByte();
	}
	
	public void readValue(String value){
		if (hashCodeBuilder != null)
			hashCodeBuilder.append(value);
	}

	public String endedOpeningProcedure() {
		String retValue = null;
		// Without a digest or an active procedure nothing is hashed and null is returned.
		if (messageDigest != null && hashCodeBuilder!=null){
			String str = hashCodeBuilder.toString();
			try {
				byte[] bytes = str.getBytes("UTF-8");
			    messageDigest.update(bytes, 0, bytes.length);
			    // digest() also resets the MessageDigest, so the next procedure's hash starts from
			    // an empty state.
			    byte[] hashCode = messageDigest.digest();
			    // The digest is read as a positive number and padded to 32 hex digits, so a hash
			    // whose first byte is zero keeps its leading zeros.
			    retValue = String.format("%032x", new BigInteger(1, hashCode));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// The builder is cleared even when hashing failed, so a later startedOpeningProcedure can
		// begin a new fingerprint.
		hashCodeBuilder  = null;
		return retValue;
	}
	
	public void fieldRead(Object value){
		if (hashCodeBuilder == null){
			return;
		}
		// Null values leave no trace in the fingerprint, so a null field and an absent field hash
		// the same.
		if (value == null){
			return;
		}
		hashCodeBuilder.append(value);
	}

	public boolean startedOpeningProcedure() {
		// Returns true only when no procedure is active; a second call returns false and keeps
		// adding to the same builder.
		if (hashCodeBuilder == null){
			hashCodeBuilder = new StringBuilder();
			return true;
		}
		return false;
	}
	
	public void setCustomObject(String key, byte[] value){
		// A second value under the same key replaces the first.
		customObjects.put(key, value);
	}
	
	public byte[] getCustomObject(String key){
		return customObjects.get(key);
	}
}
