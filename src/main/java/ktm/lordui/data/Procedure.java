/*
 * Stores one user procedure of the autoclicker: an ordered list of DataElement blocks with
 * argument definitions, a function flag and return type, a default call, a comment, an icon
 * expression and an optional user code. Elements are attached through addElement or insertElement,
 * which make this object their parent, and run executes them in order against a Player and Memory.
 * save writes the fields in a fixed order that open reads back, and open also upgrades data from
 * older file versions. A flat hash is captured while opening and a full-tree hash is computed
 * lazily; isUserCodeCorrect decrypts userCode with the embedded RSA public key and compares the
 * result with the full-tree hash.
 */
package ktm.lordui.data;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;
import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;
import javax.xml.bind.DatatypeConverter;

import ktm.lordui.data.Operations.DataElementOperation;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.dataElement.comunication.socket.CloseSocketDataElement;
import ktm.lordui.data.dataElement.comunication.socket.DeprecatedPrintToSocketDataElement;
import ktm.lordui.data.dataElement.comunication.socket.OpenSocketDataElement;
import ktm.lordui.data.dataElement.comunication.socket.PrintToSocketDataElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallElement;
import ktm.lordui.data.debug.DebugDeclaration;
import ktm.lordui.data.debug.DebugDeclarationType;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.UserValue;
import ktm.lordui.grammatica.treeElements.AtomIdentifier;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.RunnableOnJob;
import ktm.lordui.io.SBBtoOBBStream;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.xml.FlagaXML;

/**
 * Obiekt Procedure odpowiedzialny za przechowywanie procedur.
 */
public class Procedure implements DataElementsOwner, PackageElement{

    /**
     * Lista "blokow budowalnych", które przechowuje procedura.
     */
    private List<DataElement> clickElements;

    /**
     * Nazwa procedury.
     */
    private String procedureFullName;


    /**
     * Domyślne wywołanie procedury.
     */
    private ProcedureCallByNameElement defaultCall;


    /**
     * Definicja argumentów procedur. Element zawiera listę obiektów pozwalających
     * zdefiniować nazwe oraz typ argumentu.
     */
    private List<ArgumentDef> arguments;

    //komentarz do procedury
    private String comment;

    /**
     * Obsługa danych dla autoclickera.
     */
    private AutoclickerData data;

    /**
     * When true the procedure is a function, and returnedType is written right after the function
     * flag by save and read back by open; when false the return type is not stored.
     */
    private boolean function;

    /**
     * Defaults to ObjectType.Other; copyTo passes this reference to the copy rather than
     * duplicating it.
     */
    private ObjectType returnedType;

    /**
     * An empty expression means no custom icon, and getCustomIcon then returns null without
     * evaluating anything.
     */
    private UserValue icon;

    /**
     * Set by open only when this object started the procedure opening on the buffer, and otherwise
     * left null; recalculateFlatHashCode also sets it.
     */
    private String flatHashCode;

    /**
     * Lazy cache, filled by getProcedureHashCode(true, true) or recalculateFullTreeHashCode.
     */
    private String fullTreeHashCode;

    /**
     * Hex string checked by isUserCodeCorrect; null means no code, and save stores it as a
     * presence flag followed by the string.
     */
    private String userCode;

    /**
     * Hex-encoded X.509 RSA public key that decode parses on every call, so it must stay valid
     * hex.
     */
    public static final String publicKey = "30820122300d06092a864" +
                                    "886f70d01010105000382010f003082010a028201010094e18b15daae0ec9ebf6bc04564b45a91a68f627704077e99adb" +
                                    "286cdf226e1f30de1e9b3224dd73c1fe774ae2fa187aebcdfffd8ee57456c600940cc04565bb6ab8f293ffa1e8e56a7bf" +
                                    "fea91108f10c4c0ff96bc62c3b676c57b5ca5b515b9d124b82f8d4ddbed4dc44176f34947e2779ba26ae4cb99d0154b38" +
                                    "7b88dc9c6e227a543e7a00837132e5fd0a675067bf5a0f283537655709ce2ef23222704f018dc682813c1f76fafc5b3ba9" +
                                    "50cd85bb4e4d76e1833109f5b1680c54031369dfef76e51899c2e438e05cb868d353949abe8f71dc34ac1c034dad069a0" +
                                    "f4d947e0c7c0071fc296672439f9abfc83877814403b9502ca8598cd3527623429423e30203010001";

