/*
 * Turns a class pick into a move. The creator copies the users' ids and, once the screen's host
 * exists, builds the listener with the source class id. On a pick it asks the group service to
 * exchange those users from the source class to the picked one. Only a passing response triggers
 * the success toast, a GroupInstChanged post on the app event bus, and closing the screen with
 * RESULT_OK.
 */
package com.quanevan.tyty.inst.ui.group.list.selectGroup;

import android.app.Activity;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.ArrayList;
import java.util.List;

import events.EventBusKey;
import resource.ResourceUtils;

/** Moves users of one class to the class picked in the screen (students change class; teachers teach the other). */
public class ExchangeForGroup implements GroupSelectListener {
    private final ActivityHost host;
    private final String fromGroupId;
    private final List<String> userIds;

    public ExchangeForGroup(ActivityHost host, String fromGroupId, List<String> userIds) {
        this.host = host;
        this.fromGroupId = fromGroupId;
        this.userIds = userIds;
    }

    /** Makes the listener in the class list's screen, for these users of the class. */
    public static iActivityListenerCreator<GroupSelectListener> creator(String fromGroupId, List<SUser> users) {
        ArrayList<String> userIds = new ArrayList<>();
        for (SUser user : users) {
            userIds.add(user.userId);
        }
        return host -> new ExchangeForGroup(host, fromGroupId, userIds);
    }

    @Override
    public void onSelectGroup(SGroupInfo group) {
        CommonServices.groupService.exchangeGroup(fromGroupId, group.id, userIds, (response, e) -> {
            // When the check fails, nothing else happens and the screen stays open, so the user
            // can pick another class.
            if (ResponseChecker.check(host.getActivity(), response, e, ResourceUtils.getString(R.string.button_h_ban))) {
                host.getActivity().showToast(R.string.message_tst_change_class_success);
                AppConfig.app.eventBus.post(EventBusKey.GroupInstChanged, null);
                host.getActivity().setResult(Activity.RESULT_OK);
                host.getActivity().finish();
            }
        });
    }

    @Override
    public void onSelectGroupList(List<SGroupInfo> groups) {
        // A null or empty list is ignored, and with several classes only the first counts: picking
        // [A, B] moves the users to A alone.
        if (groups != null && !groups.isEmpty()) {
            onSelectGroup(groups.get(0));
        }
    }
}
