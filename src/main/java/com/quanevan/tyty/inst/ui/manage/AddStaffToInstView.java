package com.quanevan.tyty.inst.ui.manage;

import com.quanevan.common.UI.base.IBaseView;
import com.quanevan.service.user.model.SUser;

/** The add/edit staff screen, as its presenter drives it. */
public interface AddStaffToInstView extends IBaseView {
    /** The account checked out: its user where it exists already (null: a new account). */
    void fillUserForm(SUser user);

    /** The account cannot be added: the server's reason, shown under the account. */
    void showError(String msg, boolean isError);

    /** A staff member was added and the form opens again for the next one. */
    void onUserAdded(boolean isValid);

    /** A staff member was added, or an edit saved: the screen closes. */
    void onUserUpdated(boolean b);
}
