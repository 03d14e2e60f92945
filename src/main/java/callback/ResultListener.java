package callback;

/** Told how a screen started for a result ended (its result code) and what it gave back. */
public interface ResultListener<T> {
    void onResult(int resultCode, T result);
}
