package com.quanevan.tyty.inst.ui.select.group;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;

import java.util.ArrayList;
import java.util.List;

/** Hands a pick of classes with their members on to a listener that takes only the classes. */
public final class GroupSelectHelper {
    private GroupSelectHelper() {
    }

    /** A class with some of its members picked counts as the class picked. */
    public static void handleGroupMembers(GroupSelectListener listener, SGroupInfo group, UserGroupList members) {
        listener.onSelectGroup(group);
    }

    /** The classes picked, less those whose members were all taken back. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void handleGroupList(GroupSelectListener listener, List groups, List members, List deselected) {
        List<SGroupInfo> kept = new ArrayList<>(groups);
        if (deselected != null) {
            kept.removeAll(deselected);
        }
        listener.onSelectGroupList(kept);
    }
}
