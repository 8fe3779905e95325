package ktm.lordui.data.dataElement.generic;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.grammatica.exceptions.AutoclickerParsingException;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomIdentifier;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.lang.LangSupportEngine;

import elteMex.xml.FlagaXML;

/**
 * Base for data elements whose fields and collections are described by definitions. For each
 * field, values, parsingTree and treeNeedsParsing are parallel lists indexed by field ID. For each
 * collection the three collection lists run in parallel too. Expression trees are built lazily by
 * getTree and dropped whenever a value changes.
 */
public abstract class DataElementGeneric extends DataElement {
    
    /** Values for every field. */
    private ArrayList<Object> values;
    
    /** For every field it stores corresponding calculation tree e.g. calculation tree for the expression.
     * <b>The element has value <code>null</code> if the tree wasn't created. It does not mean 
     * that the field has no calculation tree - it may have. The method <code>getTree</code>
     * creates tree if it needs to be created.</b> */
    private ArrayList<AbstractTreeElement> parsingTree;
    
    /** For every field this value is <code>true</code> if the parsing tree must be created again
     * or <code>false</code> if the parsing tree already exists for given field. */
    private ArrayList<Boolean> treeNeedsParsing;
    
    /** Collections: collectionNo - object. */
    private List<List<Object>> collectionObjects = new ArrayList<>();
    
    /** For every object in the collection it stores corresponding calculation tree.
     * <b>The element has value <code>null</code> if the tree wasn't created. It does not mean that
     * the object has no calculation tree because the tree is created when needed - the method
     * <code>getTree</code> does that.</b> */
    private List<List<AbstractTreeElement>> collectionParsingTree = new ArrayList<>();
    
    /** For every object within every collection this value is <code>true</code> if the parsing tree must be created again
     * or <code>false</code> if the parsing tree already exists for given field. */
    private List<List<Boolean>> collectionTreeNeedsParsing = new ArrayList<>();
    
    /**
     * getFieldsCount, getField and getCollectionFieldsCount run here, before any subclass
     * constructor. Their overrides must not depend on subclass instance fields.
     */
    public DataElementGeneric() {
        
        /* Create collections. */
        for (int i = 0; i < getCollectionFieldsCount(); i++) {
            
            // All three lists of a collection must keep the same length. Every add, remove and
            // clear touches all of them.
            collectionObjects.add(new ArrayList<>());
            collectionParsingTree.add(new ArrayList<>());
            collectionTreeNeedsParsing.add(new ArrayList<>());
        }
        
        /* Set default values to fields. */
        values = new ArrayList<>(getFieldsCount());
        
        for (int i = 0; i < getFieldsCount(); i++) {
            
            values.add(getField(i).getDefaultValue());
        }
        
        /* Create calculation trees and set flags: calculation tree needs creation. */
        parsingTree = new ArrayList<>(getFieldsCount());
        treeNeedsParsing = new ArrayList<>(getFieldsCount());
        
        for (int i = 0; i < getFieldsCount(); i++) {
            
            // A null tree with the flag true means the tree is built on the first getTree call.
            parsingTree.add(null);
            treeNeedsParsing.add(true);
        }
    }
    
    
    /**
     * Returns null by default. Subclasses returning a definition should also make
     * hasFieldsUIDefinition return true.
     */
    public UIDefinitionElement getUIDefinition(int fieldID) {
        
        return null;
    }
    
    

    // #########################################################################################
    // ############################### DATA ACCESSING ##########################################
    // #########################################################################################
    
    /** Get the number of static fields this object stores.
     * @return  The number of static fields this object stores. */
    public abstract int getFieldsCount();
    
    /** Get the information about the field.
     * @param fieldID   ID of the field.
     * @return          The information about the field. */
    public abstract DataElementFieldDefinition getField(int fieldID);
    
    
    /** Remove given field value from given collection.
     * @param collectionNo  ID of the collection.
     * @param objectNo      ID of the object within collection. */
    public void removeCollectionValue(int collectionNo, int objectNo) {
        
        // With an int argument, List.remove removes by index. Later objects shift down one, so
        // their indices change.
        collectionObjects.get(collectionNo).remove(objectNo);
        collectionParsingTree.get(collectionNo).remove(objectNo);
        collectionTreeNeedsParsing.get(collectionNo).remove(objectNo);
    }
    
    /** Get value for given collection object.
     * @param collectionNo  ID of the collection.
     * @param objectNo      ID of the object within the collection.
     * @return              The object value. */
    public Object getCollectionValue(int collectionNo, int objectNo) {
        
        return collectionObjects.get(collectionNo).get(objectNo);
    }
    
    /** Get the size of the collection (how many objects it stores).
     * @param collectionNo  ID of the collection.
     * @return              The size of the collection. */
    public int getCollectionSize(int collectionNo) {
        
        return collectionObjects.get(collectionNo).size();
    }
    
    /** Get the definition of the collection: type of objects, its name.
     * @param collectionNo  ID of the collection.
     * @return              The definition of the collection. */
    public DataElementFieldDefinition getCollectionDefinition(int collectionNo) {
        
        return null;
    }
    
    
    /**
     * No collections by default. Subclasses that override this must also override
     * getCollectionDefinition.
     */
    public int getCollectionFieldsCount() {
        
        return 0;
    }
    
    
    /** Clear collection field.
     * @param collectionNo  ID of the collection. */
    public void clearCollection(int collectionNo) {
        
        collectionObjects.get(collectionNo).clear();
        collectionParsingTree.get(collectionNo).clear();
        collectionTreeNeedsParsing.get(collectionNo).clear();
        
        // Every change to stored values ends with cleanUserCode on the root procedure when there
        // is one. New setters should do the same.
        final Procedure rootProcedure = getRootProcedure();
        
        if (rootProcedure != null) {
            
            rootProcedure.cleanUserCode();
        }
    }
    
    
    /** Calculate the value of a field in a collection. Returned value may be null.
     * @param collectionNo  ID of the collection.
     * @param objectNo      ID of the object within the collection.
     * @param state         State of the program that perform calculations.
     * @return              Value of the object.  */
    public final AtomValue calculateCollectionObject(int collectionNo, int objectNo, Memory state) {
        
        final AbstractTreeElement tree = getTree(collectionNo, objectNo);

        // A null tree means the text was empty or could not be parsed. The caller gets null.
        if (tree == null) {
            
            return null;
        }
        
        // A null state passes a null AutoclickerData to the tree as well.
        final AtomValue av = tree.calculate(state, state == null ? null : state.getAutoclickerData());
        
        return av;
    }
    

