package com.quanevan.tyty.inst.ui.course.deal.way.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat;

/** The money of a deal line: a title, what it may come to (subtitle), and the amount paid (buy_money). */
public class TotalMoneyCell extends FrameLayout {
    private final TextView titleTv;
    private final TextView subTitleTv;
    private final EditText moneyEt;
    private double money;

    public TotalMoneyCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.course_total_money_cell, this);
        titleTv = findViewById(R.id.total_money_title);
        subTitleTv = findViewById(R.id.total_money_subtitle);
        moneyEt = findViewById(R.id.buy_money);
    }

    public TextView getSubTitleTv() {
        return subTitleTv;
    }

    public void setTitles(String title, String subTitle) {
        titleTv.setText(title);
        subTitleTv.setText(subTitle);
    }

    /** The line's amount, as last computed. */
    public double getMoney() {
        return money;
    }

    /** Sets the amount, and shows it as the amount paid. */
    public void setMoney(double money) {
        this.money = money;
        moneyEt.setText(CoursePriceFormat.INSTANCE.formatNumber(money));
    }
}
