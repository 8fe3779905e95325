/*
 * Command-line entry point that starts the RMI client and then runs another application's main
 * method in the same JVM. Arguments are scanned left to right. "-debug" in any letter case sets
 * the debug flag, but only before "main_class", which hands all later arguments to the started
 * application.
 */
package modules.ktm.autoclicker.remoteJava.client;

import java.lang.reflect.Method;

public class JavaRemoteClient
{
	public static void main(String[] args)
	{
		if(args.length == 0)
		{
			System.out.println("Usage:");
			System.out.println("JavaRemoteClient.jar [-debug] [main_class <mainClassFullPath> arg1 arg2 arg3 ...]");
			return;
		}
		try
		{
			for(int argNo = 0; argNo < args.length; argNo++)
			{
				// The client is started before the target class is loaded. "-debug main_class a.B
				// x y" calls B.main with {"x","y"}.
				if(args.length >= 2 && args[argNo].equals("main_class"))
				{
						LorduiRMIClient.execute();
						
						Class<?> c = Class.forName(args[argNo+1]);
						String []args2 = new String[args.length - 2 - argNo];
						for(int i = 0; i < args2.length; i++)
							args2[i] = args[argNo + i + 2];
						try
						{
							// The parameter type is String[].class. Wrapping args2 in an Object[]
							// passes it as the single main argument instead of spreading it.
							Method m = c.getMethod("main", new String[0].getClass());
							m.invoke(null, new Object[]{args2});
						} catch (NoSuchMethodException | SecurityException e)
						{
							e.printStackTrace();
						}
						// the remaining arguments belong to the started application
						argNo = args.length;
				} else if(args[argNo].toLowerCase().equals("-debug"))
				{
					LorduiRMIClient.debug = true;
				}
			}
		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
		
	}
}