    /**
     * Konstruktor Procedure przyjmuje nazwe procedury i obsluge automatycznej symulacji.
     *
     * @param fullName    nazwa procedury.
     * @param data        kontroler logiki Autoclickera.
     */
    public Procedure(String fullName, AutoclickerData data) {
        this.data = data;
        procedureFullName = fullName;
        clickElements = new ArrayList<DataElement>();
        // data must be non-null here. The default call is created before any argument exists, and
        // addArgumentDefinition and removeArgumentDefinition keep its argument slots in step with
        // the list.
        defaultCall = new ProcedureCallByNameElement(procedureFullName, data.getProcedures());
        arguments = new ArrayList<ArgumentDef>();
        function = false;
        returnedType = ObjectType.Other;
        parent = null;
        userCode = null;
        // An empty icon expression means the procedure has no custom icon.
        icon = new UserValue("");
    }

    /**
     * null or a package parent marks this procedure as a root in getRootProcedure.
     */
    private ProcedureTreeElement parent;

    @Override
    public ProcedureTreeElement getParent() {
        return parent;
    }

    @Override
    public void setParent(ProcedureTreeElement parent) {
        this.parent = parent;
    }

    @Override
    public String getFullName() {
        return procedureFullName;
    }

    @Override
    public String getPathToOwner() {
        // Example: "a:b:proc" gives "a:b", while "proc" with no ':' gives "".
        if(procedureFullName.contains(":"))
            return procedureFullName.substring(0, procedureFullName.lastIndexOf(":"));
        else return "";
    }

    @Override
    public String getShortName() {
        // Example: "a:b:proc" splits into three parts and returns "proc"; a name without ':' is
        // returned whole.
        String[] s = procedureFullName.split(":");
        return s[s.length - 1];
    }

    @Override
    public boolean isPackage() {
        return false;
    }

    @Override
    public boolean isProcedure() {
        return true;
    }

    /**
     * Metoda ustawia nazwe procedury.
     * @param fullProcedureName pelna nazwe procedury.
     */
    @Override
    public void setFullName(String fullProcedureName) {
        this.procedureFullName = fullProcedureName;

        // Any rename clears the user code of the root procedure, so isUserCodeCorrect returns
        // false until a new code is set.
        Procedure rootProcedure = getRootProcedure();
        if(rootProcedure != null) rootProcedure.cleanUserCode();
    }

    /**
     * Metoda dodaje element do procedury.
     * @param dataElement element do dodania.
     */
    @Override
    public void addElement(DataElement dataElement) {
        // Setting the parent lets the element reach its owner; both removeElement variants reset
        // it to null.
        this.clickElements.add(dataElement);
        dataElement.setParent(this);
    }

    /**
     * Metoda dodaje element do procedury.
     * @param beforeElementNo   index miejsca, przed którym element zostanie wstawiony.
     * @param dataElement       element do dodania.
     */
    @Override
    public void insertElement(int beforeElementNo, DataElement dataElement) {
        // beforeElementNo may range from 0 to elementsCount(), where the upper value appends; any
        // other value makes List.add throw IndexOutOfBoundsException.
        this.clickElements.add(beforeElementNo, dataElement);
        dataElement.setParent(this);
    }

    /**
     * Metoda usuwa dany element.
     * @param index usuwany element.
     */
    @Override
    public void removeElement(int index) {
        DataElement de = this.clickElements.remove(index);
        // An out-of-range index throws before any parent is touched.
        de.setParent(null);
    }

    /**
     * Metoda usuwa podany element.
     * @param de usuwany element.
     */
    @Override
    public void removeElement(DataElement de) {
        this.clickElements.remove(de);
        // The parent is cleared even when de was not in the list and the list was left unchanged.
        de.setParent(null);
    }

    /**
     * Metoda zwraca liczbę elementów procedury.
     * @return liczba elementów.
     */
    @Override
    public int elementsCount() {
        return this.clickElements.size();
    }

    @Override
    public int declarativeElementsCount() {
        // A procedure exposes the same elements as both regular and declarative children.
        return elementsCount();
    }

    /**
     * Metoda zwraca element o identyfikatorze elNo.
     * @param elNo index zwracanego obiektu.
     * @return DataElement o żądanym indexie.
     */
    @Override
    public DataElement getElement(int elNo) {
        return this.clickElements.get(elNo);
    }

    @Override
    public Object getDeclarativeElement(int index) {
        return getElement(index);
    }

    @Override
    public int indexOf(DataElement child) {
        return this.clickElements.indexOf(child);
    }

