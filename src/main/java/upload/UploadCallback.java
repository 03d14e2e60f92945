package upload;

/** Told whether an upload succeeded, and its result (the stored file's address). */
public interface UploadCallback<T> {
    void onResult(boolean success, T result);
}
