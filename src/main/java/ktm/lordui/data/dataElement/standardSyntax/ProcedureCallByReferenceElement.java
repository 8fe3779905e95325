/*
 * Keeps the called procedure's body inside the call element itself, so the element and its
 * procedure are created, copied, saved and loaded together. The inherited argument-expression
 * accessors are disabled, and values are passed instead as an array of objects bound to the stored
 * argument names for the length of the run. After the run those names are removed and any earlier
 * bindings restored. Element edits and queries go straight to the owned procedure. The binary
 * layout depends on the file version, and argument names are stored only from 1.2.44 on.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.xml.FlagaXML;

/**
 * Call of a procedure that is owned by this element. The arguments passed to the procedure are kept as a list of
 * argument names.
 */
public class ProcedureCallByReferenceElement extends ProcedureCallElement implements DataElementsOwner{
    
    /**
     * Procedure's definition that is called
     */
    private Procedure procedure;
    /**
     * Names of arguments passed to procedure.
     */
    private String[] argumentNames;
    
    /**
     * Without names the call binds no arguments.
     */
    public ProcedureCallByReferenceElement(String name, AutoclickerData data) {
        init(name,data,new String[0]);
    }
    
    public ProcedureCallByReferenceElement(String name, AutoclickerData data, String[] argumentNames){
        init(name,data,argumentNames);
    }

    /**
     * The new procedure gets this element as its parent, so the body belongs to this call.
     */
    private void init(String name, AutoclickerData data, String[] argumentNames) {
        this.procedure = new Procedure(name,data);
        this.procedure.setParent(this);
        this.argumentNames = argumentNames;
    }

    public int getArgumentNamesCount(){
        return this.argumentNames.length;
    }
    
    public String getArgumentName(int argumentNo){
        return this.argumentNames[argumentNo];
    }
    
    /**
     * The index must lie within the current array; use setArgumentNames to change how many names
     * there are.
     */
    public void setArgumentName(String argumentName, int argumentNo){
        this.argumentNames[argumentNo] = argumentName;
    }
    
    
    
    /**
     * The array is stored by reference, so later changes made by the caller show through.
     */
    public void setArgumentNames(String[] argumentNames){
        this.argumentNames = argumentNames;
    }
    
    public String[] getArgumentNames(){
        return this.argumentNames;
    }

    /**
     * Always zero, so inherited code that loops over argument expressions skips them; values
     * arrive through the argument names instead.
     */
    @Override
    @Deprecated
    public int getArgumentsCount() {
        return 0;
    }

    @Override
    @Deprecated
    public String getArgumentExpression(int expNo) {
        throw new RuntimeException("NO USE");
    }
    
    @Deprecated
    public void setArgumentExpression(int expNo, AtomValue value) {
        throw new RuntimeException("NO USE");
    }
    
    @Deprecated
    @Override
    public void setArgumentExpression(final int expNo, final String value) {
        throw new RuntimeException("NO USE");
    }
    
    @Override
    public Procedure getProcedure(AutoclickerData data) {
        return this.procedure;
    }
    
    @Override
    public String getProcedureFullName() {
        return this.procedure.getFullName();
    }
    
    public void setName(final String newName) {
       this.procedure.setFullName(newName);
    }
    
    @Override
    public void renamedConstantElement(String prevName, String currentName) {
        super.renamedConstantElement(prevName, currentName);
        procedure.renamedConstantElement(prevName, currentName);
    }
    
    @Override
    public void copyTo(DataElement copy) {
        // Only the procedure body and the superclass data are copied here; argument names come
        // through the constructor in copy(data).
        ProcedureCallByReferenceElement proc = (ProcedureCallByReferenceElement) copy;
        this.procedure.copyTo(proc.procedure);
        super.copyTo(copy);
    }
    
    @Override
    public ProcedureCallElement copy(AutoclickerData data) {
        // The argument-name array is passed by reference, so the copy shares it with this element.
        ProcedureCallByReferenceElement proc = new ProcedureCallByReferenceElement(procedure.getFullName(),data,getArgumentNames());
        this.copyTo(proc);
        return proc;
    }
    
    @Override
    public void save(SaveByteBuffer sbb) throws IOException {
        // Order: superclass fields, procedure, name count, then each name; open reads the same
        // order for 1.2.44 and newer files.
        super.save(sbb);
        procedure.save(sbb);
        sbb.saveInt(argumentNames.length);
        for(int i=0; i<argumentNames.length; i++){
            sbb.saveString(argumentNames[i]);
        }
    }
    
    @Override
    public void open(OpenByteBuffer obb) throws IOException {
        if(!obb.fileVersion().olderThan(1,2,44)){
            super.open(obb);
            procedure.open((OpenByteBufferLordui) obb);
            int n = obb.readInt();
            argumentNames = new String[n];
            for(int i=0; i<n; i++){
                argumentNames[i] = obb.readString();
            }
            return;
        }
        // Files before 1.0.6 use an older procedure layout and carry no superclass data; files
        // from 1.0.6 up to 1.2.44 match the current layout but have no argument names, so the call
        // is left with none.
        if (obb.fileVersion().olderThan(1, 0, 6)) {
            init();
            procedure.openOLD(obb);
        }else{
            super.open(obb);
            procedure.open((OpenByteBufferLordui) obb);
        }
        argumentNames = new String[0];
    }
    
