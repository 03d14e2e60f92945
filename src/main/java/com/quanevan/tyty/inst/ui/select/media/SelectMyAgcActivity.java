/*
 * Opens a page for choosing courseware from one group, with an optional type filter. The launchers
 * put the group id, title, listener creator and, in one case, the type into the intent. onCreate
 * reads them back and builds a title bar whose search and confirm buttons forward to a
 * CoursewareSelectPage, then attaches that page to the frame container. Without a group id the
 * activity finishes before the page is built.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import titlebar.CourseTitleBar;

import listener.CoursewareSelectListener;

import resource.ResourceUtils;

import tracking.ClickTracker;

public class SelectMyAgcActivity extends ViewBaseActivity {

    private String groupId;
    private String groupTitle;
    /**
     * Built from the serialized creator in the intent, and stays null when no creator was passed.
     */
    CoursewareSelectListener selectListener = null;
    private CoursewareSelectPage listPage;
    /**
     * Stays null when the activity was opened through start, which writes no kAgcType extra.
     */
    private eAgcType agcType ;

    /**
     * Same as start, plus the courseware type that onCreate passes to the page.
     */
    public static void startWithType(BaseActivity fromActivity, String groupId, eAgcType agcType, String groupTitle, iActivityListenerCreator listenerCreater, ActivityResults.ActivityResultListener listener) {
        Intent starter = new Intent(fromActivity.getActivity(), SelectMyAgcActivity.class);
        starter.putExtra("kCoursewareGroupId", groupId);
        starter.putExtra("kCoursewareGroupTitle", groupTitle);
        starter.putExtra("kSelectMyAgcActivityListenerCreator", listenerCreater);
        starter.putExtra("kAgcType", agcType);
        fromActivity.startActivityForResult(starter, listener);
    }

    public static void start(BaseActivity fromActivity, String groupId, String groupTitle, iActivityListenerCreator listenerCreater, ActivityResults.ActivityResultListener listener) {
        Intent starter = new Intent(fromActivity.getActivity(), SelectMyAgcActivity.class);
        starter.putExtra("kCoursewareGroupId", groupId);
        starter.putExtra("kCoursewareGroupTitle", groupTitle);
        starter.putExtra("kSelectMyAgcActivityListenerCreator", listenerCreater);
        fromActivity.startActivityForResult(starter, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupTitle = getIntent().getStringExtra("kCoursewareGroupTitle");
        agcType = (eAgcType) getIntent().getSerializableExtra("kAgcType");
        CourseTitleBar bar = new CourseTitleBar(ResourceUtils.getString(R.string.description_select_courseware_collection));
        bindHeader(bar);

        // 可根据情况设置title
        bar.setSubtitle(groupTitle);
        final ColorFiltButton searchButton = bar.addButton(ResourceUtils.getString(R.string.button_s_suo), R.dimen.spinner_2_length_w);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ClickTracker.onClick(v);
                // The buttons exist before listPage is created, and listPage is never created when
                // the group id is missing, hence the null guard here and on confirm.
                if(listPage != null)listPage.onSearchClick(searchButton);
            }
        });
        ColorFiltButton confirmButton = bar.addButton(ResourceUtils.getString(R.string.button_q_ding), R.dimen.spinner_2_length_w);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if(listPage != null)listPage.onConfirmClick();
            }
        });
        // The confirm button starts disabled, and nothing in this class enables it again.
        confirmButton.setCustomEnable(false);

        iActivityListenerCreator activityListenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kSelectMyAgcActivityListenerCreator");
        if (activityListenerCreator != null) {
            selectListener = (CoursewareSelectListener) activityListenerCreator.create(this);
        }

        this.groupId = getIntent().getStringExtra("kCoursewareGroupId");
        // A null or empty id closes the activity. The return stops the page from being built, so
        // listPage stays null.
        if (TextUtils.isEmpty(this.groupId)) {
            finish();
            return;
        }

        // The page takes its selection mode from the listener and receives the same listener, so
        // it can report the chosen courseware through it.
        listPage = new CoursewareSelectPage(this, groupId, selectListener.getMode(), agcType, selectListener, false);
        listPage.attach(inflateFrameContainer());
    }

}
