/*
 * Serves pages of friends to a paged list: loadData asks the social service for count friends from
 * start, and the reply goes to ResponseChecker with the activity and a title text. The callback
 * then gets the users with no error, or null with an ErrorResult wrapping the reply and exception.
 */
package userprovider;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

/** Loads the signed-in user's friends, a page at a time. */
public class FriendProvider implements CourseListCallback<SUser> {
    private final BaseActivity activity;

    public FriendProvider(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadData(int start, int count, DataCallback<SUser> callback) {
        CommonServices.social.getFriends(start, count, (data, e) -> {
            // The checker's verdict alone chooses which of the two callback results is sent.
            if (ResponseChecker.check(activity, data, e, ResourceUtils.getString(R.string.title_xzhy))) {
                callback.onResult(data.users, null);
            } else {
                callback.onResult(null, new ErrorResult(data, e));
            }
        });
    }
}
