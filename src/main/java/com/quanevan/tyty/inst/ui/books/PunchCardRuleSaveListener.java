/*
 * Relays the rule-save step for PunchCardruleDialog: onPrepare goes to PrepareHelper with this
 * listener, and onFinish gives the held dialog and the success flag to
 * PunchCardruleDialog.handleRuleSaveFinish.
 */
package com.quanevan.tyty.inst.ui.books;

import prepare.PrepareFinishCallback;
import prepare.PrepareHelper;

public final class PunchCardRuleSaveListener implements PrepareFinishCallback {
    public final PunchCardruleDialog dialog;

    public PunchCardRuleSaveListener(PunchCardruleDialog punchCardruleDialog) {
        this.dialog = punchCardruleDialog;
    }

    @Override
    public void onPrepare() {
        PrepareHelper.onPrepare(this);
    }

    @Override
    public final void onFinish(boolean isSuccess) {
        PunchCardruleDialog.handleRuleSaveFinish(this.dialog, isSuccess);
    }
}
