package callback;

/** Told whether a task succeeded, and its result. */
public interface ResultCallback<T> {
    void onResult(boolean success, T result);
}
