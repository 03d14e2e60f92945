package com.quanevan.tyty.inst.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;

/**
 * The column header row above a screen's list: titles sharing the width by weight, images and
 * pull-down buttons, left to right.
 */
public class BaseHeaderView extends LinearLayout {

    public BaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** A column title taking the weight's share of the row, padded left and right (px). */
    public TextView addTitle(String title, float weight, int paddingLeft, int paddingRight) {
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setPadding(paddingLeft, 0, paddingRight, 0);
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return text;
    }

    /** An image loaded from the url (the default icon until then), marginLeft dp after the last item. */
    public ImageView addImage(String url, @DrawableRes int defaultIcon, float marginLeft, View.OnClickListener clickListener) {
        ImageView image = new ImageView(getContext());
        image.setImageResource(defaultIcon);
        if (url != null && !url.isEmpty()) {
            Glide.with(image).load(url).placeholder(defaultIcon).into(image);
        }
        image.setOnClickListener(clickListener);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(marginLeft);
        addView(image, lp);
        return image;
    }

    /** A pull-down button, marginLeft dp after the last item, padded left and right (px). */
    public CustomPullDownButton addPullDownButton(String title, float marginLeft, int paddingLeft, int paddingRight) {
        CustomPullDownButton button = new CustomPullDownButton(getContext());
        button.setText(title);
        button.setPadding(paddingLeft, 0, paddingRight, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(marginLeft);
        addView(button, lp);
        return button;
    }

    public void setHeaderBackground(@DrawableRes int resId) {
        setBackgroundResource(resId);
    }

    /** Insets the row left and right and makes it height px high. */
    public void setHeaderMarginAndHeight(int left, int right, int height) {
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        lp.leftMargin = left;
        lp.rightMargin = right;
        lp.height = height;
        setLayoutParams(lp);
    }
}
