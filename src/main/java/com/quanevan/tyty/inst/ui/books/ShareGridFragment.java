/*
 * Shows shares in a three-column grid that pulls to refresh from the top. The shares come either
 * from a category, fetched page by page from the paper service, or from a fixed paper list given
 * to the constructor. Each Paper becomes an SShare through toShare. The fragment is the data
 * source and the cell factory for its PagedListAdapter. Tapping a cell's photo records the click
 * and opens that share through BookActionHelper. setCategory switches to a new category and
 * refreshes the grid.
 */
package com.quanevan.tyty.inst.ui.books;

import adapter.ListCell;
import adapter.PagedListAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import tracking.ClickTracker;

import resource.ResourceUtils;

import style.ViewStyler;
import app.ui.cell.ShareCellHolder;

import tab.TabContent;

public class ShareGridFragment extends TabContent implements CourseListCallback<SShare>, ListCell<SShare> {

    protected BookActionHelper shareHelper;
    /**
     * Each constructor sets only one of papers or category. loadData checks category first, so
     * after setCategory the category path is used even for a fragment built with papers.
     */
    private List<Paper> papers;
    private LSCategory category;
    private PagedListAdapter<SShare, GridView> listLoader;

    public ShareGridFragment(BaseActivity baseActivity, LSCategory category) {
        super(baseActivity, R.layout.gridview_base);
        this.category = category;
    }

    public ShareGridFragment(BaseActivity baseActivity, List<Paper> papers) {
        super(baseActivity, R.layout.gridview_base);
        this.papers = papers;
    }

    @Override
    protected void initViews() {
        shareHelper = new BookActionHelper(getHostActivity());
        PullToRefreshGridView gridView = (PullToRefreshGridView) findView(R.id.base_gridview);
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        gridView.getRefreshableView().setNumColumns(3);
        gridView.getRefreshableView().setVerticalSpacing(ViewStyler.getDimensionPixelSize(getHostActivity(), R.dimen.grid_cell_divider_height));
        // Horizontal padding is given in raw pixels, 60 on each side.
        gridView.getRefreshableView().setPadding(60, 0, 60, 0);
        gridView.getRefreshableView().setVerticalScrollBarEnabled(false);

        // The page size of -1 is passed to the adapter as it stands.
        listLoader = new PagedListAdapter<SShare, GridView>(getHostActivity(), this, this, gridView, -1);
        listLoader.start();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // shareHelper is cleared here, so photo taps must only be handled between initViews and
        // onRelease.
        shareHelper = null;
    }

    @Override
    public void bindCell(int position, View cellView, SShare courseData) {
        // Unchecked cast, so cells must come from createCellView or this throws ClassCastException.
        ShareCellHolder holder = (ShareCellHolder) cellView.getTag();
        holder.bindData(position, courseData, false);
        // The listener is set again on every bind, so a recycled cell opens the share it currently
        // shows.
        holder.photoView.setOnClickListener(view -> onShareClicked(courseData, view));
    }

    private void onShareClicked(SShare shareData, View v) {
        ClickTracker.onClick(v);
        shareHelper.openShare(shareData, false);
    }

    @Override
    public void loadData(int start, int count, DataCallback<SShare> callback) {
        // A fresh list for each request. It is filled either in the service callback or right away
        // from papers.
        List<SShare> shares = new ArrayList<>();
        if (category != null) {
            // Forwards the adapter's start and count, with an empty string as the last argument.
            CommonServices.paperService.getCategoryPapers(category.id, start, count, "", (response, e) -> onPapersLoaded(shares, callback, response, e));
        } else {
            // If neither category nor papers is set, the callback is never called for this
            // request.
            if (papers != null) {
                for (Paper paper : papers) {
                    // Here start and count are ignored, and the full converted list is delivered
                    // on each call.
                    shares.add(paper.toShare());
                }
                callback.onResult(shares, null);
            }
        }
    }

    private void onPapersLoaded(List<SShare> shares, DataCallback<SShare> callback, PapersResponse response, Exception e) {
        // Shares are delivered only if the check passes and the paper list is non-null. Otherwise
        // the error comes from the response if present, else from the exception.
        if (ResponseChecker.check(getHostActivity(), response, e,
                ResourceUtils.getString(R.string.message_tst_get_book))) {
            if (response.papers != null) {
                for (Paper paper : response.papers) {
                    shares.add(paper.toShare());
                }

                callback.onResult(shares, null);
                return;
            }
        }
        if (response != null) {
            callback.onResult(null, new ErrorResult(response));
        } else {
            callback.onResult(null, new ErrorResult(e));
        }
    }

    @Override
    public Class<?> getCellClass() {
        return ShareCellHolder.class;
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }

    @Override
    public View createCellView(ViewGroup parentView) {
        return new ShareCellHolder().inflateView(getInflater(), parentView);
    }

    /**
     * initViews must have run first, because listLoader is created there. reload then fetches from
     * the new category.
     */
    public void setCategory(LSCategory bookCategory) {
        category = bookCategory;
        // Refreshing makes the adapter call loadData again, which now reads the new category.
        listLoader.refresh();
    }
}
