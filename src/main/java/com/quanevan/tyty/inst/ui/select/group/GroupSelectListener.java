package com.quanevan.tyty.inst.ui.select.group;

import com.quanevan.service.social.model.SGroupInfo;

import java.util.List;

/** Told which class (group) the user picked in a class list, or which several. */
public interface GroupSelectListener {
    void onSelectGroup(SGroupInfo group);

    void onSelectGroupList(List<SGroupInfo> groups);

    /** A class with some of its members picked. */
    default void onSelectGroupWithSelectedMembers(SGroupInfo group, com.quanevan.tyty.inst.ui.select.user.UserGroupList members) {
        onSelectGroup(group);
    }

    /** Classes picked, with the members picked and those taken back. */
    default void onSelectGroupList(List<SGroupInfo> groups, List<SGroupInfo> members, List<SGroupInfo> deselected) {
        GroupSelectHelper.handleGroupList(this, groups, members, deselected);
    }
}
