/*
 * Base for the full-screen translucent overlays: it sizes the dialog to the screen, tints the
 * panel and draws centred key hints. It also turns Escape and Enter into calls to the subclass's
 * canceled() and accepted() hooks, after which the dialog is hidden and disposed. Subclasses add
 * their mouse listeners in their own constructors and then show the dialog. They add
 * getTopZeroMove() to mouse positions to store them and subtract it when painting.
 */
package ktm.lordui.gui.transparentView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import ktm.lordui.lang.LangSupportEngine;

public abstract class TransparentWindow extends BasicTransparentWindow {
	private static final long serialVersionUID = 1L;
	/**
	 * Half the size, in pixels, of the X markers drawn by subclasses.
	 */
	protected int pointSize = 10;
	protected boolean allowEscape;
	protected boolean allowEnter;
	private boolean relToTopZeroPos = true; 
	/**
	 * Taken from getTopLeftPosition() when relToTopZeroPos is true, or (0,0) otherwise; only the
	 * one-argument constructor sets it, so it stays null after the two-argument one.
	 */
	private Point topZeroMove;
	public Point getTopZeroMove() {
		return topZeroMove;
	}

	/**
	 * The hint texts are looked up once, when each window is created.
	 */
	private String hitEnterString = LangSupportEngine.hitEnterToEnd();
	private String escapeString = LangSupportEngine.escapeToExit();
	
	protected TransparentWindow(boolean allowEnterEscape) {
		this.allowEnter=allowEnterEscape;
		this.allowEscape=allowEnterEscape;
		if (this.relToTopZeroPos) this.topZeroMove = this.getTopLeftPosition(); else this.topZeroMove = new Point(0,0);
		this.dialog.setSize(this.getScreenSize());
		
        if (allowEnterEscape) {
            // Each key runs the subclass hook first, so the hook can change its result fields
            // before the dialog is hidden and disposed.
            KeyAdapter keyListener = new KeyAdapter() {
                public void keyPressed(KeyEvent ev) {
                    if (ev.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    	TransparentWindow.this.canceled();
                        
                        TransparentWindow.this.dialog.setVisible(false);
                        TransparentWindow.this.dialog.dispose();
                    }
                    if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
                    	TransparentWindow.this.accepted();
                        
                        TransparentWindow.this.dialog.setVisible(false);
                        TransparentWindow.this.dialog.dispose();
                    }
                }
            };
            this.addKeyListener(keyListener);
            // Registered on both the panel and the dialog, so the keys reach the listener from
            // either component.
            this.dialog.addKeyListener(keyListener);
        }
	}	
	
	protected TransparentWindow(boolean allowEnter, boolean allowEscape) {
		this.allowEnter=allowEnter;
		this.allowEscape=allowEscape;
		this.dialog.setSize(this.getScreenSize());
        if (this.allowEscape || this.allowEnter) {
            KeyAdapter keyListener = new KeyAdapter() {
                public void keyPressed(KeyEvent ev) {
                    // Unlike the one-argument version, each key is acted on only when its own flag
                    // is set.
                    if (TransparentWindow.this.allowEscape && ev.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    	TransparentWindow.this.canceled();
                        
                        TransparentWindow.this.dialog.setVisible(false);
                        TransparentWindow.this.dialog.dispose();
                    }
                    if (TransparentWindow.this.allowEnter && ev.getKeyCode() == KeyEvent.VK_ENTER) {
                    	TransparentWindow.this.accepted();
                        
                        TransparentWindow.this.dialog.setVisible(false);
                        TransparentWindow.this.dialog.dispose();
                    }
                }
            };
            this.addKeyListener(keyListener);
            this.dialog.addKeyListener(keyListener);
        }
	}
	
	/**
	 * A subclass returning non-null gets that text drawn in place of the key hints, even when both
	 * keys are disabled.
	 */
	protected String getWatermarkString() {
		return null;
	}

	
	protected abstract void canceled();
	protected abstract void accepted();	
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// An alpha of 20 out of 255 lays a faint dark tint over the whole panel.
		g.setColor(new Color(0, 0, 0, 20));
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		// With no hint to draw, only the tint is shown.
		if (!this.allowEnter && !this.allowEscape && getWatermarkString()==null) return;
		
		g.setFont(g.getFont().deriveFont(40f));
		
		int posY = 0;
		for(Color c : new Color[]{Color.black, Color.white, Color.green, Color.blue}) {
			g.setColor(c);
		    
			if (this.getWatermarkString()!=null) {
	            String strWater1 = this.getWatermarkString();
	            // Centres the text: for a panel 1920 wide and a string 400 pixels wide, x is 960 -
	            // 200 = 760.
	            int l1 = (this.getWidth() / 2) - (g.getFontMetrics().stringWidth(this.getWatermarkString()) / 2); 
	            posY+=60;
	            // Draw the watermark centered
	            g.drawString(strWater1, l1, posY);
	            
			} else {
				if (this.allowEnter) {
		            String strWater2 = this.hitEnterString;
		            int l2 = (this.getWidth() / 2) - (g.getFontMetrics().stringWidth(this.hitEnterString) / 2);
		            posY+=60;
		            g.drawString(strWater2, l2, posY);
				}
		        // Show the hint that Escape dismisses the dialog
	            if (this.allowEscape) {
		            String strWater3 = this.escapeString;
		            int l3 = (this.getWidth() / 2) - (g.getFontMetrics().stringWidth(this.escapeString) / 2);
		            posY+=60;
		            g.drawString(strWater3, l3, posY);
	            }
			}
		}
	}
}
