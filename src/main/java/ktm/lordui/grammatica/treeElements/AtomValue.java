/*
 * AtomValue holds one literal value of the script tree together with the ObjectType that says how
 * to read it, for example a List of tree elements for Array or a LorduiMap for Map. save writes
 * the type header and then a payload through saveValueCommon, and load reads the header back and
 * either parses the payload itself or hands it to loadValueCommon, so the writer and both readers
 * must stay in step field by field. copy and copyTo make deep copies of arrays element by element
 * and use copyValueCommon for other types, while createRedundantStructure rebuilds only the array
 * lists and shares the leaf values. The toInteger, toLong, toBoolean and toString conversions
 * treat a value with no type as text that may name a variable in Memory.
 */
package ktm.lordui.grammatica.treeElements;

import io.SaveByteBuffer;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.data.dataElement.web.SeleniumInitDataElement;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.LorduiMap;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.grammatica.LorduiCodePrinter;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.safari.SafariDriver;

/**
 * A tree node that is also a runtime value, so evaluation can return it directly and it can be
 * stored wherever a ClickerObjectInterface is expected.
 */
public class AtomValue extends AbstractTreeElement implements ClickerObjectInterface {
    /**
     * The raw payload; its runtime class must match type, since the getters cast it without
     * checking.
     */
    private Object value;
    /**
     * Null marks raw, untyped text, which the conversion methods resolve as a variable name or
     * parse; ObjectType.Array and ObjectType.Map are compared by reference.
     */
    private ObjectType type;

    public AtomValue(Object value, ObjectTypeEnum type) {
       this(value, type.getType());
    }

    public AtomValue(Object value, ObjectType type) {
        this.type = type;
        this.value = value;
        // The Map check runs only in debug mode and only in constructors; setValue and setType
        // bypass it, and no other type is checked against its value.
        if (AutoclickerData.debugMode) {
            if ((type == ObjectType.Map) && !(value instanceof LorduiMap)) {
                throw new RuntimeException("For map use LorduiMap class");
            }
        }
    }

    /**
     * The type is inferred from the runtime class of the object by ObjectType.getType.
     */
    public AtomValue(Object objectOfUnknownType) {
        this(objectOfUnknownType, ObjectType.getType(objectOfUnknownType));
    }

    /**
     * Leaves type and value null; loadValueCommon uses this for map entries and fills them by
     * calling load.
     */
    public AtomValue() {

    }

    @Override
    public AtomValue copy() {
        // The casts pick the ObjectType constructor; a null type skips the debug Map check, and
        // copyTo then sets both fields.
        AtomValue av = new AtomValue((Object)null, (ObjectType)null);
        copyTo(av);
        return av;
    }

    @Override
    public void copyTo(IOOBject copy) {
        // copy must be an AtomValue or the cast throws ClassCastException.
        AtomValue cp = (AtomValue)copy;
        cp.type = this.type;
        if (this.type == ObjectType.Array) {
            List<AbstractTreeElement> array = getArrayValue();
            cp.value = new ArrayList<AbstractTreeElement>();
            for (int i = 0; i < array.size(); i++) {
                // Each element is copied with its own copy(), so nested arrays and expressions
                // share nothing with the source.
                cp.getArrayValue().add(array.get(i).copy());
            }
        } else {
            // Every non-array type goes through the shared per-type copy rules, which custom types
            // reach through their ObjectType.
            copyValueCommon(this, cp, copy);
        }
    }

    @Override
    public AtomValue createRedundantStructure() {
        AtomValue av = new AtomValue((Object)null, (ObjectType)null);
        fillRedundantStructure(av);
        return av;
    }

    @Override
    public void fillRedundantStructure(AbstractTreeElement copy) {
        // Unlike copyTo, this.type must be non-null here because getEnumType is called on it.
        AtomValue cp = (AtomValue)copy;
        cp.type = this.type;
        if (this.type.getEnumType() != null) {
            switch (this.type.getEnumType()) {
                case Array:
                    List<AbstractTreeElement> array = getArrayValue();
                    cp.value = new ArrayList<AbstractTreeElement>();
                    for (int i = 0; i < array.size(); i++) {
                        // Only the list structure is rebuilt at each level; leaf values end up
                        // shared through the default branch below.
                        cp.getArrayValue().add(array.get(i).createRedundantStructure());
                    }
                    break;
                default:
                    // The same value reference is stored, so changes to a mutable value such as a
                    // Point show up in both trees.
                    cp.value = this.value;
                    break;
            }
        } else {
            cp.value = this.value;
        }
    }

