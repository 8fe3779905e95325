package ktm.lordui.gui.javaObjectSupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Wątek śledzący kursor myszy i wskazujący okienko (lub komponent) znajdujące się pod nim. Nad wskazywanym okienkiem wyświetlana jest
 * ramka WindowFrameDialog o jego rozmiarze. Jeśli JVM pozwala na przezroczystość per pixel, ramka ma tylko kolorowe tło, w przeciwnym
 * przypadku w tle wyświetlany jest screen okienka. Zwolnienie przycisku myszy na ramce przekazuje kliknięcie do listenera.
 * Sprawdzanie położenia kursora i obsługa ramki odbywają się w Event Dispatch Thread.
 */
public class FindWindowThread extends Thread {
	// Pelna czesc obsugiwanych trybow wskazywania okien
	public final static int MODE_FIND_COMPONENT = 10;
	public final static int MODE_FIND_WINDOW = 11;

	private boolean stop;
	private LinkedList<Component> currentComponent;
	private List<CheckedWindows> listeners;
	
	private int mode; // jedno z dwóch ustawien
	
	private WindowFrameDialog targetWindowFrame;
	private WindowFrameDialog.WindowClickListener panel;
	private Window[] exceptions; // ewentualna tablica okienek niedostepnych

	public FindWindowThread(int mode, WindowFrameDialog.WindowClickListener panel, Window[] exceptions) {
		super("Window chooser");
		this.mode = mode;
		this.panel = panel;
		this.exceptions = exceptions;

		currentComponent = new LinkedList<Component>();
		listeners = new ArrayList<CheckedWindows>();
		targetWindowFrame = null;
	}

	/**
	 * Adds c to list, then descends into the first visible child container whose bounds hold (x,
	 * y), in child order, and returns the deepest container reached. The list ends up as the path
	 * from c down. Bounds are inclusive, so a point on the right or bottom edge still matches.
	 */
	public static Component getComponents(List<Component> list, Container c, int x, int y) {
		// x, y -> pobierz z tej samej skali co c
		
		// umieszczamy komponent, ktory jest kontenerem
		if (list != null)
			list.add(c);

		// szukamy komponentu/kontenera nad ktorym znajduje sie punkt
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component comp = c.getComponent(i);
			// jesli komponent nad ktorym znajduje sie punkt, ktory jest
			// kontenerem i jest widoczny
			if (comp != c && x >= comp.getX() && y >= comp.getY() && x <= comp.getX()+comp.getWidth() && y <= comp.getY()+comp.getHeight()) {
				// Hidden children are skipped even if the point lies over them, so the search
				// stops at the parent.
				if (comp instanceof Container && comp.isVisible()) {
					// przeliczamy x, y do ukladu wspolrzednych komponentu
					return getComponents(list, (Container)comp, x-comp.getX(), y-comp.getY()); // rekurencyjne wywolanie
				}
			}
		}
		return c;
	}

	@Override
	public void run() {
		while(true) {
			synchronized(this) {
				if (stop) break;
			}

			// Mouse reads and every change to the frame run on the Event Dispatch Thread. This
			// thread only queues one such task every 100 ms.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// pobierz obecna pozycje myszki
					Point pos = MouseInfo.getPointerInfo().getLocation();
					
					currentComponent.clear();
					Window win[] = Window.getWindows();
					// Each hit clears the list first, so the last visible window under the cursor
					// in getWindows() order wins. Window bounds exclude the right and bottom edge,
					// unlike getComponents. With no hit the list stays empty.
					for(int i=0;i<win.length;i++) 
						// jesli okno widoczne i jest nad nim kursor
						if (win[i].isVisible() && pos.x >= win[i].getX() && pos.y >= win[i].getY() && pos.x < win[i].getX()+win[i].getWidth() && pos.y < win[i].getY()+win[i].getHeight())
							if (mode==MODE_FIND_COMPONENT) {
								// usun poprzednie komponenty
								currentComponent.clear();
								getComponents(currentComponent, win[i], pos.x-win[i].getX(), pos.y-win[i].getY());
							}
							else if (mode==MODE_FIND_WINDOW) {
								currentComponent.clear();
								currentComponent.add(win[i]);
							}
							else
								throw new RuntimeException(mode+"");
					
					// Three cases: create the frame, move it to a new target, or hide it. While
					// the cursor is over the frame itself, no branch matches and the frame stays.
					if (targetWindowFrame==null && legalWindow(getCurrWindowWindow())) {
						targetWindowFrame = new WindowFrameDialog(getCurrWindowWindow(), panel);
						targetWindowFrame.show();
					}
					else if (targetWindowFrame!=null && targetWindowFrame.getTargetWindow() != getCurrWindowWindow() && legalWindow(getCurrWindowWindow()))
						targetWindowFrame.changeWindow(getCurrWindowWindow());
					else if (targetWindowFrame!=null && !(legalWindow(getCurrWindowWindow())) && targetWindowFrame.dialog != getCurrWindowWindow()) {
						targetWindowFrame.dialog.setVisible(false);
						targetWindowFrame = null;
					}
				}
			});
			
			try {
				// An interrupt ends the loop just as stopMe does.
				sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
	
	/**
	 * A window is refused when it is null, listed in exceptions, or is the frame's own dialog.
	 */
	private boolean legalWindow(Window w) {
		if (w==null)
			return false;
		
		if (exceptions!=null) {
			for(int i=0;i<exceptions.length;i++)
				if (exceptions[i]==w)
					return false;
		}
		
		if (targetWindowFrame!=null && targetWindowFrame.dialog == w)
			return false;
				
		return true;
	}

	public void addListener(CheckedWindows listener) {synchronized(this) {
		this.listeners.add(listener);
	}}
	
	public void stopMe() {
		synchronized(this) {
			stop = true;
		}
	}

	/**
	 * The first element is always a Window in both modes. Returns null when the cursor is over no
	 * visible window.
	 */
	public Window getCurrWindowWindow() {
		if (currentComponent.isEmpty())
			return null;

		return (Window) currentComponent.getFirst();
	}
	
	public int getMode() {return this.mode;}
	
	// Zwraca liste komponentow znajdujacych sie nad punktem (x, y) okienka: pierwszym elementem jest samo okienko,
	// kolejne to coraz glebiej zagniezdzone kontenery zawierajace ten punkt.
	public static LinkedList<Component> getComponentStackTrace(Window window, int x, int y) {
	    LinkedList<Component> res = new LinkedList<Component>();
	    getComponents(res, window, x, y);
	    return res;
	}	
 
	public static interface CheckedWindows {
		void windowsChecked();
	}
}
