package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.view.Gravity;

import com.quanevan.tyty.inst.R;

import density.DensityUtils;

/** A tab of a split screen's tab list: its title, marked while its page is shown. */
public class ScrollHeaderBar extends ColorFiltButton {
    public ScrollHeaderBar(Context context) {
        super(context);
        setAllCaps(false);
        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dpToPx(12);
        setPadding(padding, padding, padding, padding);
        setTextColor(getResources().getColor(R.color.header_text, null));
        setBackgroundResource(R.drawable.header_top_menu_tab_background);
    }
}