    @Override
    public void load(OpenByteBufferLordui obb) throws IOException {
        // The type header comes first, just as saveValueCommon writes it first.
        this.type = ObjectType.load(obb);
        if (type.getEnumType() ==  null) {
            loadValueCommon(this, obb);
        } else {
            switch (type.getEnumType()) {
                case String:
                    // Strings in files older than 1.2.7 have no presence flag; newer files carry
                    // the boolean that saveValueCommon writes before the text.
                    if (obb.fileVersion().olderThan(1, 2, 7)) {
                        this.value = obb.readString();
                    } else {
                        // A false flag means the saved string was null, and no text follows.
                        if (obb.readBool()) {
                            this.value = obb.readString();
                        } else {
                            this.value = null;
                        }
                    }
                    break;
                case Integer:
                    this.value = obb.readInt();
                    break;
                case Image:
                    this.value = ImageOperations.loadImage(obb);
                    break;
                case PositionedImage:
                    // An ImageElement reads its own fields from the buffer, matching
                    // ImageElement.save on the writing side.
                    this.value = new ImageElement();
                    ((ImageElement)this.value).open(obb);
                    break;
                case Boolean:
                    this.value = obb.readBool();
                    break;
                case Array:
                    ArrayList<AbstractTreeElement> copyList = new ArrayList<AbstractTreeElement>();
                    // The list is attached before it is filled, but it is filled from the same
                    // buffer, so the result is the same either way.
                    this.value = copyList;
                    int n = obb.readInt();
                    for (int i = 0; i < n; i++) {
                        // Each element is preceded by its node type number, for example 104 for an
                        // AtomValue; createTreeElement builds that subclass, and the element then
                        // reads its own body.
                        AbstractTreeElement elmnt = AbstractTreeElement.createTreeElement(obb.readInt());
                        elmnt.load(obb);
                        copyList.add(elmnt);
                    }
                    break;
                default:
                    // Enum types not parsed above, such as Point, Rectangle, Long, Map and Sound,
                    // share their layout with saveValueCommon.
                    loadValueCommon(this, obb);
                    break;
            }
        }
    }

    @Override
    public void save(SaveByteBuffer sbb) throws IOException {
        // sbb must actually be a SaveByteBufferLordui, or this cast throws ClassCastException.
        saveValueCommon(this, (SaveByteBufferLordui)sbb);
    }

