package paging;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * Pages a list through a pull-to-refresh layout: a pull reloads from the first page, a load-more
 * asks for the next; the page asked for is pageIndex. Starts with a refresh once the screen is built.
 */
public class ListRefresher<T> {
    /** Asked to load the page that pageIndex names. */
    public interface Callback {
        void onRefresh(RefreshLayout refreshLayout);

        void onLoadMore(RefreshLayout refreshLayout);
    }

    public int pageIndex;
    public int pageSize = 20;
    private final SmartRefreshLayout layout;
    private final List<T> items;

    public ListRefresher(SmartRefreshLayout layout, List<T> items, Callback callback) {
        this.layout = layout;
        this.items = items;
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reset();
                callback.onRefresh(refreshLayout);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                callback.onLoadMore(refreshLayout);
            }
        });
        layout.post(layout::autoRefresh);
    }

    /** Back to the first page, with no rows. */
    public void reset() {
        pageIndex = 0;
        items.clear();
    }

    /** A page came (success) or failed; noMore: it was the last, so load-more stops. */
    public void setLoaded(boolean success, boolean noMore, int pageSize) {
        if (success) pageIndex++;
        layout.finishRefresh(success);
        layout.finishLoadMore(success);
        layout.setEnableLoadMore(!noMore);
    }
}
