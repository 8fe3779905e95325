/*
 * Holds the runtime state of one running script: local variables keyed by full name, a call stack
 * of pooled StackTraceLorduiElement entries, one-shot halt listeners, the last function return
 * value and a kill flag. The interpreter pushes an entry with addToStackTrace on entering an
 * element and must pop the same object with removeFromStackTrace on leaving it, in strict
 * last-in-first-out order. Variable lookups can fall back to the shared constants tree. The copy
 * constructor shares procedures, constants and player with its source but starts with a copy of
 * its variables, a new Robot and an empty stack.
 */
package ktm.lordui.data;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import ktm.lordui.DataRunnable;
import ktm.lordui.Logging;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;
import ktm.lordui.player.event.PlayerEvent;

public class Memory {
	/**
	 * Entries come from StackTraceLorduiElement.getFreeObject and go back with freeObject when
	 * popped or cleared; the methods that push, pop, clear or snapshot lock on this list.
	 */
	private List<StackTraceLorduiElement> stackTrace;
	/**
	 * Script variables keyed by full name; constants live separately in the constants tree.
	 */
	private Map<String, ClickerObject> runtimeData;
	private LorduiProcedures procedures;
	private ConstantsTree constants;
	private Robot robot;
	
	/**
	 * Holds only Runnable or TrayIcon entries, added through the two overloads below.
	 */
	private LinkedList<Object> haltActionListeners;
	private ClickerObjectInterface functionReturnedObject;
	
	private boolean returnCurrentCallByNameProcedure;
	
	private Player player;
	private Object interruptable;
	/**
	 * Set by sendStopSignalToLastStackTraceElement and cleared only in init.
	 */
	private boolean processKilled;
	
	public Memory(Robot robot, LorduiProcedures procedures, ConstantsTree constants, Player player) {
		init(robot, procedures, constants, player, null);
	} // constructor
	
	/**
	 * Passing a null robot makes init create a new one. The variables map is copied, so adding or
	 * removing keys here does not touch the source map, though the ClickerObject values are
	 * shared. The stack, listeners and return value start empty.
	 */
	public Memory(Memory memory){
		init(null, memory.procedures, memory.constants, memory.player, memory.runtimeData);
	} // constructor
	
	/**
	 * Returns null when there is no player or no AutoclickerData.
	 */
	public Window getMessageOwner(){
		if(player == null)
			return null;
		AutoclickerData data = getAutoclickerData();
		if(data == null)
			return null;
		return data.getMessageOwner();
	}
	
	private void init(Robot robot, LorduiProcedures procedures, ConstantsTree constants, 
			Player player, Map<String, ClickerObject> runtimeData) {
		this.player = player;
		this.robot = robot;
		// If Robot creation throws AWTException the exception is swallowed and getRobot returns
		// null. Auto-wait-for-idle is set only on a robot made here, not on one passed in.
		if(robot == null) {
			try {
				this.robot = new Robot();
				this.robot.setAutoWaitForIdle(true);
			} catch (AWTException e) {}
		}
		this.stackTrace = new LinkedList<StackTraceLorduiElement>();
		this.procedures = procedures;
		this.constants = constants;
		if(runtimeData==null) {
			this.runtimeData = new HashMap<String, ClickerObject>();
		} else {
			this.runtimeData = new HashMap<String, ClickerObject>(runtimeData);
		}
		haltActionListeners = new LinkedList<Object>();
		
		// Logging needs procedures to be non-null; a copy made from a Memory without procedures
		// skips it.
		if(procedures != null)
			if(procedures.getData().getEngineSettings().isLogPlayerActions())
				Logging.info("Starting the process!!!");
		
		setReturnCurrentCallByNameProcedure(false);
		processKilled = false;
		interruptable = null;
		
	} // init
	
	public Player getPlayer(){
		return player;
	} // getPlayer
	
	public void addHaltActionListener(TrayIcon ti){
		haltActionListeners.add(ti);
	} // addHaltActionListener
	public void addHaltActionListener(Runnable r){
		haltActionListeners.add(r);
	} // addHaltActionListener
	public void removeHaltActionListener(Object object){
		haltActionListeners.remove(object);
	} // removeHaltActionListener
	
