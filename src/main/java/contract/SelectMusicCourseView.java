package contract;

import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.ui.group.content.MusicCourseGroupTabSubview;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectMusicCoursePresenter;

import listeners.CloseListener;
import selection.CourseProvider;
import selection.LessonProvider;
import selection.MediaSelectListener;
import viewstack.ItemListHost;

/**
 * The music course picker as its presenter drives it: one add...Tab per kind of content, the class
 * tab showing a class list or one class. The picker is the gate its pages pick through, and the
 * lessons its pages pick go to the caller's lesson listener.
 */
public interface SelectMusicCourseView extends CloseListener, CourseProvider, MediaSelectListener {
    void addMainTab(String title);

    void addLiveTab();

    void addSeriesTab();

    void addExpandTab(LessonProvider lessons);

    void addModuleTab(CustomConfigResponse.ModulesBean module);

    void addSelectableModuleTab(CustomConfigResponse.ModulesBean module, LessonProvider lessons);

    void showClassGroup(SGroupInfo group, SelectMusicCoursePresenter.Parameter parameter, LessonProvider lessons);

    void showClassList(SelectMusicCoursePresenter.Parameter parameter, LessonProvider lessons);

    void addGroupTab(MusicCourseGroupTabSubview.Parameter parameter, String title);

    void addShareTab(MusicCourseGroupTabSubview.Parameter parameter, String title);

    void addTeacherShareTab(String groupId, LessonProvider lessons, String title);

    void addLectureBookTab(String lectureId);

    void addRecentTab(LessonProvider lessons);

    void refreshContent();

    /** The caller's listener where it takes lessons (null where it does not). */
    LessonProvider getLessonProvider();

    /** The tabs' pages (the page shown is the current item). */
    ItemListHost getListHost();

    @Override
    default void onClose() {
        refreshContent();
    }
}
