/*
 * Base fragment that inflates either a pull-to-refresh grid or a pull-to-refresh list into a view
 * stub of the root layout, chosen by the content style. For the grid it sets the column count from
 * orientation and dialog mode, then applies either the dialog grid style or the regular spacing.
 * Both branches look up the search button in the root layout, store it in searchButton and hide
 * it. The returned view is the caller's handle to the refreshable content.
 */
package app.ui.base;

import android.view.View;
import android.view.ViewStub;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.common.UI.base.IBaseView;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.SearchButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import style.ViewStyler;

public class PullRefreshFragment<V extends IBaseView, P extends BasePresenter<V>> extends BaseFragment<V, P> {
    public PullRefreshFragment(BaseActivity activity) {
        super(activity);
    }

    public PullRefreshFragment(BaseActivity activity, boolean isPortrait) {
        super(activity, isPortrait);
    }

    /**
     * Assigned and hidden by createContentView; null before that call.
     */
    protected SearchButton searchButton;
    /** The page draws in the new style (cells, header and offline back button). */
    public boolean useNewStyle;

    /** The same as createContentView. */
    public PullToRefreshAdapterViewBase setContentStyle(iRightBaseViewListener.eContentStyle contentStyle) {
        return createContentView(contentStyle);
    }

    /**
     * Call at most once per style: inflating replaces the stub, so a second lookup of the same
     * stub id finds nothing to inflate.
     */
    public PullToRefreshAdapterViewBase createContentView(iRightBaseViewListener.eContentStyle contentStyle) {
        if (contentStyle == iRightBaseViewListener.eContentStyle.ePullToRefreshGrid) {
            // 下拉刷新gridview
            ViewStub gridviewStub = getRootLayout().findViewById(R.id.gridview_stub);
            gridviewStub.setLayoutResource(R.layout.base_search_grid_fragment);
            gridviewStub.inflate();
            PullToRefreshGridView gv_grid = getRootLayout().findViewById(R.id.base_search_grid_fragment_grid);
            // Portrait gives 3 columns even in dialog mode; landscape gives 5 in dialog mode and 4
            // otherwise.
            int col = 4;
            if (AppConfig.isPortrait()) {
                col = 3;
            }
            else if (dialogMode) {
                col = 5;
            }
            gv_grid.getRefreshableView().setNumColumns(col);
            // Dialog mode takes its grid styling from GridStyler; otherwise spacing comes from the
            // cell divider dimension.
            if (dialogMode) {
                GridStyler.applyDialogStyle(gv_grid.getRefreshableView());
            } else {
                gv_grid.getRefreshableView().setVerticalSpacing(ViewStyler.getDimensionPixelSize(getActivityContext(), R.dimen.grid_cell_divider_height));
                gv_grid.getRefreshableView().setColumnWidth(AppConfig.isPortrait() ? 3 : 4);
            }

            searchButton = getRootLayout().findViewById(R.id.base_search_grid_fragment_search_btn);
            searchButton.setVisibility(View.GONE);
            return gv_grid;
        } else {
            // 下拉刷新ListView
            ViewStub listviewStub = getRootLayout().findViewById(R.id.listview_stub);
            listviewStub.setLayoutResource(R.layout.brf_pulltorefresh_listview);
            listviewStub.inflate();
            PullToRefreshListView listView = getRootLayout().findViewById(R.id.listview_fbr);
            // The list branch reuses the grid layout's search button id, looked up in the root
            // layout.
            searchButton = getRootLayout().findViewById(R.id.base_search_grid_fragment_search_btn);
            searchButton.setVisibility(View.GONE);
            return listView;
        }
    }
}
