/*
 * Transparent window that outlines registered click areas in red and routes mouse clicks on them
 * to their listeners. Areas are kept in a list with rectangles captured when added, both guarded
 * by the areas lock, which also guards taskRunner. A click starts at most one worker thread at a
 * time, and clicks while it runs are ignored. turnOn shows the dialog, turnOff hides it and
 * releases one permit on the semaphore that ScreenBlockadeOnOff waits on, and Escape stops the
 * player's first procedure before turning off.
 */
package ktm.lordui.data.dataElement.WaitForUserClick;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.WaitForUserClick.userObjects.ScreenBlockadeListener;
import ktm.lordui.gui.transparentView.TransparentWindow;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class ScreenBlockadeWindow extends TransparentWindow implements Runnable {
	
	private static final long serialVersionUID = 1L;
	private List<ScreenBlockadeListener> areas;
	/**
	 * One rectangle per listener, taken from getArea once at add time; later changes to a
	 * listener's area are not seen.
	 */
	private Map<ScreenBlockadeListener,Rectangle> areasPlace;
	private Memory memory;
	private Semaphore semaphore; /* Starts with zero permits; released when the window is turned off. */
	/**
	 * Non-null while a click worker runs; read and written only under the areas lock.
	 */
	private Thread taskRunner = null;
	
	public ScreenBlockadeWindow(Memory memoryArg) {
		super(false);
		memory = memoryArg;
		areas = new ArrayList<ScreenBlockadeListener>();
		areasPlace = new HashMap<ScreenBlockadeListener, Rectangle>();
		dialog.setModal(false);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				synchronized (areas) {
					if (taskRunner == null) {
						// The listener runs on this worker thread rather than the event dispatch
						// thread, so a slow clicked call does not hold up painting and input.
						taskRunner = new DataThread(me) {
							public void run() {
								try {
									ScreenBlockadeListener listener = null;
									MouseEvent me = (MouseEvent) getData();
									
									synchronized (areas) {
										// The loop does not stop at the first hit, so when areas
										// overlap the one added last wins.
										for (int i = 0; i < areas.size(); i++) {
											ScreenBlockadeListener am = areas.get(i);
											Rectangle r = areasPlace.get(am);
											// Click coordinates are window-relative; adding
											// getTopZeroMove converts them to the coordinates of
											// the stored rectangles, the inverse of the shift in
											// paintComponent.
											if (r.contains(me.getX() + getTopZeroMove().x, me.getY() + getTopZeroMove().y)) {
												listener = am;
											}
										}
									}
									
									// Pause or stop is checked again on the worker before the
									// listener runs.
									if (memory.getPlayer().checkPauseStop(false, memory)) return;
									
									if (listener != null) {
										listener.clicked(memory, me.getX() + getTopZeroMove().x, me.getY() + getTopZeroMove().y);
									}
								} finally {
									// Resetting under the lock lets the next click start a new
									// worker, and it runs even when the listener throws.
									synchronized (areas) {
										taskRunner = null;
									}
								}
							}
						};
						
						// taskRunner is already set at this point, so it must be reset here, or no
						// later click would start a worker.
						if (memory.getPlayer().checkPauseStop(false, memory)) {
							taskRunner = null;
							return;
						}
						
						taskRunner.start();
					}
				}
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent arg0) {
				synchronized (areas) {
					// Stopping the first procedure and then calling turnOff releases an element
					// waiting in ScreenBlockadeOnOff.
					if (arg0.getKeyCode() == KeyEvent.VK_ESCAPE) {
						Player player = memory.getPlayer();
						player.stopProcedure(player.getFirst());
						turnOff();
					}
				}
			}
		});
		semaphore = new Semaphore(0);
	}
	
	@Override
	protected String getWatermarkString() {
		return LangSupportEngine.HitEscOrAltF4ToEndTutorial();
	}
	
	private abstract class DataThread extends Thread {
		
		private Object data;
		
		public DataThread(Object data) {
			this.data = data;
		}
		
		protected Object getData() {
			return data;
		}
		
	}
	
	/**
	 * @return Windows semaphore. It's released each time the window is turned off.
	 */
	public Semaphore getWindowShownSemaphore() {
		return semaphore;
	}
	
	public void removeScreenBlockadeObject(ScreenBlockadeListener obj) {
		synchronized (areas) {
			areas.remove(obj);
		}
	}
	
	public void addScreenBlockade(ScreenBlockadeListener obj) {
		synchronized (areas) {
			areas.add(obj);
			areasPlace.put(obj, obj.getArea(memory));
		}
		repaint();
	}
	
	public void removeAllListeners() {
		synchronized (areas) {
			// Clearing the list is enough to stop drawing and hit-testing, since both iterate it.
			areas.clear();
		}
		repaint();
	}
	
	@Override
	protected void canceled() {}
	@Override
	protected void accepted() {}
	
	public void turnOn() {
		dialog.setVisible(true);
		// Focus is requested so that the Escape key listener receives key events.
		requestFocusInWindow();
	}
	
	public void turnOff() {
		dialog.setVisible(false);
		// One permit per call, even when no thread is waiting.
		semaphore.release();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.black);
		((Graphics2D)g).setStroke(new BasicStroke(1f));

		synchronized (areas) {
			for (int i=0;i<areas.size();i++) {
				Rectangle r = areasPlace.get(areas.get(i));
				g.setColor(Color.red);
				// Example: with getTopZeroMove at (100, 50), an area at (300, 200) is drawn at
				// (200, 150), and a click at (200, 150) maps back to (300, 200).
				g.drawRect((r.x - getTopZeroMove().x), (r.y - getTopZeroMove().y), r.width,  r.height);
			}
		}	
	}
	
	/**
	 * Temporary hides window.
	 */
	public void hideForMoment() {
		// Unlike turnOff, no permit is released, so an element waiting in ScreenBlockadeOnOff
		// stays blocked.
		dialog.setVisible(false);
	}
	
	/**
	 * The counterpart of {@link #hideForMoment()}.<br />
	 * Just restores windows to original state.
	 */
	public void showAgain() {
		dialog.setVisible(true);
	}

	@Override
	public void run() {
		// Running this window as a Runnable turns it off, which releases the semaphore.
		turnOff();
	}
}
