package com.quanevan.tyty.common.customView.Mdialog;

import com.quanevan.common.UI.base.BasePresenter;

/** The presenter of the message dialog: it has no logic beyond holding its dialog. */
public class MDialogPresenter extends BasePresenter<Object> {
}
