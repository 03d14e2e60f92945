/*
 * Lists the books of one lecture, fetched a span at a time by the lecture's id, as a titled grid.
 * No selector is passed, so taps reach only the gate, which gets the book's share.
 */
package app.garvatia;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;
import selection.CourseProvider;

/** The books of a lecture (the teaching books of one class session), to pick through the gate. */
public class LectureBookView extends PaperListPage {
    public LectureBookView(BaseActivity activity, String lectureId, CourseProvider gate) {
        super(activity, ResourceUtils.getString(R.string.title_show_lecturebooks_skjc),
                (start, count, callback) -> CommonServices.courseService.getLectureBooks(lectureId, start, count, (response, e) -> {
                    if (ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.message_tst_hqsj))) {
                        callback.onResult(response.papers, null);
                    } else {
                        callback.onResult(null, new ErrorResult(response, e));
                    }
                }), null, gate, null, null, true);
        initPage();
    }
}
