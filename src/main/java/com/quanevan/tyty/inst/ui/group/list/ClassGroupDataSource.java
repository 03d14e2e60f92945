/*
 * Supplies pages of class groups to a group list and passes a picked group on to a listener. Most
 * queries go to an optional SelectClassConfig and return false or null when none is set.
 * loadGroups first tries the config's own page requester. Otherwise it picks a group-service call
 * by the current user's role. Each reply is run through ResponseChecker, and the caller's
 * DataCallback then gets either the groups or an ErrorResult. The activity passed in is used for
 * response checks and the requester lookup, and detachActivity clears it.
 */
package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.list.Requseter.PageDataRequester;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import callback.FinishCallback;

import java.util.List;

import resource.ResourceUtils;

public class ClassGroupDataSource implements GroupListDataSource {

    private BaseActivity activity;
    private boolean selectable;
    /**
     * Public, and also set through setConfig; every config-backed query reads it at call time, so
     * a new config takes effect on the next load or query.
     */
    public SelectClassConfig config;
    private GroupSelectListener listener;

    public ClassGroupDataSource(BaseActivity activity, boolean selectable) {
        this.activity = activity;
        this.selectable = selectable;
    }

    public boolean hasClassNumber() {
        if (config != null) {
            return config.hasClassNumber();
        }
        return false;
    }

    public boolean hasFastLink() {
        if (config != null) {
            return config.hasFastLink();
        }
        return false;
    }

    @Override
    public void createGroup(FinishCallback finishCallback) {

    }

    @Override
    public void onSelectGroup(SGroupInfo sGroupInfo) {
        if (listener != null) {
            listener.onSelectGroup(sGroupInfo);
        }
    }

    public boolean hasMultipleSelect() {
        if (config != null) {
            return config.hasMultipleSelect();
        }
        return false;
    }

    /**
     * Afterwards activity is null, so later response checks and requester lookups in loadGroups
     * receive a null activity.
     */
    public void detachActivity() {
        if (activity != null) {
            activity = null;
        }
    }

    /**
     * When the check passes, the reply's groups list is handed over as it is; otherwise the
     * callback gets a null list plus an ErrorResult built from the reply and the exception.
     */
    private void handleMineGroups(DataCallback callback, GroupsResponse response, Exception exception) {
        if(ResponseChecker.check(activity, response, exception, ResourceUtils.getString(R.string.message_tst_get_classes))) {
            callback.onResult(response.groups, null);
        }
        else {
                    callback.onResult(null, new ErrorResult(response, exception));
        }
    }

    /**
     * Same handling as handleMineGroups, used for replies to the head-teacher class query.
     */
    private void handleHeadTeacherGroups(DataCallback callback, GroupsResponse response, Exception exception) {
        if (ResponseChecker.check(activity, response, exception, ResourceUtils.getString(R.string.message_tst_get_classes))) {
                    callback.onResult(response.groups, null);
        }
        else {
                    callback.onResult(null, new ErrorResult(response, exception));
        }
    }

    /**
     * Same handling again, used for the plain teacher class query.
     */
    private void handleTeacherGroups(DataCallback callback, GroupsResponse response, Exception exception) {
        if (ResponseChecker.check(activity, response, exception, ResourceUtils.getString(R.string.message_tst_get_classes))) {
                    callback.onResult(response.groups, null);
        }
        else {
                    callback.onResult(null, new ErrorResult(response, exception));
        }
    }

    @Override
    public void loadGroups(int start, int limit, String lastId, DataCallback<SGroupInfo> callback) {
        // A config with a loader of its own lists what that loader gives.
        PageDataRequester<SGroupInfo> requester = getPageDataRequester(activity);
        if (requester != null) {
            requester.loadPage(start, limit, callback);
            return;
        }
        // Group admins and app admins get every class, head teachers get their head-teacher
        // classes, and anyone else falls to the teacher query, which takes no lastId, so paging
        // there rests on start and limit only.
        if (AppConfig.user.info.role == eGroupRole.groupAdmin || AppConfig.user.isAdmin()) {
            CommonServices.groupService.getAllClasses(start, limit, lastId, getSid(),
                    (response, exception) -> handleMineGroups(callback, response, exception));
        } else {
            if (AppConfig.user.info.role == eGroupRole.groupHeadTeacher) {
                CommonServices.groupService.getHeadTeacherClasses(start, limit, lastId, getSid(), (response, exception) -> handleHeadTeacherGroups(callback, response, exception));
            } else {    // 老师查看
                CommonServices.groupService.getTeacherClasses(start, limit, getSid(), (response, exception) -> handleTeacherGroups(callback, response, exception));
            }
        }
    }

    @Override
    public eGroupType getGroupType() {
        return eGroupType.inst_class;
    }

    @Override
    public boolean isSelectable() {
        return this.selectable;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    public void setConfig(SelectClassConfig config) {
        this.config = config;
    }

    public SelectClassConfig getConfig() {
        return config;
    }


    public void setListener(GroupSelectListener listener) {
        this.listener = listener;
    }

    public String getSid() {
        // With no config the sid is EMPTY_SID, which the interface declares as null, and
        // loadGroups passes it to the service unchanged.
        return config != null ? config.getSid() : EMPTY_SID;
    }

    public boolean isMineInClassList() {
        if (config != null) {
            return config.getMineInClassList();
        }
        return false;
    }

    /**
     * Returns null rather than an empty list when no config is set, so callers must check for
     * null.
     */
    public List<Integer> getNotShowLinkIndexList() {
        if (config != null) {
            return config.getNotShowLinkIndexList();
        }
        return null;
    }

    public boolean hasLink() {
        if (config != null) {
            return config.hasLink();
        }
        return false;
    }


    /**
     * Takes the activity as a parameter; loadGroups passes its own field, which is null after
     * detachActivity.
     */
    public PageDataRequester<SGroupInfo> getPageDataRequester(BaseActivity activity) {
        if (config != null) {
            return config.getPageDataRequester(activity);
        }
        return null;
    }
}
