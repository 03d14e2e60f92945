package com.quanevan.tyty.inst.activity;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.select.media.CoursewareSelectPage;

import callback.FinishCallback;

/** The courseware of one group (a collection of the school's courseware), shown on a screen of its own. */
public final class CoursewareCollectContentActivity {
    private CoursewareCollectContentActivity() {
    }

    /** The group to show: its id, title and cover, and how the page shows it. */
    public static class CourswareParameter {
        public final String contentId, title, snapshotUrl;
        public final boolean selectable, showConfirm, showClose;

        public CourswareParameter(String contentId, String title, String snapshotUrl, boolean selectable, boolean showConfirm, boolean showClose) {
            this.contentId = contentId;
            this.title = title;
            this.snapshotUrl = snapshotUrl;
            this.selectable = selectable;
            this.showConfirm = showConfirm;
            this.showClose = showClose;
        }
    }

    /** Opens the group's courseware; closing the page closes the screen, and the callback (if any) hears it. */
    public static void start(BaseActivity activity, CourswareParameter parameter, FinishCallback closed) {
        HostActivity.open(activity, (host, container) -> new CoursewareSelectPage(host, parameter.contentId, parameter.title, parameter.showConfirm,
                parameter.showClose, null, null, () -> {
            host.finish();
            if (closed != null) closed.onFinish(true);
        }, true).attach(container));
    }
}
