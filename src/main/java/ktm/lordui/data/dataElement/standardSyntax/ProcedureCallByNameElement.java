/*
 * A call to a procedure that is found by name in the shared procedures registry every time it is
 * used, so the element stores only the name. Running it does one of two things. It can bind each
 * evaluated argument as a Memory variable named after the matching parameter, run the procedure
 * the evaluated repeat count times, then put back whatever those names held before. Or it can
 * queue an inline copy of itself as a player event. Calls that treat the element as a container of
 * elements are passed on to the resolved procedure. The name and the separate-thread flag are
 * persisted ahead of the superclass state, in both binary and XML form.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;
import ktm.lordui.player.event.ProcedureRuntimeCall;

import elteMex.xml.FlagaXML;

/**
 * Call of a procedure that is identified by its name. The procedure is looked up by this name whenever the call is
 * run or its elements are accessed.
 */
public class ProcedureCallByNameElement extends ProcedureCallElement implements DataElementsOwner{
    
    public static final String FUNCTION = "Function";
    
    /**
     * Name of procedure that is called
     */
    private String procedureName;
    
    /** 
     * If true, the call is queued as a separate player event instead of running inline
     */
    private boolean callInSeparateThread;
    
    /**
     * Registry that resolves procedureName for getData, debug and the element-container methods;
     * run instead looks the name up through the Memory's data.
     */
    private LorduiProcedures procedures;

    /**
     * The name is not checked here, so a call may name a procedure that does not exist yet;
     * lookups then fail softly or at run time.
     */
    public ProcedureCallByNameElement(String procName,LorduiProcedures procedures) {
        procedureName = procName;
        this.procedures = procedures;
    }
    
    public AutoclickerData getData(){
        return procedures.getData();
    }

    
    /**
     * Only a call whose name equals prevName is repointed, but the root procedure's cleanUserCode
     * runs whether or not it matched.
     */
    @Override
    public void renamedProcedure(String prevName,String currentName) {
        if(procedureName.equals(prevName)){
            this.procedureName = currentName;
        }
        Procedure rootProcedure = getRootProcedure();
        if (rootProcedure!=null){
            rootProcedure.cleanUserCode();
        }
    }    
    
    @Override
    public DataElementType getType() {
        return DataElementType.ProcedureElement;
    }
    
    /**
     * Order is name, flag, then superclass data; open reads fields back in exactly this order.
     */
    @Override
    public void save(SaveByteBuffer sbb) throws IOException {
       sbb.saveString(procedureName);
       sbb.saveBool(callInSeparateThread);
       super.save(sbb);
    }
    @Override
    public void open(OpenByteBuffer obb) throws IOException {
        procedureName = obb.readString();
        // Files older than 1.2.10 used '.' as the separator, so a stored "a.b" becomes "a:b".
        if(obb.fileVersion().olderThan(1,2, 10)){
            procedureName = procedureName.replace('.',':');
        }
        ((OpenByteBufferLordui)obb).fieldRead(procedureName);
        // Files older than 1.1.3 never wrote the flag, so no byte is read for it and it defaults
        // to false.
        if(obb.fileVersion().olderThan(1,1,3)){
            callInSeparateThread = false;
        }else{
            callInSeparateThread = obb.readBool();
        }
        super.open(obb);
    }

    /**
     * The registry is not copied here; copy() passes it through the constructor instead, so copyTo
     * expects a target that is already wired to one.
     */
    @Override
    public void copyTo(DataElement copy) {
        ProcedureCallByNameElement pce = (ProcedureCallByNameElement) copy;
        pce.procedureName = this.procedureName;
        pce.callInSeparateThread = this.callInSeparateThread;
        super.copyTo(copy);
    }
    
    public ProcedureCallByNameElement copy() {
        ProcedureCallByNameElement cp = new ProcedureCallByNameElement(this.procedureName,procedures);
        copyTo(cp);
        return cp;
    }
    
