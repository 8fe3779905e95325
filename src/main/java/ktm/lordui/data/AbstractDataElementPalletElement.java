package ktm.lordui.data;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * Klasa abstrakcyjna używana przez wszystkie komponenty wyświetlane na palecie kontrolek
 *
 */

public abstract class AbstractDataElementPalletElement implements Comparable<AbstractDataElementPalletElement>, Serializable{
	private static final long serialVersionUID = 5989995937700819348L;
	public static final int PALLET_MENU			=1;
	public static final int PALLET_BASIC_ELEMENT=2;
	public static final int PALLET_SHORTCUT		=3;
	public static final int PALLET_DE_TEMPLATE	=4;
	
	private String name;
	private String tooltip;
	private Image img;
	private AbstractDataElementPalletElement parent;
	private String[] extraKeywords;
	
	protected AbstractDataElementPalletElement(String name,String[] extraKeywords) {
		super();
		this.name = name;
		this.extraKeywords = extraKeywords;
	}

	/**
	 * Konstruktor kopiujący
	 * @param original oryginał
	 */
	protected AbstractDataElementPalletElement(AbstractDataElementPalletElement original) {
		this.name = original.name;
		this.extraKeywords = original.extraKeywords;
		this.tooltip = original.tooltip;
		this.img = original.img;
		this.parent = null;
	}

	/**
	 * Uzyskuje zestaw słów kluczowych, w oparciu o które wyszukiwana jest dana komórka
	 * @return Słowa kluczowe komórki
	 */
	public String[] getExtraKeywords() {
		return extraKeywords;
	}

	protected void setParent(AbstractDataElementPalletElement parent) {
		this.parent = parent;
	}

	/**
	 * Nazwa elementu
	 * @return Nazwa elemenetu
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Podaje nazwę elementu
	 * @param name Nazwa elementu
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Podaje podpowiedź
	 * @return Podpowiedź
	 */
	public final String getTooltip() {
		return tooltip;
	}

	/**
	 * Ustawia podpowiedź
	 * @param tooltip Podpowiedź
	 */
	public final void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * Uzyskaj ikonę 
	 */
	public final Image getImg() {
		return img;
	}

	/**
	 * Podaje ikonę elementu
	 * @param img Ikona elementu
	 */
	public final void setImg(Image img) {
		this.img = img;
	}

	@Override
	public int compareTo(AbstractDataElementPalletElement other) {
		if(isMenu()) {
			if(other.isMenu()) {
				return this.getName().toLowerCase().compareTo(other.getName().toLowerCase());
			}else{
				return -1;
			}
		}else{
			if(other.isMenu()) {
				return 1;
			}else{
				return this.getName().toLowerCase().compareTo(other.getName().toLowerCase());
			}
		}
	}

	/**
	 * Liczy liście (elementy niebędące folderami) w poddrzewie tego elementu
	 * @return Liczba liści
	 */
	protected int getLeafCount() {
		int n = 0;
		for(int i=0; i<getSubElementsCount(); i++) {
			if(getSubElement(i).isMenu()) {
				n += getSubElement(i).getLeafCount();
			}else{
				n++;
			}
		}
		return n;
	}

	/**
	 * Wpisuje liście poddrzewa do tablicy, zaczynając od podanego indeksu
	 * @param elements Tablica docelowa
	 * @param index Indeks, od którego zaczynamy wpisywanie
	 * @return Indeks za ostatnim wpisanym elementem
	 */
	protected int addLeafsToArray(AbstractDataElementPalletElement[] elements, int index) {
		int id = index;
		for(int i=0; i<getSubElementsCount(); i++) {
			if(getSubElement(i).isMenu()) {
				id = getSubElement(i).addLeafsToArray(elements, id);
			}else{
				elements[id] = getSubElement(i);
				id++;
			}
		}
		return id;
	}

	public AbstractDataElementPalletElement getParent() {
		return parent;
	}

