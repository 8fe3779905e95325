package ktm.lordui.data.objects;

import io.SaveByteBuffer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;

/**
 * Obiekt przechowuyw±cy liczby pozycje mapy itp
 *
 */
public class ClickerObject implements ClickerObjectInterface {
    private ObjectType type;

    private Object value;
    private String fullName;

    public ClickerObject(ArrayList<AbstractTreeElement> array, String fullName) {
        this(ObjectType.Array, array, fullName);
    }

    public ClickerObject(ObjectTypeEnum type, Object simpleValue, String fullName) {
        this(type.getType(), simpleValue, fullName);
    }

    public ClickerObject(ObjectType type, Object simpleValue, String fullName) {
        this.type = type;
        if (this.type == ObjectType.Collection)
            this.value = this;
        else
            this.value = simpleValue;
        this.fullName = fullName;
        if (AutoclickerData.debugMode && type == ObjectType.Map && !(this.value instanceof LorduiMap))
            throw new RuntimeException("For map use LorduiMap class");
    }

    @Override
    public String getShortName() {
        String[] s = fullName.split(":");
        return s[s.length - 1];
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    @Override
    public void setType(ObjectType type) {
        this.type = type;
    }

    @Override
    public ObjectType getType() {
        return type;
    }

    @Override
    public ObjectTypeEnum getTypeEnum() {
        if (type == null)
            return null;
        return type.getEnumType();
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }

    public Point getPoint() {
        if (getValue() == null)
            return null;
        if (getTypeEnum() == ObjectTypeEnum.Point)
            return (Point) value;
        if (getTypeEnum() == ObjectTypeEnum.Rectangle)
            return ((Rectangle) value).getLocation();
        if (getTypeEnum() == ObjectTypeEnum.PositionedImage) {
            return new Point(((ImageElement) value).getXPosition(), ((ImageElement) value).getYPosition());
        }
        return null;
    }

    @Override
    public Rectangle getArea() {
        if (getValue() == null)
            return null;
        if (value instanceof Rectangle)
            return (Rectangle) value;
        if (value instanceof ImageElement)
            return ((ImageElement) value).getArea();
        return null;
    }

    @Override
    public String getStringValue() {
        return value + "";
    }

    @Override
    public Point getPointValue() {
        return (Point) value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<AbstractTreeElement> getArrayValue() {
        return (List<AbstractTreeElement>) value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<ClickerObjectInterface, ClickerObjectInterface> getMapValue() {
        return (Map<ClickerObjectInterface, ClickerObjectInterface>) value;
    }

    @Override
    public void save(SaveByteBuffer sbb) throws IOException {
        AtomValue.saveValueCommon(this, (SaveByteBufferLordui) sbb);

        sbb.saveBool(fullName != null);
        if (fullName != null)
            sbb.saveString(fullName);
    }

    @Override
    public void load(OpenByteBufferLordui obb) throws IOException {
        if (getTypeEnum() == null) {
            AtomValue.loadValueCommon(this, obb);
        } else {
            switch (getTypeEnum()) {
                case String:
                    if (obb.fileVersion().olderThan(1, 2, 50))
                        value = obb.readString();
                    else if (obb.readBool())
                        value = obb.readString();
                    else
                        value = null;
                    break;
                case Integer:
                    value = obb.readInt();
                    break;
                case Image:
                    value = ImageOperations.loadImage(obb);
                    break;
                case PositionedImage:
                    value = new ImageElement();
                    ((ImageElement) value).open(obb);
                    break;
                case Boolean:
                    value = obb.readBool();
                    break;
                case Array:
                    int arraySize = obb.readInt();
                    List<AbstractTreeElement> vals = new ArrayList<AbstractTreeElement>(arraySize);
                    for (int i = 0; i < arraySize; i++) {
                        obb.readInt();
                        AtomValue ate = new AtomValue((Object) null, (ObjectType) null);
                        ate.load(obb);
                        vals.add(ate);
                    }
                    value = vals;
                    break;
                case Collection:
                    break; // do nothing, load on sub elements
                default:
                    AtomValue.loadValueCommon(this, obb);
            }
        }
        if (!obb.fileVersion().olderThan(1, 2, 8))
            if (obb.readBool())
                fullName = obb.readString();
    }

    @Override
    public void copyTo(IOOBject copy) {
        ClickerObject copyCO = (ClickerObject) copy;
        copyCO.type = type;
        if (value == null)
            copyCO.value = null;
        else {
        switch (getTypeEnum()) {
            case String:
            case Integer:
            case Boolean:
                AtomValue.copyValueCommon(this, copyCO, copy);
                break;
            case Image:
                AtomValue.copyValueCommon(this, copyCO, copy);
                break;
            case PositionedImage:
                AtomValue.copyValueCommon(this, copyCO, copy);
                break;
            case Point:
                copyCO.value = new Point(((Point) value).x, ((Point) value).y);
                break;
            case Rectangle:
                AtomValue.copyValueCommon(this, copyCO, copy);
                break;
            case Null:
                AtomValue.copyValueCommon(this, copyCO, copy);
                break;
            case Collection:
                AtomValue.copyValueCommon(this, copyCO, copy);
                break;
            case Array:
                AtomValue.copyValueCommon(this, copyCO, copy);
                break;
            case Map:
                AtomValue.copyValueCommon(this, copyCO, copy);
                break;
            default:
                AtomValue.copyValueCommon(this, copyCO, copy);
                break;
        }
        }
    }

    @Override
    public ClickerObject createRedundantStructure() {
        ClickerObject copy = new ClickerObject(getType(), getValue(), getFullName());
        if (getTypeEnum() == ObjectTypeEnum.Array) {
            List<AbstractTreeElement> valsOryg = getArrayValue();
            List<AbstractTreeElement> valsCopy = new ArrayList<AbstractTreeElement>();
            valsCopy.clear();
            for (int i = 0; i < valsOryg.size(); i++)
                valsCopy.add(valsOryg.get(i).createRedundantStructure());
            copy.value = valsCopy;
            return copy;
        }
        return copy;
    }

    @Override
    public ClickerObjectInterface copy() {
        return new ClickerObject(type, value, fullName);
    }

    @Override
    public String toString() {
        if (value == null)
            return fullName;
        if (getType() == ObjectType.Collection)
            return getShortName();
        else
            if (getType() == ObjectType.Image
                    || getType() == ObjectType.PositionedImage)
            return getShortName() + " -- " + "(Image)";
        else
            if (getType() == ObjectType.Point)
            return getShortName() + " -- (" + type.name() + ") x="
                    + ((Point) value).x + "; y=" + ((Point) value).y;
        else
            if (getType() == ObjectType.Rectangle)
            return getShortName() + " -- (" + type.name() + ") x="
                    + ((Rectangle) value).x + "; y=" + ((Rectangle) value).y
                    + "; width=" + ((Rectangle) value).width + "; height="
                    + ((Rectangle) value).height;
        else
            return getShortName() + " -- (" + type.name() + ") "
                    + value.toString();
    }

    public BufferedImage toBufferedImage() {
        if (getType() == ObjectType.PositionedImage)
            return ((ImageElement) value).getImage();
        return (BufferedImage) value;
    }

    @Override
    public boolean isNull() {
        if (getValue() == null || getTypeEnum() == ObjectTypeEnum.Null)
            return true;
        return false;
    }


    @Override
    public void iterateOverElements(TreeElementsIterationOperation operation) {
        if (getTypeEnum() == ObjectTypeEnum.Array) {
            List<AbstractTreeElement> list = getArrayValue();
            for (int i = 0; i < list.size(); i++)
                list.get(i).iterateOverElements(operation);
        }
    }

    @Override
    public void performOperationOnVariables(VariableOperation operation) {
        if (getTypeEnum() == ObjectTypeEnum.Array) {
            List<AbstractTreeElement> list = getArrayValue();
            for (int i = 0; i < list.size(); i++)
                list.get(i).performOperationOnVariables(operation);
        }
        operation.doAction(this);
    }

    @Override
    public boolean isPackage() {
        return false;
    }

}
