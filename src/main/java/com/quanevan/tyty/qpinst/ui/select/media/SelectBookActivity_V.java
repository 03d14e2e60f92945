/*
 * Builds the tabbed picker an activity uses to choose books, media, papers and class-shared
 * content, adding one page per content source through the SelectBookView methods it implements.
 * Each show method creates a page, often a ViewStack whose root panel pushes deeper views onto it,
 * and registers it with addPage under a tab from createTab. Several loaders first fetch categories
 * through CommonServices.social. They add or fill a page only once the response passes
 * ResponseChecker, and fall back to a no-data view otherwise. The stack fields hold the drill-down
 * state that finish() unwinds one level per call before it closes the activity, and setInSubPage
 * is switched as a stack grows past its root or returns to it. Tab selection also swaps sort-arrow
 * images, and page changes show the select-all button only on the BookContentView page.
 */
package com.quanevan.tyty.qpinst.ui.select.media;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import callback.FinishCallback;

import app.dialog.TabItem;

import bookviews.BigCatView;
import bookviews.SeriesMasterView;
import bookviews.AmuseLearnCategoryMasterView;
import bookviews.CategoryView;
import app.garvatia.GradingSpellingTabPage;
import bookviews.GroupShareListView;
import bookviews.ShareListView;
import app.garvatia.LectureBookView;
import bookviews.DefaultContentView;
import app.garvatia.MyMediaListPage;
import app.garvatia.PaperDataSource;
import app.garvatia.PaperSelectView;
import bookviews.BookContentView;
import bookviews.DataRangeUtils;
import bookviews.ShareMemberListView;
import app.garvatia.ShareSelectPage;
import app.garvatia.ShareSource;
import bookviews.TeacherShareView;
import bookviews.DubbingView;

import com.quanevan.common.app.eLan;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eUseType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.tools.ActionTypeNames;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.PublicMaterialView;
import com.quanevan.tyty.inst.ui.books.BookListFragment;
import com.quanevan.tyty.inst.ui.books.BookSubviewView;
import com.quanevan.tyty.inst.ui.books.NoDataView;
import com.quanevan.tyty.inst.ui.books.BookPaperSelectFragment;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.SelectContent;
import com.quanevan.tyty.inst.ui.group.list.ClassListTabPage;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectHelper;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity_V;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectBookPresenter;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentTabView;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;

import bookviews.ExamPaperLibraryView;

import selection.CourseProvider;
import selection.CourseProvider;
import selection.LessonProvider;

import selectbook.SelectBookView;

import java.util.List;

import tracking.ClickTracker;

import modules.ModuleView;

import resource.ResourceUtils;

import bookviews.SelectMediaView;

import listeners.CloseListener;

import viewstack.ContentItem;
import viewstack.ItemListHost;
import viewstack.ViewStack;

/**
 * The type parameters bind the base activity to this view interface and to SelectBookPresenter,
 * which createPresenter supplies.
 */
public class SelectBookActivity_V extends SelectContentActivity_V<SelectBookView,SelectBookPresenter> implements CloseListener, SelectBookView {

    /**
     * These sort arrows are swapped between white and black images as their tabs are selected or
     * unselected; updateSortArrow ignores a null arrow, so an unset one simply does nothing.
     */
    private ImageView ydqArrow;
    private ImageView sppyArrow;
    private ImageView bookArrow;
    /**
     * Set by createSelectionList and read by the select-all toggle in initViews, which checks it
     * for null first.
     */
    private BookContentView selectionList;
    private ViewStack qbnrStack;
    private ViewStack ydqStack;
    /**
     * Replaced by every class-content method (showGroupPicker, showGroupShareList, showGroupPaper,
     * showGroupShare), so only the most recently built class stack is unwound by finish().
     */
    private ViewStack mainStack;
    private ViewStack seriesStack;
    private ViewStack englishStack;
    private ViewStack chineseStack;
    /**
     * Assigned only in showSelfMade, yet handed to several other panels at the moment they are
     * built.
     */
    private ViewStack commonStack;
    private ViewStack ugcStack;
    private ViewStack coursewareStack;
    private ViewStack schoolStoreStack;

    @Override
    protected SelectBookPresenter createPresenter() {
        return new SelectBookPresenter();
    }

    /**
     * The title serves both as the tab text through createTab and as the page title given to
     * addPage.
     */
    @Override
    public void addTab(String title, ContentItem view) {
        addPage(createTab(title), title, view);
    }

    @Override
    public void addQbnrTab(String title) {
        // Relies on showQbnrBooks having run first, since that is the only place qbnrStack is
        // created; before then null is passed as the page.
        addPage(createTab(title), title, qbnrStack);
    }

    @Override
    public void addUgcTab(String title) {
        // Relies on showUgcMedia having created ugcStack, because showUgcMedia itself adds no
        // page.
        addPage(createTab(title), title, ugcStack);
    }

    @Override
    public ContentItem createFavoritesView() {
        // A favorites query with fixed true and 0 arguments, and this activity passed for the last
        // two arguments.
        return new MyMediaListPage(this, eMyMediaQueryType.favorites, true, 0, this, this);
    }

