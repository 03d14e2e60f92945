/*
 * Lays out the warning screen and hands its bar buttons and divider to a CourseWarningList, whose
 * view fills the container. The filter button opens a sheet, and each choice replaces the list's
 * filter with a new one that carries only a remind state.
 */
package com.quanevan.tyty.inst.ui.warn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SWarningFilter;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.SheetMenuDialog;
import com.quanevan.tyty.inst.R;

import app.course.warning.CourseWarningList;

/**
 * Renewal warnings: the course-warning list under a bar with its filter (reminded today or not),
 * remind (edit mode, to remind several students) and done buttons, which the list shows and hides.
 */
public class WarningListActivity extends BaseActivity {
    /**
     * Values sent as SWarningFilter.remind, matched by position to the titles in
     * R.array.warning_remind_states.
     */
    private static final String[] REMIND_STATES = {"-1", "0", "1"};
    private CourseWarningList list;

    public static void start(Activity from) {
        from.startActivity(new Intent(from, WarningListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_list);
        ColorFiltButton filter = findViewById(R.id.warning_filter);
        ColorFiltButton remind = findViewById(R.id.warning_remind);
        ColorFiltButton batch = findViewById(R.id.warning_batch);
        View divider = findViewById(R.id.warning_divider);
        list = new CourseWarningList(this, null, null, filter, remind, batch, divider);
        ((FrameLayout) findViewById(R.id.warning_container)).addView(list.getView());
        // Both buttons call the same toggle, so each press flips edit mode, whichever button the
        // list has showing.
        remind.setOnClickListener(v -> list.toggleEditMode());
        batch.setOnClickListener(v -> list.toggleEditMode());
        filter.setOnClickListener(this::showRemindFilter);
    }

    private void showRemindFilter(View anchor) {
        SheetMenuDialog.SheetMenuBuilder menu = new SheetMenuDialog.SheetMenuBuilder();
        String[] titles = getResources().getStringArray(R.array.warning_remind_states);
        for (int i = 0; i < titles.length; i++) {
            // The state is captured for each item, so tapping the title at index i sends
            // REMIND_STATES[i].
            String remind = REMIND_STATES[i];
            menu.addItem(titles[i], v -> {
                // Each choice builds a fresh filter, so an earlier choice is dropped rather than
                // combined with it.
                SWarningFilter filter = new SWarningFilter();
                filter.remind = remind;
                list.setFilter(filter);
            });
        }
        menu.setAnchor(this, anchor);
        menu.show();
    }
}
