/*
 * Supplies pages of a group's users to a paged list. loadData asks the social service for up to
 * count users from start, filtered by the query type fixed at construction. It then passes either
 * the users or an error to the data callback. forGroup is a shortcut that fixes the type to
 * adminAndTeacher.
 */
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

/** Loads the users of a group, its teachers (and admins) or its members, a page at a time. */
public class ClassMemberProvider implements CourseListCallback<SUser> {
    private final BaseActivity activity;
    private final String groupId;
    private final eGroupQueryType queryType;

    public ClassMemberProvider(BaseActivity activity, String groupId, eGroupQueryType queryType) {
        this.activity = activity;
        this.groupId = groupId;
        this.queryType = queryType;
    }

    /** The group's teachers. */
    public static ClassMemberProvider forGroup(BaseActivity activity, String groupId) {
        return new ClassMemberProvider(activity, groupId, eGroupQueryType.adminAndTeacher);
    }

    @Override
    public void loadData(int start, int count, DataCallback<SUser> callback) {
        // The four nulls are passed straight to queryGroupUsers. The reply comes back to this
        // lambda as data and e.
        CommonServices.social.queryGroupUsers(groupId, queryType, start, count, null, null, null, null, (data, e) -> {
            // ResponseChecker gets one string resource for groupMember and another for every other
            // type. data.users is read only when the check passes.
            if (ResponseChecker.check(activity, data, e, ResourceUtils.getString(queryType == eGroupQueryType.groupMember ? R.string.description_course_hqxyxx : R.string.title_xzls))) {
                callback.onResult(data.users, null);
            } else {
                // On a failed check the raw response and exception go into ErrorResult together,
                // without data.users being read.
                callback.onResult(null, new ErrorResult(data, e));
            }
        });
    }
}