    /** Calculate the value of a field in a collection. Returned value may be null.
     * @param collectionNo  ID of the collection.
     * @param objectNo      ID of the object within the collection.
     * @param state         State of the program that perform calculations.
     * @return              Value of the object. */
    public final Object calculateCollectionValue(int collectionNo, int objectNo, Memory state) {
        
        final AbstractTreeElement tree = getTree(collectionNo, objectNo);
            
        if (tree == null) {
            
            return null;
        }
            
        final AtomValue av = tree.calculate(state, state == null ? null : state.getAutoclickerData());
            
        return av.getValue();
    }
    
    
    /** Set the value for given object in a collection. If the objectNo is not a part of the collection
     * than the object will be added to the collection with given objectNo.
     * If the value is the expression (string) than parsing tree must be created again.
     * @param collectionNo  ID of the collection.
     * @param objectNo      ID of the object within the collection.
     * @param value         New value of the object. If the value was set by the user and it is a string,
     *                      such string representing integer/boolean value will be parsed. */
    public void setValue(int collectionNo, int objectNo, Object value) {
        
        Object valueToStore = null;
        
        // getCollectionDefinition returns null here. Subclasses that report collections must
        // override it, or this line throws NullPointerException.
        switch (getCollectionDefinition(collectionNo).getType()) {
        
            case Integer:
                
                try {
                    
                    if (value instanceof String) {
                        
                        // An empty string becomes 0, not the field default. A non-numeric string
                        // or a value of another type (ClassCastException) falls back to the
                        // default. For example, "12" gives 12, "" gives 0 and "abc" gives the
                        // default.
                        if (value.equals("")) {
                            
                            valueToStore = (Integer) 0;
                        }
                        else {
                            
                            valueToStore = Integer.parseInt(value + "");
                        }
                    }
                    else {
                        
                        valueToStore = (Integer) value;
                    }
                }
                catch (Exception e) {
                    
                    valueToStore = (Integer) getCollectionDefinition(collectionNo).getDefaultValue();
                }
                break;
            
            case Boolean:
                
                // Only a string equal to "true", ignoring case, becomes true, so "yes" gives
                // false. A null value is stored as null. A non-string, non-Boolean value throws
                // ClassCastException, since this branch has no catch.
                valueToStore = (Boolean) (value instanceof String ? Boolean.parseBoolean(value + "") : value);
                break;
            
            default:
                valueToStore = value;
        }
        
        // ArrayList.add(index) only accepts an index up to the current size. To add, objectNo must
        // equal the size. For example, with 3 objects, objectNo 3 appends and objectNo 5 throws
        // IndexOutOfBoundsException.
        if (objectNo >= collectionObjects.get(collectionNo).size()) {
            
            collectionObjects.get(collectionNo).add(objectNo, valueToStore);
            collectionParsingTree.get(collectionNo).add(objectNo, null);
            collectionTreeNeedsParsing.get(collectionNo).add(objectNo, true);
        }
        else {
        
            collectionObjects.get(collectionNo).set(objectNo, valueToStore);
            // Replacing a value drops its cached tree and marks it for parsing again.
            collectionParsingTree.get(collectionNo).set(objectNo, null);
            collectionTreeNeedsParsing.get(collectionNo).set(objectNo, true);
        }

        final Procedure rootProcedure = getRootProcedure();
        
        if (rootProcedure != null) {
            
            rootProcedure.cleanUserCode();
        }
    }
    
    
    /**
     * objectNo must already exist in the collection. Only the tree is changed, not the stored
     * value.
     */
    public void setTree(int collectionID, int objectNo, AbstractTreeElement tree) {
        
        collectionParsingTree.get(collectionID).set(objectNo, tree);
        collectionTreeNeedsParsing.get(collectionID).set(objectNo, false);
    }
    
    
    /** Set value for a field. Value of calculation tree must be recreated.
     * @param id        ID of the field.
     * @param value     New value for the field. */
    public final void setValue(int id, int value) {
        
        // The int is stored as an Integer whatever the field's type.
        values.set(id, value);
        parsingTree.set(id, null);
        treeNeedsParsing.set(id, true);
        
        final Procedure rootProcedure = getRootProcedure();
        
        if (rootProcedure != null) {
            
            rootProcedure.cleanUserCode();
        }
    }
    
    
    /** Set value for a field. Value of calculation tree must be recreated.
     * @param id        ID of the field.
     * @param value     New value for the field. */
    public final void setValue(int id, boolean value) {
        
        values.set(id, value);
        parsingTree.set(id, null);
        treeNeedsParsing.set(id, true);
        
        final Procedure rootProcedure = getRootProcedure();
        
        if (rootProcedure != null) {
            
            rootProcedure.cleanUserCode();
        }
    }

    
    /** Set value for a field. Value of calculation tree must be recreated.
     * if the value is the expression (string) than parsing tree must be created again.
     * @param id        ID of the field.
     * @param value     New value for the field. If the value was set by the user and it is a string,
     *                  such string representing integer/boolean value will be parsed. */
    public void setValue(int id, Object value) {
        
        // Same conversion rules as the collection setValue: "" becomes 0, and bad input falls back
        // to the field default.
        switch (getField(id).getType()) {
        
            case Integer:
                
                try {
                    
                    if (value instanceof String) {
                        
                        if (value.equals("")) {
                            
                            values.set(id, 0);
                        }
                        else {
                            
                            values.set(id, Integer.parseInt(value + ""));
                        }
                    }
                    else {
                        
                        values.set(id, (Integer) value);
                    }
                }
                catch (Exception e) {
                    
                    values.set(id, (Integer) getField(id).getDefaultValue());
                }
                break;
            
            case Boolean:
                
                values.set(id, (Boolean) (value instanceof String ? Boolean.parseBoolean(value + "") : value));
                break;
            
            default:
                values.set(id, value);
        }
        
        parsingTree.set(id, null);
        treeNeedsParsing.set(id, true);
        
        final Procedure rootProcedure = getRootProcedure();
        
        if (rootProcedure != null) {
            
            rootProcedure.cleanUserCode();
        }
    }
    
    
    /** Get value for a field.
     * @param id        ID of the field.
     * @return          Value of the field. */
    public final Object getValue(int id) {
        
        switch (getField(id).getType()) {
        
            case Integer:
                // These casts only check the stored value. A value of another type throws
                // ClassCastException.
                return (Integer) values.get(id);
            case Boolean:
                return (Boolean) values.get(id);
            default:
                return values.get(id);
        }
    }
    
    
    /** Calculate the value of an object with given ID. Returned value may be null.
     * @param id    ID of the object.
     * @param state The state in which the object should be calculated.
     * @return      The object's value or null if the object was a string expression and it was empty. */
    public final AtomValue calculateObject(int id, Memory state) {

        final AbstractTreeElement tree = getTree(id);

        if (tree == null) {
            
            return null;
        }
        
        final AtomValue av = tree.calculate(state, state == null ? null : state.getAutoclickerData());
        
        return av;
    }
    

