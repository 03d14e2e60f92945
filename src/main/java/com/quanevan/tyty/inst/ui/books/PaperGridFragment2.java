/*
 * Shows papers for one category in a three-column pull-to-refresh grid below a title header,
 * loading them page by page from the paper search service. The fragment is both the data source
 * and the cell factory and binder for its PagedListAdapter. The adapter calls loadData for each
 * page, createCellView for new cells and bindCell to fill them. Tapping a paper converts it to a
 * share and opens it through BookActionHelper. A no-content tip is configured for an empty
 * category.
 */
package com.quanevan.tyty.inst.ui.books;

import adapter.ListCell;
import adapter.PagedListAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.ui.base.PullRefreshFragment;
import app.ui.base.TitleHeaderFragment;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import papercell.PaperCellHolder;

import resource.ResourceUtils;

import errors.ErrorCodeMapper;

import cell.ItemClickListener;

public class PaperGridFragment2 extends PullRefreshFragment implements CourseListCallback<Paper>, ListCell<Paper> {

    protected BookActionHelper shareHelper;
    PagedListAdapter<Paper, GridView> listLoader;

    private String bookId;
    private String categoryId;
    /**
     * Read afresh on every loadData call, so a change applies to the next page or refresh.
     */
    public eSearchType searchType = eSearchType.book;

    public PaperGridFragment2(BaseActivity baseActivity, String bookId, String categoryId) {
        super(baseActivity);
        this.bookId = bookId;
        this.categoryId = categoryId;
    }

    @Override
    protected void initViews() {
        super.initViews();

        TitleHeaderFragment titleHeaderFragment = new TitleHeaderFragment();
        addHeader(titleHeaderFragment);

        PullToRefreshGridView gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        gridView.getRefreshableView().setNumColumns(3);

        // Created before the adapter starts, so it exists by the time a tap arrives.
        shareHelper = new BookActionHelper(getHostActivity());

        // this is passed twice, as the data callback and as the cell provider. The page size is
        // 20, so each loadData request asks for at most 20 papers.
        listLoader = new PagedListAdapter<Paper, GridView>(getHostActivity(), this, this, gridView, 20);
        listLoader.start();

        listLoader.setOnItemClickListener(new ItemClickListener<Paper>() {
            @Override
            public boolean onItemClick(int position, Paper paper) {
                shareHelper.openShare(paper.toShare(), true);
                return false;
            }
        });
        // The empty tip uses the no-data error text, a header string, an empty third string, the
        // main colour and the t2 font size.
        listLoader.setEmptyTip(ErrorCodeMapper.map(ErrorCodeMapper.NO_DATA), ResourceUtils.getString(R.string.nodata_message_header_no_content_for_this_category), "", ResourceUtils.getColor(R.color.ls_new_color_main), R.dimen.font_text_t2);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void bindCell(int position, View cellView, Paper courseData) {
        // The tag check means a view not built by createCellView is left unbound instead of
        // failing.
        if (cellView.getTag() instanceof PaperCellHolder) {
            PaperCellHolder holder = (PaperCellHolder) cellView.getTag();
            holder.bindData(position, courseData, false);
        }
    }

    @Override
    public void loadData(int start, int count, DataCallback<Paper> callback) {
        // Searches by categoryId with an empty keyword and passes the adapter's start and count
        // straight through.
        CommonServices.paperService.searchPapers(searchType, categoryId, "", start, count, new ResponseCallback<PapersResponse>() {
            @Override
            public void onResponse(PapersResponse response, Exception e) {
                // Only a passing check with a non-null paper list delivers data. Every other case
                // falls through to the error path below.
                if (ResponseChecker.check(response, e, "")) {
                    if (response.papers != null) {
                        callback.onResult(response.papers, null);
                        return;
                    }
                }
                // The error is built from the response when one exists, for example a non-success
                // code, and otherwise from the exception. Both are sent with null data.
                if (response != null) {
                    callback.onResult(null, new ErrorResult(response));
                } else {
                    callback.onResult(null, new ErrorResult(e));
                }
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return PaperCellHolder.class;
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }

    @Override
    public View createCellView(ViewGroup parentView) {
        // Builds cells from PaperCellHolder. bindCell binds a view only when its tag is a
        // PaperCellHolder.
        return new PaperCellHolder().createView(getHostActivity().getLayoutInflater(), parentView);
    }
}
