package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A one-line text that scrolls (marquee) while it is set focused, whether or not it holds the focus. */
public class MarqueeTextView extends AppCompatTextView {
    private boolean focused;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        setSelected(focused);
    }

    @Override
    public boolean isFocused() {
        return focused;
    }
}
