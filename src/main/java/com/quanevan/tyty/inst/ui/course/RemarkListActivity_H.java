/*
 * Hosts a RemarkListFragment for the signed-in account under a title bar with a filter button, and
 * empties the fragment's shared remarkCache when the screen is finishing.
 */
package com.quanevan.tyty.inst.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.course.remark.eRemarkFromType;
import com.quanevan.tyty.inst.ui.course.remark.RemarkListFragment;

import titlebar.TitleBar;
import titlebar.CourseTitleBar;

import resource.ResourceUtils;

public class RemarkListActivity_H extends ViewBaseActivity {

    public static void start(Activity activity) {
        Intent i = new Intent(activity, RemarkListActivity_H.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar =new CourseTitleBar(ResourceUtils.getString(R.string.button_khdp));
        bindHeader(titleBar);
        ColorFiltButton filtButton = titleBar.addFilterButton(R.string.button_shai_xuan);
        // The title-bar filter button is passed to the fragment, and the title string is passed
        // again as an argument.
        RemarkListFragment fragment = new RemarkListFragment(getActivity(), AppConfig.session.account.userId, "", ResourceUtils.getString(R.string.button_khdp), eRemarkFromType.fromClass, filtButton, true);
        fragment.showIn(inflateFrameContainer());

    }

    @Override
    protected void onStop() {
        super.onStop();

        // The isFinishing check keeps remarkCache while the screen only goes to the background and
        // empties it when the activity is closing.
        if (isFinishing()) {
            RemarkListFragment.remarkCache.clear();
        }
    }

    public boolean canSwipeBack() {
        return true;
    }
}
