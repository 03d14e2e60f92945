package com.quanevan.tyty.inst.ui.select.media.subview;

import android.widget.TextView;

import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

/** The pages of live-class content; the state of their search buttons. */
public class LiveContentSubview {
    /** A search is on: the button now cancels it. */
    public static void setSearchActive(TextView searchButton, boolean inDialog) {
        searchButton.setSelected(true);
        ResourceUtils.setText(searchButton, R.string.button_q_xiao);
    }

    /** No search: the button starts one. */
    public static void resetSearchButton(TextView searchButton, boolean inDialog) {
        searchButton.setSelected(false);
        ResourceUtils.setText(searchButton, R.string.button_s_suo);
    }
}
