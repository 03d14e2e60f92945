/*
 * A pull-to-refresh grid showing a fixed list of story books that belong to one Paper. The list
 * comes from the constructor or from setBooks, and loadData hands it to the adapter in a single
 * piece. Tapping an unlocked book opens it in WebPlayerActivity and records it as the session's
 * current book and lesson. Tapping a locked book runs the unlock check and then the exchange-code
 * dialog for the whole Paper. Each outcome of that flow is reported back through the optional
 * BookActionListener.
 */
package com.quanevan.tyty.inst.ui.books;

import adapter.ListCell;
import adapter.PagedListAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.ui.base.PullRefreshFragment;
import cells.StoryBookCell;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeDialog_V3;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.tools.UnlockHelper;
import com.quanevan.tyty.inst.ui.books.solving.WebPlayerActivity;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import callback.FinishCallback;

import java.util.List;

import tracking.ClickTracker;

import helpers.BaseItemHolder;

import unlock.UnlockCallback;

public class StoryBookGridFragment extends PullRefreshFragment implements CourseListCallback<BVStoryBook>, ListCell<BVStoryBook> {

    /**
     * Callbacks for the locked-book flow: one fires when the unlock check is cancelled, and the
     * other when the exchange dialog finishes with success.
     */
    interface BookActionListener {
        void onLockedBookDismissed();
        void onBookUnlocked();
    }

    private PullToRefreshGridView pullToRefreshGridView;
    private BaseItemHolder helper;
    private PagedListAdapter<BVStoryBook, GridView> adapter;
    /**
     * The whole list is shown at once, and a null list leaves the grid unloaded.
     */
    private List<BVStoryBook> books;
    /**
     * The Paper is used for the exchange dialog and for the session's current book id, whichever
     * book was tapped.
     */
    private Paper paper;
    /**
     * May be null, and each call site checks it before use.
     */
    private BookActionListener listener;

    public StoryBookGridFragment(BaseActivity activity, List<BVStoryBook> books, Paper paper, BookActionListener listener) {
        super(activity);
        this.books = books;
        this.paper = paper;
        this.listener = listener;
    }

    @Override
    public void loadData(int skip, int size, final DataCallback<BVStoryBook> callback) {
        // skip and size are ignored, so every load delivers the full list; when books is null the
        // callback is not called at all.
        if (books != null)
            callback.onResult(books, null);
    }

    public void refresh() {
        // Calls made before initViews are ignored.
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public void setBooks(List<BVStoryBook> books) {
        // Before initViews the adapter is null, and the new list is used at the first load.
        this.books = books;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void scrollToPosition(int position) {
        // Does nothing until initViews has created the grid.
        if (pullToRefreshGridView != null) {
            pullToRefreshGridView.getRefreshableView().smoothScrollToPosition(position);
        }
    }

    @Override
    public void bindCell(final int i, View convertView, final BVStoryBook book) {
        StoryBookCell viewHolder = (StoryBookCell) convertView.getTag();
        viewHolder.bind(i, book, false);
        // The continue icon is always hidden in this grid, whatever the cell bound.
        viewHolder.continueIcon.setVisibility(View.GONE);
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (book.isLocked()) {
                    // Whether the dialog is shown is decided inside UnlockHelper, and this code
                    // only reacts to its onCancel or onUnlock result.
                    UnlockHelper.checkUnlock(activity, new UnlockCallback() {
                        @Override
                        public void onCancel() {
                            if (listener != null) {
                                listener.onLockedBookDismissed();
                            }
                        }

                        @Override
                        public void onUnlock() {
                            // The exchange is made for the fragment's Paper, not for the single
                            // tapped book.
                            ExchangeCodeDialog_V3.show(activity, paper, eActiveOrigin.paidBook, new FinishCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    if (listener != null && success) {
                                        listener.onBookUnlocked();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    WebPlayerActivity.open(activity, book);
                    // The lesson is recorded and the session updated after the player is opened,
                    // and the notify then redraws cells that depend on the session.
                    helper.record(book.getLessonId());
                    AppConfig.session.setCurrentBook(paper.getContentId());
                    AppConfig.session.setCurrentLesson(book.getLessonId());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // The parent class's setup runs before the content view is created, and the adapter is
        // made last because it needs the grid.
        super.initViews();
        pullToRefreshGridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        helper = new BaseItemHolder(activity);
        adapter = new PagedListAdapter<BVStoryBook, GridView>(getBaseActivity(), this, this, pullToRefreshGridView, -1);
        adapter.start();
    }

    @Override
    public Class<?> getCellClass() {
        return StoryBookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // The cell view is created by StoryBookCell, and bindCell reads the StoryBookCell back
        // from the view's tag.
        return StoryBookCell.newView(getBaseActivity().getLayoutInflater(), parent);
    }

    @Override
    public void setCellVisible(View view, boolean visible) {
    }
}
