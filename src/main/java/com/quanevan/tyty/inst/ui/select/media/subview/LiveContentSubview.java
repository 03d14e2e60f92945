package com.quanevan.tyty.inst.ui.select.media.subview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import adapter.ListCell;
import adapter.PagedListAdapter;
import app.ui.base.PullRefreshFragment;
import app.ui.cell.LessonCellHolder;
import resource.ResourceUtils;
import selection.CourseProvider;
import toast.ToastUtils;

/**
 * A page of the contents that a live class can show, of one source (the teacher's own, the
 * school's, the library's) and folder: searchable, sorted by time or name; a tap hands the content
 * to the picker's CourseProvider.
 */
public class LiveContentSubview extends PullRefreshFragment implements CourseListCallback<SShare>, ListCell<SShare> {
    /** Whose contents the page shows. */
    public enum eLiveContentType {
        Mine, School, Library
    }

    private final CourseProvider contentCallback;
    private String folderId;
    private eLiveContentType contentType;
    private TextView searchButton;
    private String keyword;
    private int sortType;
    private PagedListAdapter<SShare, AbsListView> contents;

    public LiveContentSubview(BaseActivity activity, CourseProvider contentCallback, boolean dialogMode) {
        super(activity, dialogMode);
        this.contentCallback = contentCallback;
    }

    /** The folder and source shown, and the button that searches them. */
    public void setup(String folderId, eLiveContentType contentType, TextView searchButton, boolean inFolder) {
        this.folderId = folderId;
        this.contentType = contentType;
        this.searchButton = searchButton;
    }

    @Override
    protected void initViews() {
        super.initViews();
        PullToRefreshAdapterViewBase<AbsListView> list = createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        contents = new PagedListAdapter<>(hostActivity, this, this, list, 20);
        contents.setOnItemClickListener((position, share) -> contentCallback.selectShare(share, success -> {
        }));
        contents.start();
    }

    /** Asks for a name to search; while a search is on, clears it instead. */
    public void showSearch() {
        if (!TextUtils.isEmpty(keyword)) {
            keyword = null;
            resetSearchButton(searchButton, dialogMode);
            refresh();
            return;
        }
        new InputDialog(hostActivity, ResourceUtils.getString(R.string.button_s_suo), "", ResourceUtils.getString(R.string.description_qsrkbmc), text -> {
            if (TextUtils.isEmpty(text)) {
                ToastUtils.makeText(hostActivity, ResourceUtils.getString(R.string.description_qsrkbmc), Toast.LENGTH_SHORT).show();
                return;
            }
            keyword = text;
            setSearchActive(searchButton, dialogMode);
            refresh();
        }).show();
    }

    /** 0: the newest first; 1: by name. */
    public void setSortType(int sortType) {
        this.sortType = sortType;
        refresh();
    }

    public void refresh() {
        if (contents != null) contents.refresh();
    }

    @Override
    public void loadData(int start, int count, DataCallback<SShare> callback) {
        CommonServices.shareService.getLiveContents(contentType, folderId, keyword, sortType, start, count, (data, e) -> {
            if (ResponseChecker.check(hostActivity, data, e)) {
                callback.onResult(data.shares, null);
            } else {
                callback.onResult(null, new ErrorResult(data, e));
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return LessonCellHolder.inflate(hostActivity.getLayoutInflater(), parent);
    }

    @Override
    public void bindCell(int position, View cell, SShare share) {
        ((LessonCellHolder) cell.getTag()).bindUnlocked(share.title, share.snapshotUrl);
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
    }

    @Override
    public Class<?> getCellClass() {
        return LessonCellHolder.class;
    }

    /** A search is on: the button now cancels it. */
    public static void setSearchActive(TextView searchButton, boolean inDialog) {
        searchButton.setSelected(true);
        ResourceUtils.setText(searchButton, R.string.button_q_xiao);
    }

    /** A search is on in the page (its root view): the button now cancels it. */
    public static void markSearchActive(TextView searchButton, View pageRoot) {
        setSearchActive(searchButton, false);
    }

    /** The page's search is off: the button starts one. */
    public static void markSearchInactive(TextView searchButton, View pageRoot) {
        resetSearchButton(searchButton, false);
    }

    /** No search: the button starts one. */
    public static void resetSearchButton(TextView searchButton, boolean inDialog) {
        searchButton.setSelected(false);
        ResourceUtils.setText(searchButton, R.string.button_s_suo);
    }
}
