package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.service.user.model.SUser;

import callback.FinishCallback;

/** Told the user picked in a user picker; true when it took the pick. */
public interface iSelectUserListener {
    boolean onSelectUser(SUser user, FinishCallback callback);
}
