package cache;

import com.quanevan.tyty.common.app.AppConfig;

import java.io.File;

import callback.BiCallback;

/**
 * Finds where a video the user added plays from: a file on the device plays from itself, an
 * address as it is (no transcoding service is rebuilt). Answers come on the main thread; after
 * cancel none come.
 */
public class RequestHelper {
    private volatile boolean cancelled;

    /** The callback hears whether the video can play, and from where. */
    public void request(String url, BiCallback<Boolean, String> callback) {
        boolean valid = url != null && (url.contains("://") || new File(url).isFile());
        AppConfig.services.mainHandler.post(() -> {
            if (!cancelled) callback.onResult(valid, url);
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
