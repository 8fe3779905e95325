/*
 * Finds the JavaHome folder of the running Java version in the Windows registry by running reg.exe
 * and reading its output. It tries the machine-wide key first and the per-user key only when that
 * query yields nothing. Any failure ends in null rather than an exception.
 */
package ktm.parvusUpdate.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class JREPathChecker {
	
   public static String getJavaPath(){
       try {
           // The key name ends with the java.version system property, so only a registry entry for
           // exactly the running version can match.
           String command1="reg.exe QUERY \"HKLM\\Software\\JavaSoft\\Java Runtime Environment\\" + System.getProperty("java.version") + "\" /v JavaHome";
           String command2="reg.exe QUERY \"HKCU\\Software\\JavaSoft\\Java Runtime Environment\\" + System.getProperty("java.version") + "\" /v JavaHome";
           String val = executeSearchJavaHome(command1);
           if(val == null){
               val = executeSearchJavaHome(command2);
           }
           return val;
       } catch (Exception e) {
           return null;
       }
   }
   
   private static String executeSearchJavaHome(String command){
       try{
           String output = null;         
           Process p = Runtime.getRuntime().exec(command);
           BufferedReader bri = new BufferedReader(new InputStreamReader(p.getInputStream()));
           String line;
           while ((line = bri.readLine()) != null) {
               // reg.exe prints the value name, its type and its data on one line. Removing the
               // name and REG_SZ and trimming leaves the path. If several lines match, the last
               // one wins.
               if(line.contains("JavaHome")){
                   output = line.replace("JavaHome","").replace("REG_SZ","").trim();
               }
           }
    
           bri.close();
           // waitFor runs after the whole output has been read, so the child process is not left
           // waiting on a full pipe.
           p.waitFor();      
           return output;
       }
       catch(Exception err) {
           err.printStackTrace();
           return null;
       } 
   }
}
