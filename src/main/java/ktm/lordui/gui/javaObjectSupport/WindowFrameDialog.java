package ktm.lordui.gui.javaObjectSupport;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JPanel;

import ktm.lordui.imageOperations.ImageOperations;

/**
 * Panel used as the content pane of an undecorated, always-on-top dialog laid exactly over the
 * target window.
 */
public class WindowFrameDialog extends JPanel implements MouseListener {
	private static final long serialVersionUID = 1L;
	
	protected JDialog dialog;
	private Window target;
	private WindowClickListener clickListener;
	private BufferedImage background;
	
	public WindowFrameDialog(Window target, WindowFrameDialog.WindowClickListener clickListener) {
		this.clickListener = clickListener;
		
		dialog = new JDialog();
		// Being modal, setVisible(true) in show() does not return until the dialog is hidden
		// again.
		dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setUndecorated(true);
		dialog.setAlwaysOnTop(true);
	
		dialog.setContentPane(this);		
		initTargetWindow(target);
		dialog.addMouseListener(this);
		setOpaque(false);
		setDoubleBuffered(false);
		
		// The screenshot of the first target's bounds is taken only here. changeWindow only moves
		// and resizes the dialog.
		if (!AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.PERPIXEL_TRANSLUCENT)) {
			background = ImageOperations.createScreenShot(null, new Rectangle(target.getLocation().x, target.getLocation().y, target.getSize().width, target.getSize().height));
		}
		else {
			background = null;
			AWTUtilities.setWindowOpaque(dialog, false);
		}
	}
	
	private void initTargetWindow(Window target) {
		this.target = target;
		dialog.setLocation(target.getLocation());
		dialog.setSize(target.getSize());
	}
	
	public void show() {
		dialog.setVisible(true);
	}
	
    protected void paintComponent(Graphics g) {
    	super.paintComponent(g);
    	
    	if (background!=null)
    		g.drawImage(background, 0, 0, null);
    	 
    	// Alpha 20 of 255 gives a faint dark tint over the whole area.
    	g.setColor(new Color(0, 0, 0, 20));
    	g.fillRect(0, 0, getWidth(), getHeight());
    }

	@Override
	public void mouseClicked(MouseEvent event) {}
	@Override
	public void mouseEntered(MouseEvent event) {}
	@Override
	public void mouseExited(MouseEvent event) {}
	@Override
	public void mousePressed(MouseEvent event) {}

	@Override
	public void mouseReleased(MouseEvent event) {
		// Dialog coordinates match the target window's, since the dialog has the same location and
		// size.
		Point p = event.getPoint();
		clickListener.windowClicked(this, p.x, p.y);
		
		// The listener is called before the frame is hidden.
		dialog.setVisible(false);
	}
	
	public Window getTargetWindow() {return this.target;}
	public void changeWindow(Window newTarget) {
		initTargetWindow(newTarget);
	}
	
	/** umożliwia informowanie obiektu odpowiedzialnego za wybór komponentu na ekranie o tym, że kliknięcie miało miejsce na zasadzie zdarzenia */
	public static interface WindowClickListener {
		/** gdy kliknięcie miało miejsce. Przekazywana jest współrzędna x i y punktu, w którym nastąpiło kliknięcie. x i y należy do
		 * przestrzeni podanej ramki. Zdarzenie owo polega na tym, iż przedstawiciele tej klasy są nakładane na komponenty, które mają zostać
		 * wybrane w interfejsie użytkownika (tworzony nad nimi komponent klasy, który rysuje pewne tło i otrzymuje zdarzenie kliknięcia z myszki)
		 * @param dialog - ramka, która otrzymała kliknięcie
		 * @param x - współrzędna x punktu kliknięcia w przestrzeni ramki
		 * @param y - j.w. y
		 */
		void windowClicked(WindowFrameDialog dialog, int x, int y);
	}
}
