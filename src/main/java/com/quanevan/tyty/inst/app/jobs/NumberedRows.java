/*
 * Serves as both the data source and the cell binder of a paged list. loadData builds the slice of
 * 45 numbered strings that is asked for and hands it to the callback at once. Each cell is a
 * padded TextView that shows its string.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;

import java.util.ArrayList;
import java.util.List;

import adapter.ListCell;

/** The rows the list demos page through: "Row 1" to "Row 45", one text row each. */
class NumberedRows implements CourseListCallback<String>, ListCell<String> {
    static final int TOTAL = 45;

    @Override
    public void loadData(int start, int count, DataCallback<String> callback) {
        // A negative count asks for all rows from start. Otherwise the end is capped at 45, so
        // start 40 with count 20 gives Row 41 to Row 45, and a start at or past 45 gives an empty
        // list.
        int end = count < 0 ? TOTAL : Math.min(TOTAL, start + count);
        List<String> rows = new ArrayList<>();
        for (int i = start; i < end; i++) {
            rows.add("Row " + (i + 1));
        }
        // Answers synchronously, with a null error every time.
        callback.onResult(rows, null);
    }

    @Override
    public View createCellView(ViewGroup parent) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 24, 24, 24);
        // The view is set as its own tag.
        row.setTag(row);
        return row;
    }

    @Override
    public void bindCell(int position, View cell, String item) {
        ((TextView) cell).setText(item);
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
    }

    @Override
    public Class<?> getCellClass() {
        return TextView.class;
    }
}
