/*
 * Lets the user edit a pattern image against a live screenshot: showWindow captures the screen,
 * builds the panel and calls create, which opens a maximized window with the screenshot and the
 * pattern laid over it. The user drags the overlay or nudges it with the arrow keys. Its place is
 * kept as patternRelativePos, an offset from where the screenshot is painted, and scale and scroll
 * changes re-anchor the overlay from that offset. A blinker recolours overlay pixels that differ
 * from the screenshot beneath them, burnPattern clears those pixels in the pattern, and the save
 * button stores the pattern as an image constant. Next and previous jump the overlay between match
 * positions found once by findAllImages.
 */
package ktm.lordui.gui;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.gui.style.components.ToolbarButton;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.lang.LangSupportEditor;

public class EreaseImagePanel extends JPanel implements ActionListener{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The screenshot being edited against; burnPattern and the diff colouring read it pixel by
	 * pixel.
	 */
	private BufferedImage srcImage;
	/**
	 * Working pattern that burnPattern changes in place and the save button stores.
	 */
	private BufferedImage pattern;
	
	private MainPanel mainPanel;
	private JFrame frame;
	
	/**
	 * Press point inside the overlay, in its own view coordinates; null means no drag is in
	 * progress.
	 */
	private Point mouseDownPatternPos;
	private ImagePanelScroll patternPanel;
	private JScrollBar transparencyScrollBar;
	
	private JToolBar toolbar;
	private JButton showDiffs;
	private JButton burnDiffs;
	private JButton showGrid;
	private JButton showPrevious;
	private JButton showNext;
	
	private AbstractBlinker diffBlinker;
	private ImagePanelScroll imagePanel;
	
	private String srcImageFullName;
	
	/**
	 * Overlay offset from imagePanel's image paint position, in screen pixels at the current
	 * scale, so image column c sits at offset c * scale.
	 */
	private Point patternRelativePos;
	
	/**
	 * Index into patternsPositions; -1 before any navigation, so the first "next" lands on index
	 * 0.
	 */
	private int currentPatternPos;
	/**
	 * Stays null until checkPatternPositions runs on the first next/previous click.
	 */
	private List<Point> patternsPositions;

	public EreaseImagePanel(MainPanel mainPanel, BufferedImage srcImage, BufferedImage pattern, String srcImageFullName){
		this.srcImage = srcImage;
		this.pattern = ImageOperations.copy(pattern);
		this.mainPanel = mainPanel;
		this.srcImageFullName = srcImageFullName;
		
		this.patternRelativePos = new Point(0, 0);
		this.patternsPositions = null;
		this.currentPatternPos = -1;
	}
	
