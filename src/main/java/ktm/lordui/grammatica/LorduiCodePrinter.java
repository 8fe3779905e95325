/*
 * Turns an AutoclickerData's procedures into a brace-delimited text form and sends every piece of
 * output through the abstract print(String), so a subclass decides where the text goes.
 * print(AutoclickerData) writes each procedure's header line, then its optional code, comment,
 * shortcut and icon lines, and hands the body to printElements. printElements recurses into nested
 * procedure slots, adding tabs at each level. Field values come either from an expression tree's
 * createString or from the static createUserString, which maps each ObjectTypeEnum to a literal
 * form. Fields are written one step late so that commas appear only between entries.
 */
package ktm.lordui.grammatica;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.shortcuts.Shortcut;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

import org.apache.commons.text.StringEscapeUtils;

public abstract class LorduiCodePrinter
{
    public void print(AutoclickerData data)
    {
        data.getProcedures().runOnAllProcedures(
                (proc) -> {

                    // args stays empty when there are no arguments, so no parentheses appear; two
                    // arguments int x and String s give "(int x, String s)".
                    String args = "";
                    if (proc.getArgumentDifinitionNo() > 0)
                    {
                        for (int i = 0; i < proc.getArgumentDifinitionNo(); i++)
                        {
                            args += (i == 0 ? "" : ", ") + proc.getArgumentDefinition(i).getType() + " "
                                    + proc.getArgumentDefinition(i).getName();
                        }
                        args = "(" + args + ")";
                    }

                    if (proc.isFunction())
                    {
                        print("function " + proc.getReturnedType().getTypeName() + " " + proc.getFullName() + args
                                + " {\n");
                    }
                    else
                    {
                        print("procedure " + proc.getFullName() + args + " {\n");
                    }
                    // The code line is written whenever the code is non-null, so an empty string
                    // still produces an empty quoted line.
                    if (proc.getUserCode() != null)
                    {
                        print("\tcode : \"" + proc.getUserCode() + "\";\n");
                    }
                    // A null or empty comment is skipped; ECMAScript escaping keeps quotes and
                    // newlines inside the comment from ending the quoted value.
                    if ((proc.getComment() != null) && (!proc.getComment().equals("")))
                    {
                        print("\tcomment : \"" + StringEscapeUtils.escapeEcmaScript(proc.getComment()) + "\";\n");
                    }
                    // Every shortcut is checked against each procedure, and each one whose
                    // procedure name equals this full name adds its own line, so a procedure can
                    // get several shortcut lines or none.
                    for (int i = 0; i < data.getShortcuts().getShortcutsCount(); i++)
                    {
                        Shortcut shortcut = data.getShortcuts().getShortcut(i);
                        if (shortcut.getProcedure().equals(proc.getFullName()))
                        {
                            // Modifier flags are written as 1 or 0; Ctrl only with key code 65
                            // starts the value as "control:1,alt:0,shift:0,key:65".
                            String str = "shortcut : \"" + "control:" + (shortcut.isCtrl() ? 1 : 0) + ",alt:"
                                    + (shortcut.isAlt() ? 1 : 0) + ",shift:" + (shortcut.isShift() ? 1 : 0) + ",key:"
                                    + shortcut.getKeyCode() + ",repeat:" + shortcut.getParams().params().getRepeatTimes()
                                    + ",min:" + shortcut.getParams().params().getMinRepeatInterval() + ",max:"
                                    + shortcut.getParams().params().getMaxRepeatInterval() + ",delay:"
                                    + shortcut.getParams().params().getSleepBeforeStart() + ",player:"
                                    + shortcut.getParams().getPlayerName();
                            // Arguments follow the player name as arg1, arg2 and so on, numbered
                            // from one and escaped like the comment.
                            for (int argNo = 0; argNo < shortcut.getParams().getArgumentsCount(); argNo++)
                            {
                                str += ",arg" + (argNo + 1) + ":" + StringEscapeUtils.escapeEcmaScript(shortcut.getParams().getArgumentExpression(argNo));
                            }
                            print("\t" + str + "\";\n");
                        }
                    }

                    if ((proc.getCustomIconName() != null) && (!proc.getCustomIconName().equals("")))
                    {
                        print("\ticon : \"" + proc.getCustomIconName() + "\";\n");
                    }
                    // Body elements are indented one tab, inside the header's opening brace.
                    printElements("\t", proc);
                    print("}\n");
                }
        );
    }

