package bookviews;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.NoDataView;

import resource.ResourceUtils;
import selection.CourseProvider;
import selection.LessonProvider;

/**
 * The picker's content page before a kind of content is chosen: it says what the caller's
 * listener takes (books and works, or lessons), or that it takes nothing.
 */
public class BookContentView extends NoDataView {
    public BookContentView(BaseActivity activity, CourseProvider courseProvider, LessonProvider lessonProvider) {
        super(activity, ResourceUtils.getString(R.string.title_select_book), ResourceUtils.getString(
                lessonProvider != null ? R.string.description_pick_lessons
                        : courseProvider != null ? R.string.description_pick_books : R.string.nodata_message_header_no_content_teacher_share));
    }

    /** Select-all of the portrait picker: this page lists nothing, so there is nothing to mark. */
    public void toggleSelectAll() {
    }
}
