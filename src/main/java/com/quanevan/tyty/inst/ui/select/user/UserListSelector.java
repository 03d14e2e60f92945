package com.quanevan.tyty.inst.ui.select.user;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.IntentUtils;

/** The users picked in a picker screen (by id); confirming returns them as the screen's result. */
public class UserListSelector {
    private final ActivityHost host;
    private UserList selected = new UserList();

    public UserListSelector(ActivityHost host) {
        this.host = host;
    }

    /** Starts from the users picked before, if any. */
    public void setSelectedUsers(UserList users) {
        if (users != null) selected = users;
    }

    public boolean isSelected(SUser user) {
        return indexOf(user) >= 0;
    }

    /** Picks the user, or unpicks a picked one. */
    public void toggle(SUser user) {
        int index = indexOf(user);
        if (index >= 0) selected.users.remove(index);
        else selected.users.add(user);
    }

    /** The screen closes with the picked users (a UserList) as its result. */
    public void confirm() {
        Intent result = new Intent();
        IntentUtils.putObject(result, selected);
        host.getActivity().setResult(Activity.RESULT_OK, result);
        host.getActivity().finish();
    }

    private int indexOf(SUser user) {
        for (int i = 0; i < selected.users.size(); i++) {
            if (selected.users.get(i).userId.equals(user.userId)) return i;
        }
        return -1;
    }
}