    public void run(final Player player,final Memory memory,boolean addStackTraces){
        // The stack-trace entry surrounds the run only when requested.
        if(addStackTraces){
            memory.addToStackTrace(this,0);
        }
        run(player,memory);
        if (addStackTraces) {
            memory.removeFromStackTrace(this);
        }
    }
    
    @Override
    public void run(final Player player,final Memory memory){
        this.run(player, memory, null);
    }
    
    public void run(final Player player, final Memory memory,ClickerObject[] arguments) {
        // getArgumentsCount is always 0 here, so this shows a dialog and returns whenever the
        // procedure declares any argument definitions.
        if (this.procedure.getArgumentDifinitionNo() != this.getArgumentsCount()) {
            JOptionPane.showMessageDialog(null,LangSupportEngine.wrongArgumentNumberWhileCalling());
            return;
        } else if(AutoclickerData.isDebugMode()){
            int argLen = 0;
            if (arguments!=null)
                argLen = arguments.length;
            if (argLen!=this.argumentNames.length) {
                throw new RuntimeException("Procedure called with wrong number of arguments");   
            }
        }
        // One slot per passed value, since the inherited count is 0; for example, two values with
        // names x and y bind x and y.
        ClickerObject[] prevVal = new ClickerObject[getArgumentsCount()+(arguments!=null?arguments.length:0)];
        for (int i = 0; i < prevVal.length; i++) {
            // The previous binding of each name is saved, then the passed object itself is renamed
            // and stored, so the caller's object takes on the argument name.
            prevVal[i] = memory.getVariable(this.argumentNames[i],false);
            ClickerObject value = arguments[i];
            value.setFullName(this.argumentNames[i]);
            memory.setVariable(value);
        }
        this.procedure.run(player, memory);
        // After the run each argument name is removed and rebound only if it held a value before,
        // so names the caller never had disappear.
        for (int i = 0; i < prevVal.length; i++) {
            String key = this.argumentNames[i];
            memory.removeValue(key);
            if ((prevVal[i]) != null) {
                memory.setVariable(key, prevVal[i]);
            }
        }
    }

    @Override
    public DataElementType getType() {
        return DataElementType.ProcedureReference;
    }
    
    //------------------------------- elements methods ------------------------------------------
    @Override
    public void addElement(DataElement ce) {
        procedure.addElement(ce);    }
    
    @Override
    public void insertElement(int beforeElementNo,final DataElement element) {
        procedure.insertElement(beforeElementNo, element);
    }
    
    @Override
    public void removeElement(final int index) {
        procedure.removeElement(index);
    }
    
    @Override
    public void removeElement(final DataElement de) {
        procedure.removeElement(de);
    }

    @Override
    public int elementsCount() {
        return procedure.elementsCount();
    }

    /**
     * Every owned element counts as declarative, unlike a call by name, which exposes none.
     */
    @Override
    public int declarativeElementsCount() {
        return this.elementsCount();
    }
    
    @Override
    public DataElement getElement(final int elNo) {
        return procedure.getElement(elNo);
    }    
    
    @Override
    public Object getDeclarativeElement(final int index) {
        return this.getElement(index);
    }
    
    @Override
    public int indexOf(final DataElement child) {
        return procedure.indexOf(child);
    }
    
    @Override
    public boolean userMayEditElements() {
        return procedure.userMayEditElements();
    }

    /**
     * There are no argument expressions to rewrite.
     */
    @Override
    public void performOperationOnExpressions(ExpressionOperation operation, LinkedList<Object> path) {
        //Nothing do to here.
    }

    @Override
    public void performOperationOnExpressions(TreeExpressionOperation op, LinkedList<Object> pathList) {
        
    }
    
    @Override
    public String toString() {
        return this.procedure.getFullName();
    }
    
    //------------------------------------ XML -----------------------------------------------------
    @Override
    public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException {
        // Written as type Subprocedure: superclass data, then the procedure, then one ArgumentName
        // per name.
        out.openFlag("ProcedureElement","type","Subprocedure");
        super.saveAsXML(out, io);
        io.saveAsXML(out, procedure);
        for(int i=0; i<this.getArgumentNamesCount(); i++){
            out.saveValue("ArgumentName", getArgumentName(i));
        }
        out.closeFlag("ProcedureElement");
    }

    @Override
    public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {
        super.loadFromXML(deFlag, io);
        List<FlagaXML> subflags = deFlag.getSubFlags("ArgumentName");
        // When there are no ArgumentName subflags, the names already held are kept, which means
        // none for the two-argument constructor.
        if (!subflags.isEmpty()) {
            this.argumentNames = new String[subflags.size()];
        }
        for(int i=0; i<subflags.size(); i++){
            this.setArgumentName(subflags.get(i).caption(), i);
        }
        // The nested Procedure subflag fills the procedure this element already owns, keeping its
        // parent link.
        io.loadProcedureFromXML(deFlag.getSubflag("Procedure",true), procedure,"");
    }

}