	/**
	 * Uzyskuje liczbę elementów podrzędnych
	 * @return Liczba elementów podrzędnych
	 */
	public int getSubElementsCount() {
		return 0;
	}

	/**
	 * Uzyskuje liczbę elementów o podanej nazwie
	 * @param name Nazwa elementu
	 * @return Liczba elementów o podanej nazwie
	 */
	public abstract int getSubElementsCount(String name);

	/**
	 * Uzyskuje i-ty element
	 * @param i Numer elementu
	 * @return Element o numerze i.
	 */
	public AbstractDataElementPalletElement getSubElement(int i) {
		return null;
	}

	/**
	 * Uzyskuje i-ty element o podanej nazwie
	 * @param i Numer elementu
	 * @return Element o numerze i.
	 */
	public abstract AbstractDataElementPalletElement getSubElement(int i,String name);

	/**
	 * Uzyskuje i-ty element o podanej nazwie
	 * @param name Nazwa poszukiwanego elementu
	 * @return Pierwszy znaleziony element o podanej nazwie
	 */
	public abstract AbstractDataElementPalletElement getSubelement(String name);
	
	/**
	 * Znajduje indeks danego elementu
	 * @param e Element, którego szukamy indeksu
	 * @return Znaleziony indeks
	 */
	public int getIndex(Object e) {
		return -1;
	}
	
	/**
	 * Wykorzystywane przy przesuwaniu elementów - usuwa element el z listy elementów podrzędnych
	 * @param el
	 */
	public void remove(AbstractDataElementPalletElement el) {
		
	}
	
	/**
	 * Wykorzystywane przy przesuwaniu elementów - dodaje dany element jako element
	 * podrzędny
	 * @param el
	 */
	public void addElement(AbstractDataElementPalletElement el, int i) {
		
	}
	
	/**
	 * Tworzy obiekt DataElement na podstawie danych opisowych zawartych w obiekcie tego typu.
	 * @return
	 */
	public abstract DataElement createDataElement(AutoclickerData data);

	/**
	 * Tworzy obiekt DataElement bez blokowania kontekstu
	 * @param data Kontekst do stworzenia DataElementa
	 * @return Utworzony obiekt DataElement
	 */
	public DataElement createDataElementNonBlocking(AutoclickerData data) {
		return createDataElement(data);
	}
	
	/**
	 * Duplikuje dany obiekt. Warto zauważyć, że operacja kopiowania nie 
	 * musi oznaczać tworzenia nowego obiektu.
	 * @return
	 */
	public abstract AbstractDataElementPalletElement duplicate();

	/**
	 * Uzyskuje typ folderu, bramki itd.
	 * @return Typ elementu
	 */
	public abstract int getPalletMenuType();
	
	/**
	 * Sprawdza, czy dany element jest folderem
	 * @return Czy dany element jest folderem
	 */
	public abstract boolean isMenu();
	
	/**
	 * Uzyskuje poziom elementu w drzewie
	 * @return Poziom elementu w drzewie
	 */
	public int getLevel() {
		AbstractDataElementPalletElement el;
		int lvl = 0;
		el = this;
		while(el!=null) {
			el = el.getParent();
			lvl++;
		}
		return lvl;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	/**
	 * Zwraca ścieżkę setek itd. do danego elementu
	 * @param toParent Czy mamy podać jako ostatni element rodzica danego, czy ten element
	 * @return Ścieżka do danego elementu
	 */
	public AbstractDataElementPalletElement[] getPath(boolean toParent) {
		int pathLen = 0;
		AbstractDataElementPalletElement el = toParent ? getParent() : this;
		while(el!=null) {
			el = el.getParent();
			pathLen++;
		}
		AbstractDataElementPalletElement[] path = new AbstractDataElementPalletElement[pathLen];
		el = toParent ? getParent() : this;
		int i = path.length-1;
		while(el!=null) {
			path[i] = el;
			el = el.getParent();
			i--;
		}
		return path;
	}
	
	public void save(SaveByteBuffer sbb) throws IOException {
		saveBasicObjects(sbb);
	}
	

	public void saveBasicObjects(SaveByteBuffer sbb) throws IOException {
		sbb.saveString(name);
		sbb.saveBool(tooltip!=null);
		if(tooltip!=null)
			sbb.saveString(tooltip);
		sbb.saveBool(img!=null);
		if(img!=null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			BufferedImage bufferedImage;
			if(img instanceof BufferedImage) {
				bufferedImage = (BufferedImage) img;
			}else{
				bufferedImage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);

				Graphics2D g2 = bufferedImage.createGraphics();
				g2.drawImage(img, null, null);
			}
			
			ImageIO.write(bufferedImage, "png", baos);
			byte[] imageInByte = baos.toByteArray();
			sbb.saveInt(imageInByte.length);
			sbb.saveByte(imageInByte);
		}
	}
	