	/**
	 * Each listener is removed before it runs, so each runs at most once and the list is empty
	 * afterwards. A TrayIcon is taken off the system tray later, on the Swing event thread, and
	 * DataRunnable carries the icon into that task.
	 */
	public void executeHaltActionListeners(){
		while(!haltActionListeners.isEmpty()){
			Object o = haltActionListeners.remove(0);
			if(o instanceof Runnable){
				((Runnable)o).run();
			} else if(o instanceof TrayIcon){
				SwingUtilities.invokeLater(new DataRunnable(new Object[]{o}){

					public void run() {
						TrayIcon ti = (TrayIcon) getData()[0];
						SystemTray.getSystemTray().remove(ti);
					} // run
					
				});
			} // if(Runnable) ... else if(TrayIcon)
		} // while(...)
	} // executeHaltActionListeners
	
	public Robot getRobot(){
		return robot;
	} // getRobot
	
	public Procedure getProcedure(String name) {
		return procedures.getProcedure(name);
	} // getProcedure
	
	public void removeValue(String key) {
		runtimeData.remove(key);
	} // removeValue
	
	/**
	 * In debug mode a null value throws a RuntimeException whose message is the name. Otherwise
	 * the null is stored, and getVariable with checkConstants then treats it as missing.
	 */
	public void setVariable(String name, ClickerObject value) {
		if(AutoclickerData.isDebugMode()) {
			if(value == null) {
				throw new RuntimeException(name);
			}
		}
		runtimeData.put(name, value);
	} // setVariable
	
	/**
	 * Returns null for a missing name.
	 */
	public ClickerObject getVariable(String name) {
		if(!runtimeData.containsKey(name))
			return null;
		return runtimeData.get(name);
	} // getVariable
	
	public int getVariableCount(){
		return runtimeData.size();
	} // getVariableCount
	
	/**
	 * Returns the map's live key view, so it changes as variables are set or removed.
	 */
	public Set<String> getVariableNames(){
		return runtimeData.keySet();
	} // getVariableNames
	
	/**
	 * A local variable wins. The constants tree is consulted only when the local lookup gives
	 * null, and its result is cast to ClickerObject, which throws ClassCastException for any other
	 * type.
	 */
	public ClickerObject getVariable(String name, boolean checkConstants) {
		ClickerObject val = getVariable(name);
		if(checkConstants){
			if(val == null){
				if(constants != null){
					val = (ClickerObject) constants.getByFullName(name);
				} // if !=null
			} // if val==null
		} // if(checkConstants)
		return val;
	} // getVariable
	
	/**
	 * Requires procedures to be non-null. With action logging on, the element is indented by the
	 * current depth: with three entries already on the stack it gets three leading spaces. The
	 * player manager is notified after the lock is released.
	 */
	public StackTraceLorduiElement addToStackTrace(Object stackElement, int stackLine) {
		StackTraceLorduiElement stackTraceElement = StackTraceLorduiElement.getFreeObject();
		stackTraceElement.set(stackElement, stackLine);
		synchronized (stackTrace) {
			if(procedures.getData().getEngineSettings().isLogPlayerActions()) {
				String s = "";
				for(int i=0; i<stackTrace.size(); i++)
					s += " ";
				Logging.info(s + stackElement);
			}
			stackTrace.add(stackTraceElement);
		}
		getAutoclickerData().getPlayerManager().enteredElement(getPlayer());
		return stackTraceElement;
	} // addToStackTrace
	
	/**
	 * Pops the top entry and compares it by identity with lastElement. On a mismatch it throws,
	 * and the popped entry stays off the stack without being freed. On an empty stack, remove(-1)
	 * throws IndexOutOfBoundsException.
	 */
	public void removeFromStackTrace(Object lastElement){
		synchronized (stackTrace) {
			StackTraceLorduiElement removed = stackTrace.remove(stackTrace.size() - 1);
			if(removed.getStackTraceObject() != lastElement)
				throw new RuntimeException(LangSupportEngine.GivenElementIsNotLastOnTheStackTrace());
			else
				removed.freeObject();
		}
	} // removeFromStackTrace
	
