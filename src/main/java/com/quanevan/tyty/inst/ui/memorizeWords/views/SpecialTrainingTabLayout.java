/*
 * A tab of special training: a title above a word count, inside a rounded white frame. setSelect
 * sets the flag and restyles the tab, using the theme color and a stroke of 3 when selected, or
 * the light color and a stroke of 1 when not. The constructor calls it with false, so each tab
 * starts unselected and already framed. The count lives only in its text view, and getNumber reads
 * it back from there.
 */
package com.quanevan.tyty.inst.ui.memorizeWords.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;
import style.ViewStyler;

/** A tab of special training: a word list's title over the number of its words, framed when chosen. */
public class SpecialTrainingTabLayout extends LinearLayout {
    private final TextView titleView;
    private final TextView numberView;
    private boolean select;

    public SpecialTrainingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        numberView = new TextView(context);
        addView(titleView);
        addView(numberView);
        // Draws the unselected frame and colors at once, so the tab is styled before anything
        // selects it.
        setSelect(false);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setNumber(String number) {
        numberView.setText(number);
    }

    public String getNumber() {
        // Returns the shown text, which is empty until setNumber is called.
        return numberView.getText().toString();
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        int color = ResourceUtils.getColor(select ? R.color.ls_color_theme : R.color.ls_color_light);
        titleView.setTextColor(color);
        numberView.setTextColor(color);
        // The background is rebuilt on every call with a corner of 12; only the stroke width and
        // color change with the selection.
        ViewStyler.setRoundStrokeBackground(this, ResourceUtils.getColor(R.color.ls_color_white), 12, select ? 3 : 1, color);
    }
}