    /**
     * Writes the type header and then a payload whose layout depends on the enum type. Custom
     * types, whose enum type is null, get an extra int tag: 5 for a WebDriver, 4 for a custom
     * loader, 3 for null, 2 for an IOOBject and 1 for Java serialization. Map entries are written
     * by calling this method recursively on each key and each value.
     */
    public static void saveValueCommon(ClickerObjectInterface value, SaveByteBufferLordui sbb) throws IOException {
        value.getType().save(sbb);
        if (value.getTypeEnum() ==  null) {
            //1-> briniomas
            //2-> IO objektas
            //4-> custom object - reik pasiimt custom loader'i
            if (value.getType() == ObjectType.WebDriver) {
                // Only the driver's class name is stored; loadValueCommon passes that name to
                // SeleniumInitDataElement.getDriver to obtain a driver.
                sbb.saveInt(5);
                WebDriver driver = (WebDriver)value.getValue();
                if (driver instanceof FirefoxDriver) {
                    sbb.saveString("FirefoxDriver");
                } else if (driver instanceof InternetExplorerDriver) {
                    sbb.saveString("InternetExplorerDriver");
                } else if (driver.getClass().getSimpleName().equals("OperaDriver")) {
                    sbb.saveString("OperaDriver");
                } else if (driver instanceof ChromeDriver) {
                    sbb.saveString("ChromeDriver");
                } else if (driver instanceof SafariDriver) {
                    sbb.saveString("SafariDriver");
                } else {
                    sbb.saveString("FirefoxDriver");
                }
            } else {
                // A custom loader takes priority, so a value is sent to it even when it is null,
                // an IOOBject or Serializable.
                if (value.getType().getCustomTypeObjectLoader() != null) {
                    sbb.saveInt(4);
                    value.getType().getCustomTypeObjectLoader().save(value, sbb);
                } else {
                    // Tag 3 writes nothing more; loadValueCommon sets the value to null.
                    if (value.getValue() == null) {
                        sbb.saveInt(3);
                    } else {
                        // IOOBject is tested before Serializable, so an object that is both writes
                        // itself with its own save.
                        if (value.getValue() instanceof IOOBject) {
                            sbb.saveInt(2);
                            IOOBject val = (IOOBject)value.getValue();
                            val.save(sbb);
                        } else {
                            if (value.getValue() instanceof Serializable) {
                                sbb.saveInt(1);
                                // Standard Java serialization into memory; the byte count is
                                // written before the bytes so the reader knows how many to take.
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                ObjectOutput out = null;
                                try {
                                    out = new ObjectOutputStream(bos);
                                    out.writeObject(value.getValue());
                                    byte[] data = bos.toByteArray();
                                    sbb.saveInt(data.length);
                                    sbb.saveByte(data);
                                } finally {
                                    try {
                                        if (out != null) {
                                            out.close();
                                        }
                                    } catch (IOException ex) {
                                        // ignore close exception
                                    }
                                    try {
                                        bos.close();
                                    } catch (IOException ex) {
                                        // ignore close exception
                                    }
                                }
                            } else {
                                // The type header has already been written to sbb when this is
                                // thrown.
                                throw new RuntimeException(value.getValue().toString());
                            }
                        }
                    }
                }
            }
        } else {
            switch (value.getTypeEnum()) {
                case Point:
                    // x then y, read back in the same order by loadValueCommon.
                    sbb.saveInt(((Point)value.getValue()).x);
                    sbb.saveInt(((Point)value.getValue()).y);
                    break;
                case String:
                    // A presence flag comes before the text; this matches the newer-file branch of
                    // load.
                    sbb.saveBool(value.getValue() != null);
                    if (value.getValue() != null) {
                        sbb.saveString(value.getValue() + "");
                    }
                    break;
                case Integer:
                    // The value goes through its text, so a numeric String works too, e.g. "42" is
                    // written as 42, while "abc" throws NumberFormatException.
                    sbb.saveInt(Integer.parseInt(value.getValue() + ""));
                    break;
                case Image:
                    ImageOperations.saveImage(sbb, (BufferedImage)value.getValue());
                    break;
                case PositionedImage:
                    ((ImageElement)value.getValue()).save(sbb);
                    break;
                case Boolean:
                    // Writes true only when the value equals Boolean.TRUE; a null value throws
                    // NullPointerException.
                    sbb.saveBool(value.getValue().equals(true));
                    break;
                case Rectangle:
                    // Goes through getArea, so an ImageElement stored under this type writes its
                    // area.
                    sbb.saveInt(value.getArea().x);
                    sbb.saveInt(value.getArea().y);
                    sbb.saveInt(value.getArea().width);
                    sbb.saveInt(value.getArea().height);
                    break;
                case Array:
                    // Writes a count, then for each element its node type and body, which is the
                    // layout load's Array case reads.
                    List<AbstractTreeElement> array = value.getArrayValue();
                    sbb.saveInt(array.size());
                    for (int i = 0; i < array.size(); i++) {
                        AbstractTreeElement val = array.get(i);
                        sbb.saveInt(val.getNodeType());
                        val.save(sbb);
                    }
                    break;
                // Nothing follows the type header; loadValueCommon sets the value to null, so
                // collection contents are not kept across a save and load.
                case Collection:
                    //transient
                    break;
                case Null:
                    //.. - has already written type name
                    break;
                case Sound:
                    // Writes the extension name, the byte length and the sound bytes, in the order
                    // loadValueCommon reads them.
                    sbb.saveString(((SoundObject)value.getValue()).getExtension().name());
                    sbb.saveInt(((SoundObject)value.getValue()).getStream().length);
                    sbb.saveByte(((SoundObject)value.getValue()).getStream());
                    break;
                case Long:
                    // Parsed from text like Integer, so "7" is written as the long 7.
                    sbb.saveLong(Long.parseLong(value.getValue() + ""));
                    break;
                case Map:
                    // Writes the entry count, then each key and value with its own type header; on
                    // load each comes back as an AtomValue, whatever class it had before.
                    Map<ClickerObjectInterface, ClickerObjectInterface> map = value.getMapValue();
                    Set<ClickerObjectInterface> keySet = map.keySet();
                    sbb.saveInt(keySet.size());
                    for (ClickerObjectInterface key : keySet) {
                        saveValueCommon(key, sbb);
                        saveValueCommon(map.get(key), sbb);
                    }
                    break;
                default:
                    // Enum types with no case here, such as PointList or Color, cannot be saved.
                    throw new RuntimeException("Can't save: " + value.getTypeEnum().toString());
            }
        }
    }