	private void create(){
		this.setLayout(new BorderLayout());
		
		toolbar = new JToolBar();
		this.add(toolbar, BorderLayout.NORTH);
		
		toolbar.add(showDiffs = new ToolbarButton(StyleManagerLordUIGreen.getSmallShowDiffs()));
		showDiffs.setToolTipText(LangSupportEditor.showNonMatchingPixels());
		showDiffs.setFocusable(false);
		showDiffs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Toggles diff blinking; a lowered bevel marks it as on, a raised one as off.
				diffBlinker.setBlink(!diffBlinker.isBlinking());
				
				if(diffBlinker.isBlinking())
					showDiffs.setBorder(BorderFactory.createLoweredBevelBorder());
				else showDiffs.setBorder(BorderFactory.createRaisedBevelBorder());
			}
		});
		
		toolbar.add(burnDiffs = new ToolbarButton(StyleManagerLordUIGreen.getSmallBurnDiffs()));
		burnDiffs.setToolTipText(LangSupportEditor.burnPatternPixels());
		burnDiffs.setFocusable(false);
		burnDiffs.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				burnPattern();
			}
		});
		
		final JButton savePattern = new ToolbarButton(StyleManagerLordUIGreen.getSmallSave());
		toolbar.add(savePattern);
		savePattern.setToolTipText(LangSupportEditor.savePatternAsVariable());
		savePattern.setFocusable(false);
		savePattern.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				// Pre-filled with the screenshot's name; returns null when the dialog is
				// cancelled.
				String str = (String)JOptionPane.showInputDialog(frame,
					    LangSupportEditor.enterVariableName(),
					    LangSupportEditor.imageName(), JOptionPane.PLAIN_MESSAGE,
					    null, null, srcImageFullName);
				
				if(str == null) return;
				
				// When a constant of that name already exists, any answer other than YES (option
				// 0) cancels the save.
				if(mainPanel.getData().getConstants().getByFullName(str) != null){
					if(JOptionPane.showConfirmDialog(frame, LangSupportEditor.overwrite() + " " + str + "?", LangSupportEditor.overwrite() + "?", JOptionPane.YES_NO_OPTION) != 0)
						str = null;
				}
				
				if(str == null) return;
				
				mainPanel.getData().getConstants().addConstant(new ClickerObject(ObjectTypeEnum.Image, ImageOperations.copy(pattern), str));
			}
		});
		
		toolbar.add(this.showGrid = new ToolbarButton(StyleManagerLordUIGreen.getSmallGridImage()));
		// The grid starts on, matching imagePanel.setGrid(true) below; actionPerformed flips the
		// flag, the bevel and the grid together.
		showGrid.setSelected(true);
		showGrid.setBorder(BorderFactory.createLoweredBevelBorder());
		showGrid.setToolTipText(LangSupportEditor.ShowGrid());
		showGrid.setFocusable(false);
		showGrid.addActionListener(this);
		
		toolbar.add(showPrevious = new ToolbarButton(StyleManagerLordUIGreen.getSmallPrevious()));
		showPrevious.setToolTipText(LangSupportEditor.ShowPreviousImageOccurance());
		showPrevious.setFocusable(false);
		showPrevious.addActionListener(this);
		
		toolbar.add(showNext = new ToolbarButton(StyleManagerLordUIGreen.getSmallNext()));
		showNext.setToolTipText(LangSupportEditor.ShowNextImageOccurance());
		showNext.setFocusable(false);
		showNext.addActionListener(this);
		
		transparencyScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
		transparencyScrollBar.setToolTipText(LangSupportEditor.patternTransparency());
		transparencyScrollBar.setMaximum(255);
		transparencyScrollBar.setMinimum(0);
		transparencyScrollBar.setValue(0);
		transparencyScrollBar.setFocusable(false);
		transparencyScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent event) {
				// Alpha is 255 minus the scrollbar value, so value 0 is fully opaque; -1 draws no
				// diff colours.
				patternPanel.setImage(createTransparentImg(pattern, 255-transparencyScrollBar.getValue(), -1));
			}
		});
		toolbar.add(transparencyScrollBar);
		
		imagePanel = new ImagePanelScroll(srcImage);
		imagePanel.setGrid(true);
		this.add(imagePanel, BorderLayout.CENTER);
		imagePanel.setLayout(new BorderLayout());
		
		imagePanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(final MouseEvent event) {
				// Only a real exit beyond the panel's bounds ends a drag.
				if(event.getX() < 0 || event.getY() < 0 || 
						event.getX() >= imagePanel.getWidth() || event.getY() >= imagePanel.getHeight()){
					
					mouseDownPatternPos = null;
				}
					
			}
		});
		
		// Added to imagePanel's view panel, and create later sets that view panel's layout to
		// null, so setLocation places the overlay directly in view coordinates.
		patternPanel = new ImagePanelScroll(pattern, false, false);
		patternPanel.setTransparent(true);
		imagePanel.getViewPanel().add(patternPanel);
		patternPanel.setLayout(null);
		
		patternPanel.setLocation(0, 0);
		patternRelativePos = new Point(0, 0);
		patternPanel.setSize(pattern.getWidth(), pattern.getHeight());
		patternPanel.getViewPanel().addMouseListener(new MouseAdapter() {
			public void mousePressed(final MouseEvent me) {
				// The drag then moves the overlay by the cursor's shift from this point: pressed
				// at (5,5) with the overlay at (100,100), a drag event at (8,5) gives x = 100 + 8
				// - 5 = 103.
				mouseDownPatternPos = new Point(me.getX(), me.getY());
			}
			public void mouseReleased(MouseEvent event) {
				mouseDownPatternPos = null;
			}
			@Override
			public void mouseExited(MouseEvent me) {
				// A fast drag can leave the overlay before it catches up; this moves it after the
				// cursor while the button is still down.
				if(mouseDownPatternPos == null) return;
				
				int x = patternPanel.getX() + me.getX() - mouseDownPatternPos.x;
				int y = patternPanel.getY() + me.getY() - mouseDownPatternPos.y;
				movePattern(x, y);
			}
		});
		patternPanel.getViewPanel().addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent me) {
				if(mouseDownPatternPos == null) return;
				
				movePattern(patternPanel.getX() + me.getX() - mouseDownPatternPos.x, patternPanel.getY() + me.getY() - mouseDownPatternPos.y);
			}
		});
		
		this.imagePanel.addCoordinateListener(new ImagePanelImageCoordsListener() {
			// Resizes the overlay to pattern size times the new scale and rescales the offset
			// proportionally: offset (40,20) going from scale 1 to 2 becomes (80,40). Below scale
			// 1 blinking is stopped and both diff buttons are disabled.
			public void scaleChanges(double prevScale, double newScale, Point prevPos, Point newPos) {
				patternPanel.setScale(newScale);
				patternPanel.setSize(new Dimension((int)(pattern.getWidth() * newScale), (int)(pattern.getHeight() * newScale)));
				patternRelativePos.y = (int)(patternRelativePos.y * newScale / prevScale);
				patternRelativePos.x = (int)(patternRelativePos.x * newScale / prevScale);
				
				subPanelSizeChanged();
				
				if(newScale < 1.0){
					diffBlinker.setBlink(false);
					showDiffs.setBorder(BorderFactory.createRaisedBevelBorder());
				}
				
				burnDiffs.setEnabled(newScale >= 1.0);
				showDiffs.setEnabled(newScale >= 1.0);
			}
			// Shifts the stored offset and the overlay's location by the same delta so that they
			// stay in step.
			public void moved(int x, int y) {
				EreaseImagePanel.this.patternRelativePos.x += x;
				EreaseImagePanel.this.patternRelativePos.y += y;
				
				EreaseImagePanel.this.patternPanel.setLocation(x + EreaseImagePanel.this.patternPanel.getLocation().x, y + EreaseImagePanel.this.patternPanel.getLocation().y);
			}
			// Re-anchors the overlay at the image paint position plus the stored offset.
			public void subPanelSizeChanged() {
				Point p = imagePanel.getImgPaintPos();
				patternPanel.setLocation(p.x + patternRelativePos.x, p.y + patternRelativePos.y);
			}
		});
		
		// Started here and stopped either by Escape (closeFrame) or by the window being disposed.
		this.diffBlinker = new BlinkDiffs();
		diffBlinker.start();
		
		frame = new JFrame();
		frame.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent ke) {
				switch(ke.getKeyCode()){
				case KeyEvent.VK_ESCAPE:
					closeFrame();
					break;
				case KeyEvent.VK_LEFT:
					// Arrow keys nudge the overlay one screen pixel; movePattern clamps it to the
					// image.
					movePattern(patternPanel.getX()-1, patternPanel.getY());
					break;
				case KeyEvent.VK_RIGHT:
					movePattern(patternPanel.getX()+1, patternPanel.getY());
					break;
				case KeyEvent.VK_DOWN:
					movePattern(patternPanel.getX(), patternPanel.getY()+1);
					break;
				case KeyEvent.VK_UP:
					movePattern(patternPanel.getX(), patternPanel.getY()-1);
					break;
				}
			}
		});
		frame.setContentPane(this);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setTitle(LangSupportEditor.imageErease());
		frame.setIconImage(mainPanel.getFrame().getIconImage());
		this.setPreferredSize(new Dimension(800, 600));
		frame.pack();
		// Maximized after pack; the 800x600 preferred size only matters once the window is
		// restored.
		frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent event) {
				diffBlinker.stopThread();
			}
		});
		
		frame.setVisible(true);
	}
	
	/**
	 * Hiding does not dispose the frame, so windowClosed does not fire and the blinker must be
	 * stopped here.
	 */
	private void closeFrame(){
		frame.setVisible(false);
		diffBlinker.stopThread();
	}
	
	/**
	 * Clamps the overlay so it stays inside the painted image: paint x 10, image width 1920, scale
	 * 1 and overlay width 50 allow x from 10 to 1880. When the overlay is wider than the image,
	 * Math.max wins and x is the paint x. The offset is changed by the move that actually
	 * happened.
	 */
	private void movePattern(int x, int y){
		x = Math.max(imagePanel.getImgPaintPos().x, Math.min(x, imagePanel.getImgPaintPos().x + (int)(imagePanel.getImage().getWidth()*imagePanel.getScale()) - patternPanel.getWidth()));
		y = Math.max(imagePanel.getImgPaintPos().y, Math.min(y, imagePanel.getImgPaintPos().y + (int)(imagePanel.getImage().getHeight()*imagePanel.getScale()) - patternPanel.getHeight()));
		patternRelativePos.x += x - patternPanel.getX();
		patternRelativePos.y += y - patternPanel.getY();
		patternPanel.setLocation(x, y);
	}

	public static void showWindow(MainPanel mainPanel, BufferedImage pattern, String imageFullName){
		Robot robot = null;
		try {
			// If a Robot cannot be created, the stack trace is printed and no window opens.
			robot = new Robot();
			robot.setAutoWaitForIdle(true);
		} catch (AWTException e) {
			e.printStackTrace();
			return;
		}
		
		// The screen is captured before the editor window exists, so the window is not in the
		// screenshot.
		BufferedImage img = ImageOperations.createScreenShot(robot, null);
		
		EreaseImagePanel panel = new EreaseImagePanel(mainPanel, img, pattern, imageFullName);
		panel.create();
	}
	
	/**
	 * Builds an ARGB copy of the pattern: fully transparent pixels stay 0, and others keep their
	 * RGB with the given alpha. When blinkRGB is 0 or more, pixels whose RGB differs from the
	 * screenshot under the overlay are drawn opaque in blinkRGB.
	 */
	private BufferedImage createTransparentImg(BufferedImage img, int transparency, int blinkRGB){
		BufferedImage cp = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);

		Point imgPos = imagePanel.getImgPaintPos();
		// Converts the overlay position back to image pixels: 60 screen pixels right of the paint
		// position at scale 2 gives column 30.
		int patX = (int)((patternPanel.getX() - imgPos.x)/imagePanel.getScale());
		int patY = (int)((patternPanel.getY() - imgPos.y)/imagePanel.getScale());
		
		for(int x=0; x<img.getWidth(); x++){
			for(int y=0; y<img.getHeight(); y++){
				int rgb = img.getRGB(x, y);
				if((rgb & 0xFF000000) == 0)
					cp.setRGB(x, y, 0);
				else{
					if(blinkRGB >= 0){
						if((srcImage.getRGB(patX+x, patY+y) & 0x00FFFFFF) == (pattern.getRGB(x, y) & 0x00FFFFFF)){
							// Multiplying by 0x1000000 puts transparency in the alpha byte: 128
							// gives 0x80000000.
							cp.setRGB(x, y, (rgb & 0xFFFFFF) + transparency*0x1000000);
						}else cp.setRGB(x, y, -16777216 + blinkRGB);
					}else cp.setRGB(x, y, (rgb & 0xFFFFFF) + transparency*0x1000000);
				}
			}
		}
		return cp;
	}

	/**
	 * Handles the grid, next and previous buttons; any other source throws.
	 */
	public void actionPerformed(final ActionEvent event) {
		if(event.getSource() == showGrid){
			showGrid.setSelected(!showGrid.isSelected());
			if(showGrid.isSelected()) showGrid.setBorder(BorderFactory.createLoweredBevelBorder());
			else showGrid.setBorder(BorderFactory.createRaisedBevelBorder());
			imagePanel.setGrid(showGrid.isSelected());
			repaint();
		}else if(event.getSource() == showNext){
			// The match list is computed on the first click and reused afterwards.
			checkPatternPositions();
			
			if(patternsPositions.size() > 0){
				currentPatternPos++;
				// Wraps forward: with 3 positions, index 2 goes to 3 and then back to 0.
				while(currentPatternPos >= patternsPositions.size())
					currentPatternPos -= patternsPositions.size();
				Point p = patternsPositions.get(currentPatternPos);
				// Match positions are in image pixels and are turned into a screen offset by
				// multiplying by the current scale.
				patternRelativePos.setLocation(patternPanel.getScale() * p.x, patternPanel.getScale() * p.y);
				patternPanel.setLocation(imagePanel.getImgPaintPos().x + patternRelativePos.x, imagePanel.getImgPaintPos().y + patternRelativePos.y);
			}
		}else if(event.getSource() == showPrevious){
			checkPatternPositions();
			
			if(patternsPositions.size() > 0){
				currentPatternPos--;
				// Wraps backward, so a first "previous" from -1 lands on the last match.
				while(currentPatternPos < 0)
					currentPatternPos += patternsPositions.size();
				Point p = patternsPositions.get(currentPatternPos);
				patternRelativePos.setLocation(patternPanel.getScale() * p.x, patternPanel.getScale() * p.y);
				patternPanel.setLocation(imagePanel.getImgPaintPos().x + patternRelativePos.x, imagePanel.getImgPaintPos().y + patternRelativePos.y);
			}
		}else throw new RuntimeException(event.toString());
	}
	
	/**
	 * Cycles through three states, one per blink() call: differing pixels white, then black, then
	 * no diff colours. Each image is rebuilt on the Swing event thread through invokeLater.
	 */
	private class BlinkDiffs extends AbstractBlinker{

		public BlinkDiffs() {
			super("BlinkDiffs", 333);
		}

		private int blinkState = 0; 
		@Override
		protected void blink() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					blinkState++;
					while(blinkState >= 3) blinkState -= 3;
					
					switch(blinkState){
					case 0:
						patternPanel.setImage(createTransparentImg(pattern, 255 - transparencyScrollBar.getValue(), 0xFFFFFF));
						break;
					case 1:
						patternPanel.setImage(createTransparentImg(pattern, 255 - transparencyScrollBar.getValue(), 0));
						break;
					case 2:
						patternPanel.setImage(createTransparentImg(pattern, 255 - transparencyScrollBar.getValue(), -1));
						break;
					default:
						throw new RuntimeException(blinkState+"");
					}		
				}
			});
		}

		@Override
		protected void turnOff() {
			// Leaves the overlay without diff colours when blinking stops.
			patternPanel.setImage(createTransparentImg(pattern, 255 - transparencyScrollBar.getValue(), -1));
		}
		
	}
	
	/**
	 * Makes fully transparent (0) every visible pattern pixel whose RGB differs from the
	 * screenshot under the overlay. Pixels that match, and pixels already fully transparent, are
	 * kept, so what remains is what lines up with the screen.
	 */
	private void burnPattern(){
		int patX = (int)((patternPanel.getX() - imagePanel.getImgPaintPos().x)/imagePanel.getScale());
		int patY = (int)((patternPanel.getY() - imagePanel.getImgPaintPos().y)/imagePanel.getScale());
		for(int x=0; x<pattern.getWidth(); x++)
			for(int y=0; y<pattern.getHeight(); y++)
				if((pattern.getRGB(x, y) & 0xFF000000) != 0)
					if((pattern.getRGB(x, y) & 0x00FFFFFF) != (srcImage.getRGB(x+patX, y+patY) & 0x00FFFFFF))
						pattern.setRGB(x, y, 0);
	}
	
	/**
	 * Runs the search only once; tolerance argument 0.
	 */
	private void checkPatternPositions(){
		if(patternsPositions != null) return;
		
		patternsPositions = mainPanel.getData().getImageOperations().findAllImages(srcImage, pattern, 0);
	}
}
