package com.quanevan.tyty.inst.ui.course.deal.way.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat;

/**
 * The count of a deal line (hours, days): a title, what is left (subtitle), the count field
 * (buy_sum) between its − and + buttons; the form that holds it handles the buttons.
 */
public class CourseBuySumCell extends FrameLayout {
    private final TextView titleTv;
    private final TextView subTitleTv;
    private final TextView buyTypeTv;
    private final EditText buyNumTv;
    private double min = 0, max = Double.MAX_VALUE;

    public CourseBuySumCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.course_buy_sum_cell, this);
        titleTv = findViewById(R.id.buy_sum_title);
        subTitleTv = findViewById(R.id.buy_sum_subtitle);
        buyTypeTv = findViewById(R.id.buy_sum_type);
        buyNumTv = findViewById(R.id.buy_sum);
    }

    public EditText getBuyNumTv() {
        return buyNumTv;
    }

    public void setCanEdit(boolean canEdit) {
        buyNumTv.setEnabled(canEdit);
        findViewById(R.id.buy_minus_btn).setEnabled(canEdit);
        findViewById(R.id.buy_plus_btn).setEnabled(canEdit);
    }

    /** The counts the line may take (courseNum keeps within them). */
    public void setRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public void setText(String text) {
        buyNumTv.setText(text);
    }

    public void setTitles(String title, String subTitle) {
        titleTv.setText(title);
        subTitleTv.setText(subTitle);
    }

    /** The unit of the count ("days" ...). */
    public void setBuyTypeText(String text) {
        buyTypeTv.setText(text);
    }

    /** The count typed, within the range (0 when blank). */
    public double getCourseNum() {
        double num = Double.parseDouble(CoursePriceFormat.INSTANCE.normalizeNumber(buyNumTv.getText().toString()));
        return Math.max(min, Math.min(max, num));
    }
}
