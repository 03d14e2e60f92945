package com.quanevan.tyty.inst.ui.homework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A button that opens a pull-down list; it is drawn selected while the list is open. */
public class CustomPullDownButton extends AppCompatButton {
    public CustomPullDownButton(Context context) {
        super(context);
        setAllCaps(false);
    }

    public CustomPullDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
    }

    /** Marks the list open (true) or closed. */
    public void setButtonStatus(boolean open) {
        setSelected(open);
    }

    /** Shows the arrow at the button's end, the padding between text and arrow. */
    public void setRightArrow(Drawable arrow, int padding) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        setCompoundDrawablePadding(padding);
    }

    /** Shows the choice the list made. */
    public void setButtonText(String text) {
        setText(text);
    }
}
