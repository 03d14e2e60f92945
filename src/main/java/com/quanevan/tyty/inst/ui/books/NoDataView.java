/*
 * Builds an empty-state page for a view stack: createView inflates the page layout, puts the title
 * in its header and shows the message under a fixed collection icon.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.ListEmptyView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import viewstack.ContentItem;

/** A page with nothing to show: its title and a line that says why it is empty. */
public class NoDataView extends ContentItem {
    protected final BaseActivity activity;
    private final String title;
    private final String message;

    public NoDataView(BaseActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    protected View createView(ViewGroup container) {
        // The container is passed only for its layout parameters; the view is not attached here
        // but returned to the caller.
        View view = activity.getLayoutInflater().inflate(R.layout.page_no_data, container, false);
        ((TextView) view.findViewById(R.id.no_data_title)).setText(title);
        ListEmptyView empty = view.findViewById(R.id.no_data_message);
        empty.setImage(R.drawable.ls_default_collection_icon);
        empty.setHeader(message);
        return view;
    }
}
