package utils;

/** Tells the kinds of path that media come under: a server's address or a file on this device. */
public final class PathUtils {
    private PathUtils() {
    }

    /** An address on a server (http or https). */
    public static boolean isRemotePath(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
