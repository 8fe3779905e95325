/*
 * Holds the project's shortcuts as an ordered list, together with a flag for checking shortcuts
 * while a procedure runs and an active flag. The binary form is the flag, then the count, then
 * each shortcut in list order. pressed passes a key event to the first shortcut that matches. open
 * replaces the whole list.
 */
package ktm.lordui.data.shortcuts;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;

public class Shortcuts
{
	private List<Shortcut> shortcuts;
	/**
	 * Saved and opened with the list; active is not persisted.
	 */
	private boolean checkShortcutsWhileAnyProcedureRunning = false;
	private boolean active = true;
	/**
	 * Passed to each Shortcut that open creates, so its default call is bound to the project's
	 * procedures.
	 */
	private AutoclickerData data;

	public Shortcuts(AutoclickerData data)
	{
		this.data = data;
		shortcuts = new ArrayList<>();
	}

	public void open(OpenByteBuffer obb) throws IOException
	{
		checkShortcutsWhileAnyProcedureRunning = obb.readBool();
		int n = obb.readInt();
		// Clearing first makes opening replace the list rather than add to it.
		shortcuts.clear();
		for (int i = 0; i < n; i++)
		{
			Shortcut s = new Shortcut(data);
			s.load(obb);
			shortcuts.add(s);
		}
	}

	public void save(SaveByteBuffer sbb) throws IOException
	{
		sbb.saveBool(checkShortcutsWhileAnyProcedureRunning);
		sbb.saveInt(shortcuts.size());
		for (int i = 0; i < shortcuts.size(); i++)
			shortcuts.get(i).save(sbb);
	}

	public int getShortcutsCount()
	{
		return shortcuts.size();
	}

	public void addShortcut(Shortcut shortcut)
	{
		shortcuts.add(shortcut);
	}

	public Shortcut getShortcut(int index)
	{
		return shortcuts.get(index);
	}

	public void removeAllShortcuts()
	{
		shortcuts.clear();
	}

	public void setCheckShortcutsWhileAnyProcedureRunning(boolean checkShortcutsWhileAnyProcedureRunning)
	{
		this.checkShortcutsWhileAnyProcedureRunning = checkShortcutsWhileAnyProcedureRunning;
	}

	public boolean isCheckShortcutsWhileAnyProcedureRunning()
	{
		return checkShortcutsWhileAnyProcedureRunning;
	}

	public void pressed(AutoclickerData data, boolean ctrl, boolean alt, boolean shift, int keyCode)
	{
		// The first match wins, so a later shortcut with the same key combination never fires.
		for (int i = 0; i < getShortcutsCount(); i++)
			if (getShortcut(i).pressed(data, ctrl, alt, shift, keyCode))
				return;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public boolean isActive()
	{
		return active;
	}

	public void remove(Shortcut shortcut)
	{
		// List.remove(Object) uses equals, which Shortcut does not override, so only this exact
		// instance is removed.
		shortcuts.remove(shortcut);
	}

}
