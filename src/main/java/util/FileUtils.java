package util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /** The file's text (UTF-8). */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeBytes(String path, byte[] bytes) {
        try {
            Files.write(new File(path).toPath(), bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the file to the path (its directory made when missing). */
    public static void copyFile(String from, String to) throws IOException {
        File target = new File(to);
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        Files.copy(new File(from).toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /** Makes the directory with its missing parents. */
    public static boolean createDirs(String path) {
        return new File(path).mkdirs();
    }
}
