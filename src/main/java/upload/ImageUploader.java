package upload;

import java.io.File;

/** Uploads a picture to the server's file store (filed as an image), telling the progress. */
public class ImageUploader extends LogUploader {
    /** Sends the picture at path; the callback gets its stored address on the main thread. */
    public void upload(String path, UploadProgressListener progress, UploadCallback<String> callback) {
        long size = new File(path).length();
        if (progress != null) progress.onProgress(path, 0, size);
        upload("image", path, (success, url) -> {
            if (success && progress != null) progress.onProgress(path, size, size);
            callback.onResult(success, url);
        });
    }
}
