package com.quanevan.tyty.inst.ui.manage;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity;

import java.util.List;

/**
 * In the class picker the staff form opened: a picked class joins the classes picked before
 * (the picker was handed them), and the whole list goes back to the form (event 144).
 */
public class AddUserToInstListener implements GroupSelectListener {
    private final ActivityHost host;

    public AddUserToInstListener(ActivityHost host) {
        this.host = host;
    }

    @Override
    public void onSelectGroup(SGroupInfo group) {
        List<SGroupInfo> groups = SelectMyClassActivity.pickedGroups(host.getActivity());
        boolean known = false;
        for (SGroupInfo g : groups) known |= g.id != null && g.id.equals(group.id);
        if (!known) groups.add(group);
        onSelectGroupList(groups);
    }

    @Override
    public void onSelectGroupList(List<SGroupInfo> groups) {
        AppConfig.app.eventBus.post(144, groups);
        host.getActivity().finish();
    }
}
