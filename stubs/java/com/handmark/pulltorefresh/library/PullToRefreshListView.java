// Stand-in for PullToRefresh's PullToRefreshListView (com.handmark.pulltorefresh.library), which no
// registry serves: pull-to-refresh around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerHeight(int height) {
        getRefreshableView().setDividerHeight(height);
    }

    /** Rows divided by a line height px high in the colour given. */
    public void setDivider(int height, int color) {
        getRefreshableView().setDivider(new android.graphics.drawable.ColorDrawable(color));
        getRefreshableView().setDividerHeight(height);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    /** Padding inside the list, in pixels. */
    public void setListPadding(int left, int top, int right, int bottom) {
        getRefreshableView().setPadding(left, top, right, bottom);
    }
}
