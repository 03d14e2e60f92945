/*
 * An activity started through start(), which stores the content style's enum name (or null) in the
 * intent. onCreate reads that string back, sets a title bar that names the style, and chooses the
 * base class's list, grid or frame container. The list and grid are filled with NumberedRows
 * through a PagedListAdapter. The frame gets a centred text. A bottom bar whose single button
 * finishes the activity is bound last.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import adapter.PagedListAdapter;
import bottombar.BottomBinder;
import titlebar.CourseTitleBar;

/** A base screen as its subclasses build it: title bar, content of one style, bottom bar. */
public class BaseScreenActivity extends ViewBaseActivity {
    /**
     * The intent extra key that carries the style's name between start() and onCreate.
     */
    private static final String STYLE = "style";

    /** The screen with a pull-to-refresh list or grid of rows, or (style null) a frame. */
    static void start(Activity from, iRightBaseViewListener.eContentStyle style) {
        // The enum's name() is stored instead of the enum itself, so onCreate compares strings; a
        // null style puts a null extra, which onCreate treats as a frame.
        from.startActivity(new Intent(from, BaseScreenActivity.class).putExtra(STYLE, style == null ? null : style.name()));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra was stored as null; the title then reads "frame".
        String style = getIntent().getStringExtra(STYLE);
        bindHeader(new CourseTitleBar("Base screen: " + (style == null ? "frame" : style)));
        NumberedRows rows = new NumberedRows();
        // Comparing from the constant's name makes a null style safe here; any string that matches
        // neither name, null included, falls through to the frame branch.
        if (iRightBaseViewListener.eContentStyle.ePullToRefreshList.name().equals(style)) {
            // The same NumberedRows object fills two of the constructor's parameters; the adapter
            // is started right after construction, and the grid branch differs only in its
            // container.
            new PagedListAdapter<>(this, rows, rows, inflateListContainer(), 20).start();
        } else if (iRightBaseViewListener.eContentStyle.ePullToRefreshGrid.name().equals(style)) {
            new PagedListAdapter<>(this, rows, rows, inflateGridContainer(), 20).start();
        } else {
            FrameLayout frame = inflateFrameContainer();
            TextView text = new TextView(this);
            text.setText("Frame content");
            frame.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // The bottom bar is bound after the content, whichever branch ran.
        BottomBinder bottom = new BottomBinder();
        bindBottomLayout(bottom);
        bottom.addButton("Done").setOnClickListener(v -> finish());
    }
}
