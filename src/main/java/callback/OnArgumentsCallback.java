package callback;

/** An {@link ActivityDataCallback} whose callers name its method onArguments. */
public interface OnArgumentsCallback<T> extends ActivityDataCallback<T> {
    void onArguments(int resultCode, T result);

    @Override
    default void onResult(int resultCode, T result) {
        onArguments(resultCode, result);
    }
}
