package listener;

/** Hears whether a download worked, and its result. */
public interface DownloadCallback<T> {
    void onComplete(boolean success, T result);
}
