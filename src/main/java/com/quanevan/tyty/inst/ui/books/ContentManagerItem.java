/*
 * Plain data for one content-manager cell: a title, an icon URL with a drawable resource, a click
 * handler, and whether a red dot should be bound.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.View;

public class ContentManagerItem {
    public String title;
    public String iconUrl;
    public int iconRes;
    public View.OnClickListener onClickListener;
    public boolean showRedDot;

    /**
     * This constructor leaves showRedDot at its default of false.
     */
    public ContentManagerItem(String title, String iconUrl,int iconRes,View.OnClickListener onClickListener) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.iconRes = iconRes;
        this.onClickListener = onClickListener;
    }

    public ContentManagerItem(String title, String iconUrl,int iconRes,boolean showRedDot,View.OnClickListener onClickListener) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.iconRes = iconRes;
        this.onClickListener = onClickListener;
        this.showRedDot = showRedDot;
    }
}