    /**
     * The caller must set value's type first, as load does, because the branch depends on it.
     * Untyped values read the tag written by saveValueCommon; typed ones read that type's fixed
     * layout.
     */
    public static void loadValueCommon(ClickerObjectInterface value, OpenByteBufferLordui obb) throws IOException {
        if (value.getTypeEnum() == null) {
            //1-> briniomas
            //2-> IO objektas
            //4-> custom object - reik pasiimt custom loader'i
            int storingType = obb.readInt();
            switch (storingType) {
                case 1:
                    // A length-prefixed byte array holding the serialized object.
                    byte[] data = new byte[obb.readInt()];
                    obb.readByte(data);
                    ByteArrayInputStream bis = new ByteArrayInputStream(data);
                    ObjectInput in = null;
                    try {
                        in = new ObjectInputStream(bis);
                        // only classes of java.*, Swing, Lordui and its modules, as saveValueCommon writes them; others give InvalidClassException
                        ((ObjectInputStream)in).setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;javax.swing.**;ktm.**;modules.**;!*"));
                        try {
                            value.setValue(in.readObject());
                        } catch (ClassNotFoundException ex) {
                            // Wrapped so that callers only have to handle IOException.
                            throw new IOException(ex);
                        }
                    } finally {
                        try {
                            bis.close();
                        } catch (IOException ex) {
                            // ignore close exception
                        }
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (IOException ex) {
                            // ignore close exception
                        }
                    }
                    break;
                case 2:
                    // The type's createObject must produce the class that was saved, since the new
                    // object reads its own fields.
                    IOOBject val = value.getType().createObject();
                    val.load(obb);
                    value.setValue(val);
                    break;
                case 3:
                    value.setValue(null);
                    break;
                case 4:
                    throw new IOException("Implement custom type IO - class CustomTypeObjectLoader like in RemoteJavaModule");
                case 5:
                    String className = obb.readString();
                    // The class name written with tag 5 is used to obtain a driver.
                    WebDriver driver = SeleniumInitDataElement.getDriver(className, null);
                    value.setValue(driver);
                    break;
                default:
                    // Any tag outside 1 to 5, for example 0, fails the load.
                    throw new IOException("Unknown data type: " + storingType);
            }
        } else {
            switch (value.getTypeEnum()) {
                case Point:
                    Point point = new Point();
                    point.x = obb.readInt();
                    point.y = obb.readInt();
                    value.setValue(point);
                    break;
                case PointList:
                    // Stored as a count followed by x,y pairs; each pair becomes an AtomValue of
                    // type Point, so a count of 2 gives a list of two Point atoms.
                    List<AbstractTreeElement> l = new ArrayList<AbstractTreeElement>();
                    int n = obb.readInt();
                    for (int i = 0; i < n; i++) {
                        Point p = new Point();
                        p.x = obb.readInt();
                        p.y = obb.readInt();
                        l.add(new AtomValue(p, ObjectTypeEnum.Point));
                    }
                    value.setValue(l);
                    break;
                case Rectangle:
                    Rectangle rectangle = new Rectangle();
                    rectangle.x = obb.readInt();
                    rectangle.y = obb.readInt();
                    rectangle.width = obb.readInt();
                    rectangle.height = obb.readInt();
                    value.setValue(rectangle);
                    break;
                case Sound:
                    // Reads in the same order as the writer: extension name, byte length, sound
                    // bytes.
                    SoundObject.Extension extension = SoundObject.Extension.getExtension(obb.readString());
                    byte[] stream = new byte[obb.readInt()];
                    obb.readByte(stream);
                    value.setValue(new SoundObject(stream, extension));
                    break;
                case Null:
                    //.. - has already written type name
                    value.setValue(null);
                    break;
                case Collection:
                    //transient
                    value.setValue(null);
                    break;
                case Long:
                    value.setValue(obb.readLong());
                    break;
                case Map:
                    int mapSize = obb.readInt();
                    // A LorduiMap is used, so the debug check in the constructor would accept it.
                    Map<ClickerObjectInterface, ClickerObjectInterface> map  = new LorduiMap();
                    for (int i = 0; i < mapSize; i++) {
                        // Built empty because load reads both the type and the value from the
                        // buffer.
                        AtomValue keyVal = new AtomValue();
                        keyVal.load(obb);
                        AtomValue valueObject = new AtomValue();
                        valueObject.load(obb);
                        map.put(keyVal, valueObject);
                    }
                    value.setValue(map);
                    break;
                default:
                    throw new RuntimeException("Can't load: " + value.getTypeEnum().toString());
            }
        }
    }

