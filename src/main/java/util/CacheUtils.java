package util;

import java.io.File;

/** Deletes cached files. */
public final class CacheUtils {
    private CacheUtils() {
    }

    /** Deletes everything in the directory, and the directory too unless keepDir. */
    public static void deleteDir(File dir, boolean keepDir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child, false);
            }
        }
        if (!keepDir) dir.delete();
    }

    /** Deletes the file, or the directory with all it holds, at the path (if any). */
    public static void deletePath(String path) {
        if (path != null) deleteDir(new File(path), false);
    }
}
