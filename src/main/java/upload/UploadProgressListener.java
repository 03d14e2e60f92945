package upload;

/** Told how much of a file has been sent. */
public interface UploadProgressListener {
    void onProgress(String file, long current, long total);
}