    /**
     * Copies one value according to its type. Immutable values and images keep their reference,
     * geometry and sound values are duplicated, and maps are copied entry by entry. Array is not
     * handled here; copyTo deals with it before calling this method.
     */
    public static void copyValueCommon(ClickerObjectInterface src, ClickerObjectInterface target, IOOBject copy) {
        ObjectTypeEnum enumType = src.getTypeEnum();
        if (enumType ==  null) {
            ObjectType type = src.getType();
            // Custom types decide through their ObjectType how deep the copy goes.
            Object cp = type.copyCustomTypeObject(src.getValue());
            target.setValue(cp);
        } else {
            switch (enumType) {
                case String:
                case Integer:
                case Image:
                case Boolean:
                case Long:
                    // References are shared; the wrapper types and String are immutable, but a
                    // BufferedImage is shared too, so pixel changes are seen by both copies.
                    target.setValue(src.getValue());
                    break;
                case PositionedImage:
                    ImageElement ie = (ImageElement)src.getValue();
                    // A new ImageElement that points to the same image, with the position copied
                    // across.
                    ImageElement ie2 = new ImageElement();
                    ie2.setImage(ie.getImage());
                    ie2.setXPosition(ie.getXPosition());
                    ie2.setYPosition(ie.getYPosition());
                    target.setValue(ie2);
                    break;
                case Point:
                    target.setValue(((Point)src.getValue()).clone());
                    break;
                case Rectangle:
                    // getArea is used, so an ImageElement stored under this type is copied as its
                    // area rectangle.
                    target.setValue(new Rectangle(src.getArea()));
                    break;
                case Sound:
                    target.setValue(((SoundObject)src.getValue()).copy());
                    break;
                case Null:
                    target.setValue(null);
                    break;
                case Map:
                    Map<ClickerObjectInterface, ClickerObjectInterface> srcMap = src.getMapValue();
                    // Each key and value is copied with copy(), so the new map shares no entries
                    // with the source.
                    Map<ClickerObjectInterface, ClickerObjectInterface> targetMap = new HashMap<ClickerObjectInterface, ClickerObjectInterface>();
                    for (ClickerObjectInterface key : srcMap.keySet()) {
                        ClickerObjectInterface keyCopy = key.copy();
                        ClickerObjectInterface valueCopy = srcMap.get(key).copy();
                        targetMap.put(keyCopy, valueCopy);
                    }
                    target.setValue(targetMap);
                    break;
                default:
                    // Types such as Array, Collection, PointList or Color, when passed here, throw
                    // with the type's name.
                    throw new RuntimeException(src.getTypeEnum().toString());
            }
        }
    }

