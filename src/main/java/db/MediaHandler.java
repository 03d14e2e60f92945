package db;

import java.util.HashMap;
import java.util.Map;

/** Keeps, for each video of the selector, the local file its preview plays. */
public class MediaHandler {
    private final Map<String, String> previews = new HashMap<>();

    public void setPreview(String path, String previewPath) {
        previews.put(path, previewPath);
    }
}
