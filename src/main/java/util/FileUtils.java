package util;

import java.io.File;

/** Files on the device. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes the file; a directory only with recursive, then with all it holds. */
    public static void deleteFile(File file, boolean recursive) {
        if (recursive && file.isDirectory()) {
            CacheUtils.deleteDir(file, false);
        } else {
            file.delete();
        }
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /** Makes the directory with its missing parents. */
    public static boolean createDirs(String path) {
        return new File(path).mkdirs();
    }
}