    @Override
    public String createString() {
        // The text is built by LorduiCodePrinter from this node.
        return LorduiCodePrinter.createUserString(this);
    }

    @Override
    public AtomValue calculate(Memory state, AutoclickerData data) {
        if (type == ObjectType.Array) {
            // Needs an ArrayList, not just any List, or the cast throws.
            ArrayList<AbstractTreeElement> list = (ArrayList<AbstractTreeElement>)this.value;
            ArrayList<AbstractTreeElement> av = new ArrayList<AbstractTreeElement>(list.size());
            for (int i = 0; i < list.size(); i++) {
                av.add(list.get(i).calculate(state, data));
            }
            return new AtomValue(av, ObjectTypeEnum.Array);
        } else {
            return this;
        }
    }

    /**
     * With no type, a null state returns null, while a non-null state throws a localized
     * AutoclickerRuntimeException; passing null is the way to ask without risking the exception.
     */
    public ObjectTypeEnum getType(Memory state) {
        if (type == null) {
            if (state == null) {
                return null;
            } else {
                throw new AutoclickerRuntimeException(LangSupportEngine.UNKNOWN_OBJECT_TYPE());
            }
        } else {
            return this.type.getEnumType();
        }
    }

    @Override
    public ObjectTypeEnum getTypeEnum() {
        if (type == null) {
            return null;
        }
        return this.type.getEnumType();
    }

    @Override
    public ObjectType getType() {
        return type;
    }

    @Override
    public int getNodeType() {
        // The node type written before each array element and passed to createTreeElement on load,
        // so it must stay unique among node types.
        return 104;
    }

    /**
     * A Point is returned as is, not copied. A String is taken as a variable name in curState: a
     * missing variable gives null, and a variable holding anything other than a Point throws
     * ClassCastException. Any other value throws a localized RuntimeException.
     */
    public Point toPoint(Memory curState) {
        if (this.value instanceof Point) {
            return (Point)value;
        } else if (this.value instanceof String) {
            ClickerObject co = curState.getVariable((String)value, true);
            if (co == null) {
                return null;
            } else {
                return (Point)co.getValue();
            }
        } else {
            throw new RuntimeException(LangSupportEngine.couldNotParsePoint(value.toString()));
        }
    }

    /**
     * Follows the same steps as toPoint, but for a Rectangle.
     */
    public Rectangle toRectangle(Memory curState) {
        if (this.value instanceof Rectangle) {
            return (Rectangle)value;
        } else if (this.value instanceof String) {
            ClickerObject co = curState.getVariable((String)value, true);
            if (co == null) {
                return null;
            } else {
                return (Rectangle)co.getValue();
            }
        } else {
            throw new RuntimeException(LangSupportEngine.CouldNotParseRectangle(value.toString()));
        }
    }

    /**
     * Untyped text with no state is trimmed and parsed, e.g. " 12 " gives 12, and bad text gives
     * null. With a state, the trimmed text is first looked up as a variable; a found variable's
     * value is parsed, and otherwise the text itself is parsed, where a NumberFormatException is
     * not caught. A typed value that is not an Integer is parsed from its untrimmed text, so " 5"
     * gives null.
     */
    public Integer toInteger(Memory curState) {
        if (type == null) {
            if (curState == null) {
                try {
                    return Integer.parseInt(value.toString().trim());
                } catch (NumberFormatException ex) {
                    return null;
                }
            }
            ClickerObject obj = curState.getVariable(value.toString().trim(), true);
            if (obj == null) {
                return Integer.parseInt(value.toString().trim());
            } else {
                return Integer.parseInt(obj.getValue().toString().trim());
            }
        } else {
            //we'll suppose that it is int...
            if (this.value instanceof Integer) {
                return (Integer)value;
            } else {
                try {
                    return Integer.valueOf(value+"");
                } catch (NumberFormatException ex) {
                    return null;
                }
            }
        }
    }

