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
	
	public ProcedureCallParams(){
		this.repeatTimes = 1;
		this.minRepeatInterval = 0;
		this.maxRepeatInterval = 0;
		this.sleepBeforeStart = 0;
	} // constructor
	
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
	
	public void loadFromXML(FlagaXML paramsFlag){
		if(paramsFlag==null)
			return;
		repeatTimes = Integer.parseInt(paramsFlag.getSubflag("RepeatTimes", 
				true).caption());
		minRepeatInterval = Integer.parseInt(paramsFlag.getSubflag("MinRepeatInterval", 
				true).caption());
		maxRepeatInterval = Integer.parseInt(paramsFlag.getSubflag("MaxRepeatInterval", 
				true).caption());
		sleepBeforeStart = Integer.parseInt(paramsFlag.getSubflag("SleepBeforeStart", 
				true).caption());
	} // loadFromXML
	
} // class
