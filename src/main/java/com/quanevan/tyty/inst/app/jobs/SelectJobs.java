package com.quanevan.tyty.inst.app.jobs;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import adapter.ListCell;
import adapter.PagedListAdapter;
import app.garvatia.RecentSharesLoader;
import app.garvatia.ShareCellAdapter;
import app.share.ActivityEventsPage;
import app.ui.base.PullRefreshFragment;

/** Launcher entries of the pickers' pages and share sources. */
public final class SelectJobs {
    private SelectJobs() {
    }

    public static void add() {
        Jobs.add("Activity events", from -> HostActivity.open(from, (host, container) -> new ActivityEventsPage(host).attach(container)));
        Jobs.add("Shares: newest shows", from -> HostActivity.open(from, (host, container) -> {
            ShareCellAdapter shares = new ShareCellAdapter(host);
            new SourcePage<>(host, shares, shares, iRightBaseViewListener.eContentStyle.ePullToRefreshGrid).attach(container);
        }));
        Jobs.add("Shares: my latest works", from -> HostActivity.open(from, (host, container) -> {
            RecentSharesLoader shares = new RecentSharesLoader(host);
            new SourcePage<>(host, shares, shares, iRightBaseViewListener.eContentStyle.ePullToRefreshList).attach(container);
        }));
    }

    /** A pull-refresh page of a source's cells, 20 a page. */
    static class SourcePage<T> extends PullRefreshFragment {
        private final CourseListCallback<T> loader;
        private final ListCell<T> cell;
        private final iRightBaseViewListener.eContentStyle style;

        SourcePage(BaseActivity activity, CourseListCallback<T> loader, ListCell<T> cell, iRightBaseViewListener.eContentStyle style) {
            super(activity);
            this.loader = loader;
            this.cell = cell;
            this.style = style;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onInit() {
            super.onInit();
            new PagedListAdapter<>(hostActivity, loader, cell, createContentView(style), 20).start();
        }
    }
}
