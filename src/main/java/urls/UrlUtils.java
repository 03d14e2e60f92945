package urls;

/** Addresses of files on the web. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** Whether the text is a web address (http or https), not a local path. */
    public static boolean isUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }
}
