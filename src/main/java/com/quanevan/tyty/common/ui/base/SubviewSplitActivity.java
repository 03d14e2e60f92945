package com.quanevan.tyty.common.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import viewstack.ContentItem;
import viewstack.ItemListHost;

/**
 * A screen split in two under a title bar: a list of tabs on the left (the layout's
 * R.id.scrollview, where subclasses put one tab view per page) and, on the right, the page of the
 * selected tab. The back button closes the screen unless a subclass sets its own click listener.
 */
public class SubviewSplitActivity extends BaseActivity {
    protected ImageView backButton;
    protected TextView backText;
    /** The screen's root view, once set up. */
    protected View contentView;
    protected TextView titleView;
    /** The icon beside the title (the layout's R.id.split_icon; null where it has none). */
    protected ImageView iconView;
    private ItemListHost pages;
    @LayoutRes
    private int contentLayoutId = R.layout.activity_split_base;

    /** The screen's layout, when not the default one; call before setupSplitView. */
    public void setContentLayoutId(@LayoutRes int layoutId) {
        contentLayoutId = layoutId;
    }

    /** Shows the screen's layout and binds its title bar and page area. */
    protected void setupSplitView() {
        contentView = getLayoutInflater().inflate(contentLayoutId, null);
        setContentView(contentView);
        backButton = findViewById(R.id.split_back_button);
        backText = findViewById(R.id.split_back_text);
        titleView = findViewById(R.id.split_title);
        iconView = findViewById(R.id.split_icon);
        backButton.setOnClickListener(v -> finish());
        pages = new ItemListHost(findViewById(R.id.split_content));
    }

    /** Sets up the screen (see setupSplitView) with that layout. */
    protected void setContentLayout(@LayoutRes int layoutId) {
        setContentLayoutId(layoutId);
        setupSplitView();
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Adds a page: tapping its tab view (already placed in the tab list) shows the page on the
     * right. A text tab shows the title.
     */
    public void addSubview(View tab, String title, ContentItem page) {
        if (tab instanceof TextView) {
            ((TextView) tab).setText(title);
        }
        pages.bind(page, tab);
    }

    /** Shows the page added at the index and marks its tab selected. */
    public void selectSubview(int index) {
        pages.select(index);
    }

    /** The host of the pages on the right (the tabs' pages). */
    public ItemListHost getListHost() {
        return pages;
    }
}
