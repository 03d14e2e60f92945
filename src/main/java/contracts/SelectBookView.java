package contracts;

import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.eMainItemActionType;

import listeners.CloseListener;
import selection.CourseProvider;
import selection.MediaSelectListener;
import viewstack.ContentItem;

/**
 * The book picker as its presenter drives it: one add...Tab per kind of content. The picker is
 * also the gate its pages pick through (shares and books go on to the caller's listener), and a
 * page that closes (onClose) has the picker refresh its tabs.
 */
public interface SelectBookView extends CloseListener, CourseProvider, MediaSelectListener {
    void addSelectTab();

    void addAllBooksTab();

    void addQbTab(String title);

    void addSyncTab();

    void addHulalaTab();

    void addChampionTab();

    void addChineseTab();

    void addEnglishTab();

    void addReadAreaTab();

    void addMainItemTab(eMainItemActionType mainItemActionType);

    void addClassContentTab(boolean useGroupList);

    void addGroupShareTab();

    void addTeacherShareTab();

    void addShareTab(String folder);

    void addKeywordTab(String keyword);

    void addReadTogetherTab();

    void addHomeworkTab();

    void addMathematicalTab();

    void addPaidBookTab(String paidBookType);

    void addLectureBookTab();

    void addHomeworkSheetTab();

    void addDubbingTab();

    void addExpandMaterialTabs(boolean schoolOnly);

    void addSeriesCoursesTab();

    void addBigCatTab2();

    void addSchoolStoreTab();

    void addCoursewareTab();

    void addLiveTab();

    void addUgcTab(int second);

    void addNamedUgcTab(String title);

    void addCustomTab(String title, ContentItem adapter);

    void addModuleTab(CustomConfigResponse.ModulesBean module);

    void addExamPaperLibraryTab();

    /** The page of the user's favourite works. */
    ContentItem createFavoritesAdapter();

    void refreshAllTab();

    void setCurrentTab(int index);

    @Override
    default void onClose() {
        refreshAllTab();
    }
}
