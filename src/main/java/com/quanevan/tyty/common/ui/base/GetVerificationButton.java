package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The "get code" button: after a code is sent it counts the seconds down on its face and stays
 * disabled until the count ends, then shows its own text again.
 */
public class GetVerificationButton extends AppCompatButton {
    private CharSequence idleText;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (--secondsLeft <= 0) {
                setText(idleText);
                setEnabled(true);
            } else {
                setText(secondsLeft + "s");
                postDelayed(this, 1000);
            }
        }
    };

    public GetVerificationButton(Context context) {
        super(context);
    }

    public GetVerificationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Disables the button for the given seconds, showing how many are left. */
    public void startCountdown(int seconds) {
        if (secondsLeft <= 0) idleText = getText();
        removeCallbacks(tick);
        secondsLeft = seconds;
        setEnabled(false);
        setText(secondsLeft + "s");
        postDelayed(tick, 1000);
    }
}
