package ktm.lordui.data.objects;

import io.SaveByteBuffer;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;

public class ConstantsPackage extends ClickerObject {

    private Map<String, ClickerObjectInterface> constants;
    private List<String> keys = new LinkedList<String>();

    public ConstantsPackage(String fullName) {
        super(ObjectTypeEnum.Collection, null, fullName);
        constants = new HashMap<String, ClickerObjectInterface>();
    }

    @Override
    public ObjectTypeEnum getTypeEnum() {
        return ObjectTypeEnum.Collection;
    }

    @Override
    public void save(SaveByteBuffer sbb) throws IOException {
        ObjectType.Collection.save(sbb);
        List<String> filteredKeys = new LinkedList<String>();
        for (int i=0; i<keys.size(); i++)
            if (((SaveByteBufferLordui)sbb).saveGlobalVariable(keys.get(i)))
                filteredKeys.add(keys.get(i));
        sbb.saveInt(filteredKeys.size());
        for (String key : filteredKeys) {
            ClickerObjectInterface obj = constants.get(key);
            obj.save(sbb);
        }
        super.save(sbb);
    }

    @Override
    public void load(OpenByteBufferLordui obb) throws IOException {
        int n=obb.readInt();
        for (int i=0; i<n; i++) {
            String key = "";
            if (obb.fileVersion().olderThan(1, 2, 8))
                key = obb.readString();
            ClickerObjectInterface obj = ConstantsTree.createConstant(obb);
            if (obb.fileVersion().olderThan(1, 1, 5))
                key = key.replace('.', ':');
            if (obb.fileVersion().olderThan(1, 2, 8))
                if (!getFullName().equals("ConstantsRoot"))
                    obj.setFullName(getFullName()+":"+key);
                else
                    obj.setFullName(key);
            obj.load(obb);
            if (obb.fileVersion().olderThan(1, 1, 5))
                addConstant(key, obj);
            else {
                constants.put(obj.getShortName(), obj);
                if (!keys.contains(obj.getShortName()))
                    keys.add(keys.size(), obj.getShortName());
            }
        }
        if (!obb.fileVersion().olderThan(1, 2, 8)) {
            obb.readInt();
            super.load(obb);
        }
        sort();
    }

    private void sort() {
        Collections.sort(keys);
    }

