/*
 * Every method here is a default, so a portrait picker overrides only the hooks for the tabs it
 * has. Any other landscape call then lands on an empty hook or a null view and is dropped. Most
 * landscape methods forward one-to-one, passing their argument on unchanged. Closing takes one
 * fixed chain: onClose calls dismissQbnrStack, which calls refreshAllTab, which calls
 * onRefreshState(true). Three landscape tabs (share, keyword, expand material) have no portrait
 * hook at all.
 */
package selectbook;

import com.quanevan.common.UI.base.BaseView;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.eMainItemActionType;

import viewstack.ContentItem;

/**
 * The portrait book picker as SelectBookPresenter drives it. The presenter calls the landscape
 * names of contracts.SelectBookView; here each of those goes on to the portrait name of the same
 * tab (showVideoDub for addDubbingTab ...), which the portrait picker overrides.
 */
public interface SelectBookView extends contracts.SelectBookView, BaseView {
    /**
     * Reached from addCustomTab; by default the title and content item are dropped, so a custom
     * tab appears only where this is overridden.
     */
    default void addTab(String title, ContentItem view) {
    }

    default void addQbnrTab(String title) {
    }

    default void addUgcTab(String title) {
    }

    /**
     * Returns null unless overridden, and createFavoritesAdapter hands this result straight back
     * to the presenter, so the presenter must cope with a null favorites item.
     */
    default ContentItem createFavoritesView() {
        return null;
    }

    default ContentItem createMediaListView() {
        return null;
    }

    default ContentItem createSelectionList() {
        return null;
    }

    /**
     * Reached from addClassContentTab with its useGroupList flag as given.
     */
    default void switchGroupMode(boolean isGroupMode) {
    }

    default void showTeacherShare() {
    }

    default void showLivingCourses() {
    }

    default void showMathBooks() {
    }

    default void showAiReadBooks() {
    }

    default void showChineseBooks() {
    }

    default void showEnglishBooks() {
    }

    default void showYdqBooks() {
    }

    default void showSeriesCourses() {
    }

    default void showLectureBooks() {
    }

    default void showPaidBooks(String paidBookType) {
    }

    default void showGroupShareList() {
    }

    default void showChampionBooks() {
    }

    default void showHulalaBooks() {
    }

    default void onPageChanged(int index) {
    }

    /**
     * Reached from addMainItemTab with the action type unchanged; the default ignores it.
     */
    default void onMainItemAction(eMainItemActionType type) {
    }

    default void showModule(CustomConfigResponse.ModulesBean module) {
    }

    default void showHomeworkBank() {
    }

    default void showQuestionBank() {
    }

    default void showTbxjcBooks() {
    }

    default void showQbnrBooks() {
    }

    /**
     * Takes the int that addUgcTab(int) receives, under the name of a user id.
     */
    default void showUgcMedia(int ugcUserId) {
    }

    default void showSelfMade() {
    }

    default void showCoursewareCreation() {
    }

    default void showSchoolCourseware() {
    }

    default void showVideoDub() {
    }

    default void showBigCategory() {
    }

    default void showExamPaperLibrary() {
    }

    default void showGroupPaper(String groupId) {
    }

    default void showGroupShare(String classId) {
    }

    /** A page closed: the portrait picker pops its full-content stack. */
    default void dismissQbnrStack() {
        // By default a close only refreshes the tabs, ending in onRefreshState(true). An override
        // that pops the stack skips this refresh unless it calls refreshAllTab itself.
        refreshAllTab();
    }

    /**
     * refreshAllTab always passes true here, so a false value never comes from within this
     * interface.
     */
    default void onRefreshState(boolean isSelected) {
    }

    @Override
    default void onClose() {
        // Going through dismissQbnrStack means a picker that overrides only that hook also handles
        // close.
        dismissQbnrStack();
    }

    // The landscape names, each on to the portrait one.

    @Override
    default void addSelectTab() {
        showSelfMade();
    }

    @Override
    default void addAllBooksTab() {
        showQbnrBooks();
    }

    @Override
    default void addQbTab(String title) {
        addQbnrTab(title);
    }

    @Override
    default void addSyncTab() {
        showTbxjcBooks();
    }

    @Override
    default void addHulalaTab() {
        showHulalaBooks();
    }

    @Override
    default void addChampionTab() {
        showChampionBooks();
    }

    @Override
    default void addChineseTab() {
        showChineseBooks();
    }

    @Override
    default void addEnglishTab() {
        showEnglishBooks();
    }

    @Override
    default void addReadAreaTab() {
        showYdqBooks();
    }

    @Override
    default void addMainItemTab(eMainItemActionType mainItemActionType) {
        onMainItemAction(mainItemActionType);
    }

    @Override
    default void addClassContentTab(boolean useGroupList) {
        switchGroupMode(useGroupList);
    }

    @Override
    default void addGroupShareTab() {
        showGroupShareList();
    }

    @Override
    default void addTeacherShareTab() {
        showTeacherShare();
    }

    /** The portrait picker opens a class's shares only from its class list. */
    @Override
    default void addShareTab(String folder) {
    }

    /** The portrait picker has no keyword tab. */
    @Override
    default void addKeywordTab(String keyword) {
    }

    @Override
    default void addReadTogetherTab() {
        showAiReadBooks();
    }

    @Override
    default void addHomeworkTab() {
        showHomeworkBank();
    }

    @Override
    default void addMathematicalTab() {
        showMathBooks();
    }

    @Override
    default void addPaidBookTab(String paidBookType) {
        showPaidBooks(paidBookType);
    }

    @Override
    default void addLectureBookTab() {
        showLectureBooks();
    }

    @Override
    default void addHomeworkSheetTab() {
        showQuestionBank();
    }

    @Override
    default void addDubbingTab() {
        showVideoDub();
    }

    /** The portrait picker has no expand-material tabs. */
    @Override
    default void addExpandMaterialTabs(boolean schoolOnly) {
    }

    @Override
    default void addSeriesCoursesTab() {
        showSeriesCourses();
    }

    @Override
    default void addBigCatTab2() {
        showBigCategory();
    }

    @Override
    default void addSchoolStoreTab() {
        showSchoolCourseware();
    }

    @Override
    default void addCoursewareTab() {
        showCoursewareCreation();
    }

    @Override
    default void addLiveTab() {
        showLivingCourses();
    }

    /**
     * This int overload and the String overload addUgcTab(title) share a name. The int form goes
     * to showUgcMedia, while addNamedUgcTab reaches the String hook, so the argument type picks
     * the route.
     */
    @Override
    default void addUgcTab(int second) {
        showUgcMedia(second);
    }

    @Override
    default void addNamedUgcTab(String title) {
        addUgcTab(title);
    }

    @Override
    default void addCustomTab(String title, ContentItem adapter) {
        addTab(title, adapter);
    }

    @Override
    default void addModuleTab(CustomConfigResponse.ModulesBean module) {
        showModule(module);
    }

    @Override
    default void addExamPaperLibraryTab() {
        showExamPaperLibrary();
    }

    /**
     * Null by default, because createFavoritesView returns null unless overridden.
     */
    @Override
    default ContentItem createFavoritesAdapter() {
        return createFavoritesView();
    }

    @Override
    default void refreshAllTab() {
        onRefreshState(true);
    }

    /**
     * The index is passed on unchanged, so a landscape setCurrentTab(2) becomes onPageChanged(2).
     */
    @Override
    default void setCurrentTab(int index) {
        onPageChanged(index);
    }
}
