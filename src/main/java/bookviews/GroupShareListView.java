/*
 * Narrows the share list for a class. A classGate, when given, replaces the gate, and exam-paper
 * shares are refused unless setExamVisible(true) was called.
 */
package bookviews;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.inst.ui.select.media.ShareSelectFilter;

import callback.FinishCallback;
import selection.CourseProvider;

/** The shares of a class (or those holding a keyword); exam papers are offered only where the picker asks for them. */
public class GroupShareListView extends ShareListView {
    /**
     * False by default, so exam papers are refused until the picker turns this on.
     */
    private boolean examVisible;

    public GroupShareListView(BaseActivity activity, CourseProvider gate, boolean isRoot, CourseProvider classGate) {
        // A non-null classGate takes the place of gate for every pick and for the isEnabled check.
        super(activity, classGate != null ? classGate : gate, isRoot);
    }

    public void setExamVisible(boolean visible) {
        this.examVisible = visible;
    }

    public void setShareListener(ShareSelectFilter filter) {
        setShareCallback(filter);
    }

    @Override
    public void selectShare(SShare share, FinishCallback callback) {
        // A refused share gets a toast and onFinish(false) and never reaches the lesson source; a
        // null callback is skipped.
        if (!examVisible && share.contentType == eContentType.ExaminationPaper) {
            hostActivity.showToast(com.quanevan.tyty.inst.R.string.message_tst_not_support_this_type);
            if (callback != null) callback.onFinish(false);
            return;
        }
        super.selectShare(share, callback);
    }
}
