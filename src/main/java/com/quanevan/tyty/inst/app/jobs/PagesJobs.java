/*
 * Registers seven launcher entries. Four open in HostActivity and build a page into its container;
 * three start BaseScreenActivity with a content style, and the frame entry passes null. The header
 * pages attach a BaseFragment to the container and add one header to it. The tabs and rows pages
 * are subclasses of the page bases and fill themselves in their init hooks. RowsPage joins
 * NumberedRows to a PagedListAdapter, so the pull-refresh list pages through 45 rows.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import adapter.PagedListAdapter;
import app.ui.base.BaseFragment;
import app.ui.base.CalendarHeaderFragment;
import app.ui.base.PullRefreshFragment;
import app.ui.base.TabbedFragment;
import app.ui.base.TitleHeaderFragment;
import tab.TabContent;
import toast.ToastUtils;

/** Launcher entries of the page chrome: headers, tabbed and pull-refresh pages, base screens. */
public final class PagesJobs {
    private PagesJobs() {
    }

    public static void add() {
        Jobs.add("Page: title header", from -> HostActivity.open(from, PagesJobs::showTitleHeader));
        Jobs.add("Page: tabs", from -> HostActivity.open(from, (host, container) -> new TabsPage(host).attach(container)));
        Jobs.add("Page: calendar header", from -> HostActivity.open(from, PagesJobs::showCalendarHeader));
        Jobs.add("Page: pull-refresh list", from -> HostActivity.open(from, (host, container) -> new RowsPage(host).attach(container)));
        Jobs.add("Base screen: list", from -> BaseScreenActivity.start(from, iRightBaseViewListener.eContentStyle.ePullToRefreshList));
        Jobs.add("Base screen: grid", from -> BaseScreenActivity.start(from, iRightBaseViewListener.eContentStyle.ePullToRefreshGrid));
        Jobs.add("Base screen: frame", from -> BaseScreenActivity.start(from, null));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static void showTitleHeader(HostActivity host, FrameLayout container) {
        BaseFragment page = new BaseFragment(host);
        page.attach(container);
        TitleHeaderFragment header = new TitleHeaderFragment("Title header", true);
        page.addHeader(header);
        // Back finishes the host activity, which closes this page.
        header.setBackClickListener(v -> host.finish());
        // addTextItem returns the item's view, which gets its own click listener here.
        header.addTextItem("Add").setOnClickListener(v -> ToastUtils.show(host, "Add"));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static void showCalendarHeader(HostActivity host, FrameLayout container) {
        BaseFragment page = new BaseFragment(host);
        page.attach(container);
        CalendarHeaderFragment header = new CalendarHeaderFragment();
        page.addHeader(header);
        TextView picked = new TextView(host);
        // The picked day is shown in a text placed in the page's content area.
        page.getContentContainer().addView(picked);
        // Only day is used; fromToday is ignored.
        header.setOnItemClickListener((day, fromToday) -> picked.setText(day));
    }

    /** A page that shows a text. */
    static class TextPage extends TabContent {
        private final String text;

        TextPage(BaseActivity activity, String text) {
            // 0 is passed on to TabContent as given.
            super(activity, 0);
            this.text = text;
        }

        @Override
        protected View createView(ViewGroup container) {
            // A new TextView is made on each createView call, from the text given at construction.
            TextView view = new TextView(hostActivity);
            view.setText(text);
            return view;
        }
    }

    /** Three tabs, each a page of text. */
    static class TabsPage extends TabbedFragment {
        TabsPage(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void initContent() {
            // Each tab gets its own TextPage.
            addTabByText("Classes", new TextPage(hostActivity, "Classes page"));
            addTabByText("Courses", new TextPage(hostActivity, "Courses page"));
            addTabByText("Books", new TextPage(hostActivity, "Books page"));
        }
    }

    /** A pull-refresh list of numbered rows, 20 a page. */
    static class RowsPage extends PullRefreshFragment {
        RowsPage(BaseActivity activity) {
            super(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onInit() {
            // super.onInit runs before the list is made.
            super.onInit();
            // A single NumberedRows serves as both the data source and the cell binder.
            NumberedRows rows = new NumberedRows();
            // Page size is 20: if the adapter asks for 20 at a time from 0, 20 and 40,
            // NumberedRows gives 20, 20 and 5 rows.
            new PagedListAdapter<>(hostActivity, rows, rows, createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList), 20).start();
        }
    }
}
