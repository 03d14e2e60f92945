/*
 * Builds a tabbed page of single-select class lists. It splits classes into mine and all tabs by
 * user role, as the other class tab pages do. initContent creates one lock button shared by the
 * tabs, and currentTab decides which tab handles its clicks. Switching tabs here only changes
 * currentTab and starts no refresh.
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

public class ClassListSinglePage extends TabbedFragment {
    private SingleClassListPage allTab, mineTab, currentTab;
    private GroupSelectListener listener;
    private ColorFiltButton lockButton;

    public ClassListSinglePage(BaseActivity activity) {
        super(activity);
    }

    /**
     * Must be called before initContent, because the value is passed into each tab's setup there.
     */
    public void setListener(GroupSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initContent() {
        lockButton = createTabButton(R.string.button_s_suo);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                currentTab.onLockClick();
            }
        });
        mineTab = new SingleClassListPage(activity);
        // Both tabs share one lock button, so lock clicks are routed through currentTab.
        mineTab.setup(eClassType.mine, listener, false, lockButton);
        currentTab = mineTab;

        // Managers and admins get a second tab listing all classes; other users see only the mine
        // tab, and allTab stays null.
        if (AppConfig.user.isManager() || AppConfig.user.isAdmin()) {
            allTab = new SingleClassListPage(activity);
            allTab.setup(eClassType.all, listener, false, lockButton);

            addTabByText(ResourceUtils.getString(R.string.title_wdbj), mineTab);
            addTabByText(ResourceUtils.getString(R.string.title_sybj), allTab);
            setOnTabTouchListener(new OnTabTouchListener() {
                @Override
                public void onTabTouch(View view, int position) {
                    // Tab 0 is mineTab and any other position is allTab; only the target of lock
                    // clicks changes.
                    currentTab = (position == 0) ? mineTab : allTab;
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
