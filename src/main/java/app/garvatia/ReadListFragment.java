/*
 * Builds a two-level chooser for learning content: a sheet menu lists modules, and tabs show the
 * pages of the chosen module. initViews finds the views, filters the given SubassemblyBean list,
 * builds the sheet menu from the remaining titles and calls loadContent for the first module.
 * loadContent picks pages by the module's action type: fixed PaperListPage or ModuleMediaPage tabs
 * for the types it names, and tabs from a category request for any other type. Each page goes into
 * both the TabMenu and the ItemListHost with a numeric tag, and that tag keeps the two in step.
 * Picking a sheet-menu row clears both containers and reloads. The confirm button has the
 * LessonProvider fill a result intent, returns it as RESULT_OK and finishes the activity.
 */
package app.garvatia;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.model.PaperListDataSource;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.SelectMediaSubview;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity_V2;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentSubview;

import selection.CourseProvider;
import selection.LessonProvider;
import selection.MediaSelectListener;

import java.util.ArrayList;
import java.util.List;

import resource.ResourceUtils;

import tracking.ClickTracker;

import viewstack.ItemListHost;
import tab.TabContent;
import viewstack.ViewStack;

import style.ViewStyler;

/**
 * Holds the filtered module list and the index chosen from it; the views used by loadContent and
 * showSheetMenu only exist once initViews has run.
 */
public class ReadListFragment extends TabContent {
    /**
     * Tab strip whose tab positions must match the numeric tags given to pages in tabFrame.
     */
    private TabMenu tabMenu;
    /**
     * Page host created in initViews; cleared and refilled each time a different module is picked.
     */
    private ItemListHost tabFrame;
    /**
     * Search button that loadContent resets and hides for every module; only the amuseLearn branch
     * shows it again.
     */
    private ColorFiltButton searchButton;

    /**
     * Fills the result intent in confirmSelection and is handed to each SelectMediaSubview built
     * for a category.
     */
    private LessonProvider resultSaver;
    /**
     * Same list object the caller passed in. initViews clears and refills it with the filtered
     * beans, so the caller's list changes too, and selectedIndex counts positions in this filtered
     * order.
     */
    private List<SubassemblyBean> beans;

    private final CourseProvider host;
    private final ViewStack cache;
    /**
     * Passed unchanged to every SelectMediaSubview created for a category or placeholder.
     */
    private String source;
    /**
     * Read once in initViews to show or hide the confirm button.
     */
    private boolean showConfirm;
    private final BaseActivity activity;
    private final MediaSelectListener listener;
    private ColorFiltButton confirmButton;
    /**
     * Defaults to false, so attainment modules are dropped in initViews unless
     * setAttainmentVisible(true) is called first.
     */
    private boolean attainmentVisible;

    /**
     * Defaults to false, so amuseLearn modules are kept unless setAmuseLearnHidden(true) is called
     * before initViews.
     */
    private boolean amuseLearnHidden;
    /**
     * Module whose tabs are on screen; the category callbacks read its title for a placeholder tab
     * at the time they run.
     */
    private SubassemblyBean currentBean;

    /**
     * Null until initViews builds it from tabTitles; showSheetMenu defers the show while it is
     * null.
     */
    private LSSheetMenu sheetMenu;
    private String[] tabTitles;
    /**
     * Set together with pendingAnchorView when the menu is requested before it exists; initViews
     * clears it and replays the show with the saved anchor.
     */
    private boolean pendingMenuShow;
    private View pendingAnchorView;
    /**
     * Position in the filtered beans; starts at 0 so the first kept module loads first, and
     * changes only when a sheet-menu row is picked.
     */
    private int selectedIndex;
    /**
     * Switches layout, tab-strip and menu styling, and is passed to every page; only the second
     * constructor sets it.
     */
    private boolean inDialog;

    /**
     * Leaves inDialog at its default false and always inflates the regular layout.
     */
    public ReadListFragment(List<SubassemblyBean> beans, boolean showConfirm, String source, BaseActivity activity, MediaSelectListener listener, CourseProvider host, ViewStack cache, LessonProvider resultSaver) {
        super(activity, R.layout.fragment_read);
        this.beans = beans;
        this.source = source;
        this.showConfirm = showConfirm;
        this.activity = activity;
        this.listener = listener;
        this.host = host;
        this.cache = cache;
        this.resultSaver = resultSaver;
    }

