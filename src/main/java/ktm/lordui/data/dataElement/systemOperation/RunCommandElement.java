/*
 * Starts an operating-system process from an array expression whose first entry is the program and
 * whose later entries are its arguments, e.g. ["ls", "-l"]. Two threads read the process's
 * standard output and standard error line by line into Logging.info and Logging.error. Unless the
 * background field is set, run blocks until the process exits; otherwise it returns right after
 * starting it. The process and its logger threads live in instance fields, so a later run of the
 * same element overwrites them.
 */
package ktm.lordui.data.dataElement.systemOperation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.Logging;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.player.Player;

import elteMex.Version;

public class RunCommandElement extends DataElementGeneric
{
	/**
	 * The TypeChange records Array as this field's type from version 1.2.57 on, and the default is
	 * a three-entry array literal.
	 */
	private static final DataElementFieldDefinition command = new DataElementFieldDefinition("Command", ObjectTypeEnum.Expression, "[\"Cmnd\", \"Arg1\", \"Arg2\"]", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.Array, new Version(1, 2, 57)));
	
	private static final DataElementFieldDefinition inBackground = new DataElementFieldDefinition("Run in background", ObjectTypeEnum.Boolean, false);
	
	public static final int COMMAND_EXPRESSION_FIELD = 0;
	public static final int RUN_IN_BACKGROUND_FIELD = 1;

	
	@Override
	public int getFieldsCount()
	{
		return 2;
	}

	
	@Override
	public DataElementFieldDefinition getField(int no)
	{
		switch(no)
		{
		case COMMAND_EXPRESSION_FIELD: return command;
		case RUN_IN_BACKGROUND_FIELD: return inBackground;
		default: throw new RuntimeException(no + "");
		}
	}
	
	
	@Override
	public DataElementType getType()
	{
		return DataElementType.RunOSCommand;
	}

	
	private Thread output;
	private Thread errOutput;
	/**
	 * Read by the logger threads when they start, so it must be assigned before they are created.
	 */
	private Process p;

	
	@Override
	public void run(Player player, Memory memory)
	{
		// Each entry is cast to AtomValue, so a non-atom entry throws ClassCastException.
		List<AbstractTreeElement> val = calculateObject(COMMAND_EXPRESSION_FIELD, memory).getArrayValue();
		
		String cmnd[] = new String[val.size()];
		
		List<String> cmdList = new ArrayList<String>();
		for(int i = 0; i < val.size(); i++)
		{
			cmnd[i] = ((AtomValue)val.get(i)).toString(memory);
			cmdList.add(cmnd[i]);
		}
		
		// Read with getBoolean as a stored value, not evaluated through calculateValue.
		boolean inBackgroundBool = getBoolean(RUN_IN_BACKGROUND_FIELD);
		
		ProcessBuilder pb = new ProcessBuilder(cmdList);

		try
		{
			// If the program cannot be started, the IOException is printed and no loggers are
			// created.
			p = pb.start();
			
			// Both streams are drained on their own threads so the process does not stall on a
			// full pipe while waitFor blocks.
			createOutputLogger(memory);
			createErrorLogger(memory);
			
			// If this wait is interrupted, the exception is printed and run returns while the
			// process keeps running.
			if(!inBackgroundBool)
				p.waitFor();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
	
	
	private void createOutputLogger(Memory memory)
	{
		output = new Thread("CommandLineDataElementLogger")
		{
			@Override
			public void run()
			{
				try
				{
					// readLine returns null once the process closes its output, which ends this
					// thread.
					BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
					String line;
					while((line = input.readLine()) != null)
						Logging.info(line);
					
					input.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		output.start();
	}
	
	
	private void createErrorLogger(Memory memory)
	{
		errOutput = new Thread("CommandLineDataElementErrLogger")
		{
			@Override
			public void run()
			{
				try
				{
					// Same as the output logger, but for standard error, with each line logged at
					// error level.
					BufferedReader input = new BufferedReader(new InputStreamReader(p.getErrorStream()));
					String line;
					while((line = input.readLine()) != null)
						Logging.error(line);
					
					input.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		errOutput.start();
	}
}