    /** Calculate the value of an instruction with given ID. Returned value may be null.
     * @param id    ID of the object.
     * @param state The state in which the object should be calculated.
     * @return      The object's value or null if the object was a string expression and it was empty. */
    public final Object calculateValue(int id, Memory state) {

        final AbstractTreeElement tree = getTree(id);

        if (tree == null) {
            
            return null;
        }
            
        final AtomValue av = tree.calculate(state, state == null ? null : state.getAutoclickerData());
            
        return av.getValue();
    }
    
    
    /** Calculate the value of a field. Field should store expression. The value is checked against
     * the expected type. This method can be used to check instruction parameters syntax for correctness
     * and to analyse the source code.
     * 
     * @param id            Number of field, should store expression.
     * @param state         State of the program in which we want to calculate the value.
     * @param expectedType  Expected type or null if we don't want to check it. 
     * 
     * @return     The value calculated from the string.
     * 
     * @throws AutoclickerParsingException If an error with parsing occurred.
     * @throws AutoclickerRuntimeException If the value is missing or what we calculated is not of expected type. */
    public final AtomValue calculateObject(int id, Memory state, ObjectType expectedType)
        throws AutoclickerParsingException, AutoclickerRuntimeException {
        
        // Passing false lets parsing exceptions propagate to the caller instead of yielding a null
        // tree.
        final AbstractTreeElement tree = getTree(id, false);

        if (tree == null) {
            
            if (expressionMayBeEmpty(id)) {
                
                return null;
            }
            else {
                
                throw new AutoclickerRuntimeException(LangSupportEngine.VALUE_EXPECTED());
            }
        }

        final AtomValue av = tree.calculate(state, state == null ? null : state.getAutoclickerData());
        
        // The type check only applies with a non-null state. Without a state, a mismatched value
        // is returned as is, and so is a null or untyped result.
        if (expectedType != null && av != null && av.getType() != null && !av.getType().subtypeOf(expectedType)) {
            
            if (state != null) {
                
                throw new AutoclickerRuntimeException(LangSupportEngine.wrongArgumentType2(
                        getString(id), av.getType(), expectedType));
            }
        }
        
        return av;
    }
    
    
    /** Calculate value of the field. Field should store expression. The returned value will be type of
     * Rectangle or null if the return value was of different type.
     * @param id    ID of the field. Field should store expression.
     * @param state State of the program in which we want to calculate the value.
     * @return      Value of the field or null if the value was of different type. */
    public final Rectangle calculateArea(int id, Memory state) {
        
        final Object value = calculateValue(id, state);
        
        if (value instanceof Rectangle) {
            
            return (Rectangle) value;
        }
        else if (value instanceof ImageElement) {
            
            // An ImageElement counts as its area.
            return ((ImageElement) value).getArea();
        }
        else {
            
            return null;
        }
    }
    
    
    /** Calculate value of the field. Field should store expression.
     * @param id    ID of the field.
     * @param state State of the program in which we want to calculate the value.
     * @return      Value or null if the value was not set. */
    public final Point calculatePoint(int id, Memory state) {
        
        final Object value = calculateValue(id, state);
        
        if (value instanceof Point) {
            
            return (Point) value;
        }
        else {
            
            return null;
        }
    }
    
    
    /** Calculate value of the field. Field should store expression. 
     * @param id    ID of the field.
     * @param state State of the program in which we want to calculate the value.
     * @return      Value or null if the value was not set. */
    public final BufferedImage calculateImage(int id, Memory state) {
        
        Object imObj = calculateValue(id, state);
        
        if (imObj instanceof BufferedImage) {
            
            return (BufferedImage) imObj;
        }
        else if (imObj instanceof ImageElement) {
            
            // An ImageElement yields its image.
            return ((ImageElement) imObj).getImage();
        }
        else {
            
            return null;
        }
    }
    
