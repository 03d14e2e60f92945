/*
 * Feeds a media picker page from a single request. The first page asks the paper service for the
 * papers of the "dubbing" action, and any later page is answered with an empty list at once.
 */
package bookviews;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;
import selection.CourseProvider;

/** The videos to dub (the papers of the dubbing action). */
public class DubbingView extends SelectMediaView {
    public DubbingView(BaseActivity activity, CourseProvider gate) {
        // Passes null for the selector, view stack and close listener, so only the gate is given.
        super(activity, ResourceUtils.getString(R.string.button_sppy), dubbingSource(activity), null, gate, null, null);
    }

    private static CourseListCallback<Paper> dubbingSource(BaseActivity activity) {
        return (start, count, callback) -> {
            // The service call takes no start or count, so it returns every paper at once. A later
            // page (start > 0) is therefore answered empty instead of fetching the same papers
            // again.
            if (start > 0) {
                callback.onResult(new java.util.ArrayList<>(), null);
                return;
            }
            CommonServices.paperService.getPapersByAction("dubbing", (response, e) -> {
                if (ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.message_tst_hqsj))) {
                    callback.onResult(response.papers, null);
                } else {
                    // A failed check hands back no list, only an ErrorResult built from the
                    // response and exception.
                    callback.onResult(null, new ErrorResult(response, e));
                }
            });
        };
    }
}
