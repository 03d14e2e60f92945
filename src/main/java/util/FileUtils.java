package util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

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

    /** The file's size in bytes (0 when it is missing). */
    public static long getFileSize(File file) {
        return file.length();
    }

    /** The path of the file an address names: a file address, or a media item of the device (null when none). */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Whether the path names a file on the device (not an address). */
    public static boolean isLocalFile(String path) {
        return path != null && new File(path).isFile();
    }
}
