package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;

import com.quanevan.tyty.common.customView.SheetScrollView;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

/**
 * The landscape content picker: a tab per kind of content on the left (the subclass adds them in
 * addContentSubviews), the picked tab's page on the right; the first tab is shown at start.
 */
public abstract class SelectContentActivity_H<V, P> extends SubviewSplitActivity {
    protected SheetScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSplitView();
        scrollView = findView(R.id.scrollview);
        addContentSubviews();
        selectSubview(0);
    }

    /**
     * Closes a picker whose page has set its result: the screen that opened it gets the result
     * (the live class's pickers are opened the same way, so their results go the same way).
     */
    public static void dispatchResult(BaseActivity activity, String liveType, String activityName, Intent data) {
        activity.finish();
    }

    /** Adds the picker's tabs and their pages. */
    public abstract void addContentSubviews();
}
