/*
 * Builds a tabbed page of multi-select class lists: a "mine" tab for every user, plus an "all" tab
 * for managers and admins. initContent creates one shared lock button, the tab pages and the
 * tab-touch handler. The listener and customStyle must be set before it runs, because they are
 * read only then. currentTab tracks the visible tab, so lock clicks and visibility refreshes reach
 * that tab.
 */
package com.quanevan.tyty.inst.ui.group.list;

import android.view.View;

import app.ui.base.TabbedFragment;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import tracking.ClickTracker;

import resource.ResourceUtils;

public class ClassListMultiTabPage extends TabbedFragment {

    /**
     * allTab stays null for users who are neither manager nor admin, and currentTab only ever
     * holds mineTab or allTab.
     */
    private MultiClassListPage allTab, mineTab, currentTab;
    private GroupSelectListener listener;
    private ColorFiltButton lockButton;
    private boolean customStyle;

    public ClassListMultiTabPage(BaseActivity activity) {
        super(activity);
    }

    public ClassListMultiTabPage(BaseActivity activity, boolean showTitle) {
        super(activity, showTitle);

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // currentTab is set only in initContent, so a visibility change before that skips the
        // refresh.
        if (currentTab != null) {
            currentTab.refresh();
        }
    }

    public void setListener(GroupSelectListener listener) {
        this.listener = listener;
    }

    public void setCustomStyle(boolean customStyle) {
        this.customStyle = customStyle;
    }

    @Override
    protected void initContent() {
        lockButton = createTabButton(R.string.button_s_suo);
        // One button serves both tabs, so each click is routed to whichever tab is current at that
        // moment.
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                currentTab.onLockClick();
            }
        });
        // customStyle is read only here, so calling setCustomStyle after initContent leaves the
        // menu as it is.
        if (customStyle) {
            getTabMenu().setCustomStyle(R.color.ls_new_color_main, R.color.line_white_color, -1, -1);
        }

        mineTab = new MultiClassListPage(activity, false, false, showTitle);
        // The tab receives whatever the listener field holds at this moment, so a later
        // setListener does not reach it.
        mineTab.setup(eClassType.mine, null, listener, false, false, lockButton, null);
        currentTab = mineTab;

        if (AppConfig.user.isManager() || AppConfig.user.isAdmin()) {
            allTab = new MultiClassListPage(activity, false, false, showTitle);
            allTab.setup(eClassType.all, null, listener, false, false, lockButton, null);

            addTab(ResourceUtils.getString(R.string.title_wdbj), mineTab, showTitle);
            addTab(ResourceUtils.getString(R.string.title_sybj), allTab, showTitle);
            setOnTabTouchListener(new OnTabTouchListener() {
                @Override
                public void onTabTouch(View view, int position) {
                    // Position 0 is the first tab added (mine); any other position means the all
                    // tab, which exists only in this branch. The newly current tab is refreshed at
                    // once.
                    currentTab = (position == 0) ? mineTab : allTab;
                    currentTab.refresh();
                }
            });
        }else {
            addTab(ResourceUtils.getString(R.string.title_wdbj), mineTab, showTitle);
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
    }
}