    /** Calculate color from the field value. If the value is a String (the color is encoded in string),
     * it is converted to the Color using <code>Color.decode()</code> method.
     * @param id    ID of the field.
     * @param state State of the program in which we want to calculate the value.
     * @return      Value of the color or null if the value was not set. */
    public final Color calculateColor(int id, Memory state) {
        
        final Object color = calculateValue(id, state);
        
        if (color instanceof String) {
            
            // Color.decode accepts forms such as "#FF0000", giving red (255, 0, 0), and throws
            // NumberFormatException on other text. Other non-Color values throw ClassCastException
            // on the cast below.
            return Color.decode(color + "");
        }
        else {
            
            return (Color) color;
        }
    }
    
    
    /** Calculate string value of the field. Filed should store expression.
     * @param id    ID of the field.
     * @param state State of the program in which we want to calculate the value.
     * @return      String value from the expression or null if the value was not set. */
    public final String calculateString(int id, Memory state) {
        
        // This goes through the checking calculateObject, so an empty field not allowed to be
        // empty raises an exception instead of returning null. Both exceptions must be unchecked,
        // since this method declares none.
        final AtomValue val = calculateObject(id, state, null);
        
        if (val == null) {
            
            return null;
        }
        else {
            
            return val.toString(state);
        }
    }
    
    
    /** Calculate value of the field. Field should store expression.
     * @param id    ID of the field.
     * @param state State of the program in which we want to calculate the value.
     * @return      Value of the field. */
    public final Integer calculateInteger(int id, Memory state) {
        
        Object value = calculateValue(id, state);
        
        if (value instanceof Integer) {
            
            return (Integer) value;
        }
        else {
            
            return null;
        }
    }
    
    
    /** Get tree - it may be created if needed. */
    public final AbstractTreeElement getTree(int id, boolean noParsingException) throws AutoclickerParsingException {
        
        // The parse result is cached even when it is null, so a failed parse is not retried until
        // the value changes. If createTree throws, the flag stays true and the next call parses
        // again.
        final boolean needsParsing = treeNeedsParsing.get(id);
        
        final AbstractTreeElement tree;
        
        if (needsParsing) {

            tree = Parsing.getInstance().createTree(getString(id), noParsingException);
            
            parsingTree.set(id, tree);
            treeNeedsParsing.set(id, false);
        }
        else {
            
            tree = parsingTree.get(id);
        }

        return tree;
    }
    
    
    /** Get tree - it may be created if needed. */
    public final AbstractTreeElement getTree(int id) {

        // Parsing errors yield a null tree here instead of an exception.
        return getTree(id, true);
    }
    
    
    /** Get tree for given collection field - it may be created if needed. */
    public final AbstractTreeElement getTree(int collectionID, int objectID) {
        
        final AbstractTreeElement tree;
        
        if (collectionTreeNeedsParsing.get(collectionID).get(objectID)) {

            // The object is parsed as text, so a null object is parsed as "null".
            tree = Parsing.getInstance().createTree(getCollectionValue(collectionID, objectID) + "", true);
            
            collectionParsingTree.get(collectionID).set(objectID, tree);
            collectionTreeNeedsParsing.get(collectionID).set(objectID, false);
        }
        else {
            
            tree = collectionParsingTree.get(collectionID).get(objectID);
        }

        return tree;
    }
    
    
    /** Get string value of a field.
     * @param id        ID of the field.
     * @return          Value of the field. */
    public final String getString(int id) {
        
        // A null value is returned as "null", not an empty string.
        return values.get(id) + "";
    }
    
    
    /** Get boolean value of a field.
     * <b>The field must be Boolean, otherwise an exception will be thrown.</b>
     * @param id        ID of the field.
     * @return          Value of the field. */
    public final Boolean getBoolean(int id) {
        
        return (Boolean) values.get(id);
    }
    
    
    /** Get integer value of a field.
     * <b>The field must be Integer, otherwise an exception will be thrown.</b>
     * @param id        ID of the field.
     * @return          Value of the field. */
    public final Integer getInteger(int id) {
        
        return (Integer) values.get(id);
    }

    
    /** Create parsing trees for all strings that represents expressions.
     * The string value of object is stored. */
    public void parse() {
        
        // Only Expression fields are parsed eagerly. String fields stay lazy.
        for (int i = 0; i < this.getFieldsCount(); i++) {
            
            if (getField(i).getType() == ObjectTypeEnum.Expression) {

                final AbstractTreeElement tree = Parsing.getInstance().createTree(getString(i), true);

                this.parsingTree.set(i, tree);
                this.treeNeedsParsing.set(i, false);
            }
        }
    }
    
    
    /** Set parsing tree to given data element. parsing of the data will not be necessary.
     * <b>Warning: The field's value is not changed. Use <code>setValue</code> for that.</b>
     * @param fieldID       ID of the field.
     * @param tree          Tree value as a parameter for the data element. */
    public void setTree(int fieldID, AbstractTreeElement tree) {
        
        // The value is not changed, so the caller keeps the value and the tree consistent.
        this.parsingTree.set(fieldID, tree);
        this.treeNeedsParsing.set(fieldID, false);
    }

    
    

    // #########################################################################################
    // ################### SAVE AND OPEN DATA ##################################################
    // #########################################################################################
    @Override
    public void save(final SaveByteBuffer sbb) throws IOException {
        
        // Fields are written in ID order, then each collection. open reads in the same order, so
        // the order of both must stay in step.
        for (int i = 0; i < getFieldsCount(); i++) {
            
            DataElementFieldDefinition field = getField(i);
            
            saveField(sbb, i, field.getType(), true);
        }
        
        for (int colNo = 0; colNo < getCollectionFieldsCount(); colNo++) {
            
            final int n = this.getCollectionSize(colNo);
            final DataElementFieldDefinition def = this.getCollectionDefinition(colNo);
            // The count precedes the objects. open reads it only when the definition says the data
            // is stored for the file's version.
            sbb.saveInt(n); // Number of collection objects

            for (int i = 0; i < n; i++) {

                saveCollectionField(sbb, colNo, i, def.getType());
            }
        }
    }

    
    protected void saveField(final SaveByteBuffer sbb, int fieldID, ObjectTypeEnum type, boolean mayBeExpression) throws IOException {
        
        switch (type) {
            
            case String: case Array: case Expression:
                sbb.saveString(getString(fieldID));
                break;
                
            case Integer:
                sbb.saveInt(getInteger(fieldID));
                break;
                
            case Boolean:
                sbb.saveBool(getBoolean(fieldID));
                break;
            
                
            default:
                throw new RuntimeException(type.name());
        }
        
        // Layout after the value: a "has tree" flag, then, if present, the node type and tree
        // body, then the needs-parsing flag. getTree parses a pending field first, so the flag
        // written is false unless that parse threw.
        if (((SaveByteBufferLordui) sbb).isSaveParsedTree() && (getField(fieldID).getType() == ObjectTypeEnum.String || getField(fieldID).getType() == ObjectTypeEnum.Expression)) {

            /* Save the expression parsing tree. */
            AbstractTreeElement tree = null;
            
            try {
                
                tree = this.getTree(fieldID);
            }
            catch (RuntimeException e) {
                
                // The exception is thrown when the tree has not been created
                // because the string was not in the correct format (mostly empty).
            }
            
            sbb.saveBool(tree != null);
            
            if (tree != null) {
                
                sbb.saveInt(tree.getNodeType());
                tree.save(sbb);
            }
            
            sbb.saveBool(treeNeedsParsing.get(fieldID));
        }
    }
    
