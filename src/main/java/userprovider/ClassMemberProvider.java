package userprovider;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

/** Loads the teachers (and admins) of a group, a page at a time. */
public class ClassMemberProvider implements CourseListCallback<SUser> {
    private final BaseActivity activity;
    private final String groupId;

    private ClassMemberProvider(BaseActivity activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    public static ClassMemberProvider forGroup(BaseActivity activity, String groupId) {
        return new ClassMemberProvider(activity, groupId);
    }

    @Override
    public void loadData(int start, int count, DataCallback<SUser> callback) {
        CommonServices.social.queryGroupUsers(groupId, eGroupQueryType.adminAndTeacher, start, count, null, null, null, null, (data, e) -> {
            if (ResponseChecker.check(activity, data, e, ResourceUtils.getString(R.string.title_xzls))) {
                callback.onResult(data.users, null);
            } else {
                callback.onResult(null, new ErrorResult(data, e));
            }
        });
    }
}
