package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureBook;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.ui.base.RecyclerViewBinder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.bookclass.BookLastClassReviewActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adapter.AdapterCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shows a lecture's books in a list, checkable or not, as its Builder sets it up: setData gives the
 * books and the cell layout. A subclass says where the books come from (loadBooks) and may set up
 * the list its own way; the list shows an empty text when there are no books.
 */
public abstract class BaseBookBinder implements CourseListCallback<SLectureBook> {
    /** Whether more books may follow the ones loaded. */
    public static class Pager {
        private boolean hasMore;

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }

    /** Shows the list while it has books, the empty text when not. */
    public static class EmptyHelper {
        private final View emptyView;

        EmptyHelper(View emptyView) {
            this.emptyView = emptyView;
        }

        public void show(View listView, boolean hasData) {
            listView.setVisibility(hasData ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }
    }

    /** Sets up a book list: the screen, the parameter, the lecture, then where it shows and what. */
    public static class Builder {
        final Activity activity;
        final iParameter parameter;
        final SLecture lecture;
        final boolean loadNow;
        String tag;
        boolean checkable;
        RecyclerView recyclerView;
        EmptyHelper emptyHelper;
        ActionParam actionParam;

        /** loadNow: the books show as soon as setData gives them. */
        public Builder(Activity activity, iParameter parameter, SLecture lecture, boolean loadNow) {
            this.activity = activity;
            this.parameter = parameter;
            this.lecture = lecture;
            this.loadNow = loadNow;
        }

        public Builder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setCheckable(boolean checkable) {
            this.checkable = checkable;
            return this;
        }

        /** The list the books show in; an empty text goes beside it. */
        public Builder into(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            TextView empty = new TextView(activity);
            empty.setText(R.string.book_list_empty);
            empty.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) recyclerView.getParent();
            parent.addView(empty, parent.indexOfChild(recyclerView) + 1);
            emptyHelper = new EmptyHelper(empty);
            return this;
        }

        public Builder setActionParam(ActionParam actionParam) {
            this.actionParam = actionParam;
            return this;
        }

        /** Shows the books in cells of the layout (the last class review's book list). */
        public BaseBookBinder setData(List<SLectureBook> books, int cellLayout, Function0<Unit> onChanged) {
            return new BookLastClassReviewActivity.BookListBinder(books, this, onChanged, cellLayout);
        }
    }

    protected final Builder builder;
    protected Context context;
    protected RecyclerViewBinder<SLectureBook, RecyclerView.ViewHolder> binder;
    protected final Pager pager = new Pager();
    protected ActionParam actionParam;
    protected EmptyHelper emptyHelper;
    protected RecyclerView listView;
    /** The list still has to load its books. */
    protected boolean needsRefresh;
    protected int cellLayout = R.layout.cell_lecture_book_last_class_small;
    protected Runnable onChanged;
    private final Set<String> checked = new HashSet<>();

    public BaseBookBinder(Builder builder) {
        this.builder = builder;
    }

    /** A subclass's own settings, read from the builder before the list is set up. */
    public abstract void configureBuilder(Builder builder);

    /** Takes the builder's settings and sets up the list; the list loads unless it waits for a refresh. */
    public void setupBuilder(Builder builder) {
        context = builder.activity;
        actionParam = builder.actionParam;
        emptyHelper = builder.emptyHelper;
        listView = builder.recyclerView;
        configureBuilder(builder);
        setupRecyclerView(listView, new ResponseChecker(this, cellLayout));
    }

    public void setupRecyclerView(RecyclerView recyclerView, AdapterCallback<?, ?> adapter) {
        @SuppressWarnings("unchecked")
        AdapterCallback<SLectureBook, RecyclerView.ViewHolder> cells = adapter == null
                ? new ResponseChecker(this, cellLayout) : (AdapterCallback<SLectureBook, RecyclerView.ViewHolder>) adapter;
        binder = new RecyclerViewBinder<>(context, recyclerView, null, 1, 1);
        binder.bind(this, cells, -1);
        if (!needsRefresh) binder.start();
    }

    /** Hands the books of the page to the receiver. */
    public abstract void loadBooks(int page, int pageSize, DataCallback<SLectureBook> receiver);

    /** Hands the books on, no list as an empty one, and shows the empty text when there are none. */
    public void loadBookList(List<SLectureBook> books, DataCallback<SLectureBook> receiver) {
        receiver.onResult(books == null ? new ArrayList<>() : books, null);
        if (emptyHelper != null) emptyHelper.show(listView, books != null && !books.isEmpty());
    }

    /** The books of the page (loadBooks), handed on through loadBookList. */
    @Override
    public void loadData(int start, int count, DataCallback<SLectureBook> callback) {
        loadBooks(count <= 0 ? 0 : start / count, count, (books, error) -> {
            if (error != null) callback.onResult(null, error);
            else loadBookList(books, callback);
        });
    }

    public void refresh() {
        binder.refresh();
    }

    public boolean isCheckable() {
        return builder.checkable;
    }

    /** Checked by the user, or by the parameter until the user turns it. */
    public boolean isChecked(SLectureBook book) {
        return checked.contains(book.bookId) != (builder.parameter != null && builder.parameter.isChecked(book.bookId));
    }

    public void toggle(SLectureBook book) {
        if (!checked.remove(book.bookId)) checked.add(book.bookId);
        if (onChanged != null) onChanged.run();
    }
}
