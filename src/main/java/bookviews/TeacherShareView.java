package bookviews;

import com.quanevan.common.UI.activity.BaseActivity;

import selection.CourseProvider;

/** The shares of the institution's teachers. */
public class TeacherShareView extends ShareListView {
    public TeacherShareView(BaseActivity activity, CourseProvider gate) {
        super(activity, gate, true);
        teachersOnly = true;
    }
}
