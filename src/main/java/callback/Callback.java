package callback;

/** Handed the result of a task or a choice. */
public interface Callback<T> {
    void onResult(T result);
}
