package util;

import java.io.File;

/** Files on the device. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes the file at the path; whether it is gone. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
