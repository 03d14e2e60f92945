package callback;

/** Hears what a screen started for a result gave back (null: nothing). */
public interface ActivityDataCallback<T> {
    void onResult(int resultCode, T result);
}
