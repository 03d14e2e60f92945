package com.quanevan.tyty.inst.ui.select.group;

import com.quanevan.service.social.model.SGroupInfo;

import java.util.List;

/** Told which class (group) the user picked in a class list, or which several. */
public interface GroupSelectListener {
    void onSelectGroup(SGroupInfo group);

    void onSelectGroupList(List<SGroupInfo> groups);
}
