package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quanevan.tyty.inst.R;

/**
 * A text that shows at most its max lines, ending "... Expand", and the whole text, ending
 * "Collapse", once tapped (when expanding is on). The width the text is laid out at is given by
 * initWidth; a text that fits shows whole with no suffix.
 */
public class ExpandTextView extends AppCompatTextView {
    private CharSequence originalText = "";
    private int layoutWidth;
    private int collapsedLines = Integer.MAX_VALUE;
    private boolean expandEnable;
    private boolean hasAnimation;
    private boolean closeInNewLine;
    private int openSuffixColor = Color.BLUE;
    private int closeSuffixColor = Color.BLUE;
    private boolean expanded;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getMaxLines() > 0) {
            collapsedLines = getMaxLines();
        }
        setOnClickListener(v -> {
            if (expandEnable && collapsible()) {
                expanded = !expanded;
                show();
            }
        });
    }

    @Override
    public void setMaxLines(int maxLines) {
        collapsedLines = maxLines;
        super.setMaxLines(maxLines);
    }

    public void setExpandEnable(boolean enable) {
        expandEnable = enable;
    }

    /** Whether a change of state fades the text in. */
    public void setHasAnimation(boolean animation) {
        hasAnimation = animation;
    }

    /** Whether "Collapse" goes on a line of its own. */
    public void setCloseInNewLine(boolean newLine) {
        closeInNewLine = newLine;
    }

    public void setOpenSuffixColor(int color) {
        openSuffixColor = color;
    }

    public void setCloseSuffixColor(int color) {
        closeSuffixColor = color;
    }

    public void initWidth(int width) {
        layoutWidth = width;
    }

    public void setOriginalText(CharSequence text) {
        originalText = text == null ? "" : text;
        expanded = false;
        show();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** How many lines the text takes at the width: a line breaks where the next character would not fit, and at each new line. */
    private int lineCount(CharSequence text) {
        float width = Math.max(1, layoutWidth - getPaddingLeft() - getPaddingRight());
        int lines = 1;
        float used = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            float w = getPaint().measureText(String.valueOf(c));
            if (c == '\n' || used + w > width) {
                lines++;
                used = c == '\n' ? 0 : w;
            } else {
                used += w;
            }
        }
        return lines;
    }

    private boolean collapsible() {
        return collapsedLines != Integer.MAX_VALUE && lineCount(originalText) > collapsedLines;
    }

    private void show() {
        if (!collapsible()) {
            super.setMaxLines(Integer.MAX_VALUE);
            setText(originalText);
        } else if (expanded) {
            super.setMaxLines(Integer.MAX_VALUE);
            SpannableStringBuilder text = new SpannableStringBuilder(originalText).append(closeInNewLine ? "\n" : " ");
            setText(suffix(text, getContext().getString(R.string.expand_text_close), closeSuffixColor));
        } else {
            super.setMaxLines(collapsedLines);
            String open = "... " + getContext().getString(R.string.expand_text_open);
            // the longest start of the text that, with the suffix, fits in the lines
            int end = 0;
            int tooLong = originalText.length();
            while (tooLong - end > 1) {
                int mid = (end + tooLong) / 2;
                if (lineCount(new SpannableStringBuilder(originalText, 0, mid).append(open)) > collapsedLines) tooLong = mid;
                else end = mid;
            }
            setText(suffix(new SpannableStringBuilder(originalText, 0, end), open, openSuffixColor));
        }
        if (hasAnimation) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
    }

    private static SpannableStringBuilder suffix(SpannableStringBuilder text, String suffix, int color) {
        int start = text.length();
        text.append(suffix);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
