/*
 * Launches the updater process and watches whether it really started. After exec, a background
 * thread polls once a second for the update-started file from the shared constants. When the file
 * appears, the UI window is closed. If it is still missing once more than 6 s have passed, the UI
 * is told the start timed out. An exception from exec also ends in updateStartingTimeout.
 */
package ktm.parvusUpdate.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import ktm.parvusUpdate.common.AbstractUpdateConstants;

public class UpdateExecutor {
	private String []command;
	private Thread errOutput;
	private long updateStart;
	private ClientInterface ci;
	private boolean debug;
	
	public UpdateExecutor(String []command, ClientInterface ci, boolean debug) {
		this.debug = debug;
		this.ci = ci;
		this.command = command;
	}
	
	/**
	 * Package-private; UpdateClient calls it on launch and on retry, and each call starts a new
	 * process and a new observer thread.
	 */
	void execute() {
		try {
			singleExecute();
		} catch (Exception e) {
			if (debug) {
				e.printStackTrace();
			}
			executionFailed();
		}
	}
	
	private void executionFailed() {
		
		ci.updateStartingTimeout();
	}

	private void singleExecute() throws IOException {
		Runtime r = Runtime.getRuntime();
        final Process p = r.exec(command);
        // Only in debug mode does a thread echo the child's stderr, prefixed with "GOT ERR:",
        // until the stream ends.
        if (ci.debug()) {
	        errOutput = new Thread() {
	        	public void run() {
	        		try {
	        			
	        			String line;
	        			
	        			BufferedReader input = new BufferedReader(new InputStreamReader(p.getErrorStream()));
	        			while((line = input.readLine()) != null) {
	        				System.err.println("GOT ERR: " + line);
	        			}
	        			input.close();
	        		} catch (Exception e) {
	        			;
	        		}
	        	}
	        };
	        errOutput.start();        
        }
        
        updateStart = System.currentTimeMillis();
        
        Thread updateObserver = new Thread() {
        	public void run() {
        		try {
        			boolean timeElapsed = false;
        			while(true) {
        				// The timeout is acted on one pass after it is detected, and the file is
        				// checked again first. Checks run at about 1 s, 2 s and so on; the first
        				// one past 6000 ms, near 7 s, sets timeElapsed, so a failure is reported
        				// at roughly 7 s.
        				if (timeElapsed) {
        					if (!AbstractUpdateConstants.getInstance().getUpdateStartedFile().exists()) {
        						if (debug) {
        							System.out.println("Timeout ("+(System.currentTimeMillis() - updateStart)+"ms elapsed) - child process not created under: " +
        									AbstractUpdateConstants.getInstance().getUpdateStartedPath());
        						}
        						// On timeout the stderr echo thread is interrupted before the UI
        						// is notified.
        						if (errOutput != null) {
        							errOutput.interrupt();
        						}
        						executionFailed();
        					}
        					break;             					
        				}
        				
        				sleep(1000);

        				synchronized (UpdateExecutor.this) {
        					timeElapsed = (System.currentTimeMillis() - updateStart > 6000);
        				}
        				if (AbstractUpdateConstants.getInstance().getUpdateStartedFile().exists()) {
        					if (debug) {
        						System.out.println("Child process execution confirmed");
        					}
        					// Confirmation only closes the window; the observer then stops.
        					ci.closeWindow();
        					break;
        				}
        			}
	        	} catch (InterruptedException e) {
					// If the observer is interrupted, it stops watching without notifying the UI.
					e.printStackTrace();
				}
        	}
        };
        updateObserver.start();
	}
}