    /**
     * Follows the same steps as toInteger, using long parsing; a typed Long is returned directly.
     */
    public Long toLong(Memory curState) {
        if (type == null) {
            if (curState == null) {
                try {
                    return Long.parseLong(value.toString().trim());
                } catch (NumberFormatException ex) {
                    return null;
                }
            }
            ClickerObject obj = curState.getVariable(value.toString().trim(), true);
            if (obj == null) {
                return Long.parseLong(value.toString().trim());
            } else {
                return Long.parseLong(obj.getValue().toString().trim());
            }
        } else {
            //we'll suppose that it is long...
            if (this.value instanceof Long) {
                return (Long)value;
            } else {
                try {
                    return Long.parseLong(value+"");
                } catch (NumberFormatException ex) {
                    return null;
                }
            }
        }
    }

    /**
     * Boolean.parseBoolean never throws; any text other than "true", in any case, gives false. A
     * typed value that is neither a Boolean nor a String throws ClassCastException.
     */
    public Boolean toBoolean(Memory state) {
        if (type == null) {
            if (state == null) {
                return Boolean.parseBoolean(value.toString().trim());
            }
            ClickerObject obj = state.getVariable(value.toString().trim(), true);
            if (obj == null) {
                return Boolean.parseBoolean(value.toString().trim());
            } else {
                return Boolean.parseBoolean(obj.getValue().toString().trim());
            }
        } else {
            //will suppose it is boolean...
            if (this.value instanceof Boolean) {
                return (Boolean)value;
            } else {
                return Boolean.parseBoolean((String)value);
            }
        }
    }

    public String toString(Memory curState) {
        if (value == null) {
            // A null value gives an empty string here, whereas getStringValue and toString give
            // "null".
            return "";
        } else if (type == null) {
            if (curState == null) {
                return value.toString().trim();
            }
            ClickerObject co = curState.getVariable(value.toString().trim(), true);
            if (co == null) {
                return value.toString().trim();
            } else {
                return co.getValue().toString();
            }
        } else {
            // type is non-null in this branch, so getType does not throw here.
            ObjectTypeEnum enumType = getType(curState);
            if (enumType != null) {
                switch (enumType) {
                    case Point:
                        Point p = toPoint(curState);
                        // A Point at 3,4 becomes "(3, 4)".
                        return "("+p.x+", "+p.y+")";
                    case String:
                        return value+"";
                    case Integer:
                        return value+"";
                    case Array:
                        return value+"";
                    case Boolean:
                        return value+"";
                    case Color:
                        // Only the RGB parts are shown, e.g. "Color(255, 0, 0)"; alpha is dropped.
                        return "Color("+((Color)value).getRed()+", "+((Color)value).getGreen()+", "+((Color)value).getBlue()+")";
                    default:
                        return value.toString();
                }
            } else {
                return value.toString();
            }
        }
    }

    public BufferedImage getImage() {
        // type must be non-null; any type other than the two image types gives null.
        switch (type.getEnumType()) {
            case Image:
                return (BufferedImage)value;
            case PositionedImage:
                return ((ImageElement)value).getImage();
            default:
                return null;
        }
    }

    @Override
    public boolean hasIdentifier(String variableName) {
        // A literal never refers to a variable.
        return false;
    }

    @Override
    public void storeVariablesInto(List<String> variables) {
        // Only arrays have children, so only they can hold variable references such as expressions
        // inside an array literal.
        if (this.type == ObjectType.Array) {
            List<AbstractTreeElement> array = getArrayValue();
            for (int i = 0; i < array.size(); i++) {
                array.get(i).storeVariablesInto(variables);
            }
        }
    }

    @Override
    public void renameVariable(String oldFullName, String newFullName) {
        // Renaming only reaches the elements of an array literal; other literals hold no names.
        if (this.type == ObjectType.Array) {
            List<AbstractTreeElement> array = getArrayValue();
            for (int i = 0; i < array.size(); i++) {
                array.get(i).renameVariable(oldFullName, newFullName);
            }
        }
    }

    @Override
    public void iterateOverElements(TreeElementsIterationOperation operation) {
        if (this.type == ObjectType.Array) {
            List<AbstractTreeElement> array = getArrayValue();
            for (int i = 0; i < array.size(); i++) {
                array.get(i).iterateOverElements(operation);
            }
        }
        // The array's elements are handed to the operation before super handles this node.
        super.iterateOverElements(operation);
    }

