package ktm.lordui.imageOperations;

import java.awt.image.BufferedImage;
import java.util.TreeSet;

/**
 * Klasa służąca wypełnieniu jednocolorowej powierzchni danego obrazka.
 * Implementacja algorytmu jest iteracyjna. Korzystamy ze "stack-line algorithm"
 * z "bidirectional search" .
 *
 */
public class FloodFill
{
	/**
	 * Obraz do wypełnienia
	 */
	private BufferedImage image;
	/**
	 * Kolor w postaci 0x00RRGGBB do wypełnienia
	 */
	private int rgb;
	/**
	 * Na tym Stacku wykonywane są operacje
	 */
	private TreeSet<StackClass> currentFillStack;
	/**
	 * Na tym Stacku dokonujemy poprzednie iteracji
	 */
	private TreeSet<StackClass> previousDirectionList;
	/**
	 * Linie juz dodane, ktore blokuja ponowne dodanie tej samej linii
	 */
	private TreeSet<StackClass> blockers;

	/**
	 * Result slot for subclasses; it is reset to null in the constructor and returned by getValue.
	 */
	protected Object value;

	/**
	 * Reprezentuje nam jednen wypełniony odcinek obrazka - lewy gorny rog oraz szerokosc
	 *
	 */
	protected class StackClass implements Comparable<StackClass>
	{
		/**
		 * pozycja gornego lewego rogu (najmniejsze wspolrzedne)
		 */
		private int x;
		private int y;

		private int width;

		private StackClass parent;

		/**
		 * Grows from (startX, startY) to the left and then to the right over pixels that pass
		 * toFill, so the span covers the whole run in that row. The start pixel is counted with
		 * width 1 even when it fails toFill.
		 */
		public StackClass(int startX, int startY) {
			x = startX;
			y = startY;
			width = 1;
			while (toFill(x - 1, y)) {
				x--;
				width++;
			}
			while (toFill(x + width, y)) {
				width++;
			}
		}

		/**
		 * @return koniec x (x - begin)
		 */
		public int endX() {
			return x + width - 1;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object arg0) {
			if (!(arg0 instanceof StackClass)) {
				return false;
			}
			StackClass sc = (StackClass) arg0;
			if (sc.x == x && sc.y == y && sc.width == width) {
				return true;
			}
			return false;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			return (x + 100) * (y + 10000) * (width);
		}

		/**
		 * @return the width
		 */
		public int getWidth() {
			return width;
		}

		/**
		 * @return the x
		 */
		public int getX() {
			return x;
		}

		/**
		 * @return the y
		 */
		public int getY() {
			return y;
		}

		/* (non-Javadoc)
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		@Override
		public int compareTo(StackClass o) {
			// Orders by x, then y, then width, which agrees with equals. The TreeSets rely on this
			// order to find duplicates and to decide what pollFirst returns.
			if (this.x < o.x) return -1; else if (this.x > o.x) return 1;
			if (this.y < o.y) return -1; else if (this.y > o.y) return 1; 
			if (this.width < o.width) return -1; else if (this.width > o.width) return 1;
			return 0;
		}
	}

	/**
	 * 
	 * @param image obraz do wypelnienia
	 * @param rgb (0x00RRGGBB) kolor do wypelnienia
	 */
	public FloodFill(BufferedImage image, int rgb) {
		this.image = image;
		// Alpha is dropped here and in toFill, so only RGB decides a match: 0xFF123456 becomes
		// 0x123456.
		this.rgb = rgb & 0xFFFFFF;
		previousDirectionList = new TreeSet<StackClass>();
		currentFillStack = new TreeSet<StackClass>();
		blockers = new TreeSet<StackClass>();
		value = null;
		init();
	}

	/**
	 * Dodatkowa inicjacja przy implementacjach 
	 */
	protected void init() {
	}

