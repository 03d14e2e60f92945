package com.quanevan.tyty.inst.ui.dialog;

import com.quanevan.service.user.model.GroupsInfo;
import com.quanevan.service.user.model.SUser;

/** Told when a user has been taken out of a class. */
public interface AssignCallback {
    void onAssigned(SUser user, GroupsInfo.GroupsDTO group);
}