    protected void saveCollectionField(final SaveByteBuffer sbb, int collectionNo, int fieldID, ObjectTypeEnum type) throws IOException {
        
        switch (type) {
            
            case String: case Array: case Expression:
                sbb.saveString(this.getCollectionValue(collectionNo, fieldID) + "");
                break;
                
            case Integer:
                sbb.saveInt((Integer) this.getCollectionValue(collectionNo, fieldID));
                break;
                
            case Boolean:
                sbb.saveBool((Boolean) this.getCollectionValue(collectionNo, fieldID));
                break;
                
            default:
                throw new RuntimeException(type.name());
        }
        
        // Unlike plain fields, collection trees are written only for Expression collections, not
        // String ones. The reader checks the same type.
        if (((SaveByteBufferLordui) sbb).isSaveParsedTree() && this.getCollectionDefinition(collectionNo).getType() == ObjectTypeEnum.Expression) {

            /* Save the expression parsing tree. */
            AbstractTreeElement tree = null;
            
            // If parsing throws, the flag is reset so the object is parsed again later.
            try {
                
                tree = this.getTree(collectionNo, fieldID);
            }
            catch (RuntimeException e) {
                
                /* The exception is thrown when the tree has not been created
                 * because the string was not in the correct format (mostly empty). */
                collectionTreeNeedsParsing.get(collectionNo).set(fieldID, true);
            }
            
            sbb.saveBool(tree != null);
            
            if (tree != null) {
                
                sbb.saveInt(tree.getNodeType());
                tree.save(sbb);
            }

            sbb.saveBool(collectionTreeNeedsParsing.get(collectionNo).get(fieldID));
        }
    }
    
    
    @Override
    public void open(OpenByteBuffer obb) throws IOException {
        
        for (int i = 0; i < getFieldsCount(); i++) {
            
            readField((OpenByteBufferLordui) obb, i, getField(i).getType(), true);
        }
        
        for (int colNo = 0; colNo < this.getCollectionFieldsCount(); colNo++) {
            
            final DataElementFieldDefinition def = this.getCollectionDefinition(colNo);
            // The collection is emptied even when the file version holds no data for it. In that
            // case no count is read and the collection stays empty.
            collectionParsingTree.get(colNo).clear();
            collectionObjects.get(colNo).clear();
            collectionTreeNeedsParsing.get(colNo).clear();
            
            // Older file versions hold no data for this collection.
            if (def.dataStored(obb.fileVersion())) {

                final int n = obb.readInt(); // Number of collection objects

                for (int i = 0; i < n; i++) {

                    readCollectionField((OpenByteBufferLordui) obb, colNo, i, def.getType());
                }
            }
        }
    }
    
    
    protected void readField(OpenByteBufferLordui obb, int fieldID) throws IOException {
        
        this.readField(obb, fieldID, getField(fieldID).getType(), getField(fieldID).getType() == ObjectTypeEnum.Expression);
    }
    
    protected void readField(OpenByteBufferLordui obb, int fieldID, ObjectTypeEnum currentFieldType, boolean mayBeExpression) throws IOException {
        
        // A field missing from this file version gets its default value and a tree built from it.
        if (getField(fieldID).dataStored(obb.fileVersion())) {
            
            // The switch goes by the type the field had in the file's version, which can differ
            // from its current type. The byte layout depends on the stored type.
            ObjectTypeEnum oryginalType = getField(fieldID).getType(obb.fileVersion());
            
            switch (oryginalType) {

                // For a String-stored field that is now an Expression, the break sits inside the
                // if. Otherwise the case falls through to Array and reads a plain string. Keep
                // this fall-through.
                case String:
                    if (currentFieldType == ObjectTypeEnum.Expression) {
                        
                        this.setValue(fieldID, getField(fieldID).readExpressionString(obb));
                        break;
                    }
                case Array:
                    this.setValue(fieldID, obb.readString());
                    break;

                case Integer:
                    this.setValue(fieldID, obb.readInt());
                    break;

                case Boolean:
                    this.setValue(fieldID, obb.readBool());
                    break;
                
                case Expression:
                    this.setValue(fieldID, getField(fieldID).readExpressionString(obb));
                    break;
                    

                default:
                    throw new RuntimeException(currentFieldType.name());
            }

            obb.fieldRead(getValue(fieldID));
            
            // The tree, if any, follows the value in the stream, so it must be read right after
            // it.
            tryReadingTree(obb, fieldID, oryginalType);
            
            // A Boolean stored in an older file for a field that is now an Expression becomes the
            // text "true" or "false", with a ready Boolean AtomValue tree. For example, stored
            // true gives value "true" and tree AtomValue(true, Boolean). setValue resets the tree,
            // so setTree must come after it.
            if (oryginalType != currentFieldType && currentFieldType == ObjectTypeEnum.Expression && oryginalType == ObjectTypeEnum.Boolean) {
                
                final boolean val = (boolean) getValue(fieldID);
                
                setValue(fieldID, val + "");
                this.setTree(fieldID, new AtomValue(val, ObjectType.Boolean));
                this.treeNeedsParsing.set(fieldID, false);
            }
            
            // In debug mode the loaded tree must print back to the stored expression. Both sides
            // are compared with spaces and newlines removed and doubled backslashes collapsed, so
            // "a + b" matches a tree printing "a+b". A mismatch aborts the load with an
            // IOException.
            if (AutoclickerData.isDebugMode() && getField(fieldID).getType() == ObjectTypeEnum.Expression && getValue(fieldID) != null
                    && this.parsingTree.get(fieldID) != null && !getValue(fieldID).equals("")) {

                final String treeString = this.parsingTree.get(fieldID).createString().replace(" ", "").replace("\n", "");
                final String expString = getValue(fieldID).toString().replace(" ", "").replace("\n", "")
                        .replace("\\\\", "\\");

                if (!expString.equals(treeString)) {

                    /* The expression string and the variable string stored in the tree must be the same! */
                    throw new IOException("Tree string: " + treeString + "\nExpression string: " + expString);
                }
            }
        }
        else {
            
            /* Set the field default value. */
            setFieldDefaultValue(fieldID);
        }
    }