    @Override
    public boolean userMayEditElements() {
        return true;
    }

    /**
     * Metoda zapisuje element za pomocą obiektu SaveByteBuffer.
     * @param sbb obiekt używany do zapisu.
     */
    @Override
    public void save(SaveByteBuffer sbb) throws IOException {
        // The write order must match open exactly: name, element count, then for each element its
        // type ID, an extra type string for Extension elements, and the element data; after that
        // the function flag with an optional return type, the default call, the arguments, the
        // comment, the icon and the user code.
        sbb.saveString(procedureFullName);
        sbb.saveInt(this.elementsCount());
        for (int i = 0; i < this.elementsCount(); i++) {
            sbb.saveInt(this.getElement(i).getType().getID());
            // Extension elements also need their string type ID, because open builds them through
            // the modules rather than from the numeric type.
            if(this.getElement(i).getType() == DataElementType.Extension)
                sbb.saveString(this.getElement(i).getTypeID());
            this.getElement(i).save(sbb);
        }
        sbb.saveBool(function);
        if(function) returnedType.save(sbb);

        defaultCall.save(sbb);

        sbb.saveInt(arguments.size());
        for(int i = 0; i < arguments.size(); i ++) {
            arguments.get(i).save(sbb);
        }

        // A null comment is stored as "", so after reload it reads back as "" and not as null.
        sbb.saveString(comment == null ? "" : comment);

        icon.save(sbb);

        sbb.saveBool(userCode != null);
        if(userCode != null) {
            sbb.saveString(userCode);
        }
    }

    /**
     * Reads only the name and the elements in the older layout, building each element from its
     * numeric type alone; the arguments are cleared and the comment set to "", and every other
     * field keeps its current value.
     */
    public void openOLD(OpenByteBuffer obb) throws IOException {
        procedureFullName = obb.readString();
        this.clickElements.clear();
        int n = obb.readInt();
        for(int i = 0; i < n; i ++) {
            DataElement de = DataElementType.getFromInt(obb.readInt()).createInstance(data);
            de.open(obb);
            this.addElement(de);
        }
        arguments.clear();
        comment = "";
    }

