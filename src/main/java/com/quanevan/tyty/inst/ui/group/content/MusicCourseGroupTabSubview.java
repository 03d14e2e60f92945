package com.quanevan.tyty.inst.ui.group.content;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;

import bookviews.ShareListView;
import selection.CourseProvider;
import selection.LessonProvider;
import viewstack.ViewStack;

/**
 * A class's content (the shares to the class) as a page of the music course picker, on its tab's
 * stack: a folder opens over it on the same stack, unless the caller may add folders whole; the
 * other shares are picked through the picker. In share mode it lists the teachers' shares.
 */
public class MusicCourseGroupTabSubview extends ShareListView {
    /** What the picker hands the page. */
    public static class Parameter {
        public SGroupInfo mClassGroupInfo;
        /** The stack the page is on: folders open on it, the back button takes the page off. */
        public ViewStack mSubviewStock;
        public boolean mCanAddFolder;
        public LessonProvider mSelectLessonListener;
        public boolean mIsShowClassData;
        public boolean mShowMusicTab;
        public boolean mShowCourseTab;
        public boolean mShowStockBackBtn;
        public String eFrom;
    }

    public MusicCourseGroupTabSubview(BaseActivity activity, Parameter parameter) {
        super(activity, activity instanceof CourseProvider ? (CourseProvider) activity : null, !parameter.mShowStockBackBtn);
        if (parameter.mClassGroupInfo != null) {
            groupId = parameter.mClassGroupInfo.id;
            setTitle(parameter.mClassGroupInfo.title);
        }
        setBackListener(v -> parameter.mSubviewStock.pop());
        setShareCallback((share, source, finish) -> {
            if (!share.isFolder() || parameter.mCanAddFolder) {
                return true;
            }
            ShareListView folder = new ShareListView(hostActivity, gate, false);
            folder.setTitle(share.title);
            folder.setFolder(share.mediaId);
            folder.setBackListener(v -> parameter.mSubviewStock.pop());
            parameter.mSubviewStock.push(folder);
            return false;
        });
    }

    public void setShareMode(boolean shareMode) {
        teachersOnly = shareMode;
    }
}
