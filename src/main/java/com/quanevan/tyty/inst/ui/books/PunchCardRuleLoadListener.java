/*
 * Relays the rule-load step for PunchCardruleDialog: onPrepare goes to PrepareHelper with this
 * listener, and onFinish hands the held dialog and the success flag to
 * PunchCardruleDialog.handleRuleLoadFinish.
 */
package com.quanevan.tyty.inst.ui.books;

import prepare.PrepareFinishCallback;
import prepare.PrepareHelper;

public final class PunchCardRuleLoadListener implements PrepareFinishCallback {
    public final PunchCardruleDialog dialog;

    public PunchCardRuleLoadListener(PunchCardruleDialog punchCardruleDialog) {
        this.dialog = punchCardruleDialog;
    }

    @Override
    public void onPrepare() {
        PrepareHelper.onPrepare(this);
    }

    @Override
    public final void onFinish(boolean isSuccess) {
        PunchCardruleDialog.handleRuleLoadFinish(this.dialog, isSuccess);
    }
}
