package bookviews;

import com.quanevan.common.UI.activity.BaseActivity;

import selection.CourseProvider;

/** The entry of a share list: the shares in one folder or courseware group, opened over the list. */
public class DataRangeUtils extends ShareListView {
    public DataRangeUtils(BaseActivity activity, CourseProvider gate, boolean isRoot) {
        super(activity, gate, isRoot);
    }
}
