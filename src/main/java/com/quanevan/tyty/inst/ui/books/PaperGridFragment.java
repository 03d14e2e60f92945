/*
 * A three-column pull-to-refresh grid of paid papers in the "Hmketang_Book" category. initViews
 * builds a PagedListAdapter that uses this fragment both as its data source, through loadData, and
 * as its cell factory, through createCellView and bindCell. Tapping a cell downloads the paper
 * through BaseItemHolder and then opens it in HaiMaBookActivity. When that screen finishes, the
 * adapter is refreshed. openExchangeMall opens the exchange mall page in MallActivity, but only
 * while the network is online.
 */
package com.quanevan.tyty.inst.ui.books;

import adapter.ListCell;
import adapter.PagedListAdapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.activity.exchangeCode.SuperExchangeBase;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.common.model.bookview.book.PaperBook;
import com.quanevan.tyty.inst.R;

import callback.FinishCallback;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;

import tracking.ClickTracker;

import tab.TabContent;

import helpers.BaseItemHolder;

import resource.ResourceUtils;

import utils.NetworkChecker;
import style.ViewStyler;

import toast.ToastUtils;

public class PaperGridFragment extends TabContent implements CourseListCallback<Paper>, ListCell<Paper> {

    /**
     * Created in initViews, so refreshGrid and the click handlers rely on initViews having run
     * first.
     */
    private PagedListAdapter<Paper, GridView> adapter;
    /**
     * Used by the cell click handler to download a paper before it is opened.
     */
    private BaseItemHolder helper;

    public PaperGridFragment(BaseActivity activity) {
        super(activity, R.layout.gridview_base);
    }

    @Override
    protected void initViews() {
        helper = new BaseItemHolder(getBaseActivity());
        PullToRefreshGridView pullToRefreshGridView = (PullToRefreshGridView) findView(R.id.base_gridview);
        // Refresh is only allowed by pulling from the top.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshGridView.getRefreshableView().setNumColumns(3);
        pullToRefreshGridView.getRefreshableView().setVerticalSpacing(ViewStyler.getDimensionPixelSize(getBaseActivity(), R.dimen.grid_cell_divider_height));
        // The padding is in raw pixels, 60 on the left and right and none on the top and bottom.
        pullToRefreshGridView.getRefreshableView().setPadding(60, 0, 60, 0);
        pullToRefreshGridView.getRefreshableView().setVerticalScrollBarEnabled(false);
        // The same fragment is passed as both callback arguments, which is how loadData and the
        // cell methods are reached.
        adapter = new PagedListAdapter<Paper, GridView>(getBaseActivity(), this, this, pullToRefreshGridView, -1);
        adapter.start();
    }

    @Override
    public void loadData(int skip, int size, final DataCallback<Paper> callback) {
        // skip and size come from the adapter's paging and are passed on unchanged to the
        // paid-papers request.
        CommonServices.paperService.getPaidPapers("Hmketang_Book", skip, size, new ResponseCallback<PapersResponse>() {
            @Override
            public void onResponse(PapersResponse response, Exception ex) {
                // On a passing check, each paper is copied into a new list and delivered with a
                // null error.
                if (ResponseChecker.check(activity, response, ex, ResourceUtils.getString(R.string.message_tst_hqmfkt), false, true)) {
                    List<Paper> list = new ArrayList<>();
                    for (Paper paper : response.papers) {
                        list.add(paper);
                    }
                    callback.onResult(list, null);
                } else {
                    // On a failed check, the adapter gets a null list and an ErrorResult that
                    // wraps the exception, which may itself be null.
                    callback.onResult(null, new ErrorResult(ex));
                }
            }
        });
    }

    public void refreshGrid() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public Class<?> getCellClass() {
        return PaperCellHolder.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // inflateView stores its own holder in the view's tag, and bindCell later reads that tag.
        PaperCellHolder holder = new PaperCellHolder();
        return holder.inflateView(getInflater(), parent);
    }

    @Override
    public void setCellVisible(View view, boolean visible) {

    }

    @Override
    public void bindCell(int i, View convertView, final Paper paper) {
        // The tag was set by PaperCellHolder.inflateView when the cell was created.
        PaperCellHolder viewHolder = (PaperCellHolder) convertView.getTag();
        viewHolder.bindData(i, paper, false);
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // The paper is opened only after a successful download, and a failed download
                // shows a long "download failed, try again" toast.
                helper.downloadPaper(paper, new ResultCallback<PaperBook>() {
                    @Override
                    public void onResult(boolean success, PaperBook paperBook) {
                        if (success) {
                            HaiMaBookActivity.startPaper(activity, paper, eActiveOrigin.paidBook, new FinishCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    // The list is reloaded whenever the book screen finishes, and
                                    // the grid is also redrawn when it reports success.
                                    adapter.refresh();
                                    if (success) {
                                        refreshGrid();
                                    }
                                }
                            });
                        } else {
                            ToastUtils.makeText(getBaseActivity(), ResourceUtils.getString(R.string.message_tst_download_book_fail_again), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    public void openExchangeMall(boolean exchangeMode) {
        // When offline nothing happens, and no message is shown.
        if (NetworkChecker.isOnline()) {
            String url = SuperExchangeBase.buildUrl(exchangeMode, getBaseActivity().getApplicationContext(), "Hmketang_Book", "");
            // The result listener is empty, so a result from the mall page is not acted on.
            MallActivity.open(getBaseActivity(), url, "", new ActivityResults.ActivityResultListener() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {

                }
            });
        }
    }
}
