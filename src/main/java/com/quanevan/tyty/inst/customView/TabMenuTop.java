package com.quanevan.tyty.inst.customView;

import android.view.View;
import android.view.ViewGroup;

/** The row of tabs at the top of a screen, as the screen's listener of tab taps sees it. */
public class TabMenuTop {
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private final ViewGroup tabs;

    public TabMenuTop(ViewGroup tabs) {
        this.tabs = tabs;
    }

    public TabMenuTop getTabMenu() {
        return this;
    }

    /** The listener is told of each tap on a tab, with the tab's position. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            int position = i;
            tabs.getChildAt(i).setOnClickListener(v -> listener.onItemClick(v, position));
        }
    }
}