    /**
     * Metoda wczytuje parametry procedury przy pomocy obiektu OpenByteBuffer.
     * @param obb obiekt używany do odczytu.
     */
    @Override
    public void open(final OpenByteBufferLordui obb) throws IOException {
        // Records whether this call is the outermost procedure being opened, since only then is
        // the flat hash taken from the buffer at the end.
        boolean isProcedureOwner = obb.startedOpeningProcedure();
        procedureFullName = obb.readString();

        // Files older than 2.1.10 used '.' as the path separator, so "pkg.proc" becomes
        // "pkg:proc".
        if(obb.fileVersion().olderThan(2, 1, 10)) {
            procedureFullName = procedureFullName.replace('.', ':');
        }

        obb.fieldRead(procedureFullName);
        this.clickElements.clear();
        int n = obb.readInt();
        for(int i = 0; i < n; i ++) {
            DataElementType type = DataElementType.getFromInt(obb.readInt());
            DataElement de = null;
            if(type == DataElementType.Extension) {
                String dataElementID = obb.readString();
                // Maps older extension IDs onto the modules namespace, e.g. "extensions.x.Y"
                // becomes "modules.x.Y".
                if(dataElementID.startsWith("extensions")) {
                    dataElementID = dataElementID.replace("extensions", "modules");
                }
                // Moves tableOnImage classes into their dataElement subpackage:
                // "modules.ktm.autoclicker.tableOnImage.Foo" becomes
                // "modules.ktm.autoclicker.tableOnImage.dataElement.Foo".
                if(dataElementID.startsWith("modules.ktm.autoclicker.tableOnImage.") &&
                        !dataElementID.startsWith("modules.ktm.autoclicker.tableOnImage.dataElement")) {
                    dataElementID = dataElementID.replace("modules.ktm.autoclicker.tableOnImage.",
                            "modules.ktm.autoclicker.tableOnImage.dataElement.");
                }
                // Same move for popupWindow; this prefix has no trailing dot, so
                // "modules.ktm.autoclicker.popupWindow.Foo" becomes
                // "modules.ktm.autoclicker.popupWindow.dataElement.Foo".
                if(dataElementID.startsWith("modules.ktm.autoclicker.popupWindow") &&
                        !dataElementID.startsWith("modules.ktm.autoclicker.popupWindow.dataElement")) {
                    dataElementID = dataElementID.replace("modules.ktm.autoclicker.popupWindow",
                            "modules.ktm.autoclicker.popupWindow.dataElement");
                }
                // This one extension ID is mapped to the built-in writeToFile type instead of
                // being looked up in the modules.
                if(dataElementID.equals("modules.ktm.autoclicker.file.WriteToFileDataElement")) {
                    de = DataElementType.writeToFile.createInstance(data);
                }
                else {
                    de = data.getModules().createDataElement(dataElementID);
                    // An unknown extension ID aborts the whole load with an IOException, leaving
                    // the elements read so far in the list.
                    if(de == null)
                        throw new IOException("Data Element not found: " + dataElementID);
                }
            }
            else {
                de = type.createInstance(data);
            }
            de.open(obb);

            // A deprecated print-to-socket element is not added. It is replaced by three elements
            // that share the socket variable "comunication:socketVariable": open socket using its
            // fields 0 and 1, print using its field 2, and close socket.
            if(de.getType() == DataElementType.printToSocketDEPRECATED) {
                DeprecatedPrintToSocketDataElement deprSocket = (DeprecatedPrintToSocketDataElement)de;

                OpenSocketDataElement openSocket = new OpenSocketDataElement();
                openSocket.setField(0, deprSocket.getValue(0), deprSocket.getTree(0));
                openSocket.setField(1, deprSocket.getValue(1), deprSocket.getTree(1));
                // The open-socket element gets the variable name as a String value, while the
                // print and close elements refer to it through an AtomIdentifier.
                openSocket.setField(2, "comunication:socketVariable", new AtomValue("comunication:socketVariable", ObjectTypeEnum.String));
                addElement(openSocket);

                PrintToSocketDataElement printSocket = new PrintToSocketDataElement();
                printSocket.setField(1, deprSocket.getValue(2), deprSocket.getTree(2));
                printSocket.setField(0, "comunication:socketVariable", new AtomIdentifier("comunication:socketVariable"));
                addElement(printSocket);

                CloseSocketDataElement closeSocket = new CloseSocketDataElement();
                closeSocket.setField(0, "comunication:socketVariable", new AtomIdentifier("comunication:socketVariable"));
                addElement(closeSocket);
            }
            else {
                this.addElement(de);
            }
        }
        // The function flag and return type are stored only from version 1.2.11 on; older files
        // always load as plain procedures.
        if(obb.fileVersion().olderThan(1, 2, 11)) function = false;
        else {
            this.function = obb.readBool();
            if(function) returnedType = ObjectType.load(obb);
        }
        defaultCall.open(obb);

        // Files older than 1.0.1, and default calls with a null or empty target, fall back to this
        // procedure's own name.
        if(obb.fileVersion().olderThan(1, 0, 1) || defaultCall.getProcedureName() == null || defaultCall.getProcedureName().equals("")) {
            defaultCall.setProcedureName(procedureFullName);
        }

        arguments.clear();
        // Argument definitions are stored from 1.0.6 on; older files load with no arguments.
        if(!obb.fileVersion().olderThan(1, 0, 6)) {
            n = obb.readInt();
            for(int argIndex = 0; argIndex < n; argIndex ++) {
                ArgumentDef ad = new ArgumentDef();
                ad.load(obb);
                arguments.add(ad);
            }
        }

        // The comment is stored from 1.0.28 on; older files get "".
        if(obb.fileVersion().olderThan(1, 0, 28)) comment = "";
        else {
            comment = obb.readString();
        }

        // There are three icon formats: before 1.2.15 none at all; from 1.2.15 up to before 1.2.59
        // an optional embedded image; from 1.2.59 on an icon expression.
        if(obb.fileVersion().olderThan(1, 2, 59)) {
            if(obb.fileVersion().olderThan(1, 2, 15)) {
                icon.setExpression("");
            }
            else {
                if(obb.readBool()) {
                    final ImageOrIcon customIcon = new ImageOrIcon(ImageElement.loadImage(obb));
                    // The embedded image is not kept as an image; a job given to obb.addJob stores
                    // it as an Image constant and points the icon expression at that constant.
                    obb.addJob(new RunnableOnJob() {
                        @Override
                        public void run() {
                            String iconPrefix = "meta:" + getShortName() + "Icon";
                            String finalName = iconPrefix;
                            int i = 0;
                            // Picks the first free constant name: "meta:xIcon" for short name x,
                            // then "meta:xIcon1", "meta:xIcon2" and so on while a name is already
                            // taken.
                            while(data.getConstants().getByFullName(finalName) != null) {
                                i ++;
                                finalName = iconPrefix + i;
                            }

                            ClickerObject obj = new ClickerObject(ObjectType.Image, customIcon.getImage(), finalName);
                            data.getConstants().addConstant(obj);
                            icon.setExpression(finalName);
                        }
                    });

                }
                else {
                    icon.setExpression("");
                }
            }
        }
        else {
            icon.load(obb);
        }

        // Reset before the optional read, so files older than 1.2.31 load with no user code.
        userCode = null;

        if(!obb.fileVersion().olderThan(1, 2, 31)) {
            if(obb.readBool()) userCode = obb.readString();
        }

        if(isProcedureOwner)
            flatHashCode = obb.endedOpeningProcedure();
        else
            flatHashCode = null;
    }

