package ktm.lordui.data;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.shortcut.ClickImage;

/**
 * Folder palety kontrolek - zawiera elementy podrzędne (inne foldery lub elementy tworzące DataElementy).
 */
public class DataElementPalletMenu extends AbstractDataElementPalletElement {
	private static final long serialVersionUID = 1L;

	private List<AbstractDataElementPalletElement> elements = new ArrayList<AbstractDataElementPalletElement>();
	private int helpID;

	public DataElementPalletMenu(String name) {
		this(name, -1);
	}

	/**
	 * @param helpID identyfikator opisu folderu w pomocy (DataElementsHelp.MENU_*), -1 gdy brak
	 */
	public DataElementPalletMenu(String name, int helpID) {
		super(name, new String[0]);
		this.helpID = helpID;
	}

	/**
	 * Konstruktor kopiujący - kopiuje całe poddrzewo
	 */
	public DataElementPalletMenu(DataElementPalletMenu original) {
		super(original);
		this.helpID = original.helpID;
		for (AbstractDataElementPalletElement el : original.elements)
			addElement(el.duplicate());
	}

	public int getHelpID() {
		return helpID;
	}

	public void addElement(AbstractDataElementPalletElement el) {
		el.setParent(this);
		elements.add(el);
	}

	@Override
	public void addElement(AbstractDataElementPalletElement el, int i) {
		el.setParent(this);
		elements.add(i, el);
	}

	@Override
	public void remove(AbstractDataElementPalletElement el) {
		int i = getIndex(el);
		if (i >= 0)
			elements.remove(i);
	}

	/**
	 * Sortuje elementy (foldery przed elementami, alfabetycznie) w całym poddrzewie
	 */
	public void sort() {
		Collections.sort(elements);
		for (AbstractDataElementPalletElement el : elements)
			if (el instanceof DataElementPalletMenu)
				((DataElementPalletMenu) el).sort();
	}

	@Override
	public int getSubElementsCount() {
		return elements.size();
	}

	@Override
	public AbstractDataElementPalletElement getSubElement(int i) {
		return elements.get(i);
	}

	@Override
	public int getIndex(Object e) {
		for (int i = 0; i < elements.size(); i++)
			if (elements.get(i) == e)
				return i;
		return -1;
	}

	@Override
	public int getSubElementsCount(String name) {
		int n = 0;
		for (AbstractDataElementPalletElement el : elements)
			if (el.getName().equals(name))
				n++;
		return n;
	}

	@Override
	public AbstractDataElementPalletElement getSubElement(int i, String name) {
		for (AbstractDataElementPalletElement el : elements)
			if (el.getName().equals(name) && i-- == 0)
				return el;
		return null;
	}

	@Override
	public AbstractDataElementPalletElement getSubelement(String name) {
		return getSubElement(0, name);
	}

	@Override
	public DataElement createDataElement(AutoclickerData data) {
		return null;
	}

	@Override
	public AbstractDataElementPalletElement duplicate() {
		return new DataElementPalletMenu(this);
	}

	@Override
	public int getPalletMenuType() {
		return PALLET_MENU;
	}

	@Override
	public boolean isMenu() {
		return true;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		saveBasicObjects(sbb);
		sbb.saveInt(helpID);
		sbb.saveInt(elements.size());
		for (AbstractDataElementPalletElement el : elements) {
			sbb.saveInt(el.getPalletMenuType());
			el.save(sbb);
		}
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		openBasicObjects(obb);
		helpID = obb.readInt();
		elements.clear();
		int n = obb.readInt();
		for (int i = 0; i < n; i++) {
			AbstractDataElementPalletElement el;
			int type = obb.readInt();
			switch (type) {
			case PALLET_MENU:
				el = new DataElementPalletMenu("");
				break;
			case PALLET_BASIC_ELEMENT:
				el = new DataElementPalletBasicElement("", (String) null, new String[0]);
				break;
			case PALLET_SHORTCUT:
				el = new ClickImage(null);
				break;
			case PALLET_DE_TEMPLATE:
				el = new DataElementTemplateElement(new byte[0], "");
				break;
			default:
				throw new IOException("Unknown pallet element type: " + type);
			}
			el.open(obb);
			// a basic element gets its search keywords only from a constructor
			addElement(type == PALLET_BASIC_ELEMENT ? el.duplicate() : el);
		}
	}
}
