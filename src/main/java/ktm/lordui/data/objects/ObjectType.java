/*
 * Registry of value types. Each constructed ObjectType registers itself by name and, unless its ID
 * is -1, by numeric ID; the public constants define the built-in types. load and save store a type
 * as its ID, or as -1 plus its name for types without a number. getType(Object) maps a runtime
 * value to its type through fixed instanceof checks and then the shared TypeRecognizer list, which
 * also serves the creation and copy methods. subtypeOf adds a small fixed hierarchy on top of
 * identity.
 */
package ktm.lordui.data.objects;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import ktm.lordui.data.IOOBject;
import ktm.lordui.data.dataElement.window.genericWindow.GenericTextField;
import ktm.lordui.data.dataElement.window.genericWindow.GenericWindowPanel;
import ktm.lordui.lang.LangSupportEngine;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Klasa, w której deklarowane są wszelkie typy obiektów, w szczególności
 * obiektów {@link ClickerObject}
 * 
 */
public class ObjectType {

	/**
	 * Null for types whose ID has no ObjectTypeEnum constant, such as WebDriver (151) and -1.
	 */
	private ObjectTypeEnum enumType;
	private int typeID;
	private String typeName;
	private String typeLocalizedName;
	private boolean saveable;
	private CustomTypeObjectLoader customTypeObjectLoader;
	
	/**
	 * These registries must be declared and initialised before the constants below, because each
	 * constant's constructor writes into them during class initialisation; declared below them,
	 * they would still be null.
	 */
	private static Map<Integer, ObjectType> typeIntMap = new HashMap<Integer, ObjectType>();
	private static Map<String, ObjectType> typeStringMap = new HashMap<String, ObjectType>();
	
	/**
	 * Shared by all types and consulted in insertion order by getType(Object), createObject and
	 * copyCustomTypeObject; the first usable answer wins.
	 */
	private static List<TypeRecognizer> typeRecognizers = new ArrayList<TypeRecognizer>();

	public final static ObjectType Point = new ObjectType(120, "Point", LangSupportEngine.point(), true);
	
	@Deprecated
	public final static ObjectType PointList = new ObjectType(121, "PointList", "DEPRECATED Point list", true);

	public final static ObjectType String = new ObjectType(122, "String", LangSupportEngine.string(), true);

	public final static ObjectType Integer = new ObjectType(133, "Integer", LangSupportEngine.number(), true);

	public final static ObjectType Image = new ObjectType(134, "Image", LangSupportEngine.image(), true);

	public final static ObjectType PositionedImage = new ObjectType(135, "PositionedImage", LangSupportEngine.positionedImage(), true);

	public final static ObjectType Boolean = new ObjectType(136, "Boolean", LangSupportEngine.booleanVal(), true);

	public final static ObjectType Rectangle = new ObjectType(137, "Rectangle", LangSupportEngine.rectangle(), true);

	public final static ObjectType MusicPlayer = new ObjectType(138, "MusicPlayer", LangSupportEngine.MUSIC_PLAYER(), false);
	
	public final static ObjectType Other = new ObjectType(139, "Other", LangSupportEngine.OTHER(), false);
	
	public final static ObjectType Array = new ObjectType(140, "Array", LangSupportEngine.array(), true);
	
	public final static ObjectType Collection = new ObjectType(141, "Collection", LangSupportEngine.COLLECTION(), true);
	
	public final static ObjectType Sound = new ObjectType(142, "Sound", LangSupportEngine.sound(), true);
	
	public final static ObjectType Expression = new ObjectType(143, "Expression", LangSupportEngine.EXPRESSION(), true);
	
	public final static ObjectType Color = new ObjectType(144, "Color", LangSupportEngine.COLOR(), true);
	
	public final static ObjectType ScreenBlockade = new ObjectType(145, "ScreenBlockade", LangSupportEngine.SCREEN_BLOCKADE(), false);
	
	public final static ObjectType Null = new ObjectType(146, "Null", "NULL", true);
	
	public final static ObjectType JavaUIObject = new ObjectType(147, "JavaUIObject", LangSupportEngine.JAVA_UI_COMPONENT(), false);
	
	public final static ObjectType Long = new ObjectType(148, "Long", LangSupportEngine.LONG(), true);
	
	public final static ObjectType Map = new ObjectType(149, "Map", LangSupportEngine.MAP(), true);
	
	public final static ObjectType Window = new ObjectType(150, "Window", LangSupportEngine.WINDOW(), false);
	
	public final static ObjectType WebDriver = new ObjectType(151, "WebDriver", LangSupportEngine.WEB_DRIVER(), true);

	public final static ObjectType WebElement = new ObjectType(152, "WebElement", LangSupportEngine.WEB_ELEMENT(), false);
	
