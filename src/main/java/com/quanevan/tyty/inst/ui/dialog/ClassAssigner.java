package com.quanevan.tyty.inst.ui.dialog;

import com.quanevan.service.user.model.GroupsInfo;
import com.quanevan.service.user.model.SUser;

/** Changes which classes a user is in: takes the user out of the class, then tells the callback. */
public interface ClassAssigner {
    void assign(SUser user, GroupsInfo.GroupsDTO group, AssignCallback callback);
}
