/*
 * Parameters for a procedure call: how many times to repeat it, the minimum and maximum interval
 * between repeats, and a delay before the first run. They are stored as four integers in a fixed
 * binary order, or as XML that omits default values.
 */
package ktm.lordui.data;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;

import ktm.lordui.io.xml.SaveXMLData;

import elteMex.xml.FlagaXML;

public class ProcedureCallParams {
	
	private int repeatTimes;
	private int minRepeatInterval;
	private int maxRepeatInterval;
	private int sleepBeforeStart;
	
	/**
	 * Default values: run once, no interval, no start delay. saveAsXML leaves these values out.
	 */
	public ProcedureCallParams(){
		this.repeatTimes = 1;
		this.minRepeatInterval = 0;
		this.maxRepeatInterval = 0;
		this.sleepBeforeStart = 0;
	} // constructor
	
	/**
	 * The order is repeatTimes, minRepeatInterval, maxRepeatInterval, sleepBeforeStart. open reads
	 * in the same order, so changing one means changing the other.
	 */
	public void save(SaveByteBuffer sbb) throws IOException{
		sbb.saveInt(repeatTimes);
		sbb.saveInt(minRepeatInterval);
		sbb.saveInt(maxRepeatInterval);
		sbb.saveInt(sleepBeforeStart);
	} // save
	
	public void open(OpenByteBuffer obb) throws IOException{
		repeatTimes = obb.readInt();
		minRepeatInterval = obb.readInt();
		maxRepeatInterval = obb.readInt();
		sleepBeforeStart = obb.readInt();
	} // open
	
	/**
	 * All four fields are plain ints, so the copy is fully independent of this object.
	 */
	public ProcedureCallParams copy(){
		ProcedureCallParams cp = new ProcedureCallParams();
		cp.repeatTimes = this.repeatTimes;
		cp.minRepeatInterval = this.minRepeatInterval;
		cp.maxRepeatInterval = this.maxRepeatInterval;
		cp.sleepBeforeStart = this.sleepBeforeStart;
		return cp;
	} // copy
	
	public void setRepeatTimes(int repeatTimes){
		this.repeatTimes = repeatTimes;
	} // setRepeatTimes
	
	public int getRepeatTimes(){
		return repeatTimes;
	} // getRepeatTimes

	public void setMinRepeatInterval(int minRepeatInterval) {
		this.minRepeatInterval = minRepeatInterval;
	} // setMinRepeatInterval

	public int getMinRepeatInterval() {
		return minRepeatInterval;
	} // getMinRepeatInterval

	public void setMaxRepeatInterval(int maxRepeatInterval) {
		this.maxRepeatInterval = maxRepeatInterval;
	} // setMaxRepeatInterval

	public int getMaxRepeatInterval() {
		return this.maxRepeatInterval;
	} // getMaxRepeatInterval

	public void setSleepBeforeStart(int sleepBeforeStart){
		this.sleepBeforeStart = sleepBeforeStart;
	} // setSleepBeforeStart
	
	public int getSleepBeforeStart(){
		return sleepBeforeStart;
	} // getSleepBeforeStart
	
	/**
	 * The whole block is skipped when all four values are at their defaults. For example,
	 * repeatTimes 3 with everything else 0 writes only RepeatTimes with the text "3".
	 */
	public void saveAsXML(SaveXMLData out) throws IOException{
		if(repeatTimes != 1 || minRepeatInterval != 0 || maxRepeatInterval != 0
				|| sleepBeforeStart != 0){
			out.openFlag("ProcedureCallParameters");
			if(repeatTimes != 1)
				out.saveValue("RepeatTimes", repeatTimes + "");
			if(minRepeatInterval != 0)
				out.saveValue("MinRepeatInterval", minRepeatInterval + "");
			if(maxRepeatInterval != 0)
				out.saveValue("MaxRepeatInterval", maxRepeatInterval + "");
			if(sleepBeforeStart != 0)
				out.saveValue("SleepBeforeStart", sleepBeforeStart + "");
			out.closeFlag("ProcedureCallParameters");
		} // if
	} // saveAsXML
	
	/**
	 * Each field without a subflag is reset to its default rather than kept.
	 */
	public void loadFromXML(FlagaXML paramsFlag){
		if(paramsFlag==null)
			return;
		// saveAsXML leaves out the values that are at their defaults
		repeatTimes = readXML(paramsFlag, "RepeatTimes", 1);
		minRepeatInterval = readXML(paramsFlag, "MinRepeatInterval", 0);
		maxRepeatInterval = readXML(paramsFlag, "MaxRepeatInterval", 0);
		sleepBeforeStart = readXML(paramsFlag, "SleepBeforeStart", 0);
	} // loadFromXML
	
	/**
	 * The subflag text is trimmed before parsing. Non-numeric text throws NumberFormatException.
	 */
	private static int readXML(FlagaXML paramsFlag, String name, int defaultValue) {
		FlagaXML flag = paramsFlag.getSubflag(name, false);
		return flag == null ? defaultValue : Integer.parseInt(flag.caption().trim());
	}
	
} // class
