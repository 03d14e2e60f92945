/*
 * Shows a source's papers as a paged pull-refresh grid of book covers. onPageCreated builds the
 * grid and the adapter, which draws each cell through bindCell; reload and redraw do nothing
 * before that. A tap on an unlocked book sends its share to the gate, or a media built from it to
 * the selector. Books the gate accepts in multi-select are marked.
 */
package app.garvatia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import java.util.HashSet;
import java.util.Set;

import adapter.ListCell;
import adapter.PagedListAdapter;
import app.ui.cell.BookItemHolder;
import listeners.CloseListener;
import selection.CourseProvider;
import selection.MediaSelectListener;
import toast.ToastUtils;
import viewstack.ViewStack;

/**
 * A tab page of papers (books) from a source, as a grid of covers. A tap picks the book (its share
 * to the share gate, else the book to the selector); a locked book is not picked. Where the gate
 * adds picks up, the picked books are marked.
 */
public class PaperListPage extends BaseTabPage implements ListCell<Paper> {
    private final CourseListCallback<Paper> source;
    private final MediaSelectListener selector;
    private final CourseProvider shareGate;
    protected final ViewStack pageFactory;
    protected final CloseListener closeListener;
    /**
     * Content ids of books the gate accepted; nothing here removes them, so the marks stay across
     * reloads.
     */
    private final Set<String> picked = new HashSet<>();
    private PagedListAdapter<Paper, GridView> adapter;

    public PaperListPage(BaseActivity activity, String title, CourseListCallback<Paper> source, MediaSelectListener selector,
                         CourseProvider shareGate, ViewStack pageFactory, CloseListener closeListener, boolean headerVisible) {
        super(activity, title);
        this.source = source;
        this.selector = selector;
        this.shareGate = shareGate;
        this.pageFactory = pageFactory;
        this.closeListener = closeListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPageCreated() {
        // Replaces the base page's default list with a grid.
        PullToRefreshAdapterViewBase<GridView> grid = createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        adapter = new PagedListAdapter<>(hostActivity, source, this, grid, 20);
        grid.getRefreshableView().setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> pick(adapter.getItem(position)));
        adapter.start();
    }

    /** Loads the list again from its first page. */
    public void reload() {
        if (adapter != null) adapter.refresh();
    }

    /** Binds the shown rows again (their marks), without loading them anew. */
    public void redraw() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    protected void pick(Paper paper) {
        // A locked book only shows a toast; neither the gate nor the selector is told.
        if (paper.isLock) {
            ToastUtils.show(hostActivity, R.string.paper_locked);
            return;
        }
        // The gate comes first: while a gate is set, the selector is never used, and with neither
        // set a tap does nothing.
        if (shareGate != null) {
            shareGate.selectShare(paper.toShare(), success -> {
                // A single-pick gate leaves no mark; in multi-select, storing the id and redrawing
                // makes bindCell show that cover's mark.
                if (success && shareGate.isMultiSelect()) {
                    picked.add(paper.contentId);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (selector != null) {
            // The selector gets a new media holding the paper's id, title and snapshot; the pick's
            // result is not used.
            SMedia media = new SMedia();
            media.mediaId = paper.contentId;
            media.title = paper.title;
            media.snapshotUrl = paper.snapshotUrl;
            selector.selectMedia(media, success -> {
            });
        }
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return BookItemHolder.inflate(hostActivity.getLayoutInflater(), parent);
    }

    @Override
    public void bindCell(int position, View cell, Paper paper) {
        BookItemHolder holder = (BookItemHolder) cell.getTag();
        holder.bottomTitle.setText(paper.title);
        holder.canTestText.setVisibility(paper.hasExam ? View.VISIBLE : View.GONE);
        // The flag shows the lock icon for a locked book, otherwise the exam icon, and is hidden
        // when the book has neither; a locked book with an exam shows the lock icon and the exam
        // text.
        holder.contentFlag.setImageResource(paper.isLock ? R.drawable.ls_flag_lock : R.drawable.ls_flag_exam);
        holder.contentFlag.setVisibility(paper.isLock || paper.hasExam ? View.VISIBLE : View.GONE);
        // Unmarked cells hide the mark as invisible rather than gone, so they keep the space it
        // takes.
        holder.collectButton.setVisibility(picked.contains(paper.contentId) ? View.VISIBLE : View.INVISIBLE);
        // The default book image shows until the cover loads, and stays if the load fails.
        com.bumptech.glide.Glide.with(hostActivity).load(paper.snapshotUrl).placeholder(R.drawable.ls_book_default)
                .error(R.drawable.ls_book_default).into(holder.coverImage);
    }

    /**
     * Left empty, since cells need no change when shown or hidden.
     */
    @Override
    public void setCellVisible(View cell, boolean visible) {
    }

    @Override
    public Class<?> getCellClass() {
        return BookItemHolder.class;
    }
}
