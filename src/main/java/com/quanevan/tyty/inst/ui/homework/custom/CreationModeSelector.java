package com.quanevan.tyty.inst.ui.homework.custom;

import android.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

/** Asks how a new work is made: in a picture frame, or plain; then starts making it. */
public class CreationModeSelector {
    public void showSelectMode(BaseActivity activity, CreateAgcActivity.CreateNewAgcParmeter parmeter, String title) {
        String[] modes = {ResourceUtils.getString(R.string.title_creation_mode_frame), ResourceUtils.getString(R.string.title_creation_mode_plain)};
        new AlertDialog.Builder(activity).setTitle(title).setItems(modes, (dialog, which) ->
                CreateAgcWorksActivity.start(activity, null, parmeter, which == 0 ? "frame" : null)).show();
    }
}