    /**
     * Decides whether an element is printed as a braced block or as a bare name ending in a
     * semicolon. A generic element gets a block only if it has fields or procedure slots, a call
     * by name always gets one, and any other element type throws.
     */
    private boolean showBody(DataElement element)
    {
        if (element instanceof DataElementGeneric)
        {
            DataElementGeneric generic = (DataElementGeneric) element;
            if (generic.getFieldsCount() > 0 || ((generic instanceof DataElementGenericElementOwner) && ((DataElementGenericElementOwner) generic).getProceduresCount() > 0))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else if (element instanceof ProcedureCallByNameElement)
        {
            return true;
        }
        else
        {
            throw new RuntimeException("printer for non-generic dataelements not yet implemented");
        }
    }

    /**
     * Renders one field as "key : value" with spaces removed from the key; a field keyed "Start
     * Point" holding Point(3, 4) gives "StartPoint : (3, 4)". Expression fields use their parsed
     * tree, or an empty value when there is no tree.
     */
    public String printField(DataElementGeneric generic, int fieldNo)
    {
        DataElementFieldDefinition field = generic.getField(fieldNo);
        String value;

        switch (generic.getField(fieldNo).getType())
        {
            case Expression:
                AbstractTreeElement tree = generic.getTree(fieldNo);
                if (tree != null)
                {
                    value = tree.createString();
                }
                else
                {
                    value = "";
                }
                break;
            default:
                value = createUserString(generic.getValue(fieldNo), generic.getField(fieldNo).getType());
        }

        return field.getTechnicalKey().replace(" ", "") + " : " + value;
    }

    /**
     * Each element gets a header line with its type name, then its fields one tab deeper than the
     * header, then "};" when showBody chose a block.
     */
    private void printElements(String prefix, Procedure procedure)
    {
        for (int pNo = 0; pNo < procedure.elementsCount(); pNo++)
        {
            // prevField holds the last rendered field that has not been printed yet; each new
            // field first prints it with a trailing comma, so the final field can end without one.
            // It starts as null for every element.
            String prevField = null;
            DataElement element = procedure.getElement(pNo);
            boolean showBody = showBody(element);
            String elementName;
            // All extension elements share one type value, so the concrete class name is printed
            // to tell them apart.
            if (element.getType() == DataElementType.Extension)
            {
                elementName = element.getClass().getSimpleName();
            }
            else
            {
                elementName = element.getType().name();
            }
            print(prefix + elementName + (showBody ? " {" : ";") + "\n");

            if (element instanceof DataElementGeneric)
            {
                DataElementGeneric generic = (DataElementGeneric) element;
                int fieldsCount = generic.getFieldsCount();
                if (fieldsCount > 0)
                {
                    for (int fieldNo = 0; fieldNo < fieldsCount; fieldNo++)
                    {
                        if (prevField != null)
                        {
                            print("\t" + prefix + prevField + ",\n");
                        }
                        prevField = printField(generic, fieldNo);
                    }
                }

                // Collection entries join the same comma chain after the plain fields and are
                // keyed by the technical key plus a zero-based index, such as "Item0" and "Item1".
                for (int colNo = 0; colNo < generic.getCollectionFieldsCount(); colNo++)
                {
                    int colSize = generic.getCollectionSize(colNo);
                    for (int colField = 0; colField < colSize; colField++)
                    {
                        DataElementFieldDefinition colDefinition = generic.getCollectionDefinition(colNo);
                        String value;

                        switch (colDefinition.getType())
                        {
                            case Expression:
                                AbstractTreeElement tree = generic.getTree(colNo, colField);
                                if (tree != null)
                                {
                                    value = tree.createString();
                                }
                                else
                                {
                                    value = "";
                                }
                                break;
                            default:
                                value = createUserString(generic.getCollectionValue(colNo, colField), colDefinition.getType());
                        }

                        if (prevField != null)
                        {
                            print("\t" + prefix + prevField + ",\n");
                        }
                        prevField = colDefinition.getTechnicalKey().replace(" ", "") + colField + " : " + value;
                    }
                }

                // The last pending field gets a comma only when the element owns nested elements,
                // because procedure slots are printed after it.
                if (prevField != null)
                {
                    print("\t" + prefix + prevField + ((generic instanceof DataElementGenericElementOwner && ((DataElementGenericElementOwner) generic).elementsCount() > 0) ? "," : "") + "\n");
                }

                if (generic instanceof DataElementGenericElementOwner)
                {
                    DataElementGenericElementOwner procOwner = (DataElementGenericElementOwner) generic;
                    int stepsCount = procOwner.getProceduresCount();
                    for (int procNo = 0; procNo < stepsCount; procNo++)
                    {
                        ProcedureCallByReferenceElement proc = procOwner.getProcedure(procNo);
                        DataElementProcedureDefinition procDef = procOwner.getProcedureDefinition(procNo);
                        // addComma is false only for the last slot, so slot entries are separated
                        // but not terminated by commas.
                        boolean addComma = (procNo < stepsCount - 1);

                        // A slot with nested elements opens a "name : {" block; an empty slot is
                        // printed as its bare name.
                        print(prefix + "\t" + procDef.getName().replace(" ", "") + ((proc.elementsCount() > 0) ? " : {" : (addComma ? "," : "")) + "\n");

                        if (proc.elementsCount() > 0)
                        {
                            // Nested elements are printed recursively two tabs deeper than this
                            // level, inside the slot's block.
                            printElements(prefix + "\t\t", proc.getProcedure(null));
                            print(prefix + "\t" + "}" + (addComma ? "," : "") + "\n");
                        }
                    }
                }
            }
            else if (element instanceof ProcedureCallByNameElement)
            {
                ProcedureCallByNameElement call = (ProcedureCallByNameElement) element;
                String pref = prefix + "\t";

                // A call by name always prints these fields in a fixed order: repetitions, player
                // name, each argument, procedure name and the separate-thread flag, which ends
                // without a comma. The player and procedure names are quoted, while argument
                // expressions are written as they are.
                print(pref + "repetitions" + " : " + call.getRepeatTimes() + ",\n");
                print(pref + "playername" + " : \"" + call.getPlayerName() + "\",\n");
                for (int i = 0; i < call.getArgumentsCount(); i++)
                {
                    print(pref + ("argument" + (i + 1)) + " : " + call.getArgumentExpression(i) + ",\n");
                }
                print(pref + "procedurename" + " : \"" + call.getProcedureFullName() + "\",\n");
                print(pref + "separateThread" + " : " + call.isCallInSeparateThread() + "\n");
            }
            else
            {
                throw new RuntimeException("printer for non-generic dataelements not yet implemented");
            }

            // Closes the block whose " {" was written in the header line.
            if (showBody)
            {
                print(prefix + "};\n");
            }
        }
    }

    /**
     * Receives every output fragment; most fragments end with a newline, and the text only makes
     * sense in the order the calls are made.
     */
    public abstract void print(String text);

    /**
     * A null value becomes NULL before the object's type is looked at.
     */
    public static String createUserString(ClickerObjectInterface object)
    {
        Object value = object.getValue();
        if (value == null)
        {
            return "NULL";
        }

        return createUserString(value, object.getTypeEnum());
    }

    @SuppressWarnings("incomplete-switch")
    public static String createUserString(Object value, ObjectTypeEnum type)
    {
        if (value == null)
        {
            return "NULL";
        }

        if (type == null)
        {
            return value.toString().trim();
        }

        switch (type)
        {
            case Null:
                return "NULL";
            case Point:
            {
                return "(" + ((Point) value).x + ", " + ((Point) value).y + ")";
            }
            case Rectangle:
            {
                return "(" + ((Rectangle) value).x + ", " + ((Rectangle) value).y + ", " + ((Rectangle) value).width + ", " + ((Rectangle) value).height + ")";
            }
            case Color:
            {
                return "Color(" + ((Color) value).getRed() + ", " + ((Color) value).getGreen() + ", " + ((Color) value).getBlue() + ")";
            }
            case Boolean:
            {
                // Boolean values become lowercase "true" or "false".
                return value.toString().toLowerCase();
            }
            case Long:
            case Integer:
            {
                return value.toString();
            }
            case String:
            {
                // Strings are quoted and Java-escaped, so a"b becomes "a\"b".
                return value == null ? "" : "\"" + StringEscapeUtils.escapeJava(value.toString()) + "\"";
            }
            case Array:
            {
                String text = "[";
                // Array values are cast to a list of expression trees; a null entry prints as
                // lowercase null, unlike the NULL used for a missing value, so [tree, null] gives
                // "[x, null]" when the tree renders as x.
                @SuppressWarnings("unchecked") List<AbstractTreeElement> items = (List<AbstractTreeElement>) value;
                for (int i = 0; i < items.size(); i++)
                {
                    text += (i == 0 ? "" : ", ") + (items.get(i) == null ? "null" : items.get(i).createString());
                }
                text += "]";
                return text;
            }
        }

        return type.toString();
    }
}
