package ktm.lordui.data;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.dataElementsHelp.DataElementsHelp;
import ktm.lordui.lang.dataElementsHelp.HelpItem;

/**
 * Element palety tworzący pojedynczy DataElement: wbudowany (po typie) albo pochodzący z modułu (po nazwie klasy).
 */
public class DataElementPalletBasicElement extends AbstractDataElementPalletElement {
	private static final long serialVersionUID = 1L;

	private DataElementType type;
	private int helpID;
	private String className;
	private transient MainPanel mainPanel;

	public DataElementPalletBasicElement(String name, DataElementType type, MainPanel mainPanel) {
		this(name, type, type == null ? -1 : type.getID(), mainPanel);
	}

	public DataElementPalletBasicElement(String name, DataElementType type, int helpID, MainPanel mainPanel) {
		super(name, type == null ? new String[0] : type.getExtraShortcuts());
		this.type = type;
		this.helpID = helpID;
		this.mainPanel = mainPanel;
		if (mainPanel != null) {
			HelpItem help = DataElementsHelp.getInstance(mainPanel.getData().getModules().getModules()).getHelpItem(helpID, null);
			if (help != null)
				setTooltip(help.getTooltipDescription());
		}
	}

	/**
	 * Element tworzący DataElement modułu
	 * @param className pełna nazwa klasy DataElementu
	 */
	public DataElementPalletBasicElement(String name, String className, String[] extraKeywords) {
		super(name, extraKeywords);
		this.type = DataElementType.Extension;
		this.helpID = DataElementType.Extension.getID();
		this.className = className;
	}

	/** Konstruktor kopiujący; słowa kluczowe typu wbudowanego są wyliczane na nowo (nie są zapisywane w pliku) */
	private DataElementPalletBasicElement(DataElementPalletBasicElement original) {
		super(original.getName(), original.className == null && original.type != null ? original.type.getExtraShortcuts() : original.getExtraKeywords());
		setTooltip(original.getTooltip());
		setImg(original.getImg());
		this.type = original.type;
		this.helpID = original.helpID;
		this.className = original.className;
		this.mainPanel = original.mainPanel;
	}

	public MainPanel getMainPanel() {
		return mainPanel;
	}

	public int getHelpID() {
		return helpID;
	}

	public String getClassName() {
		return className;
	}

	@Override
	public DataElement createDataElement(AutoclickerData data) {
		if (className != null)
			return data.getModules().createDataElement(className);
		return type == null ? null : type.createInstance(data);
	}

	@Override
	public AbstractDataElementPalletElement duplicate() {
		return new DataElementPalletBasicElement(this);
	}

	@Override
	public int getPalletMenuType() {
		return PALLET_BASIC_ELEMENT;
	}

	@Override
	public boolean isMenu() {
		return false;
	}

	@Override
	public int getSubElementsCount(String name) {
		return 0;
	}

	@Override
	public AbstractDataElementPalletElement getSubElement(int i, String name) {
		return null;
	}

	@Override
	public AbstractDataElementPalletElement getSubelement(String name) {
		return null;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		saveBasicObjects(sbb);
		sbb.saveInt(type == null ? -1 : type.getID());
		sbb.saveInt(helpID);
		sbb.saveBool(className != null);
		if (className != null)
			sbb.saveString(className);
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		openBasicObjects(obb);
		int typeID = obb.readInt();
		type = typeID == -1 ? null : DataElementType.getFromInt(typeID);
		helpID = obb.readInt();
		className = obb.readBool() ? obb.readString() : null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DataElementPalletBasicElement))
			return false;
		DataElementPalletBasicElement el = (DataElementPalletBasicElement) obj;
		if (el.type != type || (className == null ? el.className != null : !className.equals(el.className)))
			return false;
		return super.equals(obj);
	}
}
