/*
 * Loads the institution's classes a page at a time through the group service and reports every
 * class except the one the users come from. The picker can then offer only other classes as
 * destinations. The creator keeps the source class id and builds the requester once the screen's
 * host exists. Each loadPage call then reports either the filtered list or an error result to its
 * callback, never both.
 */
package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import java.util.ArrayList;
import java.util.List;

/** Lists the classes that users of one class can be moved to: the institution's other classes. */
public class ExchangeGroupRequester implements PageDataRequester<SGroupInfo> {
    private final ActivityHost host;
    private final String fromGroupId;

    public ExchangeGroupRequester(ActivityHost host, String fromGroupId) {
        this.host = host;
        this.fromGroupId = fromGroupId;
    }

    /** Makes the requester in the class list's screen, for the users of the class given. */
    public static iActivityListenerCreator<PageDataRequester<SGroupInfo>> creator(SGroupInfo from, List<SUser> users) {
        String fromGroupId = from.id;
        return host -> new ExchangeGroupRequester(host, fromGroupId);
    }

    @Override
    public void loadPage(int start, int limit, DataCallback<SGroupInfo> callback) {
        CommonServices.groupService.getAllClasses(start, limit, null, null, (response, e) -> {
            if (!ResponseChecker.check(host.getActivity(), response, e)) {
                callback.onResult(null, new ErrorResult(response, e));
                return;
            }
            List<SGroupInfo> others = new ArrayList<>();
            if (response.groups != null) {
                for (SGroupInfo group : response.groups) {
                    // Filtering happens after the page is fetched, so a page can come back shorter
                    // than limit: with limit 20 and the source class among them, 19 are reported.
                    if (!group.id.equals(fromGroupId)) others.add(group);
                }
            }
            callback.onResult(others, null);
        });
    }
}
