/*
 * Wraps opening a user's details screen, so a caller can build the action now and run it later.
 */
package com.quanevan.tyty.inst.ui.user;

import android.app.Activity;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;

/** Opens a user's details. */
public class ShowUserInfoAction {
    private final Activity activity;
    private final SUser user;

    private ShowUserInfoAction(Activity activity, SUser user) {
        this.activity = activity;
        this.user = user;
    }

    public static ShowUserInfoAction create(Activity activity, SUser user) {
        return new ShowUserInfoAction(activity, user);
    }

    /**
     * The details always open on the course tab, keyed by the user's id alone.
     */
    public void execute() {
        ShowUserInfoActivity.start(activity, user.userId, ShowUserInfoActivity.eOpenType.COURSE);
    }
}
