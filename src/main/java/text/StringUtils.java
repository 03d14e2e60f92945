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

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Shows the text folded to maxLines lines, with the unfold link after it when it is longer; the
     * link unfolds it, and the packup link after the whole text folds it again.
     */
    public static void setFoldableText(String text, boolean folded, TextView view, int linkColor, int maxLines, String unfold, String packup) {
        view.setMaxLines(Integer.MAX_VALUE);
        view.setText(text);
        view.post(() -> {
            android.text.Layout layout = view.getLayout();
            if (layout == null || layout.getLineCount() <= maxLines) return;
            if (folded) {
                String cut = text.substring(0, Math.max(0, layout.getLineEnd(maxLines - 1) - unfold.length() - 1));
                appendLink(cut + "\u2026", view, linkColor, 0, unfold, v -> setFoldableText(text, false, view, linkColor, maxLines, unfold, packup));
            } else {
                appendLink(text, view, linkColor, 0, packup, v -> setFoldableText(text, true, view, linkColor, maxLines, unfold, packup));
            }
        });
    }

    /** Other names of setFoldableText, as callers use them. */
    public static void setFoldText(String text, boolean folded, TextView view, int linkColor, int maxLines, String unfold, String packup) {
        setFoldableText(text, folded, view, linkColor, maxLines, unfold, packup);
    }

    public static void setExpandableText(String text, boolean folded, TextView view, int linkColor, int maxLines, String unfold, String packup) {
        setFoldableText(text, folded, view, linkColor, maxLines, unfold, packup);
    }
}
