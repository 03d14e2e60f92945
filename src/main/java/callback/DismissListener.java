package callback;

/** Told when a dialog has done its work and closed. */
public interface DismissListener {
    void onFinish();
}