    /**
     * Metoda pozwalająca na uruchomienie aktualnie wczytanej procedury.
     * @param player obiekt pozwalający odtworzyć symulację.
     * @param memory pamiec sluzaca do przechowywania wartości dynamicznych.
     */
    public void run(Player player, Memory memory) {
        // Each element is pushed onto the stack trace, checked for pause or stop, run and popped;
        // the entry is popped on the stop path as well. The loop ends early on stop or when memory
        // reports a return from the current call-by-name procedure, and it leaves that flag as it
        // is.
        for (int i = 0; i < this.elementsCount(); i++) {
            memory.addToStackTrace(this.getElement(i), i);
            if (player.checkPauseStop(true, memory)) {
                memory.removeFromStackTrace(this.getElement(i));
                break;
            }
            this.getElement(i).run(
                    player,
                    memory);
            memory.removeFromStackTrace(this.getElement(i));
            if (memory.isReturnCurrentCallByNameProcedure()) {
                break;
            }
        }
    }


    public ProcedureCallByNameElement getDefaultCall() {
        // The name is synced on each access, because setFullName changes only procedureFullName
        // and leaves defaultCall untouched.
        defaultCall.setProcedureName(procedureFullName);
        return defaultCall;
    }

    /**
     * Metoda wywolywana po zmianie nazwy stałej.
     * @param prevName poprzednia nazwa poszukiwanego elementu.
     * @param currentName nowa nazwa poszukiwanego elementu.
     */
    @Override
    public void renamedConstantElement(String prevName, String currentName) {
        for (Iterator<DataElement> iterator = clickElements.iterator(); iterator.hasNext();) {
            DataElement dataElement = iterator.next();
            // Each element updates its own references to the renamed constant.
            dataElement.renamedConstantElement(prevName, currentName);
        }
    }

    /**
     * Metoda zwraca nazwe procedury.
     *
     * @return nazwa procedury.
     */
    @Override
    public String toString() {
        return getShortName();
    }

    /**
     * Metoda dodaje definicje argumentu wywołania.
     * @param arg definicja argumentu.
     * @param clickerData dane autoclickera; gdy null, wywołania procedury nie są aktualizowane.
     */
    public void addArgumentDefinition(ArgumentDef arg, AutoclickerData clickerData) {
        // With a non-null clickerData, every ProcedureCallElement across all procedures whose
        // target equals this procedure's current full name gets one more argument slot; the
        // default call always gets one.
        this.arguments.add(arg);
        if(clickerData != null) {
            clickerData.getProcedures().performOperationOnDataElements(new DataElementOperation() {
                @Override
                public void performOperation(String fullDataElementPath, Object object) {
                    if(object instanceof ProcedureCallElement) {
                        ProcedureCallElement pce = (ProcedureCallElement)object;
                        if(Procedure.this.getFullName().equals(pce.getProcedureFullName()))
                            pce.addArgument();
                    }
                }
            });
        }
        this.defaultCall.addArgument();
    }

    /**
     * Metoda wykrywa ile wywołań argumentów obsługiwane przez procedure
     * @return liczba argumentow
     */
    public int getArgumentDifinitionNo() {
        return arguments.size();
    }

    /**
     * Metoda zwraca definicje argumentu o numerze argNo
     * @param argNo numer argumentu którego definicja ma zostać zwrócona
     * @return definicja argumentu
     */
    public ArgumentDef getArgumentDefinition(int argNo) {
        return arguments.get(argNo);
    }

