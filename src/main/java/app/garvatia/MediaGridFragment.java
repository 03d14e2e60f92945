package app.garvatia;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import app.ui.base.TitleHeaderFragment;
import datasource.MyMediaSource;
import paging.PagedListLoader;
import resource.ResourceUtils;

/**
 * A grid page of media under a title bar with a search button (search by title, a second tap
 * clears the search) and a book-type button (all kinds, books, dubbing videos in turn). The
 * subclass makes the grid's adapter in setupGrid and handles taps in onItemClick.
 */
public abstract class MediaGridFragment extends app.ui.base.PullRefreshFragment implements PagedListLoader<SMedia> {
    /** Cells of the user's own works. */
    protected static final int CELL_UGC = 1;
    protected final String title;
    /** The title keyword and book type that the page's source filters by. */
    protected final MyMediaSource.Filter mediaFilter = new MyMediaSource.Filter();
    protected boolean selectable;
    protected int mediaType;
    protected int cellMode;

    public MediaGridFragment(BaseActivity activity, String title, boolean isDialogStyle) {
        super(activity, isDialogStyle);
        this.title = title;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TitleHeaderFragment header = new TitleHeaderFragment(title == null ? "" : title);
        addHeader(header);
        header.createTextView(ResourceUtils.getString(R.string.button_s_suo)).setOnClickListener(v -> startSearch());
        header.createTextView(ResourceUtils.getString(R.string.description_book_type)).setOnClickListener(v -> {
            eBookType[] types = {eBookType.all, eBookType.book, eBookType.dubbing_video};
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == mediaFilter.bookType) next = (i + 1) % types.length;
            }
            onBookTypeChanged(types[next]);
            refreshList();
        });
        PullToRefreshGridView grid = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        grid.getRefreshableView().setOnItemClickListener((parent, view, position, id) ->
                onItemClick(position, (SMedia) parent.getItemAtPosition(position)));
        setupGrid(grid);
    }

    public BaseActivity getActivity() {
        return hostActivity;
    }

    public abstract boolean onItemClick(int position, SMedia media);

    /** Makes the grid's adapter and loads the first page. */
    public abstract void setupGrid(PullToRefreshGridView grid);

    public abstract View createCell(ViewGroup parent);

    /** Loads the grid again from its first page. */
    public abstract void refreshList();

    @Override
    public View createCellView(ViewGroup parent) {
        return createCell(parent);
    }

    @Override
    public void bindItem(int index, View cell, SMedia item) {
        bindCell(index, cell, item);
    }

    @Override
    public boolean isCellSelected(int index, SMedia item) {
        return false;
    }

    protected void applyUgcLayout() {
        cellMode = CELL_UGC;
    }

    protected void applyDefaultLayout() {
        cellMode = 0;
    }

    /** Searches the media by title; while a search is on, it clears it. */
    public void startSearch() {
        if (mediaFilter.keyword != null) {
            mediaFilter.keyword = null;
            refreshList();
            return;
        }
        new InputDialog(hostActivity, ResourceUtils.getString(R.string.button_s_suo), "", ResourceUtils.getString(R.string.description_qsrkbmc), text -> {
            if (TextUtils.isEmpty(text)) {
                hostActivity.showToast(R.string.description_qsrkbmc);
                return;
            }
            mediaFilter.keyword = text;
            refreshList();
        }).show();
    }

    /** Searches the favourites by title (the same search, over the favourites). */
    public void startFavoritesSearch() {
        startSearch();
    }

    /** The user picked another book type. */
    protected void onBookTypeChanged(eBookType bookType) {
        mediaFilter.bookType = bookType;
    }
}
