package upload;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.quanevan.tyty.common.app.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Prepares a picked video for its task: makes its cover (a frame of the video, as a JPEG beside the
 * cache) on a worker thread, and tells the callback on the main thread.
 */
public class MediaUploader {
    /** Hears whether the cover was made, and its file. */
    public interface ThumbnailCallback {
        void onResult(Boolean success, String thumbnailPath);
    }

    private volatile boolean released;

    public void createThumbnail(String videoPath, ThumbnailCallback callback) {
        AppConfig.services.executor.execute(() -> {
            String cover = makeCover(videoPath);
            if (!released) AppConfig.services.mainHandler.post(() -> callback.onResult(cover != null, cover));
        });
    }

    /** The same as createThumbnail. */
    public void upload(String videoPath, ThumbnailCallback callback) {
        createThumbnail(videoPath, callback);
    }

    /** No callback is told after this. */
    public void release() {
        released = true;
    }

    private static String makeCover(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) return null;
            File cover = new File(AppConfig.videoCache.file("covers"), new File(videoPath).getName() + ".jpg");
            cover.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(cover)) {
                return frame.compress(Bitmap.CompressFormat.JPEG, 80, out) ? cover.getPath() : null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }
}
