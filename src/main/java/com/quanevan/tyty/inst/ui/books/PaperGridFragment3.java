/*
 * Shows a fixed list of papers, given at construction, as a five-column pull-to-refresh grid. The
 * PagedListAdapter asks loadData for items, which keeps only the papers the user may access as
 * paid books and converts them to SShare. bindCell wires each cover tap to open the book through
 * shareOperator, which is created in initViews and dropped in onRelease.
 */
package com.quanevan.tyty.inst.ui.books;

import adapter.ListCell;
import adapter.PagedListAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cell.BookCell;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import tab.TabContent;

import tracking.ClickTracker;

import style.ViewStyler;

public class PaperGridFragment3 extends TabContent implements CourseListCallback<SShare>, ListCell<SShare> {

    private List<Paper> papers;

    private PagedListAdapter<SShare, GridView> gridAdapter;

    public PaperGridFragment3(BaseActivity baseActivity, List<Paper> papers) {
        super(baseActivity, R.layout.gridview_base);
        this.papers = papers;
    }

    /**
     * Ignores start and count and returns every permitted paper in one result; with a null list it
     * returns without calling the callback.
     */
    @Override
    public void loadData(int start, int count, DataCallback<SShare> callback) {
        List<SShare> allDatas = new ArrayList<>();

        if (null == papers) {
            return;
        }

        for (Paper paper : papers) {
            if (AppConfig.features.canUserPaidBook(paper.paidBookType)) {
                allDatas.add(paper.toShare());
            }
        }
        callback.onResult(allDatas, null);
    }


    @Override
    protected void initViews() {
        shareOperator = new BookActionHelper(getHostActivity());

        PullToRefreshGridView gridView = (PullToRefreshGridView) findView(R.id.base_gridview);
        // Only pulling from the top is enabled, as the list is complete after one load.
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        gridView.getRefreshableView().setNumColumns(5);
        gridView.getRefreshableView().setVerticalSpacing(ViewStyler.getDimensionPixelSize(getHostActivity(), R.dimen.grid_cell_divider_height));
        gridView.getRefreshableView().setPadding(60, 0, 60, 0);
        gridView.getRefreshableView().setVerticalScrollBarEnabled(false);

        gridAdapter = new PagedListAdapter<>(getHostActivity(), this, this, gridView, -1);

        gridAdapter.start();
    }

    @Override
    public void onRelease() {
        super.onRelease();

        shareOperator = null;
    }

    @Override
    public void bindCell(int i, View convertView, final SShare data) {
        BookCell cell = (BookCell) convertView.getTag();
        cell.bind(i, data, false);

        // 点击打开课本
        cell.coverView.setOnClickListener(view -> onCellClick(data, view));
    }

    protected BookActionHelper shareOperator;

    private void onCellClick(SShare data, View view) {
        ClickTracker.onClick(view);

        shareOperator.openShare(data, false);
    }

    @Override
    public void setCellVisible(View view, boolean b) {
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return BookCell.create(getHostActivity().getLayoutInflater(), parent);
    }
}
