/*
 * Builds a tabbed page of class lists, with a mine tab for every user and an all tab added for
 * managers and admins. Picking a tab makes it current and refreshes it. Each visibility change
 * refreshes the current tab once initContent has set it. These tabs get no lock button.
 */
package com.quanevan.tyty.inst.ui.group.list;

import android.view.View;

import app.ui.base.TabbedFragment;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import resource.ResourceUtils;

import density.DensityUtils;

public class ClassListTabPage extends TabbedFragment {
    private ClassListPage allTab, mineTab, currentTab;
    private GroupSelectListener listener;

    public ClassListTabPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // currentTab is null until initContent runs, so visibility changes before then refresh
        // nothing.
        if (currentTab != null) {
            currentTab.refresh();
        }
    }

    /**
     * Must be set before initContent, which passes the value into both tabs' setup.
     */
    public void setListener(GroupSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initContent() {
        mineTab = new ClassListPage(activity, false, false);
        mineTab.setup(eClassType.mine, null, listener, false, false, null, null);
        currentTab = mineTab;
        if (AppConfig.user.isManager() || AppConfig.user.isAdmin()) {
            allTab = new ClassListPage(activity, false, false);
            allTab.setup(eClassType.all, null, listener, false, false, null, null);
            addTabByText(ResourceUtils.getString(R.string.title_wdbj), mineTab);
            addTabByText(ResourceUtils.getString(R.string.title_sybj), allTab);
            // Shifts the tab menu right by 32 dp, applied only when two tabs are shown.
            getTabMenu().setPadding(DensityUtils.dpToPx(32), 0, 0, 0);
            setOnTabTouchListener(new OnTabTouchListener() {
                @Override
                public void onTabTouch(View view, int position) {
                    // Position 0 is mineTab and any other is allTab; the new tab is refreshed
                    // straight away.
                    currentTab = (position == 0) ? mineTab : allTab;
                    currentTab.refresh();
                }
            });
        }else {
            addTabByText(ResourceUtils.getString(R.string.title_wdbj), mineTab);
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
    }
}