    @Override
    public ContentItem createMediaListView() {
        return new DefaultContentView(getActivityContext(), this, this);
    }

    /**
     * Each call replaces mainStack with a new stack. The tab is added while the stack is still
     * empty, and the class list is then pushed as its root; selecting a group pushes a
     * GroupShareListView on top.
     */
    private void showGroupPicker() {
        mainStack = new ViewStack(this);

        ClassListTabPage classListPage = new ClassListTabPage(this);
        classListPage.setListener(new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo groupInfo) {
                // The view is pushed before setGroupId, so it is on the stack and sub-page mode is
                // on before the group's data arrives.
                GroupShareListView groupShareView = new GroupShareListView(SelectBookActivity_V.this, SelectBookActivity_V.this, false, presenter.extraInfo);
                groupShareView.setExamVisible(presenter.parameter.hasExaminationPaper);
                groupShareView.setShareCallback((shareInfo, shareOption, callback) -> onShareSelected(shareInfo, shareOption, callback));
                mainStack.push(groupShareView);
                setInSubPage(true);
                groupShareView.setGroupId(groupInfo.id);
            }

            @Override
            public void onSelectGroupWithSelectedMembers(SGroupInfo groupInfo, UserGroupList members) {
                // Here this is the anonymous listener, not the activity, so the helper receives
                // the listener itself.
                GroupSelectHelper.handleGroupMembers(this, groupInfo, members);
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> groupList) {
                //do nothing.
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> friendClasses, List<SGroupInfo> myClasses, List<SGroupInfo> othersClasses) {
                GroupSelectHelper.handleGroupList(this, friendClasses, myClasses, othersClasses);
            }

            // Opens the chosen share one level deeper. The share source is set before the folder
            // or courseware group is opened. A share that is neither kind leaves the pushed view
            // without content. It returns false in every case.
            private boolean onShareSelected(SShare shareInfo, ShareSource option, FinishCallback callback) {
                ShareMemberListView shareFolderView = new ShareMemberListView(SelectBookActivity_V.this, SelectBookActivity_V.this);
                mainStack.push(shareFolderView);
                setInSubPage(true);
                shareFolderView.setShareSource(option);
                if (shareInfo.isFolder()) {
                    shareFolderView.openFolder(shareInfo.mediaId);
                } else if (shareInfo.isCoursewareGroup()) {
                    shareFolderView.openCoursewareGroup(shareInfo.mediaId);
                }
                return false;
            }
        });

        int strClassContent = R.string.button_bjnr;
        addPage(createTab(ResourceUtils.getString(strClassContent)), ResourceUtils.getString(strClassContent), mainStack);
        // Pushing after addPage makes the class list the root. finish() therefore sees size 1 as
        // nothing left to pop and closes the activity.
        mainStack.push(classListPage);
    }

    /**
     * Returns true only when it hid the button; for any other type the view's visibility is left
     * as it was.
     */
    public static boolean hideIfExam(eShowSelectType type, View button) {
        if (type == eShowSelectType.eExam) {
            button.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public ContentItem createSelectionList() {
        // The creator from the intent extra may yield an object that is a CourseProvider, a
        // LessonProvider, both, or neither. Any role it lacks reaches BookContentView as null.
        Object listenerCreator = getIntent().getSerializableExtra("kActivityLisstenerCreator");
        // There is no null check here: the extra must be present and implement
        // iActivityListenerCreator, or the create call fails.
        Object sourceFragment = ((iActivityListenerCreator)listenerCreator).create(getListenerOwner());
        CourseProvider examProvider = null;
        LessonProvider lessonProvider = null;
        if (sourceFragment instanceof CourseProvider){
            examProvider = ((CourseProvider)sourceFragment);
        }
        if (sourceFragment instanceof LessonProvider){
            lessonProvider = ((LessonProvider)sourceFragment);
        }
        // Kept in the field so that the select-all toggle can reach the list later.
        selectionList = new BookContentView(getActivityContext(), examProvider,lessonProvider);
        return selectionList;
    }

    @Override
    public void setItemClickListener() {
        // Both callbacks map a tab to its arrow by comparing the button text with resource
        // strings, so changing one of these strings changes which arrow reacts. Three book titles
        // share bookArrow. Any other title falls back to the header image of a BookListFragment
        // page. Tabs that are not Buttons are ignored.
        getTabHost().setItemClickListener(new ItemListHost.ItemClickListener() {
            @Override
            public void onItemSelected(View button, ContentItem view ) {
                if(button instanceof Button){
                    String title = ((Button)button).getText().toString();
                    if(ResourceUtils.getString(R.string.button_tbxjc).equals(title)||
                            ResourceUtils.getString(R.string.button_hulala_content).equals(title)||
                            ResourceUtils.getString(R.string.button_champion_book).equals(title) ){
                        setArrowVisible(SelectBookActivity_V.this, bookArrow, true);
                    }else if(ResourceUtils.getString(R.string.button_ydq).equals(title)) {
                        setArrowVisible(SelectBookActivity_V.this, ydqArrow, true);
                    }else if(ResourceUtils.getString(R.string.button_sppy).equals(title)){
                        setArrowVisible(SelectBookActivity_V.this, sppyArrow, true);
                    } else if(view instanceof BookListFragment){
                        BookListFragment bookListFragment = (BookListFragment) view;
                        setArrowVisible(SelectBookActivity_V.this, bookListFragment.getHeaderImage(), true);
                    }
                }
            }

            @Override
            public void onItemUnselected(View button, ContentItem view ) {
                if(button instanceof Button){
                    String title = ((Button)button).getText().toString();
                    if(ResourceUtils.getString(R.string.button_tbxjc).equals(title)||
                            ResourceUtils.getString(R.string.button_hulala_content).equals(title)||
                            ResourceUtils.getString(R.string.button_champion_book).equals(title) ){
                        setArrowVisible(SelectBookActivity_V.this, bookArrow, false);
                    }else if(ResourceUtils.getString(R.string.button_ydq).equals(title)) {
                        setArrowVisible(SelectBookActivity_V.this, ydqArrow, false);
                    }else if(ResourceUtils.getString(R.string.button_sppy).equals(title)){
                        setArrowVisible(SelectBookActivity_V.this, sppyArrow, false);
                    }else if(view instanceof BookListFragment){
                        BookListFragment bookListFragment = (BookListFragment) view;
                        setArrowVisible(SelectBookActivity_V.this, bookListFragment.getHeaderImage(), false);
                    }
                }
            }
        });
    }

    /**
     * A static entry point used from the anonymous listeners; it only forwards to the instance
     * method of the given activity.
     */
    static void setArrowVisible(SelectBookActivity_V activity, ImageView view, boolean selected) {
            activity.updateSortArrow(view, selected);
    }

    /**
     * The white arrow marks a selected tab and the black arrow an unselected one.
     */
    private void updateSortArrow(ImageView imageView, boolean selected) {
        if (imageView != null) {
            Drawable drawable = ResourceUtils.getDrawable(selected ? R.drawable.ls_sort_right_white_arrows : R.drawable.ls_sort_right_black_arrows);
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public void initViews() {
        // The intent is loaded into the presenter before the title button and its listeners are
        // set up.
        presenter.initFromIntent(getIntent());
        headerLayout.setPadding(0, 0, 0, 0);

        //全选
        TextView tvAllSelect = addTitleTextButton(ResourceUtils.getString(R.string.button_all_selected), 12);
        // The selected state flips first, and the label then follows the new state: selected shows
        // button_q_xiao, unselected shows button_all_selected again. The list is toggled only if
        // createSelectionList has already built selectionList.
        tvAllSelect.setOnClickListener(view -> {
            ClickTracker.onClick(view);
            tvAllSelect.setSelected(!tvAllSelect.isSelected());
            ResourceUtils.setText(tvAllSelect, tvAllSelect.isSelected() ? R.string.button_q_xiao : R.string.button_all_selected);
            if (selectionList != null) {
                selectionList.toggleSelectAll();
            }
        });
        // Select-all is shown only while the current page is a BookContentView and is hidden on
        // every other tab.
        getTabHost().setOnPageChangedListener((titleText, view) -> updateVisibility(tvAllSelect, titleText, view));
    }

    /**
     * Only visibility changes here. The button's selected state and label are not reset, so
     * returning to the list page shows the button as it was left.
     */
    private static void updateVisibility(TextView tvAllSelect, String titleText, ContentItem view) {
        if (view instanceof BookContentView) {
            tvAllSelect.setVisibility(View.VISIBLE);
        } else {
            tvAllSelect.setVisibility(View.GONE);
        }

    }

    @Override
    public void switchGroupMode(boolean isGroupMode) {
        // True shows class content through showGroupPicker (GroupShareListView with presenter.extraInfo).
        // False shows it through showGroupShareList (ShareListView built from the intent's listener creator).
        if (isGroupMode) {
            showGroupPicker();
        } else {
            showGroupShareList();
        }
    }

    @Override
    public void showTeacherShare() {
        TeacherShareView shareView = new TeacherShareView(getActivityContext(), this);
        int strShareTitle = R.string.title_teacher_share;
        addPage(createTab(ResourceUtils.getString(strShareTitle)), ResourceUtils.getString(strShareTitle), shareView);
    }

    @Override
    public void showLivingCourses() {
        LiveContentTabView schoolCourseMainTabPage = new LiveContentTabView(this, this);
        int strSchoolCourse = R.string.title_living_zbkj;
        addPage(createTab(ResourceUtils.getString(strSchoolCourse)), ResourceUtils.getString(strSchoolCourse), schoolCourseMainTabPage);
    }

    @Override
    public void showMathBooks() {
        // Each call builds a new stack whose root SelectMediaView closes by popping that same
        // stack through closeStack.
        ViewStack mathPanel = new ViewStack(this);
        CourseListCallback<Paper> fragment = PaperDataSource.mathematical(hostActivity);
        int strMath = R.string.title_mathematical;
        // commonStack is read at this moment; it stays null unless showSelfMade ran earlier.
        mathPanel.push(new SelectMediaView(this, ResourceUtils.getString(strMath), fragment, this, this, commonStack, () -> closeStack(mathPanel)));
        SelectBookActivity_V.this.addPage(createTab(ResourceUtils.getString(strMath)), ResourceUtils.getString(strMath), mathPanel);
    }

    @Override
    public void showAiReadBooks() {
        ViewStack aiReadPanel = new ViewStack(this);
        CourseListCallback data = PaperDataSource.aiReadTogether(hostActivity);
        int strAiRead = R.string.button_ai_read_together;
        // Closing pops aiReadPanel directly, which has the same effect as closeStack for the math
        // panel.
        aiReadPanel.push(new SelectMediaView(this, ResourceUtils.getString(strAiRead), data, this, this, commonStack, aiReadPanel::pop));
        SelectBookActivity_V.this.addPage(createTab(ResourceUtils.getString(strAiRead)), ResourceUtils.getString(strAiRead), aiReadPanel);
    }

    @Override
    public void showChineseBooks() {
        // The page is added while the stack is still empty, and the CategoryView is pushed
        // afterwards as its root.
        int title_chinese= R.string.title_chinese;
        TabItem chineseTab = createTab(ResourceUtils.getString(title_chinese));
        chineseStack = new ViewStack(this);
        addPage(chineseTab, ResourceUtils.getString(title_chinese), chineseStack);
        // Unlike the English tab, no title is set on this CategoryView.
        CategoryView cview = new CategoryView(getActivityContext(), this, "Child_Chinese", presenter.sourceInfo);
        chineseStack.push(cview);
    }

    @Override
    public void showEnglishBooks() {
        int title_english= R.string.title_english;
        TabItem item = createTab(ResourceUtils.getString(title_english));
        englishStack = new ViewStack(this);
        addPage(item, ResourceUtils.getString(title_english), englishStack);
        // setTitle returns the view, so the chained call yields the same CategoryView that is
        // pushed.
        CategoryView cview = new CategoryView(getActivityContext(), this, "Child_English", presenter.sourceInfo).setTitle(ResourceUtils.getString(title_english));
        englishStack.push(cview);
    }

    @Override
    public void showYdqBooks() {
        // The stack is added as an empty page and is filled only when the category request
        // answers, either with ShareSelectPage or with the no-data view.
        ydqStack = new ViewStack(this);
        int strYdq = R.string.button_ydq;
        addPage(createTab(ResourceUtils.getString(strYdq)), ResourceUtils.getString(strYdq), ydqStack);
        loadCategories();
    }

    /**
     * 加载Category id,从而加载集团内容图书
     */
    private void loadCategories() {
        // Loading is shown here and hidden first thing in showCategoryPage, whatever the outcome.
        showLoading();
        CommonServices.social.getCategories(0, 0, false,
                (result, ex) -> showCategoryPage(result, ex));
    }

    private void showCategoryPage(CategoriesResponse cResponse, Exception ex) {
        hideLoading();
        // Passing also requires hostActivity to be non-null; if either check fails, the else
        // branch shows the no-data view.
        if (ResponseChecker.check(getActivityContext(), cResponse, ex, ResourceUtils.getString(R.string.message_tst_hqfl)) && hostActivity != null) {
            // The categories are only checked for presence. A null or empty list gives the no-data
            // view, and the list itself is never passed on.
            if (cResponse.categories == null || cResponse.categories.size() == 0) {
                showNoData();
                return;
            }

            ShareSelectPage selectpage = new ShareSelectPage(getActivityContext(), this, presenter.sourceInfo);
            ydqStack
                    .push(selectpage);
        } else {
            showNoData();
        }
    }

    /**
     * Always pushes onto ydqStack, whichever loader calls it; without that tab it is not shown.
     */
    private void showNoData() {
        NoDataView nodataView = new NoDataView(getActivityContext(), ResourceUtils.getString(R.string.button_ydq), ResourceUtils.getString(R.string.nodata_message_header_no_content_teacher_share));
        if (ydqStack != null) ydqStack.push(nodataView);
    }

    @Override
    public void showSeriesCourses() {
        eMainItemActionType typeEnum = eMainItemActionType.seriesCourses;
        // seriesStack is assigned inside the addPage call, before loadCategoryList starts, so the
        // response handler finds it set.
        addPage(createTab(ActionTypeNames.getName(typeEnum)), ActionTypeNames.getName(typeEnum), seriesStack = new ViewStack(this));
        loadCategoryList();
    }

    private void loadCategoryList() {
        showLoading();
        // Same request as loadCategories, but the answer is routed to showCategoryList.
        CommonServices.social.getCategories(0, 0, false,
                (result, ex) -> showCategoryList(result, ex));
    }

    private void showCategoryList(CategoriesResponse cResponse, Exception ex) {
        hideLoading();
        if (ResponseChecker.check(getActivityContext(), cResponse, ex, ResourceUtils.getString(R.string.message_tst_hqfl)) && hostActivity != null) {
            if (cResponse.categories == null || cResponse.categories.size() == 0) {
                showNoData();
                return;
            }

            // The extra is cast without a check, so a missing extra reaches SeriesMasterView as
            // null.
            Object listenerCreator = getIntent().getSerializableExtra("kActivityLisstenerCreator");
            SeriesMasterView listPage = new SeriesMasterView(getActivityContext(), "", "", true, null, this, (iActivityListenerCreator) listenerCreator);
            seriesStack.push(listPage);
        } else {
            showNoData();
        }
    }

    @Override
    public void showLectureBooks() {
        // presenter.parameter must already hold lectureId when this runs.
        LectureBookView lectureBookView =  new LectureBookView(this, presenter.parameter.lectureId, this);
        int strShowLecturebooks = R.string.title_show_lecturebooks_skjc;
        addPage(createTab(ResourceUtils.getString(strShowLecturebooks)), ResourceUtils.getString(strShowLecturebooks), lectureBookView);
    }

    @Override
    public void showPaidBooks(String paidBookType) {
        String title = PaidBookTypeConstant.getPaidBookTypeName(paidBookType);
        ViewStack stack = new ViewStack(this);
        // The data source is picked by the same paid-book type that named the tab; closing pops
        // the stack through closeStack.
        CourseListCallback fragment = PaperDataSource.paidBooks(hostActivity, paidBookType);
        stack.push(new SelectMediaView(this, title, fragment, this, this, commonStack, () -> closeStack(stack)));
        addPage(createTab(title), title, stack);
    }

    /**
     * Same layout as showGroupPicker, but chosen shares open in DataRangeUtils.
     */
    @Override
    public void showGroupShareList() {
        mainStack = new ViewStack(this);

        ClassListTabPage classListPage = new ClassListTabPage(this);
        classListPage.setListener(new GroupSelectListener() {

            @Override
            public void onSelectGroup(SGroupInfo groupInfo) {
                // The listener creator is read from the intent again at every group selection.
                Object listenerCreator = getIntent().getSerializableExtra("kActivityLisstenerCreator");
                ShareListView groupShareView = new ShareListView(SelectBookActivity_V.this, SelectBookActivity_V.this, false, (iActivityListenerCreator) listenerCreator);
                groupShareView.setShareCallback((shareInfo, shareOption, callback) -> onShareSelected(shareInfo, shareOption, callback));
                mainStack.push(groupShareView);
                setInSubPage(true);
                groupShareView.setGroupId(groupInfo.id);
            }

            @Override
            public void onSelectGroupWithSelectedMembers(SGroupInfo groupInfo, UserGroupList members) {
                GroupSelectHelper.handleGroupMembers(this, groupInfo, members);
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> groupList) {
                //do nothing.
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> friendClasses, List<SGroupInfo> myClasses, List<SGroupInfo> othersClasses) {
                GroupSelectHelper.handleGroupList(this, friendClasses, myClasses, othersClasses);
            }


            private boolean onShareSelected(SShare shareInfo, ShareSource option, FinishCallback callback) {
                // Pushed without touching sub-page mode, which onSelectGroup has already switched
                // on. A share that is neither a folder nor a courseware group leaves the view
                // unset, and false is returned in every case.
                DataRangeUtils shareCourseView = new DataRangeUtils(SelectBookActivity_V.this, SelectBookActivity_V.this, false);
                mainStack.push(shareCourseView);

                if (shareInfo.isFolder()) {
                    shareCourseView.setFolder(shareInfo.mediaId);
                } else if (shareInfo.isCoursewareGroup()) {
                    shareCourseView.setCoursewareGroup(shareInfo.mediaId);
                }
                return false;
            }
        });

        int strClassContent = R.string.button_bjnr;
        addPage(createTab(ResourceUtils.getString(strClassContent)), ResourceUtils.getString(strClassContent), mainStack);
        mainStack.push(classListPage);
    }


    @Override
    public void showChampionBooks() {
        // The Champion and Hulala tabs differ only in this category key; showTbxjcBooks passes
        // null instead.
        PublicMaterialView bookCategories = new PublicMaterialView(getActivityContext(),"", "", true, presenter.sourceInfo, "Champion_Book", this);
        int strChampionBook = R.string.button_champion_book;
        addPage(createTab(ResourceUtils.getString(strChampionBook)), ResourceUtils.getString(strChampionBook), bookCategories);
    }

    @Override
    public void showHulalaBooks() {
        PublicMaterialView bookCategories = new PublicMaterialView(getActivityContext(),"", "", true, presenter.sourceInfo, "Hulala_Book", this);
        int strHulala = R.string.button_hulala_content;
        addPage(createTab(ResourceUtils.getString(strHulala)), ResourceUtils.getString(strHulala), bookCategories);
    }

    @Override
    public void onPageChanged(int index) {
        // Keeps the selected tab in step with the page that became current.
        selectTab(index);
    }

    @Override
    public void onMainItemAction(eMainItemActionType type) {
        // Each action type triggers its own category request, and its tab appears only after the
        // request succeeds.
        loadMainItem(type);
    }


    /**
     * 加载items
     */
    private void loadMainItem(eMainItemActionType type) {
        showLoading();
        // Loading is hidden at the start of showAmuseCategories.
        CommonServices.social.getAmuseLearnCategories(type, (result, ex) -> showAmuseCategories(type, result, ex));
    }

    private void showAmuseCategories(eMainItemActionType type, AmuseLearnCategoriesResponse response, Exception ex) {
        hideLoading();
        // On failure the no-data view is pushed onto ydqStack, and no page is added for this type.
        if (!ResponseChecker.check(getActivityContext(), response, ex, ResourceUtils.getString(R.string.message_tst_hqfl)) || hostActivity == null) {
            showNoData();
            return;
        }

        if (response.categories == null || response.categories.size() == 0) {
            showNoData();
            return;
        }

        Object listenerCreator = getIntent().getSerializableExtra("kActivityLisstenerCreator");
        // The page is built before the type is checked.
        AmuseLearnCategoryMasterView categoryPage = new AmuseLearnCategoryMasterView(getActivityContext(), type,
                "", "",
                true, null, SelectBookActivity_V.this, (iActivityListenerCreator) listenerCreator);

        // Only these three types add a tab; for any other type the page is built and then dropped.
        // For example, loveWithWord adds a btn_love_with_word tab that holds this page.
        switch (type) {
            case amuseLearn:
                int strAmuseLearn = R.string.title_amuse_learn;
                addPage(createTab(ResourceUtils.getString(strAmuseLearn)), ResourceUtils.getString(strAmuseLearn), categoryPage);
                break;
            case loveWithWord:
                int strReadingBooks = R.string.btn_love_with_word;
                addPage(createTab(ResourceUtils.getString(strReadingBooks)), ResourceUtils.getString(strReadingBooks), categoryPage);
                break;
            case attainment:
                int strAttainmentBook = R.string.title_attainment_book;
                addPage(createTab(ResourceUtils.getString(strAttainmentBook)), ResourceUtils.getString(strAttainmentBook), categoryPage);
                break;
        }
        // Runs for every type that gets this far, jumping to the first tab even when nothing was
        // added.
        selectTab(0);
    }

    @Override
    public void showModule(CustomConfigResponse.ModulesBean module) {
        // The module's action type is mapped to a paid-book type, which ModuleView receives along
        // with the module id and name; the module name also becomes the tab text.
        String paidBookType = PaidBookTypeConstant.getPaidBookType(module.moduleActionType);
        ModuleView moduleView = new ModuleView(hostActivity, this, true, module.moduleId, module.moduleName, paidBookType);
        addPage(createTab(module.moduleName), module.moduleName, moduleView);
    }

    private TabItem createTab(String tabName) {
        // With eLan.ch the default tab is built without the name, and any other language gets a
        // titled tab; addPage still receives the name as the page title either way.
        return AppConfig.settings.language == eLan.ch ? tabFactory.createDefaultTab(this) : tabFactory.createTitledTab(this, tabName);
    }

    @Override
    public void showHomeworkBank() {
        ViewStack homeworkPanel = new ViewStack(this);
        CourseListCallback<Paper> iDataLoader = PaperDataSource.haiMaCourse(hostActivity);
        int strHomeworkBank = R.string.button_hmkt;
        // Unlike the math and AI tabs, closing goes through an anonymous CloseListener that pops
        // the panel.
        homeworkPanel.push(new SelectMediaView(this, ResourceUtils.getString(strHomeworkBank), iDataLoader, this, this, commonStack, new CloseListener() {

            @Override
            public void onClose() {
                homeworkPanel.pop();
            }
        }));
        addPage(createTab(ResourceUtils.getString(strHomeworkBank)), ResourceUtils.getString(strHomeworkBank), homeworkPanel);
    }

    @Override
    public void showQuestionBank() {
        // Receives the activity three times and commonStack as it stands at this call.
        GradingSpellingTabPage qBankPage = new GradingSpellingTabPage(this, this, this, commonStack);
        int strHomeworkQuestion = R.string.button_hmqsxl;
        addPage(createTab(ResourceUtils.getString(strHomeworkQuestion)), ResourceUtils.getString(strHomeworkQuestion), qBankPage);
    }

    @Override
    public void showTbxjcBooks() {
        PublicMaterialView bookCategories = new PublicMaterialView(getActivityContext(),"", "", true, presenter.sourceInfo, null, this);
        int strTbjxc = R.string.button_tbxjc;
        addPage(createTab(ResourceUtils.getString(strTbjxc)), ResourceUtils.getString(strTbjxc), bookCategories);
    }

    @Override
    public void showQbnrBooks() {
        // qbnrStack is passed into BookSubviewView so the subview can push onto it;
        // dismissQbnrStack and finish() pop it.
        qbnrStack = new ViewStack(getActivityContext());
        BookSubviewView subviewView = new BookSubviewView(getActivityContext(),"0", ResourceUtils.getString(R.string.title_qbnr), true, presenter.sourceInfo, this, qbnrStack, this);
        qbnrStack.push(subviewView);
        int strQbnrPage = R.string.button_qbnr;
        addPage(createTab(ResourceUtils.getString(strQbnrPage)), ResourceUtils.getString(strQbnrPage), qbnrStack);
    }

    @Override
    public void showUgcMedia(int ugcUserId) {
        // No page is added here, because addUgcTab puts ugcStack on a tab; a panel's close action
        // goes through popUgcStack.
        this.ugcStack = new ViewStack(this);
        SelectMediaView panel = new SelectMediaView(this, eMyMediaQueryType.ugc, true, ugcUserId, this, this, ugcStack, presenter.sourceInfo, SelectBookActivity_V.this::popUgcStack);
        ugcStack.push(panel);
    }

    private void popUgcStack() {
        // The size is checked before popping. At size 2 the pop leaves only the root, so sub-page
        // mode goes off. For example, size 3 pops to 2 with sub-page mode still on, while size 2
        // pops to 1 and turns it off.
        if (ugcStack.size() == 2) {
            setInSubPage(false);
        }
        ugcStack.pop();
    }

    @Override
    public void showSelfMade() {
        // Creates the stack that showMathBooks, showAiReadBooks, showPaidBooks, showHomeworkBank,
        // showQuestionBank and showBigCategory pass on; they see it only if this has run before
        // them.
        commonStack = new ViewStack(this);
        // The type defaults to workcell and becomes course only when the creator yields a
        // SelectContent. The extra is not null-checked here.
        eUseType type = eUseType.workcell;
        Object listenerCreator = getIntent().getSerializableExtra("kActivityLisstenerCreator");
        Object sourceFragment = ((iActivityListenerCreator)listenerCreator).create(listenerOwner);
        if(sourceFragment instanceof SelectContent) {
            type = eUseType.course;
        }
        // Closing this panel pops commonStack through closeCommonStack.
        SelectMediaView selfMadePanel = new SelectMediaView(this, type, SelectBookActivity_V.this, SelectBookActivity_V.this,
                commonStack, SelectBookActivity_V.this::closeCommonStack, false, null, false);

        commonStack.push(selfMadePanel);
        int strSelfMade = R.string.button_zjsy;
        addPage(createTab(ResourceUtils.getString(strSelfMade)), ResourceUtils.getString(strSelfMade), commonStack);
    }

    @Override
    public void showCoursewareCreation() {
        CourseProvider courseProvider = null;
        LessonProvider lessonProvider = null;
        Object listenerCreator = getIntent().getSerializableExtra("kActivityLisstenerCreator");
        // Unlike createSelectionList, this tolerates a missing extra: both providers then stay
        // null.
        if (listenerCreator != null) {
            Object sourceFragment = ((iActivityListenerCreator) listenerCreator).create(listenerOwner);
            if (sourceFragment instanceof LessonProvider) {
                lessonProvider = (LessonProvider) sourceFragment;
            }
            if (sourceFragment instanceof CourseProvider) {
                courseProvider = (CourseProvider) sourceFragment;
            }
        }
        // No tab is added when neither subject nor general courseware is enabled, and
        // coursewareStack is then left as it was.
        if (AppConfig.courseWare.hasSubjectCourseWare() || AppConfig.courseWare.hasGeneralCourseWare()) {
            coursewareStack = new ViewStack(getActivityContext());
            PaperSelectView selectView = new PaperSelectView(getActivityContext(), false, false, courseProvider, lessonProvider, coursewareStack);
            coursewareStack.push(selectView);
            int description_creation_courseware = R.string.description_creation_courseware;
            addPage(createTab(ResourceUtils.getString(description_creation_courseware)), ResourceUtils.getString(description_creation_courseware), coursewareStack);
        }
    }

    @Override
    public void showSchoolCourseware() {
        this.schoolStoreStack = new ViewStack(getActivityContext());
        // The stack is passed into BookPaperSelectFragment so it can push onto it.
        BookPaperSelectFragment schoolStoreView = new BookPaperSelectFragment(getActivityContext(), this, schoolStoreStack);
        schoolStoreStack.push(schoolStoreView);
        int title_school_courseware_store = R.string.title_school_courseware_store;
        addPage(createTab(ResourceUtils.getString(title_school_courseware_store)), ResourceUtils.getString(title_school_courseware_store), schoolStoreStack);
    }

    @Override
    public void showVideoDub() {
        DubbingView videoDubView = new DubbingView(this, this);
        int button_sppy = R.string.button_sppy;
        addPage(createTab(ResourceUtils.getString(button_sppy)), ResourceUtils.getString(button_sppy), videoDubView);
    }

    @Override
    public void showBigCategory() {
        // commonStack is passed as it stands at this call.
        BigCatView bigCategories = new BigCatView(this, this,this, commonStack);
        int strBigCat = R.string.title_big_cat;
        addPage(createTab(ResourceUtils.getString(strBigCat)), ResourceUtils.getString(strBigCat), bigCategories);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void showExamPaperLibrary() {
        ExamPaperLibraryView bigCategories = new ExamPaperLibraryView(this, this);
        int strExamPageLibrary = R.string.description_exampaper_library;
        addPage(createTab(ResourceUtils.getString(strExamPageLibrary)), ResourceUtils.getString(strExamPageLibrary), bigCategories);
    }

    /**
     * Starts directly inside one group, with no class list at the root. The group id is set before
     * the view is pushed, and chosen shares open in ShareMemberListView.
     */
    @Override
    public void showGroupPaper(String groupId) {
        mainStack = new ViewStack(this);

        // Built with true as the third argument, whereas showGroupPicker passes false to the same
        // constructor.
        GroupShareListView groupShareView = new GroupShareListView(this, this, true, presenter.extraInfo);
        groupShareView.setGroupId(groupId);
        groupShareView.setExamVisible(presenter.parameter.hasExaminationPaper);
        groupShareView.setShareCallback((shareInfo, shareOption, callback) -> handleShareCourseware(shareInfo, shareOption, callback));
        int strClassContent = R.string.button_bjnr;
        addPage(createTab(ResourceUtils.getString(strClassContent)), ResourceUtils.getString(strClassContent), mainStack);
        mainStack.push(groupShareView);
    }

    /**
     * Starts directly inside one class. Chosen shares open in DataRangeUtils.
     */
    @Override
    public void showGroupShare(String classId) {
        mainStack = new ViewStack(this);
        Object listenerCreator = getIntent().getSerializableExtra("kActivityLisstenerCreator");
        // Built with true as the third argument, whereas showGroupShareList passes false.
        ShareListView groupShareView = new ShareListView(this, this, true, (iActivityListenerCreator) listenerCreator);
        groupShareView.setGroupId(classId);
        groupShareView.setShareCallback((shareInfo, shareOption, callback) -> handleSharedFolder(shareInfo, shareOption, callback));
        int strClassContent = R.string.button_bjnr;
        addPage(createTab(ResourceUtils.getString(strClassContent)), ResourceUtils.getString(strClassContent), mainStack);
        mainStack.push(groupShareView);
    }


    /**
     * Despite the name, this opens a DataRangeUtils, and the share source is not passed on.
     */
    private boolean handleSharedFolder(SShare shareInfo, ShareSource option, FinishCallback callback) {
        DataRangeUtils shareCourseView = new DataRangeUtils(this, this, false);
        mainStack.push(shareCourseView);
        // Sub-page mode goes on after the push; finish() turns it off again when it pops back from
        // size 2.
        setInSubPage(true);

        if (shareInfo.isFolder()) {
            shareCourseView.setFolder(shareInfo.mediaId);
        } else if (shareInfo.isCoursewareGroup()) {
            shareCourseView.setCoursewareGroup(shareInfo.mediaId);
        }
        return false;
    }

    /**
     * Despite the name, this opens a ShareMemberListView and passes on the share source. Shares of
     * other kinds push an empty view.
     */
    private boolean handleShareCourseware(SShare shareInfo, ShareSource option, FinishCallback callback) {
        ShareMemberListView shareFolderView = new ShareMemberListView(this, this);
        mainStack.push(shareFolderView);
        setInSubPage(true);
        // The source is set before the folder or group is opened, as in the picker path.
        shareFolderView.setShareSource(option);
        if (shareInfo.isFolder()) {
            shareFolderView.openFolder(shareInfo.mediaId);
        } else if (shareInfo.isCoursewareGroup()) {
            shareFolderView.openCoursewareGroup(shareInfo.mediaId);
        }
        return false;
    }

    @Override
    public void dismissQbnrStack() {
        // qbnrStack exists only after showQbnrBooks has run, hence the null guard.
        if (qbnrStack != null) {
            qbnrStack.pop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The selection state it is given is ignored.
     */
    @Override
    public void onRefreshState(boolean isSelected) {

    }

    @Override
    public void finish() {
        // Back handling pops at most one level, from the first stack deeper than its root, checked
        // in the order ugc, qbnr, main. The activity closes only when none of them is deeper. For
        // example, ugcStack at size 1 and mainStack at size 3 pops mainStack to 2, with sub-page
        // mode still on.
        if (ugcStack != null && ugcStack.size() > 1) {
            if (ugcStack.size() == 2) {
                setInSubPage(false);
            }
            ugcStack.pop();
        } else if (qbnrStack != null && qbnrStack.size() > 1) {
            // Popping qbnrStack leaves sub-page mode unchanged.
            qbnrStack.pop();
        } else if (mainStack != null && mainStack.size() > 1) {
            if (mainStack.size() == 2) {
                setInSubPage(false);
            }
            mainStack.pop();
        } else {
            super.finish();
        }
    }

    /**
     * Serves as the close action for stacks held only in local variables, popping the given stack.
     */
    private static void closeStack(ViewStack stack) {
        stack.pop();
    }


    /**
     * The close action of the self-made panel; commonStack is already set by then, because
     * showSelfMade creates it before building the panel.
     */
    private void closeCommonStack() {
        commonStack.pop();
    }
}