    @Override
    public void copyTo(IOOBject copy) {
        ConstantsPackage cp = (ConstantsPackage) copy;
        cp.constants = new HashMap<String, ClickerObjectInterface>();
        cp.keys = new LinkedList<String>();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            cp.keys.add(key);
            cp.constants.put(key, constants.get(key).copy());
        }
    }

    @Override
    public ConstantsPackage copy() {
        ConstantsPackage cp = new ConstantsPackage(getFullName());
        copyTo(cp);
        return cp;
    }

    @Override
    public ConstantsPackage createRedundantStructure() {
        ConstantsPackage cp = new ConstantsPackage(getFullName());
        cp.constants = new HashMap<String, ClickerObjectInterface>();
        cp.keys = new LinkedList<String>();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            cp.keys.add(key);
            cp.constants.put(key, constants.get(key).createRedundantStructure());
        }
        return cp;
    }

    public String getElementAt(int index) {
        return keys.get(index);
    }

    public ClickerObjectInterface getElement(int i) {
        return getElement(getElementAt(i));
    }

    public int getSize() {
        return keys.size();
    }

    public ClickerObjectInterface getByFullName(String fullName) {
        String[] path = fullName.split(":");
        if (constants.get(path[0]) == null)
            return null;

        ClickerObjectInterface obj = constants.get(path[0]);
        if (obj.getTypeEnum() == ObjectTypeEnum.Collection && path.length != 1)
            return ((ConstantsPackage) obj).getByFullName(fullName.substring(path[0].length() + 1));
        return obj;
    }

    public ClickerObjectInterface getElement(String shortName) {
        return constants.get(shortName);
    }


    public void addObject(ClickerObjectInterface element) {
        if (!keys.contains(element.getShortName()))
            keys.add(keys.size(), element.getShortName());
        constants.put(element.getShortName(), element);
    }

    public void addConstant(String remainingName, ClickerObjectInterface element) {
        String[] str = remainingName.split(":");
        if (str.length == 1) {
            // Whole name
            if (!keys.contains(remainingName))
                keys.add(keys.size(), remainingName);
            constants.put(remainingName, element);
            sort();
        } else {
            ClickerObjectInterface collection = constants.get(str[0]);
            if (collection == null) {
                // need to create new collection
                String fn = element.getFullName();
                String collName = fn.substring(0, fn.length() - remainingName.length());
                collName += str[0];
                collection = new ConstantsPackage(collName);
                keys.add(keys.size(), str[0]);
                constants.put(str[0], collection);
                sort();
            }
            if (collection.getTypeEnum() == ObjectTypeEnum.Collection) {
                ((ConstantsPackage) collection).addConstant(remainingName.substring(str[0].length() + 1), element);
            }
        }
    }

    public int indexOf(String name) {
        return keys.indexOf(name);
    }

    public void removeConstant(String name) {
        String[] path = name.split(":");
        if (path.length > 1) {
            ClickerObjectInterface obj = constants.get(path[0]);
            if (obj != null && obj.getTypeEnum() == ObjectTypeEnum.Collection) {
                ConstantsPackage pack = (ConstantsPackage) obj;
                pack.removeConstant(name.substring(path[0].length() + 1));
                if (pack.getSize() == 0) {
                    keys.remove(path[0]);
                    constants.remove(path[0]);
                }
            }
        } else
            if (keys.contains(path[0])) {
            keys.remove(path[0]);
            constants.remove(path[0]);
        }
    }

    public String getFreeVariableName(String variableName) {
        String[] path = variableName.split(":");
        if (constants.get(path[0]) == null)
            return variableName;

        ClickerObjectInterface obj = constants.get(path[0]);
        if (obj.getTypeEnum() == ObjectTypeEnum.Collection && path.length != 1)
            return path[0]+":"+ ((ConstantsPackage) obj).getFreeVariableName(variableName.substring(path[0].length() + 1));

        int i = 1;
        while (constants.get(path[0]+i) != null)
            i++;

        if (path.length == 1)
            return path[0]+i;
        else
            return path[0]+i+":"+variableName.substring(path[0].length() + 1);
    }

    public void listObjects(List<ClickerObjectInterface> constantsList) {
        for (int i = 0; i < getSize(); i++) {
            ClickerObjectInterface obj = constants.get(getElementAt(i));
            if (obj.getTypeEnum() == ObjectTypeEnum.Collection)
                ((ConstantsPackage) obj).listObjects(constantsList);
            else
                constantsList.add(obj);
        }
    }

    public void listNames(List<String> list, String prefix) {
        String p;
        if (prefix.equals(""))
            p = "";
        else
            p = prefix + ":";
        for (int i = 0; i < getSize(); i++) {
            String name = getElementAt(i);
            ClickerObjectInterface obj = constants.get(name);
            if (obj.getTypeEnum() == ObjectTypeEnum.Collection) {
                ConstantsPackage cp = (ConstantsPackage) obj;
                if (cp.getSize() == 0)
                    list.add(p+name);
                else
                    cp.listNames(list, p + name);
            } else
                list.add(p + name);
        }
    }

    @Override
    public String toString() {
        return getShortName();
    }

    public void clear() {
        constants.clear();
        keys.clear();
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    public ClickerObjectInterface removeAnyObject() {
        String key = keys.get(0);
        ClickerObjectInterface co = constants.get(key);
        if (co.getTypeEnum() == ObjectTypeEnum.Collection && !((ConstantsPackage)co).isEmpty()) {
            ClickerObjectInterface co2 = ((ConstantsPackage)co).removeAnyObject();
            if (((ConstantsPackage)co).isEmpty()) {
                keys.remove(key);
                constants.remove(key);
            }
            return co2;
        }
        keys.remove(key);
        return constants.remove(key);
    }

    @Override
    public void performOperationOnVariables(VariableOperation operation) {
        operation.doAction(this);
        for (int i=0; i<getSize(); i++) {
            String name = getElementAt(i);
            ClickerObjectInterface obj = constants.get(name);
            obj.performOperationOnVariables(operation);
        }
    }

    @Override
    public boolean isPackage() {
        return true;
    }

    @Override
    public int hashCode() {
        return getFullName().hashCode();
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof ConstantsPackage) {
            // comparing two collections only by names
            return ((ConstantsPackage) obj).getFullName().equals(getFullName());
        } else
            return false;
    }
}
