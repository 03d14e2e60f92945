package com.quanevan.tyty.inst.ui.manage;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eAccountType;
import com.quanevan.service.user.model.Gson_UserInfo;
import com.quanevan.service.user.model.RegisterOption;
import com.quanevan.tyty.common.app.AppConfig;

/** Checks an account, adds a student to the institution (and a class), and saves a student's edits, through the user service. */
public class AddStudentToInstPresenter extends BasePresenter<AddStudentView> {
    /** Checks whether the account can be added; the view shows the server's reason where it cannot. */
    public void checkAccount(String account) {
        CommonServices.userService.checkAccount(account, (response, e) -> {
            if (getView() == null) return;
            if (e == null && response != null && response.code == 0) {
                getView().fillUserInfo(response.user);
            } else {
                getView().showError(response != null && response.message != null ? response.message
                        : ResponseChecker.getErrorMessage(e, ""), true);
            }
        });
    }

    public void addStudent(BaseActivity activity, RegisterOption option, SGroupInfo group, int classHour) {
        addStudentAndContinue(activity, option, group, classHour, false);
    }

    /** Adds the student; then the view is told, with isContinue for a next one. */
    public void addStudentAndContinue(BaseActivity activity, RegisterOption option, SGroupInfo group, int classHour, boolean isContinue) {
        activity.showLoading();
        CommonServices.userService.addStudent(option, group == null ? null : group.id, classHour, (response, e) -> {
            activity.hideLoading();
            if (ResponseChecker.check(activity, response, e) && getView() != null) getView().onAddSuccess(isContinue);
        });
    }

    public void updateStudent(Gson_UserInfo info) {
        CommonServices.userService.updateStudent(info, (response, e) -> {
            if (ResponseChecker.check(null, response, e) && getView() != null) getView().onEditSuccess(true);
        });
    }

    /** A new student's account type: home-school where the institution makes those by default. */
    public eAccountType getDefaultAccountType() {
        return AppConfig.features.on("homeschoolAccountDefault") ? eAccountType.homeschoolAccount : eAccountType.standardAccount;
    }
}