    /**
     * Metoda usuwa definicje argumentu 
     * @param argument usuwana definicja
     * @param clickerData dane o Autoclickerze
     */
    public void removeArgumentDefinition(final ArgumentDef argument,AutoclickerData clickerData) {
        // The index found here is removed from every matching call and from the default call,
        // keeping call arguments aligned by position; unlike add, clickerData must be non-null.
        final int index = arguments.indexOf(argument);
        arguments.remove(index);
        clickerData.getProcedures().performOperationOnDataElements(new DataElementOperation() {
            @Override
            public void performOperation(String fullDataElementPath, Object object) {
                if(object instanceof ProcedureCallElement) {
                    ProcedureCallElement pce = (ProcedureCallElement)object;
                    if(Procedure.this.getFullName().equals(pce.getProcedureFullName()))
                        pce.removeArgument(index);
                }
            }
        });
        defaultCall.removeArgument(index);
    }

    /**
     * Metoda wykonuje głęboką kopie procedury.
     * @param copy procedura, w której skopiowane będą dane.
     */
    public void copyTo(Procedure copy) {
        // Elements are appended to the copy's existing list, which is not cleared first. The
        // userCode and both hashes are not copied.
        copy.procedureFullName = procedureFullName;
        for(int i = 0; i < clickElements.size(); i ++) {
            DataElement de;
            if(this.getElement(i).getType() == DataElementType.Extension) {
                try {
                    // Extension elements are created from their runtime class through its
                    // no-argument constructor; if that fails, the method returns early and the
                    // copy holds only the elements copied so far.
                    de = this.getElement(i).getClass().newInstance();
                } catch(InstantiationException e) {
                    e.printStackTrace();
                    return;
                } catch(IllegalAccessException e) {
                    e.printStackTrace();
                    return;
                }
            }
            else {
                de = this.getElement(i).getType().createInstance(data);
            }

            this.getElement(i).copyTo(de);
            copy.addElement(de);
        }
        copy.arguments.clear();
        // The icon is copied into the copy's existing UserValue.
        icon.copyTo(copy.icon);
        for(int i = 0; i < arguments.size(); i ++) {
            ArgumentDef arg = new ArgumentDef();
            arguments.get(i).copyTo(arg);
            copy.arguments.add(arg);
        }
        copy.defaultCall = defaultCall.copy();
        // The copied default call is pointed back at the procedure name.
        copy.defaultCall.setProcedureName(procedureFullName);

        copy.comment = comment;
        copy.function = function;
        copy.returnedType = returnedType;
    }

