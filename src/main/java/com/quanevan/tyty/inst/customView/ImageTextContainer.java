/*
 * Builds a clickable horizontal row of an icon followed by a text, both read from the android:src
 * and android:text attributes in the layout XML and vertically centred. Taps go to the container
 * as a whole, and the getters and setText reach the two parts after inflation.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An icon with a text beside it, tappable as one (like, comment, share ...). */
public class ImageTextContainer extends LinearLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final ImageView imageView;
    private final TextView textView;

    public ImageTextContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        imageView = new ImageView(context);
        // getAttributeResourceValue falls back to 0 when the attribute is missing or is not a
        // resource reference.
        imageView.setImageResource(attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID, "src", 0));
        textView = new TextView(context);
        // Only a resource reference is read, so a literal such as android:text="Like" gives 0 and
        // the text stays empty.
        int text = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID, "text", 0);
        if (text != 0) textView.setText(text);
        // This left gap is in raw pixels, not dp.
        textView.setPadding(8, 0, 0, 0);
        addView(imageView);
        addView(textView);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int textRes) {
        textView.setText(textRes);
    }
}
