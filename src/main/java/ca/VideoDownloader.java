package ca;

import com.quanevan.tyty.common.app.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import callback.BiCallback;

/**
 * Brings a video to a local file for preview. A video already on the device is used where it is;
 * another address is downloaded into the cache. The callback is told, on the main thread, whether
 * it worked and the local path.
 */
public class VideoDownloader {
    private volatile boolean cancelled;
    private volatile int generation;

    public void download(String path, BiCallback<Boolean, String> callback) {
        cancelled = false;
        int id = generation;
        if (new File(path).exists()) {
            callback.onResult(true, path);
            return;
        }
        AppConfig.services.executor.execute(() -> {
            File file = new File(AppConfig.appContext.getCacheDir(), "video" + Math.abs(path.hashCode()));
            boolean ok = true;
            try (InputStream in = new URL(path).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; id == generation && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (Exception e) {
                ok = false;
            }
            boolean done = ok && id == generation;
            if (id == generation) AppConfig.services.mainHandler.post(() -> callback.onResult(done, done ? file.getPath() : null));
        });
    }

    /** Stops a download under way; its callback is not told. */
    public void cancel() {
        cancelled = true;
        generation++;
    }
}
