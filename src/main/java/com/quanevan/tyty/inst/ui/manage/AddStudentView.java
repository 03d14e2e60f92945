package com.quanevan.tyty.inst.ui.manage;

import com.quanevan.common.UI.base.IBaseView;
import com.quanevan.service.user.model.SUser;

/** The add/edit student screen, as its presenter drives it. */
public interface AddStudentView extends IBaseView {
    /** The student was added; with isContinue the form opens again for the next one. */
    void onAddSuccess(boolean isContinue);

    void onEditSuccess(boolean isSuccess);

    /** The account cannot be added: the message, shown under the account when notEmpty. */
    void showError(String msg, boolean notEmpty);

    /** The account checked out: its user where it exists already (null: a new account). */
    void fillUserInfo(SUser user);
}
