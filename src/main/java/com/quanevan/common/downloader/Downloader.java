package com.quanevan.common.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import download.DownloadResult;
import upload.UploadProgressListener;

/**
 * Fetches files (an address, or a path on the device) into a directory of the app's, one at a
 * time in each queue, priority ones on their own thread; the result comes on the main thread.
 */
public class Downloader {
    public interface DownloadCallback {
        void onDownloaded(boolean success, DownloadResult result);
    }

    private final File dir;
    private final ExecutorService priority = Executors.newSingleThreadExecutor();
    private final ExecutorService normal = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Downloader(File dir) {
        this.dir = dir;
    }

    /** Fetches the file; target: the file's path (null: a name of its own in the directory). */
    public void enqueue(String url, eDownloadQuene queue, String target, UploadProgressListener progress, DownloadCallback callback) {
        (queue == eDownloadQuene.priority ? priority : normal).execute(() -> {
            File file = target != null ? new File(target) : new File(dir, Integer.toHexString(String.valueOf(url).hashCode()));
            boolean ok = fetch(url, file, progress);
            MAIN.post(() -> callback.onDownloaded(ok, ok ? new DownloadResult(url, file.getPath()) : null));
        });
    }

    private static boolean fetch(String url, File file, UploadProgressListener progress) {
        if (url == null) return false;
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        java.net.URLConnection conn = null;
        try (InputStream in = url.contains("://") ? (conn = new URL(url).openConnection()).getInputStream() : new java.io.FileInputStream(url);
             OutputStream out = new FileOutputStream(file)) {
            long total = conn != null ? conn.getContentLength() : new File(url).length();
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                long sofar = done;
                if (progress != null) MAIN.post(() -> progress.onProgress(file.getPath(), sofar, total > 0 ? total : sofar));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The same as enqueue, for callers that hear the result as onComplete (a failed one with no file). */
    public void download(String url, eDownloadQuene queue, String target, UploadProgressListener progress, listener.DownloadCallback<DownloadResult> callback) {
        enqueue(url, queue, target, progress, (ok, result) -> callback.onComplete(ok, result != null ? result : new DownloadResult(url, null)));
    }
}
