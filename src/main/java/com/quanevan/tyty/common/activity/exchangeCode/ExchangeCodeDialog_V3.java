package com.quanevan.tyty.common.activity.exchangeCode;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.inst.R;

import app.dialog.MessageDialog;
import callback.FinishCallback;
import resource.ResourceUtils;

/**
 * Unlocking a paid book with an exchange code. Redeeming a code is a purchase, which this app does
 * not make: the dialog says so, and the callback hears that nothing was unlocked.
 */
public final class ExchangeCodeDialog_V3 {
    private ExchangeCodeDialog_V3() {
    }

    public static void show(BaseActivity activity, Paper paper, eActiveOrigin origin, FinishCallback callback) {
        MessageDialog.showSimple(activity, ResourceUtils.getString(R.string.title_exchange_code),
                ResourceUtils.formatString(R.string.message_exchange_not_taken, paper.title == null ? "" : paper.title),
                ResourceUtils.getString(R.string.button_q_ding), view -> {
                    if (callback != null) callback.onFinish(false);
                });
    }
}
