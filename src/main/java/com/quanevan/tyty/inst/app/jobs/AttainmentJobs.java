/*
 * Registers six launcher entries with Jobs. Each entry opens a HostActivity whose setup lambda
 * calls grid() to put a RecyclerView in the container, attaches an adapter that starts with no
 * data, and then makes one CommonServices request. When loaded() accepts the response, that
 * request's callback replaces the adapter's data. The column count comes from bookColumns(),
 * except in the types entry, which uses one column. Every request is checked through loaded(), so
 * all entries share a single failure message.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.attainment.CollectContentSubView;
import com.quanevan.tyty.inst.ui.attainment.adapter.BookCollectAdapter;
import com.quanevan.tyty.inst.ui.attainment.adapter.BookContentAdapter;
import com.quanevan.tyty.inst.ui.attainment.adapter.BookMainContentAdapter;
import com.quanevan.tyty.inst.ui.attainment.adapter.BookPlayHistoryAdapter;
import com.quanevan.tyty.inst.ui.attainment.adapter.BookTypeAdapter;
import com.quanevan.tyty.inst.ui.attainment.adapter.IntoBookAdapter;

import java.util.List;

import resource.ResourceUtils;

/** Launcher entries of the attainment module's book cells: each in a plain host grid fed from the server. */
public final class AttainmentJobs {
    private AttainmentJobs() {
    }

    public static void add() {
        // The adapter is built with null data, so the grid shows nothing until the callback hands
        // setNewData the response's list.
        Jobs.add("Attainment: collections", from -> HostActivity.open(from, (host, container) -> {
            BookCollectAdapter adapter = new BookCollectAdapter(null, CollectContentSubView.PageState.normal);
            grid(container, adapter, bookColumns(container));
            CommonServices.attainmentService.getCollections((response, e) -> {
                if (loaded(response, e)) adapter.setNewData(response.medias);
            });
        }));
        Jobs.add("Attainment: contents", from -> HostActivity.open(from, (host, container) -> {
            BookContentAdapter adapter = new BookContentAdapter(null);
            grid(container, adapter, bookColumns(container));
            // The contents and main contents entries load the same getBooks(null) result and
            // differ only in the adapter that draws it.
            CommonServices.attainmentService.getBooks(null, (response, e) -> {
                if (loaded(response, e)) adapter.setNewData(response.books);
            });
        }));
        Jobs.add("Attainment: main contents", from -> HostActivity.open(from, (host, container) -> {
            BookMainContentAdapter adapter = new BookMainContentAdapter(null);
            grid(container, adapter, bookColumns(container));
            CommonServices.attainmentService.getBooks(null, (response, e) -> {
                if (loaded(response, e)) adapter.setNewData(response.books);
            });
        }));
        Jobs.add("Attainment: play history", from -> HostActivity.open(from, (host, container) -> {
            BookPlayHistoryAdapter adapter = new BookPlayHistoryAdapter(null);
            grid(container, adapter, bookColumns(container));
            // Play history fills the grid from the response's simpleLessons field, not from a
            // books list.
            CommonServices.attainmentService.getPlayHistory((response, e) -> {
                if (loaded(response, e)) adapter.setNewData(response.simpleLessons);
            });
        }));
        Jobs.add("Attainment: types", from -> HostActivity.open(from, (host, container) -> {
            BookTypeAdapter adapter = new BookTypeAdapter(null);
            grid(container, adapter, 1);
            // A tap only moves the adapter's selected position to the tapped row; nothing else is
            // loaded or opened.
            adapter.setOnItemClickListener((list, view, position) -> adapter.setSelectedPosition(position));
            // This is the only entry that asks the category service rather than the attainment
            // service; it passes the string "attainment" together with the two zero arguments.
            CommonServices.categoryService.getCategories(0, 0, "attainment", (response, e) -> {
                if (loaded(response, e)) adapter.setNewData(response.categories);
            });
        }));
        Jobs.add("Attainment: into book", from -> HostActivity.open(from, (host, container) -> {
            IntoBookAdapter adapter = new IntoBookAdapter(null);
            grid(container, adapter, bookColumns(container));
            CommonServices.attainmentService.getStoryBooks(null, (response, e) -> {
                if (loaded(response, e)) adapter.setNewData(response.storyBooks);
            });
        }));
    }

    /** As many columns as the book cells (120dp, with 6dp padding each side) fit across the screen. */
    private static int bookColumns(FrameLayout container) {
        // The divisor 132 is 120 plus 6 on each side. Integer division drops the remainder: a
        // 400dp wide screen gives 400 / 132 = 3 columns, and a 100dp screen gives 0, which
        // Math.max raises to 1.
        return Math.max(1, container.getResources().getConfiguration().screenWidthDp / 132);
    }

    /**
     * Each call appends a new list to the container, so it is called once per host.
     */
    private static void grid(FrameLayout container, BaseQuickAdapter<?, ?> adapter, int columns) {
        RecyclerView list = new RecyclerView(container.getContext());
        // Gives the list a fixed id so it can be found with findViewById.
        list.setId(R.id.cells_list);
        list.setLayoutManager(new GridLayoutManager(container.getContext(), columns));
        list.setAdapter(adapter);
        container.addView(list);
    }

    /**
     * Returns ResponseChecker's verdict on the response and exception. The callers read the
     * response's fields only when this returns true.
     */
    private static boolean loaded(com.quanevan.service.common.ApiResult response, Exception e) {
        return ResponseChecker.check(response, e, ResourceUtils.getString(R.string.message_tst_get_book_list));
    }
}
