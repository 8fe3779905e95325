package ktm.lordui.nativeOperations;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import ktm.lordui.Logging;

public class WindowsRegisterOperations {
	/**
	 * function to read regiser on windows (only for identifying settings)
	 * @param location standard - 'HKEY_CURRENT_USER\Control Panel\Desktop'
	 * @param key 'FontSmoothing'
	 * @return type and value, eg [REG_DWORD, 0x2]
	 */
	public static final String[] readRegistry(String location, String key)
	{
		try {
			// Run reg query, then read output with ExecutionProcess (internal class)
			String query = "reg query \""+location+"\" /v "+key;
			Process process = Runtime.getRuntime().exec(query);
			// stdout is drained on its own thread while waitFor blocks, so the process cannot
			// stall on a full output pipe.
			ExecutionProcess executor = new ExecutionProcess(process.getInputStream());
			executor.start();
			process.waitFor();
			executor.join();
			String output = executor.getResult();
			output = output.replaceAll("\t", " ");
			// A single pass halves runs of spaces, so empty tokens may remain. Only the last two
			// tokens are used.
			output = output.replaceAll("  ", " ");
 			String[] parsed = output.split(" ");
 			Logging.info(query);
 			String out = "------------>";
 			for (int i=0; i<parsed.length; i++) {
 				out+="'"+parsed[i]+"', ";
 			}
 			Logging.info(out);
 			// The type and value are taken as the last two tokens, trimmed of line breaks. Output
 			// with fewer than two tokens throws here, which ends in a null return.
 			return new String[]{parsed[parsed.length-2].trim(), parsed[parsed.length-1].trim()};
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
		return null;
	}
	
	/**
	 * function to write register of windows (only for identifying settings)
	 * @param location standard - 'HKEY_CURRENT_USER\Control Panel\Desktop'
	 * @param type, eg 'REG_SZ'
	 * @param key, eg 'FontSmoothingType'
	 * @param value, eg 2
	 */
	public static final void writeRegistry (String location, String type, String key, String value) {
		try {
			// /f makes reg overwrite an existing value without prompting.
			String query = "reg ADD \""+location+"\" /v "+key+" /t "+type+" /d "+value+" /f";
			Process process = Runtime.getRuntime().exec(query);
			ExecutionProcess reader = new ExecutionProcess(process.getInputStream());
			reader.start();
			// The output is drained but never inspected. Failures are only printed, never reported
			// to the caller.
			process.waitFor();
			reader.join();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
 	}
	
	/**
	 * A class to capture the stdout of a running external process.
	 * The running external process's output will be placed into a StringWriter.
	 */
	
	private static class ExecutionProcess extends Thread {
		private InputStream is;
		private StringWriter sw = new StringWriter();
		
		public ExecutionProcess(InputStream is) {
			this.is = is;
		}
		
		/**
		 * Reads until end of stream. An IOException stops reading silently, and the partial output
		 * is kept.
		 */
		public void run() {
			try {
				int c;
				while ((c = is.read()) != -1)
				sw.write(c);
			}
			catch (IOException e) { ; }
		}
		
		public String getResult() {
			return sw.toString();
		}
	}
	
	/** Main method - only to test functionality
	 */
	public static void main(String[] args) {
		// Manual test printing the two desktop font smoothing settings.
		String[] fontSmooth = readRegistry("HKEY_CURRENT_USER\\Control Panel\\Desktop", "FontSmoothing");
		System.out.println("FontSmoothing -> "+fontSmooth[0]+" "+fontSmooth[1]);
		fontSmooth = readRegistry("HKEY_CURRENT_USER\\Control Panel\\Desktop", "FontSmoothingType");
		System.out.println("FontSmoothingType -> "+fontSmooth[0]+" "+fontSmooth[1]);
	}
}
