package callback;

/** Told when a task finishes, and whether it succeeded. */
public interface FinishCallback {
    void onFinish(boolean success);
}
