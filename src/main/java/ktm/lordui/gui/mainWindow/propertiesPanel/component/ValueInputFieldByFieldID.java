/*
 * Edits one top-level field of a DataElementGeneric by its field ID. It reads the field as text
 * through toString() and writes new text back with setValue. It can also evaluate the field as an
 * area, an image or a point, each time against a Memory built from the data's procedures and
 * constants. Both create methods construct the instance and then call init.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.component;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.mainWindow.MainPanel;

public class ValueInputFieldByFieldID extends ValueInputFieldGeneric {
	private static final long serialVersionUID = 1L;
	private int fieldID;
	
	
	
	private ValueInputFieldByFieldID(ObjectType[] objectType, DataElementGeneric dataElement, int fieldID, MainPanel mainPanel, int flags, String title, JPanel dePanelOwner) {
		super(objectType, dataElement, mainPanel, flags, title, dePanelOwner);
		this.fieldID = fieldID;
	}
	
	
	
	@Override
	public String getValue() {
		return getDataElement().getValue(fieldID).toString();
	}

	
	
	@Override
	public void valueChanged(String newFieldValue) {
		getDataElement().setValue(fieldID, newFieldValue);
	}

	
	
	@Override
	public Rectangle calculateArea() {
		// A new Memory is built on each call, holding only the procedures and constants, with null
		// as the first and last arguments.
		Memory mem = new Memory(null, getData().getProcedures(), getData().getConstants(), null);
		return getDataElement().calculateArea(fieldID, mem);
	}
	
	
	@Override
	public BufferedImage calculateImage() {
		Memory mem = new Memory(null, getData().getProcedures(), getData().getConstants(), null);
		return getDataElement().calculateImage(fieldID, mem);
	}
	
	
	@Override
	public Point calculatePoint() {
		Memory mem = new Memory(null, getData().getProcedures(), getData().getConstants(), null);
		return getDataElement().calculatePoint(fieldID, mem);
	}
	
	
	
	@Override
	public void createButtons(ValueInputFieldGeneric valueInputField, Container container) {
		
	}
	
	
	
	public static ValueInputFieldByFieldID create(ObjectTypeEnum[] objectEnumType, DataElementGeneric dataElement, int fieldID, MainPanel mainPanel, int flags, String title, JPanel dePanelOwner) {
		ObjectType[] objectType = null;

		// A null type array stays null and is passed on as is. Otherwise each enum is mapped to
		// its ObjectType in the same order.
		if (objectEnumType != null) {
			objectType = new ObjectType[objectEnumType.length];
		
			for (int i=0; i<objectType.length; i++)
				objectType[i] = objectEnumType[i].getType();
		}
		
		ValueInputFieldByFieldID field = new ValueInputFieldByFieldID(objectType, dataElement, fieldID, mainPanel, flags, title, dePanelOwner);
		field.init();
		return field;
	}

	
	
	/**
	 * An overload for callers that already hold ObjectType values, so no mapping is needed.
	 */
	public static ValueInputFieldByFieldID create(ObjectType[] objectType, DataElementGeneric dataElement, int fieldID, MainPanel mainPanel, int flags, String title, JPanel dePanelOwner) {
		ValueInputFieldByFieldID field = new ValueInputFieldByFieldID(objectType, dataElement, fieldID, mainPanel, flags, title, dePanelOwner);
		field.init();
		return field;
	}
	
	
	
}
