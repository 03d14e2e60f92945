package com.quanevan.tyty.inst.ui.manage;

import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.Gson_UserInfo;
import com.quanevan.service.user.model.RegisterOption;

import java.util.ArrayList;
import java.util.List;

/** Checks an account, adds a staff member to the institution (and its classes), and saves a staff member's role and profile. */
public class AddStaffToInstPresenter extends BasePresenter<AddStaffToInstView> {
    /** Checks whether the account can be added; the view shows the server's reason where it cannot. */
    public void checkAccount(String account) {
        CommonServices.userService.checkAccount(account, (response, e) -> {
            if (getView() == null) return;
            if (e == null && response != null && response.code == 0) {
                getView().fillUserForm(response.user);
            } else {
                getView().showError(response != null && response.message != null ? response.message
                        : ResponseChecker.getErrorMessage(e, ""), true);
            }
        });
    }

    /** Adds the staff member; the screen then closes. */
    public void addStaff(RegisterOption option, List<SGroupInfo> groups) {
        addStaffAndContinue(option, groups, false);
    }

    /** Adds the staff member with the role of the option, as teacher of the classes; isContinue opens the form again. */
    public void addStaffAndContinue(RegisterOption option, List<SGroupInfo> groups, boolean isContinue) {
        List<String> groupIds = new ArrayList<>();
        for (SGroupInfo group : groups) groupIds.add(group.id);
        CommonServices.userService.addStaff(option, groupIds, (response, e) -> {
            if (!ResponseChecker.check(getView(), response, e) || getView() == null) return;
            if (isContinue) getView().onUserAdded(true);
            else getView().onUserUpdated(true);
        });
    }

    public void updateUserRole(String userId, eGroupRole role, boolean close) {
        CommonServices.userService.updateUserRole(userId, role, (response, e) -> {
            if (ResponseChecker.check(getView(), response, e) && close && getView() != null) getView().onUserUpdated(true);
        });
    }

    /** Saves the staff member's profile, then the role where it changed too. */
    public void updateUserInfo(Gson_UserInfo info, eGroupRole role, boolean roleChanged) {
        CommonServices.userService.updateStudent(info, (response, e) -> {
            if (!ResponseChecker.check(getView(), response, e)) return;
            if (roleChanged) updateUserRole(info.UserProfile.userId, role, true);
            else if (getView() != null) getView().onUserUpdated(true);
        });
    }
}