    /**
     * In debug mode a Memory owned by a different player is rejected before anything is evaluated.
     */
    @Override
    public void run(final Player player,final Memory memory){
        if (AutoclickerData.debugMode && memory.getPlayer()!=player){
            throw new RuntimeException("Wrong player");
        }
        memory.setReturnCurrentCallByNameProcedure(false);
        AtomValue repeats = null;
        // The repeat expression is evaluated once, before any argument is bound, and its result
        // must be an Integer.
        AbstractTreeElement repeatsTree = getRepeatTree();
        if (repeatsTree!=null) {
           repeats = getRepeatTree().calculate(memory,getData());
        }
        if (repeats==null || repeats.getType()!=ObjectType.Integer){
            throw new RuntimeException(LangSupportEngine.ExpectedInteger(repeats.getType().name()));
        }
        final Procedure proc = memory.getAutoclickerData().getProcedures().getProcedure(procedureName);
        if (proc==null) {
            throw new RuntimeException(LangSupportEngine.ProcedureNotFound(procedureName));
        } 
        if (!this.isCallInSeparateThread()) {
            // Each slot keeps what the parameter's name held before the call, or null if it held
            // nothing, so it can be restored afterwards.
            ClickerObject[] prevVal = new ClickerObject[getArgumentsCount() ];
            for (int i=0; i<prevVal.length; i++){
                ClickerObject value = null;
                // Arguments are bound one at a time, so the expression for argument 2 is evaluated
                // after argument 1's name is already set and can see it.
                prevVal[i] = memory.getVariable(proc.getArgumentDefinition(i).getName(),false);
                AbstractTreeElement argTree = getExpressionTree(i);
                if (argTree!=null) {
                    AtomValue avExp = argTree.calculate(memory, getData());
                    // The result is wrapped with an empty name; the parameter name is assigned
                    // just before it is stored in memory.
                    value = new ClickerObject(avExp.getType(), avExp.getValue(), "");
                }  
                // The argument's type must be a subtype of the declared parameter type, otherwise
                // the call fails with the argument's 1-based position.
                if (value == null || !value.getType().subtypeOf(proc.getArgumentDefinition(i).getType())) {
                    throw new RuntimeException(LangSupportEngine.wrongArgumentType((i + 1),getArgumentExpression(i),
                            value.getType(),proc.getArgumentDefinition(i).getType()));
                }
                value.setFullName(proc.getArgumentDefinition(i).getName());
                memory.setVariable(value);
            }
            int repeatsInt = repeats.getIntegerValue();
            // A count of 3 runs the body three times; 0 or a negative count runs nothing, yet the
            // arguments are still bound and then removed.
            for (int repeat=0; repeat<repeatsInt; repeat++) {
                // Clearing the return flag before and after each run keeps a return raised in one
                // iteration from reaching the next iteration or the caller.
                memory.setReturnCurrentCallByNameProcedure(false);
                proc.run(player,memory);
                memory.setReturnCurrentCallByNameProcedure(false);
            }
            // Each parameter binding is removed; a name that had no earlier value stays unset
            // instead of being restored.
            for (int i=0; i<prevVal.length; i++){
                memory.removeValue(proc.getArgumentDefinition(i).getName());
                if ((prevVal[i]) != null) {
                    memory.setVariable(proc.getArgumentDefinition(i).getName(), prevVal[i]);
                }
            }
        }else{
            // The queued copy has the flag cleared, so when the event runs it executes inline
            // rather than queueing again. Its arguments are evaluated then, against that run's
            // memory.
            ProcedureCallByNameElement call = copy();
            call.setCallInSeparateThread(false);
            ProcedureRuntimeCall prc = new ProcedureRuntimeCall(System.currentTimeMillis(),call);
            // The target player is found by this element's player name, not by the player that ran
            // it.
            memory.getAutoclickerData().getPlayerManager().getPlayer(getPlayerName()).addPlayerEvent(prc);
        }
        
    }

