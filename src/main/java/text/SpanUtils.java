package text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Texts with coloured parts. */
public final class SpanUtils {
    private SpanUtils() {
    }

    /** The text with the first occurrence of the part in the colour. */
    public static CharSequence highlight(String text, String part, int color) {
        SpannableString span = new SpannableString(text);
        int at = text.indexOf(part);
        if (at >= 0) span.setSpan(new ForegroundColorSpan(color), at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
