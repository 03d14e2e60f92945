package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/** The tab list of a split screen: a scrolling column of tabs, one per page. */
public class SheetScrollView extends ScrollView {
    private final LinearLayout column;

    public SheetScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Adds a tab at the end of the list and returns it. */
    public ScrollHeaderBar createItem(Context context) {
        ScrollHeaderBar tab = new ScrollHeaderBar(context);
        column.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tab;
    }

    /** Adds a tab view of its own layout at the end of the list. */
    public void addItem(android.view.View tab) {
        column.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
