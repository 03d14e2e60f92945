package com.quanevan.tyty.inst.ui.select.group;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.group.list.selectGroup.ExchangeForGroup;

import java.util.List;

/** Moves teachers of a class to the class picked in the class picker. */
public final class SelectGroupChange {
    private SelectGroupChange() {
    }

    public static iActivityListenerCreator<GroupSelectListener> creator(SGroupInfo from, List<SUser> teachers) {
        return ExchangeForGroup.creator(from.id, teachers);
    }
}