	public void clearStackTrace(){
		synchronized (stackTrace) {
			while(!stackTrace.isEmpty())
				stackTrace.remove(0).freeObject();
		} // synch(st)
	} // clearStackTrace
	
	/**
	 * Assumes the bottom entry is a PlayerEvent. It throws on an empty stack or on any other type,
	 * and it takes no lock.
	 */
	public PlayerEvent getProcessProcedureRuntimeCall(){
		return (PlayerEvent)stackTrace.get(0).getStackTraceObject();
	} // getProcessProcedureRuntimeCall
	
	public StackTraceLorduiElement getStackTraceElement(int i){
		return stackTrace.get(i);
	} // getStackTraceElement
	
	public int getStackTraceElementsCount(){
		return stackTrace.size();
	} // getStackTraceElementsCount
	
	public void addVariable(ClickerObject clickerObject) {
		this.setVariable(clickerObject.getFullName(), clickerObject);
	} // addVariable

	/**
	 * A global value goes into the constants tree, which every copy of this Memory shares.
	 * Otherwise it is stored locally under its full name.
	 */
	public void setVariable(ClickerObject clickerObject, boolean asGlobalVariable) {
		if(asGlobalVariable)
			this.constants.addConstant(clickerObject);
		else
			this.setVariable(clickerObject);
	} // setVariable
	
	public void setVariable(ClickerObject clickerObject){
		setVariable(clickerObject.getFullName(), clickerObject);
	} // setVariable
	
	public AutoclickerData getAutoclickerData(){
		if(procedures == null)
			return null;
		return procedures.getData();
	} // getAutoclickerData
	
	public ClickerObjectInterface getFunctionReturnedObject(){
		return functionReturnedObject;
	} // getFunctionReturnedObject
	
	public void setFunctionReturnedObject(ClickerObjectInterface functionReturnedObject){
		this.functionReturnedObject = functionReturnedObject;
	} // setFunctionReturnedObject

	public boolean isReturnCurrentCallByNameProcedure(){
		return returnCurrentCallByNameProcedure;
	} // isReturnCurrentCallByNameProcedure

	public void setReturnCurrentCallByNameProcedure(boolean returnCurrentCallByNameProcedure){
		this.returnCurrentCallByNameProcedure = returnCurrentCallByNameProcedure;
	} // setReturnCurrentCallByNameProcedure

	public void setPlayer(Player player) {
		this.player = player;
	} // setPlayer

	/**
	 * The top entry is read under the lock, but stoppedProcess runs outside it. An empty stack
	 * returns early without setting processKilled. Any non-empty stack sets it, even when the top
	 * entry is not a DataElement.
	 */
	public void sendStopSignalToLastStackTraceElement() {
		StackTraceLorduiElement last = null;
		synchronized (stackTrace) {
			if(stackTrace.size()==0)
				return;
			last = stackTrace.get(stackTrace.size()-1);
		} // synch(stackTrace)
		if(last != null) 
			if(last.getStackTraceObject() instanceof DataElement) {
				((DataElement)last.getStackTraceObject()).stoppedProcess(this);
			}
		processKilled = true;
	} // sendStopSignalToLastStackTraceElement
	
	public Object getInterruptable() {
		return interruptable;
	} // getInterruptable

	public void setInterruptable(Object interruptable) {
		this.interruptable = interruptable;
	} // setInterruptable
	
	public boolean isKilled(){
		return this.processKilled;
	} // isKilled
	
	/**
	 * The array is filled under the lock, so later pushes and pops do not change it, but it holds
	 * the same element objects.
	 */
	public StackTraceLorduiElement[] getStackTrace(){
		synchronized (stackTrace) {
			StackTraceLorduiElement[] ret = new StackTraceLorduiElement[stackTrace.size()];
			for(int i=0; i<ret.length; i++)
				ret[i] = stackTrace.get(i);
			return ret;
		} // synch(stackTrace)
	} // getStackTrace

} // Memory