    private void tryReadingTree(OpenByteBufferLordui obb, int fieldID, ObjectTypeEnum storedType) throws IOException {
        
        // Trees are present only in files of version 1.2.5 or newer that mark parsed expressions
        // as stored, and only for String or Expression stored types. This condition must match the
        // writer in saveField.
        if (!obb.fileVersion().olderThan(1, 2, 5) && obb.isParsedExpressionsStored() && 
                (storedType == ObjectTypeEnum.String || storedType == ObjectTypeEnum.Expression)) {

            /* Read the expression parsing tree. */
            if (obb.readBool()) {

                // The node type read first selects the tree class, and load then reads that node's
                // own bytes. With a negative fieldID the tree is still read from the stream but
                // not kept.
                AbstractTreeElement tree = AbstractTreeElement.createTreeElement(obb.readInt());
                tree.load(obb);

                /* A static identifier (node type 105) that is not a function is turned into
                 * a string value if the field requires it. */
                if (fieldID >= 0 && tree.getNodeType() == 105 && 
                        ((AtomIdentifier) tree).staticValue() && 
                        !((AtomIdentifier) tree).isFunction() && this.getField(fieldID).changeExpressionToString(obb)) {
                
                    tree = new AtomValue(((AtomIdentifier) tree).getName(), ObjectTypeEnum.String);
                }
                
                if (fieldID >= 0) {
                    
                    this.parsingTree.set(fieldID, tree);

                    // Files older than 1.2.52 carry no needs-parsing flag, so it is derived here:
                    // a stored tree counts as current.
                    if (obb.fileVersion().olderThan(1, 2, 52)) {

                        this.treeNeedsParsing.set(fieldID, false);
                    }
                }
            }
            else {

                // In files older than 1.2.52, a field without a stored tree must be parsed again
                // on first use.
                if (obb.fileVersion().olderThan(1, 2, 52) && fieldID >= 0) {

                    this.treeNeedsParsing.set(fieldID, true);
                }
            }
            
            // From version 1.2.52 the flag stored after the tree wins over anything set above.
            if (!obb.fileVersion().olderThan(1, 2, 52)) {
                
                this.treeNeedsParsing.set(fieldID, obb.readBool());
            }
        }
        else {
            
            if (fieldID >= 0) {
            
                this.treeNeedsParsing.set(fieldID, true);
            }
        }
    }
    
    
    protected void readCollectionField(OpenByteBufferLordui obb, int collectionNo, int fieldID, ObjectTypeEnum type) throws IOException {
        
        final DataElementFieldDefinition collectionDefinition = this.getCollectionDefinition(collectionNo);
                
        if (collectionDefinition.dataStored(obb.fileVersion())) {
            
            switch (type) {

                case String: case Array: case Expression:
                    // setValue only appends at index equal to the size. The collection was cleared
                    // in open and objects arrive in order 0..n-1, so each read appends.
                    this.setValue(collectionNo, fieldID, obb.readString());
                    break;

                case Integer:
                    this.setValue(collectionNo, fieldID, obb.readInt());
                    break;

                case Boolean:
                    this.setValue(collectionNo, fieldID, obb.readBool());
                    break;
                    

                default:
                    throw new RuntimeException(type.name());
            }

            obb.fieldRead(this.getCollectionValue(collectionNo, fieldID));
            
            // This mirrors saveCollectionField: flag, optional node type and tree, then from
            // 1.2.52 the needs-parsing flag. Before 1.2.52 a missing tree is marked current, so
            // getTree returns null for it without parsing.
            if (obb.isParsedExpressionsStored() && type == ObjectTypeEnum.Expression) {

                if (obb.readBool()) {

                    final AbstractTreeElement tree = AbstractTreeElement.createTreeElement(obb.readInt());
                    tree.load(obb);
                    this.collectionParsingTree.get(collectionNo).set(fieldID, tree);

                    if (obb.fileVersion().olderThan(1, 2, 52)) {

                        this.collectionTreeNeedsParsing.get(collectionNo).set(fieldID, false);
                    }
                }
                else {

                    this.collectionParsingTree.get(collectionNo).set(fieldID, null);

                    if (obb.fileVersion().olderThan(1, 2, 52)) {

                        this.collectionTreeNeedsParsing.get(collectionNo).set(fieldID, false);
                    }
                }
                
                if (!obb.fileVersion().olderThan(1, 2, 52)) {
                    
                    this.collectionTreeNeedsParsing.get(collectionNo).set(fieldID, obb.readBool());
                }
            }
        }
    }
    
    
    @Override
    public void copyTo(DataElement copy) {
        
        // The copy must be a DataElementGeneric with the same field layout, otherwise the cast or
        // the index lookups fail. Values pass through setValue, so the copy's trees are rebuilt on
        // demand rather than shared.
        DataElementGeneric de = (DataElementGeneric) copy;
        
        for (int i = 0; i < getFieldsCount(); i++) {
            
            de.setValue(i, this.getValue(i));
        }
        
        for (int colNo = 0; colNo < getCollectionFieldsCount(); colNo++) {

            // Clearing first is required because setValue only appends at index equal to the
            // collection size.
            de.collectionObjects.get(colNo).clear();
            de.collectionParsingTree.get(colNo).clear();
            de.collectionTreeNeedsParsing.get(colNo).clear();
            
            for (int i = 0; i < this.getCollectionSize(colNo); i++) {

                de.setValue(colNo, i, getCollectionValue(colNo, i));
            }
        }
    }
    
    
    protected void storeFieldsToXML(SaveXMLData out) throws IOException {
        
        for (int i = 0; i < this.getFieldsCount(); i++) {
            
            final DataElementFieldDefinition field = this.getField(i);
            // The XML tag is the technical key with spaces removed. loadFieldsFromXML builds the
            // same name, so both must change together.
            String fieldName = this.getField(i).getTechnicalKey();
            fieldName = fieldName.replace(" ", "");
            
            switch (field.getType()) {
                
                case String:
                case Integer:
                case Boolean:
                case Array:
                case Expression:
                    // Every type is written as text, and a null value becomes "null".
                    out.saveValue(fieldName, getValue(i) + "");
                    break;
                
                default:
                    throw new RuntimeException(field.getType().name());
            }
        }

        for (int colNo = 0; colNo < getCollectionFieldsCount(); colNo++) {

            // One ProcedureCollectionElement is written per collection, even an empty one. Loading
            // matches them to collections by position.
            out.openFlag("ProcedureCollectionElement");
            
            final DataElementFieldDefinition field = this.getCollectionDefinition(colNo);
            
            for (int i = 0; i < this.getCollectionSize(colNo); i++) {

                switch (field.getType()) {

                    case String:
                    case Integer:
                    case Boolean:
                    case Array:
                    case Expression:
                        
                        out.saveValue("Value", getCollectionValue(colNo, i) + "");
                        break;

                    default:
                        throw new RuntimeException(field.getType().name());
                }
            }
            
            out.closeFlag("ProcedureCollectionElement");
        }
    }
    
    
    protected void loadFieldsFromXML(FlagaXML deFlag) throws IOException {
        
        for (int i = 0; i < getFieldsCount(); i++) {
            
            final DataElementFieldDefinition field = getField(i);
            
            String fieldName = this.getField(i).getTechnicalKey();
            fieldName = fieldName.replace(" ", "");

            final FlagaXML fieldFlag = deFlag.getSubflag(fieldName, false);
            
            // A missing tag gives the field its default value.
            if (fieldFlag == null) {
                
                setValue(i, field.getDefaultValue());
                continue;
            }
            
            switch (field.getType()) {

                case String:
                case Array:
                case Expression:
                    this.setValue(i, fieldFlag.caption());
                    break;

                case Integer:
                    // Non-numeric text throws NumberFormatException out of the load. The fallback
                    // in setValue is not reached, because parsing happens here.
                    this.setValue(i, Integer.valueOf(fieldFlag.caption().trim()));
                    break;

                case Boolean:
                    // Boolean.valueOf gives true only for "true", ignoring case. Anything else
                    // becomes false.
                    this.setValue(i, Boolean.valueOf(fieldFlag.caption().trim()));
                    break;


                default:
                    throw new RuntimeException(field.getType().name());
            }
        }

        final List<FlagaXML> collections = deFlag.getSubFlags("ProcedureCollectionElement");
        
        if (collections != null) {
            
            for (int colNo = 0; colNo < collections.size(); colNo++) {

                DataElementFieldDefinition field = this.getCollectionDefinition(colNo);
                
                // All three parallel lists are cleared so the following setValue calls append from
                // index 0.
                collectionObjects.get(colNo).clear();
                collectionParsingTree.get(colNo).clear();
                collectionTreeNeedsParsing.get(colNo).clear();

                final List<FlagaXML> values = collections.get(colNo).getSubFlags("Value");
                
                for (int i = 0; i < values.size(); i++) {

                    switch (field.getType()) {

                        case String:
                        case Array:
                        case Expression:
                            this.setValue(colNo, i, values.get(i).caption());
                            break;

                        case Integer:
                            this.setValue(colNo, i, Integer.valueOf(values.get(i).caption().trim()));
                            break;

                        case Boolean:
                            this.setValue(colNo, i, Boolean.valueOf(values.get(i).caption().trim()));
                            break;

                        default:
                            throw new RuntimeException(field.getType().name());
                    }
                }
                
            }
        }
    }
    
    
    @Override
    public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException {
        
        // The type ID attribute lets the loader pick the element class before its fields are read.
        out.openFlag("ProcedureElement", "type", this.getTypeID());

        storeFieldsToXML(out);
        
        out.closeFlag("ProcedureElement");
    }