	public final static ObjectType WindowObject = new ObjectType(153, "WindowObject", LangSupportEngine.WINDOW_OBJECT(), false);
	
	public final static ObjectType WindowObjectButton = new ObjectType(154, "WindowObjectButton", LangSupportEngine.GUI_BUTTON(), false);
	
	public final static ObjectType WindowObjectProgress = new ObjectType(155, "WindowObjectProgress", LangSupportEngine.GUI_PROGRESS_BAR(), false);
	
	public final static ObjectType WindowObjectTextField = new ObjectType(156, "WindowObjectText", LangSupportEngine.GUI_TEXT_FIELD(), false);
	
	public final static ObjectType WindowObjectContainer = new ObjectType(157, "WindowObjectContainer", LangSupportEngine.GUI_CONTAINER(), false);
	
	/**
	 * Same as the five-argument form, plus a loader kept for getCustomTypeObjectLoader.
	 */
	public ObjectType(int typeID, String typeName, String typeLocalizedName, boolean saveable, TypeRecognizer recognizer, CustomTypeObjectLoader customTypeObjectLoader) {
		this(typeID, typeName, typeLocalizedName, saveable, recognizer);
		this.customTypeObjectLoader = customTypeObjectLoader;
	}
	
	/**
	 * Adds the recognizer to the shared list unless it is null or an equal one is already there.
	 */
	public ObjectType(int typeID, String typeName, String typeLocalizedName, boolean saveable, TypeRecognizer recognizer) {
		this(typeID, typeName, typeLocalizedName, saveable);
		if (recognizer!=null && typeRecognizers.contains(recognizer) == false) {
			typeRecognizers.add(recognizer);
		}
	}
	
	/**
	 * An ID of -1 keeps the type out of the ID map, so it can only be found by name. A repeated ID
	 * replaces the earlier entry in the ID map, while a repeated name throws a RuntimeException.
	 */
	public ObjectType(int typeID, String typeName, String typeLocalizedName, boolean saveable) {
		this.enumType = ObjectTypeEnum.getFromInt(typeID);
		this.typeID = typeID;
		this.typeName = typeName;
		this.typeLocalizedName = typeLocalizedName;
		this.saveable = saveable;
		if (typeID!=-1)
			typeIntMap.put(typeID, this);
		if (typeStringMap.get(typeName) != null) {
			throw new RuntimeException(LangSupportEngine.DUPLICATED_TYPE_DEFINITION(typeName));
		}
		typeStringMap.put(typeName, this);
	}
	
	public CustomTypeObjectLoader getCustomTypeObjectLoader() {
		return customTypeObjectLoader;
	}
	

