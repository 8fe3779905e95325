/*
 * Runs a body procedure and, if it throws, picks a catch procedure by matching the thrown class
 * name against a list of regex expressions. Procedure 0 is the body and procedure i+1 is the catch
 * for pattern i, so catchBodies holds only the catch definitions. StopProcedureException is never
 * caught, so a stop request passes straight through. The catch count is saved before the parent's
 * data. open reads that count first and rebuilds the catch definitions through addProcedure before
 * the parent reads its own data.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.regex.Pattern;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.exceptions.StopProcedureException;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class TryCatchDataElement extends DataElementGenericElementOwner
{
	public static final int PROCEDURE_BODY = 0;
	
	/**
	 * Index into the pattern collection; it shares the value 0 with PROCEDURE_BODY but refers to a
	 * different index space.
	 */
	public static final int COLLECTION_PATTERNS = 0;
	
	private static final DataElementProcedureDefinition body = new DataElementProcedureDefinition("body");
	
	private DataElementProcedureDefinition[] catchBodies = new DataElementProcedureDefinition[0];
	
	/**
	 * The default pattern matches any fully qualified class name ending in "Exception", e.g.
	 * java.lang.NullPointerException.
	 */
	private static final DataElementFieldDefinition catchExceptionPattern = new DataElementFieldDefinition("Catch Pattern", ObjectTypeEnum.Expression, "\".*Exception\"");

	
	public TryCatchDataElement(AutoclickerData data)
	{
		super(data);
	}

	
	@Override
	public DataElementProcedureDefinition getProcedureDefinition(int id)
	{
		switch (id)
		{
		case 0: return body;
	
		default:
			// Procedure ids past the body are shifted by one, e.g. id 2 returns catchBodies[1].
			return catchBodies[id-1];
		}
	}

	
	@Override
	public int getProceduresCount()
	{
		// One body plus each catch, e.g. two catches give 3.
		return catchBodies == null ? 1 : catchBodies.length + 1; // there is at least one body (the one)
	}

	
	@Override
	public DataElementFieldDefinition getCollectionDefinition(int collectionNo)
	{
		// There is only one collection, the patterns, so collectionNo is not examined.
		return catchExceptionPattern;
	}


	@Override
	public int getCollectionFieldsCount()
	{
		return 1;
	}

	
	@Override
	public DataElementFieldDefinition getField(int no)
	{
		return null;
	}
	
	
	@Override
	public int getFieldsCount()
	{
		return 0;
	}
	
	
	@Override
	public DataElementType getType()
	{
		return DataElementType.TryCatch;
	}

	
	@Override
	public void save(SaveByteBuffer sbb) throws IOException
	{
		// The count must come before the parent's data because open reads it first.
		sbb.saveInt(catchBodies.length);
		super.save(sbb);
	}

	
	@Override
	public void open(OpenByteBuffer obb) throws IOException
	{
		int catches = obb.readInt();
		// Reset so that addProcedure rebuilds from empty; otherwise catches from an earlier load
		// would stay in front of the new ones.
		catchBodies = new DataElementProcedureDefinition[0];
		for(int i = 0; i < catches; i++)
			addProcedure("Catch " + (i + 1));
		super.open(obb);
	}

	
	@Override
	public void run(Player player, Memory memory)
	{
		ProcedureCallByReferenceElement procCall = getProcedure(0);

		try
		{
			// The body's stack-trace entry is removed here only when the body returns normally;
			// the catch path cleans it up instead.
			memory.addToStackTrace(procCall, 0);
			procCall.run(player, memory);
			memory.removeFromStackTrace(procCall);
		}
		catch(Throwable e)
		{
			boolean found = false;
			
			if(!(e instanceof StopProcedureException))
			{
				// Patterns are tried in order and the first match wins.
				for(int i = 0; !found && i < getCollectionSize(COLLECTION_PATTERNS); i++)
				{
					String pattern = calculateCollectionObject(COLLECTION_PATTERNS, i, memory).getStringValue();
					// Pattern.matches requires the whole class name to match, not just a
					// substring.
					if(Pattern.matches(pattern, e.getClass().getName()))
					{
						// revert stack trace
						while(memory.getStackTraceElement(memory.getStackTraceElementsCount()-1).getStackTraceObject() != procCall)
							memory.removeFromStackTrace(memory.getStackTraceElement(memory.getStackTraceElementsCount()-1).getStackTraceObject());
						
						// The loop above pops the entries left by nested calls until the body's
						// entry is on top; that entry is removed here before the catch body is
						// pushed.
						memory.removeFromStackTrace(procCall);
						
						// Pattern i is paired with procedure i+1.
						ProcedureCallByReferenceElement exceptionProcCall = getProcedure(i+1);
						
						memory.addToStackTrace(exceptionProcCall, 0);
						// An exception thrown by the catch body leaves run without being checked
						// against the other patterns.
						exceptionProcCall.run(player, memory);
						memory.removeFromStackTrace(exceptionProcCall);
						found = true;
					}
				}
			}
		
			
			// Unmatched exceptions and StopProcedureException are rethrown unchanged.
			if(!found)
				throw e;
		}
	}
	
	
	@Override
	public void addProcedure(String name)
	{
		// Grows the array by one, keeps the existing catches and appends the new definition last.
		DataElementProcedureDefinition cb[] = new DataElementProcedureDefinition[catchBodies.length + 1];
		
		for(int i = 0; i < cb.length - 1; i++)
			cb[i] = catchBodies[i];
		cb[cb.length - 1] = new DataElementProcedureDefinition(name);
		
		catchBodies = cb;
		
		super.addProcedure(name);
	}
	
	
	@Override
	public void removeProcedure(int exceptionNo)
	{
		// exceptionNo is 0-based among the catches, so removing catch 0 drops procedure 1 in the
		// parent call below.
		DataElementProcedureDefinition cb[] = new DataElementProcedureDefinition[catchBodies.length - 1];
		
		for(int i = 0; i < exceptionNo; i++)
			cb[i] = catchBodies[i];
		for(int i = exceptionNo + 1; i < catchBodies.length; i++)
			cb[i - 1] = catchBodies[i];
		
		catchBodies = cb;
		
		super.removeProcedure(exceptionNo + 1); // we are 'move' procedure so shift it by 1
	}
}
