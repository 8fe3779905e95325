package ktm.lordui.data.log;

public interface LogListener {

    void doLogInfo(String event);

    void doLogError(String event, Throwable throwable);

    void doLogError(String event);

}