	/**
	 * Covers identity, Other as a supertype of every type, PositionedImage under Rectangle and
	 * Image, and the four WindowObject kinds under WindowObject. For example,
	 * PositionedImage.subtypeOf(Image) is true, but Image.subtypeOf(PositionedImage) is false.
	 */
	public boolean subtypeOf(ObjectType type) {
		if (type == Other) {
			return true;
		}
		if (this == type) {
			return true;
		}
		if (this == PositionedImage) {
			if (type == Rectangle || type == Image)
			return true;
			return false;
		}
		if (type == WindowObject) {
			if (this == WindowObjectButton || this == WindowObjectProgress
					|| this == WindowObjectTextField || this == WindowObjectContainer) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	public int getTypeID() {
		return typeID;
	}

	public String getTypeName() {
		return typeName;
	}
	
	public ObjectTypeEnum getEnumType() {
		return enumType;
	}

	/**
	 * Null when no type is registered under the ID.
	 */
	public static ObjectType getType(int typeID) {
		ObjectType ot = typeIntMap.get(typeID);
		return ot;
	}

	public String name() {
		return typeName;
	}
	
	public String getLocalizedName() {
		return typeLocalizedName;
	}

	public boolean isSaveable() {
		return saveable;
	}
	
	/**
	 * Wczytuje z {@link OpenByteBuffer} ID typu, a następnie -- zwraca typ wynikowy.
	 * @param obb {@link OpenByteBuffer}
	 * @return {@link ObjectType}
	 * @throws IOException
	 */
	public static ObjectType load(OpenByteBuffer obb) throws IOException {
		// -1 marks a type stored by name, as save writes it; both branches throw IOException for
		// an unknown type rather than returning null.
		int typeID = obb.readInt();
		if (typeID == -1) {
			String typeName = obb.readString();
			ObjectType standardType = typeStringMap.get(typeName);
			if (standardType != null) {
				return standardType;
			}
			throw new IOException(LangSupportEngine.TypeNotFound(typeName));
		}
		ObjectType standardType = typeIntMap.get(typeID);
		if (standardType != null) {
			return standardType;
		}
		throw new IOException(LangSupportEngine.TypeNotFound(typeID+""));
	}
	
	/**
	 * Dla "standardowych" typów zapisuje go wpisując jego id. Jeśli
	 *  typ jest rozszerzonym typem standardowym zapisuje id -1, a następnie wpisuje
	 * nazwę typu.
	 * @param sbb {@link SaveByteBuffer}
	 * @throws IOException
	 */
	public void save(SaveByteBuffer sbb) throws IOException {
		// Example: Integer writes only 133, while a type built with ID -1 and name X writes -1 and
		// then the string X.
		if (getTypeID() == -1) {
			sbb.saveInt(-1);
			sbb.saveString(typeName);
		}else{
			sbb.saveInt(getTypeID());
		}
	}

	/**
	 * Null for an unknown name; names are case-sensitive map keys.
	 */
	public static ObjectType fromString(String objectTypeName) {
		return typeStringMap.get(objectTypeName);
	}
	
	/**
	 * Built from the name map, so the order follows HashMap iteration and is not fixed.
	 */
	public static ObjectType[] getAllTypes() {
		Collection<ObjectType> values = typeStringMap.values();
		return values.toArray(new ObjectType[values.size()]);
	}
	
	public static String[] getAllTypeNames() {
		Set<String> keys = typeStringMap.keySet();
		return keys.toArray(new String[keys.size()]);
	}
	
	/**
	 * Empties only the name map; the ID map and recognizers stay. Load by ID still works, while
	 * load by name, fromString and getAllTypes no longer find the built-in types.
	 */
	public static void clearTypes() {
		typeStringMap.clear();
	}

	/**
	 * Checks run top to bottom and the first match wins, so a value matching several tests gets
	 * the earlier type. Null maps to Null, and values that no check or recognizer claims map to
	 * Other.
	 */
	public static ObjectType getType(Object obj) {
		if(obj == null) {
			return Null;
		}
		if( obj instanceof String) {
			return String;
		}else if( obj instanceof Integer){
			return Integer;
		}else if( obj instanceof Boolean){
			return Boolean;
		}else if( obj instanceof Rectangle){
			return Rectangle;
		}else if( obj instanceof Point){
			return Point;
		}else if ( obj instanceof Color ) {
			return Color;
		}else if( obj instanceof Component) {
			return JavaUIObject;
		}else if( obj instanceof Long) {
			return Long;
		}else if (obj instanceof Map){
			return Map;
		}else if (obj instanceof BufferedImage) {
			return Image;
		}else if (obj instanceof ImageElement) {
			return PositionedImage;
		}else if (obj instanceof GenericWindowPanel) {
			return Window;
		}else if (obj instanceof WebElement) {
			return WebElement;
		}else if (obj instanceof WebDriver) {
			return WebDriver;
		}else if (obj instanceof JProgressBar) {
			return WindowObjectProgress;
		}else if (obj instanceof JButton) {
			return WindowObjectButton;
		}else if (obj instanceof GenericTextField) {
			return WindowObjectTextField;
		}else if (obj instanceof JPanel) {
			return WindowObjectContainer;
		}
		for (int i = 0; i < typeRecognizers.size(); i++) {
			ObjectType type = typeRecognizers.get(i).getType(obj);
			if (type != null) {
				return type;
			}
		}
		return Other;
	}

	/**
	 * Asks each recognizer in order and returns the first result that is an IOOBject, skipping
	 * nulls and other objects; returns null if none qualifies.
	 */
	public static IOOBject createObject(String objectTypeID) {
		for (int i = 0; i < typeRecognizers.size(); i++) {
			Object value = typeRecognizers.get(i).createObject(objectTypeID);
			if (value != null && value instanceof IOOBject) {
				return (IOOBject)value;
			}
		}
		return null;
	}
	
	/**
	 * Same search, but by this type instead of an ID string.
	 */
	public IOOBject createObject() {
		for (int i = 0; i < typeRecognizers.size(); i++) {
			Object value = typeRecognizers.get(i).createObject(this);
			if (value != null && value instanceof IOOBject) {
				return (IOOBject)value;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first non-null copy any recognizer makes, or null.
	 */
	public Object copyCustomTypeObject(Object oryg) {
		for (int i = 0; i < typeRecognizers.size(); i++) {
			Object value = typeRecognizers.get(i).copyObject(oryg);
			if (value != null) {
				return value;
			}
		}
		return null;
	}
	
	/**
	 * Returns the internal name rather than the localized one, so it matches fromString.
	 */
	@Override
	public String toString() {
		return typeName;
	}

}
