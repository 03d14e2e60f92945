/*
 * Opens a bottom sheet over an app screen and keeps that screen's activity, so code using the
 * sheet can reach it.
 */
package com.quanevan.tyty.common.customView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quanevan.common.UI.activity.BaseActivity;

/** A bottom sheet over a screen of the app. */
public class CommonBottomSheetDialog extends BottomSheetDialog {
    private final BaseActivity activity;

    public CommonBottomSheetDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public BaseActivity getActivity() {
        return activity;
    }
}