	/**
	 * Sprawdza czy dany piksel (x,y) mozna wypelnic
	 * @param x
	 * @param y
	 * @return true jesli wolno wypelnic
	 */
	protected boolean toFill(int x, int y) {
		// Pixels outside the image never match. This stops span growth and row scans at the image
		// edges.
		if (x >= 0 && y >= 0 && x < image.getWidth() && y < image.getHeight())
			if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) return true;
			else return false;
		return false;
	}

	/**
	 * Wypelnienie punktu startowego + iteracja po spojnej powierzchni (4-spójność); metoda wywoła performOperation dla każdej wypełnionej linii
	 * Można wykonywać dodatkowe operacje na obrazie.
	 * 
	 * Algorytm:
	 * Podczas iteracji korzystamy z dwóch stosów, w jednym mamy linie odniesienia, w drugim skanowane aktualnie, po każdym skanowaniu kolejną linie wypełniamy i iterujemy dalej
	 * 
	 * @param startX 
	 * @param startY
	 */
	public void fill(int startX, int startY) {
		StackClass start = new StackClass(startX, startY);
		currentFillStack.add(start);
		// The start line goes into both sets, so it is scanned upward in the first pass and
		// downward after the swap.
		previousDirectionList.add(start);
		blockers.add(start);
		performOperation(start);
		iterate();
	}

	/**
	 * Metoda wywoływana przy każdej wypełnionej lini
	 * @param line
	 */
	protected void performOperation(StackClass line) {
	}

	private void addNewLine(StackClass prevLine, int x, int y) {
		StackClass line = new StackClass(x, y);
		// Skips the line this one was reached from, which is its parent's parent, and skips lines
		// already recorded as blockers.
		if ((prevLine.parent == null || !prevLine.parent.equals(line)) && !blockers.contains(line)) {
			line.parent = prevLine;
			// A line reaching two or more pixels past either end of its parent can have neighbours
			// on the parent's side too. So it is also queued for the opposite direction and
			// blocked from being added again.
			if (line.x < prevLine.x - 1 || line.endX() > prevLine.endX() + 1) {
				previousDirectionList.add(line);
				blockers.add(line);
			}
			currentFillStack.add(line);
			performOperation(line);
		}
	}

	/**
	 * Wykonuj iteracje do tego czasu aż stosy będą puste.
	 */
	private void iterate() {
		boolean up = true;
		while (!currentFillStack.isEmpty()) {
			singleIteration(up);
			// After a pass, the lines queued for the other direction become current and the
			// direction flips. The loop ends when that set is empty.
			up = !up;
			TreeSet<StackClass> tmp = previousDirectionList;
			previousDirectionList = currentFillStack;
			currentFillStack = tmp;
		}
	}

	/**
	 * Pojedyncza iteracja - przetwarza wszystkie linie z aktualnego stosu w jednym kierunku
	 */
	private void singleIteration(boolean up) {
		while (!currentFillStack.isEmpty()) {
			// Lines added during this pass go into this same set, so the pass keeps walking one
			// way until no line remains.
			StackClass current = currentFillStack.pollFirst();
			//wiersz powyzej lub ponizej
			int y = current.y + (up ? -1 : 1);
			for (int x = current.x; x < current.x + current.width - 1; x++) {
				// Each run in the next row is taken once, at its last pixel inside the span, where
				// the pixel to its right no longer matches.
				if ((toFill(x, y) && !toFill(x + 1, y))) {
					addNewLine(current, x, y);
				}
			}
			// The span's last pixel is handled separately, because a run may continue past the
			// span and so has no non-matching pixel to its right here.
			if ((toFill(current.x + current.width - 1, y))) {
				addNewLine(current, current.x + current.width - 1, y);
			}
		}
	}

	public BufferedImage getImage() {
		return image;
	}

	/**
	 * Wartość ustawiana przez implementacje
	 * @return
	 */
	public Object getValue() {
		return value;
	}

	

}