	public void open(OpenByteBuffer obb) throws IOException {
		openBasicObjects(obb);
	}
	
	public void openBasicObjects(OpenByteBuffer obb) throws IOException {
		name = obb.readString();
		if(obb.readBool()) {
			tooltip = obb.readString();
		}else{
			tooltip = null;
		}
		if(obb.readBool()) {
			byte[] imageInByte = new byte[obb.readInt()];
			obb.readByte(imageInByte);
			ByteArrayInputStream bais = new ByteArrayInputStream(imageInByte);
			img = ImageIO.read(bais);
		}
	}
	
	/**
	 * Zwraca folder/kontrolka nadrzędna oraz ścieżka, z pominięciem atrybutu isMenu
	 * @return
	 */
	public String getPathCaption() {
		AbstractDataElementPalletElement[] path = getPath(false);
		String s="";
		for(int i=0; i<path.length; i++) {
			s += ((s.equals("")?"":":"))+path[i]; 
		}
		return s;
	}
	
	/**
	 * Sprawdza, czy obecny element tworzy dany obiekt DataElement
	 * @param dataElement
	 * @return Czy obecny element tworzy dany obiekt DataElement
	 */
	public boolean isProducerOf(DataElement dataElement) {
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof AbstractDataElementPalletElement) {
			AbstractDataElementPalletElement el = (AbstractDataElementPalletElement) obj;
			if(!el.name.equals(this.name))return false;
			if((this.tooltip==null)!=(el.tooltip==null))return false;
			if(this.tooltip!=null) {
				if(!el.tooltip.equals(this.tooltip)) {
					return false;
				}
			}
			if((this.img==null)!=(el.img==null))return false;
			return true;
		}else return false;
	}
	
	/**
	 * Sprawdza, czy konkretny element będzie znaleziony przez dany wzór wyszukiwania
	 * @param filter
	 * @return Czy konkretny element będzie znaleziony przez dany wzór wyszukiwania
	 */
	public boolean isFoundByFilter(String filter) {
		if(filter==null)return false;
		if(extraKeywords!=null) {
			for(int i=0; i<extraKeywords.length; i++) {
				if(Pattern.matches(filter, extraKeywords[i].toLowerCase())) {
					return true;
				}
			}
		}
		return Pattern.matches(filter, getName().toLowerCase());
	}
	
	/**
	 * Sprawdza, czy dane zapytanie będzie wynikiem danego wzorca wyszukiwania 
	 * @param filter
	 * @return Czy dane zapytanie będzie wynikiem danego wzorca wyszukiwania 
	 */
	public boolean meetsFilter(String filter) {
		if(parent==null)return true;
		if(!parent.getName().equals("")) {
			if(Pattern.matches(filter, parent.getName().toLowerCase())) {
				return true;
			}
		}
		if(extraKeywords!=null) {
			for(int i=0; i<extraKeywords.length; i++) {
				if(Pattern.matches(filter, extraKeywords[i].toLowerCase())) {
					return true;
				}
			}
		}
		return Pattern.matches(filter, getName().toLowerCase());
	}
	
}