    @Override
    public void performOperationOnVariables(VariableOperation operation) {
        // Unlike iterateOverElements, this node is visited before its array elements.
        operation.doAction(this);
        if (this.type == ObjectType.Array) {
            List<AbstractTreeElement> array = getArrayValue();
            for (int i = 0; i < array.size(); i++) {
                array.get(i).performOperationOnVariables(operation);
            }
        }
    }

    @Override
    public Rectangle getArea() {
        // A Rectangle is returned as is, an ImageElement gives its own area, and every other value
        // gives null.
        if (value instanceof Rectangle) {
            return (Rectangle)value;
        } else if (value instanceof ImageElement) {
            return ((ImageElement)value).getArea();
        } else {
            return null;
        }
    }

    @Override
    public String getStringValue() {
        // A null value gives the text "null".
        return value+"";
    }

    public int getIntegerValue() {
        // Unboxing: a null value throws NullPointerException, and a value of another class throws
        // ClassCastException.
        return (Integer)value;
    }

    public boolean getBooleanValue() {
        return (Boolean)value;
    }

    @Override
    public Point getPointValue() {
        return (Point)value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public List<AbstractTreeElement> getArrayValue() {
        // Unchecked cast; a wrong payload only fails later, when the elements are used.
        return (List<AbstractTreeElement>)value;
    }

    public ArrayList<Object> getArrayValues() {
        List<AbstractTreeElement> luiValues = getArrayValue();
        ArrayList<Object> values = new ArrayList<Object>();
        for (int i = 0; i < luiValues.size(); i++) {
            // Every element must be an AtomValue, or the cast throws ClassCastException; the
            // elements' raw values are returned unwrapped.
            values.add(((AtomValue)luiValues.get(i)).getValue());
        }
        return values;
    }

    @Override
    public Map<ClickerObjectInterface, ClickerObjectInterface> getMapValue() {
        // Unchecked cast, as with getArrayValue.
        return (Map<ClickerObjectInterface, ClickerObjectInterface>)value;
    }

    @Override
    public String getFullName() {
        // A literal has no variable name.
        return null;
    }

    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public void setFullName(String newFullName) {
        //not implemented
    }

    @Override
    public void setValue(Object value) {
        // No check against type is made, so the caller must keep the two consistent.
        this.value = value;
    }

    @Override
    public void setType(ObjectType type) {
        // The value is not converted to match the new type.
        this.type = type;
    }

    @Override
    public boolean isNull() {
        // A Null type counts as null even when a value is present.
        if ((this.getValue() == null) || (this.getTypeEnum() ==  ObjectTypeEnum.Null)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Integers win first, so "42" gives an Integer and "+5" gives 5. Next, "true" or "false" in
     * any case gives a Boolean. Anything else, for example "4.2" or an empty string, is kept as a
     * String.
     */
    public static AtomValue parse(String stringValue) {
        try {
            return new AtomValue(Integer.parseInt(stringValue), 
                    ObjectTypeEnum.Integer);
        } catch (NumberFormatException ex) {
            //Not an int
            try {
                String s = stringValue.toLowerCase();
                if (s.equals("false")) {
                    return new AtomValue(false, ObjectTypeEnum.Boolean);
                } else if (s.equals("true")) {
                    return new AtomValue(true, ObjectTypeEnum.Boolean);
                }
            } catch (NumberFormatException ex2) {
                //Not a boolean
            }
            return new AtomValue(stringValue, ObjectTypeEnum.String);
        }
    }

    @Override
    public boolean isPackage() {
        // A value is never a package node.
        return false;
    }

    @Override
    public String toString() {
        // Same text as getStringValue.
        return value+"";
    }

    /**
     * Despite the name, the given elements are added in order, the same objects and not copies;
     * with no arguments, or a null array, the result is an empty Array.
     */
    public static AtomValue createEmptyArrayVariable(AbstractTreeElement...values) {
        ArrayList<AbstractTreeElement> arr = new ArrayList<AbstractTreeElement>();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                arr.add(values[i]);
            }
        }
        AtomValue val = new AtomValue(arr, ObjectType.Array);
        return val;
    }

}