    @Override
    public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {

        loadFieldsFromXML(deFlag);
    }

    
    @Override
    public void performOperationOnExpressions(ExpressionOperation operation, LinkedList<Object> path) {
        
        for (int i = 0; i < getFieldsCount(); i++) {
            
            switch (getField(i).getType()) {
            
                case Expression:
                    // The operation may rewrite the text. Storing it through setValue drops the
                    // old tree.
                    setValue(i, operation.performExpressionOperation(getValue(i) + "", path, this));
                    break;
                default:
                    break;
            }
        }
        
        for (int colNo = 0; colNo < getCollectionFieldsCount(); colNo++) {

            if (this.getCollectionDefinition(colNo).getType() == ObjectTypeEnum.Expression) {
                
                for (int i = 0; i < getCollectionSize(colNo); i++) {
                    
                    setValue(colNo, i, operation.performExpressionOperation(getCollectionValue(colNo, i) + "", path, this));
                }
            }
        }
    }
    
    @Override
    public void performOperationOnExpressions(TreeExpressionOperation operation, LinkedList<Object> path) {
        
        for (int i = 0; i < getFieldsCount(); i++) {
            
            switch (getField(i).getType()) {
            
                case Expression:
                    // getTree here never throws on parse errors, so a bad field passes a null tree
                    // to the operation.
                    operation.performExpressionOperation(getTree(i), getValue(i) + "", path, this);
                    break;
                default:
                    break;
            }
        }
        
        for (int colNo = 0; colNo < getCollectionFieldsCount(); colNo++) {

            if (this.getCollectionDefinition(colNo).getType() == ObjectTypeEnum.Expression) {
                
                for (int i = 0; i < getCollectionSize(colNo); i++) {
                    
                    operation.performExpressionOperation(getTree(colNo, i), getCollectionValue(colNo, i) + "", path, this);
                }
            }
        }
    }
    
