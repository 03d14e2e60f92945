package bookviews;

import com.quanevan.common.UI.activity.BaseActivity;

import selection.CourseProvider;
import selection.LessonProvider;

/** The shares of the institution's teachers (to one class, where a class is given). */
public class TeacherShareView extends ShareListView {
    public TeacherShareView(BaseActivity activity, CourseProvider gate) {
        super(activity, gate, true);
        teachersOnly = true;
    }

    public TeacherShareView(BaseActivity activity, CourseProvider gate, boolean isRoot, String groupId, LessonProvider lessons, String title) {
        super(activity, gate, isRoot);
        teachersOnly = true;
        this.groupId = groupId;
        setTitle(title);
    }
}