    private void showSheetMenu(View anchorView) {
        // 菜单尚未创建时先记下, 在 initViews 中再显示
        if (sheetMenu == null) {
            pendingAnchorView = anchorView;
            pendingMenuShow = true;
            return;
        }

        // The popup may use everything from the anchor's top edge down to the screen bottom: with
        // a 1920 px screen and an anchor whose top is at y = 300 in its window, popupHeight is
        // 1620.
        int screenH = ViewStyler.getScreenSize(activity)[1];
        int[] anchorLoc = new int[2];
        anchorView.getLocationInWindow(anchorLoc);

        // Highlights the row of the module now loaded, so the menu agrees with the tabs on screen.
        sheetMenu.setSelectedIndex(selectedIndex);

        int popupHeight = screenH - anchorLoc[1];
        if (inDialog) {
            sheetMenu.useDialogStyle();
            sheetMenu.showInDialog(anchorView, popupHeight);
        } else {
            sheetMenu.setStyle(LSSheetMenu.Style.normal);
            // Fixed width of 250 units run through the display width scaler, giving pixels for
            // showAt.
            int width = AppConfig.display.scaler.widthScale().toPx(250);
            sheetMenu.showAt(anchorView, width, 0, 5, true, popupHeight);
        }

        // The listener is set again on every show. Picking a row empties both tab containers
        // before loadContent, so the new module's tags start again from 0 and match the fresh tab
        // positions.
        sheetMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickTracker.onItemClick(parent, view, position, id);
                selectedIndex = position;
                tabMenu.removeAllViews();
                tabFrame.clear();
                loadContent();
            }
        });
    }

    /**
     * The activity finishes right after setResult, so this ends the selection flow; whatever
     * resultSaver has gathered by now is what the caller receives.
     */
    public void confirmSelection() {
        Intent returnIntent = new Intent();
        resultSaver.fillResult(returnIntent);
        getBaseActivity().setResult(Activity.RESULT_OK, returnIntent);
        getBaseActivity().finish();
    }

    /**
     * Rebuilds the tabs for beans.get(selectedIndex), so at least one bean must survive filtering;
     * an empty list makes get throw IndexOutOfBoundsException. Branches test the action type in
     * order and the first match wins; any type not named falls through to the category request at
     * the end.
     */
    public void loadContent() {
        // Every module starts with the search button reset and hidden; branches that need it show
        // or bind it again.
        LiveContentSubview.resetSearchButton(searchButton, inDialog);
        searchButton.setVisibility(View.GONE);
        currentBean = beans.get(selectedIndex);
        if (currentBean.getModuleActionType() == eMainItemActionType.NGBook) {
            // Single-tab module: one paper list page, tag 0.
            PaperListDataSource<Paper> ngbooks = PaperDataSource.nationalGeographic(activity);
            PaperListPage ngbook = new PaperListPage(activity, ResourceUtils.getString(R.string.button_gjdlfj), ngbooks, listener, host, cache, null, inDialog);
            ngbook.initPage();
            // The last addItem argument is the page tag. The page-change listener in initViews
            // parses it back with Integer.valueOf to select a tab, so every tag must be the
            // decimal position of its tab, counting from 0.
            tabFrame.addItem(tabMenu.addTab(PaidBookTypeConstant.getPaidBookTypeName("NationalGeographic")), ngbook, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.HaiMaKnight) {
            // Both series pages are built and initialised before the checks, and the
            // NGMainActivity_V2 flags decide which become tabs. With both series they get tags 0
            // and 1; with one, that page alone is tab 0; when no flag holds, no tab is added.
            PaperListDataSource<Paper> ngbooksGk = PaperDataSource.haiMaKnightGk(activity);
            PaperListPage ngbookGk = new PaperListPage(activity, ResourceUtils.getString(R.string.description_haima_knight_gk), ngbooksGk, listener, host, cache, null, inDialog);
            ngbookGk.initPage();
            PaperListDataSource<Paper> ngbooksG1 = PaperDataSource.haiMaKnightG1(activity);
            PaperListPage ngbookG1 = new PaperListPage(activity, ResourceUtils.getString(R.string.description_haima_knight_g1), ngbooksG1, listener, host, cache, null, inDialog);
            ngbookG1.initPage();
            if (NGMainActivity_V2.hasMultipleHaiMaKnightSeries()) {
                tabFrame.addItem(tabMenu.addTab(ResourceUtils.getString(R.string.description_haima_knight_gk)), ngbookGk, false, String.valueOf(0));
                tabFrame.addItem(tabMenu.addTab(ResourceUtils.getString(R.string.description_haima_knight_g1)), ngbookG1, false, String.valueOf(1));
            } else if (NGMainActivity_V2.hasHaiMaKnight()) {
                tabFrame.addItem(tabMenu.addTab(ResourceUtils.getString(R.string.description_haima_knight_gk)), ngbookGk, false, String.valueOf(0));
            } else if (NGMainActivity_V2.hasHaiMaKnightG1()) {
                tabFrame.addItem(tabMenu.addTab(ResourceUtils.getString(R.string.description_haima_knight_g1)), ngbookG1, false, String.valueOf(0));
            }
        } else if (currentBean.getModuleActionType() == eMainItemActionType.bigCat) {
            // Same pattern as the HaiMaKnight branch: grading is tab 0 and spelling tab 1 when
            // both exist, otherwise whichever is present is tab 0.
            PaperListDataSource<Paper> gradingParts = PaperDataSource.bigCatGrading(activity);
            PaperListPage grading = new PaperListPage(activity, ResourceUtils.getString(R.string.button_big_cat_grading), gradingParts, listener, host, cache, null, inDialog);
            grading.initPage();
            PaperListDataSource<Paper> spellingParts = PaperDataSource.bigCatSpelling(activity);
            PaperListPage spelling = new PaperListPage(activity, ResourceUtils.getString(R.string.button_big_cat_spelling), spellingParts, listener, host, cache, null, inDialog);
            spelling.initPage();
            if (NGMainActivity_V2.hasMultipleBigCatSeries()) {
                tabFrame.addItem(tabMenu.addTab(ResourceUtils.getString(R.string.button_big_cat_grading)), grading, false, String.valueOf(0));
                tabFrame.addItem(tabMenu.addTab(ResourceUtils.getString(R.string.button_big_cat_spelling)), spelling, false, String.valueOf(1));
            } else if (NGMainActivity_V2.hasBigCatGrading()) {
                tabFrame.addItem(tabMenu.addTab(ResourceUtils.getString(R.string.button_big_cat_grading)), grading, false, String.valueOf(0));
            } else if (NGMainActivity_V2.hasBigCatSpelling()) {
                tabFrame.addItem(tabMenu.addTab(ResourceUtils.getString(R.string.button_big_cat_spelling)), spelling, false, String.valueOf(0));
            }
        } else if (currentBean.getModuleActionType() == eMainItemActionType.aiReadTogether) {
            PaperListDataSource<Paper> aiReadTogether = PaperDataSource.aiReadTogether(activity);
            PaperListPage ngbook = new PaperListPage(activity, ResourceUtils.getString(R.string.button_ai_read_together), aiReadTogether, listener, host, cache, null, inDialog);
            ngbook.initPage();
            tabFrame.addItem(tabMenu.addTab(ResourceUtils.getString(R.string.button_ai_read_together)), ngbook, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.Cambridge_PET) {
            PaperListDataSource<Paper> cambridgePet = PaperDataSource.cambridgePet(activity);
            // Cambridge tabs and pages are titled from the bean's own title, not from a string
            // resource.
            PaperListPage petList = new PaperListPage(activity, currentBean.getItemTitle(), cambridgePet, listener, host, cache, null, inDialog);
            petList.initPage();
            tabFrame.addItem(tabMenu.addTab(currentBean.getItemTitle()), petList, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.Cambridge_KET) {
            PaperListDataSource<Paper> cambridgeKet = PaperDataSource.cambridgeKet(activity);
            PaperListPage ketList = new PaperListPage(activity, currentBean.getItemTitle(), cambridgeKet, listener, host, cache, null, inDialog);
            ketList.initPage();
            tabFrame.addItem(tabMenu.addTab(currentBean.getItemTitle()), ketList, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.haiMaCourse) {
            PaperListDataSource<Paper> haiMaCourse = PaperDataSource.haiMaCourse(activity);
            PaperListPage course = new PaperListPage(activity, ResourceUtils.getString(R.string.button_hmkt), haiMaCourse, listener, host, cache, null, inDialog);
            course.initPage();
            tabFrame.addItem(tabMenu.addTab(ResourceUtils.getString(R.string.button_hmkt)), course, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.amuseLearn) {
            // The only branch that shows the search button; loveWithWord and attainment bind it
            // too but leave it hidden.
            searchButton.setVisibility(View.VISIBLE);
            // Media pages receive the host but null where paper list pages receive the listener
            // and cache.
            ModuleMediaPage amuseLearn = new ModuleMediaPage(activity, eMainItemActionType.amuseLearn, "", "", true, null, host, null, inDialog);
            amuseLearn.setup();
            amuseLearn.bindSearchButton(searchButton);
            tabFrame.addItem(tabMenu.addTab(ResourceUtils.getString(R.string.title_amuse_learn)), amuseLearn, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.loveWithWord) {
            ModuleMediaPage loveWithWordMedia = new ModuleMediaPage(activity, eMainItemActionType.loveWithWord, "", "", true, null, host, null, inDialog);
            loveWithWordMedia.setup();
            loveWithWordMedia.bindSearchButton(searchButton);
            tabFrame.addItem(tabMenu.addTab(ResourceUtils.getString(R.string.btn_love_with_word)), loveWithWordMedia, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.attainment) {
            ModuleMediaPage attainment = new ModuleMediaPage(activity, eMainItemActionType.attainment, "", "", true, null, host, null, inDialog);
            attainment.setup();
            attainment.bindSearchButton(searchButton);
            tabFrame.addItem(tabMenu.addTab(ResourceUtils.getString(R.string.title_attainment_book)), attainment, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.LoveWordSyncClassexercises2C) {
            // Paid-book modules all share this shape: a data source for a type key, and a page and
            // tab both titled by PaidBookTypeConstant's name for that key, in one tab tagged 0.
            PaperListDataSource<Paper> loveWithSynchronousWordCourse = PaperDataSource.paidBooks(activity, "LoveWordSyncClassexercises2C");
            PaperListPage classBooksWithReadInstance = new PaperListPage(activity, PaidBookTypeConstant.getPaidBookTypeName("LoveWordSyncClassexercises2C"), loveWithSynchronousWordCourse, listener, host, cache, null, inDialog);
            classBooksWithReadInstance.initPage();
            tabFrame.addItem(tabMenu.addTab(PaidBookTypeConstant.getPaidBookTypeName("LoveWordSyncClassexercises2C")), classBooksWithReadInstance, false, String.valueOf(0));

        } else if (currentBean.getModuleActionType() == eMainItemActionType.ArtKnowledge) {
            PaperListDataSource<Paper> artKnowledge = PaperDataSource.paidBooks(activity, "ArtKnowledge");
            PaperListPage classBooksWithReadInstance = new PaperListPage(activity, PaidBookTypeConstant.getPaidBookTypeName("ArtKnowledge"), artKnowledge, listener, host, cache, null, inDialog);
            classBooksWithReadInstance.initPage();
            tabFrame.addItem(tabMenu.addTab(PaidBookTypeConstant.getPaidBookTypeName("ArtKnowledge")), classBooksWithReadInstance, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.CalligraphyAppreciation) {
            PaperListDataSource<Paper> courseByClassAndBroadcast = PaperDataSource.paidBooks(activity, "CalligraphyAppreciation");
            PaperListPage classBooksWithReadInstance = new PaperListPage(activity, PaidBookTypeConstant.getPaidBookTypeName("CalligraphyAppreciation"), courseByClassAndBroadcast, listener, host, cache, null, inDialog);
            classBooksWithReadInstance.initPage();
            tabFrame.addItem(tabMenu.addTab(PaidBookTypeConstant.getPaidBookTypeName("CalligraphyAppreciation")), classBooksWithReadInstance, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.CompanionTraining) {
            PaperListDataSource<Paper> companionTraining = PaperDataSource.paidBooks(activity, "CompanionTraining");
            PaperListPage companionTrainingInstance = new PaperListPage(activity, PaidBookTypeConstant.getPaidBookTypeName("CompanionTraining"), companionTraining, listener, host, cache, null, inDialog);
            companionTrainingInstance.initPage();
            tabFrame.addItem(tabMenu.addTab(PaidBookTypeConstant.getPaidBookTypeName("CompanionTraining")), companionTrainingInstance, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.SynchronousWord) {
            PaperListDataSource<Paper> synchronousWord = PaperDataSource.paidBooks(activity, "SynchronousWord");
            PaperListPage synchronousWordInstance = new PaperListPage(activity, PaidBookTypeConstant.getPaidBookTypeName("SynchronousWord"), synchronousWord, listener, host, cache, null, inDialog);
            synchronousWordInstance.initPage();
            tabFrame.addItem(tabMenu.addTab(PaidBookTypeConstant.getPaidBookTypeName("SynchronousWord")), synchronousWordInstance, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.HardPenCalligraphy) {
            PaperListDataSource<Paper> hardPenCalligraphy = PaperDataSource.paidBooks(activity, "HardPenCalligraphy");
            PaperListPage hardPenCalligraphyInstance = new PaperListPage(activity, PaidBookTypeConstant.getPaidBookTypeName("HardPenCalligraphy"), hardPenCalligraphy, listener, host, cache, null, inDialog);
            hardPenCalligraphyInstance.initPage();
            tabFrame.addItem(tabMenu.addTab(PaidBookTypeConstant.getPaidBookTypeName("HardPenCalligraphy")), hardPenCalligraphyInstance, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.SoftPenCalligraphy) {
            PaperListDataSource<Paper> softPenCalligraphy = PaperDataSource.paidBooks(activity, "SoftPenCalligraphy");
            PaperListPage softPenCalligraphyInstance = new PaperListPage(activity, PaidBookTypeConstant.getPaidBookTypeName("SoftPenCalligraphy"), softPenCalligraphy, listener, host, cache, null, inDialog);
            softPenCalligraphyInstance.initPage();
            tabFrame.addItem(tabMenu.addTab(PaidBookTypeConstant.getPaidBookTypeName("SoftPenCalligraphy")), softPenCalligraphyInstance, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.ChineseAndEnglishScripts) {
            PaperListDataSource<Paper> chineseAndEnglishScripts = PaperDataSource.paidBooks(activity, "ChineseAndEnglishScripts");
            PaperListPage chineseAndEnglishScriptsInstance = new PaperListPage(activity, PaidBookTypeConstant.getPaidBookTypeName("ChineseAndEnglishScripts"), chineseAndEnglishScripts, listener, host, cache, null, inDialog);
            chineseAndEnglishScriptsInstance.initPage();
            tabFrame.addItem(tabMenu.addTab(PaidBookTypeConstant.getPaidBookTypeName("ChineseAndEnglishScripts")), chineseAndEnglishScriptsInstance, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.DramaAppreciation) {
            PaperListDataSource<Paper> dramaAppreciation = PaperDataSource.paidBooks(activity, "DramaAppreciation");
            PaperListPage dramaAppreciationInstance = new PaperListPage(activity, PaidBookTypeConstant.getPaidBookTypeName("DramaAppreciation"), dramaAppreciation, listener, host, cache, null, inDialog);
            dramaAppreciationInstance.initPage();
            tabFrame.addItem(tabMenu.addTab(PaidBookTypeConstant.getPaidBookTypeName("DramaAppreciation")), dramaAppreciationInstance, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.DramaGradingTextbooks) {
            PaperListDataSource<Paper> dramaGradingTextbooks = PaperDataSource.paidBooks(activity, "DramaGradingTextbooks");
            PaperListPage dramaGradingTextbooksInstance = new PaperListPage(activity, PaidBookTypeConstant.getPaidBookTypeName("DramaGradingTextbooks"), dramaGradingTextbooks, listener, host, cache, null, inDialog);
            dramaGradingTextbooksInstance.initPage();
            tabFrame.addItem(tabMenu.addTab(PaidBookTypeConstant.getPaidBookTypeName("DramaGradingTextbooks")), dramaGradingTextbooksInstance, false, String.valueOf(0));
        } else if (currentBean.getModuleActionType() == eMainItemActionType.AestheticEduClassroom) {
            PaperListDataSource<Paper> aestheticEduClassroom = PaperDataSource.paidBooks(activity, "AestheticEduClassroom");
            PaperListPage aestheticEduClassroomInstance = new PaperListPage(activity, PaidBookTypeConstant.getPaidBookTypeName("AestheticEduClassroom"), aestheticEduClassroom, listener, host, cache, null, inDialog);
            aestheticEduClassroomInstance.initPage();
            tabFrame.addItem(tabMenu.addTab(PaidBookTypeConstant.getPaidBookTypeName("AestheticEduClassroom")), aestheticEduClassroomInstance, false, String.valueOf(0));
        } else {
            // Any other type loads its tabs asynchronously, so they appear only when the callback
            // runs, after this method has returned.
            if (AppConfig.subjectConfig.isQualityDiscipline()) {
                //品质学科
                CommonServices.socialService.getQualityCategories(0, 0, null, new ResponseCallback<CategoriesResponse>() {
                    @Override
                    public void onResponse(CategoriesResponse resp, Exception e) {
                        // A failed check and a finishing or destroyed activity both lead to the
                        // placeholder tab in the else branch.
                        if (ResponseChecker.check(resp, e, ResourceUtils.getString(R.string.message_tst_hqfl)) && isActivityAlive()) {
                            List<LSCategory> categoryList = resp.categories;
                            // With no categories a single placeholder tab titled after the module
                            // is added. The return skips the loop below, so the tab is selected
                            // here first.
                            if (categoryList == null || categoryList.size() == 0) {
                                addPlaceholderTab(currentBean.getItemTitle());
                                tabMenu.selectTab(0);
                                tabFrame.select(0);
                                return;
                            }
                            // Tag i is the loop index, which matches the tab position only when
                            // the containers held no tabs before the loop.
                            for (int i = 0; i < resp.categories.size(); i++) {
                                LSCategory category = resp.categories.get(i);
                                // Each category becomes one selectable list page keyed by its id.
                                SelectMediaSubview listFragment = new SelectMediaSubview(context, category.id, host, false, source, resultSaver, inDialog);
                                tabFrame.addItem(tabMenu.addTab(category.title), listFragment, false, String.valueOf(i));
                            }
                        } else {
                            // Reached on a failed response or a dead activity; the placeholder is
                            // still selected below.
                            addPlaceholderTab(currentBean.getItemTitle());
                        }
                        // 指定选中选项卡
                        tabMenu.selectTab(0);
                        tabFrame.select(0);
                    }
                });
            } else {
                // Scoped by the current module's moduleId.
                CommonServices.categoryService.getCategories(0, 0, currentBean.moduleId, new ResponseCallback<CategoriesResponse>() {
                    @Override
                    public void onResponse(CategoriesResponse resp, Exception e) {
                        // The loading indicator is hidden before the response is checked, so it
                        // goes away on success and failure alike.
                        getBaseActivity().hideLoading();
                        if (ResponseChecker.check(getBaseActivity(), resp, e, ResourceUtils.getString(R.string.title_jzkb))) {
                            List<LSCategory> categoryList = resp.categories;
                            if (categoryList == null || categoryList.size() <= 0) {
                                // 添加一个占位page
                                addPlaceholderTab(currentBean.getItemTitle());
                            } else {
                                for (int i = 0; i < resp.categories.size(); i++) {
                                    LSCategory category = resp.categories.get(i);
                                    SelectMediaSubview listFragment = new SelectMediaSubview(context, category.id, host, false, source, resultSaver, inDialog);
                                    tabFrame.addItem(tabMenu.addTab(category.title), listFragment, false, String.valueOf(i));
                                }
                            }
                        } else {
                            // Failed request: one placeholder tab, selected below like the success
                            // case.
                            addPlaceholderTab(currentBean.getItemTitle());
                        }
                        // 指定选中选项卡
                        tabMenu.selectTab(0);
                        tabFrame.select(0);
                    }
                });
            }
        }
        // Runs straight after the branch, before any category callback has added tabs; those
        // callbacks select tab 0 again once their tabs exist.
        tabMenu.selectTab(0);
        tabFrame.select(0);
    }

    /**
     * True only while the activity is non-null, not finishing and not destroyed; the
     * quality-category callback checks it before it builds tabs.
     */
    public boolean isActivityAlive() {
        if ((activity != null) && !activity.isFinishing()) {
            return !activity.isDestroyed();
        } else {
            return false;
        }
    }

    /**
     * Adds one SelectMediaSubview with a null category id, titled as given and tagged 0; used when
     * a category request fails or returns no categories.
     */
    public void addPlaceholderTab(String title) {
        LSCategory category = new LSCategory();
        category.title = title;
        category.id = null;
        SelectMediaSubview listFragment = new SelectMediaSubview(context, category.id, host, false, source, resultSaver, inDialog);
        tabFrame.addItem(tabMenu.addTab(category.title), listFragment, false, String.valueOf(0));
    }

    /**
     * Order matters: views and the tabFrame listener first, then filtering, then the sheet menu
     * and any deferred show, then loadContent, which needs tabMenu, tabFrame, searchButton and the
     * filtered beans.
     */
    @Override
    public void initViews() {
        tabMenu = (TabMenu) findView(R.id.tab_menu);
        // Dialog mode restyles the tab strip and removes its padding.
        if (inDialog) {
            tabMenu.setSubTabDialogStyle();
            tabMenu.setPadding(0, 0, 0, 0);
        }

        searchButton = (ColorFiltButton) findView(R.id.cfb_search);
        confirmButton = (ColorFiltButton) findView(R.id.cfb_Confirm);
        // The button stays in the layout but takes no space unless showConfirm is true.
        confirmButton.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                confirmSelection();
            }
        });

        tabFrame = new ItemListHost((ViewGroup) findView(R.id.layout_frame));
        // Keeps the tab strip in step with the page host. Each page tag is parsed as a tab
        // position, so a non-numeric tag would throw NumberFormatException.
        tabFrame.setLayoutListener(new ItemListHost.LayoutListener() {
            @Override
            public void onPageSelected(View view, String subjectIndex) {
                tabMenu.selectTab(Integer.valueOf(subjectIndex));
            }

            @Override
            public void onPageShown(View view, String subjectIndex) {
                tabMenu.selectTab(Integer.valueOf(subjectIndex));
            }
        });

        // Link, newLink and book apply types and the oxfordInterestingReadingCourse action never
        // get a row; amuseLearn and attainment follow their flags; everything else is kept. Titles
        // and beans are added together, so menu row n is bean n.
        List<SubassemblyBean> filteredBeans = new ArrayList<SubassemblyBean>();
        List<String> titlesList = new ArrayList<>();
        for (SubassemblyBean bean : beans) {
            if (bean.moduleApplyType != eApplyType.link && bean.moduleApplyType != eApplyType.newLink && bean.moduleApplyType != eApplyType.book && bean.getModuleActionType() != eMainItemActionType.oxfordInterestingReadingCourse) {
                if (bean.getModuleActionType() == eMainItemActionType.amuseLearn) {
                    if (!amuseLearnHidden) {
                        titlesList.add(bean.getItemTitle());
                        filteredBeans.add(bean);
                    }
                } else if (bean.getModuleActionType() == eMainItemActionType.attainment) {
                    if (attainmentVisible) {
                        titlesList.add(bean.getItemTitle());
                        filteredBeans.add(bean);
                    }
                } else {
                    titlesList.add(bean.getItemTitle());
                    filteredBeans.add(bean);
                }
            }
        }
        tabTitles = titlesList.toArray(new String[titlesList.size()]);
        // Clearing and refilling in place, rather than assigning a new list, keeps beans the same
        // object the caller passed.
        beans.clear();
        beans.addAll(filteredBeans);

        // Built only after filtering so menu rows line up with beans; a show requested before this
        // point is replayed now with the saved anchor.
        sheetMenu = new LSSheetMenu(context, tabTitles);
        if (pendingMenuShow) {
            pendingMenuShow = false;
            showSheetMenu(pendingAnchorView);
        }

        loadContent();
    }

    /**
     * Takes effect only if called before initViews, which reads the flag once while filtering.
     */
    public void setAttainmentVisible(boolean attainmentVisible) {
        this.attainmentVisible = attainmentVisible;
    }

    /**
     * Takes effect only if called before initViews, which reads the flag once while filtering.
     */
    public void setAmuseLearnHidden(boolean amuseLearnHidden) {
        this.amuseLearnHidden = amuseLearnHidden;
    }

    /**
     * Opens the module menu when a touch ends on the view.
     */
    public View.OnTouchListener getTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showSheetMenu(v);
                    // Returning false leaves the event unconsumed, so the view's own touch
                    // handling still runs.
                    return false;
                }
                event.getAction();
                return false;
            }
        };
    }

    /**
     * Picks the dialog or regular layout by inDialog and stores the flag for styling and page
     * creation.
     */
    public ReadListFragment(List<SubassemblyBean> beans, boolean showConfirm, String source, BaseActivity activity, MediaSelectListener listener, CourseProvider host, ViewStack cache, LessonProvider resultSaver, boolean inDialog) {
        super(activity, inDialog ? R.layout.fragment_read_dialog : R.layout.fragment_read);
        this.beans = beans;
        this.source = source;
        this.showConfirm = showConfirm;
        this.activity = activity;
        this.listener = listener;
        this.host = host;
        this.cache = cache;
        this.resultSaver = resultSaver;
        this.inDialog = inDialog;
    }
}
