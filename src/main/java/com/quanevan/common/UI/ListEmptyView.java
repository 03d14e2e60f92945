/*
 * Builds its two children in code, an image above a centred line of text in a centred vertical
 * layout, and lets callers change either one later through the setters.
 */
package com.quanevan.common.UI;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** What a list shows while it has no rows: a picture over a line of text. */
public class ListEmptyView extends LinearLayout {
    private final ImageView image;
    private final TextView header;

    public ListEmptyView(Context context) {
        // Chains to the attribute constructor with null, so views made in code and views inflated
        // from a layout get the same children.
        this(context, null);
    }

    public ListEmptyView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addView(image);
        addView(header);
    }

    public void setImage(int drawableRes) {
        image.setImageResource(drawableRes);
    }

    public void setHeader(int stringRes) {
        header.setText(stringRes);
    }

    public void setHeader(String text) {
        header.setText(text);
    }
}
