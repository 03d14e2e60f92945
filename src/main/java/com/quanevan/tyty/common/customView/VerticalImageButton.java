/*
 * Stacks an icon over a centred label. It takes the icon from the android:src attribute of its XML
 * tag and the label's text from android:text; setStyle and setTextColor change only the label.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A button of an icon (the android:src given) over its label. */
public class VerticalImageButton extends LinearLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final TextView label;

    public VerticalImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        ImageView icon = new ImageView(context);
        // A src that is absent or not a resource reference gives 0.
        icon.setImageResource(attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID, "src", 0));
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int text = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID, "text", 0);
        // A literal text is not a resource value and comes back as 0, leaving the label empty.
        if (text != 0) label.setText(text);
        addView(icon);
        addView(label);
    }

    /** Shows the label under the icon. */
    public void setStyle(String text) {
        label.setText(text);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }
}
