package prepare;

/** A step that prepares (it starts) and then finishes, well or not. */
public interface PrepareFinishCallback {
    void onPrepare();

    void onFinish(boolean isSuccess);
}
