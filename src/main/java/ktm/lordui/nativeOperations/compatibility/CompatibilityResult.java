/*
 * Collects problem messages with their severities and keeps the worst severity seen. The private
 * constructor means instances come only from createResult, starting at OK.
 */
package ktm.lordui.nativeOperations.compatibility;

import java.util.ArrayList;

public class CompatibilityResult {
    public static final int OK = 100;
    public static final int WARNING = 101;
    public static final int ERROR = 102;
    private int result;
    private ArrayList<String> msgs;
    private ArrayList<Integer> msgType;
    private CompatibilityResult(){
        msgs = new ArrayList<>();
        msgType = new ArrayList<>();
        result = OK;
    }
    public int getResult(){
        return result;
    }
    /**
     * The message and type share an index in the two lists; the result only rises, since OK <
     * WARNING < ERROR: WARNING then ERROR gives 102, and so does ERROR then WARNING.
     */
    public void addResultProblem(String msgs, int msgType){
        this.msgs.add(msgs);
        this.msgType.add(msgType);
        if(result < msgType){
            result = msgType;
        }
    }

    public static CompatibilityResult createResult() {
        CompatibilityResult okRes = new CompatibilityResult();
        okRes.result = OK;
        return okRes;
    }

    public int getMsgCount() {
        return msgs.size();
    }

    /**
     * Index i pairs with getMsgType(i); an index outside 0 to getMsgCount()-1 makes the list throw
     * IndexOutOfBoundsException.
     */
    public String getMsg(int i){
        return msgs.get(i);
    }

    public int getMsgType(int i) {
        return msgType.get(i);
    }
}
