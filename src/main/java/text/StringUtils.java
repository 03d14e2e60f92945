package text;

/** Text checks. */
public final class StringUtils {
    private StringUtils() {
    }

    /** Whether the text is null, empty or only white space. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /** The text without spaces at its ends (null: empty). */
    public static String trimText(String text) {
        return text == null ? "" : text.trim();
    }
}