    /**
     * By default no Expression field may be empty. Subclasses override this per field.
     */
    protected boolean expressionMayBeEmpty(int expressionNo) {
        
        return false;
    }
    
    @Override
    public void debug(LinkedList<DebugMessage> debugMsgs, DebugRuntime debugTime) {
        
        super.debug(debugMsgs, debugTime);
        debugTime.enterObject(this);
        
        for (int i = 0; i < getFieldsCount(); i++) {
            
            if (getField(i).getType() == ObjectTypeEnum.Expression) {
                
                final String expr = getString(i);

                // An empty field that may be empty is skipped. An empty field that may not be
                // empty is reported. Non-empty text is type-checked.
                if (!expressionMayBeEmpty(i) || !expr.isEmpty()) {
                    
                    try {
                        
                        if (expr.isEmpty()) {
                            
                            if (!expressionMayBeEmpty(i)) {
                                
                                debugMsgs.add(new DebugMessage(debugTime.getPath(), 
                                        LangSupportEngine.ExpressionCanNotBeEmpty(getField(i).getTechnicalKey())));
                            }
                        }
                        else {
                            
                            // calculateType leaves its error on the shared Parsing instance, so it
                            // must be read right after this call.
                            Parsing.getInstance().calculateType(expr, false, debugTime.getData());

                            if (!Parsing.getInstance().getParsingError().equals("")) {

                                debugMsgs.add(new DebugMessage(debugTime.getPath(), 
                                        Parsing.getInstance().getParsingError() + ": " + expr));
                            }
                        }
                        
                        AbstractTreeElement tree = getTree(i);
                        
                        if (tree != null) {
                            
                            tree.iterateOverElements(new TreeElementsIterationOperation() {

                                @Override
                                public void doOperation(AbstractTreeElement element) {

                                    /* Node type 105 is an identifier. */
                                    if (element.getNodeType() == 105) {

                                        AtomIdentifier ai = (AtomIdentifier) element;
                                    
                                        // Only function identifiers are checked for a loaded
                                        // native function.
                                        if (ai.isFunction()) {

                                            ai.debug_checkNativeFunctionLoaded(ai, debugMsgs, debugTime);
                                        }
                                    }
                                }
                            });
                        }
                        
                    } catch (Exception e) {
                        
                        // Any failure becomes a debug message with the expression, and checking
                        // goes on with the next field.
                        e.printStackTrace();
                        debugMsgs.add(new DebugMessage(debugTime.getPath(), e.getLocalizedMessage() + ": " + expr));
                    }
                }
            }
        }
        
        for (int colNo = 0; colNo < getCollectionFieldsCount(); colNo++) {

            if (this.getCollectionDefinition(colNo).getType() == ObjectTypeEnum.Expression) {
                
                for (int i = 0; i < getCollectionSize(colNo); i++) {
                    
                    // Collection expressions have no emptiness rule, so empty text goes straight
                    // to the type check.
                    final String expr = getCollectionValue(colNo, i) + "";

                    try {
                        
                        Parsing.getInstance().calculateType(expr, false, debugTime.getData());
                        
                        if (!Parsing.getInstance().getParsingError().equals("")) {
                            
                            debugMsgs.add(new DebugMessage(debugTime.getPath(), 
                                    Parsing.getInstance().getParsingError() + ": " + expr));
                        }
                    } catch (Exception e) {
                        
                        e.printStackTrace();
                        debugMsgs.add(new DebugMessage(debugTime.getPath(), e.getLocalizedMessage() + ": " + expr));
                    }
                }
            }
        }
        
        debugTime.exitObject(this);
    }
    
    
    /** Set parameter to given data element as string and tree value. The field's value will be consistent with the value
     * stored in the tree. */
    public void setField(int fieldID, Object value, AbstractTreeElement fieldTreeValue) {
        
        // setValue drops the cached tree, so the given tree must be set after it to stay in place.
        this.setValue(fieldID, value);
        setTree(fieldID, fieldTreeValue);
    }
    
    /** Set the default value of the field and its tree as AtomValue created from that value. */
    public void setFieldDefaultValue(int fieldID) {
        
        // Expression fields get an untyped AtomValue built from the default. Other fields get one
        // typed with the field type.
        this.setValue(fieldID, (getField(fieldID).getDefaultValue()));
        
        if (getField(fieldID).getType() == ObjectTypeEnum.Expression) {
            
            this.setTree(fieldID, new AtomValue(getField(fieldID).getDefaultValue()));
        }
        else {
            
            this.setTree(fieldID, new AtomValue(getField(fieldID).getDefaultValue(), getField(fieldID).getType()));
        }
    }
    
    /** If the the DataElementGeneric defines its UI (<code>getUIDefinition()</code>, than that new UI should be
     * used instead of that visible in InstructionCard. This method should return <code>true</code> is the
     * UI is defined in <code>getUIDefinition()</code> method.
     * @return <code>true</code> if the data element has UI definition (and therefore not necessary
     * standard InstructionCard's UI). */
    public boolean hasFieldsUIDefinition() {
        
        return false;
    }
    
}
