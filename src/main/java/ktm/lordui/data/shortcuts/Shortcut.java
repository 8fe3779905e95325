/*
 * A keyboard shortcut: three modifier flags and a key code, bound to a procedure name and a
 * template of call parameters. pressed checks for an exact match and, on a match, queues a timed
 * procedure call on the player named in the call. Binary and XML save and load write the same
 * fields in the same order.
 */
package ktm.lordui.data.shortcuts;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.event.KeyEvent;
import java.io.IOException;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.player.event.ProcedureRuntimeCall;

import elteMex.xml.FlagaXML;

public class Shortcut
{
	private boolean ctrl;
	private boolean alt;
	private boolean shift;
	private int keyCode;
	private String procedure;
	/**
	 * This is a template: pressed works on a copy, so setting the procedure name there does not
	 * change this stored element.
	 */
	private ProcedureCallByNameElement params;

	/**
	 * Defaults are no modifiers, the Enter key, an empty procedure name and an empty-named call
	 * bound to the project's procedures.
	 */
	public Shortcut(AutoclickerData data)
	{
		ctrl = false;
		alt = false;
		shift = false;
		keyCode = KeyEvent.VK_ENTER;
		procedure = "";
		params = new ProcedureCallByNameElement("", data.getProcedures());
	}

	public Shortcut(boolean ctrl, boolean alt, boolean shift, int keyCode, String procedure, ProcedureCallByNameElement params)
	{
		this.ctrl = ctrl;
		this.alt = alt;
		this.shift = shift;
		this.keyCode = keyCode;
		this.procedure = procedure;
		this.params = params;
	}

	/**
	 * The write order must match load.
	 */
	public void save(SaveByteBuffer sbb) throws IOException
	{
		sbb.saveBool(ctrl);
		sbb.saveBool(alt);
		sbb.saveBool(shift);
		sbb.saveInt(keyCode);
		sbb.saveString(procedure);
		params.save(sbb);
	}

	public void load(OpenByteBuffer obb) throws IOException
	{
		ctrl = obb.readBool();
		alt = obb.readBool();
		shift = obb.readBool();
		keyCode = obb.readInt();
		procedure = obb.readString();
		// params is read only for files at or after the threshold version. Older files keep the
		// params set up by the constructor, although save always writes them.
		if (!obb.fileVersion().olderThan(1, 0, 21))
			params.open(obb);
	}

	public void setCtrl(boolean ctrl)
	{
		this.ctrl = ctrl;
	}

	public boolean isCtrl()
	{
		return ctrl;
	}

	public boolean isAlt()
	{
		return alt;
	}

	public void setAlt(boolean alt)
	{
		this.alt = alt;
	}

	public boolean isShift()
	{
		return shift;
	}

	public void setShift(boolean shift)
	{
		this.shift = shift;
	}

	public int getKeyCode()
	{
		return keyCode;
	}

	public void setKeyCode(int keyCode)
	{
		this.keyCode = keyCode;
	}

	public String getProcedure()
	{
		return procedure;
	}

	public void setProcedure(String procedure)
	{
		this.procedure = procedure;
	}

	/**
	 * All four values must match exactly: Ctrl+Enter does not fire a shortcut set to plain Enter.
	 * Returns true once the call has been queued.
	 */
	public boolean pressed(AutoclickerData data, boolean ctrl, boolean alt, boolean shift, int keyCode)
	{
		if (ctrl == this.ctrl && alt == this.alt && this.shift == shift && keyCode == this.keyCode)
		{
			ProcedureCallByNameElement call = params.copy();
			call.setProcedureName(procedure);
			// The start time is the current time plus the call's sleep before start. For example,
			// with a sleep of 500 ms at time T the call is due at T+500.
			ProcedureRuntimeCall prc = new ProcedureRuntimeCall(System.currentTimeMillis() + call.params().getSleepBeforeStart(), call);
			data.getPlayerManager().getPlayer(call.getPlayerName()).addPlayerEvent(prc);
			return true;
		}
		return false;
	}

	public ProcedureCallByNameElement getParams()
	{
		return params;
	}

	public void setParams(ProcedureCallByNameElement params)
	{
		this.params = params;
	}

	/**
	 * Each value is written as text; loadFromXML parses it back with parseBoolean and parseInt.
	 */
	public void saveToFile(SaveXMLData out, ProjectXML_IO_Save io) throws IOException
	{
		out.saveValue("ctrl", ctrl + "");
		out.saveValue("alt", alt + "");
		out.saveValue("shift", shift + "");
		out.saveValue("keyCode", keyCode + "");
		out.saveValue("procedure", procedure + "");
		params.saveAsXML(out, io);
	}

	public void loadFromXML(FlagaXML flagaXML, ProjectXML_IO_Load io) throws IOException
	{
		ctrl = Boolean.parseBoolean(flagaXML.getSubflag("ctrl", true).caption());
		alt = Boolean.parseBoolean(flagaXML.getSubflag("alt", true).caption());
		shift = Boolean.parseBoolean(flagaXML.getSubflag("shift", true).caption());
		// A non-numeric keyCode makes parseInt throw NumberFormatException.
		keyCode = Integer.parseInt(flagaXML.getSubflag("keyCode", true).caption());
		procedure = flagaXML.getSubflag("procedure", true).caption();
		// Parameters are read from the subflag named ProcedureElement.
		params.loadFromXML(flagaXML.getSubflag("ProcedureElement", true), io);
	}

}