    public String getProcedureName() {
        return procedureName;
    }
    
    /**
     * Unlike renamedProcedure, this always renames, and cleanUserCode runs on every call.
     */
    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
        Procedure rootProcedure = getRootProcedure();
        if (rootProcedure!=null){
            rootProcedure.cleanUserCode();
        }
    }

    @Override
    public String getProcedureFullName() {
        return this.procedureName;
    }
    
    @Override
    public Procedure getProcedure(AutoclickerData data) {
        return data.getProcedures().getProcedure(getProcedureName());
    }
    
    /**
     * When a procedure is given, the call takes its full name, and user code is cleaned only if
     * that name differs. A null procedure leaves the name as it is, and the superclass adjustment
     * still runs.
     */
    @Override
    public boolean adjustArgumentsToProcedure(Procedure procedure, Memory memory) {
        if (procedure!=null){
            if(!procedure.getFullName().equals(procedureName)){
                Procedure rootProcedure = getRootProcedure();
                if (rootProcedure!=null){
                    rootProcedure.cleanUserCode();
                }
            }
            this.procedureName = procedure.getFullName();
        }
        return super.adjustArgumentsToProcedure(procedure, memory);
    }

    @Override
    public void saveAsXML(SaveXMLData out,ProjectXML_IO_Save io) throws IOException {
        out.openFlag("ProcedureElement","type","CallProcByName");
        out.saveValue("ProcedureName", this.procedureName);
        // The flag is written as the text "true" or "false".
        out.saveValue("CallInSeparateThread",callInSeparateThread+"");
        super.saveAsXML(out,io);
        out.closeFlag("ProcedureElement");
    }

    @Override
    public void loadFromXML(FlagaXML deFlag,ProjectXML_IO_Load io) throws IOException {
        this.procedureName = deFlag.getSubflag("ProcedureName", true).caption();
        try{
            // parseBoolean gives false for any text other than a case-insensitive "true", and any
            // exception while reading the subflag also falls back to false.
            this.callInSeparateThread = Boolean.parseBoolean(deFlag.getSubflag("CallInSeparateThread", true).caption());
        }catch(Exception e){
            this.callInSeparateThread = false;
        }
        super.loadFromXML(deFlag, io);
    }
    
    //------------------------------- elements methods -----------------------------
    
    @Override
    public void addElement(DataElement ce) {
        if (procedures==null){
            return;
        }
        Procedure p = procedures.getProcedure(getProcedureFullName());
        if (p==null) {
            return;
        }
        p.addElement(ce);
    };
    
    @Override
    public void insertElement(int beforeElementNo,final DataElement element) {
        if (procedures==null){
            return;
        }
        Procedure p = procedures.getProcedure(getProcedureFullName());
        if (p==null) {
            return;
        }
        p.insertElement(beforeElementNo,element);        
    }
    
    @Override
    public void removeElement(final int index) {
        if (procedures==null){
            return;
        }
        Procedure p = procedures.getProcedure(getProcedureFullName());
        if (p==null) {
            return;
        }
        p.removeElement(index);
    }
    
    @Override
    public void removeElement(final DataElement de) {
        if (procedures==null){
            return;
        }
        Procedure p = procedures.getProcedure(getProcedureFullName());
        if (p==null) {
            return;
        }
        p.removeElement(de);
    }

    @Override
    public int elementsCount() {
        if (procedures==null){
            return 0;
        }
        Procedure p = procedures.getProcedure(procedureName);
        if (p==null) {
            return 0;
        }
        return p.elementsCount();
    }

    /**
     * The call has no declarative elements; this and getDeclarativeElement show only the callee's
     * regular elements.
     */
    @Override
    public int declarativeElementsCount() {
        return 0;
    }
    
    /**
     * Expects a set registry and a name that resolves, since the lookup result is used directly.
     */
    @Override
    public DataElement getElement(final int elNo) {
        return procedures.getProcedure(procedureName).getElement(elNo);
    }    
    
    @Override
    public Object getDeclarativeElement(final int index) {
        return null;
    }
    
    /**
     * Expects a set registry and a name that resolves, like getElement.
     */
    @Override
    public int indexOf(final DataElement child) {
        return procedures.getProcedure(procedureName).indexOf(child);
    }


    @Override
    public boolean userMayEditElements() {
        return true;
    }
            
    @Override
    public void performOperationOnExpressions(ExpressionOperation operation, final LinkedList<Object> path) {
        for(int i=0; i<this.getArgumentsCount(); i++){
            setArgumentExpression(i, operation.performExpressionOperation(getArgumentExpression(i),path,this));
        }
    }
    
    @Override
    public void performOperationOnExpressions(TreeExpressionOperation operation, final LinkedList<Object> path){
        for(int i=0; i<this.getArgumentsCount(); i++){
            String exp = getArgumentExpression(i);
            operation.performExpressionOperation(getExpressionTree(i), exp, path, this);
        }
    }   
    
    @Override
    public void debug(LinkedList<DebugMessage> debugMsgs, final DebugRuntime debugTime) {
        debugTime.enterObject(this);
        // A missing procedure is reported and debug returns early; exitObject keeps the enter/exit
        // pair balanced on that path.
        Procedure proc = procedures.getProcedure(this.procedureName);
        if (proc==null) {
            debugMsgs.add(new DebugMessage(debugTime.getPath(),LangSupportEngine.ProcedureNotFound(procedureName)));
            debugTime.exitObject(this);
            return;
        }
        // A count mismatch is reported but checking goes on. Blank arguments are then named using
        // the callee's parameter definition at the same index.
        if (proc.getArgumentDifinitionNo()!=getArgumentsCount()){
            debugMsgs.add(new DebugMessage(debugTime.getPath(),LangSupportEngine.wrongArgumentNumber(procedureName)));
        }
        for (int i=0; i<this.getArgumentsCount(); i++) {
            if (getArgumentExpression(i)==null || getArgumentExpression(i).equals("")) {
                debugMsgs.add(new DebugMessage(debugTime.getPath(),LangSupportEngine.argNotDefined(procedureName,proc.getArgumentDefinition(i).getName())));
            }
        }
        super.debug(debugMsgs, debugTime);
        debugTime.exitObject(this);
    }    
    
    //-------------------------------- OWN METHODS ----------------------------------------------

    public boolean isCallInSeparateThread() {
        return callInSeparateThread;
    }

    public void setCallInSeparateThread(boolean callInSeparateThread) {
        this.callInSeparateThread = callInSeparateThread;
    }

    /**
     * Builds a fresh inline call for the named procedure and queues it on the named player with
     * the current time.
     */
    public static void addProcedureCall(String procedureName,String playerName, Memory state, List<AbstractTreeElement> arguments) {
        ProcedureCallByNameElement call = new ProcedureCallByNameElement(procedureName, state.getAutoclickerData().getProcedures());
        call.setPlayerName(playerName);
        call.setCallInSeparateThread(false);
        // The event holds this same call object, so the arguments set below are in place when it
        // runs.
        ProcedureRuntimeCall prc = new ProcedureRuntimeCall(System.currentTimeMillis(), call);
        // The argument list is first fitted to the procedure's definition; then position i takes
        // the i-th supplied value, each of which must be an AtomValue.
        call.adjustArgumentsToProcedure(call.getProcedure(state.getAutoclickerData()), state);
        if (arguments!=null){
            for (int i = 0; i < arguments.size(); i++) {
                call.setArgumentExpression(i, (AtomValue) arguments.get(i));
            }
        }

        state.getAutoclickerData().getPlayerManager().getPlayer(playerName).addPlayerEvent(prc);
    }

}
