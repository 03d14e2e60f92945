package unlock;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.inst.R;

import app.dialog.MessageDialog;
import callback.FinishCallback;
import resource.ResourceUtils;

/**
 * Tells the user that a content is locked (not bought or activated). Unlocking is a purchase or
 * an activation, which this app does not make: the callback always hears that nothing was
 * unlocked.
 */
public final class LockDialogHelper {
    private LockDialogHelper() {
    }

    /** The book is not bought: the user is told so; nothing unlocks it here, so the callback hears false. */
    public static void show(BaseActivity activity, com.quanevan.service.social.model.SShare book, FinishCallback callback) {
        MessageDialog.showSimple(activity, ResourceUtils.getString(R.string.description_book_locked),
                ResourceUtils.formatString(R.string.message_book_locked, book.title),
                ResourceUtils.getString(R.string.button_q_ding), view -> callback.onFinish(false));
    }

    /** The lesson of the course is locked. */
    public static void showLockDialog(BaseActivity activity, CourseBookListResponse.Units.CourseLesson lesson, String courseId, String courseTitle, FinishCallback callback) {
        MessageDialog.showSimple(activity, ResourceUtils.getString(R.string.title_lesson_locked),
                ResourceUtils.formatString(R.string.message_lesson_locked, lesson.getTitle(), courseTitle),
                ResourceUtils.getString(R.string.button_q_ding), view -> callback.onFinish(false));
    }
}
