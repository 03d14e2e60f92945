package text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/** Text checks. */
public final class StringUtils {
    private StringUtils() {
    }

    /** Whether the text is null, empty or only white space. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /**
     * Shows the text in the view, followed by the link text in the colour given (underlined when
     * underline is 1); a tap on the link runs the listener.
     */
    public static void appendLink(String text, TextView view, int linkColor, int underline, String link, View.OnClickListener listener) {
        SpannableString shown = new SpannableString(text + link);
        shown.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(linkColor);
                paint.setUnderlineText(underline == 1);
            }
        }, text.length(), shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(shown);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** The text as it is, or empty for null. */
    public static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    /** The text without spaces at its ends (null: empty). */
    public static String trimText(String text) {
        return text == null ? "" : text.trim();
    }
}
