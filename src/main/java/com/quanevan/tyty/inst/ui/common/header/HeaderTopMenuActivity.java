package com.quanevan.tyty.inst.ui.common.header;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TabMenuTop;

import viewbase.HeaderPresenterBinder;
import viewstack.ContentItem;
import viewstack.ItemListHost;

/**
 * A screen with a header on top (a title bar whose back button closes the screen, or a header the
 * subclass sets) over its body: either a layout, or pages switched by a row of tabs in the header.
 */
public class HeaderTopMenuActivity extends BaseActivity {
    private ViewGroup header;
    private ViewGroup body;
    private LinearLayout tabs;
    private ItemListHost pages;
    private int tabPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_top_menu);
        header = findViewById(R.id.header_top_menu_header);
        body = findViewById(R.id.header_top_menu_body);
        tabs = findViewById(R.id.header_top_menu_tabs);
        pages = new ItemListHost(body);
        header.findViewById(R.id.title_bar_back).setOnClickListener(v -> finish());
    }

    /** Replaces the header with that one; its back button closes the screen. */
    public void setHeader(HeaderPresenterBinder binder) {
        header.removeAllViews();
        View view = getLayoutInflater().inflate(binder.getLayoutId(), header, true);
        binder.setDelegate(this::finish);
        binder.bindView(view);
    }

    public void setHeaderTitle(String title) {
        ((TextView) header.findViewById(R.id.title_bar_title)).setText(title);
    }

    /** Shows the layout as the screen's body. */
    public void setContentLayout(@LayoutRes int layoutId) {
        body.removeAllViews();
        getLayoutInflater().inflate(layoutId, body, true);
    }

    /** One tab a title in the header, in order; addTabView gives each its page. */
    public void setTabTitles(String... titles) {
        for (String title : titles) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.header_top_menu_tab, tabs, false);
            tab.setText(title);
            tabs.addView(tab);
        }
        tabs.setVisibility(View.VISIBLE);
    }

    /** The page of the next tab: tapping the tab shows it in the body. */
    public void addTabView(ContentItem page) {
        pages.bind(page, tabs.getChildAt(tabPages++));
    }

    /** The row of tabs in the header. */
    public TabMenuTop getTopMenu() {
        return new TabMenuTop(tabs);
    }

    /** Shows the page of the tab at the index and marks the tab selected. */
    public void selectTab(int index) {
        pages.select(index);
    }
}
