package com.quanevan.tyty.inst.ui.memorizeWords.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.quanevan.tyty.inst.R;

import java.util.List;

import planwheel.PlanSelectListener;
import resource.ResourceUtils;

/**
 * The wheel of a study plan: each row a daily word count with the days the book takes at it; the
 * button under it settles on the row shown.
 */
public class CreateRecitingWordsPlan extends LinearLayout {
    private final NumberPicker wheel;
    private final Button confirm;
    private List<Integer> counts;
    private PlanSelectListener listener;

    public CreateRecitingWordsPlan(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        wheel = new NumberPicker(context);
        wheel.setId(R.id.plan_wheel_counts);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        confirm = new Button(context);
        confirm.setId(R.id.plan_wheel_confirm);
        confirm.setText(R.string.button_plan_confirm);
        confirm.setOnClickListener(v -> {
            if (listener != null && counts != null && !counts.isEmpty()) {
                listener.onSelected(wheel.getValue(), counts.get(wheel.getValue()));
            }
        });
        addView(wheel);
        addView(confirm);
    }

    /** Whether the wheel can be turned and settled on. */
    public void setState(boolean enabled) {
        wheel.setEnabled(enabled);
        confirm.setEnabled(enabled);
    }

    /** The daily counts and, for each, the days the book takes. */
    public void setData(List<Integer> counts, List<Integer> days) {
        this.counts = counts;
        String[] rows = new String[counts.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = ResourceUtils.formatString(R.string.description_plan_wheel_row, counts.get(i), days.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, rows.length - 1));
        if (rows.length > 0) wheel.setDisplayedValues(rows);
        wheel.setValue(0);
    }

    public void setListener(PlanSelectListener listener) {
        this.listener = listener;
    }

    /** Turns the wheel to the row. */
    public void setSelected(int index) {
        wheel.setValue(index);
    }
}
