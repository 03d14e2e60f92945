/*
 * Empties an edit field when a finger lifts over its end icon, and consumes that touch. Every
 * other touch returns false, so the field goes on handling it normally.
 */
package touch;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/** Clears a field when its end (clear) icon is tapped; other touches go on as usual. */
public class ClearTextTouchListener implements View.OnTouchListener {
    private final EditText field;

    public ClearTextTouchListener(EditText field) {
        this.field = field;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 of the relative compound drawables is the end slot (start, top, end, bottom).
        Drawable clear = field.getCompoundDrawablesRelative()[2];
        // Only the lift counts. The hit area is the icon's width inside the end padding, with x
        // measured from the left: width 500, padding 20 and icon 40 give x from 440 up.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= field.getWidth() - field.getPaddingEnd() - clear.getIntrinsicWidth()) {
            field.setText("");
            return true;
        }
        return false;
    }
}
