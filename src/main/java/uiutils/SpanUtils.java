package uiutils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/** Text with parts of it coloured (and sized). */
public class SpanUtils {
    /** The text with the first place the part stands in it in the colour. */
    public static SpannableString highlight(String text, String part, int color) {
        return highlightAll(text, color, part);
    }

    /** The text with the first place of each part in the colour. */
    public static SpannableString highlightAll(String text, int color, String... parts) {
        SpannableString span = new SpannableString(text);
        for (String part : parts) {
            int at = part == null || part.isEmpty() ? -1 : text.indexOf(part);
            if (at >= 0) span.setSpan(new ForegroundColorSpan(color), at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** As highlight, the part also in that text size (pixels). */
    public static SpannableString highlightWithSize(String text, String part, int color, int sizePx) {
        SpannableString span = highlight(text, part, color);
        int at = part == null || part.isEmpty() ? -1 : text.indexOf(part);
        if (at >= 0) span.setSpan(new AbsoluteSizeSpan(sizePx), at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
