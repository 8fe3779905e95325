package ktm.lordui.data.objects;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Map;

import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

public interface ClickerObjectInterface extends IOOBject {
    final static String PACKAGE_SEPARATOR = ":";

    ObjectTypeEnum getTypeEnum();

    ObjectType getType();

    ClickerObjectInterface copy();

    ClickerObjectInterface createRedundantStructure();

    void setFullName(String fullName);

    String getFullName();

    String getShortName();

    Object getValue();

    List<AbstractTreeElement> getArrayValue();

    Map<ClickerObjectInterface,ClickerObjectInterface> getMapValue();

    Rectangle getArea();

    void setValue(Object value);

    void setType(ObjectType type);

    boolean isPackage();

    boolean isNull();

    void iterateOverElements(TreeElementsIterationOperation operation);
    void performOperationOnVariables(VariableOperation operation);
    String getStringValue();

    Point getPointValue();
}
