/*
 * Pauses a running procedure for a number of milliseconds, taken from an expression field, and a
 * boolean field chooses how it waits. In blocking mode it records the current thread in Memory and
 * calls Thread.sleep, so stoppedProcess can interrupt that thread. In thread-change mode it takes
 * the procedure's player event off the player and puts a ProcedureSleepEvent with a wake-up time
 * in its place. It then waits on that event's ticket and puts the procedure event back. Files
 * older than 1.2.5 are read field by field, and newer ones go through the generic loader.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import io.OpenByteBuffer;

import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.StopProcedureException;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;
import ktm.lordui.player.event.PlayerEvent;
import ktm.lordui.player.event.ProcedureSleepEvent;

public class SleepElement extends DataElementGeneric
{
	private static final DataElementFieldDefinition sleepTimeExpression = new DataElementFieldDefinition("Sleep Time Ms", ObjectTypeEnum.Expression, "1000");
	
	private static final DataElementFieldDefinition allowThreadChange = new DataElementFieldDefinition("Allow Thread Change", ObjectTypeEnum.Boolean, false);
	
	/**
	 * Index of the sleep-time field; the allow-thread-change field is addressed with the literal
	 * index 1 throughout.
	 */
	public static final int SLEEP_LENGTH_FIELD = 0;


	/**
	 * Stores the number as expression text, e.g. 250 becomes "250", so it is later evaluated like
	 * a typed expression.
	 */
	public SleepElement(long sleepTimeMs)
	{
		setSleepTimeMS(sleepTimeMs + "");
	}
	
	
	@Override
	public DataElementFieldDefinition getField(int no)
	{
		switch(no)
		{
		case SLEEP_LENGTH_FIELD: return sleepTimeExpression; 
		case 1: return allowThreadChange; 
		// Any index other than 0 or 1 throws, with the index as the message.
		default: throw new RuntimeException(no + "");
		}
	}

	
	@Override
	public int getFieldsCount()
	{
		return 2;
	}
	
	
	public void setAllowThreadChange(boolean allowThreadChange)
	{
		setValue(1, allowThreadChange);
	}
	public boolean isAllowThreadChange()
	{
		return getBoolean(1);
	}
	
	
	public void setSleepTimeMS(String sleepBeforeMe)
	{
		setValue(SLEEP_LENGTH_FIELD, sleepBeforeMe);
	}
	
	
	public String getSleepTimeMe()
	{
		return getString(SLEEP_LENGTH_FIELD);
	}
	
	
	@Override
	public DataElementType getType()
	{
		return DataElementType.Sleep;
	}


	@Override
	public void run(Player player, Memory memory)
	{
		// Registered before sleeping so that stoppedProcess, called from elsewhere, can find and
		// interrupt this thread.
		memory.setInterruptable(Thread.currentThread());
		
		// The cast needs the expression to evaluate to an Integer; any other result type throws
		// ClassCastException.
		int sleepTimeMs = (Integer) calculateValue(SLEEP_LENGTH_FIELD, memory);
		if(isAllowThreadChange())
		{
			PlayerEvent currentProcedure = memory.getProcessProcedureRuntimeCall();
			
			// The wake-up time is absolute, e.g. now = 5000 and sleepTimeMs = 1000 gives 6000.
			ProcedureSleepEvent pse = new ProcedureSleepEvent(memory, System.currentTimeMillis() + sleepTimeMs, currentProcedure.getPlayerName());
			player.addPlayerEvent(pse);
			
			// The procedure's own event is taken off the player and handed to pushPlayerTicket
			// before this thread blocks.
			player.removePlayerEvent(currentProcedure);
			player.pushPlayerTicket(currentProcedure);

			// Blocks here until the sleep event's ticket is acquired.
			pse.acquireTicket();
			
			player.removePlayerEvent(pse);
			
			// An interrupted sleep ends the procedure instead of resuming it, and in that case the
			// procedure event is not added back.
			if(pse.isInterrupted())
				throw new StopProcedureException(false);
			
			player.addPlayerEvent(currentProcedure);
		}
		else
		{
			try
			{
				// An interrupt ends the sleep early and is swallowed, so run returns normally.
				Thread.sleep(sleepTimeMs);
			}
			catch(InterruptedException e)
			{}
		}
	}
	
	
	@Override
	public void stoppedProcess(Memory memory)
	{
		// Only blocking mode is interrupted here; thread-change mode learns of a stop through
		// pse.isInterrupted.
		if(!isAllowThreadChange())
		{
			Object obj = memory.getInterruptable();
			if(obj instanceof Thread)
				((Thread)obj).interrupt();
		}
	}

	
	@Override
	public void open(OpenByteBuffer obb) throws IOException
	{
		// Before 1.1.4 the time was stored as a long, and after that as expression text. The
		// thread-change flag exists only from 1.0.30 on and defaults to false before that.
		if(obb.fileVersion().olderThan(1, 2, 5))
		{
			
			if(obb.fileVersion().olderThan(1, 1, 4))
				setSleepTimeMS(obb.readLong() + "");
			else
				setSleepTimeMS(obb.readString()); // sleepBefore Me
			
			if(!obb.fileVersion().olderThan(1, 0, 30))
				setAllowThreadChange(obb.readBool());
			else
				setAllowThreadChange(false);
		}
		else
		{
			super.open(obb);
		}
	}
}
