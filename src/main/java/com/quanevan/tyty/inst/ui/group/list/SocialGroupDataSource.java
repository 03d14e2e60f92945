/*
 * Supplies social groups to the group list, creates new groups through a name dialog and passes a
 * picked group to a listener. loadGroups fetches a page from the group service and checks the
 * reply. It then runs the groups through filterGroups, so a user without see-all rights gets only
 * the groups they created. createGroup asks for a name, shows a loading state while the create
 * call runs, and reports the outcome through the FinishCallback. Failures show long toasts with
 * the server message or a fixed string.
 */
package com.quanevan.tyty.inst.ui.group.list;

import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import callback.FinishCallback;

import toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import resource.ResourceUtils;

public class SocialGroupDataSource implements GroupListDataSource {

    private BaseActivity activity;
    private boolean selectable;
    private GroupSelectListener listener;

    public SocialGroupDataSource(BaseActivity activity, boolean selectable) {
        this.activity = activity;
        this.selectable = selectable;
    }

    @Override
    public boolean isSelectable() {
        return this.selectable;
   }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public void loadGroups(int start, int limit, String lastId, DataCallback<SGroupInfo> callback) {
        // The lastId argument is not passed on, so paging rests on start and limit.
        CommonServices.groupService.getGroups(getGroupType(), start, limit, new ResponseCallback<GroupsResponse>() {
            @Override
            public void onResponse(GroupsResponse response, Exception e) {
                if (ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.description_hqqz))) {
                    // filterGroups can hand back the reply's own list, or null, unchanged, so on
                    // success the callback may get null when the reply's groups field is null.
                    callback.onResult(filterGroups(response.groups), null);
                }
                else {
                            callback.onResult(null, new ErrorResult(response, e));
                }
            }
        });
    }

    @Override
    public eGroupType getGroupType() {
        return eGroupType.group;
    }

    @Override
    public void createGroup(FinishCallback finishCallback) {
        // The dialog opens with an empty initial text; the chained setMaxLength(12) caps the name
        // at 12 characters before show.
        new InputDialog(activity, ResourceUtils.getString(R.string.title_t_shi), "", ResourceUtils.getString(R.string.description_set_group_name_num_limit), new InputDialog.InputListener() {
            @Override
            public void onInput(final String groupName) {
                // A null or empty name stops here with a toast and never calls finishCallback.
                if (groupName != null && groupName.length() != 0) {
                    activity.showLoading();

                    CommonServices.groupService.createGroup(groupName, "", null, new ResponseCallback<GetGroupResponse>() {
                        @Override
                        public void onResponse(GetGroupResponse response, Exception e) {
                            // Hidden before the check, so the loading state ends whether the call
                            // succeeded or failed.
                            activity.hideLoading();
                            if (ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.description_cjqz), true)) {

                                finishCallback.onFinish(true);
                            } else {
                                // With no reply there is no server message to show, but
                                // finishCallback still receives false.
                                if (response != null) {
                                    showMessage(response.message);
                                }
                                finishCallback.onFinish(false);
                            }
                        }
                    });
                } else {
                    showMessage(ResourceUtils.getString(R.string.message_tst_input_group_name));
                }
            }
        }).setMaxLength(12).setHint(ResourceUtils.getString(R.string.description_qzmcgcqkzz)).show();
    }

    /**
     * Returns the input unchanged when it is null or empty, or when the user may see all groups.
     * In the institution edition that right is canSeeAllInstGroups; otherwise it is
     * canSeeAllGroups. In every other case it builds a new list of only the groups whose creator
     * is the current user, keeping their order. Example: three groups, one created by this user,
     * give a one-element list; none created by the user give an empty list.
     */
    public List<SGroupInfo> filterGroups(List<SGroupInfo> groups) {
        List<SGroupInfo> filteredGroups = new ArrayList<>();
        if (AppConfig.user.isInstEdition()) {
            if (groups == null || groups.size() == 0 || AppConfig.user.canSeeAllInstGroups()) {
                // 不用过滤, 即是全部是自己创建的
                return groups;
            }

            for (SGroupInfo sGroupInfo : groups) {
                // Each group's creator is dereferenced, so every group that reaches this loop
                // needs a creator.
                if (AppConfig.user.isSelf(sGroupInfo.creator.userId)) {
                    filteredGroups.add(sGroupInfo);
                }
            }
        } else {
            if (groups == null || groups.size() == 0 || AppConfig.user.canSeeAllGroups()) {
                // 不用过滤, 即是全部是自己创建的
                return groups;
            }

            for (SGroupInfo sGroupInfo : groups) {
                if (AppConfig.user.isSelf(sGroupInfo.creator.userId)) {
                    filteredGroups.add(sGroupInfo);
                }
            }
        }

        return filteredGroups;
    }

    @Override
    public void onSelectGroup(SGroupInfo sGroupInfo) {
        if (listener != null) {
            listener.onSelectGroup(sGroupInfo);
        }
    }

    public void setListener(GroupSelectListener listener) {
        this.listener = listener;
    }

    private void showMessage(String message) {
        showToast(message);
    }

    /**
     * Every message in this class goes through showMessage to this long toast on the activity.
     */
    private void showToast(String message) {
        ToastUtils.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