    public void setComment(String given) {
        comment = given;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Metoda wykonuje operacje na procedurze oraz na kazdym jej elemencie.
     * @param operation wykonywana operacja
     * @param fullName pelna sciezka procedury
     */
    public void performOperationOnDataElement(DataElementOperation operation, String fullName) {
        // The procedure itself is visited first under fullName, then each element under fullName +
        // ":" + the element's toString().
        operation.performOperation(fullName, this);
        for(int i = 0; i < elementsCount(); i ++) {
            getElement(i).performOperationOnDataElement(operation, fullName + ":" + getElement(i).toString());
        }
    }

    @Override
    public int compareTo(PackageElement o) {
        // Procedures are placed after packages; two procedures are compared by lowercased short
        // name, so "abc" comes before "Abd".
        if(o.isPackage()) return 1; //procedura zawsze po pakiecie logicznym
        return getShortName().toLowerCase().compareTo(o.getShortName().toLowerCase());
    }

    public boolean isFunction() {
        return function;
    }

    public void setFunction(boolean function) {
        this.function = function;
    }

    public ObjectType getReturnedType() {
        return returnedType;
    }

    public void setReturnedType(ObjectType returnedType) {
        this.returnedType = returnedType;
    }

    public String getCustomIconName() {
        return icon.getExpression();
    }

    public ImageIcon getCustomIcon()  {
        if(icon.getExpression().equals("")) return null;

        try {
            // Evaluates the icon expression against the constant memory; any exception or a
            // non-Image result yields null.
            AtomValue val = icon.getTree().calculate(data.getConstantMemory(), data);
            if(val.getTypeEnum() != ObjectTypeEnum.Image) return null;

            return new ImageIcon(val.getImage());
        } catch(Exception e) {
            return null;
        }
    }

    public BufferedImage getCustomIconImage() {
        try {
            // Unlike getCustomIcon, an empty expression is not checked first here, and a null
            // result is treated as no image.
            AtomValue val = icon.getTree().calculate(data.getConstantMemory(), data);
            if(val == null || val.getTypeEnum() != ObjectTypeEnum.Image) return null;

            return val.getImage();
        } catch(Exception e) {
            return null;
        }
    }

    public void setCustomIcon(String expression) {
        icon.setExpression(expression);
    }

    public String getProcedureHashCode(boolean fullTree, boolean force) {
        // With fullTree the cached hash is returned; if it is missing, it is computed only when
        // force is true, and otherwise null is returned. Without fullTree the stored flatHashCode
        // is returned as is and is never computed here.
        if(fullTree) {
            if(fullTreeHashCode == null) {
                if(!force) return null;
                fullTreeHashCode = new ProcedureHashCalculator(this, data.getProcedures()).getHashCode(false);
            }
            return fullTreeHashCode;
        }
        else {
            return flatHashCode;
        }
    }

    public void recalculateFullTreeHashCode() {
        // Always recomputes and replaces the cache, passing true to getHashCode, whereas the lazy
        // path in getProcedureHashCode passes false.
        fullTreeHashCode = new ProcedureHashCalculator(this, data.getProcedures()).getHashCode(true);
    }

    public void recalculateFlatHashCode() {
        try {
            // Flat hash by round trip: another thread saves this procedure into a stream, while
            // the current thread opens it into a temporary Procedure. The temporary's open
            // captures the flat hash, which is then copied here.
            SBBtoOBBStream sbbObb = new SBBtoOBBStream();
            final SaveByteBufferLordui sbb = new SaveByteBufferLordui(sbbObb, false);
            OpenByteBufferLordui obb = new OpenByteBufferLordui(sbbObb, data);

            final Thread openThread = Thread.currentThread();

            new Thread() {
                @Override
                public void run() {
                    try {
                        save(sbb);
                    } catch(IOException e) {
                        // A save failure interrupts the reading thread; any IOException on the
                        // reading side leaves flatHashCode null.
                        openThread.interrupt();
                    }
                }
            }.start();

            // The empty name is replaced by the name read in open.
            Procedure p = new Procedure("", data);
            p.open(obb);
            flatHashCode = p.getProcedureHashCode(false, true);
        } catch(IOException e) {
            flatHashCode = null;
        }
    }

    public String getUserCode() {
        return userCode;
    }

    public void cleanUserCode() {
        setUserCode(null);
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * Parses the hex key as an X.509 RSA public key and decrypts the hex value with it in
     * DECRYPT_MODE, turning the result into a String with the platform default charset. Any
     * failure, such as bad hex or a wrong key or padding, returns null.
     */
    private static String decode(String value) {
        try {
            //Get Public key
            byte[] bytePublicKey = DatatypeConverter.parseHexBinary(publicKey);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(bytePublicKey);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey key = kf.generatePublic(spec);
            Cipher cipher = Cipher.getInstance("RSA");

            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] byteValue = DatatypeConverter.parseHexBinary(value);

            byte[] cipherData = cipher.doFinal(byteValue);
            return new String(cipherData);
        } catch(Exception e) {
            return null;
        }
    }

    public boolean isUserCodeCorrect() {
        // Returns true only when userCode is present, decrypts successfully and equals the
        // full-tree hash, which is computed here if it is not cached yet.
        if(userCode == null) return false;

        String decodedValue = decode(userCode);
        if(decodedValue == null) return false;

        return decodedValue.equals(getProcedureHashCode(true, true));
    }

    @Override
    public Procedure getRootProcedure() {
        // Climbs parents until one is null or a package; the procedure reached there is the root.
        if(getParent() == null || getParent().isPackage()) return this;
        return getParent().getRootProcedure();
    }

    public Object[] getPath() {
        // Counts the chain including this object, e.g. procedure, then package, then null gives 2,
        // and then fills the array from the end, so path[0] is the topmost ancestor and the last
        // slot is this procedure.
        int n = 0;
        PackageElement obj = this;
        while(obj != null) {
            obj = (PackageElement)obj.getParent();
            n ++;
        }

        Object[] path = new Object[n];
        obj = this;
        for(int i = n - 1; i >= 0; i --) {
            path[i] = obj;
            obj = (PackageElement)obj.getParent();
        }
        return path;
    }

    /**
     * Inner, non-static class, so each definition belongs to its enclosing Procedure; setType uses
     * that procedure's root.
     */
    public class ArgumentDef implements IOOBject {
        private ObjectType type;
        private String name;

        public ArgumentDef() {
            // New arguments default to the String type and a localized default name.
            type = ObjectType.String;
            name = LangSupportEngine.argName();
        }

        public void setType(ObjectType type) {
            this.type = type;

            // Changing the type clears the root procedure's user code, while setName does not.
            Procedure rootProcedure = getRootProcedure();
            if(rootProcedure != null) rootProcedure.cleanUserCode();
        }

        public ObjectType getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public void save(SaveByteBuffer sbb) throws IOException {
            // Writes the type and then the name, the order that load reads.
            type.save(sbb);
            sbb.saveString(name);
        }

        @Override
        public void load(OpenByteBufferLordui obb) throws IOException {
            type = ObjectType.load(obb);
            obb.fieldRead(type.getTypeID());
            name = obb.readString();
        }

        @Override
        public void copyTo(IOOBject copy) {
            // copy must be an ArgumentDef or the cast throws ClassCastException; the type
            // reference is shared, not duplicated.
            ArgumentDef ad = (ArgumentDef)copy;
            ad.type = type;
            ad.name = name;
        }

        public void saveAsXML(SaveXMLData out) throws IOException {
            out.openFlag("Attribute");

            out.saveValue("name", name);
            // The type is stored by its enum-style name(), which loadFromXML reads back through
            // ObjectType.fromString.
            out.saveValue("type", type.name());

            out.closeFlag("Attribute");
        }

        public void loadFromXML(FlagaXML attributeFlag) throws IOException {
            name = attributeFlag.getSubflag("name", false).caption();
            type = ObjectType.fromString(attributeFlag.getSubflag("type", true).caption());
        }

        @Override
        public String toString() {
            // Shows the argument's type name, not its own name.
            return type.getTypeName();
        }

    }

    @Override
    public void debug(DebugRuntime debugTime, LinkedList<DebugMessage> debugMsgs) {
        // Declares each argument in the debug scope, reports duplicate names, debugs each element,
        // and then leaves the scope.
        debugTime.enterObject(this);

        for(int i = 0; i < getArgumentDifinitionNo(); i ++) {
            ArgumentDef def = getArgumentDefinition(i);
            debugTime.putElement(debugMsgs, def.getName(), new DebugDeclaration(def.getType(), DebugDeclarationType.ProcedureArgument));
        }

        for(int i = 0; i < getArgumentDifinitionNo(); i ++) {
            // Every pair i<j with equal names is reported, so three arguments sharing one name
            // produce three messages: (0,1), (0,2) and (1,2).
            for(int j = i + 1; j < getArgumentDifinitionNo(); j ++) {
                if(getArgumentDefinition(i).getName().equals(getArgumentDefinition(j).getName())) {
                    debugMsgs.add(new DebugMessage(debugTime.getPath(),LangSupportEngine.varDuplicated(getArgumentDefinition(i).getName(), getFullName()) ));
                }
            }
        }

        for(int i = 0; i < elementsCount(); i ++) {
            getElement(i).debug(debugMsgs, debugTime);
        }

        debugTime.exitObject(this);
    }

    @Override
    public void listFields(String fieldName, List<TreePath> path) {
        for(int i = 0; i < getArgumentDifinitionNo(); i ++) {
            ArgumentDef def = getArgumentDefinition(i);
            // Each argument named fieldName adds a TreePath from the procedures root to this
            // procedure, so duplicate names add the same path more than once.
            if(def.name.equals(fieldName)) {
                List<Object> procPath = new LinkedList<Object>();
                procPath.add(data.getProcedures());
                data.getProcedures().addPathToProcedure(getFullName(), procPath);

                path.add(new TreePath(procPath.toArray()));
            }
        }
    }

    @Override
    public void performOperationOnExpressions(ExpressionOperation op, LinkedList<Object> path) {
        // This is pushed before the elements are visited and removed afterwards, so during the
        // traversal the path holds the nesting down to the current element; remove(Object) drops
        // the first occurrence.
        path.add(this);
        for(int i = 0; i < this.elementsCount(); i ++) {
            getElement(i).performOperationOnExpressions(op, path);
        }
        path.remove(this);
    }

    @Override
    public void performOperationOnExpressions(TreeExpressionOperation op, LinkedList<Object> pathList) {
        // Same push, visit and pop as the ExpressionOperation overload, applied to tree
        // expressions.
        pathList.add(this);
        for(int i = 0; i < elementsCount(); i ++) {
            getElement(i).performOperationOnExpressions(op, pathList);
        }
        pathList.remove(this);
    }
}
