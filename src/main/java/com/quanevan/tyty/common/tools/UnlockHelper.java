/*
 * Shows a two-button message dialog over the activity and passes the tap on to the UnlockCallback;
 * the helper itself keeps no state.
 */
package com.quanevan.tyty.common.tools;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import app.dialog.MessageDialog;
import resource.ResourceUtils;
import unlock.UnlockCallback;

/** Asks whether to unlock a locked book: cancel, or go on to unlock it. */
public final class UnlockHelper {
    private UnlockHelper() {
    }

    public static void checkUnlock(BaseActivity activity, UnlockCallback callback) {
        // The first action calls onCancel and the second calls onUnlock, each from its own click
        // lambda, so the callback decides what unlocking does.
        MessageDialog.showWithTwoActions(activity, ResourceUtils.getString(R.string.title_exchange_code), ResourceUtils.getString(R.string.message_content_locked),
                ResourceUtils.getString(R.string.button_q_xiao), view -> callback.onCancel(),
                ResourceUtils.getString(R.string.button_unlock), view -> callback.onUnlock());
    }
}
